package com.obbetia.angel.voice.video;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable page of video search results: paging counts, several strings and a list of
 * VideoDetailInfo entries. writeToParcel sends three ints, then five strings, then the typed list,
 * and the Parcel constructor reads them back in that order, using VideoDetailInfo.CREATOR for the
 * list entries.
 */
public class VideoInfo implements Parcelable {


    private int page;
    private int pagesize;
    private int total;
    private String searchTips;
    private String resultType;
    private String background;
    private String searchUrl;
    /**
     * Starts empty, but the only constructor reassigns it from the Parcel, and setVideos can
     * replace it with any list, including null.
     */
    private List<VideoDetailInfo> videoList = new ArrayList<VideoDetailInfo>();
    private String ttsText;

    /**
     * This is the only constructor, so new instances come only from CREATOR, subclasses or code in
     * this package.
     */
    protected VideoInfo(Parcel in) {
        page = in.readInt();
        pagesize = in.readInt();
        total = in.readInt();
        searchTips = in.readString();
        resultType = in.readString();
        background = in.readString();
        searchUrl = in.readString();
        ttsText = in.readString();
        // The list is read last to match writeTypedList at the end of writeToParcel; ttsText comes
        // just before it on both sides.
        videoList = in.createTypedArrayList(VideoDetailInfo.CREATOR);
    }


    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getSearchTips() {
        return searchTips;
    }

    public void setSearchTips(String searchTips) {
        this.searchTips = searchTips;
    }

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    /**
     * Returns the stored list itself, so changes the caller makes also change this object.
     */
    public List<VideoDetailInfo> getVideos() {
        return videoList;
    }

    public void setVideos(List<VideoDetailInfo> videos) {
        this.videoList = videos;
    }

    public void setTtsText(String ttsText) {
        this.ttsText = ttsText;
    }

    public String getTtsText() {
        return ttsText;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(page);
        dest.writeInt(pagesize);
        dest.writeInt(total);
        dest.writeString(searchTips);
        dest.writeString(resultType);
        dest.writeString(background);
        dest.writeString(searchUrl);
        dest.writeString(ttsText);
        // A null list is written as a count of -1, which createTypedArrayList reads back as null.
        dest.writeTypedList(videoList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Parcel and Intent extras rebuild VideoInfo objects through the Parcel constructor.
     */
    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };

    @Override
    public String toString() {
        // The videos part uses the list's toString, which prints each entry with
        // VideoDetailInfo.toString.
        return "VideoInfo{" +
                "page=" + page +
                ", pagesize=" + pagesize +
                ", total=" + total +
                ", searchTips='" + searchTips + '\'' +
                ", resultType='" + resultType + '\'' +
                ", background='" + background + '\'' +
                ", searchUrl='" + searchUrl + '\'' +
                ", ttsText='" + ttsText + '\'' +
                ", videos=" + videoList +
                '}';
    }
}
