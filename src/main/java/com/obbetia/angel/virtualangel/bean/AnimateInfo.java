package com.obbetia.angel.virtualangel.bean;

/**
 * The animation package the server offers: its zip URL (empty when the package is withdrawn) and
 * the zip's MD5, which also names the unpacked folder.
 */
public class AnimateInfo {

    private String animatUrl;
    private String md5;

    public String getAnimatUrl() {
        return animatUrl;
    }

    public void setAnimatUrl(String animatUrl) {
        this.animatUrl = animatUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    @Override
    public String toString() {
        return "AnimateInfo{" +
                "animatUrl='" + animatUrl + '\'' +
                ", md5='" + md5 + '\'' +
                '}';
    }
}
