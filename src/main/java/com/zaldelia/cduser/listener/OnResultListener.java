package com.zaldelia.cduser.listener;

import android.content.Intent;

/**
 * OnResultListener
 */

public interface OnResultListener {

    /**
     * Callback passing a request code and its result Intent.
     */
    void onResult(int requestCode, Intent intent);
}
