/*
 * Observable model of the login form. Each setter stores its value and then raises its BR property
 * so bound views refresh, and the Bindable getters are what the views read.
 */
package com.torbetro.hushi.bean.module;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.torbetro.hushi.BR;

/**
 * 登录界面的数据源：用户名和密码，与输入框双向绑定
 */
public class LoginParams_Module extends BaseObservable {

    private String userName;
    private String password;

    public LoginParams_Module(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    @Bindable
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
        // Without this call the bound user-name view would keep showing the old value.
        notifyPropertyChanged(BR.userName);
    }

    @Bindable
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        // Raises BR.password so a two-way bound password field stays in step with this value.
        notifyPropertyChanged(BR.password);
    }

    /** 只写出用户名，密码不进日志 */
    @Override
    public String toString() {
        return "LoginParams_Module{userName='" + userName + "'}";
    }
}
