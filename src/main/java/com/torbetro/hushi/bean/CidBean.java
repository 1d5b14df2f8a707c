/*
 * Holds four public String fields with no logic; each stays null until assigned.
 */
package com.torbetro.hushi.bean;

public class CidBean {

	public String cid;
	public String cname;
	public String parentid;
	public String tid;
}
