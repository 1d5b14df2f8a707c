/*
 * Holds two lists of class records, class_from and class_to, each element carrying string fields
 * for class id, product, education people and way, class name, start time and length. Class_from
 * adds crm_aknsea and customer_id; Class_to adds professionId and profession_id. Nothing here
 * parses or checks values: every field is a String stored and returned as given.
 */
package com.torbetro.hushi.tab5_my.bean;

import java.util.List;

public class AdjustmentClassBean {

    /**
     * Null until setClass_from is called; the setter keeps the caller's list reference.
     */
    private List<Class_from> class_from;

    public void setClass_from(List<Class_from> class_from) {
        this.class_from = class_from;
    }

    public List<Class_from> getClass_from() {
        return this.class_from;
    }

    /**
     * Null until set, like class_from; the two lists are independent and need not be the same
     * length.
     */
    private List<Class_to> class_to;

    public void setClass_to(List<Class_to> class_to) {
        this.class_to = class_to;
    }

    public List<Class_to> getClass_to() {
        return this.class_to;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing AdjustmentClassBean; code
     * outside the class must create it as outer.new Class_from().
     */
    public class Class_from {
        private String class_id;

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getClass_id() {
            return this.class_id;
        }

        private String class_product;

        public void setClass_product(String class_product) {
            this.class_product = class_product;
        }

        public String getClass_product() {
            return this.class_product;
        }

        /**
         * Present only on the from side; Class_to has no such field.
         */
        private String crm_aknsea;

        public void setCrm_aknsea(String crm_aknsea) {
            this.crm_aknsea = crm_aknsea;
        }

        public String getCrm_aknsea() {
            return this.crm_aknsea;
        }

        /**
         * Like crm_aknsea, present only on Class_from.
         */
        private String customer_id;

        public void setCustomer_id(String customer_id) {
            this.customer_id = customer_id;
        }

        public String getCustomer_id() {
            return this.customer_id;
        }

        private String education_people;

        public void setEducation_people(String education_people) {
            this.education_people = education_people;
        }

        public String getEducation_people() {
            return this.education_people;
        }

        private String education_way;

        public void setEducation_way(String education_way) {
            this.education_way = education_way;
        }

        public String getEducation_way() {
            return this.education_way;
        }

        private String nameClass;

        public void setNameClass(String nameClass) {
            this.nameClass = nameClass;
        }

        public String getNameClass() {
            return this.nameClass;
        }

        /**
         * Kept as a raw String; no date format is enforced here, and the same holds for time_long.
         */
        private String time_from;

        public void setTime_from(String time_from) {
            this.time_from = time_from;
        }

        public String getTime_from() {
            return this.time_from;
        }

        private String time_long;

        public void setTime_long(String time_long) {
            this.time_long = time_long;
        }

        public String getTime_long() {
            return this.time_long;
        }
    }


    /**
     * Also a non-static inner class needing an enclosing AdjustmentClassBean instance. Unlike
     * Class_from, it has no customer_id or crm_aknsea.
     */
    public class Class_to {
        private String class_id;

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getClass_id() {
            return this.class_id;
        }

        private String class_product;

        public void setClass_product(String class_product) {
            this.class_product = class_product;
        }

        public String getClass_product() {
            return this.class_product;
        }

        private String education_people;

        public void setEducation_people(String education_people) {
            this.education_people = education_people;
        }

        public String getEducation_people() {
            return this.education_people;
        }

        private String education_way;

        public void setEducation_way(String education_way) {
            this.education_way = education_way;
        }

        public String getEducation_way() {
            return this.education_way;
        }

        private String nameClass;

        public void setNameClass(String nameClass) {
            this.nameClass = nameClass;
        }

        public String getNameClass() {
            return this.nameClass;
        }

        /**
         * A separate field from profession_id below; setting one leaves the other unchanged, so a
         * reader must know which one was filled.
         */
        private String professionId;

        public void setProfessionId(String professionId) {
            this.professionId = professionId;
        }

        public String getProfessionId() {
            return this.professionId;
        }

        /**
         * Independent of professionId; both can hold different values or be null at the same time.
         */
        private String profession_id;

        public void setProfession_id(String profession_id) {
            this.profession_id = profession_id;
        }

        public String getProfession_id() {
            return this.profession_id;
        }

        private String time_from;

        public void setTime_from(String time_from) {
            this.time_from = time_from;
        }

        public String getTime_from() {
            return this.time_from;
        }

        private String time_long;

        public void setTime_long(String time_long) {
            this.time_long = time_long;
        }

        public String getTime_long() {
            return this.time_long;
        }
    }
}
