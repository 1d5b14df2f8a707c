/*
 * Reads values-mdpi/dimens.xml under a fixed res root line by line and builds four output texts at
 * once, one per density. Each dimen line in sp is rescaled by that density's factor, other dimen
 * lines are dropped, non-empty lines that are not dimens are copied as they are, and empty lines
 * vanish. gen then prints three of the texts and hands all four to writeFile, which creates the
 * values-hdpi to values-xxxhdpi folders if needed and overwrites each dimens.xml. main only calls
 * gen.
 */
package java_code;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * use the tool to gen dimens from mdpi for other dpis.
 */
public class DimenTool {
    public static void gen(){
        String resFolderRoot="D:/DevWork/Code/Android/3Pros/Pro1_Student/Pro1_BNX/src/main/res";
        File file = new File(resFolderRoot,"values-mdpi/dimens.xml");
        BufferedReader reader = null;
        StringBuilder sb_hdpi = new StringBuilder();
        StringBuilder sb_xhdpi = new StringBuilder();
        StringBuilder sb_xxhdpi = new StringBuilder();
        StringBuilder sb_xxxhdpi = new StringBuilder();
        try {
            System.out.println("生成不同分辨率：");
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            int line = 1;

            while ((tempString = reader.readLine()) != null) {
                //<dimen name="statubar_h">25dp</dimen>
                if(tempString.contains("</dimen>")){
                    // Splits a dimen line into four parts around the first '>' and '</dimen>'. For
                    // <dimen name="statubar_h">25dp</dimen>, start is <dimen name="statubar_h">,
                    // num is 25.0, unit is dp and end is </dimen>; the unit is always taken as the
                    // two characters before </dimen>.
                    String start=tempString.substring(0,tempString.indexOf(">")+1);
                    // A value that does not parse as a number throws NumberFormatException, which
                    // the IOException handler below does not catch, so gen stops before anything
                    // is written.
                    Double num=Double.parseDouble(tempString.substring(tempString.indexOf(">")+1,(tempString.indexOf("</dimen>")-2)));
                    String unit=tempString.substring(tempString.indexOf("</dimen>")-2,tempString.indexOf("</dimen>"));
                    String end=tempString.substring(tempString.lastIndexOf("<"));
                    // Only sp values are copied; dimen lines in any other unit are left out of
                    // every output file. For 10sp, hdpi gets 15.0sp, xhdpi 20.0sp, xxhdpi 30.0sp
                    // and xxxhdpi 40.0sp.
                    if("sp".equals(unit)){
                        sb_hdpi.append(start).append(num*1.5).append(unit).append(end).append("\r\n");
                        sb_xhdpi.append(start).append(num*2).append(unit).append(end).append("\r\n");
                        sb_xxhdpi.append(start).append(num*3).append(unit).append(end).append("\r\n");
                        sb_xxxhdpi.append(start).append(num*4).append(unit).append(end).append("\r\n");
                    }
                }else if(!tempString.isEmpty()){
                    sb_hdpi.append(tempString).append("\r\n");
                    sb_xhdpi.append(tempString).append("\r\n");
                    sb_xxhdpi.append(tempString).append("\r\n");
                    sb_xxxhdpi.append(tempString).append("\r\n");
                }else {
                    // Appending an empty string adds no line break, so blank input lines do not
                    // appear in the outputs.
                    sb_hdpi.append(tempString).append("");
                    sb_xhdpi.append(tempString).append("");
                    sb_xxhdpi.append(tempString).append("");
                    sb_xxxhdpi.append(tempString).append("");
                }

                line++;

            }
            reader.close();
            // Only hdpi, xhdpi and xxhdpi are printed; the xxxhdpi text is written but not shown.
            System.out.println("<!--  sb_hdpi -->");
            System.out.println(sb_hdpi);

            System.out.println("<!--  sb_xhdpi -->");
            System.out.println(sb_xhdpi);

            System.out.println("<!--  sb_xxhdpi -->");
            System.out.println(sb_xxhdpi);

            String sw_hdpi_file=resFolderRoot+"/values-hdpi/dimens.xml";
            String sw_xhdpi_file=resFolderRoot+"/values-xhdpi/dimens.xml";
            String sw_xxhdpi_file=resFolderRoot+"/values-xxhdpi/dimens.xml";
            String sw_xxxhdpi_file=resFolderRoot+"/values-xxxhdpi/dimens.xml";

            // Each file is written by its own call, and writeFile prints its errors instead of
            // throwing, so a failure on one file does not stop the next.
            writeFile(sw_hdpi_file,sb_hdpi.toString());
            writeFile(sw_xhdpi_file,sb_xhdpi.toString());
            writeFile(sw_xxhdpi_file,sb_xxhdpi.toString());
            writeFile(sw_xxxhdpi_file,sb_xxxhdpi.toString());

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Makes sure the parent folder and the file exist, then replaces the file's contents with text
     * followed by one line separator. Failures are printed, not thrown, so the caller gets no
     * signal of whether the write happened.
     */
    public static void writeFile(String file,String text){
        // 第一步：先判断文件是否存在， 如果不存在 则创建
        File f=new File(file);
        File parentFile = f.getParentFile();
        // 判断目标文件所在的目录是否存在
        if (!parentFile.exists()) {
            // 如果目标文件所在的文件夹不存在，则创建父文件夹
            parentFile.mkdirs();
        }
        if(!f.exists()){
            try
            {
                f.createNewFile();
            }catch (IOException e) {
                e.printStackTrace();
            }
        }
        PrintWriter out = null;
        try {
            // FileWriter without an append flag truncates the file, so earlier contents are
            // replaced.
            out=new PrintWriter(
                    new BufferedWriter(
                            new FileWriter(file)));
            out.println(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Closing flushes the BufferedWriter; without it the text could stay in the buffer and
        // never reach the file.
        if (out != null) {
            out.close();
        }
    }

    public static void main(String[] args)  {
        gen();
    }
}
