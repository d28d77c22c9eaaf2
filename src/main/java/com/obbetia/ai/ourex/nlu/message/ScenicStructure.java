/*
 * Holds one scenic-spot result as a mutable bean: name, nested Address, coordinates, detail link,
 * distance text, description, rating, image and extra info. It can cross boundaries by Java
 * serialization or by the IParcel scheme. The protected parcel constructor reads fields in exactly
 * the order writeToParcel writes them, and CREATOR rebuilds instances through that constructor.
 * Address follows the same pattern and is written inside the outer parcel. equals and hashCode
 * both cover all eleven fields, so instances with the same content compare and hash alike.
 */
package com.obbetia.ai.ourex.nlu.message;

import com.obbetia.ai.ourex.nlu.message.responese.screencard.RenderCard.ImageStructure;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;

/**
 * 景点信息的结构体
 */
public class ScenicStructure implements Serializable, IParcelable {
    /**
     * Fixed at 1 so serialization does not derive a UID from the class shape; adding or removing
     * fields keeps the same UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 名字.
     */
    private String name;
    /**
     * 地址.
     */
    private Address address;

    /**
     * Kept as free text; nothing here parses or checks it, it is only parceled, compared and
     * printed like the other strings.
     */
    private String geoCoordinateSystem;
    /**
     * 经度.
     */
    private double longitude;
    /**
     * 纬度.
     */
    private double latitude;
    /**
     * 景点的 url 详情页.
     */
    private String url;
    /**
     * 距离查询的位置点.
     */
    private String distance;
    /**
     * 关于景点的详细介绍.
     */
    private String description;
    /**
     * 星级评分.
     */
    private double ratingValue;
    /**
     * Image对象的描述.
     */
    private ImageStructure imageUrl;
    /**
     * 景点的其他信息.
     */
    private String summaryInfo;

    /**
     * Leaves every reference field null and every double 0.0 until setters fill them.
     */
    public ScenicStructure() {
        //NOP
    }

    /**
     * Must read in the same order writeToParcel writes: name, address, coordinate system,
     * longitude, latitude, url, distance, description, rating, image, summary. Swapping any two
     * reads shifts every value after it into the wrong field.
     */
    protected ScenicStructure(IParcel parcel) {
        this.name = parcel.readString();
        // Nested parcelables are read with their own class's loader, so Address and ImageStructure
        // are rebuilt as those types.
        this.address = parcel.readParcelable(Address.class.getClassLoader());
        this.geoCoordinateSystem = parcel.readString();
        this.longitude = parcel.readDouble();
        this.latitude = parcel.readDouble();
        this.url = parcel.readString();
        this.distance = parcel.readString();
        this.description = parcel.readString();
        this.ratingValue = parcel.readDouble();
        this.imageUrl = parcel.readParcelable(ImageStructure.class.getClassLoader());
        this.summaryInfo = parcel.readString();
    }

    /**
     * Any field added here must also be read at the matching position in the parcel constructor.
     * Flags are passed on unchanged to the two nested parcelables.
     */
    @Override
    public void writeToParcel(IParcel parcel, int flags) {
        parcel.writeString(this.name);
        parcel.writeParcelable(this.address, flags);
        parcel.writeString(this.geoCoordinateSystem);
        parcel.writeDouble(this.longitude);
        parcel.writeDouble(this.latitude);
        parcel.writeString(this.url);
        parcel.writeString(this.distance);
        parcel.writeString(this.description);
        parcel.writeDouble(this.ratingValue);
        parcel.writeParcelable(this.imageUrl, flags);
        parcel.writeString(this.summaryInfo);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getGeoCoordinateSystem() {
        return geoCoordinateSystem;
    }

    public void setGeoCoordinateSystem(String geoCoordinateSystem) {
        this.geoCoordinateSystem = geoCoordinateSystem;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getRatingValue() {
        return ratingValue;
    }

    public void setRatingValue(double ratingValue) {
        this.ratingValue = ratingValue;
    }

    public ImageStructure getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(ImageStructure imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSummaryInfo() {
        return summaryInfo;
    }

    public void setSummaryInfo(String summaryInfo) {
        this.summaryInfo = summaryInfo;
    }

    /**
     * Uses instanceof rather than an exact class check, so a subclass instance with equal fields
     * compares equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof ScenicStructure)) {
            return false;
        }

        ScenicStructure scenic = (ScenicStructure) o;

        // Double.compare rather than == makes NaN equal to NaN and keeps 0.0 and -0.0 apart, which
        // matches the bit-pattern hashing in hashCode.
        if (Double.compare(scenic.getLongitude(), getLongitude()) != 0) {
            return false;
        }
        if (Double.compare(scenic.getLatitude(), getLatitude()) != 0) {
            return false;
        }
        if (Double.compare(scenic.getRatingValue(), getRatingValue()) != 0) {
            return false;
        }
        // Null-safe check: two nulls match, while null against a value fails; the same shape
        // repeats for each reference field.
        if (getName() != null ? !getName().equals(scenic.getName()) : scenic.getName() != null) {
            return false;
        }
        if (getAddress() != null ? !getAddress().equals(scenic.getAddress()) : scenic.getAddress() != null) {
            return false;
        }
        if (getGeoCoordinateSystem() != null ? !getGeoCoordinateSystem().equals(scenic.getGeoCoordinateSystem()) : scenic.getGeoCoordinateSystem() != null) {
            return false;
        }
        if (getUrl() != null ? !getUrl().equals(scenic.getUrl()) : scenic.getUrl() != null) {
            return false;
        }
        if (getDistance() != null ? !getDistance().equals(scenic.getDistance()) : scenic.getDistance() != null) {
            return false;
        }
        if (getDescription() != null ? !getDescription().equals(scenic.getDescription()) : scenic.getDescription() != null) {
            return false;
        }
        if (getImageUrl() != null ? !getImageUrl().equals(scenic.getImageUrl()) : scenic.getImageUrl() != null) {
            return false;
        }
        // The last field's result is returned directly instead of falling through to a final true.
        if (getSummaryInfo() != null) {
            return getSummaryInfo().equals(scenic.getSummaryInfo());
        } else {
            return scenic.getSummaryInfo() == null;
        }
    }

    /**
     * Chains fields with multiplier 31. Each double is folded by XOR-ing the high and low halves
     * of its bit pattern. For example, 0.0 has bits 0 and contributes 0. -0.0 has only the sign
     * bit set, folds to 0x80000000 and hashes differently, consistent with Double.compare in
     * equals.
     */
    @Override
    public int hashCode() {
        int result;
        long temp;
        result = getName() != null ? getName().hashCode() : 0;
        result = 31 * result + (getAddress() != null ? getAddress().hashCode() : 0);
        result = 31 * result + (getGeoCoordinateSystem() != null ? getGeoCoordinateSystem().hashCode() : 0);
        temp = Double.doubleToLongBits(getLongitude());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(getLatitude());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
        result = 31 * result + (getDistance() != null ? getDistance().hashCode() : 0);
        result = 31 * result + (getDescription() != null ? getDescription().hashCode() : 0);
        temp = Double.doubleToLongBits(getRatingValue());
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (getImageUrl() != null ? getImageUrl().hashCode() : 0);
        result = 31 * result + (getSummaryInfo() != null ? getSummaryInfo().hashCode() : 0);
        return result;
    }

    /**
     * Nested address and image print through their own toString; null fields print as "null".
     */
    @Override
    public String toString() {
        return "ScenicStructure{" +
                "name='" + name + '\'' +
                ", address=" + address +
                ", geoCoordinateSystem='" + geoCoordinateSystem + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", url='" + url + '\'' +
                ", distance='" + distance + '\'' +
                ", description='" + description + '\'' +
                ", ratingValue=" + ratingValue +
                ", imageUrl=" + imageUrl +
                ", summaryInfo='" + summaryInfo + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Factory that rebuilds instances via the protected parcel constructor; newArray only
     * allocates an empty typed array of the given size.
     */
    public static final IParcelable.Creator<ScenicStructure> CREATOR = new IParcelable.Creator<ScenicStructure>() {
        @Override
        public ScenicStructure createFromParcel(IParcel source) {
            return new ScenicStructure(source);
        }

        @Override
        public ScenicStructure[] newArray(int size) {
            return new ScenicStructure[size];
        }
    };

    /**
     * Nested address value with two strings, parceled as data then cityName, and compared and
     * hashed over both.
     */
    public final static class Address implements Serializable, IParcelable {
        private static final long serialVersionUID = 1L;
        private String data;
        private String cityName;

        public Address() {
        }

        /**
         * Reads data before cityName, mirroring writeToParcel; the order of these two reads must
         * not change.
         */
        public Address(IParcel parcel) {
            this.data = parcel.readString();
            this.cityName = parcel.readString();
        }

        @Override
        public void writeToParcel(IParcel parcel, int flags) {
            parcel.writeString(this.data);
            parcel.writeString(this.cityName);
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        /**
         * Null-safe comparison of both fields; two addresses with both fields null are equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Address)) {
                return false;
            }

            Address address = (Address) o;

            if (getData() != null ? !getData().equals(address.getData()) : address.getData() != null) {
                return false;
            }
            if (getCityName() != null) {
                return getCityName().equals(address.getCityName());
            } else {
                return address.getCityName() == null;
            }
        }

        /**
         * Example: data "a" (hash 97) and cityName null give 97 * 31 + 0 = 3007; both null give 0.
         */
        @Override
        public int hashCode() {
            int result = getData() != null ? getData().hashCode() : 0;
            result = 31 * result + (getCityName() != null ? getCityName().hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Address{" +
                    "data='" + data + '\'' +
                    ", cityName='" + cityName + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Rebuilds Address through the public parcel constructor, the path the outer
         * readParcelable call relies on.
         */
        public static final IParcelable.Creator<Address> CREATOR = new IParcelable.Creator<Address>() {
            @Override
            public Address createFromParcel(IParcel parcel) {
                return new Address(parcel);
            }

            @Override
            public Address[] newArray(int size) {
                return new Address[size];
            }
        };
    }
}
