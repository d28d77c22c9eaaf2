package com.obbetia.angel.lanserver;

import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;

import java.net.Inet4Address;

/**
 * The TV's address on the LAN, announced with the voice LAN server's service record.
 */
public class IPTools {

    /** The IPv4 address of the active network, "" when there is none. */
    public static String getIPAddressV4(ConnectivityManager cm) {
        if (cm == null) {
            return "";
        }
        Network network = cm.getActiveNetwork();
        LinkProperties properties = network == null ? null : cm.getLinkProperties(network);
        if (properties == null) {
            return "";
        }
        for (LinkAddress address : properties.getLinkAddresses()) {
            if (address.getAddress() instanceof Inet4Address && !address.getAddress().isLoopbackAddress()) {
                return address.getAddress().getHostAddress();
            }
        }
        return "";
    }
}
