/*
 * Holds a teacher's profile: avatar, course classes, awards, motto, student count, description,
 * teaching years and course type. It implements Serializable so it can be written as one object.
 */
package com.torbetro.hushi.bean;

import java.io.Serializable;

public class TeacherFragBean implements Serializable{



	/**
	 * id is the only private field; every other field is public.
	 */
	private int id;
	public String avatar;//头像
	/**
	 * Several class ids sit in this one String, split by commas per its note; splitting is left to
	 * callers.
	 */
	public String classid;//课程种类集 以 , 隔开
	/**
	 * counts and praise have no accessors, so they can only be reached through the fields.
	 */
	public String counts;
	public String goods;//获奖
	public String learn_long;//学习时长
	public String motto;//座右铭
	public String praise;
	public String stu_count;//学生人数
	public String t_desc;//教师描述
	public String tid;//老师ID
	public String time_long;//教龄
	public String tname;//老师名称
	public String typeid;//课程类型

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public String getGoods() {
		return goods;
	}

	public void setGoods(String goods) {
		this.goods = goods;
	}

	public String getLearn_long() {
		return learn_long;
	}

	public void setLearn_long(String learn_long) {
		this.learn_long = learn_long;
	}

	public String getMotto() {
		return motto;
	}

	public void setMotto(String motto) {
		this.motto = motto;
	}

	public String getStu_count() {
		return stu_count;
	}

	public void setStu_count(String stu_count) {
		this.stu_count = stu_count;
	}

	public String getT_desc() {
		return t_desc;
	}

	public void setT_desc(String t_desc) {
		this.t_desc = t_desc;
	}

	/**
	 * tid has a setter but no getter, so reads go through the public field.
	 */
	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getTime_long() {
		return time_long;
	}

	public void setTime_long(String time_long) {
		this.time_long = time_long;
	}

	/**
	 * Like tid, tname has only a setter and is read through the field.
	 */
	public void setTname(String tname) {
		this.tname = tname;
	}

	public String getTypeid() {
		return typeid;
	}

	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
}
