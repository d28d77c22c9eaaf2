package com.obbetia.angel.voice.home.main.template;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.angel.voice.home.main.bean.response.VoiceHomeTemplate;
import com.obbetia.angel.voice.home.main.template.core.BaseTemplateViewHolder;
import com.obbetia.angel.voice.home.main.template.core.ViewEntry;

/**
 * 模板创建接口
 *
 */
public interface CardTemplateCreatorInterface {
    /**
     * 获取模板类型
     *
     * @return 模板类型
     */
    int getTemplateType();

    /**
     * 模板名称
     *
     * @return 模板名称
     */
    String getTemplateName();

    /**
     * 创建模板的VH
     *
     * @param context 创建View的Context
     * @param parent  父容器
     * @param viewInterface view回调
     * @return BaseTemplateViewHolder ViewHolder
     */
    @NonNull BaseTemplateViewHolder createViewHolder(Context context,
            ViewGroup parent, ConversationViewInterface viewInterface);

    /**
     * 创建模板的ViewEntry
     *
     * @param templateData 模板数据
     * @return ViewEntry
     */
    @Nullable default ViewEntry createTemplateViewEntry(VoiceHomeTemplate templateData) {
        // Null data gives no entry. Otherwise the entry carries this creator's type and name, so
        // the factory can match it back to this creator by type.
        if (templateData == null) {
            return null;
        }
        ViewEntry viewEntry = new ViewEntry(getTemplateType(), getTemplateName());
        viewEntry.setTemplateData(templateData);
        return viewEntry;
    }


}
