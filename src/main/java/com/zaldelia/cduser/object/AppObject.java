/*
 * Untyped reply holder; isSucceed is true only when cod equals "1000".
 */
package com.zaldelia.cduser.object;

import android.text.TextUtils;

public class AppObject {

    public String cod;
    public Object dat;
    public String msg;

    public boolean isSucceed() {
        return TextUtils.equals(cod, "1000");
    }
}
