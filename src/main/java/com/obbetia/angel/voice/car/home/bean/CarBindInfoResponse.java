/*
 * Holds a car binding result (status, brand, model and a notice text) and carries it across
 * Android Parcels. The constructor reads fields in exactly the order writeToParcel writes them,
 * and CREATOR is the entry Android uses to rebuild instances.
 */
package com.obbetia.angel.voice.car.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CarBindInfoResponse implements Parcelable {

    /**
     * 判断汽车是否绑定的状态
     */
    // 绑定状态
    public static final int BIND_STATUS_BIND = 1;
    // 解绑状态
    public static final int BIND_STATUS_UNBIND = 0;
    /**
     * Expected to hold BIND_STATUS_BIND (1) or BIND_STATUS_UNBIND (0); nothing here rejects other
     * values.
     */
    public int bindStatus;// 是否绑定车辆
    public String brand; // 汽车品牌
    public String model; // 车型
    public String tts;// 状态对应的通知语

    @Override
    public String toString() {
        return "CarBindInfoResponse{" +
                "bindStatus='" + bindStatus + '\'' +
                ", brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                ", tts='" + tts + '\'' +
                '}';
    }

    /**
     * Protected, so code outside subclasses gets instances from CREATOR. The read order (int,
     * string, string, string) must stay in step with writeToParcel.
     */
    protected CarBindInfoResponse(Parcel in) {
        bindStatus = in.readInt();
        brand = in.readString();
        model = in.readString();
        tts = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bindStatus);
        dest.writeString(brand);
        dest.writeString(model);
        dest.writeString(tts);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CarBindInfoResponse> CREATOR = new Creator<CarBindInfoResponse>() {
        @Override
        public CarBindInfoResponse createFromParcel(Parcel in) {
            return new CarBindInfoResponse(in);
        }

        @Override
        public CarBindInfoResponse[] newArray(int size) {
            return new CarBindInfoResponse[size];
        }
    };
}
