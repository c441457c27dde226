/*
 * News item holding six public string fields, read directly.
 */
package com.zaldelia.cduser.object;

public class NewsObject {

    public String id;
    public String tit;
    public String tit2;
    public String con;
    public String dte;
    public String src;
}
