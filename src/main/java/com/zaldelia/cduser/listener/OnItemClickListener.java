/*
 * Callback reporting which view was clicked and its item position.
 */
package com.zaldelia.cduser.listener;

import android.view.View;

/**
 * OnItemClickListener
 */

public interface OnItemClickListener {

    void onClick(View view, int position);
}
