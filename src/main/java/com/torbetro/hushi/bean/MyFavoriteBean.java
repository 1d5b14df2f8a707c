/*
 * Holds one favorite paper record in public fields. Only e_count also has a getter and setter, and
 * both work on that same public field.
 */
package com.torbetro.hushi.bean;

public class MyFavoriteBean {

	/**
	 * examid : 2
	 * p_time : 1503285424
	 * paperid : 23
	 * p_title : 药事管理与法规知识点详解
	 */

	public String id;
	public String e_count;

	public String uid;
	public String examid;
	public int p_time;
	public String paperid;
	public String p_title;

	public String getE_count() {
		return e_count;
	}

	public void setE_count(String e_count) {
		this.e_count = e_count;
	}
}
