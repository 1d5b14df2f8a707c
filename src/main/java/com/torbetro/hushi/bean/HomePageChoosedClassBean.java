/*
 * Pairs a chosen TypeBean and ClassBean with their two positions; with no setters the four fields
 * are fixed once constructed, and isOK checks whether the pair is usable.
 */
package com.torbetro.hushi.bean;

import com.torbetro.hushi.professional_classification.ClassBean;

import java.io.Serializable;

/**
 * 存储首页专业分类课程的bean
 */

public class HomePageChoosedClassBean implements Serializable {
    private TypeBean typeBean;
    private ClassBean classBean;
    /**
     * Both positions stay 0 when the two-argument constructor is used.
     */
    private int typePostion = 0;
    private int classPostion = 0;

    public TypeBean getTypeBean() {
        return typeBean;
    }

    public ClassBean getClassBean() {
        return classBean;
    }

    public HomePageChoosedClassBean(TypeBean typeBean, ClassBean classBean) {
        this.typeBean = typeBean;
        this.classBean = classBean;
    }

    public HomePageChoosedClassBean(TypeBean typeBean, ClassBean classBean, int typePostion, int classPostion) {
        this(typeBean, classBean);
        this.typePostion = typePostion;
        this.classPostion = classPostion;
    }

    /**
     * Returns true only when both beans exist and neither id is null or "-1"; e.g. tid "3" with
     * cid "-1" gives false, and so does a null classBean.
     */
    public boolean isOK() {
        String sid = null;
        String cid = null;
        if (typeBean != null && classBean != null) {
            sid = typeBean.getTid();
            cid = classBean.getCid();
        }

        return sid != null && cid != null && !sid.equals("-1") && !cid.equals("-1");
    }

    public int getTypePostion() {
        return typePostion;
    }

    public int getClassPostion() {
        return classPostion;
    }
}
