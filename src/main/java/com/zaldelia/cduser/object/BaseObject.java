/*
 * Generic reply holder with a typed dat field. A cod of "1000" counts as success and "1006" as a
 * token error, which comes with a fixed prompt to sign in again.
 */
package com.zaldelia.cduser.object;

import android.text.TextUtils;

public class BaseObject<T> {

    public String cod;
    public T dat;
    public String msg;

    public boolean isSucceed() {
        return TextUtils.equals(cod, "1000");
    }

    public boolean isNull() {
        return dat == null;
    }

    public boolean isTokenError() {
        return TextUtils.equals(cod, "1006");
    }

    public String getTokenErrorMessage() {
        return "令牌错误,请退出后重新登录";
    }
}
