/*
 * Groups encyclopedia directives under one title, adding that title to what BaseCompositePayload
 * already holds. The parcel constructor reads the parent's data and then the title, the order
 * writeToParcel writes them, so the two must change together. equals defers to the parent first
 * and compares titles only after that. hashCode combines the parent hash with the title.
 */
package com.obbetia.ai.ourex.nlu.message.responese.screencard;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

/**
 * ScreenCard.RenderCompositeBaikeCards: an encyclopedia card made of the Baike directives in results (Graphic, Video, ...), under a title.
 */
public class RenderCompositeBaikeCards extends BaseCompositePayload {
    public static final IParcelable.Creator<RenderCompositeBaikeCards> CREATOR = new IParcelable.Creator<RenderCompositeBaikeCards>() {
        @Override
        public RenderCompositeBaikeCards createFromParcel(IParcel in) {
            return new RenderCompositeBaikeCards(in);
        }

        @Override
        public RenderCompositeBaikeCards[] newArray(int size) {
            return new RenderCompositeBaikeCards[size];
        }
    };

    /**
     * The heading shown over the grouped cards; it may be null.
     */
    private String title;

    public RenderCompositeBaikeCards() {
    }

    protected RenderCompositeBaikeCards(IParcel in) {
        super(in);
        // Read after the parent's data, matching the position writeToParcel uses.
        title = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object o) {
        // The && short-circuits, so the cast and title comparison run only after super.equals has
        // returned true; two cards with the same results but different titles are unequal.
        return super.equals(o) && Objects.equals(title, ((RenderCompositeBaikeCards) o).title);
    }

    @Override
    public int hashCode() {
        // Combines the parent hash with the title, the same inputs equals compares.
        return Objects.hash(super.hashCode(), title);
    }

    @Override
    public String toString() {
        return "RenderCompositeBaikeCards{" +
                "title='" + title + '\'' +
                "} " + super.toString();
    }
}
