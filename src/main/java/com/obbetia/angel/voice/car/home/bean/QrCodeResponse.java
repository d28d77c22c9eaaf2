/*
 * Wraps the address of a QR code and sends it through Android Parcels as a single string, so
 * reading and writing each handle just the url field.
 */
package com.obbetia.angel.voice.car.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QrCodeResponse implements Parcelable {
    public String url;//二维码地址

    @Override
    public String toString() {
        return "QrCodeResponse{" +
                "url='" + url + '\'' +
                '}';
    }

    protected QrCodeResponse(Parcel in) {
        // readString returns null when null was written, so url can be null after unparceling.
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QrCodeResponse> CREATOR = new Creator<QrCodeResponse>() {
        @Override
        public QrCodeResponse createFromParcel(Parcel in) {
            return new QrCodeResponse(in);
        }

        @Override
        public QrCodeResponse[] newArray(int size) {
            return new QrCodeResponse[size];
        }
    };
}
