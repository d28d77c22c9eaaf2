package com.obbetia.angel.voice.account;

/**
 * One right of the user in the getRightsOfOtt answer (UserVip.infos): the content source it is
 * for, whether it is a VIP right, and when it ends. Gson fills the fields by name.
 */
class VipInfo {

    String source;
    boolean vip;
    String expireTime;

    @Override
    public String toString() {
        return "VipInfo{" +
                "source='" + source + '\'' +
                ", vip=" + vip +
                ", expireTime='" + expireTime + '\'' +
                '}';
    }
}
