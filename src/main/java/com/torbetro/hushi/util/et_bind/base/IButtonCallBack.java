package com.torbetro.hushi.util.et_bind.base;

import android.view.View;
import android.widget.TextView;

/**
 * 监听各个输入框，当所有输入内容并满足条件时,激活按钮,
 * 当任意一个不满足条件，锁定按钮
 * 实现 onNext ，在此方法中拿到所有的输入框
 */
public interface IButtonCallBack {
    /**
     * @param txt 所有输入框当前输入的内容(根据配置已经成功可以拿到)
     */
    void onNext(View view, TextView[] ets,String[] txt);
    /**
     * Called when every field has input that passes its validator.
     */
    void onButtonUnLocked(View view); //所有的输入框都已经输入，并且满足条件的时候回调
    /**
     * Called as soon as any one field is empty or fails its validator.
     */
    void onButtonLocked(View view); //只要有一个输入框没有输入或不满足条件，回调
}
