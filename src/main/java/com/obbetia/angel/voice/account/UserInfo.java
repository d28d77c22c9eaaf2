package com.obbetia.angel.voice.account;

/**
 * The signed-in account as SkyAccountPresenter gives it: nick name, avatar, the account's open id
 * (the user id the engine, video search and the headers send), the third-party (QQ/WeChat) open id
 * and its extend_info JSON. All "" when logged out.
 */
public class UserInfo {
    private final String nickName;
    private final String userIcon;
    private final String userId;
    private final String thirdUserId;
    private final String extendInfo;

    public UserInfo(String nickName, String userIcon, String userId, String thirdUserId, String extendInfo) {
        this.nickName = nickName;
        this.userIcon = userIcon;
        this.userId = userId;
        this.thirdUserId = thirdUserId;
        this.extendInfo = extendInfo;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserId() {
        return userId;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    @Override
    public String toString() {
        return "UserInfo{" +
                "nickName='" + nickName + '\'' +
                ", userId='" + userId + '\'' +
                ", thirdUserId='" + thirdUserId + '\'' +
                '}';
    }
}
