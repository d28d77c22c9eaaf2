/*
 * Plain serializable record of one play item in the older form, with public fields only. Nearly
 * every field is preset to an empty string, zero, false or a fixed enum default, so a newly built
 * item has no null text except htmlUrl.
 */
package com.elraro.framework.player.data;

import com.elraro.framework.player.utils.SkyPlayerUtils;

import java.io.Serializable;

/**
 * A play item in the older form (base of SkyPlayerItem2); items of this form are still received
 * serialized and read into com.elraro.framework.player.SkyPlayerItem.
 */
public class SkyPlayerItem implements Serializable {
    /**
     * Fixed at 1 so that streams written earlier still read into this class, as long as its field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 1L;
    public String id = "";
    public String name = "";
    public String url = "";
    /**
     * An item starts as an online video that needs parsing and has resolution DEFAULT.
     */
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
    public String provider = "";
    public boolean needMediaPlayer = false;
    public String cookie = "";
    public boolean live = false;
    public String urlType = "";
    public String uid = "";
    public String rsPath = "";
    public String hid = "";
    public boolean zongYi = false;
    public String UA = "";
    public boolean needHistory = true;
    public boolean isOperative = false;
    public boolean phone = false;
    public int segmentAction = 0;
    public int business_type = 0;
    public int preview_type = 0;
    public String is_coupon = "";
    public String iconUrlH = "";
    /**
     * htmlUrl is the only field with no initial value, so it stays null until someone sets it.
     */
    public String htmlUrl;
}
