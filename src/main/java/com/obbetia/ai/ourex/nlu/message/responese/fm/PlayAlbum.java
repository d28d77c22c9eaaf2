/*
 * Carries an album search result as a Payload: a list of albums plus a tips string, and each album
 * holds its own list of media entries. It crosses process or storage boundaries through IParcel.
 * PlayAlbum writes the Payload fields first, then its PlayAlbumItem list, then searchTips, and
 * each PlayAlbumItem writes its own fields followed by its MediaStructure list. Reading goes
 * through the CREATOR fields, whose createFromParcel calls parcel constructors that consume values
 * in exactly the order writeToParcel produced them. The nested classes also implement
 * Serializable, and all three types define value equality over their fields.
 */
package com.obbetia.ai.ourex.nlu.message.responese.fm;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class PlayAlbum extends Payload {
    /**
     * Null until set or read from a parcel; the getter hands back this same list, so callers that
     * mutate it change this payload's equals and hashCode.
     */
    private List<PlayAlbumItem> listItems;
    private String searchTips;

    public PlayAlbum() {
    }

    /**
     * Reads the Payload's fields first via super(in), then the item list, then the tips string;
     * this order must match writeToParcel exactly or every later value is read from the wrong
     * position.
     */
    protected PlayAlbum(IParcel in) {
        super(in);
        // createTypedArrayList rebuilds each element through PlayAlbumItem.CREATOR, which in turn
        // rebuilds that album's MediaStructure list, so the whole tree comes back from this one
        // call.
        listItems = in.createTypedArrayList(PlayAlbumItem.CREATOR);
        searchTips = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeTypedList defers to each item's writeToParcel, so the media lists end up nested
        // inside the album records.
        dest.writeTypedList(listItems);
        dest.writeString(searchTips);
    }

    public List<PlayAlbumItem> getListItems() {
        return listItems;
    }

    public void setListItems(List<PlayAlbumItem> listItems) {
        this.listItems = listItems;
    }

    public String getSearchTips() {
        return searchTips;
    }

    public void setSearchTips(String searchTips) {
        this.searchTips = searchTips;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // PlayAlbum, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Payload state takes part, so two albums with identical lists but different base fields
        // are unequal.
        if (!super.equals(o)) {
            return false;
        }
        PlayAlbum playAlbum = (PlayAlbum) o;
        // List.equals compares element by element in order, so lists [A, B] and [B, A] are unequal
        // even though they hold the same items.
        return Objects.equals(listItems, playAlbum.listItems) &&
                Objects.equals(searchTips, playAlbum.searchTips);
    }

    @Override
    public int hashCode() {
        // Objects.hash folds as 31*(31*(31+h0)+h1)+h2, with a null field contributing 0; a payload
        // whose super hash is 0 and whose two fields are null hashes to 29791.
        return Objects.hash(super.hashCode(), listItems, searchTips);
    }

    @Override
    public String toString() {
        // The Payload's own toString is appended after this class's fields.
        return "PlayAlbum{" +
                "listItems=" + listItems +
                ", searchTips='" + searchTips + '\'' +
                "} " + super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One media entry within an album: three strings followed by an int, in that order both in the
     * parcel and in equality.
     */
    public static final class MediaStructure implements Serializable,IParcelable {
       private static final long serialVersionUID = 1L;
        /**
         * PlayAlbumItem's parcel constructor passes this CREATOR to createTypedArrayList to
         * rebuild each entry, and newArray supplies correctly typed arrays.
         */
        public static final IParcelable.Creator<MediaStructure> CREATOR = new IParcelable.Creator<MediaStructure>() {
            @Override
            public MediaStructure createFromParcel(IParcel source) {
                return new MediaStructure(source);
            }

            @Override
            public MediaStructure[] newArray(int size) {
                return new MediaStructure[size];
            }
        };
        private String mediaId;
        private String sShowName;
        private String url;
        private int iLine;

        public MediaStructure() {
        }

        /**
         * Reads in the same order writeToParcel writes: mediaId, sShowName, url, then iLine.
         * Reordering one side without the other corrupts every field after the change.
         */
        public MediaStructure(IParcel in) {
            this.mediaId = in.readString();
            this.sShowName = in.readString();
            this.url = in.readString();
            this.iLine = in.readInt();
        }

        @Override
        public void writeToParcel(IParcel dest, int flags) {
            dest.writeString(this.mediaId);
            dest.writeString(this.sShowName);
            dest.writeString(this.url);
            dest.writeInt(this.iLine);
        }

        @Override
        public int describeContents() {
            return 0;
        }


        public String getMediaId() {
            return mediaId;
        }

        public void setMediaId(String mediaId) {
            this.mediaId = mediaId;
        }

        public String getsShowName() {
            return sShowName;
        }

        public void setsShowName(String sShowName) {
            this.sShowName = sShowName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getiLine() {
            return iLine;
        }

        public void setiLine(int iLine) {
            this.iLine = iLine;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            MediaStructure that = (MediaStructure) o;
            // The int is compared with == first, a cheap check before the null-safe string
            // comparisons.
            return iLine == that.iLine &&
                    Objects.equals(mediaId, that.mediaId) &&
                    Objects.equals(sShowName, that.sShowName) &&
                    Objects.equals(url, that.url);
        }

        @Override
        public int hashCode() {
            // Hashes the same four fields that equals compares, with iLine boxed, so equal entries
            // always hash alike.
            return Objects.hash(mediaId, sShowName, url, iLine);
        }

        @Override
        public String toString() {
            return "MediaStructure{" +
                    "mediaId='" + mediaId + '\'' +
                    ", sShowName='" + sShowName + '\'' +
                    ", url='" + url + '\'' +
                    ", iLine=" + iLine +
                    '}';
        }
    }

    /**
     * One album: descriptive fields plus its own MediaStructure list, so parceling an album writes
     * nested media records after the album's scalar fields.
     */
    public static final class PlayAlbumItem implements Serializable,IParcelable {
       private static final long serialVersionUID = 1L;
        public static final IParcelable.Creator<PlayAlbumItem> CREATOR = new IParcelable.Creator<PlayAlbumItem>() {
            @Override
            public PlayAlbumItem createFromParcel(IParcel source) {
                return new PlayAlbumItem(source);
            }

            @Override
            public PlayAlbumItem[] newArray(int size) {
                return new PlayAlbumItem[size];
            }
        };
        private String sAlbum;
        private String sAlbumId;
        private String sAnchor;
        private int iShowNum;
        private String image;
        private List<MediaStructure> mediaList;

        public PlayAlbumItem() {
        }

        /**
         * Reads sAlbum, sAlbumId, sAnchor, iShowNum, image, then the media list. Because the int
         * sits between strings, any mismatch with writeToParcel shifts every value read after it.
         */
        public PlayAlbumItem(IParcel in) {
            this.sAlbum = in.readString();
            this.sAlbumId = in.readString();
            this.sAnchor = in.readString();
            this.iShowNum = in.readInt();
            this.image = in.readString();
            this.mediaList = in.createTypedArrayList(MediaStructure.CREATOR);
        }

        @Override
        public void writeToParcel(IParcel dest, int flags) {
            dest.writeString(this.sAlbum);
            dest.writeString(this.sAlbumId);
            dest.writeString(this.sAnchor);
            dest.writeInt(this.iShowNum);
            dest.writeString(this.image);
            // The media list is written last, matching the constructor, which reads it last.
            dest.writeTypedList(this.mediaList);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getsAlbum() {
            return sAlbum;
        }

        public void setsAlbum(String sAlbum) {
            this.sAlbum = sAlbum;
        }

        public String getsAlbumId() {
            return sAlbumId;
        }

        public void setsAlbumId(String sAlbumId) {
            this.sAlbumId = sAlbumId;
        }

        public String getsAnchor() {
            return sAnchor;
        }

        public void setsAnchor(String sAnchor) {
            this.sAnchor = sAnchor;
        }

        public int getiShowNum() {
            return iShowNum;
        }

        public void setiShowNum(int iShowNum) {
            this.iShowNum = iShowNum;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        /**
         * Returns the stored list itself, so edits made through it change this item's equals and
         * hashCode.
         */
        public List<MediaStructure> getMediaList() {
            return mediaList;
        }

        public void setMediaList(List<MediaStructure> mediaList) {
            this.mediaList = mediaList;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            PlayAlbumItem that = (PlayAlbumItem) o;
            // Equality covers all six fields, including the nested media list, which is compared
            // element by element in order.
            return iShowNum == that.iShowNum &&
                    Objects.equals(sAlbum, that.sAlbum) &&
                    Objects.equals(sAlbumId, that.sAlbumId)&&
                    Objects.equals(sAnchor, that.sAnchor)&&
                    Objects.equals(image, that.image) &&
                    Objects.equals(mediaList, that.mediaList);
        }

        @Override
        public int hashCode() {
            return Objects.hash(sAlbum, sAlbumId, sAnchor, iShowNum, image, mediaList);
        }

        @Override
        public String toString() {
            return "PlayAlbumItem{" +
                    "sAlbum='" + sAlbum + '\'' +
                    ", sAlbumId='" + sAlbumId + '\'' +
                    ", sAnchor='" + sAnchor + '\'' +
                    ", iShowNum=" + iShowNum +
                    ", image='" + image + '\'' +
                    ", mediaList=" + mediaList +
                    '}';
        }
    }

    /**
     * Rebuilds a PlayAlbum from a parcel by delegating to the protected parcel constructor, so the
     * read order is defined in only one place.
     */
    public static final IParcelable.Creator<PlayAlbum> CREATOR = new IParcelable.Creator<PlayAlbum>() {
        @Override
        public PlayAlbum createFromParcel(IParcel in) {
            return new PlayAlbum(in);
        }

        @Override
        public PlayAlbum[] newArray(int size) {
            return new PlayAlbum[size];
        }
    };
}
