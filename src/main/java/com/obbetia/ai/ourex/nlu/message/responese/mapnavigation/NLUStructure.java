/*
 * Records the parsed navigation request: an action, an origin, lists of destinations and passing
 * points as strings, travel and route preferences, an arrival time, a radius, a road name, a
 * direction and an int navigation value. It travels inside RenderNavigationLine as its nlu field
 * and is also Serializable. writeToParcel and the protected constructor walk the same thirteen
 * fields in the same sequence, mixing strings, string lists and ints, so a field added or moved in
 * one must be added or moved at the same place in the other. equals and hashCode both use all
 * thirteen fields.
 */
package com.obbetia.ai.ourex.nlu.message.responese.mapnavigation;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class NLUStructure implements Serializable, IParcelable {
    private static final long serialVersionUID = 1L;
    public static final Creator<NLUStructure> CREATOR = new Creator<NLUStructure>() {
        public NLUStructure createFromParcel(IParcel in) {
            return new NLUStructure(in);
        }

        public NLUStructure[] newArray(int size) {
            return new NLUStructure[size];
        }
    };

    /**
     * Each read here matches the write at the same position in writeToParcel; for example, radius
     * is the tenth value and must stay after arrivalTime and before roadName on both sides.
     */
    protected NLUStructure(IParcel in) {
        action = in.readString();
        origin = in.readString();
        // Rebuilds the two string lists from what writeStringList produced, destinations first and
        // passingPoints second.
        destinations = in.createStringArrayList();
        passingPoints = in.createStringArrayList();
        travelMode = in.readString();
        routeChoice = in.readString();
        preferHighway = in.readString();
        highwayFee = in.readString();
        arrivalTime = in.readString();
        radius = in.readInt();
        roadName = in.readString();
        direction = in.readString();
        navigation = in.readInt();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        dest.writeString(action);
        dest.writeString(origin);
        // Writes the lists with writeStringList so the reading side can rebuild them with
        // createStringArrayList.
        dest.writeStringList(destinations);
        dest.writeStringList(passingPoints);
        dest.writeString(travelMode);
        dest.writeString(routeChoice);
        dest.writeString(preferHighway);
        dest.writeString(highwayFee);
        dest.writeString(arrivalTime);
        dest.writeInt(radius);
        dest.writeString(roadName);
        dest.writeString(direction);
        dest.writeInt(navigation);
    }

    private String action;
    private String origin;
    /**
     * The getter and setter pass this list reference straight through, so a caller who changes the
     * list afterwards changes this object's equals and hashCode results.
     */
    private List<String> destinations;
    private List<String> passingPoints;
    private String travelMode;
    private String routeChoice;
    private String preferHighway;
    private String highwayFee;
    private String arrivalTime;
    /**
     * Stored as a bare int; this class enforces no unit or bounds.
     */
    private int radius;
    private String roadName;
    private String direction;
    private int navigation;

    /**
     * Leaves the lists and strings null and both ints 0 until the setters run.
     */
    public NLUStructure() {
    }

    public String getAction() {
        return this.action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getOrigin() {
        return this.origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<String> getDestinations() {
        return this.destinations;
    }

    /**
     * Keeps the caller's list as given; no copy is taken and null is accepted.
     */
    public void setDestinations(List<String> destinations) {
        this.destinations = destinations;
    }

    public List<String> getPassingPoints() {
        return this.passingPoints;
    }

    public void setPassingPoints(List<String> passingPoints) {
        this.passingPoints = passingPoints;
    }

    public String getTravelMode() {
        return this.travelMode;
    }

    public void setTravelMode(String travelMode) {
        this.travelMode = travelMode;
    }

    public String getRouteChoice() {
        return this.routeChoice;
    }

    public void setRouteChoice(String routeChoice) {
        this.routeChoice = routeChoice;
    }

    public String getPreferHighway() {
        return this.preferHighway;
    }

    public void setPreferHighway(String preferHighway) {
        this.preferHighway = preferHighway;
    }

    public String getHighwayFee() {
        return this.highwayFee;
    }

    public void setHighwayFee(String highwayFee) {
        this.highwayFee = highwayFee;
    }

    public String getArrivalTime() {
        return this.arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public int getRadius() {
        return this.radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public String getRoadName() {
        return this.roadName;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public String getDirection() {
        return this.direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public int getNavigation() {
        return this.navigation;
    }

    public void setNavigation(int navigation) {
        this.navigation = navigation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NLUStructure that = (NLUStructure) o;
        // The lists compare with List.equals, so order matters: destinations [A, B] and [B, A] are
        // not equal.
        return radius == that.radius && navigation == that.navigation && Objects.equals(action, that.action) && Objects.equals(origin, that.origin) && Objects.equals(destinations, that.destinations) && Objects.equals(passingPoints, that.passingPoints) && Objects.equals(travelMode, that.travelMode) && Objects.equals(routeChoice, that.routeChoice) && Objects.equals(preferHighway, that.preferHighway) && Objects.equals(highwayFee, that.highwayFee) && Objects.equals(arrivalTime, that.arrivalTime) && Objects.equals(roadName, that.roadName) && Objects.equals(direction, that.direction);
    }

    @Override
    public int hashCode() {
        // Uses the same thirteen fields as equals; a field added to one method must also go into
        // the other so that equal objects keep hashing alike.
        return Objects.hash(action, origin, destinations, passingPoints, travelMode, routeChoice, preferHighway, highwayFee, arrivalTime, radius, roadName, direction, navigation);
    }

    @Override
    public String toString() {
        return "NLUStructure{" +
                "action='" + action + '\'' +
                ", origin='" + origin + '\'' +
                ", destinations=" + destinations +
                ", passingPoints=" + passingPoints +
                ", travelMode='" + travelMode + '\'' +
                ", routeChoice='" + routeChoice + '\'' +
                ", preferHighway='" + preferHighway + '\'' +
                ", highwayFee='" + highwayFee + '\'' +
                ", arrivalTime='" + arrivalTime + '\'' +
                ", radius=" + radius +
                ", roadName='" + roadName + '\'' +
                ", direction='" + direction + '\'' +
                ", navigation=" + navigation +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
