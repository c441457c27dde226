/*
 * Home figures kept as strings; sy() returns the sy field formatted by AppHelper.formatWithComma.
 */
package com.zaldelia.cduser.object;

import com.zaldelia.cduser.app.AppHelper;

public class HomeObject {

    public String xf;
    public String sy;
    public String zsy;

    public String sy() {
        return AppHelper.formatWithComma(sy);
    }
}
