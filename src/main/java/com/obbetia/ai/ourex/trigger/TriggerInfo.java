/*
 * Identifies what raised a trigger through four strings: type, name, desc and detail. It is
 * carried by Java serialization or by IParcel, with writeToParcel and the IParcel constructor both
 * using the order type, name, desc, detail. TriggerEvent holds one as its origin and relies on
 * this class's equals and hashCode for its own.
 */
package com.obbetia.ai.ourex.trigger;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;
import java.util.Objects;

public class TriggerInfo implements Serializable, IParcelable {
    private static final long serialVersionUID = 1L;

    private String type;//触发类型
    private String name;//唤醒名称
    private String desc;//唤醒描述
    private String detail;//唤醒详细信息

    public TriggerInfo() {
    }

    /**
     * detail stays null unless set later through setDetail or read from a parcel.
     */
    public TriggerInfo(String type, String name, String desc) {
        this.type = type;
        this.name = name;
        this.desc = desc;
    }

    public TriggerInfo(IParcel parcel){
        type = parcel.readString();
        name = parcel.readString();
        desc = parcel.readString();
        detail = parcel.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(detail);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TriggerInfo> CREATOR = new Creator<TriggerInfo>() {
        @Override
        public TriggerInfo createFromParcel(IParcel in) {
            return new TriggerInfo(in);
        }

        @Override
        public TriggerInfo[] newArray(int size) {
            return new TriggerInfo[size];
        }
    };

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getDetail() {
        return detail;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets subclass instances compare equal when all four fields match;
        // Objects.equals treats two nulls as equal, so two empty instances are equal.
        if (o instanceof TriggerInfo) {
            TriggerInfo other = (TriggerInfo) o;
            return Objects.equals(getType(), other.getType())
                    && Objects.equals(getName(), other.getName())
                    && Objects.equals(getDesc(), other.getDesc())
                    && Objects.equals(getDetail(), other.getDetail());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields equals compares, so equal objects get equal hash codes; null
        // fields are allowed.
        return Objects.hash(getType(), getName(), getDesc(), getDetail());
    }

    @Override
    public String toString() {
        return "TriggerInfo{" +
                "type='" + type + '\'' +
                ", name='" + name + '\'' +
                ", desc='" + desc + '\'' +
                ", detail='" + detail + '\'' +
                '}';
    }
}
