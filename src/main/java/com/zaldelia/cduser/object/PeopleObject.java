/*
 * Selectable person entry; state_selected is set locally to mark the picked row.
 */
package com.zaldelia.cduser.object;

public class PeopleObject {

    public String bh; // 保持人
    public String id; // 保持人ID
    public String nme;

    // 判断用
    public boolean state_selected;
}
