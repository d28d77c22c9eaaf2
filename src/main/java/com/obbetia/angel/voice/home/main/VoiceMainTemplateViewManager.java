/*
 * Shows one template view at a time in a single container, chosen by the selected menu. A
 * selection first checks an in-memory cache keyed by menu id. On a miss, the presenter requests
 * the data, and it comes back through getTemplateDataSuccess, which builds a holder with
 * CardTemplateFactory, swaps it into the container, binds the data and caches the holder.
 * switchTemplateView keeps one holder attached, detaching the old one before attaching the new
 * one. onDestroy destroys every cached holder and empties the cache.
 */
package com.obbetia.angel.voice.home.main;

import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.angel.voice.home.main.bean.cache.VoiceMainMenu;
import com.obbetia.angel.voice.home.main.bean.response.VoiceHomeTemplate;
import com.obbetia.angel.voice.home.main.tab.VoiceMainMenuLayout;
import com.obbetia.angel.voice.home.main.template.ConversationViewInterface;
import com.obbetia.angel.voice.home.main.template.core.BaseTemplateViewHolder;
import com.obbetia.angel.voice.home.main.template.core.CardTemplateFactory;

/**
 * 操作模板视图的创建等
 */
public class VoiceMainTemplateViewManager implements VoiceMainMenuLayout.OnTabSelectedListener {
    private static final String TAG = "TemplateViewManager";

    @NonNull
    private final ViewGroup templateContainer;
    @NonNull
    private final VoiceMainPresenter presenter;
    @NonNull
    private final ConversationViewInterface viewInterface;


    /**
     * 卡片模板视图创建Factory
     */
    private final CardTemplateFactory cardTemplateFactory = new CardTemplateFactory();

    /**
     * 以菜单为key的模板视图缓存
     * <p>
     * 菜单id为key，BaseTemplateViewHolder为value
     */
    private final SparseArray<BaseTemplateViewHolder> templateViewHolderCache = new SparseArray<>();

    /**
     * The holder currently in the container; it is compared by identity so a repeated selection
     * skips the swap.
     */
    @Nullable
    private BaseTemplateViewHolder selectViewHolder;

    /**
     * 当前选中的菜单id
     */
    @Nullable
    private Integer selectMenuId;


    public VoiceMainTemplateViewManager(@NonNull ViewGroup container, @NonNull VoiceMainPresenter presenter, @NonNull ConversationViewInterface viewInterface) {
        this.templateContainer = container;
        this.presenter = presenter;
        this.viewInterface = viewInterface;

        // The factory must be initialised before any containsTemplate or getViewHolder call.
        this.cardTemplateFactory.init();
    }


    /**
     * 显示菜单对应的模板视图
     *
     * @param menuId 菜单id
     */
    public void showTemplateViewOfMenu(int menuId) {
        // Set before any request so a late response can be checked: select menu 3 and then menu 5,
        // and data for 3 arriving afterwards fails 3 == 5 and is dropped.
        selectMenuId = menuId;
        BaseTemplateViewHolder targetViewHolder = templateViewHolderCache.get(menuId);
        if (targetViewHolder != null) {
            //内存缓存中存在，修改显示内容
            Log.d(TAG, "showTemplateViewOfMenu: get from memory cache");
            switchTemplateView(targetViewHolder);
        } else {
            //请求模板数据
            Log.d(TAG, "showTemplateViewOfMenu: get from local cache");
            // Until a response is cached, the previous template stays visible, and each new
            // selection of this menu requests again.
            presenter.getTemplateDataOfMenuId(menuId);
        }
    }

    /**
     * 获取模板数据成功，绑定数据
     *
     * @param data 模板数据
     */
    public void getTemplateDataSuccess(@NonNull VoiceHomeTemplate data) {
        // Data for a menu that is no longer selected is neither shown nor cached, so selecting
        // that menu again requests the data again.
        if (selectMenuId != null && data.getMenuId() != selectMenuId.intValue()) {
            return;
        }
        // Null for an unknown template type; in that case nothing is shown or cached for this
        // menu.
        BaseTemplateViewHolder viewHolder = createTemplateViewHolder(data);
        if (viewHolder == null) {
            return;
        }
        Log.d(TAG, "getTemplateDataSuccess: menuId = " + data.getMenuId());
        // The view is attached before its data is bound.
        switchTemplateView(viewHolder);
        //绑定数据
        bindTemplateDataToViewHolder(viewHolder, data);

        //加入内存缓存
        templateViewHolderCache.put(data.getMenuId(), viewHolder);
    }

    /**
     * 显示切换模板视图
     *
     * @param newViewHolder 新的TemplateViewHolder
     */
    private void switchTemplateView(@NonNull BaseTemplateViewHolder newViewHolder) {
        //切换视图
        if (selectViewHolder == newViewHolder) {
            // Skips a pointless detach, remove, re-add and attach cycle for the holder already
            // shown.
            Log.d(TAG, "switchTemplateView: currentViewHolder equals newViewHolder");
            return;
        }

        //解绑之前的生命周期
        if (selectViewHolder != null) {
            selectViewHolder.onDetachedFromWindow();
        }
        // Clears everything in the container, not only the previous holder's view.
        templateContainer.removeAllViews();
        templateContainer.addView(newViewHolder.itemView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //绑定新的生命周期
        newViewHolder.onAttachedToWindow();

        this.selectViewHolder = newViewHolder;

        Log.d(TAG, "switchTemplateView: newViewHolder");
    }


    /**
     * 创建模板视图ViewHolder
     *
     * @param data 模板数据
     * @return 模板ViewHolder，模板类型不存在时为null
     */
    private BaseTemplateViewHolder createTemplateViewHolder(@NonNull VoiceHomeTemplate data) {
        // A null or non-numeric template type makes parseInt throw NumberFormatException, which is
        // not caught here.
        int showTemplateType = Integer.parseInt(data.getTemplateType());
        //创建视图
        if (cardTemplateFactory.containsTemplate(showTemplateType)) {
            return cardTemplateFactory.getViewHolder(templateContainer.getContext(), templateContainer, showTemplateType, viewInterface);
        }
        Log.e(TAG, "createTemplateViewAndBindData: not find template, templateType = " + showTemplateType);
        return null;
    }


    /**
     * 绑定模板数据
     */
    private void bindTemplateDataToViewHolder(@NonNull BaseTemplateViewHolder viewHolder, @NonNull VoiceHomeTemplate data) {
        // The factory turns the raw response into the entry type the holder binds.
        viewHolder.bindData(cardTemplateFactory.getTemplateViewEntry(data));
    }


    /**
     * 选中菜单
     *
     * @param position 位置
     * @param menu     菜单数据
     */
    @Override
    public void onTabSelected(int position, @NonNull VoiceMainMenu menu) {
        Log.d(TAG, "onTabSelected: position = " + position + " ,menuId = " + menu.getMenuId() + " , menuName = " + menu.getMenuName());

        showTemplateViewOfMenu(menu.getMenuId());
    }

    /**
     * 取消选中菜单
     *
     * @param position 位置
     * @param menu     菜单数据
     */
    @Override
    public void onTabUnselected(int position, @NonNull VoiceMainMenu menu) {

    }

    /**
     * 重选菜单
     *
     * @param position 位置
     * @param menu     菜单数据
     */
    @Override
    public void onTabReselected(int position, @NonNull VoiceMainMenu menu) {

    }

    public void onDestroy() {
        // Iterates backwards because each pass removes the key at index i; with size 3 the indices
        // visited are 2, 1, 0, so the remaining lower indices stay valid.
        for (int i = templateViewHolderCache.size() - 1; i >= 0; i--) {
            int key = templateViewHolderCache.keyAt(i);
            BaseTemplateViewHolder value = templateViewHolderCache.get(key);
            if (value != null) {
                value.onDestroy();
            }
            templateViewHolderCache.remove(key);
        }
    }
}
