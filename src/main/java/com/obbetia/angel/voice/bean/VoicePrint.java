/*
 * Wraps one voiceprint user together with a map of extra parameters. writeToParcel writes only the
 * user, so params is not carried through a Parcel. An instance rebuilt from a parcel starts with
 * an empty map. putParams adds to the map one key at a time, and getParams returns that same map
 * object, so changes made through it show up here.
 */
package com.obbetia.angel.voice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class VoicePrint implements Parcelable {
    private VoicePrintUser mUser;

    /**
     * Initialised at construction, including for parcel-built instances, so it is never null.
     */
    private HashMap<String,Object> params = new HashMap<> ();

    public VoicePrint() {
    }

    protected VoicePrint(Parcel in) {
        // Uses VoicePrintUser's class loader to resolve the class name that writeParcelable
        // recorded. A user written as null reads back as null.
        mUser = in.readParcelable (VoicePrintUser.class.getClassLoader ());
    }

    public static final Creator<VoicePrint> CREATOR = new Creator<VoicePrint> () {
        @Override
        public VoicePrint createFromParcel(Parcel in) {
            return new VoicePrint (in);
        }

        @Override
        public VoicePrint[] newArray(int size) {
            return new VoicePrint[size];
        }
    };

    public VoicePrintUser getmUser() {
        return mUser;
    }

    public void setmUser(VoicePrintUser mUser) {
        this.mUser = mUser;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    /**
     * Putting an existing key replaces its earlier value.
     */
    public void putParams(String key,Object value) {
        this.params.put (key,value);
    }

    @Override
    public String toString() {
        return "VoicePrint{" +
                "mUser=" + mUser +
                ", params=" + params +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Records the user's class name and then its own fields. The Parcel constructor reads them
        // back with readParcelable.
        dest.writeParcelable (mUser, flags);
    }
}
