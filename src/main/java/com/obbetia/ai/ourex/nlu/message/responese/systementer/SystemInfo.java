/*
 * Carries a single string as a message payload that can be written to and rebuilt from an IParcel.
 * writeToParcel and the protected parcel constructor, reached through CREATOR, both handle the
 * Payload part of the stream first and then the one string, so their read and write orders must
 * stay matched. Equality and hashing look only at the string.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systementer;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class SystemInfo extends Payload implements IParcelable {

    private String systeminfo;

    public SystemInfo() {
    }

    protected SystemInfo(IParcel in) {
        super(in);
        this.systeminfo = in.readString();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.systeminfo);
    }

    /**
     * Factory that rebuilds instances from a parcel through the protected constructor; newArray
     * only allocates a null-filled array of the given size.
     */
    public static final Creator<SystemInfo> CREATOR = new Creator<SystemInfo>() {

        @Override
        public SystemInfo createFromParcel(IParcel in) {
            return new SystemInfo(in);
        }

        @Override
        public SystemInfo[] newArray(int size) {
            return new SystemInfo[size];
        }
    };

    public String getSysteminfo() {
        return systeminfo;
    }

    public void setSysteminfo(String systeminfo) {
        this.systeminfo = systeminfo;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // instanceof lets a subclass instance compare equal when its string matches; null fails
        // this check, and Payload fields are never compared.
        if (!(obj instanceof SystemInfo)) {
            return false;
        }
        SystemInfo systemInfo = (SystemInfo) obj;
        return this.getSysteminfo() != null
                ? this.getSysteminfo().equals(systemInfo.getSysteminfo())
                : systemInfo.getSysteminfo() == null;
    }

    @Override
    public int hashCode() {
        return getSysteminfo() != null ? getSysteminfo().hashCode() : 0;
    }

    @Override
    public String toString() {
        return "SystemInfo{" + "systeminfo='" + systeminfo + '\'' + '}';
    }
}
