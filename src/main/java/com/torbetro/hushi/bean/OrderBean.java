/*
 * Holds one order record as public String fields, on top of whatever BaseEditBean adds.
 */
package com.torbetro.hushi.bean;

import com.torbetro.hushi.tab5_my.bean.BaseEditBean;

/**
 * Every field declared here is a String, including money and the times, so callers must parse any
 * numbers themselves.
 */
public class OrderBean extends BaseEditBean {
    public String id;
    public String thumb;
    public String username;
    public String type;
    public String money;
    public String order_sn;
    public String status;
    public String paytime;
    public String ordertime;
    public String memberid;
    public String c_type;
    public String tname;
    public String teacher_id;
    public String title;
    public String k_id;
    public String pay_type;
    public String xueyibao;

}
