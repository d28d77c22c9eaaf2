/*
 * Models the server's reply to a garbage query so that Gson can fill it from JSON and Android can
 * pass it between components as a Parcelable. The reply holds speech text, page type, the
 * looked-up item, city, an error code and messages, a text card, type details, a list of items and
 * a background. Nested GarbageInfo and TypeInfo values and the item list are parcelled through
 * their own CREATORs. The class can also hold another GarbageRestInfo of the same type. The Parcel
 * constructor and writeToParcel must list all twelve fields in the same order.
 */
package com.obbetia.angel.voice.view.garbage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GarbageRestInfo implements Parcelable {
    private String tts;
    private String pageType;
    private GarbageInfo garbageInfo;
    private String city;//城市信息
    private int errorCode;//报错码
    private String tips;//报错提示
    private String errorMsg;//错误信息
    private String textCard;//显示文字卡
    private TypeInfo typeInfo;//类型信息
    /**
     * A nested reply of the same type, parcelled recursively and null unless set. Only the
     * setTypeInfo overload that takes a GarbageRestInfo writes it.
     */
    private GarbageRestInfo garbageRestInfo;
    private List<GarbageInfo> typeList;
    private String background;//从后台获取的背景详情

    /**
     * Reads in writeToParcel's order. Nested parcelables are read with their class loaders and
     * come back null when null was written. typeList is rebuilt with GarbageInfo.CREATOR, so it
     * must be written with writeTypedList.
     */
    protected GarbageRestInfo(Parcel in) {
        tts = in.readString();
        pageType = in.readString();
        garbageInfo = in.readParcelable(GarbageInfo.class.getClassLoader());
        city = in.readString();
        // errorCode is the only primitive field, so unlike the others it can never be null.
        errorCode = in.readInt();
        tips = in.readString();
        errorMsg = in.readString();
        textCard = in.readString();
        typeInfo = in.readParcelable(TypeInfo.class.getClassLoader());
        garbageRestInfo = in.readParcelable(GarbageRestInfo.class.getClassLoader());
        typeList = in.createTypedArrayList(GarbageInfo.CREATOR);
        background = in.readString();
    }

    public static final Creator<GarbageRestInfo> CREATOR = new Creator<GarbageRestInfo>() {
        @Override
        public GarbageRestInfo createFromParcel(Parcel in) {
            return new GarbageRestInfo(in);
        }

        @Override
        public GarbageRestInfo[] newArray(int size) {
            return new GarbageRestInfo[size];
        }
    };

    public String getTts() {
        return tts;
    }

    public void setTts(String tts) {
        this.tts = tts;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public GarbageInfo getGarbageInfo() {
        return garbageInfo;
    }

    public void setGarbageInfo(GarbageInfo garbageInfo) {
        this.garbageInfo = garbageInfo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getTextCard() {
        return textCard;
    }

    public void setTextCard(String textCard) {
        this.textCard = textCard;
    }

    public void setTypeInfo(TypeInfo typeInfo) {
        this.typeInfo = typeInfo;
    }

    public TypeInfo getTypeInfo() {
        return typeInfo;
    }

    /**
     * Although it shares the setTypeInfo name, this overload stores the nested GarbageRestInfo and
     * leaves typeInfo unchanged. Overload resolution by argument type decides which field a call
     * changes.
     */
    public void setTypeInfo(GarbageRestInfo garbageRestInfo) {
        this.garbageRestInfo = garbageRestInfo;
    }

    public List<GarbageInfo> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<GarbageInfo> typeList) {
        this.typeList = typeList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(tts);
        parcel.writeString(pageType);
        // Passes the write flags on to the nested parcelables. writeParcelable records the class
        // name, which lets readParcelable find the matching CREATOR.
        parcel.writeParcelable(garbageInfo, i);
        parcel.writeString(city);
        parcel.writeInt(errorCode);
        parcel.writeString(tips);
        parcel.writeString(errorMsg);
        parcel.writeString(textCard);
        parcel.writeParcelable(typeInfo, i);
        parcel.writeParcelable(garbageRestInfo, i);
        // writeTypedList writes a count followed by each item, and writes a null list as a marker.
        // This is the format createTypedArrayList expects on read.
        parcel.writeTypedList(typeList);
        parcel.writeString(background);
    }

    @Override
    public String toString() {
        return "GarbageRestInfo{" +
                "tts='" + tts + '\'' +
                ", pageType='" + pageType + '\'' +
                ", garbageInfo=" + garbageInfo +
                ", city='" + city + '\'' +
                ", errorCode=" + errorCode +
                ", tips='" + tips + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", textCard='" + textCard + '\'' +
                ", typeInfo='" + typeInfo + '\'' +
                ", typeInfo=" + garbageRestInfo +
                ", typeList=" + typeList +
                ", background='" + background + '\'' +
                '}';
    }
}
