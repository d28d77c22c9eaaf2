/*
 * Wraps one Serializable value so it can be written to and read from a Parcel, with CREATOR
 * rebuilding a Bucket on the receiving side.
 */
package com.obbetia.angel.voice.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Carries one serializable object (a directive) across the voice service's binder to
 * IVoiceCallback.onDirective.
 */
public class Bucket implements Parcelable {
    private final Serializable goods;

    /**
     * Private, so outside code builds a Bucket with with().
     */
    private Bucket(Serializable goods) {
        this.goods = goods;
    }

    public static Bucket with(Serializable goods) {
        return new Bucket(goods);
    }

    public Serializable getGoods() {
        return goods;
    }

    /**
     * Reads back the single value writeToParcel wrote, as a newly deserialized object.
     */
    protected Bucket(Parcel in) {
        goods = in.readSerializable();
    }

    public static final Creator<Bucket> CREATOR = new Creator<Bucket>() {
        @Override
        public Bucket createFromParcel(Parcel in) {
            return new Bucket(in);
        }

        @Override
        public Bucket[] newArray(int size) {
            return new Bucket[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A value that cannot be serialized makes this throw.
        dest.writeSerializable(goods);
    }
}
