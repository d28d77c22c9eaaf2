/*
 * Extends the item with pcdn playback state: a list of pcdn URLs, a parallel list of origin URLs,
 * and pcdnPlayIndex, which marks the position currently in use. isPcdnPlay decides whether that
 * index is usable, checkNextPcdnPlay advances it or switches pcdn off, and the two getters read
 * the URL at the current index. The byte-array constructor copies a deserialized item's fields
 * into this instance, including both lists.
 */
package com.elraro.framework.player.data;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

public class SkyPlayerItem2 extends SkyPlayerItem {
    public String title = "";
    /**
     * -1 is the off state. isPcdnPlay returns false for any negative index or any index at or past
     * the list size, and checkNextPcdnPlay resets the index to -1 after the last entry.
     */
    public int pcdnPlayIndex = -1;  //表示当前正在第几个连接上走pcdn播放策略，0~N-1
    /**
     * Both lists are final, so they are never replaced; the byte-array constructor refills them
     * with clear and addAll instead. Origin entries are read with the same index as
     * pcdnPlayUrlList, so the two lists are parallel by position.
     */
    public final List<String> pcdnPlayUrlList = new ArrayList<>(0);
    public final List<String> pcdnOriginPlayUrlList = new ArrayList<>(0);
    public String parent_third_id;
    public int valid_type;
    public String copyright_type;
    public boolean isAdvanceBatch = false;
    public boolean isEncrypt;
    public String playerCore;

    public SkyPlayerItem2() {
        copyright_type = "";
    }

    public SkyPlayerItem2(byte[] bytes) {
        try {
            ByteArrayInputStream byteIn = new ByteArrayInputStream(bytes);
            ObjectInputStream objIn = new ObjectInputStream(byteIn);
            SkyPlayerItem2 item = (SkyPlayerItem2) objIn.readObject();
            this.id = item.id;
            this.name = item.name;
            this.url = item.url;
            this.type = item.type;
            this.isOperative = item.isOperative;
            this.needParse = item.needParse;
            this.childId = item.childId;
            this.position = item.position;
            this.iconUrl = item.iconUrl;
            this.description = item.description;
            this.duration = item.duration;
            this.playUrl = item.playUrl;
            this.listName = item.listName;
            this.lrcUrl = item.lrcUrl;
            this.movieStart = item.movieStart;
            this.movieEnd = item.movieEnd;
            this.index = item.index;
            this.total = item.total;
            this.source = item.source;
            this.resolution = item.resolution;
            this.collect = item.collect;
            this.htmlUrl = item.htmlUrl;
            this.provider = item.provider;
            this.needMediaPlayer = item.needMediaPlayer;
            this.cookie = item.cookie;
            this.live = item.live;
            this.urlType = item.urlType;
            this.uid = item.uid;
            this.rsPath = item.rsPath;
            this.hid = item.hid;
            this.zongYi = item.zongYi;
            this.UA = item.UA;
            this.needHistory = item.needHistory;
            this.phone = item.phone;
            this.business_type = item.business_type;
            this.preview_type = item.preview_type;
            this.copyright_type = item.copyright_type;
            this.is_coupon = item.is_coupon;
            this.iconUrlH = item.iconUrlH;
            this.pcdnPlayIndex = item.pcdnPlayIndex;
            // pcdnPlayIndex is copied together with both lists so that it still points at the same
            // entry in the rebuilt lists.
            pcdnPlayUrlList.clear();
            pcdnOriginPlayUrlList.clear();
            if (item.pcdnPlayUrlList != null && item.pcdnPlayUrlList.size() > 0) {
                pcdnPlayUrlList.addAll(item.pcdnPlayUrlList);
            }
            if (item.pcdnOriginPlayUrlList != null && item.pcdnOriginPlayUrlList.size() > 0) {
                pcdnOriginPlayUrlList.addAll(item.pcdnOriginPlayUrlList);
            }
            this.isEncrypt = item.isEncrypt;
            this.playerCore = item.playerCore;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The bounds are checked only against pcdnPlayUrlList: with two URLs, only index 0 or 1 counts
     * as pcdn play.
     */
    public boolean isPcdnPlay() {
        return pcdnPlayIndex >= 0 && pcdnPlayIndex < pcdnPlayUrlList.size();
    }

    /**
     * Moves forward one URL at a time and switches pcdn off after the last one. With three URLs
     * and index 0, successive calls give 1, then 2, then -1. Once the index is -1 it stays there,
     * because isPcdnPlay is false.
     */
    public void checkNextPcdnPlay() {
        if (isPcdnPlay() && pcdnPlayIndex + 1 < pcdnPlayUrlList.size()) { //还有下一个可播放的pcdn播放地址
            pcdnPlayIndex++;
        } else {    //已经是最后一个点播地址，或者没有有效数据，不走pcdn点播策略
            pcdnPlayIndex = -1;
        }
    }

    /**
     * Returns null whenever pcdn is off, the same value produced by a caught exception.
     */
    public String getPcdnPlayUrl() {
        try {
            if (isPcdnPlay()) {
                return pcdnPlayUrlList.get(pcdnPlayIndex);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The index is checked only against pcdnPlayUrlList. If the origin list is shorter, get throws
     * IndexOutOfBoundsException, which is swallowed and yields null, the same result as when pcdn
     * is off.
     */
    public String getPcdnOriginPlayUrl() {
        try {
            if (isPcdnPlay()) {
                return pcdnOriginPlayUrlList.get(pcdnPlayIndex);
            }
        } catch (Exception e) {
        }
        return null;
    }
}
