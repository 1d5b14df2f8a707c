/*
 * Builds a CustomItem for the best-seller sample list. It copies the title into d_title and the
 * time into d_date, and stores nothing else of the row.
 */
package com.torbetro.hushi.bean.home_profrssional;

import com.torbetro.hushi.activity.homeProfessional.HomePageBigBean;

/**
 * A fixed sample row of Best_SellerActivity. It is the item type of Best_SellerAdapter (a custom
 * course of the home page), which shows the title and the start time; the adapter loads pictures
 * from the server and has no price view, so the picture and price given here are not shown.
 */
public class Best_SellerBean extends HomePageBigBean.CustomItem {

    public Best_SellerBean(int imageRes, String title, String time, String price) {
        this.d_title = title;
        this.d_date = time;
    }
}
