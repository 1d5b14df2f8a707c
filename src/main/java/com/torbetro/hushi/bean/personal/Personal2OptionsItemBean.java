/*
 * Data-binding model for an option item holding an image resource id and a title; both getters are
 * @Bindable and each setter calls notifyPropertyChanged with its BR id, so bound views refresh on
 * change.
 */
package com.torbetro.hushi.bean.personal;

import com.torbetro.hushi.BR;
import android.databinding.BaseObservable;
import android.databinding.Bindable;

public class Personal2OptionsItemBean extends BaseObservable {
    private int imgTopRes;
    private String title;


    public Personal2OptionsItemBean(int imgTopRes, String title) {
        this.imgTopRes = imgTopRes;
        this.title = title;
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
