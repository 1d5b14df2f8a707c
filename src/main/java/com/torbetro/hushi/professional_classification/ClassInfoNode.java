/*
 * A Serializable category node holding a list of class beans, a list of paper type strings and a
 * list of type beans. fastjson maps the JSON key "class", a reserved word in Java, onto myClass.
 * The id field carries the xUtils database @Id annotation.
 */
package com.torbetro.hushi.professional_classification;

import com.alibaba.fastjson.annotation.JSONField;
import com.torbetro.hushi.bean.TypeBean;
import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * <b>功能:</b>分类信息的节点,包含class,paper_type和type的列表.</p>
 */

public class ClassInfoNode implements Serializable {


    /**
     * A fixed serialVersionUID means Java serialization uses this value rather than one derived
     * from the class shape.
     */
    private static final long serialVersionUID = 10000000000000000L;


    @Id
    private int id;
    private String aa = "aaa";
    /**
     * Maps the JSON key "class" onto this field, since a Java field cannot be named class.
     */
    @JSONField(name = "class")
    private List<ClassBean> myClass;
    private List<String> paper_type;
    private List<TypeBean> type;

    public String getAa() {
        return aa;
    }

    public void setAa(String aa) {
        this.aa = aa;
    }

    public List<ClassBean> getMyClass() {
        return myClass;
    }

    public void setMyClass(List<ClassBean> myClass) {
        this.myClass = myClass;
    }

    public List<String> getPaper_type() {
        return paper_type;
    }

    public void setPaper_type(List<String> paper_type) {
        this.paper_type = paper_type;
    }

    public List<TypeBean> getType() {
        return type;
    }

    public void setType(List<TypeBean> type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ClassInfoNode{" +
                "id=" + id +
                ", aa='" + aa + '\'' +
                ", myClass=" + myClass +
                ", paper_type=" + paper_type +
                ", type=" + type +
                '}';
    }
}
