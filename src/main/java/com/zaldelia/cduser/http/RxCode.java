/*
 * Maps a server error code string to a fixed user-facing message. Any other code, including null,
 * returns null, and RxObserver shows the message only when it is non-null.
 */
package com.zaldelia.cduser.http;

import android.text.TextUtils;

/**
 * RxAndroid Code Error
 */

public class RxCode {

    public static String getErrorMessage(String code) {
        if (TextUtils.equals("1006", code)) {
            return "请重新登录";
        } else if (TextUtils.equals("1008", code)) {
            return "账号不存在或密码错误";
        } else if (TextUtils.equals("1005", code)) {
            return "原密码错误";
        } else if (TextUtils.equals("1002", code)) {
            return "缺少参数";
        } else {
            return null;
        }
    }
}
