/*
 * Carries one spoken name as a parcelable payload. The CREATOR rebuilds an instance through the
 * IParcel constructor, which reads the superclass data first and then the name, mirroring
 * writeToParcel; equality and hashing look at the name alone.
 */
package com.obbetia.ai.ourex.nlu.message.responese.dlp;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class DlpConnected extends Payload {

    public static final IParcelable.Creator<DlpConnected> CREATOR = new IParcelable.Creator<DlpConnected>() {
        @Override
        public DlpConnected createFromParcel(IParcel source) {
            return new DlpConnected(source);
        }

        @Override
        public DlpConnected[] newArray(int size) {
            return new DlpConnected[size];
        }
    };

    public DlpConnected() {
    }

    public DlpConnected(String speakName) {
        this.speakName = speakName;
    }

    /**
     * Must read in the same order writeToParcel writes: superclass part, then speakName.
     * Reordering either side shifts every later value.
     */
    public DlpConnected(IParcel in) {
        super(in);
        speakName = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(speakName);
    }

    private String speakName;

    public String getSpeakName() {
        return speakName;
    }

    public void setSpeakName(String speakName) {
        this.speakName = speakName;
    }

    /**
     * Only speakName is compared, so instances that differ only in data held by Payload are equal;
     * instanceof also lets a subclass instance match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DlpConnected)) return false;
        DlpConnected that = (DlpConnected) o;
        return getSpeakName() != null ? getSpeakName().equals(that.getSpeakName()) : that.getSpeakName() == null;
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0, matching equals, which treats two null names as equal.
        return getSpeakName() != null ? getSpeakName().hashCode() : 0;
    }

    @Override
    public String toString() {
        return "DlpConnected{" +
                "speakName='" + speakName + '\'' +
                '}';
    }
}
