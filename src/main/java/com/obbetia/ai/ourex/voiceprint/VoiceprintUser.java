/*
 * A speaker record that can travel through an IParcel. writeToParcel writes its four fields in a
 * fixed order. CREATOR rebuilds the record by passing the parcel to the IParcel constructor, which
 * reads the fields back in that same order. The getters, setters and toString only expose the
 * fields and check nothing.
 */
package com.obbetia.ai.ourex.voiceprint;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * A registered speaker: id, nick name, age and gender.
 */
public class VoiceprintUser implements IParcelable {
    /**
     * CREATOR is the static entry point a reader of IParcelables uses. Its createFromParcel only
     * delegates to the parcel constructor.
     */
    public static final Creator<VoiceprintUser> CREATOR = new Creator<VoiceprintUser>() {
        @Override
        public VoiceprintUser createFromParcel(IParcel source) {
            return new VoiceprintUser(source);
        }

        @Override
        public VoiceprintUser[] newArray(int size) {
            // The array holds only nulls at the requested size, for a caller that fills it in
            // itself.
            return new VoiceprintUser[size];
        }
    };

    private String voiceprintId;
    private String nickName;
    /**
     * Age is 0 when never set, and that 0 is what gets written.
     */
    private int age;
    private String gender;

    public VoiceprintUser() {
    }

    public VoiceprintUser(String voiceprintId) {
        this.voiceprintId = voiceprintId;
    }

    /**
     * Reads in the order writeToParcel writes: voiceprintId, nickName, age, gender.
     */
    public VoiceprintUser(IParcel in) {
        voiceprintId = in.readString();
        nickName = in.readString();
        age = in.readInt();
        gender = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        // This order must match the constructor's read order. A field added here without the same
        // change there shifts every later read: age would then be read from a string slot.
        dest.writeString(voiceprintId);
        dest.writeString(nickName);
        dest.writeInt(age);
        dest.writeString(gender);
    }

    @Override
    public int describeContents() {
        // 0 flags no special contents.
        return 0;
    }

    public String getVoiceprintId() {
        return voiceprintId;
    }

    public void setVoiceprintId(String voiceprintId) {
        this.voiceprintId = voiceprintId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    @Override
    public String toString() {
        return "VoiceprintUser{voiceprintId='" + voiceprintId + "', nickName='" + nickName
                + "', age=" + age + ", gender='" + gender + "'}";
    }
}
