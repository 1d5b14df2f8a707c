package com.torbetro.hushi.tab5_my.bean;

/**
 * 昵称编辑实体类
 */
public class EditNickNameBean {

}
