/*
 * Maps a teacher intro response into one Teacher block and a list of Custom course entries, as in
 * the sample fields below.
 */
package com.torbetro.hushi.bean;

import java.io.Serializable;
import java.util.List;

public class TeacherIntroduiceBean {
	public Teacher teacher;
	public List<Custom> custom;
	
	/**
	 * Static and Serializable, so entries can be created and serialized without an outer instance.
	 */
	public static class Custom implements Serializable{
		
		/* "d_id":"1459",
            "d_price":"1500.00",
            "d_date":"17年9月30日到期",
            "d_title":"2017高级护理学（士）面授精讲系统试听课"*/
		
		public String d_id;
		public String d_price;
		public String d_title;
		public String d_date;
	}
	
	/**
	 * An inner non-static class, so creating one needs a TeacherIntroduiceBean instance; it is not
	 * Serializable.
	 */
	public class Teacher {
		
		public String tid;
		public String tname;
		public String avatar;
		public String classid;
		public String goods;
		public String time_long;
		public String stu_count;
		public String motto;
		public String typeid;
		public String t_desc;
	}
}
