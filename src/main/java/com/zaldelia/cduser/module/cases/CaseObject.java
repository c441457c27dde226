/*
 * Holds one case row from the case list request; a row can also hold a nested group of rows in
 * lst. The accessors run its amount strings through AppHelper.formatWithComma, adding a "+" prefix
 * or a label.
 */
package com.zaldelia.cduser.module.cases;

import com.zaldelia.cduser.app.AppHelper;

import java.util.List;

public class CaseObject {

    public String id;
    public String date;
    public String all;
    public String alls;
    public String xm;
    public String nme;
    public String price;
    public String tye;
    public String src;
    public int itemType;
    public List<CaseObject> lst;

    public String alls() {
        return AppHelper.formatWithComma(alls);
    }

    public String getCost() {
        return String.format("+%s", AppHelper.formatWithComma(price));
    }

    public String getMoney() {
        return String.format("消费:%s", AppHelper.formatWithComma(all));
    }
}
