/*
 * Holds the descriptive and playback fields of one media item and converts it to and from a byte
 * array with standard Java object serialization. toBytes writes the whole object, and the
 * byte-array constructor reads one object back. Depending on that object's runtime class, the
 * constructor copies a fixed set of fields from it through newInstance, newEduInstance or an
 * inline cast. A failure in either direction is printed and swallowed, which leaves null bytes or
 * an item that still holds its defaults.
 */
package com.elraro.framework.player;

import android.util.Log;

import com.elraro.framework.player.data.ImageUrl;
import com.elraro.framework.player.data.SkyPlayerItem2;
import com.elraro.framework.player.utils.SkyPlayerUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class SkyPlayerItem implements Serializable {
    /**
     * Fixed stream version id. ObjectInputStream rejects bytes written under a different id, so
     * changing this value makes every stored toBytes output unreadable by the byte-array
     * constructor.
     */
    private static final long serialVersionUID = 4127053106187143544L;
    /**
     * Most String fields start as empty strings, so an item built with the no-arg constructor, or
     * one whose decode failed, can be read without null checks on them. category_id, playSouceId,
     * source_sign_vip and htmlUrl have no initializer and start as null.
     */
    public String id = "";
    public String name = "";
    public String title = "";
    public String url = "";
    public SkyPlayerUtils.SkyPlayerType type = SkyPlayerUtils.SkyPlayerType.VIDEO_ONLINE;
    public boolean needParse = true;
    public String childId = "";
    public String position = "";
    public String iconUrl = "";
    public String description = "";
    public String duration = "";
    public String playUrl = "";
    public String listName = "";
    public String lrcUrl = "";
    public int movieStart = 0;
    public int movieEnd = 0;
    public int index = 0;
    public int total = 0;
    public String source = "";
    public SkyPlayerUtils.SkyResolution resolution = SkyPlayerUtils.SkyResolution.DEFAULT;
    public boolean collect = true;
    public float price;
    public float vip_price;
    public String provider = "";
    public boolean needMediaPlayer = false;
    public String cookie = "";
    public boolean live = false;
    public String urlType = "";
    public String uid = "";
    public String rsPath = "";
    public String hid = "";
    public String category_id;
    public boolean zongYi = false;
    public String UA = "";
    public boolean needHistory = true;
    public boolean isOperative = false;
    public boolean phone = false;
    public List<DefinitionSource> definition_sources;
    public int update_status;
    public List<ImageUrl> images;
    public boolean isPay = false;
    public boolean readHistory = true;
    public String third_id = "";
    public int segmentAction = 0;
    public String streamType = "";
    public String streamInfo = "";

    public String video_type = "";
    public boolean is_trailer = false;
    public int segment_index;
    public boolean isSingleChipPurchase = false;
    public String node_type = "";
    public String movie_source = "";
    public String source_sign = "";
    public String source_id = "";
    public int auth_type = 0;
    public int business_type = 0;
    public String vu_id = "";
    public String playSouceId;
    public int preview_type = 0;
    public int live_status = 0;
    public String is_coupon = "";
    public boolean isShortVideo;
    public boolean isAdvanceBatch;

    public String targetVid = "";
    public String targetMid = "";
    public String selsarix_m_id = "";
    public boolean isFeature = false;
    public String selsarix_v_id = "";
    public String third_source = "";
    public String channel_name = "";
    public String channel_id = "";
    public String source_name = "";
    public String ABTest = "";
    public String episode_sub_title = "";

    public String variety_period = "";

    public boolean isSuperPrePlay = false;
    public int interact_type = -2;

    public String iconUrlH = "";
    public String[] multi_source_sign;
    public String source_sign_vip;

    public int rotate_topic_type;
    public String htmlUrl;
    public SkyPlayerItem() {
    }

    /**
     * Rebuilds an item from ObjectOutputStream bytes such as toBytes output. Exactly one object is
     * read, and the instanceof checks below run in the order shown, with the first match choosing
     * the copy path. Only the fields named in the copy blocks are transferred, and every other
     * field keeps its declared default.
     */
    public SkyPlayerItem(byte[] bytes) {
        try {
            ByteArrayInputStream byteIn = new ByteArrayInputStream(bytes);
            ObjectInputStream objIn = new ObjectInputStream(byteIn);
            Object obj = objIn.readObject();
            Log.d("SkyPlayerApi", "obj old item? " + (obj instanceof com.elraro.framework.player.data.SkyPlayerItem));
            if (obj instanceof com.elraro.framework.player.data.SkyPlayerItem) {
                newInstance(obj);
            } else if (obj instanceof SkyPlayerItem2) {
                newEduInstance(obj);
            } else {
                // Any object that fails both checks is cast to this class. An object of an
                // unrelated class throws ClassCastException here, which the catch below absorbs
                // before any field is copied.
                SkyPlayerItem item = (SkyPlayerItem) obj;
                // All three copy paths assign the same 39 fields. A field missing from these
                // blocks comes back at its default after a round trip: if title is set to "X",
                // then toBytes, then this constructor, the result's title is "" again. A new field
                // must be added to each block.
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
                this.is_coupon = item.is_coupon;
                this.iconUrlH = item.iconUrlH;
                this.segmentAction = item.segmentAction;
            }
        } catch (Exception e) {
            // Null bytes, a corrupt stream or a failed cast end here. The caller still gets an
            // ordinary object holding its defaults and has no signal that decoding failed.
            e.printStackTrace();
        }
    }

    private void newEduInstance(Object obj) {
        SkyPlayerItem2 item = (SkyPlayerItem2) obj;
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
        this.is_coupon = item.is_coupon;
        this.iconUrlH = item.iconUrlH;
        this.segmentAction = item.segmentAction;
    }

    /**
     * Copies the same field set from the data-package item class. The cast is unchecked here, so
     * the caller must have tested the type first, as the byte-array constructor does.
     */
    private void newInstance(Object obj) {
        com.elraro.framework.player.data.SkyPlayerItem item = (com.elraro.framework.player.data.SkyPlayerItem) obj;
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
        this.is_coupon = item.is_coupon;
        this.iconUrlH = item.iconUrlH;
        this.segmentAction = item.segmentAction;
    }

    /**
     * Serializes the whole object graph, including fields that the byte-array constructor later
     * ignores. Returns null when writing fails, for example when any reachable object cannot be
     * serialized.
     */
    public byte[] toBytes() {
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream objOut = new ObjectOutputStream(byteOut);
            objOut.writeObject(this);
            return byteOut.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * One quality variant held in definition_sources. It implements Serializable so that toBytes
     * can write it as part of the item.
     */
    public static class DefinitionSource implements Serializable {
        public int is_vip;
        public String url;
        public String definition;
        public int is_default;
    }
}
