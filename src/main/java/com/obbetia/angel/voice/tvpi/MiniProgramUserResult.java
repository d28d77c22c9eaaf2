/*
 * Carries a mini-program user's WeChat ID, nickname and head image as three strings, passed
 * between Android components through Parcelable. writeToParcel writes them in one fixed order.
 * CREATOR rebuilds an instance through the Parcel constructor, which reads that same order back.
 */
package com.obbetia.angel.voice.tvpi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 小程序用户信息.
 */
@SuppressWarnings("PMD")
public class MiniProgramUserResult implements Parcelable {
    // 微信ID.
    private String wechatId;
    // 昵称.
    private String nickName;
    // 头像.
    private String headImage;

    public MiniProgramUserResult() {
    }

    public String getWechatId() {
        return wechatId;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    /**
     * Returns the same shared CREATOR object that Android uses to unparcel this class.
     */
    public static Creator<MiniProgramUserResult> getCREATOR() {
        return CREATOR;
    }

    /**
     * Must read wechatId, nickName and headImage in the order writeToParcel writes them, because
     * the parcel stores bare values; swapping two reads here would put the nickname into wechatId.
     */
    protected MiniProgramUserResult(Parcel in) {
        wechatId = in.readString();
        nickName = in.readString();
        headImage = in.readString();
    }

    public static final Creator<MiniProgramUserResult> CREATOR = new Creator<MiniProgramUserResult>() {
        @Override
        public MiniProgramUserResult createFromParcel(Parcel in) {
            return new MiniProgramUserResult(in);
        }

        @Override
        public MiniProgramUserResult[] newArray(int size) {
            return new MiniProgramUserResult[size];
        }
    };

    /**
     * Returns 0 because none of the three fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any of the three values may be null, and the Parcel constructor reads a null back
        // unchanged.
        dest.writeString(wechatId);
        dest.writeString(nickName);
        dest.writeString(headImage);
    }

    @Override
    public String toString() {
        return "MiniProgramUserResult{" +
                "wechatId='" + wechatId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", headImage='" + headImage + '\'' +
                '}';
    }
}
