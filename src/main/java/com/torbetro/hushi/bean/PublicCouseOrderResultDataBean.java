package com.torbetro.hushi.bean;

/**
 * Counts and status from the server; user_pass is a String while result_new is an int.
 */
public class PublicCouseOrderResultDataBean {

    /**
     * user_pass : 0
     * result_new : 12
     */

    public String user_pass;//状态 1为用户可审核信息,0为用户已审核
    public int result_new;//通过证件审核的信息条数

}
