package com.torbetro.hushi.bean;

import com.torbetro.hushi.tab5_my.bean.BaseEditBean;

/**
 * <p>
 * ${面授详情}
 */

public class FaceTeachDetailBean extends BaseEditBean {

}
