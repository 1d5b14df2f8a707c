/*
 * A click listener that forwards each click to the IClickEventComponent given through
 * setComponent, and does nothing while none is set.
 */
package com.torbetro.hushi.person;

import android.view.View;

/**
 * <p>
 * <b>功能:</b>点击事件的装饰器(这里是个简单装饰器的实现),为View提供点击事件.主要用在一些View的点击事件,都会做某些公共的动作,不能随着OnClickListener进行移植的地方.</p>
 */

public class ClickEventComponentDecorator implements IClickEventComponent {

    private IClickEventComponent component;

    public void setComponent(IClickEventComponent component) {
        this.component = component;
    }

    @Override
    public void onClick(View v) {

        if (component != null) {
            component.onClick(v);
        }
    }
}
