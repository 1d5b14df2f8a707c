/*
 * Groups one TypeBean with the ClassBean entries that carry its tid. Callers fill the group by
 * adding to the returned list.
 */
package com.torbetro.hushi.professional_classification;

import com.torbetro.hushi.bean.TypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One profession type with the classes that belong to it, as TransferUtil.transfer groups them.
 */
public class FinalClassInfoNode {

    private TypeBean typeBean;
    /**
     * Starts empty and is never replaced, so callers can add to the list the getter returns.
     */
    private List<ClassBean> classBeanList = new ArrayList<>();

    public FinalClassInfoNode(TypeBean typeBean) {
        this.typeBean = typeBean;
    }

    public TypeBean getTypeBean() {
        return typeBean;
    }

    /**
     * The live list: TransferUtil adds the type's classes to it.
     */
    public List<ClassBean> getClassBeanList() {
        return classBeanList;
    }
}
