/*
 * Paged list reply that parses its string counters on demand to tell whether more pages follow.
 */
package com.zaldelia.cduser.object;

public class ListObject<T> {

    public String cnt_all;  // 总条数
    public String cnt_now;  // 该页条数
    public String pge_all;  // 总页数
    public String pge_now;  // 当前页
    public T lst;

    public boolean isNull() {
        return lst == null;
    }

    private int getAllPage() {
        return Integer.valueOf(pge_all);            // 总页数
    }

    private int getAllCount() {
        return Integer.valueOf(cnt_all);            // 总数量
    }

    private int getCurPage() {
        return Integer.valueOf(pge_now);            // 当前页
    }

    private int getCurCount() {
        return Integer.valueOf(cnt_now);            // 当前页数量
    }

    /**
     * Needs both a page left and a full page of 10 rows, so pge_now "1" of pge_all "1" gives
     * false. A field that cannot be parsed throws NumberFormatException.
     */
    public boolean hasMore() {

        return getAllPage() > getCurPage()          // 还有页
                && getCurCount() == 10;             // 当前页数量应该 = 10
    }
}
