/*
 * Holds one lesson card (id, title, price, date, thumbnail and counts) on top of whatever
 * BaseEditBean adds.
 */
package com.torbetro.hushi.bean;

import com.torbetro.hushi.tab5_my.bean.BaseEditBean;

public class TeacherGoodLessonBean extends BaseEditBean{

	public String d_id;
	public String d_title;
	public String d_price;

	public int total_count;

	public String d_date;
	public int bk_count;
	public String thumb;
}
