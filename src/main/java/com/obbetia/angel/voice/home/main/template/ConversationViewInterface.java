/*
 * Callback from a template view holder to its host, letting it set the top title text and read the
 * selected menu's name; either string may be null.
 */
package com.obbetia.angel.voice.home.main.template;

import androidx.annotation.Nullable;

/**
 * viewInterface
 *
 */
public interface ConversationViewInterface {

    /**
     * 刷新title
     * @param templateName 标题文字
     */
    void refreshTopTitle(@Nullable String templateName);

    @Nullable String getSelectMenuName();
}
