/*
 * Plain data holder with a single public img_url string field.
 */
package com.zaldelia.cduser.object;

public class AvatarObject {

    public String img_url;

}
