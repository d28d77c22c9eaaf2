/*
 * Connects VoiceMainDataRepository to a VoiceMainView. Each request method gives the repository an
 * anonymous RequestCallback and passes success or failure on to the view, dropping the status
 * code. onDestroy clears the view reference, after which every callback is discarded, so the owner
 * must call onDestroy when its view goes away.
 */
package com.obbetia.angel.voice.home.main;

import androidx.annotation.NonNull;

import com.obbetia.angel.voice.home.main.bean.cache.VoiceMainMenu;
import com.obbetia.angel.voice.home.main.bean.response.VoiceHomeTemplate;
import com.obbetia.angel.voice.home.main.request.VoiceMainDataRepository;
import com.obbetia.angel.voice.utils.listener.RequestCallback;

import java.util.List;

public class VoiceMainPresenter {


    private final VoiceMainDataRepository mainDataRepository;

    /**
     * Not final so that onDestroy can clear it.
     */
    private VoiceMainView voiceMainView;

    public VoiceMainPresenter(VoiceMainView mainView) {
        voiceMainView = mainView;
        // Each presenter owns its own repository instance.
        mainDataRepository = new VoiceMainDataRepository();
    }


    /**
     * 请求菜单
     */
    public void requestMenus() {
        mainDataRepository.getMenus(new RequestCallback<List<VoiceMainMenu>>() {
            @Override
            public void onSuccess(int code, @NonNull List<VoiceMainMenu> result) {
                // Guards against the callback arriving after onDestroy has cleared the view.
                if (voiceMainView != null) {
                    voiceMainView.getMenusSuccess(result);
                }
            }

            @Override
            public void onFailed(int code, @NonNull String msg) {
                if (voiceMainView != null) {
                    voiceMainView.getMenusFail(msg);
                }
            }
        });
    }

    /**
     * 根据id获取当前模板数据
     *
     * @param menuId 菜单id
     */
    public void getTemplateDataOfMenuId(int menuId) {
        // The returned template carries its own menu id, which the template manager checks against
        // the current selection.
        mainDataRepository.getTemplateDataOfMenuId(menuId, new RequestCallback<VoiceHomeTemplate>() {
            @Override
            public void onSuccess(int code, @NonNull VoiceHomeTemplate result) {
                if (voiceMainView != null) {
                    voiceMainView.getTemplateDataOfMenuIdSuccess(result);
                }
            }

            @Override
            public void onFailed(int code, @NonNull String msg) {
                if (voiceMainView != null) {
                    voiceMainView.getTemplateDataOfMenuIdFail(msg);
                }
            }
        });
    }

    public void onDestroy() {
        voiceMainView = null;
    }
}
