/*
 * Parcelable holder for a star's video page: name, image, description, tips, a total kept as text,
 * the category names and one page of VideoDetailInfo items. The parcel holds no field names, so
 * writeToParcel and the Parcel constructor must handle the seven fields in the same order. The
 * categories travel as a string list, and the videos as a typed list rebuilt through
 * VideoDetailInfo.CREATOR.
 */
package com.obbetia.angel.voice.duoyitu.manager;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbetia.angel.voice.video.VideoDetailInfo;

import java.util.List;

/**
 * A star's video page (xiaowei/sz/videoStarQuery): the star's name, image, description and tips,
 * the categories and one page of videos out of total. Handed to DuoYiTuActivity as "videoInfo".
 */
public class DuoyituVideoInfo implements Parcelable {
    private String name;
    private String image;
    private String desc;
    private String tips;
    /**
     * The total is kept as a String, as received, and is not parsed here.
     */
    private String total;
    private List<String> categoryList;
    private List<VideoDetailInfo> list;

    public DuoyituVideoInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: five strings, then the string list, then
     * the typed list. A list written as null reads back as null.
     */
    protected DuoyituVideoInfo(Parcel in) {
        name = in.readString();
        image = in.readString();
        desc = in.readString();
        tips = in.readString();
        total = in.readString();
        categoryList = in.createStringArrayList();
        // Each item is rebuilt by VideoDetailInfo.CREATOR, so that class's reader must match its
        // own writer.
        list = in.createTypedArrayList(VideoDetailInfo.CREATOR);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<String> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<String> categoryList) {
        this.categoryList = categoryList;
    }

    public List<VideoDetailInfo> getList() {
        return list;
    }

    public void setList(List<VideoDetailInfo> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(desc);
        dest.writeString(tips);
        dest.writeString(total);
        dest.writeStringList(categoryList);
        // writeTypedList writes no class names, which is why the reader needs the element's
        // CREATOR.
        dest.writeTypedList(list);
    }

    public static final Creator<DuoyituVideoInfo> CREATOR = new Creator<DuoyituVideoInfo>() {
        @Override
        public DuoyituVideoInfo createFromParcel(Parcel in) {
            return new DuoyituVideoInfo(in);
        }

        @Override
        public DuoyituVideoInfo[] newArray(int size) {
            return new DuoyituVideoInfo[size];
        }
    };
}
