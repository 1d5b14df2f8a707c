package org.byteam.superadapter;

import android.view.View;

/**
 * Stand-in for SuperAdapter (org.byteam.superadapter), which no registry serves: told when a row
 * of a SuperAdapter is clicked.
 */
public interface OnItemClickListener {

    void onItemClick(View itemView, int viewType, int position);
}
