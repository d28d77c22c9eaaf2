package com.obbetia.ai.ourex.util;

/**
 * A value that writes itself to an IParcel and is rebuilt from one through its CREATOR.
 */
public interface IParcelable {

    int describeContents();

    void writeToParcel(IParcel dest, int flags);

    interface Creator<T> {
        T createFromParcel(IParcel source);

        T[] newArray(int size);
    }
}
