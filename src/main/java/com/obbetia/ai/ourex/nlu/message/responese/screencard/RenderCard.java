/*
 * Holds a screen card whose kind is carried only as a string, plus three nested structures for
 * other cards: a link, an image and a list item. The outer class stores type after the Payload
 * part. The nested classes write only their own fields, with no base part, and ListItem embeds an
 * ImageStructure through writeParcelable and readParcelable. Each reader mirrors its writer field
 * by field, so changing the order on one side breaks the other. All four classes implement
 * Serializable, so any field added must also be serializable for Java serialization to succeed.
 */
package com.obbetia.ai.ourex.nlu.message.responese.screencard;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;
import java.io.Serializable;
import java.util.Objects;

/**
 * ScreenCard.RenderCard without a known type. Its structures are shared by the typed cards (StandardCard, TextCard, ListCard, ImageListCard, GuideCard): a link, an image and a list item.
 */
public class RenderCard extends Payload implements Serializable {
    public static final IParcelable.Creator<RenderCard> CREATOR = new IParcelable.Creator<RenderCard>() {
        @Override
        public RenderCard createFromParcel(IParcel in) {
            return new RenderCard(in);
        }

        @Override
        public RenderCard[] newArray(int size) {
            return new RenderCard[size];
        }
    };

    /**
     * Free text naming the card kind; this class never checks it against a list of known kinds.
     */
    private String type;

    public RenderCard() {
    }

    /**
     * Base part first, then type, the same order writeToParcel uses.
     */
    protected RenderCard(IParcel in) {
        super(in);
        type = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        RenderCard that = (RenderCard) o;
        // Compared null-safely, so two untyped cards with null types are equal when their base
        // parts match.
        return Objects.equals(type, that.type);
    }

    @Override
    public int hashCode() {
        // Uses the same inputs as equals, so equal cards share a hash.
        return Objects.hash(super.hashCode(), type);
    }

    @Override
    public String toString() {
        return "RenderCard{" +
                "type='" + type + '\'' + '}' + " " + super.toString();
    }

    /**
     * A link under a card's text: the url it opens and the text shown for it.
     */
    public static class LinkStructure implements IParcelable, Serializable {
        /**
         * Rebuilds a link from a parcel through the protected constructor.
         */
        public static final IParcelable.Creator<LinkStructure> CREATOR = new IParcelable.Creator<LinkStructure>() {
            @Override
            public LinkStructure createFromParcel(IParcel in) {
                return new LinkStructure(in);
            }

            @Override
            public LinkStructure[] newArray(int size) {
                return new LinkStructure[size];
            }
        };

        private String url;
        private String anchorText;

        public LinkStructure() {
        }

        /**
         * Reads url then anchorText, the order writeToParcel writes them; unlike the outer card,
         * there is no base part to read first.
         */
        protected LinkStructure(IParcel in) {
            url = in.readString();
            anchorText = in.readString();
        }

        @Override
        public void writeToParcel(IParcel dest, int flags) {
            dest.writeString(url);
            dest.writeString(anchorText);
        }

        @Override
        public int describeContents() {
            // Returns 0 directly, because this class has no Payload parent to defer to.
            return 0;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAnchorText() {
            return anchorText;
        }

        public void setAnchorText(String anchorText) {
            this.anchorText = anchorText;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            LinkStructure that = (LinkStructure) o;
            // Two links are equal only if both the target and the shown text match; a link with
            // the same url but different text is a different link.
            return Objects.equals(url, that.url) &&
                    Objects.equals(anchorText, that.anchorText);
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares.
            return Objects.hash(url, anchorText);
        }

        @Override
        public String toString() {
            return "LinkStructure{" +
                    "url='" + url + '\'' +
                    ", anchorText='" + anchorText + '\'' + '}';
        }
    }

    /**
     * An image of a card, fetched from src.
     */
    public static class ImageStructure implements IParcelable, Serializable {
        public static final IParcelable.Creator<ImageStructure> CREATOR = new IParcelable.Creator<ImageStructure>() {
            @Override
            public ImageStructure createFromParcel(IParcel in) {
                return new ImageStructure(in);
            }

            @Override
            public ImageStructure[] newArray(int size) {
                return new ImageStructure[size];
            }
        };

        private String src;

        public ImageStructure() {
        }

        /**
         * A single string is all the parcel holds for an image.
         */
        protected ImageStructure(IParcel in) {
            src = in.readString();
        }

        @Override
        public void writeToParcel(IParcel dest, int flags) {
            dest.writeString(src);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ImageStructure that = (ImageStructure) o;
            // Images are equal exactly when their src strings match, null included.
            return Objects.equals(src, that.src);
        }

        @Override
        public int hashCode() {
            return Objects.hash(src);
        }

        @Override
        public String toString() {
            return "ImageStructure{" +
                    "src='" + src + '\'' + '}';
        }
    }

    /**
     * One entry of a list card.
     */
    public static class ListItem implements IParcelable, Serializable {
        /**
         * Rebuilds one list entry from a parcel, including its nested image.
         */
        public static final IParcelable.Creator<ListItem> CREATOR = new IParcelable.Creator<ListItem>() {
            @Override
            public ListItem createFromParcel(IParcel in) {
                return new ListItem(in);
            }

            @Override
            public ListItem[] newArray(int size) {
                return new ListItem[size];
            }
        };

        private String title;
        private String content;
        private String url;
        /**
         * Held as a nested object rather than a string, so it is parceled with writeParcelable; it
         * stays null until setImage is called.
         */
        private ImageStructure image;

        public ListItem() {
        }

        /**
         * Reads title, content, url, then image, matching writeToParcel. ImageStructure's class
         * loader is passed so readParcelable can find that class.
         */
        protected ListItem(IParcel in) {
            title = in.readString();
            content = in.readString();
            url = in.readString();
            image = in.readParcelable(ImageStructure.class.getClassLoader());
        }

        @Override
        public void writeToParcel(IParcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(content);
            dest.writeString(url);
            // Passes its own flags down, so the nested image is written with the same flags as the
            // item.
            dest.writeParcelable(image, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public ImageStructure getImage() {
            return image;
        }

        public void setImage(ImageStructure image) {
            this.image = image;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ListItem that = (ListItem) o;
            // Image equality defers to ImageStructure.equals, which compares src, so two items
            // whose images come from the same src match even when the image objects differ.
            return Objects.equals(title, that.title) &&
                    Objects.equals(content, that.content) &&
                    Objects.equals(url, that.url) &&
                    Objects.equals(image, that.image);
        }

        @Override
        public int hashCode() {
            // Includes the image's hash, which is built from src, so this stays consistent with
            // equals.
            return Objects.hash(title, content, url, image);
        }

        @Override
        public String toString() {
            // The image is printed through its own toString, as image=ImageStructure{src='...'}.
            return "ListItem{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", url='" + url + '\'' +
                    ", image=" + image + '}';
        }
    }
}
