/*
 * Wraps a single scenesInfo string as a parcelable payload; the base Payload data is written and
 * read before the string, and CREATOR rebuilds instances through the protected parcel constructor.
 */
package com.obbetia.ai.ourex.nlu.message.responese.scenesinfo;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class ScenePayload extends Payload implements IParcelable {
    private String scenesInfo;

    public ScenePayload() {
        super();
    }

    /**
     * Protected, so outside code rebuilds instances through CREATOR; the read order must match
     * writeToParcel.
     */
    protected ScenePayload(IParcel in) {
        super(in);
        scenesInfo = in.readString();
    }

    /**
     * Delegates to Payload, so this class adds no content flags of its own.
     */
    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(scenesInfo);
    }

    public static final Creator<ScenePayload> CREATOR = new Creator<ScenePayload>() {
        @Override
        public ScenePayload createFromParcel(IParcel in) {
            return new ScenePayload(in);
        }

        @Override
        public ScenePayload[] newArray(int size) {
            return new ScenePayload[size];
        }
    };

    public String getScenesInfo() {
        return scenesInfo;
    }

    public void setScenesInfo(String scenesInfo) {
        this.scenesInfo = scenesInfo;
    }

    @Override
    public String toString() {
        return "ScenePayload{" +
                "scenesInfo='" + scenesInfo + '\'' +
                '}';
    }
}
