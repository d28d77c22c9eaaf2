/*
 * Holds a card's body text, title, link and image, and moves them through IParcel. writeToParcel
 * lets Payload write its own part first, then writes content, title, link and image. The protected
 * constructor reads them back in that same order after super(in), and CREATOR rebuilds cards
 * through that constructor. Equality and hashing look only at the four card fields.
 */
package com.obbetia.ai.ourex.nlu.message.responese.screencard;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;

/**
 * 标准卡片，可以有标题，主体文本内容，链接和图片
 */
public class StandardCard extends Payload implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * createFromParcel hands all reading to the protected constructor; newArray only allocates, so
     * every slot of the returned array starts as null.
     */
    public static final IParcelable.Creator<StandardCard> CREATOR = new IParcelable.Creator<StandardCard>() {
        @Override
        public StandardCard createFromParcel(IParcel in) {
            return new StandardCard(in);
        }

        @Override
        public StandardCard[] newArray(int size) {
            return new StandardCard[size];
        }
    };

    /**
     * 文本内容
     */
    private String content;
    /**
     * 内容的标题
     */
    private String title;
    /**
     * 文本后面的链接
     */
    private RenderCard.LinkStructure link;
    /**
     * 图片
     */
    private RenderCard.ImageStructure image;

    public StandardCard() {
    }

    /**
     * Reads must follow writeToParcel's order exactly: content and title are both plain strings
     * with no tag, so swapping the two readString calls would silently put the title into content.
     * The link and image are resolved with their own class's loader.
     */
    protected StandardCard(IParcel in) {
        super(in);
        content = in.readString();
        title = in.readString();
        link = in.readParcelable(RenderCard.LinkStructure.class.getClassLoader());
        image = in.readParcelable(RenderCard.ImageStructure.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns whatever Payload reports, so the flags for a card come from its parent.
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(content);
        parcel.writeString(title);
        parcel.writeParcelable(link, flags);
        parcel.writeParcelable(image, flags);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public RenderCard.LinkStructure getLink() {
        return link;
    }

    public void setLink(RenderCard.LinkStructure link) {
        this.link = link;
    }

    public RenderCard.ImageStructure getImage() {
        return image;
    }

    public void setImage(RenderCard.ImageStructure image) {
        this.image = image;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StandardCard that = (StandardCard) o;

        // Each comparison treats two nulls as equal and a null against a non-null as different.
        // Payload state is not compared, so two cards that differ only there are equal.
        if (content != null ? !content.equals(that.content) : that.content != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (link != null ? !link.equals(that.link) : that.link != null) return false;
        return image != null ? image.equals(that.image) : that.image == null;
    }

    @Override
    public int hashCode() {
        // Example: content "a" (hash 97) with the other fields null gives 97, then 3007, then
        // 93217, then 2889727. A card whose fields are all null hashes to 0.
        int result = content != null ? content.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (link != null ? link.hashCode() : 0);
        result = 31 * result + (image != null ? image.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "StandardCard{" +
                "content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", link=" + link +
                ", image=" + image +
                '}';
    }
}
