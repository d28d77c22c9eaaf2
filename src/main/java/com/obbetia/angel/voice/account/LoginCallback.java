package com.obbetia.angel.voice.account;

/**
 * SkyAccountPresenter calls this from its handler after every account check finishes.
 */
public interface LoginCallback {
    /**
     * 回调登录信息，暂未做用户信息回调。
     *
     * @param hasLogin true:当前为登录状态 false:当前为未登录状态
     * @param byAction true:用户行为触发 false:启动触发
     */
    void hasLogin(boolean hasLogin,boolean byAction);
}
