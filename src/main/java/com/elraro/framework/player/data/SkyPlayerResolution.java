/*
 * Describes one selectable playback quality of a stream, with its URL, codec, dynamic-range and
 * access flags. It converts to and from bytes with Java object serialization: toBytes writes the
 * object, and the byte-array constructor reads one back and copies each of its 13 instance fields
 * into the new object. A failure in either direction is printed and swallowed.
 */
package com.elraro.framework.player.data;

import com.elraro.framework.player.utils.SkyPlayerUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SkyPlayerResolution implements Serializable {
    /**
     * Must match the id used when the bytes were written, or readObject in the byte-array
     * constructor fails and the object keeps its defaults.
     */
    private static final long serialVersionUID = 4854843598926047314L;

    public SkyPlayerUtils.SkyResolution resolution = SkyPlayerUtils.SkyResolution.HD;
    public String playUrl = "";
    public boolean isVip = false;
    public int definition = 0;
    public String subTitle = "";
    public int codecType = 0;
    public boolean isDolby = false;
    public boolean isCanPlay = true;

    public int dynamicRangeType = 0;
    public int ctrlType = -1;
    public String streamType = "";

    /**
     * Named stream-type strings. Nothing in this class assigns them to streamType or compares
     * against them.
     */
    public static final String STREAM_TYPE_HDR10 = "STREAM_TYPE_HDR10";
    public static final String STREAM_TYPE_DOLBY_ONLY_VISION = "STREAM_TYPE_DOLBY_ONLY_VISION";
    public static final String STREAM_TYPE_DOLBY_ONLY_AUDIO = "STREAM_TYPE_DOLBY_ONLY_AUDIO";
    public static final String STREAM_TYPE_DOLBY_VISION_AUDIO = "STREAM_TYPE_DOLBY_VISION_AUDIO";

    public boolean is_default = false;
    public boolean needLogin = false;

    public SkyPlayerResolution() {
    }

    /**
     * If readObject, the cast or a null bytes argument throws, every field keeps its default, for
     * example resolution HD, isCanPlay true and ctrlType -1. A new instance field needs a copy
     * line here too, or it reads back as its default.
     */
    public SkyPlayerResolution(byte[] bytes) {
        try {
            ByteArrayInputStream byteIn = new ByteArrayInputStream(bytes);
            ObjectInputStream objIn = new ObjectInputStream(byteIn);
            SkyPlayerResolution resolutionItem = (SkyPlayerResolution) objIn.readObject();
            this.resolution = resolutionItem.resolution;
            this.playUrl = resolutionItem.playUrl;
            this.isVip = resolutionItem.isVip;
            this.definition = resolutionItem.definition;
            this.codecType = resolutionItem.codecType;
            this.isDolby = resolutionItem.isDolby;
            this.isCanPlay = resolutionItem.isCanPlay;
            this.dynamicRangeType = resolutionItem.dynamicRangeType;
            this.ctrlType = resolutionItem.ctrlType;
            this.streamType = resolutionItem.streamType;
            this.subTitle = resolutionItem.subTitle;
            this.is_default = resolutionItem.is_default;
            this.needLogin = resolutionItem.needLogin;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes this object with ObjectOutputStream and returns the bytes, or null when writing
     * fails.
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
}
