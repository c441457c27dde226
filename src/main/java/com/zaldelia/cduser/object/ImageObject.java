/*
 * Plain data holder with a single public src string field.
 */
package com.zaldelia.cduser.object;

public class ImageObject {

    public String src;

}
