/*
 * Serializable profile snapshot holding name, id card, phones, city, education, workplace,
 * department and title as Strings, plus a list of nested Certificate records. The setters and
 * getters store and return values unchanged, with no checks. Because Certificate is a non-static
 * inner class, each certificate carries an implicit reference to its enclosing
 * InformationPreviewBean.
 */
package com.torbetro.hushi.tab5_my.bean;

import java.io.Serializable;
import java.util.List;

public class InformationPreviewBean implements Serializable{

    /**
     * Null until set, like every field here.
     */
    private String true_name;

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    public String getTrue_name() {
        return this.true_name;
    }

    /**
     * Stored as a plain String with no format check.
     */
    private String id_card;

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getId_card() {
        return this.id_card;
    }

    /**
     * One String field; nothing here splits it into several numbers.
     */
    private String phones;

    public void setPhones(String phones) {
        this.phones = phones;
    }

    public String getPhones() {
        return this.phones;
    }

    private String livecity;

    public void setLivecity(String livecity) {
        this.livecity = livecity;
    }

    public String getLivecity() {
        return this.livecity;
    }

    /**教育水平*/
    private String education;
    /**毕业院校*/
    private String graduation;
    /**毕业时间*/
    private String grad_time;
    /**单位属性*/
    private String property;

    /**科室类别*/
    private String category;

    /**
     * Stored with its setter and getter like the commented fields around it.
     */
    private String company;

    /**职称*/

    private String position_name;
    /**证书信息*/

    private List<Certificate> certificate;


    public void setEducation(String education) {
        this.education = education;
    }

    public String getEducation() {
        return this.education;
    }

    public void setGraduation(String graduation) {
        this.graduation = graduation;
    }

    public String getGraduation() {
        return this.graduation;
    }

    public void setGrad_time(String grad_time) {
        this.grad_time = grad_time;
    }

    public String getGrad_time() {
        return this.grad_time;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompany() {
        return this.company;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getProperty() {
        return this.property;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return this.category;
    }

    public void setPosition_name(String position_name) {
        this.position_name = position_name;
    }

    public String getPosition_name() {
        return this.position_name;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through
     * getCertificate.
     */
    public void setCertificate(List<Certificate> certificate) {
        this.certificate = certificate;
    }

    public List<Certificate> getCertificate() {
        return this.certificate;
    }



    /**
     * Being a non-static inner class, serializing a Certificate also serializes its enclosing
     * InformationPreviewBean through the implicit outer reference. Creating one outside needs an
     * outer instance.
     */
    public class Certificate implements Serializable{

            /**图片地址*/
    private String authimg;

            /**认证级别*/
    private String authlevel;

            /**认证时间*/
    private String authtime;

            /**编号*/
    private String authnum;

            /**证书类别*/
    private String authtype;


    public void setAuthtype(String authtype) {
        this.authtype = authtype;
    }

    public String getAuthtype() {
        return this.authtype;
    }

    public void setAuthlevel(String authlevel) {
        this.authlevel = authlevel;
    }

    public String getAuthlevel() {
        return this.authlevel;
    }

    public void setAuthtime(String authtime) {
        this.authtime = authtime;
    }

    public String getAuthtime() {
        return this.authtime;
    }

    public void setAuthnum(String authnum) {
        this.authnum = authnum;
    }

    public String getAuthnum() {
        return this.authnum;
    }

    public void setAuthimg(String authimg) {
        this.authimg = authimg;
    }

    public String getAuthimg() {
        return this.authimg;
    }

}

}
