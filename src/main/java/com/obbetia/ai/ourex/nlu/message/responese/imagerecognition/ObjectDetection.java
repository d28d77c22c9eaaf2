/*
 * Reports where a detected object sits in the picture, stored as a single string after the Payload
 * part. The position is never parsed or checked here. It travels through the parcel as given and
 * comes back out of getImagePosition unchanged. Reading and writing handle the base part first,
 * then the string, and must keep that order.
 */
package com.obbetia.ai.ourex.nlu.message.responese.imagerecognition;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;
import java.util.Objects;

/**
 * ImageRecognition.ObjectDetection: where the detected object is in the picture.
 */
public class ObjectDetection extends Payload {
    public static final IParcelable.Creator<ObjectDetection> CREATOR = new IParcelable.Creator<ObjectDetection>() {
        @Override
        public ObjectDetection createFromParcel(IParcel in) {
            return new ObjectDetection(in);
        }

        @Override
        public ObjectDetection[] newArray(int size) {
            return new ObjectDetection[size];
        }
    };

    /**
     * Stays null until set when the object is built with the no-argument constructor; toString
     * then prints 'null'.
     */
    private String imagePosition;

    public ObjectDetection() {
    }

    /**
     * Reads the string after the base part, the same position writeToParcel uses.
     */
    protected ObjectDetection(IParcel in) {
        super(in);
        imagePosition = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(imagePosition);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    public String getImagePosition() {
        return imagePosition;
    }

    public void setImagePosition(String imagePosition) {
        this.imagePosition = imagePosition;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        ObjectDetection that = (ObjectDetection) o;
        // Compared null-safely, so two detections with no position are equal when their base parts
        // match.
        return Objects.equals(imagePosition, that.imagePosition);
    }

    @Override
    public int hashCode() {
        // Uses the same inputs as equals, so equal detections share a hash.
        return Objects.hash(super.hashCode(), imagePosition);
    }

    @Override
    public String toString() {
        return "ObjectDetection{" +
                "imagePosition='" + imagePosition + '\'' + '}' + " " + super.toString();
    }
}
