package org.byteam.superadapter;

/**
 * Stand-in for SuperAdapter (org.byteam.superadapter), which no registry serves: tells a
 * SuperAdapter how many row kinds it has, the kind of each item and the layout of each kind.
 */
public interface IMulItemViewType<T> {

    int getViewTypeCount();

    int getItemViewType(int position, T t);

    int getLayoutId(int viewType);
}
