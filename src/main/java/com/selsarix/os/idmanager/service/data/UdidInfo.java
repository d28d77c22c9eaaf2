package com.selsarix.os.idmanager.service.data;

import java.io.Serializable;

/**
 * The ids the server hands back for a UDID check.
 */
public class UdidInfo implements Serializable {
    public String udid;
    public String cudid;
    public String sid;
    public String serviceTag;
}
