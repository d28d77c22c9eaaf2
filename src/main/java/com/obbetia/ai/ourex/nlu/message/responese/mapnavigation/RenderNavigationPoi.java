/*
 * Carries a navigation result as a Payload: a route token, a map data string, an NLUStructure and
 * a list of PoiAStructure wrappers, each holding one PoiStructure. The parcel constructor and
 * writeToParcel move the Payload state first, then the four own fields in one fixed order, so the
 * two must always change together. CREATOR rebuilds an instance through the parcel constructor,
 * and the nested PoiAStructure.CREATOR is what lets the list come back as typed elements. equals,
 * hashCode and toString cover only the four own fields.
 */
package com.obbetia.ai.ourex.nlu.message.responese.mapnavigation;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * This payload provides route information including locations and associated metadata to be rendered upon a navigation UI.
 */
public class RenderNavigationPoi extends Payload {

    /**
     * A token that identifies the route object.
     */
    private String token;
    /**
     * JSON data for the MapSDK.
     */
    private String renderMapSdkData;
    /**
     * NLU structure information.
     */
    private NLUStructure nlu;
    /**
     * Route details.
     */
    private List<PoiAStructure> poiList;

    /**
     * Leaves every field null, so an instance built this way writes null strings, a null nested
     * object and a null list unless the setters are called first.
     */
    public RenderNavigationPoi() {
    }

    public RenderNavigationPoi(IParcel parcel) {
        // The base Payload reads its state first; the reads below must follow the order
        // writeToParcel writes them in, or each later field picks up the wrong value.
        super(parcel);
        token=parcel.readString();
        renderMapSdkData =parcel.readString();
        // Uses the class loader of NLUStructure so the nested object's type can be resolved.
        nlu = parcel.readParcelable(NLUStructure.class.getClassLoader());
        // Builds a fresh list by running PoiAStructure.CREATOR once for each element that
        // writeTypedList stored.
        poiList = parcel.createTypedArrayList(PoiAStructure.CREATOR);
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(token);
        dest.writeString(renderMapSdkData);
        dest.writeParcelable(nlu, flags);
        dest.writeTypedList(poiList);
    }

    public static final Creator<RenderNavigationPoi> CREATOR = new Creator<RenderNavigationPoi>() {
        @Override
        public RenderNavigationPoi createFromParcel(IParcel parcel) {
            return new RenderNavigationPoi(parcel);
        }

        @Override
        public RenderNavigationPoi[] newArray(int size) {
            return new RenderNavigationPoi[size];
        }
    };

    //----------------- <getter setter> --------------------------
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRenderMapSdkData() {
        return renderMapSdkData;
    }

    public void setRenderMapSdkData(String renderMapSdkData) {
        this.renderMapSdkData = renderMapSdkData;
    }

    public NLUStructure getNlu() {
        return nlu;
    }

    public void setNlu(NLUStructure nlu) {
        this.nlu = nlu;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show up in this payload.
     */
    public List<PoiAStructure> getPoiList() {
        return poiList;
    }

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public void setPoiList(List<PoiAStructure> poiList) {
        this.poiList = poiList;
    }
    //--------------- </getter setter> ---------------------------

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Using getClass rather than instanceof means a subclass instance never equals a
        // RenderNavigationPoi, even with the same fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RenderNavigationPoi that = (RenderNavigationPoi) o;
        // Compares only the four own fields with null-safe Objects.equals; Payload state does not
        // take part, and hashCode below uses the same four fields so equal objects hash alike.
        return Objects.equals(token, that.token) && Objects.equals(renderMapSdkData, that.renderMapSdkData) && Objects.equals(nlu, that.nlu) && Objects.equals(poiList, that.poiList);
    }

    @Override
    public int hashCode() {

        return Objects.hash(token, renderMapSdkData, nlu, poiList);
    }

    @Override
    public String toString() {
        return "RenderNavigationPoi{" +
                "token='" + token + '\'' +
                ", renderMapSdkData='" + renderMapSdkData + '\'' +
                ", nlu=" + nlu +
                ", poiList=" + poiList +
                '}';
    }

    /**
     * Route details.
     */
    public static final class PoiAStructure implements Serializable,IParcelable {
        private static final long serialVersionUID = 1L;

        /**
         * POI data.
         */
        private PoiStructure poiData;

        public PoiAStructure() {
        }

        /**
         * The parcel holds only the one nested PoiStructure, read with that class's loader; it
         * must match the single write in writeToParcel.
         */
        public PoiAStructure(IParcel parcel) {
            poiData=parcel.readParcelable(PoiStructure.class.getClassLoader());
        }
        @Override
        public void writeToParcel(IParcel dest, int flags) {
            dest.writeParcelable(poiData, flags);
        }
        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PoiAStructure> CREATOR = new Creator<PoiAStructure>() {
            @Override
            public PoiAStructure createFromParcel(IParcel parcel) {
                return new PoiAStructure(parcel);
            }

            @Override
            public PoiAStructure[] newArray(int size) {
                return new PoiAStructure[size];
            }
        };

        public PoiStructure getPoiData() {
            return poiData;
        }

        public void setPoiData(PoiStructure poiData) {
            this.poiData = poiData;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            PoiAStructure that = (PoiAStructure) o;
            return Objects.equals(poiData, that.poiData);
        }

        @Override
        public int hashCode() {

            return Objects.hash(poiData);
        }

        @Override
        public String toString() {
            return "PoiAStructure{" +
                    "poiData=" + poiData +
                    '}';
        }
    }

}
