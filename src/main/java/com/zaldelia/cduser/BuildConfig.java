package com.zaldelia.cduser;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zaldelia.cduser";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fir";
  public static final int VERSION_CODE = 20180207;
  public static final String VERSION_NAME = "1.2.0";
  public static final int ENV_TYPE = 1024;
}
