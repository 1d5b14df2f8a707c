/*
 * Empty BaseObservable subclass that adds no fields or methods.
 */
package com.torbetro.hushi.bean.module;

import android.databinding.BaseObservable;

public class ChapterVedioDisplayModule extends BaseObservable {
}
