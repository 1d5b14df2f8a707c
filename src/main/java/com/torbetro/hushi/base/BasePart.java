/*
 * Generic base for a part that supplies a view and accepts data of type T.
 */
package com.torbetro.hushi.base;

import android.content.Context;
import android.view.View;

/**
 * 通过此part，可以在主线程内进行分部处理Fragment逻辑
 */
public abstract class BasePart<T> {

	protected Context mContext;
	protected View myView;

	public abstract View getView();

	public abstract void setData(T data);

}
