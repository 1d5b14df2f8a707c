/*
 * Holds the four real-name fields as private text, each with a getter and setter; values are
 * stored as given and nothing is checked here.
 */
package com.torbetro.hushi.tab5_my.bean;

/**
 * Real-name record of the user (URL_OBTAIN_REAL_NAME_CERTIFICATE "data"): name, ID card number,
 * phone, city.
 */
public class ObtainRealNameAuthenticationBean {

    private String true_name;
    /**
     * Stored as given; the check-character test of an ID number is done by CheckUtil.isNID, not by
     * this bean.
     */
    private String id_card;
    private String phones;
    private String livecity;

    public String getTrue_name() {
        return true_name;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getPhones() {
        return phones;
    }

    public void setPhones(String phones) {
        this.phones = phones;
    }

    public String getLivecity() {
        return livecity;
    }

    public void setLivecity(String livecity) {
        this.livecity = livecity;
    }
}
