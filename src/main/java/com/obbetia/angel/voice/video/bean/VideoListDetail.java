/*
 * Describes one video entry with display strings, two lists of corner icon records, app details
 * and two flags, and carries it between components as a Parcelable. The Parcel constructor and
 * writeToParcel are the only place the field layout is defined, and they must stay in lockstep:
 * strings, then the two typed lists, then more strings, with the two booleans packed as bytes
 * among them. CornerIconsBean and BuyCornerIconsBean share the same three-field layout but are
 * distinct types, each with its own CREATOR, so each list is rebuilt with its own element type.
 * Otherwise the object is a plain holder edited through setters.
 */
package com.obbetia.angel.voice.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VideoListDetail implements Parcelable {

    private String id;
    private String name;
    private String image;
    private String score;
    private String updateSegment;
    private String packagename;
    private String cmd;
    private List<CornerIconsBean> cornerIcons;
    private List<BuyCornerIconsBean> buyCornerIcons;
    private String appImage;
    private String appTitle;
    private String appPkg;
    private boolean isShow;
    private String horizImage;
    private boolean isInstalled;

    /**
     * Field order here must match writeToParcel exactly. The two booleans sit at fixed places
     * among the strings, so reordering either side makes the later reads pick up values meant for
     * other fields.
     */
    protected VideoListDetail(Parcel in) {
        id = in.readString();
        name = in.readString();
        image = in.readString();
        score = in.readString();
        updateSegment = in.readString();
        packagename = in.readString();
        cmd = in.readString();
        // Each icon list is read with the CREATOR of its own element type; a list written as null
        // comes back as null rather than as an empty list.
        cornerIcons = in.createTypedArrayList(CornerIconsBean.CREATOR);
        buyCornerIcons = in.createTypedArrayList(BuyCornerIconsBean.CREATOR);
        appImage = in.readString();
        appTitle = in.readString();
        appPkg = in.readString();
        // Any nonzero byte reads as true; writeToParcel stores 1 for true and 0 for false, so a
        // true flag round-trips as 1 != 0.
        isShow = in.readByte() != 0;
        horizImage = in.readString();
        isInstalled = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(score);
        dest.writeString(updateSegment);
        dest.writeString(packagename);
        dest.writeString(cmd);
        dest.writeTypedList(cornerIcons);
        dest.writeTypedList(buyCornerIcons);
        dest.writeString(appImage);
        dest.writeString(appTitle);
        dest.writeString(appPkg);
        // Stored as 1 or 0 to match the readByte in the constructor, at the same place in the
        // order.
        dest.writeByte((byte) (isShow ? 1 : 0));
        dest.writeString(horizImage);
        dest.writeByte((byte) (isInstalled ? 1 : 0));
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

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public List<CornerIconsBean> getCornerIcons() {
        return cornerIcons;
    }

    public void setCornerIcons(List<CornerIconsBean> cornerIcons) {
        this.cornerIcons = cornerIcons;
    }

    public List<BuyCornerIconsBean> getBuyCornerIcons() {
        return buyCornerIcons;
    }

    public void setBuyCornerIcons(List<BuyCornerIconsBean> buyCornerIcons) {
        this.buyCornerIcons = buyCornerIcons;
    }

    public String getAppImage() {
        return appImage;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public String getAppPkg() {
        return appPkg;
    }

    public void setAppPkg(String appPkg) {
        this.appPkg = appPkg;
    }

    public boolean isShow() {
        return isShow;
    }

    public boolean isInstalled() {
        return isInstalled;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getHorizImage() {
        return horizImage;
    }

    public void setHorizImage(String horizImage) {
        this.horizImage = horizImage;
    }

    public void setInstalled(boolean installed) {
        isInstalled = installed;
    }

    /**
     * Static accessor for the same CREATOR instance held in the public field below.
     */
    public static Creator<VideoListDetail> getCREATOR() {
        return CREATOR;
    }

    /**
     * Returns 0 since no field carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * An icon entry with an int position and two icon strings, parcelled in a fixed int, string,
     * string order.
     */
    public static class CornerIconsBean implements Parcelable {

        private int position;
        private String static_icon;
        private String animate_icon;

        /**
         * Reads back in the order writeToParcel writes: position, static_icon, animate_icon.
         */
        protected CornerIconsBean(Parcel in) {
            position = in.readInt();
            static_icon = in.readString();
            animate_icon = in.readString();
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getStatic_icon() {
            return static_icon;
        }

        public void setStatic_icon(String static_icon) {
            this.static_icon = static_icon;
        }

        public String getAnimate_icon() {
            return animate_icon;
        }

        public void setAnimate_icon(String animate_icon) {
            this.animate_icon = animate_icon;
        }

        @Override
        public String toString() {
            return "CornerIconsBean{" +
                    "position=" + position +
                    ", static_icon='" + static_icon + '\'' +
                    ", animate_icon='" + animate_icon + '\'' +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(position);
            dest.writeString(static_icon);
            dest.writeString(animate_icon);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by the outer constructor's createTypedArrayList to build the cornerIcons list.
         */
        public static final Creator<CornerIconsBean> CREATOR = new Creator<CornerIconsBean>() {
            @Override
            public CornerIconsBean createFromParcel(Parcel in) {
                return new CornerIconsBean(in);
            }

            @Override
            public CornerIconsBean[] newArray(int size) {
                return new CornerIconsBean[size];
            }
        };
    }

    /**
     * Same three fields and parcel layout as CornerIconsBean but a separate type, so the
     * buyCornerIcons list has to be read with this class's CREATOR rather than the other one.
     */
    public static class BuyCornerIconsBean implements Parcelable {

        private int position;
        private String static_icon;
        private String animate_icon;

        protected BuyCornerIconsBean(Parcel in) {
            position = in.readInt();
            static_icon = in.readString();
            animate_icon = in.readString();
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getStatic_icon() {
            return static_icon;
        }

        public void setStatic_icon(String static_icon) {
            this.static_icon = static_icon;
        }

        public String getAnimate_icon() {
            return animate_icon;
        }

        public void setAnimate_icon(String animate_icon) {
            this.animate_icon = animate_icon;
        }

        @Override
        public String toString() {
            return "BuyCornerIconsBean{" +
                    "position=" + position +
                    ", static_icon='" + static_icon + '\'' +
                    ", animate_icon='" + animate_icon + '\'' +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(position);
            dest.writeString(static_icon);
            dest.writeString(animate_icon);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Rebuilds the buyCornerIcons elements for the outer constructor.
         */
        public static final Creator<BuyCornerIconsBean> CREATOR = new Creator<BuyCornerIconsBean>() {
            @Override
            public BuyCornerIconsBean createFromParcel(Parcel in) {
                return new BuyCornerIconsBean(in);
            }

            @Override
            public BuyCornerIconsBean[] newArray(int size) {
                return new BuyCornerIconsBean[size];
            }
        };
    }

    @Override
    public String toString() {
        // Icon lists print through their elements' toString, so each icon's position and both icon
        // strings appear in the output.
        return "VideoListDetail{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", image='" + image + '\'' +
                ", score='" + score + '\'' +
                ", updateSegment='" + updateSegment + '\'' +
                ", packagename='" + packagename + '\'' +
                ", cmd='" + cmd + '\'' +
                ", cornerIcons=" + cornerIcons +
                ", buyCornerIcons=" + buyCornerIcons +
                ", appImage='" + appImage + '\'' +
                ", appTitle='" + appTitle + '\'' +
                ", appPkg='" + appPkg + '\'' +
                ", isShow=" + isShow +
                ", horizImage='" + horizImage + '\'' +
                ", isInstalled=" + isInstalled +
                '}';
    }

    /**
     * Looked up by the framework, and used by NewVideoInfo.CategoryTypeListBean, to rebuild video
     * entries from a parcel through the Parcel constructor.
     */
    public static final Creator<VideoListDetail> CREATOR = new Creator<VideoListDetail>() {
        @Override
        public VideoListDetail createFromParcel(Parcel in) {
            return new VideoListDetail(in);
        }

        @Override
        public VideoListDetail[] newArray(int size) {
            return new VideoListDetail[size];
        }
    };


}
