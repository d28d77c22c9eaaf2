/*
 * Carries a channel switch by number, holding the number as a string after the Payload data.
 * CREATOR rebuilds it from an IParcel by reading the Payload part and then the number, the same
 * order writeToParcel uses. Equality, hashing and toString look only at the number.
 */
package com.obbetia.ai.ourex.nlu.message.responese.tvlive;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class SwitchChannelByNumber extends Payload implements IParcelable {
    /**
     * Kept as a String, so text such as leading zeros survives unchanged rather than being parsed
     * to an integer.
     */
    private String channelNumber;// 频道号码

    protected SwitchChannelByNumber(IParcel in) {
        super(in);
        channelNumber = in.readString();
    }

    public static final Creator<SwitchChannelByNumber> CREATOR = new Creator<SwitchChannelByNumber>() {
        @Override
        public SwitchChannelByNumber createFromParcel(IParcel in) {
            return new SwitchChannelByNumber(in);
        }

        @Override
        public SwitchChannelByNumber[] newArray(int size) {
            return new SwitchChannelByNumber[size];
        }
    };

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(channelNumber);
    }

    public SwitchChannelByNumber() {
    }

    public String getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SwitchChannelByNumber that = (SwitchChannelByNumber) o;

        return channelNumber != null ? channelNumber.equals(that.channelNumber) : that.channelNumber == null;
    }

    @Override
    public int hashCode() {
        // Equal to the number string's own hash, or 0 when it is null, so it agrees with equals.
        return channelNumber != null ? channelNumber.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "SwitchChannelByNumber{" +
                "channelNumber='" + channelNumber + '\'' +
                '}';
    }
}
