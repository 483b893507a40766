package ai.velmerel.base;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "ai.velmerel.base";
  public static final String BUILD_TYPE = "release";
  public static final String NV_SDK_BUILD_BRANCH = "remotes/origin/master";
  public static final String NV_SDK_BUILD_TIME = "2024-08-09 14:59:18";
  public static final int NV_SDK_VERSION_CODE = 466;
  public static final String NV_SDK_VERSION_NAME = "1.27.6";
}
