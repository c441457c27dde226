/*
 * Shows a short toast with the application context, so App must already be created.
 */
package com.zaldelia.cduser.util;

import android.widget.Toast;

import com.zaldelia.cduser.app.App;

public class ToastUtils {

    public static void shortToast(String message) {
        Toast.makeText(App.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
