/*
 * Carries a channel switch by name, holding a channel name and a channel code on top of the
 * Payload data. The protected constructor, used by CREATOR, reads the Payload part and then name
 * and code in the order writeToParcel writes them. equals and hashCode consider only the name and
 * code and require the same runtime class. toString prints only these two fields.
 */
package com.obbetia.ai.ourex.nlu.message.responese.tvlive;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class SwitchChannelByName extends Payload implements IParcelable {
    private String channelName;// 频道名称
    private String channelCode;

    protected SwitchChannelByName(IParcel in) {
        super(in);
        channelName = in.readString();
        channelCode = in.readString();
    }

    public static final Creator<SwitchChannelByName> CREATOR = new Creator<SwitchChannelByName>() {
        @Override
        public SwitchChannelByName createFromParcel(IParcel in) {
            return new SwitchChannelByName(in);
        }

        @Override
        public SwitchChannelByName[] newArray(int size) {
            return new SwitchChannelByName[size];
        }
    };

    @Override
    public int describeContents() {
        // Defers to Payload, so this class reports whatever Payload reports.
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        // The Payload part must come before name and code to match the reading constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(channelName);
        dest.writeString(channelCode);
    }

    public SwitchChannelByName() {
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    @Override
    public String toString() {
        return "SwitchChannelByName{" +
                "channelName='" + channelName + '\'' +
                ", channelCode='" + channelCode + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SwitchChannelByName that = (SwitchChannelByName) o;

        if (channelName != null ? !channelName.equals(that.channelName) : that.channelName != null)
            return false;
        return channelCode != null ? channelCode.equals(that.channelCode) : that.channelCode == null;
    }

    @Override
    public int hashCode() {
        int result = channelName != null ? channelName.hashCode() : 0;
        // For a name whose hash is n and a null code, this gives 31*n + 0 = 31*n.
        result = 31 * result + (channelCode != null ? channelCode.hashCode() : 0);
        return result;
    }
}
