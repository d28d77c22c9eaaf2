/*
 * A plain data holder for the result of an upgrade check: which module was checked, whether newer
 * versions exist, and the list of those versions. Fields start unset, so the list is null until
 * setVersions is called.
 */
package com.obbetia.trpc.setting.data;

import java.util.List;

public class CheckUpgradeRes {

    private String module;
    private boolean hasNewVersions;
    private List<Version> versions;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public boolean isHasNewVersions() {
        return hasNewVersions;
    }

    public void setHasNewVersions(boolean hasNewVersions) {
        this.hasNewVersions = hasNewVersions;
    }

    public List<Version> getVersions() {
        return versions;
    }

    public void setVersions(List<Version> versions) {
        this.versions = versions;
    }

    @Override
    public String toString() {
        // The printed label differs from the class name, so search logs for the label text rather
        // than the class name.
        return "VersionCheckRes{" +
                "module='" + module + '\'' +
                ", hasNewVersions=" + hasNewVersions +
                ", versions=" + versions +
                '}';
    }
}
