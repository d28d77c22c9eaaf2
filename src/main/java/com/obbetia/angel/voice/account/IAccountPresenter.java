/*
 * Contract for tracking login state: account broadcast registration, login listener registration,
 * opening login or member screens, and reading the current user's info.
 */
package com.obbetia.angel.voice.account;

public interface IAccountPresenter {
    boolean hasLogin();

    void registerAccountReceiver();

    void unRegisterAccountReceiver();

    void registerCallback(LoginCallback callback);

    void unregisterCallback(LoginCallback callback);

    void goLogin();

    void goMemberCenter();

    /**
     * 如果未登录 入参为 ""
     *
     * @return
     */
    UserInfo getUserInfo();
}
