/*
 * Build metadata: type, branch, time, version name and code, summary.
 */
package com.velmerel.build;

public interface IBuild {
    String buildType();
    String buildBranch();
    String buildInfo();
    String buildTime();
    String versionName();
    int versionCode();
}
