/*
 * Profile of one voiceprint user: an id, a nickname, an age and a gender. It travels as a
 * Parcelable, alone or nested inside VoicePrint. The parcel layout is fixed at three strings and
 * one int, in this order: id, nickname, age, gender. The Parcel constructor and writeToParcel must
 * keep that order. All fields have plain getters and setters with no checks. toString prints every
 * field for logging.
 */
package com.obbetia.angel.voice.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VoicePrintUser implements Parcelable {
    private String voiceprintId;

    private String nickName;

    /**
     * 用户年龄
     */
    private int age;

    /**
     * 用户性别
     */
    private String gender;

    public VoicePrintUser() {
    }

    /**
     * Reads string, string, int, string to mirror writeToParcel. Reading age anywhere else would
     * misread both the int and the strings around it.
     */
    protected VoicePrintUser(Parcel in) {
        voiceprintId = in.readString ();
        nickName = in.readString ();
        age = in.readInt ();
        gender = in.readString ();
    }

    public static final Creator<VoicePrintUser> CREATOR = new Creator<VoicePrintUser> () {
        @Override
        public VoicePrintUser createFromParcel(Parcel in) {
            return new VoicePrintUser (in);
        }

        @Override
        public VoicePrintUser[] newArray(int size) {
            return new VoicePrintUser[size];
        }
    };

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
        return "VoicePrintUser{" +
                "voiceprintId='" + voiceprintId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", age=" + age +
                ", gender='" + gender + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString (voiceprintId);
        dest.writeString (nickName);
        // Age sits between the two string pairs. Keep this position matched in the Parcel
        // constructor.
        dest.writeInt (age);
        dest.writeString (gender);
    }
}
