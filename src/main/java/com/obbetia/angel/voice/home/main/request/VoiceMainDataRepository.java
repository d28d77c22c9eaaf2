/*
 * Serves menus and templates from one of two sources: VoiceMainOfflineRequest, or the disk cache
 * behind VoiceMainCache. getMenus picks the source and stores it in currentRequestDataType, and
 * getTemplateDataOfMenuId reuses that choice. Callers should call getMenus first; before that,
 * templates come from the offline source by default.
 */
package com.obbetia.angel.voice.home.main.request;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.angel.voice.home.main.bean.cache.VoiceMainMenu;
import com.obbetia.angel.voice.home.main.bean.response.VoiceHomeTemplate;
import com.obbetia.angel.voice.utils.listener.RequestCallback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * repository of voice main data.
 *
 */
public class VoiceMainDataRepository {
    private static final String TAG = "VoiceMainDataRepository";
    /**
     * A source-only int typedef that restricts currentRequestDataType to the two constants below.
     */
    @Retention(RetentionPolicy.SOURCE)
    private @interface RequestDataType {
        int OFFLINE_CACHE = 0;
        int DISK_CACHE = 1;
    }
    private @RequestDataType int currentRequestDataType = RequestDataType.OFFLINE_CACHE;

    @Nullable
    private VoiceMainOfflineRequest offlineRequest;

    public void getMenus(@NonNull RequestCallback<List<VoiceMainMenu>> callback) {
        // The source is checked again on every getMenus call. Once the disk cache reports data,
        // later calls switch to DISK_CACHE.
        currentRequestDataType = getCurrentRequestDataType();
        Log.d(TAG, "getMenus: requestDataType = " + currentRequestDataType);
        switch (currentRequestDataType) {
            case RequestDataType.OFFLINE_CACHE:
                getVoiceMainOfflineRequest().getVoiceMainOfflineMenus(callback);
                break;
            case RequestDataType.DISK_CACHE:
                VoiceMainCache.getMenus(callback);
                break;
            default:
                break;
        }
    }

    /**
     * 获取显示的数据
     */
    public void getTemplateDataOfMenuId(int menuId, RequestCallback<VoiceHomeTemplate> callback) {
        // The source is not checked again here. Templates come from the same source that served
        // the last menus, so the ids match even if the cache finishes in between.
        Log.d(TAG, "getTemplateDataOfMenuId: currentRequestDataType = " + currentRequestDataType + " ,menuId = " + menuId);
        switch (currentRequestDataType) {
            case RequestDataType.OFFLINE_CACHE:
                getVoiceMainOfflineRequest().getTemplateDataOfMenuId(menuId, callback);
                break;
            case RequestDataType.DISK_CACHE:
                VoiceMainCache.getTemplateDataOfMenuId(menuId, callback);
                break;
            default:
                break;

        }
    }

    private @RequestDataType int getCurrentRequestDataType() {
        // Disk data is used whenever VoiceMainSp reports main request data as cached; otherwise
        // the offline source is used.
        return VoiceMainCache.hasMainRequestCacheData() ? RequestDataType.DISK_CACHE : RequestDataType.OFFLINE_CACHE;
    }

    @NonNull
    private VoiceMainOfflineRequest getVoiceMainOfflineRequest() {
        // Created on first use and kept for the life of this repository instance.
        if (offlineRequest == null) {
            offlineRequest = new VoiceMainOfflineRequest();
        }
        return offlineRequest;
    }
}
