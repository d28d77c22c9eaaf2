package com.obbetia.angel.voice.video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder of ten string fields describing one video entry, filled through setters or
 * rebuilt from a Parcel. writeToParcel and the Parcel constructor handle the fields in the same
 * fixed order, and CREATOR lets the framework and VideoInfo's typed list recreate instances.
 */
public class VideoDetailInfo implements Parcelable{


    /**
     * Every field is a String, including score, vip and year, so nothing is parsed here and any
     * field may be null.
     */
    private String id;
    private String name;
    private String image;
    private String score;
    private String updateSegment;
    private String cmd;
    private String category;
    private String vip;
    private String packagename;
    private String year;

    /**
     * Lets callers create an empty instance and fill it with setters, alongside the Parcel
     * constructor.
     */
    public VideoDetailInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getUpdateSegment() {
        return updateSegment;
    }

    public void setUpdateSegment(String updateSegment) {
        this.updateSegment = updateSegment;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Reads the ten strings in exactly the order writeToParcel writes them, id first and year
     * last; adding or reordering a field on only one side shifts every later value into the wrong
     * field.
     */
    protected VideoDetailInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        image = in.readString();
        score = in.readString();
        updateSegment = in.readString();
        cmd = in.readString();
        category = in.readString();
        vip = in.readString();
        packagename = in.readString();
        year = in.readString();
    }

    /**
     * Parcel uses this to rebuild instances, including when VideoInfo reads its video list.
     */
    public static final Creator<VideoDetailInfo> CREATOR = new Creator<VideoDetailInfo>() {
        @Override
        public VideoDetailInfo createFromParcel(Parcel in) {
            return new VideoDetailInfo(in);
        }

        @Override
        public VideoDetailInfo[] newArray(int size) {
            // Only allocates an array of nulls of the requested size.
            return new VideoDetailInfo[size];
        }
    };

    @Override
    public String toString() {
        // Prints every field in single quotes, so a null field appears as 'null'.
        return "VideoDetailInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", image='" + image + '\'' +
                ", score='" + score + '\'' +
                ", updateSegment='" + updateSegment + '\'' +
                ", cmd='" + cmd + '\'' +
                ", category='" + category + '\'' +
                ", vip='" + vip + '\'' +
                ", packagename='" + packagename + '\'' +
                ", year='" + year + '\'' +
                '}';
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString keeps nulls, so a null field is read back as null.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(score);
        dest.writeString(updateSegment);
        dest.writeString(cmd);
        dest.writeString(category);
        dest.writeString(vip);
        dest.writeString(packagename);
        dest.writeString(year);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }
}
