package com.elraro.user.api.user;

import java.util.List;

/**
 * 用户数据同步接口，提供跨进程同步
 */
public interface UserApi {
    // 登录
    void loginByType(byte[] params);

    // 获取token
    QueryResult getToken(String appId);

    // 是否已登录
    QueryResult hasLogin();

    // 用户信息
    QueryResult getAccoutInfo();

    // 获取session
    String getSession();

    // 是否公网IP
    boolean isPublicAddress();

    // 刷新用户信息
    void refreshAccountInfo();

    // 刷新token
    void refreshToken();
    

    // 退出账户
    void logout();

    // 获取tokenList
    List<String> getTokenList();

    // token登录
    boolean loginByToken(String accessToken);

    //同步登录
    boolean notifySyncLogin(boolean isLogin, String qrId);
}
