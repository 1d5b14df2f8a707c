/*
 * Declares a generic callback that delivers one value of type T through refresh.
 */
package com.torbetro.hushi.tab1_home;

public interface IRefreshCallBack<T>{
     void refresh(T data);
}
