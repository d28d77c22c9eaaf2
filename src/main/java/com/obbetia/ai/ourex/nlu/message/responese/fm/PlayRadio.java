/*
 * Carries a radio search result as a Payload: a list of stations plus a tips string, and each
 * station holds a list of live schedule entries. PlayRadio writes the Payload fields, then its
 * PlayRadioItem list, then searchTips. Each PlayRadioItem writes four strings followed by its
 * RadioLiveStructure list, whose entries hold only strings. The CREATOR fields rebuild each level
 * by calling the protected parcel constructors, which must read in the same order the writers use.
 * The nested classes implement Serializable and define equals and hashCode over their string
 * fields.
 */
package com.obbetia.ai.ourex.nlu.message.responese.fm;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class PlayRadio extends Payload {
    /**
     * Null until set or read from a parcel; the getter returns this same instance, so mutating it
     * from outside changes this payload's equality and hash.
     */
    private List<PlayRadioItem> listItems;
    private String searchTips;

    public PlayRadio() {
    }

    /**
     * super(in) must run first because the Payload wrote its fields ahead of these; the item list
     * and tips string then follow in writeToParcel's order.
     */
    protected PlayRadio(IParcel in) {
        super(in);
        // Each element is rebuilt through PlayRadioItem.CREATOR, which also rebuilds that
        // station's live list.
        listItems = in.createTypedArrayList(PlayRadioItem.CREATOR);
        searchTips = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeTypedList delegates to each station's writeToParcel, so the live entries are nested
        // inside the station records.
        dest.writeTypedList(listItems);
        dest.writeString(searchTips);
    }

    /**
     * Rebuilds a PlayRadio from a parcel through the protected constructor, the one place where
     * the read order is defined.
     */
    public static final IParcelable.Creator<PlayRadio> CREATOR = new IParcelable.Creator<PlayRadio>() {
        @Override
        public PlayRadio createFromParcel(IParcel in) {
            return new PlayRadio(in);
        }

        @Override
        public PlayRadio[] newArray(int size) {
            return new PlayRadio[size];
        }
    };

    public List<PlayRadioItem> getListItems() {
        return listItems;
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
        // The getClass check makes instances of any subclass unequal to a PlayRadio, which keeps
        // equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Base Payload state is compared too, so identical lists with different base fields are
        // unequal.
        if (!super.equals(o)) {
            return false;
        }
        PlayRadio playRadio = (PlayRadio) o;
        // List equality is ordered: the same stations in a different order make two payloads
        // unequal.
        return Objects.equals(listItems, playRadio.listItems) &&
                Objects.equals(searchTips, playRadio.searchTips);
    }

    @Override
    public int hashCode() {
        // Includes super.hashCode() alongside both fields, matching equals, which also checks base
        // state; a null field contributes 0 to the 31-based fold.
        return Objects.hash(super.hashCode(), listItems, searchTips);
    }

    public void setListItems(List<PlayRadioItem> listItems) {
        this.listItems = listItems;
    }

    @Override
    public String toString() {
        // The Payload's own toString is appended after this class's fields.
        return "PlayRadio{" +
                "listItems=" + listItems +
                ", searchTips='" + searchTips + '\'' +
                "} " + super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * One station: the parcel record is sShowName, mediaId, image and url, in that order, followed
     * by the live list.
     */
    public static final class PlayRadioItem implements Serializable,IParcelable {
        private static final long serialVersionUID = 1L;
        public static final IParcelable.Creator<PlayRadioItem> CREATOR = new IParcelable.Creator<PlayRadioItem>() {
            @Override
            public PlayRadioItem createFromParcel(IParcel source) {
                return new PlayRadioItem(source);
            }

            @Override
            public PlayRadioItem[] newArray(int size) {
                return new PlayRadioItem[size];
            }
        };
        public String sShowName;
        private String mediaId;
        private String image;
        private String url;
        private List<RadioLiveStructure> liveList;

        public PlayRadioItem() {
        }

        /**
         * Being protected, this constructor is reached from outside only through CREATOR; it reads
         * the four strings in write order before the live list.
         */
        protected PlayRadioItem(IParcel in) {
            this.sShowName = in.readString();
            this.mediaId = in.readString();
            this.image = in.readString();
            this.url = in.readString();
            this.liveList = in.createTypedArrayList(RadioLiveStructure.CREATOR);
        }

        @Override
        public void writeToParcel(IParcel dest, int flags) {
            dest.writeString(this.sShowName);
            dest.writeString(this.mediaId);
            dest.writeString(this.image);
            dest.writeString(this.url);
            // The live list is written last, matching the constructor, which reads it last.
            dest.writeTypedList(this.liveList);
        }


        @Override
        public int describeContents() {
            return 0;
        }

        public String getsShowName() {
            return sShowName;
        }

        public void setsShowName(String sShowName) {
            this.sShowName = sShowName;
        }

        public String getMediaId() {
            return mediaId;
        }

        public void setMediaId(String mediaId) {
            this.mediaId = mediaId;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Returns the stored list itself rather than a copy.
         */
        public List<RadioLiveStructure> getLiveList() {
            return liveList;
        }

        public void setLiveList(List<RadioLiveStructure> liveList) {
            this.liveList = liveList;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            PlayRadioItem that = (PlayRadioItem) o;
            // Compares the four strings with null-safe Objects.equals, so two null values count as
            // equal.
            return Objects.equals(sShowName, that.sShowName) &&
                    Objects.equals(mediaId, that.mediaId) &&
                    Objects.equals(image, that.image) &&
                    Objects.equals(url, that.url);
        }

        @Override
        public int hashCode() {
            // Hashes the same four strings that equals compares, so equal items always hash alike.
            return Objects.hash(sShowName, mediaId, image, url);
        }

        @Override
        public String toString() {
            return "PlayRadioItem{" +
                    "sShowName='" + sShowName + '\'' +
                    ", mediaId='" + mediaId + '\'' +
                    ", image='" + image + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    /**
     * One live schedule entry made only of strings, iDuration included, so its parcel record is
     * four strings read and written in the same order.
     */
    public static final class RadioLiveStructure implements Serializable,IParcelable {
        private static final long serialVersionUID = 1L;
        public static final IParcelable.Creator<RadioLiveStructure> CREATOR = new IParcelable.Creator<RadioLiveStructure>() {
            @Override
            public RadioLiveStructure createFromParcel(IParcel source) {
                return new RadioLiveStructure(source);
            }

            @Override
            public RadioLiveStructure[] newArray(int size) {
                return new RadioLiveStructure[size];
            }
        };
        private String sName;
        private String sStartTime;
        private String sEndTime;
        private String iDuration;

        public RadioLiveStructure() {
        }

        /**
         * Reads sName, sStartTime, sEndTime and iDuration in writeToParcel's order; swapping any
         * two fields on one side silently exchanges their values.
         */
        protected RadioLiveStructure(IParcel in) {
            this.sName = in.readString();
            this.sStartTime = in.readString();
            this.sEndTime = in.readString();
            this.iDuration = in.readString();
        }

        @Override
        public void writeToParcel(IParcel dest, int flags) {
            dest.writeString(this.sName);
            dest.writeString(this.sStartTime);
            dest.writeString(this.sEndTime);
            dest.writeString(this.iDuration);
        }

        public String getsName() {
            return sName;
        }

        public void setsName(String sName) {
            this.sName = sName;
        }

        public String getsStartTime() {
            return sStartTime;
        }

        public void setsStartTime(String sStartTime) {
            this.sStartTime = sStartTime;
        }

        public String getsEndTime() {
            return sEndTime;
        }

        public void setsEndTime(String sEndTime) {
            this.sEndTime = sEndTime;
        }

        public String getiDuration() {
            return iDuration;
        }

        public void setiDuration(String iDuration) {
            this.iDuration = iDuration;
        }


        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            RadioLiveStructure that = (RadioLiveStructure) o;
            // Every field is a string, so equality is four null-safe comparisons; for example,
            // entries with the same sName but a different sEndTime are unequal.
            return Objects.equals(sName, that.sName) &&
                    Objects.equals(sStartTime, that.sStartTime) &&
                    Objects.equals(sEndTime, that.sEndTime) &&
                    Objects.equals(iDuration, that.iDuration);
        }

        @Override
        public int hashCode() {
            // Uses the same four fields as equals, keeping hash and equality consistent.
            return Objects.hash(sName, sStartTime, sEndTime, iDuration);
        }


        @Override
        public String toString() {
            return "RadioLiveStructure{" +
                    "sName='" + sName + '\'' +
                    ", sStartTime='" + sStartTime + '\'' +
                    ", sEndTime='" + sEndTime + '\'' +
                    ", iDuration='" + iDuration + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            // Returns 0, like the other types here.
            return 0;
        }
    }
}
