package com.zaldelia.cduser.listener;

import android.content.Intent;

/**
 * OnResultListener
 */

public interface OnResultListener {

    /**
     * Callback passing a result code and its result Intent.
     */
    void onResult(int resultCode, Intent intent);
}
