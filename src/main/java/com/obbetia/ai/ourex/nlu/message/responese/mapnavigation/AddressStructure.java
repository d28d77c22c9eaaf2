/*
 * Holds an address as two strings, a text and a city name, and moves it through either Java
 * serialization or an IParcel. The CREATOR rebuilds an instance by calling the protected
 * constructor, which reads the two strings in the same order writeToParcel writes them, so those
 * two methods must change together. Equality and hashing use both fields, so two instances with
 * the same text and city match even when either field is null on both sides.
 */
package com.obbetia.ai.ourex.nlu.message.responese.mapnavigation;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;
import java.util.Objects;

public class AddressStructure implements Serializable, IParcelable {
    private static final long serialVersionUID = 1L;
    /**
     * Factory that rebuilds instances from an IParcel; newArray only allocates the array, leaving
     * each slot null.
     */
    public static final Creator<AddressStructure> CREATOR = new Creator<AddressStructure>() {
        public AddressStructure createFromParcel(IParcel in) {
            return new AddressStructure(in);
        }

        public AddressStructure[] newArray(int size) {
            return new AddressStructure[size];
        }
    };

    /**
     * Reads text first, then cityName, matching the write order in writeToParcel.
     */
    protected AddressStructure(IParcel in) {
        text = in.readString();
        cityName = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(cityName);
    }

    private String text;
    private String cityName;

    public AddressStructure() {
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCityName() {
        return this.cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AddressStructure address = (AddressStructure) o;
        return Objects.equals(text, address.text) && Objects.equals(cityName, address.cityName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, cityName);
    }

    @Override
    public String toString() {
        return "Address{" +
                "text='" + text + '\'' +
                ", cityName='" + cityName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
