/*
 * Plain holder for an account's appid, id, token and type.
 */
package com.obbetia.ai.ourex.solution.tenos.bean;

public class UserAccount {

    public String appid;
    public String id;
    public String token;
    public String type;
}
