/*
 * Serializable holder for a save result: a status code with named values for success and for
 * network, client save and client take errors, a message, a user open id that defaults to empty,
 * and JSON data.
 */
package com.obbetia.angel.voice.account;

import java.io.Serializable;

public class PDSaveResult implements Serializable {
    public int code;
    public String msg;
    public String userOpenId="";
    public String dataJson;

    public static int SUCCESS = 200;
    public static int NET_ERROR = -1;
    public static int CLIENT_SAVE_ERROR = -2;
    public static int CLIENT_TAKE_ERROR = -3;

}
