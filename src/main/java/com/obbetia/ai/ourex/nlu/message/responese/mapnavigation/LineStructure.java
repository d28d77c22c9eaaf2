/*
 * Describes one route candidate: an id, a tactic, an arrival time, traffic and duration codes as
 * ints, and a nested DistanceStructure. Parceling writes the three strings, then the two ints,
 * then the nested distance, and the protected constructor reads them back in exactly that
 * sequence; because strings and ints share one stream, any reorder shifts every later field.
 * Equality and hashing cover all six fields and rely on DistanceStructure.equals for the distance.
 */
package com.obbetia.ai.ourex.nlu.message.responese.mapnavigation;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;
import java.util.Objects;

public class LineStructure implements Serializable, IParcelable {
    private static final long serialVersionUID = 1L;
    public static final Creator<LineStructure> CREATOR = new Creator<LineStructure>() {
        public LineStructure createFromParcel(IParcel in) {
            return new LineStructure(in);
        }

        public LineStructure[] newArray(int size) {
            return new LineStructure[size];
        }
    };

    /**
     * Reads in write order: the strings id, tactic and arrival time, then trafficCondition and
     * duration, then the nested distance, resolved with DistanceStructure's class loader.
     */
    protected LineStructure(IParcel in) {
        id = in.readString();
        navigationTactic = in.readString();
        arrivalTime = in.readString();
        trafficCondition = in.readInt();
        duration = in.readInt();
        distance = in.readParcelable(DistanceStructure.class.getClassLoader());
    }

    private String id;
    private String navigationTactic;
    private String arrivalTime;
    /**
     * Plain int with no range check in this class; a parcel or a setter can store any value,
     * negatives included.
     */
    private int trafficCondition;
    private int duration;
    private DistanceStructure distance;

    public LineStructure() {
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(navigationTactic);
        dest.writeString(arrivalTime);
        dest.writeInt(trafficCondition);
        dest.writeInt(duration);
        // The nested distance goes last and is written with the same flags passed to this method.
        dest.writeParcelable(distance, flags);
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNavigationTactic() {
        return this.navigationTactic;
    }

    public void setNavigationTactic(String navigationTactic) {
        this.navigationTactic = navigationTactic;
    }

    public String getArrivalTime() {
        return this.arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public int getTrafficCondition() {
        return this.trafficCondition;
    }

    public void setTrafficCondition(int trafficCondition) {
        this.trafficCondition = trafficCondition;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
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
        LineStructure lineArray = (LineStructure) o;
        // Ints are compared with ==, the other fields with Objects.equals, and the distance
        // through DistanceStructure.equals, so two lines holding separately built but equal
        // distances still match.
        return trafficCondition == lineArray.trafficCondition && duration == lineArray.duration && Objects.equals(id, lineArray.id) && Objects.equals(navigationTactic, lineArray.navigationTactic) && Objects.equals(arrivalTime, lineArray.arrivalTime) && Objects.equals(distance, lineArray.distance);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal lines always produce the same
        // hash.
        return Objects.hash(id, navigationTactic, arrivalTime, trafficCondition, duration, distance);
    }

    @Override
    public String toString() {
        return "LineStructure{" +
                "id='" + id + '\'' +
                ", navigationTactic='" + navigationTactic + '\'' +
                ", arrivalTime='" + arrivalTime + '\'' +
                ", trafficCondition=" + trafficCondition +
                ", duration=" + duration +
                ", distance=" + distance +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
