/*
 * Holds the path of one banner picture and the link it opens, with a getter and setter for each.
 */
package com.torbetro.hushi.bean;

/**
 * One picture of the shop banner (GET_SHOPPING_MALL_HEAD_IMAGE_URL): slide_pic is a path under
 * HttpConfig.HEADIMAGE, slide_url the page a tap opens.
 */
public class ShopBannerBean {
    /**
     * Both fields stay null until they are set; the picture path is relative and is not joined to
     * anything here.
     */
    private String slide_pic;
    private String slide_url;

    public String getSlide_pic() {
        return slide_pic;
    }

    public void setSlide_pic(String slide_pic) {
        this.slide_pic = slide_pic;
    }

    public String getSlide_url() {
        return slide_url;
    }

    public void setSlide_url(String slide_url) {
        this.slide_url = slide_url;
    }
}
