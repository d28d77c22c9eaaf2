/*
 * Plain serializable holder of device identifiers and hardware attributes; every field is public,
 * and unset fields stay null, or 0 for sourceType.
 */
package com.selsarix.os.idmanager.service.data;

import java.io.Serializable;

public class UploadDevInfoBean implements Serializable {

    public String udId;
    public String aaId;
    public String vaId;
    public String oaId;
    public String cudId;
    public String chip;
    public String model;
    public String screenSize;
    public String appId;
    public String serviceId;
    public int sourceType;
    public String extra;
    public String devType;
    public String oldSid;
}
