package com.elraro.media.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the movie platform's play item: kind, name, address and extra flags; its bytes
 * (for the player's intent) are its JSON.
 */
public class SkyMediaItem {

    public enum SkyMediaType {
        NULL, MOVIE, MUSIC, PICTURE
    }

    public SkyMediaType type = SkyMediaType.NULL;
    public String name;
    public String url;
    public Map<String, String> extra = new HashMap<>();

    @JSONField(serialize = false)
    public byte[] getBytes() {
        return JSON.toJSONString(this).getBytes(StandardCharsets.UTF_8);
    }
}
