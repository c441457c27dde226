/*
 * Ranked entry with image, name and price strings; getIdentityString maps tye "0" or "1" to a
 * label and anything else to null.
 */
package com.zaldelia.cduser.object;

import android.text.TextUtils;

public class ForbesObject {

    public String id;
    public String img_url;
    public String nme;
    public String price;
    public String tye;

    public String getIdentityString() {
        if (TextUtils.equals(tye, "0")) {
            return "黑卡身份";

        } else if (TextUtils.equals(tye, "1")) {
            return "铂金合伙人";

        } else
            return null;
    }
}
