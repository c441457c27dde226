/*
 * Holds a record that can nest further BRObject items in lst; checkState maps chk and ste to a
 * status label exactly as BRDObject does, returning an empty string otherwise.
 */
package com.zaldelia.cduser.module.book;

import android.text.TextUtils;

import java.util.List;

public class BRObject {
    public int itemType;
    public String tye_nme;
    public List<BRObject> lst;

    public String checkState() {
        if (TextUtils.equals(chk, "0"))
            return "未确认";
        if (TextUtils.equals(chk, "1")) {
            if (TextUtils.equals(ste, "0")) return "未接待";
            if (TextUtils.equals(ste, "1")) return "已接待";
        }
        return "";
    }

    public String id, all, nme, date, adr, tye;
    public String src, ste, dte, alls, chk;
}
