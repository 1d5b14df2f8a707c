/*
 * Holds the four work-background fields as private text, each with a getter and setter; values are
 * stored as given with no checks.
 */
package com.torbetro.hushi.tab5_my.bean;

/**
 * Work background of the user (URL_OBTAIN_WORK_BACKGROUND "data"): company, trade category,
 * company property (nature), position.
 */
public class ObtainWorkBackgroundBean {

    private String company;
    private String category;
    /**
     * The company's nature, kept as text apart from category, which holds the trade.
     */
    private String property;
    private String position_name;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getPosition_name() {
        return position_name;
    }

    public void setPosition_name(String position_name) {
        this.position_name = position_name;
    }
}
