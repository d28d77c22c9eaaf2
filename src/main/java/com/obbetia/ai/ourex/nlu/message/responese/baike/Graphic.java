/*
 * Carries an encyclopedia card's keyword, text content and image URL on top of the base payload.
 * The parcel layout is resourcePackage, keyword, content, imageUrl; writeToParcel writes them and
 * the protected constructor that CREATOR calls reads them back in that order. equals and hashCode
 * cover the same four values.
 */
package com.obbetia.ai.ourex.nlu.message.responese.baike;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;
import java.util.Objects;

/**
 * Baike.Graphic: the text block of an encyclopedia card.
 */
public class Graphic extends Payload {
    public static final IParcelable.Creator<Graphic> CREATOR = new IParcelable.Creator<Graphic>() {
        @Override
        public Graphic createFromParcel(IParcel in) {
            return new Graphic(in);
        }

        @Override
        public Graphic[] newArray(int size) {
            return new Graphic[size];
        }
    };

    private String keyword;
    private String content;
    private String imageUrl;

    public Graphic() {
    }

    /**
     * Any field added later must be read here at the same position writeToParcel writes it, or
     * every following string shifts by one.
     */
    protected Graphic(IParcel in) {
        super(in);
        keyword = in.readString();
        content = in.readString();
        imageUrl = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(keyword);
        dest.writeString(content);
        dest.writeString(imageUrl);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * All three card fields and the base resourcePackage must match under Objects.equals, and the
     * classes must be identical.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        Graphic that = (Graphic) o;
        return Objects.equals(keyword, that.keyword) &&
                Objects.equals(content, that.content) &&
                Objects.equals(imageUrl, that.imageUrl);
    }

    /**
     * Objects.hash over four values; with every field null the base contributes 0 and the result
     * is 31^3 * (31 + 0) = 923521.
     */
    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), keyword, content, imageUrl);
    }

    @Override
    public String toString() {
        return "Graphic{" +
                "keyword='" + keyword + '\'' +
                ", content='" + content + '\'' +
                ", imageUrl='" + imageUrl + '\'' + '}' + " " + super.toString();
    }
}
