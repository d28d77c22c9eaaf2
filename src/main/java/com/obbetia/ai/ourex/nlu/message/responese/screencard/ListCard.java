/*
 * Holds a titled list of RenderCard.ListItem entries with an optional RenderCard.LinkStructure,
 * supporting IParcel transport and Java serialization. writeToParcel emits the Payload part, then
 * title, then the link as a nested parcelable, then the list as a typed list. The parcel
 * constructor reads them back in that same order using the link's class loader and
 * ListItem.CREATOR. equals and hashCode cover all three fields.
 */
package com.obbetia.ai.ourex.nlu.message.responese.screencard;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;
import java.util.List;

public class ListCard extends Payload implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title;
    private RenderCard.LinkStructure linkStructure;
    private List<RenderCard.ListItem> list;

    public ListCard() {
    }

    /**
     * Reads must mirror writeToParcel exactly: title, then the nested link, then the list;
     * reordering one side alone would mis-assign every later field.
     */
    protected ListCard(IParcel in) {
        super(in);
        title = in.readString();
        linkStructure = in.readParcelable(RenderCard.LinkStructure.class.getClassLoader());
        // The element type is fixed by ListItem.CREATOR, so the written list must hold ListItem
        // objects.
        list = in.createTypedArrayList(RenderCard.ListItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        // The flags passed in are forwarded to the nested link.
        dest.writeParcelable(linkStructure, flags);
        dest.writeTypedList(list);
    }

    public static final IParcelable.Creator<ListCard> CREATOR = new IParcelable.Creator<ListCard>() {
        @Override
        public ListCard createFromParcel(IParcel in) {
            return new ListCard(in);
        }

        @Override
        public ListCard[] newArray(int size) {
            return new ListCard[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public RenderCard.LinkStructure getLinkStructure() {
        return linkStructure;
    }

    public void setLinkStructure(RenderCard.LinkStructure linkStructure) {
        this.linkStructure = linkStructure;
    }

    public List<RenderCard.ListItem> getList() {
        return list;
    }

    public void setList(List<RenderCard.ListItem> list) {
        this.list = list;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ListCard listCard = (ListCard) o;

        if (title != null ? !title.equals(listCard.title) : listCard.title != null) return false;
        // Null-safe checks for title and linkStructure; the first mismatch returns false before
        // the list is compared.
        if (linkStructure != null ? !linkStructure.equals(listCard.linkStructure) : listCard.linkStructure != null)
            return false;
        return list != null ? list.equals(listCard.list) : listCard.list == null;
    }

    @Override
    public int hashCode() {
        // Combines the three hashes with multiplier 31; with title set to "a" (hash 97) and the
        // others null, the result is 97 × 31 × 31 = 93217.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (linkStructure != null ? linkStructure.hashCode() : 0);
        result = 31 * result + (list != null ? list.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ListCard{" +
                "title='" + title + '\'' +
                ", linkStructure=" + linkStructure +
                ", list=" + list +
                '}';
    }
}
