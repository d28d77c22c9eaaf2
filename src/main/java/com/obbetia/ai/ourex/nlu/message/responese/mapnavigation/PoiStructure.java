/*
 * Describes one point of interest: an id, type, title and name, a selected flag, a nested
 * AddressStructure, a coordinate system label with longitude and latitude, and a nested
 * DistanceStructure. RenderNavigationLine uses it for the origin, the destination and each passing
 * point. Parceling writes ten values in a fixed sequence, including a byte for the flag, two
 * doubles and two nested parcelables, and the protected constructor reads them back in the same
 * sequence. equals and hashCode cover all ten fields and defer to the nested types for the address
 * and the distance.
 */
package com.obbetia.ai.ourex.nlu.message.responese.mapnavigation;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;
import java.util.Objects;

public class PoiStructure implements Serializable, IParcelable {
    private static final long serialVersionUID = 1L;
    public static final Creator<PoiStructure> CREATOR = new Creator<PoiStructure>() {
        public PoiStructure createFromParcel(IParcel in) {
            return new PoiStructure(in);
        }

        public PoiStructure[] newArray(int size) {
            return new PoiStructure[size];
        }
    };

    protected PoiStructure(IParcel in) {
        id = in.readString();
        type = in.readString();
        // The flag travels as one byte, and only 1 reads back as true, so a stray 2 or 255 in the
        // stream becomes false.
        selected = in.readByte() == 1;
        title = in.readString();
        name = in.readString();
        // Each nested object is read with its own class's loader: the address here and the
        // distance at the end.
        address = in.readParcelable(AddressStructure.class.getClassLoader());
        geoCoordinateSystem = in.readString();
        // Longitude is read before latitude, mirroring the write order; both are doubles, so
        // swapping them would not fail but would transpose the coordinates.
        longitude = in.readDouble();
        latitude = in.readDouble();
        distance = in.readParcelable(DistanceStructure.class.getClassLoader());
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        // Encodes true as 1 and false as 0, the only two values the constructor's == 1 test
        // expects.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(title);
        dest.writeString(name);
        dest.writeParcelable(address, flags);
        dest.writeString(geoCoordinateSystem);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeParcelable(distance, flags);
    }

    private String id;
    private String type;
    private boolean selected;
    private String title;
    private String name;
    private AddressStructure address;
    private String geoCoordinateSystem;
    /**
     * Longitude and latitude are stored as given, with no range check.
     */
    private double longitude;
    private double latitude;
    private DistanceStructure distance;

    /**
     * Leaves every field at its default: null references, false for the flag, and 0.0 for both
     * coordinates.
     */
    public PoiStructure() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGeoCoordinateSystem() {
        return this.geoCoordinateSystem;
    }

    public void setGeoCoordinateSystem(String geoCoordinateSystem) {
        this.geoCoordinateSystem = geoCoordinateSystem;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public AddressStructure getAddress() {
        return this.address;
    }

    public void setAddress(AddressStructure address) {
        this.address = address;
    }

    public DistanceStructure getDistance() {
        return this.distance;
    }

    public void setDistance(DistanceStructure distance) {
        this.distance = distance;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PoiStructure poi = (PoiStructure) o;
        // Double.compare is used instead of ==, so two NaN coordinates count as equal while 0.0
        // and -0.0 do not, which matches how the boxed Doubles in hashCode behave.
        return selected == poi.selected && Double.compare(poi.longitude, longitude) == 0 && Double.compare(poi.latitude, latitude) == 0 && Objects.equals(id, poi.id) && Objects.equals(type, poi.type) && Objects.equals(title, poi.title) && Objects.equals(name, poi.name) && Objects.equals(address, poi.address) && Objects.equals(geoCoordinateSystem, poi.geoCoordinateSystem) && Objects.equals(distance, poi.distance);
    }

    @Override
    public int hashCode() {
        // Boxes the doubles and the flag, so any two objects that equals accepts produce the same
        // hash.
        return Objects.hash(id, type, selected, title, name, address, geoCoordinateSystem, longitude, latitude, distance);
    }

    @Override
    public String toString() {
        return "PoiStructure{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", selected=" + selected +
                ", title='" + title + '\'' +
                ", name='" + name + '\'' +
                ", address=" + address +
                ", geoCoordinateSystem='" + geoCoordinateSystem + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", distance=" + distance +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
