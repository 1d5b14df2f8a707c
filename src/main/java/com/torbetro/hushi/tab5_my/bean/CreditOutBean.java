/*
 * Pairs an int score with a list of CreditBean records, both public and written directly.
 */
package com.torbetro.hushi.tab5_my.bean;

import java.io.Serializable;
import java.util.List;

public class CreditOutBean implements Serializable {

    public int score;
    public List<CreditBean> list;

}
