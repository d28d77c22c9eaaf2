package com.selsarix.os.notification;

//返回结果状态
public class PostStatus {
    /**
     * 发送成功 =0
     */
    public static final int SUCCESS = 0;
    /**
     * 发送失败，网络异常
     */
    public static final int FAIL_NOT_NET = 1;
    /**
     * 发送失败，消息引起频繁提醒的应用
     */
    public static final int FAIL_FREQUENCY_LIMIT = 2;
    /**
     * 发送失败，输入参数缺失
     */
    public static final int FAIL_PARAM_LACK = 3;
    /**
     * 发送失败，用户屏蔽消息
     */
    public static final int FAIL_BY_USER_SHIELD = 4;
    /**
     * 发送不成功，未注册
     */
    public static final int FAIL_NOT_REGISTERED = 5;


    /**
     * 未知异常
     */
    public static final int FAIL_UNKNOWN = -1;
}
