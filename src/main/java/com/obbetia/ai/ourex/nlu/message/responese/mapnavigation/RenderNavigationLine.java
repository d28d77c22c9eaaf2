/*
 * Payload subtype that carries a route to render: type, token and title strings, origin and
 * destination points, a list of passing points, a route choice, a raw string for the map SDK, and
 * the NLUStructure behind the request. Parceling first delegates to Payload and then writes these
 * nine fields in order. The protected constructor calls super(in) and reads them back in the same
 * order, so Payload's part always sits ahead of this class's fields in the stream. Instances are
 * rebuilt through CREATOR, and equality and hashing use the nine fields declared here.
 */
package com.obbetia.ai.ourex.nlu.message.responese.mapnavigation;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.List;
import java.util.Objects;

public class RenderNavigationLine extends Payload {
    private static final long serialVersionUID = 1L;
    public static final IParcelable.Creator<RenderNavigationLine> CREATOR = new IParcelable.Creator<RenderNavigationLine>() {
        public RenderNavigationLine createFromParcel(IParcel in) {
            return new RenderNavigationLine(in);
        }

        public RenderNavigationLine[] newArray(int size) {
            return new RenderNavigationLine[size];
        }
    };

    /**
     * super(in) must run first so that Payload reads its own values before the reads below begin.
     */
    protected RenderNavigationLine(IParcel in) {
        super(in);
        type = in.readString();
        token = in.readString();
        title = in.readString();
        origin = in.readParcelable(PoiStructure.class.getClassLoader());
        destination = in.readParcelable(PoiStructure.class.getClassLoader());
        // Rebuilds the passing points with PoiStructure.CREATOR, pairing with writeTypedList in
        // writeToParcel; unlike origin and destination, these elements are not read through
        // readParcelable.
        passingPoints = in.createTypedArrayList(PoiStructure.CREATOR);
        routeChoice = in.readString();
        renderMapSdkData = in.readString();
        nlu = in.readParcelable(NLUStructure.class.getClassLoader());
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        // Writes Payload's fields ahead of this class's; moving this call would misalign every
        // read in the protected constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(type);
        dest.writeString(token);
        dest.writeString(title);
        dest.writeParcelable(origin, flags);
        dest.writeParcelable(destination, flags);
        // Written as a typed list, paired with createTypedArrayList on the read side.
        dest.writeTypedList(passingPoints);
        dest.writeString(routeChoice);
        dest.writeString(renderMapSdkData);
        dest.writeParcelable(nlu, flags);
    }

    private String type;
    private String token;
    private String title;
    private PoiStructure origin;
    private PoiStructure destination;
    private List<PoiStructure> passingPoints;
    private String routeChoice;
    /**
     * Kept as an opaque string; this class never parses it.
     */
    private String renderMapSdkData;
    private NLUStructure nlu;

    /**
     * Leaves all nine fields null until the setters run.
     */
    public RenderNavigationLine() {
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public PoiStructure getOrigin() {
        return this.origin;
    }

    public void setOrigin(PoiStructure origin) {
        this.origin = origin;
    }

    public PoiStructure getDestination() {
        return this.destination;
    }

    public void setDestination(PoiStructure destination) {
        this.destination = destination;
    }

    /**
     * Returns the stored list itself, so changes made through it alter equals and hashCode for
     * this object.
     */
    public List<PoiStructure> getPassingPoints() {
        return this.passingPoints;
    }

    public void setPassingPoints(List<PoiStructure> passingPoints) {
        this.passingPoints = passingPoints;
    }

    public String getRouteChoice() {
        return this.routeChoice;
    }

    public void setRouteChoice(String routeChoice) {
        this.routeChoice = routeChoice;
    }

    public String getRenderMapSdkData() {
        return this.renderMapSdkData;
    }

    public void setRenderMapSdkData(String renderMapSdkData) {
        this.renderMapSdkData = renderMapSdkData;
    }

    public NLUStructure getNlu() {
        return this.nlu;
    }

    public void setNlu(NLUStructure nlu) {
        this.nlu = nlu;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RenderNavigationLine renderNavigationLine = (RenderNavigationLine) o;
        // Compares the nine declared fields, with origin, destination, each passing point and nlu
        // checked through their own equals methods; passing points must match in order.
        return Objects.equals(type, renderNavigationLine.type) && Objects.equals(token, renderNavigationLine.token) && Objects.equals(title, renderNavigationLine.title) && Objects.equals(origin, renderNavigationLine.origin) && Objects.equals(destination, renderNavigationLine.destination) && Objects.equals(passingPoints, renderNavigationLine.passingPoints) && Objects.equals(routeChoice, renderNavigationLine.routeChoice) && Objects.equals(renderMapSdkData, renderNavigationLine.renderMapSdkData) && Objects.equals(nlu, renderNavigationLine.nlu);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields as equals, so equal lines produce the same hash.
        return Objects.hash(type, token, title, origin, destination, passingPoints, routeChoice, renderMapSdkData, nlu);
    }

    @Override
    public String toString() {
        return "RenderNavigationLine{" +
                "type='" + type + '\'' +
                ", token='" + token + '\'' +
                ", title='" + title + '\'' +
                ", origin=" + origin +
                ", destination=" + destination +
                ", passingPoints=" + passingPoints +
                ", routeChoice='" + routeChoice + '\'' +
                ", renderMapSdkData='" + renderMapSdkData + '\'' +
                ", nlu=" + nlu +
                '}';
    }
}
