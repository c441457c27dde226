/*
 * Plain data holder with a single public bh string field.
 */
package com.zaldelia.cduser.object;

public class AddCustomerObject {

    public String bh;

}
