/*
 * Maps integer template types to their creators, so a VoiceHomeTemplate can be turned into a
 * ViewEntry and a view holder built for its type. init registers the two platform creators and
 * must run before any lookup, because the map starts empty. getTemplateViewEntry parses the
 * template's type string and returns null for an unregistered type, while getViewHolder uses the
 * creator for the type directly, so that type must already be registered, as containsTemplate
 * reports.
 */
package com.obbetia.angel.voice.home.main.template.core;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.obbetia.angel.voice.home.main.bean.response.VoiceHomeTemplate;
import com.obbetia.angel.voice.home.main.template.CardTemplateCreatorInterface;
import com.obbetia.angel.voice.home.main.template.ConversationViewInterface;
import com.obbetia.angel.voice.home.main.template.impl.one.OneCardTemplateCreator;
import com.obbetia.angel.voice.home.main.template.impl.two.TwoCardTemplateCreator;

/**
 * 模板的存储工厂
 *
 */
public class CardTemplateFactory {
    private static final String TAG = "CardTemplateFactory";

    /**
     * Initial capacity for the SparseArray, not a limit; the array grows if more creators are
     * added.
     */
    private static final int CARD_TEMPLATE_CAPACITY = 5;

    /**
     * 模板类型与模板创建者的映射
     */
    private final SparseArray<CardTemplateCreatorInterface> viewHolderMap =
            new SparseArray<>(CARD_TEMPLATE_CAPACITY);

    public void init() {
        addPlatformTemplates();
    }

    public boolean containsTemplate(int templateType) {
        return viewHolderMap.indexOfKey(templateType) >= 0;
    }

    public BaseTemplateViewHolder getViewHolder(Context context,
            ViewGroup parent, int templateType, ConversationViewInterface viewInterface) {
        CardTemplateCreatorInterface viewHolderCreator = viewHolderMap.get(templateType);
        BaseTemplateViewHolder holder =
                viewHolderCreator.createViewHolder(context, parent, viewInterface);
        // The interface is also set on the holder after creation, so every holder carries it
        // whatever the creator did with it.
        holder.setViewInterface(viewInterface);
        return holder;
    }

    public ViewEntry getTemplateViewEntry(VoiceHomeTemplate template) {
        String tempType = template.getTemplateType();
        // The type string must be a decimal integer; Integer.parseInt throws NumberFormatException
        // otherwise.
        int templateType = Integer.parseInt(tempType);
        CardTemplateCreatorInterface viewHolderCreator = viewHolderMap.get(templateType);
        if (viewHolderCreator == null) {
            Log.e(TAG, "getTemplateViewEntry: cardTemplateCreatorInterface is empty "
                    + ", templateType = " + templateType);
            return null;
        }
        return viewHolderCreator.createTemplateViewEntry(template);
    }

    /**
     * 添加平台默认模板
     */
    private void addPlatformTemplates() {
        addViewHolder(new OneCardTemplateCreator());
        addViewHolder(new TwoCardTemplateCreator());
    }

    private void addViewHolder(CardTemplateCreatorInterface viewHolderCreator) {
        int templateType = viewHolderCreator.getTemplateType();
        // put replaces any creator already stored under the same type, so a later registration
        // wins.
        viewHolderMap.put(templateType, viewHolderCreator);
        Log.d(TAG, "add card template: " + templateType
                + " ,templateFactory size = " + viewHolderMap.size());
    }


}
