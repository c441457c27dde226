/*
 * Holds one case as returned by the detail request. It adds two display helpers: a signed,
 * comma-formatted amount, and a text label for the confirmation flag.
 */
package com.zaldelia.cduser.module.cases;

import android.text.TextUtils;

import com.zaldelia.cduser.app.AppHelper;

public class CaseDetailObject {

    public String chk;//确认状态 0.未确认 1.已确认
    public String dte;//消费日期
    public String id;//id
    public String nme;//姓名
    public String nme1;//售前管家
    public String nme2;//负责医生
    public String nme3;//售后管家
    public String price;//金额
    public String sf;
    public String sjs;//设计名称
    public String tye;//类型
    public String xm;
    public String yy;//医院

    /**
     * Prefixes a plus sign to AppHelper.formatWithComma applied to price; the raw price string is
     * still shown separately.
     */
    public String getMoney(){
        return String.format("+%s", AppHelper.formatWithComma(price));
    }

    /**
     * Only the exact strings "0" and "1" map to labels; null or any other value gives an empty
     * string.
     */
    public String checkState(){
        if (TextUtils.equals(chk, "0")){
            return "未确认";
        }else if (TextUtils.equals(chk, "1")){
            return "已确认";
        }else {
            return "";
        }
    }
}
