/*
 * Version check reply; newVersion is true only when chk equals "1".
 */
package com.zaldelia.cduser.object;

import android.text.TextUtils;

public class VersionObject {

    public String cod;
    public String chk;
    public String url;

    public boolean newVersion() {
        return TextUtils.equals(chk, "1");
    }
}
