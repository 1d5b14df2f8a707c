/*
 * Three fixed tables of ten int values each, read by index, so valid indexes run from 0 to 9.
 */
package com.torbetro.hushi.bean.amap;

public class Markers {
    public static final int[] markers = new int[]{
            2130838011,
            2130838013,
            2130838014,
            2130838015,
            2130838016,
            2130838017,
            2130838018,
            2130838019,
            2130838020,
            2130838012

    };
    /**
     * Every entry holds the same value, so any index from 0 to 9 yields one result.
     */
    public static final int[] studyCenterMarkers = new int[]{
            2130837952,
            2130837952,
            2130837952,
            2130837952,
            2130837952,
            2130837952,
            2130837952,
            2130837952,
            2130837952,
            2130837952

    };

    public static final int[] studentMarkers = new int[]{
            2130838032,
            2130838034,
            2130838035,
            2130838036,
            2130838037,
            2130838038,
            2130838039,
            2130838040,
            2130838041,
            2130838033
    };
}
