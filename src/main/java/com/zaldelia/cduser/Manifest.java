/*
 * Holds the custom permission name used for JPush message delivery.
 */
package com.zaldelia.cduser;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.zaldelia.cduser.permission.JPUSH_MESSAGE";
  }
}
