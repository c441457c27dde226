/*
 * Customer record made of string fields, with two lookups that turn stored codes into display
 * text.
 */
package com.zaldelia.cduser.object;

import android.text.TextUtils;

public class CustomerObject {

    public String dte;
    public String id;
    public String nme;
    public String bh;
    public String tye;
    public String gj1;
    public String gj2;
    public String phe;
    public String sfz;
    public String cfjf;
    public String jmf;
    public String tjr;
    public String src;

    /**
     * Returns the label for tye "0" or "1" and null for anything else, including a null tye.
     */
    public String getIdentityString() {
        if (TextUtils.equals(tye, "0")) {
            return "黑卡身份";

        } else if (TextUtils.equals(tye, "1")) {
            return "铂金合伙人";

        } else
            return null;
    }

    /**
     * Maps the four upper-case codes in cfjf to Chinese city names; any other value, null
     * included, yields a fill-in-after-login placeholder.
     */
    public String getArea() {
        if (TextUtils.equals(cfjf, "SHANGHAI"))
            return "上海";

        else if (TextUtils.equals(cfjf, "WUHAN"))
            return "武汉";

        else if (TextUtils.equals(cfjf, "NANJING"))
            return "南京";

        else if (TextUtils.equals(cfjf, "SHENZHEN"))
            return "深圳";

        else
            return "待客户登录填写";
    }
}
