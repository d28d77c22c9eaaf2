/*
 * Holds a list of video entries under the base payload; each entry is a VideoItem with title, URL,
 * thumbnail and length strings. The outer payload parcels resourcePackage and then the list
 * through writeTypedList. The Parcel constructor rebuilds the list with createTypedArrayList and
 * VideoItem.CREATOR, so the list's element type and that creator must stay in step. Equality and
 * hashing rely on List.equals and List.hashCode, which in turn call VideoItem's own equals and
 * hashCode.
 */
package com.obbetia.ai.ourex.nlu.message.responese.baike;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Baike.Video: the videos of an encyclopedia card.
 */
public class Video extends Payload {
    public static final IParcelable.Creator<Video> CREATOR = new IParcelable.Creator<Video>() {
        @Override
        public Video createFromParcel(IParcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    /**
     * Order matters: List.equals compares elements by position, so the same items in another order
     * make two Video objects unequal.
     */
    private List<VideoItem> videoList;

    public Video() {
    }

    /**
     * The list is read with VideoItem.CREATOR, which must be the creator for the typed list that
     * writeToParcel writes.
     */
    protected Video(IParcel in) {
        super(in);
        videoList = in.createTypedArrayList(VideoItem.CREATOR);
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Pairs with createTypedArrayList in the Parcel constructor, after the base field.
        dest.writeTypedList(videoList);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    public List<VideoItem> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoItem> videoList) {
        this.videoList = videoList;
    }

    /**
     * Two Video objects match when resourcePackage matches and their lists are equal element by
     * element; Objects.equals counts two null lists as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        Video that = (Video) o;
        return Objects.equals(videoList, that.videoList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), videoList);
    }

    @Override
    public String toString() {
        return "Video{" +
                "videoList=" + videoList + '}' + " " + super.toString();
    }

    /**
     * One video of the card.
     */
    public static class VideoItem implements IParcelable, Serializable {
        public static final IParcelable.Creator<VideoItem> CREATOR = new IParcelable.Creator<VideoItem>() {
            @Override
            public VideoItem createFromParcel(IParcel in) {
                return new VideoItem(in);
            }

            @Override
            public VideoItem[] newArray(int size) {
                return new VideoItem[size];
            }
        };

        private String videoTitle;
        private String videoUrl;
        private String thumbnail;
        /**
         * Kept as text; nothing here parses it into a number or a duration.
         */
        private String videoLength;

        public VideoItem() {
        }

        /**
         * Reads the four strings in the order writeToParcel writes them; each entry takes exactly
         * four reads, so a change on one side would shift every later item in the list.
         */
        protected VideoItem(IParcel in) {
            videoTitle = in.readString();
            videoUrl = in.readString();
            thumbnail = in.readString();
            videoLength = in.readString();
        }

        @Override
        public void writeToParcel(IParcel dest, int flags) {
            dest.writeString(videoTitle);
            dest.writeString(videoUrl);
            dest.writeString(thumbnail);
            dest.writeString(videoLength);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getVideoTitle() {
            return videoTitle;
        }

        public void setVideoTitle(String videoTitle) {
            this.videoTitle = videoTitle;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getVideoLength() {
            return videoLength;
        }

        public void setVideoLength(String videoLength) {
            this.videoLength = videoLength;
        }

        /**
         * Requires an exact class match, then compares all four strings with Objects.equals;
         * hashCode uses the same four, so equal items hash equally inside the list.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            VideoItem that = (VideoItem) o;
            return Objects.equals(videoTitle, that.videoTitle) &&
                    Objects.equals(videoUrl, that.videoUrl) &&
                    Objects.equals(thumbnail, that.thumbnail) &&
                    Objects.equals(videoLength, that.videoLength);
        }

        @Override
        public int hashCode() {
            return Objects.hash(videoTitle, videoUrl, thumbnail, videoLength);
        }

        @Override
        public String toString() {
            return "VideoItem{" +
                    "videoTitle='" + videoTitle + '\'' +
                    ", videoUrl='" + videoUrl + '\'' +
                    ", thumbnail='" + thumbnail + '\'' +
                    ", videoLength='" + videoLength + '\'' + '}';
        }
    }
}
