/*
 * Holds one page of a video search result as a Parcelable tree: NewVideoInfo carries paging
 * counts, several text fields and a list of CategoryTypeListBean, and each category carries a list
 * of VideoListDetail. The Parcel constructor and writeToParcel are a pair that must walk the
 * fields in the same order and with the same types. Nested lists are handed to each element type's
 * CREATOR, so reading one NewVideoInfo from a parcel rebuilds the whole tree in one call. Apart
 * from that constructor, values change only through plain setters, which do no checking.
 */
package com.obbetia.angel.voice.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NewVideoInfo implements Parcelable {

    /**
     * Paging values are kept exactly as set or read; nothing here checks that page, pagesize and
     * total agree, so zero or negative values pass through unchanged.
     */
    private int page;
    private int pagesize;
    private int total;
    private String searchTips;
    private String thirdTips;
    private String resultType;
    private String searchUrl;
    private String ttsText;
    private List<CategoryTypeListBean> categoryTypeList;

    /**
     * Reads fields in exactly the sequence writeToParcel writes them: three ints, five strings,
     * then the typed list. Changing the order on one side only shifts the later reads; for
     * example, swapping searchTips and thirdTips here would put each text into the other field. A
     * list written as null by writeTypedList comes back as null, not as an empty list.
     */
    protected NewVideoInfo(Parcel in) {
        page = in.readInt();
        pagesize = in.readInt();
        total = in.readInt();
        searchTips = in.readString();
        thirdTips = in.readString();
        resultType = in.readString();
        searchUrl = in.readString();
        ttsText = in.readString();
        categoryTypeList = in.createTypedArrayList(CategoryTypeListBean.CREATOR);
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

    public String getThirdTips() {
        return thirdTips;
    }

    public void setThirdTips(String thirdTips) {
        this.thirdTips = thirdTips;
    }

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    public String getTtsText() {
        return ttsText;
    }

    public void setTtsText(String ttsText) {
        this.ttsText = ttsText;
    }

    public List<CategoryTypeListBean> getCategoryTypeList() {
        return categoryTypeList;
    }

    public void setCategoryTypeList(List<CategoryTypeListBean> categoryTypeList) {
        this.categoryTypeList = categoryTypeList;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(page);
        dest.writeInt(pagesize);
        dest.writeInt(total);
        dest.writeString(searchTips);
        dest.writeString(thirdTips);
        dest.writeString(resultType);
        dest.writeString(searchUrl);
        dest.writeString(ttsText);
        // Each category writes itself through its own writeToParcel, which in turn writes its
        // video list, so the whole nested tree goes into this one parcel.
        dest.writeTypedList(categoryTypeList);
    }

    /**
     * One group of results within the page: a label, an int type code with its name, and the
     * videos in that group, parcelled the same way as the outer class.
     */
    public static class CategoryTypeListBean implements Parcelable {

        private String botTips;
        private int itemType;
        private String itemTypeName;
        private List<VideoListDetail> videoList;

        /**
         * Mirrors writeToParcel below field for field: string, int, string, then the typed video
         * list.
         */
        protected CategoryTypeListBean(Parcel in) {
            botTips = in.readString();
            itemType = in.readInt();
            itemTypeName = in.readString();
            videoList = in.createTypedArrayList(VideoListDetail.CREATOR);
        }

        /**
         * Used by the outer constructor's createTypedArrayList to rebuild each category element.
         */
        public static final Creator<CategoryTypeListBean> CREATOR = new Creator<CategoryTypeListBean>() {
            @Override
            public CategoryTypeListBean createFromParcel(Parcel in) {
                return new CategoryTypeListBean(in);
            }

            @Override
            public CategoryTypeListBean[] newArray(int size) {
                return new CategoryTypeListBean[size];
            }
        };

        public String getBotTips() {
            return botTips;
        }

        public void setBotTips(String botTips) {
            this.botTips = botTips;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public String getItemTypeName() {
            return itemTypeName;
        }

        public void setItemTypeName(String itemTypeName) {
            this.itemTypeName = itemTypeName;
        }

        public List<VideoListDetail> getVideoList() {
            return videoList;
        }

        public void setVideoList(List<VideoListDetail> videoList) {
            this.videoList = videoList;
        }

        @Override
        public String toString() {
            return "CategoryTypeListBean{" +
                    "botTips='" + botTips + '\'' +
                    ", itemType=" + itemType +
                    ", itemTypeName='" + itemTypeName + '\'' +
                    ", videoList=" + videoList +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(botTips);
            dest.writeInt(itemType);
            dest.writeString(itemTypeName);
            dest.writeTypedList(videoList);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    @Override
    public String toString() {
        // Nested lists print through their elements' own toString, so the output includes every
        // category and video, and it grows with the size of the page.
        return "NewVideoInfo{" +
                "page=" + page +
                ", pagesize=" + pagesize +
                ", total=" + total +
                ", searchTips='" + searchTips + '\'' +
                ", thirdTips='" + thirdTips + '\'' +
                ", resultType='" + resultType + '\'' +
                ", searchUrl='" + searchUrl + '\'' +
                ", ttsText='" + ttsText + '\'' +
                ", categoryTypeList=" + categoryTypeList +
                '}';
    }

    /**
     * The framework looks up this static field to turn a parcel back into a NewVideoInfo through
     * the Parcel constructor; newArray sizes arrays for typed-array reads.
     */
    public static final Creator<NewVideoInfo> CREATOR = new Creator<NewVideoInfo>() {
        @Override
        public NewVideoInfo createFromParcel(Parcel in) {
            return new NewVideoInfo(in);
        }

        @Override
        public NewVideoInfo[] newArray(int size) {
            return new NewVideoInfo[size];
        }
    };
}
