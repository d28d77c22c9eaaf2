/*
 * Carries a distance as two strings, a display text and a value, both kept as strings rather than
 * numbers. The paired writeToParcel and protected constructor move it through an IParcel, and both
 * must handle text then value in the same order; it is also Serializable. LineStructure and
 * PoiStructure embed it, and their equals and hashCode defer to the ones here.
 */
package com.obbetia.ai.ourex.nlu.message.responese.mapnavigation;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;
import java.util.Objects;

public class DistanceStructure implements Serializable, IParcelable {
    private static final long serialVersionUID = 1L;
    public static final Creator<DistanceStructure> CREATOR = new Creator<DistanceStructure>() {
        public DistanceStructure createFromParcel(IParcel in) {
            return new DistanceStructure(in);
        }

        public DistanceStructure[] newArray(int size) {
            return new DistanceStructure[size];
        }
    };

    /**
     * Rebuilds an instance from a parcel; since both fields are strings, swapping these two reads
     * would fail silently by exchanging text and value.
     */
    protected DistanceStructure(IParcel in) {
        text = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(value);
    }

    private String text;
    private String value;

    public DistanceStructure() {
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Compares text and value with Objects.equals, so fields that are null on both sides count as
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DistanceStructure distance = (DistanceStructure) o;
        return Objects.equals(text, distance.text) && Objects.equals(value, distance.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, value);
    }

    @Override
    public String toString() {
        return "DistanceStructure{" +
                "text='" + text + '\'' +
                ", value='" + value + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
