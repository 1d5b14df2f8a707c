package com.torbetro.hushi.bean;

/**
 * <p>
 * ${转让}
 */

public class BalanceTransferBean {

}
