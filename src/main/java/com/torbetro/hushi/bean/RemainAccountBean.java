/*
 * Keeps only the score and balance of the account response shown below.
 */
package com.torbetro.hushi.bean;

public class RemainAccountBean {
	
	/*{"score":"12","balance":"320.40","tc_score":0,"score_price":"0.10","result":"1"}*/
	
	public int score;
	public double balance;
}
