/*
 * One ad entry mapped by Gson from the server's JSON. It holds an id, a type, an image and a daily
 * show limit in which 0 means unlimited. Shows per day are counted by QueryAdCount under the adId,
 * and isShowOfAdCount compares that count with the limit to decide whether the ad may still be
 * shown.
 */
package com.obbetia.angel.voice.ad.request.bean;

import com.google.gson.annotations.SerializedName;
import com.obbetia.angel.voice.ad.request.QueryAdCount;

public class QueryAdBean {

    /**
     * adType is compared with these values by isFloatWindowAd and isCardBackgroundAd; other values
     * match neither.
     */
    public static final int AD_TYPE_FLOAT_WINDOW = 1;
    public static final int AD_TYPE_CARD_BACKGROUND = 3;

    @SerializedName("adId")
    private String adId;

    @SerializedName("adType")
    private int adType;

    @SerializedName("adImage")
    private String adImage;

    // count 0: unlimited display times
    @SerializedName("count")
    private int count = 0;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getAdImage() {
        return adImage;
    }

    public void setAdImage(String adImage) {
        this.adImage = adImage;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public static final int DEFAULT_AD_DAY_SHOW_COUNT = 0;

    public int getAdDayShowCount() {
        return QueryAdCount.getAdDayShowCount(adId);
    }

    /**
     * Shows of unlimited ads are not recorded, so their stored count stays unchanged.
     */
    public void increaseAdDayShowCount() {
        if (isUnlimitedAdCount()) {
            return;
        }
        QueryAdCount.increaseAdDayShowCount(adId);
    }

    public boolean isFloatWindowAd() {
        return adType == AD_TYPE_FLOAT_WINDOW;
    }

    public boolean isCardBackgroundAd() {
        return adType == AD_TYPE_CARD_BACKGROUND;
    }

    public static final int COUNT_UNLIMITED_TIMES = 0;

    public boolean isUnlimitedAdCount() {
        return count == COUNT_UNLIMITED_TIMES;
    }

    /**
     * With count 3, two recorded shows give 3 > 2 and the ad may show; a third show gives 3 > 3,
     * which is false. With count 0, the result is true without reading the stored count.
     */
    public boolean isShowOfAdCount() {
        return isUnlimitedAdCount() || count > getAdDayShowCount();
    }

    @Override
    public String toString() {
        return "QueryAdBean{" +
                "adId='" + adId + '\'' +
                ", adType=" + adType +
                ", adImage='" + adImage + '\'' +
                ", count=" + count +
                '}';
    }
}
