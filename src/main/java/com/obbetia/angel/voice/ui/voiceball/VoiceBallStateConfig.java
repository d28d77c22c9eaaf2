/*
 * Holds the kind of animation source the voice ball uses and the resource string for each state.
 */
package com.obbetia.angel.voice.ui.voiceball;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.EnumMap;

/**
 * 唤醒浮标各状态对应的动画资源配置
 */
public class VoiceBallStateConfig {

    public static final int ASSET = 0;
    public static final int RAW_RES = 1;
    public static final int URL = 2;
    public static final int JSON_STRING = 3;
    public static final int ZIP = 4;

    /**
     * Source retention means this only guides lint; setResourceType still accepts any int, and the
     * renderer loads nothing for a value other than ASSET.
     */
    @IntDef(value = {ASSET, RAW_RES, URL, JSON_STRING, ZIP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResourceType {

    }

    private int resourceType = ASSET;

    // 映射动画资源
    private final EnumMap<VoiceBallState, String> resourceMap = new EnumMap<>(VoiceBallState.class);

    public void setResourceType(@ResourceType int resourceType) {
        this.resourceType = resourceType;
    }

    public int getResourceType() {
        return resourceType;
    }

    @Nullable
    public String getResource(@NonNull VoiceBallState state) {
        // Returns null for a state that was never put; putting a state again replaces its
        // resource.
        return resourceMap.get(state);
    }

    public void putVoiceBallStateResource(@NonNull VoiceBallState state, @NonNull String resource) {
        resourceMap.put(state, resource);
    }

}
