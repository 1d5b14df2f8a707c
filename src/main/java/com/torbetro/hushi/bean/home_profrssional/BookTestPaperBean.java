/*
 * Data holder that adds book id, name, price, sale price, thumbnail, add time and jump link
 * strings to what BaseEditBean provides.
 */
package com.torbetro.hushi.bean.home_profrssional;

import com.torbetro.hushi.tab5_my.bean.BaseEditBean;

public class BookTestPaperBean extends BaseEditBean {

    public String book_id;
    public String book_name;
    public String book_price;
    public String book_sale_price;
    public String book_thumb;
    public String addtime;
    public String jumpurl;


}
