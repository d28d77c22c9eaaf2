/*
 * Describes a garbage-sorting query (intent, item class name, actor, garbage type and city) as a
 * Payload that can be written to and rebuilt from an IParcel. writeToParcel writes the parent's
 * data and then the five strings; the protected IParcel constructor, reached through CREATOR,
 * reads them back in the same order. No equals or hashCode is declared here, so comparison follows
 * whatever the parent class provides.
 */
package com.obbetia.ai.ourex.nlu.message.responese.garbage;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class GarbageQuery extends Payload implements IParcelable {

    /**
     * Reports whatever the parent reports.
     */
    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(intent);
        parcel.writeString(garbageClassName);
        parcel.writeString(actor);
        parcel.writeString(garbageType);
        parcel.writeString(city);
    }

    /**
     * Gives outside code a way to rebuild instances even though the IParcel constructor is
     * protected.
     */
    public static final Creator<GarbageQuery> CREATOR = new Creator<GarbageQuery>() {
        @Override
        public GarbageQuery createFromParcel(IParcel parcel) {
            return new GarbageQuery(parcel);
        }

        @Override
        public GarbageQuery[] newArray(int size) {
            return new GarbageQuery[size];
        }
    };

    /**
     * All five fields start as null.
     */
    public GarbageQuery() {
        super();
    }

    /**
     * Protected, so code outside the package and its subclasses goes through CREATOR; the reads
     * must follow the write order in writeToParcel.
     */
    protected GarbageQuery(IParcel parcel) {
        super(parcel);
        this.intent = parcel.readString();
        this.garbageClassName = parcel.readString();
        this.actor = parcel.readString();
        this.garbageType = parcel.readString();
        this.city = parcel.readString();
    }

    private String intent;
    private String garbageClassName;
    private String actor;
    private String garbageType;
    private String city;

    public String getIntent() {
        return this.intent;
    }

    public void setIntent(String value) {
        this.intent = value;
    }

    public String getGarbageClassName() {
        return this.garbageClassName;
    }

    public void setGarbageClassName(String value) {
        this.garbageClassName = value;
    }

    public String getActor() {
        return this.actor;
    }

    public void setActor(String value) {
        this.actor = value;
    }

    public String getGarbageType() {
        return this.garbageType;
    }

    public void setGarbageType(String value) {
        this.garbageType = value;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String value) {
        this.city = value;
    }

    /**
     * Debug text listing all five fields; nulls print as null.
     */
    @Override
    public String toString() {
        return "GarbageQuery{" +
                "intent='" + intent + '\'' +
                ", garbageClassName='" + garbageClassName + '\'' +
                ", actor='" + actor + '\'' +
                ", garbageType='" + garbageType + '\'' +
                ", city='" + city + '\'' +
                '}';
    }
}
