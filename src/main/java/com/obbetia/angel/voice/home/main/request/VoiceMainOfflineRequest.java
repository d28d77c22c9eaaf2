package com.obbetia.angel.voice.home.main.request;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.angel.voice.home.main.bean.cache.VoiceMainData;
import com.obbetia.angel.voice.home.main.bean.cache.VoiceMainMenu;
import com.obbetia.angel.voice.home.main.bean.response.VoiceHomeTemplate;
import com.obbetia.angel.voice.utils.listener.RequestCallback;

import java.util.List;

/**
 * The source used while nothing is cached on disk: it requests the main data from the net
 * (VoiceMainRequest also writes it to the disk cache) and keeps it in memory, so the templates
 * of the menus it handed out come from the same data.
 */
public class VoiceMainOfflineRequest {
    private static final String TAG = "VoiceMainOfflineRequest";

    @Nullable
    private VoiceMainData voiceMainData;

    public void getVoiceMainOfflineMenus(@NonNull RequestCallback<List<VoiceMainMenu>> callback) {
        VoiceMainRequest.requestMainDataFromNet(new RequestCallback<VoiceMainData>() {
            @Override
            public void onSuccess(int errorCode, @NonNull VoiceMainData data) {
                voiceMainData = data;
                callback.onSuccess(errorCode, data.getMenus());
            }

            @Override
            public void onFailed(int errorCode, @NonNull String errorMsg) {
                callback.onFailed(errorCode, errorMsg);
            }
        });
    }

    public void getTemplateDataOfMenuId(int menuId, @NonNull RequestCallback<VoiceHomeTemplate> callback) {
        if (voiceMainData != null && voiceMainData.getTemplates() != null) {
            for (VoiceHomeTemplate template : voiceMainData.getTemplates()) {
                if (template != null && template.getMenuId() == menuId) {
                    callback.onSuccess(0, template);
                    return;
                }
            }
        }
        Log.e(TAG, "getTemplateDataOfMenuId: no template of menuId = " + menuId);
        callback.onFailed(-1, "no template of menuId " + menuId);
    }
}
