package com.selsarix.os.idmanager.service.data;

import java.io.Serializable;

/**
 * Body of the UDID check request. action is "new" or "update"; an update carries the stored ids
 * in checkInfo. udidCf is the udid that conflicted on the server.
 */
public class UdidCheckBean implements Serializable {
    public String action;
    public String udid;
    public String udidCf;
    public String model;
    public String chip;
    public String devMac;
    public String emmcid;
    public CheckInfo checkInfo;

    public static class CheckInfo implements Serializable {
        public String cudid;
        public String sid;
    }
}
