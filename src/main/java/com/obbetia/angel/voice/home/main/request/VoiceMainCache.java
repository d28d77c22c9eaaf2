/*
 * Static wrapper over the VoiceMainSp singleton. Writes run as one task on ThreadManager's pool;
 * reads turn VoiceMainSp's CacheListener results into RequestCallback calls with fixed codes 0 and
 * -1. VoiceMainDataRepository asks hasMainRequestCacheData to choose between this cache and the
 * offline source.
 */
package com.obbetia.angel.voice.home.main.request;

import android.util.Log;

import androidx.annotation.NonNull;

import com.obbetia.angel.voice.alarmclock.ThreadManager;
import com.obbetia.angel.voice.home.main.bean.cache.VoiceMainData;
import com.obbetia.angel.voice.home.main.bean.cache.VoiceMainMenu;
import com.obbetia.angel.voice.home.main.bean.response.VoiceHomeTemplate;
import com.obbetia.angel.voice.home.main.util.VoiceMainSp;
import com.obbetia.angel.voice.utils.cache.CacheListener;
import com.obbetia.angel.voice.utils.listener.RequestCallback;

import java.util.List;

/**
 * voice main data cache util.
 *
 */

public class VoiceMainCache {
    private static final String TAG = "VoiceMainCache";

    @NonNull
    public static VoiceMainSp getVoiceMainSp() {
        return VoiceMainSp.getInstance();
    }

    public static boolean hasMainRequestCacheData() {
        return getVoiceMainSp().hasMainRequestCacheData();
    }


    /**
     * save menus and templates on a background thread.
     */
    public static void updateMainRequestData(@NonNull VoiceMainData data) {
        // The task runs off the caller's thread, so this method returns before anything is stored.
        ThreadManager.getSinglePool().execute(() -> {
            // Compound &= does not short-circuit, so every step runs even after a failure. The old
            // templates are removed before the new ones are saved.
            boolean isSave = getVoiceMainSp().saveMenusSync(data.getMenus());
            isSave &= getVoiceMainSp().removeTemplatesSync();
            isSave &= getVoiceMainSp().saveTemplatesSync(data.getTemplates());
            Log.d(TAG, "updateMainRequestData: is save Success = " + isSave);

            //if success mark main request data as cached.
            if (isSave) {
                // Reached only when the menu save, template removal and template save all report
                // success.
                getVoiceMainSp().completeCacheMainRequestData();
            }
        });
    }

    public static void getMenus(@NonNull RequestCallback<List<VoiceMainMenu>> callback) {
        getVoiceMainSp().getMenus(new CacheListener<List<VoiceMainMenu>>() {
            @Override
            public void onSuccess(int errorCode, List<VoiceMainMenu> voiceMainMenus) {
                // The cache's error code is dropped, and 0 is always passed on.
                callback.onSuccess(0, voiceMainMenus);
            }

            @Override
            public void onFailed() {
                // Failures become code -1 with a fixed message.
                callback.onFailed(-1, "getMenus fail");
            }
        });
    }

    public static void getTemplateDataOfMenuId(int menuId, RequestCallback<VoiceHomeTemplate> callback) {
        getVoiceMainSp().getTemplateDataOfMenuId(menuId, new CacheListener<VoiceHomeTemplate>() {
            @Override
            public void onSuccess(int errorCode, VoiceHomeTemplate voiceHomeTemplate) {
                callback.onSuccess(0, voiceHomeTemplate);
            }

            @Override
            public void onFailed() {
                // Same mapping as getMenus: code -1 with a fixed text.
                callback.onFailed(-1, "getTemplateDataOfMenuId fail");
            }
        });
    }

}
