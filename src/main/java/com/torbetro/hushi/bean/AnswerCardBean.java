/*
 * Holds one record as sixteen public String fields with no logic of its own; implementing
 * Serializable lets a whole instance be written with Java serialization.
 */
package com.torbetro.hushi.bean;

import java.io.Serializable;

public class AnswerCardBean implements Serializable {
	public String p_recommend;
	public String p_id;
	public String p_description;
	public String p_thumb;
	public String p_status;
	public String p_special;
	public String tid;
	public String p_time;
	public String add_time;
	public String tname;
	public String p_typeid;
	public String p_type;
	public String p_title;
	public String p_people;
	public String p_stu_count;
	public String p_classid;
}
