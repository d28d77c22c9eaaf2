/*
 * Plain mutable record of a microphone's id, version name, version code, type and channel. It has
 * no parcelling and no validation. The two-argument constructor fills only the version name and
 * type. equals and hashCode compare all five fields, so two objects are interchangeable in sets or
 * maps only when every field matches, including the defaults of 0 and null.
 */
package com.obbetia.angel.voice.bean.online;

import java.util.Objects;

public class MicInfo {

    private int micId;
    private String micVerName;
    private int micVerCode;
    private String micType;
    private String micChannel;

    public MicInfo() {
    }

    /**
     * Goes through the setters; micId and micVerCode stay 0 and micChannel stays null.
     */
    public MicInfo(String micVerName, String micType) {
        setMicVerName(micVerName);
        setMicType(micType);
    }

    public int getMicId() {
        return micId;
    }

    public void setMicId(int micId) {
        this.micId = micId;
    }

    public String getMicVerName() {
        return micVerName;
    }

    public void setMicVerName(String micVerName) {
        this.micVerName = micVerName;
    }

    public int getMicVerCode() {
        return micVerCode;
    }

    public void setMicVerCode(int micVerCode) {
        this.micVerCode = micVerCode;
    }

    public String getMicType() {
        return micType;
    }

    public void setMicType(String micType) {
        this.micType = micType;
    }

    public String getMicChannel() {
        return micChannel;
    }

    public void setMicChannel(String micChannel) {
        this.micChannel = micChannel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MicInfo micInfo = (MicInfo) o;
        // The int fields are compared first, and Objects.equals lets null strings match each
        // other.
        return micId == micInfo.micId &&
                micVerCode == micInfo.micVerCode &&
                Objects.equals(micVerName, micInfo.micVerName) &&
                Objects.equals(micType, micInfo.micType) &&
                Objects.equals(micChannel, micInfo.micChannel);
    }

    /**
     * Covers the same five fields as equals; keep the two methods in step.
     */
    @Override
    public int hashCode() {
        return Objects.hash(micId, micVerName, micVerCode, micType, micChannel);
    }

    @Override
    public String toString() {
        return "MicInfo{" +
                "micId=" + micId +
                ", micVerName='" + micVerName + '\'' +
                ", micVerCode='" + micVerCode + '\'' +
                ", micType='" + micType + '\'' +
                ", micChannel='" + micChannel + '\'' +
                '}';
    }
}
