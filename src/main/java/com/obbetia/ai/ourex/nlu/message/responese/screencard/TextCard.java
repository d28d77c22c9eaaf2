/*
 * A reduced card with only body text and a link. Payload's part is written first, then content and
 * link, and the protected constructor that CREATOR calls reads them back in that order. Equality
 * and hashing use only content and link.
 */
package com.obbetia.ai.ourex.nlu.message.responese.screencard;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;

/**
 * 描述：文本卡片
 */
public class TextCard extends Payload implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final IParcelable.Creator<TextCard> CREATOR = new IParcelable.Creator<TextCard>() {
        @Override
        public TextCard createFromParcel(IParcel in) {
            return new TextCard(in);
        }

        @Override
        public TextCard[] newArray(int size) {
            return new TextCard[size];
        }
    };

    /**
     * 文本内容
     */
    private String content;
    /**
     * 文本后面的链接
     */
    private RenderCard.LinkStructure link;

    public TextCard() {
    }

    /**
     * super(in) must run first because Payload's part precedes content in the parcel; reading link
     * before content would misalign every field.
     */
    protected TextCard(IParcel in) {
        super(in);
        content = in.readString();
        link = in.readParcelable(RenderCard.LinkStructure.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(content);
        parcel.writeParcelable(link, flags);
    }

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

        TextCard textCard = (TextCard) o;

        // Two null contents count as equal; Payload state is not part of the comparison.
        if (content != null ? !content.equals(textCard.content) : textCard.content != null)
            return false;
        return link != null ? link.equals(textCard.link) : textCard.link == null;
    }

    @Override
    public int hashCode() {
        // Example: content "a" (hash 97) with a null link gives 97 * 31 + 0 = 3007.
        int result = content != null ? content.hashCode() : 0;
        result = 31 * result + (link != null ? link.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Appends Payload's own toString, so the printed form can show parent data that equals
        // ignores.
        return "TextCard{" +
                "content='" + content + '\'' +
                ", link=" + link +
                "} " + super.toString();
    }
}
