/*
 * Formats the gap between two timestamps in the shared pattern as hours-and-minutes text.
 */
package com.torbetro.hushi.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeDifferenceUtil {
	public static final DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static String getTimeDifference(String strStart, String strEnd) {
		Date d1 = null;
		try {
			d1 = df.parse(strStart);  //开始时间
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Date d2 = null;
		try {
			d2 = df.parse(strEnd);   //结束时间 
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Start minus end in milliseconds; for example 90,061,000 ms gives days 1, hours 1,
		// minutes 1, and only "1小时1分" is returned because whole days and seconds are dropped.
		long diff = d1.getTime() - d2.getTime();//这样得到的差值是毫秒级别 
		long days = diff / (1000 * 60 * 60 * 24);   //以天数为单位取整 
		long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60); //以小时为单位取整 
		long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60); //以分钟为单位取整 
		return  hours + "小时" + minutes + "分";
	}
}
