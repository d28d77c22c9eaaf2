/*
 * Carries whether an unbind succeeded and passes it through Android Parcels, encoding the boolean
 * as one byte.
 */
package com.obbetia.angel.voice.car.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CarUnBindResponse implements Parcelable {
    public boolean unbindStatus;//是否解绑成功

    @Override
    public String toString() {
        return "CarUnBindResponse{" +
                "unbindStatus=" + unbindStatus +
                '}';
    }

    protected CarUnBindResponse(Parcel in) {
        // Any non-zero byte reads as true, so the 1 or 0 written by writeToParcel round-trips.
        unbindStatus = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (unbindStatus ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to size arrays, whose
     * slots start as null.
     */
    public static final Creator<CarUnBindResponse> CREATOR = new Creator<CarUnBindResponse>() {
        @Override
        public CarUnBindResponse createFromParcel(Parcel in) {
            return new CarUnBindResponse(in);
        }

        @Override
        public CarUnBindResponse[] newArray(int size) {
            return new CarUnBindResponse[size];
        }
    };
}
