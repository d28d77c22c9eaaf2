/*
 * Parcels a preview title with its trailer list so it can travel as an intent extra; the title is
 * written first, then the list as typed VideoPreDetailInfo entries, and the Parcel constructor
 * reads them back in that order.
 */
package com.obbetia.angel.voice.video.previewsearchvideo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The answer of xiaowei/trailer/query: a title and the trailers VideoPreviewActivity shows.
 * Handed to the screen as "videoDetail".
 */
public class VideoPreviewInfo implements Parcelable {
    private String title;
    private List<VideoPreDetailInfo> list;

    public VideoPreviewInfo() {
    }

    protected VideoPreviewInfo(Parcel in) {
        title = in.readString();
        // Each entry is rebuilt by VideoPreDetailInfo.CREATOR, so the list must hold only that
        // type when it is written.
        list = in.createTypedArrayList(VideoPreDetailInfo.CREATOR);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<VideoPreDetailInfo> getList() {
        return list;
    }

    public void setList(List<VideoPreDetailInfo> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeTypedList(list);
    }

    @Override
    public String toString() {
        // Logs the number of trailers rather than their contents; a null list shows as 0.
        return "VideoPreviewInfo{title='" + title + "', list=" + (list == null ? 0 : list.size()) + '}';
    }

    public static final Creator<VideoPreviewInfo> CREATOR = new Creator<VideoPreviewInfo>() {
        @Override
        public VideoPreviewInfo createFromParcel(Parcel in) {
            return new VideoPreviewInfo(in);
        }

        @Override
        public VideoPreviewInfo[] newArray(int size) {
            return new VideoPreviewInfo[size];
        }
    };
}
