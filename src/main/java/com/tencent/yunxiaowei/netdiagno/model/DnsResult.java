/*
 * Holds a DNS lookup's duration and resolved addresses; hasAddresses is false for a null or empty
 * array.
 */
package com.tencent.yunxiaowei.netdiagno.model;

import java.net.InetAddress;

public class DnsResult {
    public long lookupTimeMs;
    //ip列表
    public InetAddress[] addresses;

    public boolean hasAddresses() {
        return addresses != null && addresses.length > 0;
    }
}
