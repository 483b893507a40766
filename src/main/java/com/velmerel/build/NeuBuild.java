/*
 * Returns fixed build metadata as constants; get() hands back AtomicHelper.instance instead of
 * creating a NeuBuild.
 */
package com.velmerel.build;

import unnamed.AtomicHelper;

public class NeuBuild implements IBuild {

    public static IBuild get() {
        return AtomicHelper.instance;
    }

    @Override
    public String buildType() {
        return "release";
    }

    @Override
    public String buildBranch() {
        return "remotes/origin/master";
    }

    @Override
    public String buildInfo() {
        // Format: branch-type versionName.versionCode time, joined with a dash, spaces and a dot.
        return buildBranch() + "-" + buildType() + " " + versionName() + "." + versionCode() + " " + buildTime();
    }

    @Override
    public String buildTime() {
        return "2024-08-09 14:59:18";
    }

    @Override
    public String versionName() {
        return "1.27.6";
    }

    @Override
    public int versionCode() {
        return 466;
    }
}
