/*
 * Holds guide text plus an optional RenderCard.LinkStructure and supports both IParcel transport
 * and Java serialization. Parcelling writes the Payload part, then content, then the link as a
 * nested parcelable; the parcel constructor reads them in the same order. equals and hashCode use
 * content and link.
 */
package com.obbetia.ai.ourex.nlu.message.responese.screencard;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;

public class GuideCard extends Payload implements Serializable {
    /**
     * Explicit version id; Java serialization checks it when reading a stream, so changing it
     * makes earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String content;
    private RenderCard.LinkStructure link;

    public GuideCard() {
    }

    protected GuideCard(IParcel in) {
        super(in);
        content = in.readString();
        // The link is read as a nested parcelable using the class loader of LinkStructure,
        // matching writeParcelable on the write side.
        link = in.readParcelable(RenderCard.LinkStructure.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(content);
        // Passes the caller's flags down to the nested link.
        dest.writeParcelable(link,flags);
    }

    public static final IParcelable.Creator<GuideCard> CREATOR = new IParcelable.Creator<GuideCard>() {
        @Override
        public GuideCard createFromParcel(IParcel in) {
            return new GuideCard(in);
        }

        @Override
        public GuideCard[] newArray(int size) {
            return new GuideCard[size];
        }
    };
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public RenderCard.LinkStructure getLink() {
        return link;
    }

    public void setLink(RenderCard.LinkStructure link) {
        this.link = link;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GuideCard guideCard = (GuideCard) o;

        // Null-safe: a null content only matches another null content.
        if (content != null ? !content.equals(guideCard.content) : guideCard.content != null)
            return false;
        return link != null ? link.equals(guideCard.link) : guideCard.link == null;
    }

    @Override
    public int hashCode() {
        // A 31-based hash of content and link; both null gives 0.
        int result = content != null ? content.hashCode() : 0;
        result = 31 * result + (link != null ? link.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "GuideCard{" +
                "content='" + content + '\'' +
                ", link=" + link +
                '}';
    }
}
