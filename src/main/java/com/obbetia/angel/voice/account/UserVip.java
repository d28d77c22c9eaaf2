/*
 * Holds the VIP rights fields that getVipData parses cached JSON into and then serializes back
 * out. Gson matches JSON keys to the field names vip, infos and vipStatus, so any other keys are
 * dropped in that round trip.
 */
package com.obbetia.angel.voice.account;

import java.util.List;

class UserVip {

    boolean vip;
    List<VipInfo> infos;
    String vipStatus;

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public List<VipInfo> getInfos() {
        return infos;
    }

    public void setInfos(List<VipInfo> infos) {
        this.infos = infos;
    }

    public String getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(String vipStatus) {
        this.vipStatus = vipStatus;
    }

    @Override
    public String toString() {
        return "UserVip{" +
                "vip=" + vip +
                ", infos=" + infos +
                ", vipStatus='" + vipStatus + '\'' +
                '}';
    }
}
