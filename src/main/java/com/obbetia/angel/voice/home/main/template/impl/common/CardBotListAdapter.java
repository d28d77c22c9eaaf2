/*
 * Adapter for the grid of bot cards; each card shows a bot title above a fixed number of query
 * rows that are inflated once per holder. setBotList replaces the whole list and refreshes it.
 * onBindViewHolder hands each bot and its position to CardBotViewHolder.bindData, which fills as
 * many rows as the bot has queries and hides the rest. A tap on a row passes the query text and
 * action to the CardBotClickListener given at construction. Each row also bolds its text while it
 * has focus.
 */
package com.obbetia.angel.voice.home.main.template.impl.common;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.databinding.HomeTemplateBotOneTemplateListItemBinding;
import com.obbetia.angel.voice.home.main.bean.response.VoiceHomeTemplateBot;
import com.obbetia.angel.voice.home.main.bean.response.VoiceHomeTemplateBotQuery;
import com.obbetia.angel.voice.home.main.util.VoiceMainUtil;
import com.obbetia.angel.voice.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CardBotListAdapter extends RecyclerView.Adapter<CardBotListAdapter.CardBotViewHolder> {

    @NonNull
    private List<VoiceHomeTemplateBot> botList = Collections.emptyList();
    /**
     * Number of query rows inflated into every card; it also serves as the view type.
     */
    private final int fixBotQueryCount;
    @NonNull
    private final CardBotClickListener cardBotClickListener;

    public CardBotListAdapter(int fixBotQueryCount, @NonNull CardBotClickListener cardBotClickListener) {
        this.fixBotQueryCount = fixBotQueryCount;
        this.cardBotClickListener = cardBotClickListener;
    }

    public void setBotList(@Nullable List<VoiceHomeTemplateBot> botList) {
        // A null list becomes an empty one; a non-null list is stored as given, not copied.
        // notifyDataSetChanged redraws every card.
        this.botList = botList == null ? new ArrayList<>() : botList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CardBotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = ViewUtils.inflateView(parent, R.layout.home_template_bot_one_template_list_item);
        return new CardBotViewHolder(itemView, fixBotQueryCount, cardBotClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull CardBotViewHolder holder, int position) {
        // A null element is passed on, and bindData then returns without touching the holder.
        VoiceHomeTemplateBot voiceHomeTemplateBot = botList.get(position);
        holder.bindData(position, voiceHomeTemplateBot);
    }

    /** 固定列表数量，当做ItemType区分 **/
    @Override
    public int getItemViewType(int position) {
        // All positions return the same type, and holders built for different row counts get
        // different types.
        return fixBotQueryCount;
    }

    @Override
    public int getItemCount() {
        return botList.size();
    }

    public static class CardBotViewHolder extends RecyclerView.ViewHolder {
        private final TextView pageTitle;
        private final ViewGroup queryListContainer;
        private final CardBotClickListener cardBotClickListener;

        public CardBotViewHolder(@NonNull View itemView, int fixBotQueryCount, CardBotClickListener cardBotClickListener) {
            super(itemView);
            HomeTemplateBotOneTemplateListItemBinding belovedBinding = HomeTemplateBotOneTemplateListItemBinding.bind(itemView);
            pageTitle = belovedBinding.homeTemplateBotListTitleItem.pageTitle;
            queryListContainer = belovedBinding.queryListContainer;
            this.cardBotClickListener = cardBotClickListener;
            // The card title is always drawn fake bold; this is set once, when the holder is
            // created.
            pageTitle.getPaint().setFakeBoldText(true);
            // 初始化bot query列表
            initBotQueryListView(fixBotQueryCount);
        }

        private void initBotQueryListView(int fixBotQueryCount) {
            // The rows are attached to the container here and their number never changes for this
            // holder; bindData only shows or hides them.
            for (int i = 0; i < fixBotQueryCount; i++) {
                ViewUtils.inflateView(queryListContainer, R.layout.home_template_bot_list_query_item, true);
            }
        }

        public void bindData(int position, VoiceHomeTemplateBot voiceHomeTemplateBot) {
            if (voiceHomeTemplateBot == null) {
                return;
            }
            String pageTitle = voiceHomeTemplateBot.getTitle();
            // An empty title leaves the text from the holder's previous bind. The gradient colour
            // depends on the card's adapter position.
            if (!TextUtils.isEmpty(pageTitle)) {
                this.pageTitle.setText(pageTitle);
                // 设置渐变色
                VoiceMainUtil.setGradientTextColor(this.pageTitle, position);
            }
            List<VoiceHomeTemplateBotQuery> queryList = voiceHomeTemplateBot.getQueryList();
            // 当bot列表为空时，不展示BOT子项
            if (queryList == null || queryList.isEmpty()) {
                // INVISIBLE rather than GONE keeps the container's space, so the card keeps its
                // size.
                queryListContainer.setVisibility(View.INVISIBLE);
                return;
            }
            queryListContainer.setVisibility(View.VISIBLE);
            // The loop runs over the inflated rows, not the queries. With 3 rows and 2 queries the
            // third row is hidden; with 2 rows and 4 queries only the first two queries are shown.
            for (int childIndex = 0; childIndex < queryListContainer.getChildCount(); childIndex++) {
                View queryItemView = queryListContainer.getChildAt(childIndex);
                TextView queryText = queryItemView.findViewById(R.id.query_text);

                // BOT为空的占位，不能展示
                boolean empty = childIndex >= queryList.size();
                if (empty) {
                    queryItemView.setVisibility(View.INVISIBLE);
                } else {
                    // 真实BOT填充
                    queryItemView.setVisibility(View.VISIBLE);
                    VoiceHomeTemplateBotQuery item = queryList.get(childIndex);
                    String query = item.getQuery();
                    if (!TextUtils.isEmpty(query)) {
                        queryText.setText(query);
                    }
                    // Listeners are replaced on every bind, so a recycled row always acts on its
                    // current query. Hidden rows keep their old listeners, but invisible views
                    // receive no clicks.
                    queryItemView.setOnClickListener(v -> cardBotClickListener.cardBotListItemClick(item.getQuery(), item.getAction()));
                    queryItemView.setOnFocusChangeListener(new TextBoldStyleFocusListener(queryText));
                }
            }
        }

    }

    public interface CardBotClickListener {
        /**
         * title receives the query text of the tapped row.
         */
        void cardBotListItemClick(String title, String action);
    }
}
