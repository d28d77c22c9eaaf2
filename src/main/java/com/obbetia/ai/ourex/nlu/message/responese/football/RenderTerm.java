/*
 * Carries a simple display item (token, title, description and an image URL) as a Payload that
 * survives a round trip through an IParcel. writeToParcel writes the parent's data followed by
 * these four strings, and the IParcel constructor, reached through CREATOR, reads them back in the
 * same order. equals and hashCode both use the four fields.
 */
package com.obbetia.ai.ourex.nlu.message.responese.football;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class RenderTerm extends Payload {
    /**
     * Appends the four strings after the parent's data; their order must match the reads in the
     * IParcel constructor.
     */
    @Override
    public void writeToParcel(IParcel pc, int flag) {
        super.writeToParcel(pc, flag);
        pc.writeString(token);
        pc.writeString(title);
        pc.writeString(description);
        pc.writeString(imageUrl);
    }

    /**
     * Rebuilds a RenderTerm from a parcel via the IParcel constructor; newArray returns an array
     * of null slots.
     */
    public static final IParcelable.Creator<RenderTerm> CREATOR = new IParcelable.Creator<RenderTerm>() {
        public RenderTerm createFromParcel(IParcel parcel) {
            return new RenderTerm(parcel);
        }

        public RenderTerm[] newArray(int size) {
            return new RenderTerm[size];
        }
    };

    /**
     * All four fields start as null.
     */
    public RenderTerm(){
        super();
    }

    /**
     * Reads the parent first and then the four strings in write order; a mismatch would put each
     * value in the wrong field.
     */
    public RenderTerm(IParcel pc) {
        super(pc);
        this.token = pc.readString();
        this.title = pc.readString();
        this.description = pc.readString();
        this.imageUrl = pc.readString();
    }

    private String token;
    private String title;
    private String description;
    private String imageUrl;

    public String getToken() {
        return this.token;
    }

    public void setToken(String value) {
        this.token = value;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String value) {
        this.imageUrl = value;
    }

    /**
     * Equal when all four strings match, with two nulls counting as a match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RenderTerm)) {
            return false;
        }

        RenderTerm that = (RenderTerm) o;

        if (getToken() != null ? !getToken().equals(that.getToken()) : that.getToken() != null) {
            return false;
        }
        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
            return false;
        }
        if (getDescription() != null ? !getDescription().equals(that.getDescription()) : that.getDescription() != null) {
            return false;
        }
        return getImageUrl() != null ? getImageUrl().equals(that.getImageUrl()) : that.getImageUrl() == null;
    }

    /**
     * Hashes the same four fields as equals, a null field adding 0 before each multiply-by-31
     * step.
     */
    @Override
    public int hashCode() {
        int result = getToken() != null ? getToken().hashCode() : 0;
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getDescription() != null ? getDescription().hashCode() : 0);
        result = 31 * result + (getImageUrl() != null ? getImageUrl().hashCode() : 0);
        return result;
    }

    /**
     * Debug text; null fields print as null.
     */
    @Override
    public String toString() {
        return "RenderTerm{" +
                "token='" + token + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                '}';
    }
}
