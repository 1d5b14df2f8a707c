/*
 * Colours the first occurrence of one substring inside a text.
 */
package com.torbetro.hushi.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.torbetro.hushi.activity.MApplication;

public class TxtPartColorUtil {
    public static CharSequence getStyleText(String originTxt, String colorText, int lightTxtForeColor) {

        // colorText must occur in originTxt; otherwise fstart is -1 and setSpan rejects the range.
        int fstart = originTxt.indexOf(colorText);
        int fend = fstart + colorText.length();

        SpannableStringBuilder style = new SpannableStringBuilder(originTxt);
        // lightTxtForeColor is a colour resource id, resolved through the application context.
        style.setSpan(new ForegroundColorSpan(MApplication.getContext().getResources().getColor(lightTxtForeColor)),
                fstart,
                fend,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE); //设置指定位置文字的前景颜色
        return style;
    }

}
