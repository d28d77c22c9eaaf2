/*
 * Abstract home template holder that shows a banner carousel above a two-column grid of bot cards;
 * subclasses fix how many query rows each card has. The constructor binds the layout and builds
 * the grid, its adapter, its decoration and the banner once. bindData then pushes the template's
 * bots, banners and page title into them. The title is remembered so that onAttachedToWindow can
 * send it to viewInterface again. Clicks on query rows come back through cardBotListItemClick,
 * which runs the action and reports the click.
 */
package com.obbetia.angel.voice.home.main.template.impl.common;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.angel.voice.databinding.HomeTemplateViewOneOrTwoBinding;
import com.obbetia.angel.voice.home.main.bean.response.VoiceHomeTemplate;
import com.obbetia.angel.voice.home.main.bean.response.VoiceHomeTemplateBanner;
import com.obbetia.angel.voice.home.main.template.core.BaseTemplateViewHolder;
import com.obbetia.angel.voice.home.main.template.core.ViewEntry;
import com.obbetia.angel.voice.home.main.util.VoiceMainReport;
import com.obbetia.angel.voice.home.main.util.VoiceMainUtil;
import com.obbetia.angel.voice.view.banner.Banner;

public abstract class BannerAndBotListTemplateViewHolder extends BaseTemplateViewHolder implements CardBotListAdapter.CardBotClickListener {
    /**
     * Must match SPAN_COUNT in BannerAndBotListItemDecoration, which keeps its own copy of this
     * value.
     */
    public static final int BOT_LIST_SPAN_COUNT = 2;
    private final HomeTemplateViewOneOrTwoBinding binding;
    /** bot query列表适配器 **/
    private CardBotListAdapter cardBotListAdapter;
    /** banner轮播图 **/
    private Banner<VoiceHomeTemplateBanner, CardBannerImageAdapter> banner;
    /** 当前模板的标题，viewHolder重新onAttachedToWindow的时候，重新下发标题 **/
    @Nullable
    private String templatePageTitle;

    public BannerAndBotListTemplateViewHolder(@NonNull View itemView) {
        super(itemView);
        binding = (HomeTemplateViewOneOrTwoBinding) DataBindingUtil.bind(itemView);
        initView();
    }

    @Override
    public void onAttachedToWindow() {
        // Re-sends the title stored by the last bindData; this is null if no template has been
        // bound yet.
        refreshTopTitle(templatePageTitle);
        // 无动画切换banner到位置1
        banner.setCurrentItem(1, false);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onDestroy() {
        // The banner is created only once per holder, in initView, so this is where it is torn
        // down; the holder should not be bound again afterwards.
        banner.destroy();
    }

    private void initView() {
        Context context = itemView.getContext();
        RecyclerView botQueryList = binding.templateList;
        // 初始化2列
        GridLayoutManager gridLayoutManager = new VoiceMainBotListGridLayoutManager(context, BOT_LIST_SPAN_COUNT);
        botQueryList.setLayoutManager(gridLayoutManager);
        // getFixBotQueryCount runs here during the superclass constructor, before subclass fields
        // are set, so its value must not depend on them. Each card inflates that many query rows
        // once, when it is created.
        cardBotListAdapter = new CardBotListAdapter(getFixBotQueryCount(), this);
        botQueryList.setAdapter(cardBotListAdapter);
        botQueryList.addItemDecoration(new BannerAndBotListItemDecoration(context));

        // 轮播图
        banner = binding.banner;
        // The adapter starts without data; bindData supplies the banners through setDatas.
        CardBannerImageAdapter bannerImageAdapter = new CardBannerImageAdapter(null);
        banner.setAdapter(bannerImageAdapter);
    }

    @Override
    public void bindData(@Nullable ViewEntry entry) {
        // Entries without a VoiceHomeTemplate are ignored, and the holder keeps showing whatever
        // was bound before.
        if (entry == null || !(entry.getTemplateData() instanceof VoiceHomeTemplate)) {
            return;
        }
        // 刷新数据
        VoiceHomeTemplate templateData = ((VoiceHomeTemplate) entry.getTemplateData());
        cardBotListAdapter.setBotList(templateData.getBotList());
        banner.setDatas(templateData.getBannerList());
        // The click listener is set again on every bind, so it always acts on the current banner
        // list. The clicked banner's action is opened using the banner's context.
        banner.setOnBannerClickListener((bannerItem, position) -> {
            VoiceMainUtil.goToBannerAction(banner.getContext(), bannerItem.getAction());
        });
        // 记录并刷新标题
        templatePageTitle = templateData.getPageTitle();
        refreshTopTitle(templatePageTitle);
    }

    private void refreshTopTitle(String templatePageTitle) {
        // viewInterface comes from the base holder and can be null. In that case the title is
        // dropped here, but onAttachedToWindow sends the stored title again later.
        if (viewInterface != null) {
            viewInterface.refreshTopTitle(templatePageTitle);
        }
    }

    @Override
    public void cardBotListItemClick(String title, String action) {
        // The action runs before the null check, so navigation still happens when no viewInterface
        // is set to supply the menu name for the report.
        VoiceMainUtil.goToBotQueryAction(action);
        if (viewInterface == null) {
            return;
        }
        VoiceMainReport.templateItemClickReport(itemView.getContext(), viewInterface.getSelectMenuName(), title);
    }

    /** 固定展示BOT列表数量 */
    public abstract int getFixBotQueryCount();
}
