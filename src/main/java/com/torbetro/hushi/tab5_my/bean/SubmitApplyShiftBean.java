/*
 * Read-only answer to a class-change request: private fields with getters only, so callers cannot
 * change it once it has been filled.
 */
package com.torbetro.hushi.tab5_my.bean;

/**
 * Answer to a class-change request (class_submit): whether a price difference must be paid
 * (whether_pay 0 = no), the difference in yuan and the prices of the class left and the class
 * joined.
 */
public class SubmitApplyShiftBean {

    private int whether_pay;
    /**
     * This top-level class_price is the difference, while each ClassPrice carries one class's own
     * price under the same key name.
     */
    private int class_price;
    private ClassPrice class_from;
    private ClassPrice class_to;

    public int getWhether_pay() {
        return whether_pay;
    }

    public int getClass_price() {
        return class_price;
    }

    public ClassPrice getClass_from() {
        return class_from;
    }

    public ClassPrice getClass_to() {
        return class_to;
    }

    /**
     * A class's price in yuan.
     */
    public static class ClassPrice {
        private int class_price;

        public int getClass_price() {
            return class_price;
        }
    }
}
