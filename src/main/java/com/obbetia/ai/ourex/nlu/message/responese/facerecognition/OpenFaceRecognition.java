/*
 * Payload carrying one face string. The CREATOR forwards to the protected IParcel constructor,
 * which reads the Payload part first and then face, mirroring writeToParcel; describeContents
 * defers to Payload. Equality and hashing use face only.
 */
package com.obbetia.ai.ourex.nlu.message.responese.facerecognition;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * 人脸识别打开
 */
public class OpenFaceRecognition extends Payload implements IParcelable {

    public static final Creator<OpenFaceRecognition> CREATOR = new Creator<OpenFaceRecognition>() {
        @Override
        public OpenFaceRecognition createFromParcel(IParcel source) {
            return new OpenFaceRecognition(source);
        }

        @Override
        public OpenFaceRecognition[] newArray(int size) {
            return new OpenFaceRecognition[size];
        }
    };


    public OpenFaceRecognition() {
    }

    /**
     * Read order has to track writeToParcel: a new field must be added at the same position on
     * both sides.
     */
    protected OpenFaceRecognition(IParcel in) {
        super(in);
        face = in.readString();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(face);
    }


    private String face;

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match is required, and data held by Payload is not compared.
        if (o == null || getClass() != o.getClass()) return false;

        OpenFaceRecognition that = (OpenFaceRecognition) o;

        return face != null ? face.equals(that.face) : that.face == null;
    }

    @Override
    public int hashCode() {
        // A null face hashes to 0, in step with equals.
        return face != null ? face.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "OpenFaceRecognition{" +
                "face='" + face + '\'' +
                '}';
    }
}
