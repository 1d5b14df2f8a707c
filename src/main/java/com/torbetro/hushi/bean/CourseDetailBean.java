/*
 * Groups an Info record and a list of Clist entries, with YiShi and Pic as nested value types; all
 * are Serializable and carry only fields, apart from Info's toString.
 */
package com.torbetro.hushi.bean;

import java.io.Serializable;
import java.util.List;

public class CourseDetailBean implements Serializable {

    public Info info;
    public List<Clist> c_list;

    /**
     * Clist, YiShi and Info are inner, not static, classes, so each instance holds a reference to
     * its enclosing CourseDetailBean, and that outer object is serialized along with it; Clist
     * declares no fields.
     */
    public class Clist implements Serializable {

    }

    public class YiShi implements Serializable {

        public String kqzl;
        public String kqzy;
        public String lczl;
        public String lczy;
        public String xcqk;
        public String zxyzl;
        public String zxyzy;
        public String zyzl;
        public String zyzy;
    }

    public class Info implements Serializable {

        public String liangke;
        public String sanke;

        /**
         * Pic is inner to Info, so a Pic needs an Info instance to exist and carries that Info
         * with it when serialized.
         */
        public class Pic implements Serializable {
            public String alt;
            public String url;
        }

        public String sike;
        public String class_id;
        public String d_date;
        public String d_desc;
        public String d_id;
        public String d_price;
        public String d_title;
        public String teacher_id;
        public String thumb;
        public String tname;

        public String stage;

        public String stageinfo;
        public YiShi yishiprice;
        public List<Pic> pic_desc;
        /**
         * 课程类别
         */
        public String d_typeid;
        public String yike;
        /**
         * 班型
         */
        public String d_style;
        /**
         * 老师简介
         */
        public String t_desc;

        @Override
        public String toString() {
            // Prints only eight of Info's fields: d_date, d_desc, d_id, d_price, d_title,
            // teacher_id, thumb and tname. A null prints as 'null', e.g. d_price null gives
            // d_price='null'.
            return "Info{" +
                    "d_date='" + d_date + '\'' +
                    ", d_desc='" + d_desc + '\'' +
                    ", d_id='" + d_id + '\'' +
                    ", d_price='" + d_price + '\'' +
                    ", d_title='" + d_title + '\'' +
                    ", teacher_id='" + teacher_id + '\'' +
                    ", thumb='" + thumb + '\'' +
                    ", tname='" + tname + '\'' +
                    '}';
        }
    }
}
