package com.pelrito.mzdx;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pelrito.mzdx.ddjy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ddjy";
  public static final int VERSION_CODE = 9;
  public static final String VERSION_NAME = "v2.4_2016042617";
}
