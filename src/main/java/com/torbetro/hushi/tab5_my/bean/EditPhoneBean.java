/*
 * Declares no fields or methods.
 */
package com.torbetro.hushi.tab5_my.bean;

public class EditPhoneBean {

}
