/*
 * Groups a UserAccount with an authorization string and a user id.
 */
package com.obbetia.ai.ourex.solution.tenos.bean;

/**
 * 用户信息
 */
public class UserInfo {

    public UserAccount account;
    public String authorization;
    public String user_id;
}
