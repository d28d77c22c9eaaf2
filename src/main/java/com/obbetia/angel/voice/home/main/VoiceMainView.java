/*
 * The callback contract the presenter uses to return menu and template results. It extends
 * ConversationViewInterface so the same object can also be handed to the template holders through
 * the template manager.
 */
package com.obbetia.angel.voice.home.main;

import androidx.annotation.NonNull;

import com.obbetia.angel.voice.home.main.bean.cache.VoiceMainMenu;
import com.obbetia.angel.voice.home.main.bean.response.VoiceHomeTemplate;
import com.obbetia.angel.voice.home.main.template.ConversationViewInterface;

import java.util.List;

public interface VoiceMainView extends ConversationViewInterface {

    /**
     * 获取菜单请求成功回调
     */
    void getMenusSuccess(@NonNull List<VoiceMainMenu> menus);

    /**
     * 获取菜单请求失败回调
     */
    void getMenusFail(String msg);

    /**
     * 获取当前菜单下模板数据的请求回调
     */
    void getTemplateDataOfMenuIdSuccess(@NonNull VoiceHomeTemplate data);

    /**
     * Receives the repository's failure message when template data for a menu cannot be loaded.
     */
    void getTemplateDataOfMenuIdFail(String msg);

}
