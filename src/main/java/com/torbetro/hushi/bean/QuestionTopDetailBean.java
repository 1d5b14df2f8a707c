/*
 * Holds one user's ranking line: name, number and score as Strings.
 */
package com.torbetro.hushi.bean;

public class QuestionTopDetailBean {

    public String username;
    public String number;
    public String score;

}
