/*
 * Holds one record's detail as strings and derives its status from chk and ste: chk "0" gives one
 * label, chk "1" with ste "0" or "1" gives a reception label, and any other value, null included,
 * gives an empty string.
 */
package com.zaldelia.cduser.module.book;

import android.text.TextUtils;

public class BRDObject {
    public String cfz, kx, chk, ste;

    public String checkState() {
        if (TextUtils.equals(chk, "0"))
            return "未确认";
        if (TextUtils.equals(chk, "1")) {
            if (TextUtils.equals(ste, "0")) return "未接待";
            if (TextUtils.equals(ste, "1")) return "已接待";
        }
        return "";
    }

    public boolean confirmed() {
        return TextUtils.equals(chk, "1");
    }

    public boolean received() {
        return TextUtils.equals(ste, "1");
    }

    public String id, uid, nme, adr, dte;
    public String phe, sex, tye, sf;

    public String rs, bz, dte1, dte2, dte3, bz2, xm1, xm2;
    public String sqr_nme, sqr_tye, txxq, xq;
}
