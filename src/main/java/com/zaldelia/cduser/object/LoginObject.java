/*
 * Login reply whose fields are read directly as public strings.
 */
package com.zaldelia.cduser.object;

public class LoginObject {

    public String uid;
    public String tok;
    public String nme;
    public String rid;
    public String rnme;
    public String img_url;

}
