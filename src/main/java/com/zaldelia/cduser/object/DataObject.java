/*
 * Paged list reply whose page and count numbers arrive as strings and are parsed on demand to
 * decide whether to fetch a further page.
 */
package com.zaldelia.cduser.object;

public class DataObject<T> {

    public String alls;
    public String cnt_all;  // 总条数
    public String cnt_now;  // 该页条数
    public String jb1;
    public String jb2;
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
     * True only if pages remain and the current page was full. For example, pge_all "3", pge_now
     * "2" and cnt_now "10" give true, while cnt_now "7" gives false. A null or non-numeric field
     * throws NumberFormatException.
     */
    public boolean hasMore() {

        return getAllPage() > getCurPage()          // 还有页
                && getCurCount() == 10;             // 当前页数量应该 = 10
    }

    /**
     * The value is pge_now plus one, so "2" gives 3.
     */
    public int getNextPage() {
        return getCurPage() + 1;
    }
}
