/*
 * Observable data-binding model for a list item with an image resource id, a title and a "new" tip
 * flag. Image and title getters are @Bindable, and their setters call notifyPropertyChanged with
 * the generated BR ids so bound views refresh. The tip flag has no such notification, so changing
 * it after binding does not update views by itself.
 */
package com.torbetro.hushi.bean.personal;

import com.torbetro.hushi.BR;
import android.databinding.BaseObservable;
import android.databinding.Bindable;

public class AdapterImageAndTitleBean extends BaseObservable {
    private int imgTopRes;
    private String title;
    private boolean showTipNew=false;

    public AdapterImageAndTitleBean(int imgTopRes, String title) {
        this.imgTopRes = imgTopRes;
        this.title = title;
    }
    public AdapterImageAndTitleBean(int imgTopRes, String title, boolean showTipNew) {
        this.imgTopRes = imgTopRes;
        this.title = title;
        this.showTipNew=showTipNew;
    }

    public boolean isShowTipNew() {
        return showTipNew;
    }

    public void setShowTipNew(boolean showTipNew) {
        this.showTipNew = showTipNew;
    }

    @Bindable
    public int getImgTopRes() {
        return imgTopRes;
    }

    public void setImgTopRes(int imgTopRes) {
        this.imgTopRes = imgTopRes;
        notifyPropertyChanged(BR.imgTopRes);
    }

    @Bindable
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(BR.title);
    }
}
