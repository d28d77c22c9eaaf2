/*
 * Holds a confidence float, an integer value, a VoiceprintUser and a dialog request id, and
 * converts them to and from an IParcel. writeToParcel and the IParcel constructor handle the
 * fields in the same order: float, int, parcelable, string. CREATOR rebuilds instances through
 * that constructor. equals and hashCode both use all four fields.
 */
package com.obbetia.ai.ourex;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;
import com.obbetia.ai.ourex.voiceprint.VoiceprintUser;

import java.util.Objects;

public class VoicePrint implements IParcelable {


    /**
     * Rebuilds instances through the IParcel constructor; newArray returns an array of the
     * requested size whose entries are all null.
     */
    public static final Creator<VoicePrint> CREATOR = new Creator<VoicePrint>() {
        @Override
        public VoicePrint createFromParcel(IParcel source) {
            return new VoicePrint(source);
        }

        @Override
        public VoicePrint[] newArray(int size) {
            return new VoicePrint[size];
        }
    };

    private float confidence;
    private int value;
    private VoiceprintUser voiceprintUser;
    private String dialogRequestId;

    /**
     * Leaves confidence and value at 0 and both references null.
     */
    public VoicePrint() {

    }

    /**
     * Confidence and value keep their default of 0.
     */
    public VoicePrint(VoiceprintUser voiceprintUser, String dialogRequestId) {
        this.voiceprintUser = voiceprintUser;
        this.dialogRequestId = dialogRequestId;
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; the user is read with
     * VoiceprintUser's class loader.
     */
    public VoicePrint(IParcel in) {
        this.confidence = in.readFloat();
        this.value = in.readInt();
        this.voiceprintUser = in.readParcelable(VoiceprintUser.class.getClassLoader());
        this.dialogRequestId = in.readString();
    }

    public float getConfidence() {
        return confidence;
    }

    public void setConfidence(float confidence) {
        this.confidence = confidence;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public VoiceprintUser getVoiceprintUser() {
        return voiceprintUser;
    }

    public void setVoiceprintUser(VoiceprintUser voiceprintUser) {
        this.voiceprintUser = voiceprintUser;
    }

    public String getDialogRequestId() {
        return dialogRequestId;
    }

    public void setDialogRequestId(String dialogRequestId) {
        this.dialogRequestId = dialogRequestId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VoicePrint that = (VoicePrint) o;
        // All four fields take part, matching hashCode, so equal objects produce equal hashes.
        return confidence == that.confidence &&
                value == that.value &&
                Objects.equals(voiceprintUser, that.voiceprintUser) &&
                Objects.equals(dialogRequestId, that.dialogRequestId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(confidence, value, voiceprintUser, dialogRequestId);
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        // Order float, int, parcelable, string; any change must be mirrored in the IParcel
        // constructor, or reading will misalign.
        dest.writeFloat(this.confidence);
        dest.writeInt(this.value);
        dest.writeParcelable(this.voiceprintUser, flags);
        dest.writeString(this.dialogRequestId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "VoicePrint{" +
                "confidence=" + confidence +
                ", value=" + value +
                ", voiceprintUser=" + voiceprintUser +
                ", dialogRequestId='" + dialogRequestId + '\'' +
                '}';
    }
}
