package com.obbetia.angel.voice;

/**
 * One app that the TV's parental guard (teen mode) blocks: its package name.
 */
public class AppBlackList {
    private String pkg;

    public AppBlackList() {
    }

    public AppBlackList(String pkg) {
        this.pkg = pkg;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }
}
