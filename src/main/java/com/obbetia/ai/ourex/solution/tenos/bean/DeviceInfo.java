/*
 * Plain holder for a device serial number and network text.
 */
package com.obbetia.ai.ourex.solution.tenos.bean;

public class DeviceInfo {

    public String serial_num;

    public String network;

}
