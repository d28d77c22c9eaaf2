/*
 * Card view that shows one streamed GPT reply with a thinking indicator, scroll shadows and D-pad
 * scrolling. onShowChatGptCard attaches the GptCardMessageParser on the first show, then starts a
 * new reply; the parser posts start, message, done and error events to this view on the main
 * thread. Each message is appended to a GptUiMessageCache, ChatGptTextParser renders the returned
 * text, and GptScrollManager then decides whether focus and cursor follow the text end. The
 * manager's flag ties key handling, shadows and text following together. Window detach or any
 * non-VISIBLE visibility detaches the parser.
 */
package com.obbetia.angel.voice.chatgpt.ui.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.nlu.message.responese.custombotcontrol.ChatgptError;
import com.obbetia.angel.voice.chatgpt.bean.ChatGptCardTip;
import com.obbetia.angel.voice.chatgpt.core.ChatGptTextParser;
import com.obbetia.angel.voice.chatgpt.core.GptUiMessageCache;
import com.obbetia.angel.voice.chatgpt.util.ChatGptUtil;
import com.obbetia.angel.voice.databinding.DialogChatGptBinding;
import com.obbetia.angel.voice.utils.recyclerview.ScrollUtil;
import com.obbetia.angel.voice.view.SkyBaseCard;

/**
 * GPT卡片
 */
public class ChatGptCardView extends SkyBaseCard implements GptCardMessageParser.ParserCallback,
        NestedScrollView.OnScrollChangeListener {
    private static final String TAG = "ChatGptCardView";
    /**
     * Dismiss delays in milliseconds: 15 s after an error, and 60 s reported as the normal gone
     * time.
     */
    private static final int ERROR_GPT_CARD_GONE_TIME = 15_000;
    private static final int NORMAL_GPT_CARD_GONE_TIME = 60_000;
    /**
     * True between the first onShowChatGptCard and the next detach; it guards the parser against a
     * double attach or detach.
     */
    private boolean isInitialized = false;
    private final DialogChatGptBinding binding;
    private final GptScrollManager scrollManager;
    private final GptCardMessageParser messageParser;
    private final GptUiMessageCache uiMessageCache = new GptUiMessageCache();
    private final ChatGptTextParser gptTextParser;

    public ChatGptCardView(@NonNull Context context) {
        super(context);
        binding = DialogChatGptBinding.inflate(LayoutInflater.from(context), this, true);
        messageParser = new GptCardMessageParser(this);
        gptTextParser = ChatGptTextParser.getInstance(context);
        // No ScrollListener is given, so only the manager's flag and focus handling are used here.
        scrollManager = new GptScrollManager(null);
        initView(context);
    }

    private void initView(Context context) {
        binding.chatGptCardLookAll.setText(ChatGptUtil.getLookAllSpan(context));
        binding.chatGptCardScrollView.setOnScrollChangeListener(this);
    }

    @Override
    public void setData(Payload data) {
        ChatGptCardTip cardTip = ChatGptUtil.parseCardTip(data);
        if (cardTip == null) {
            return;
        }
        String tips = cardTip.getTips();
        if (!TextUtils.isEmpty(tips)) {
            binding.chatGptBottom.setText(tips);
        }
        String skillTitle = cardTip.getSkillTitle();
        if (!TextUtils.isEmpty(skillTitle)) {
            ChatGptUtil.loadChatGptCardLogo(binding.chatGptCardLogo, skillTitle);
        }
    }

    @Override
    public void onChatGptStart() {
        // The start of a reply only hides the thinking indicator; text arrives through
        // onChatGptMessage.
        showThinkingView(false);
    }

    @Override
    public void onChatGptMessage(@NonNull String message) {
        // 解析并显示
        gptTextParser.parseGptMessage(binding.gptText, uiMessageCache.appendMessage(message));
        // Runs after the text is set, so focus and cursor placement see the new content. Once the
        // user has scrolled by key, the manager clears focus instead.
        scrollManager.scrollForGptText(binding.gptText);
    }

    @Override
    public void onChatGptDone() {
        Log.d(TAG, "onChatGptDone: ");
        // Clearing the cache makes isGptTextUpScreening false, so later key scrolls call
        // resetDismissTime; focus then moves to the logo to hide the cursor.
        resetUiMessageCache();
        resetDismissTime();
        removeGptTextCursor();
    }

    /**
     * 显示GPT卡片
     */
    public void onShowChatGptCard() {
        // Attach must come first: it registers the parser and shows the thinking view only once
        // per attach. The second step restarts the message stream and the scroll state on every
        // show.
        onAttachedToWindowInternal();
        onShowChatGptCardInternal();
    }

    /**
     * 卡片展示时,额外的操作
     */
    private void onAttachedToWindowInternal() {
        if (isInitialized) {
            return;
        }
        Log.d(TAG, "onAttachedToWindow: ");
        isInitialized = true;
        messageParser.onAttach();
        // Shown only on the first show after attach; a repeated show while attached leaves the
        // current text and indicator alone.
        showThinkingView(true);
    }

    /**
     * 展示GPT卡片时,额外的操作
     */
    private void onShowChatGptCardInternal() {
        Log.d(TAG, "onShowChatGptCard: ");
        messageParser.startChatGptMessage();
        resetUiMessageCache();
        // GPT响应重置滚动flag,关闭所有tip
        scrollManager.resetScrollConsumedFlag();
        dismissGptScrollCardShadow();
        removeDismissMsg();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onCardDetachedInternal();
    }

    /**
     * GPT卡片隐藏时,额外的操作(内部细分)
     */
    private void onCardDetachedInternal() {
        if (isInitialized) {
            Log.d(TAG, "onDetachedFromWindow: ");
            isInitialized = false;
            messageParser.onDetach();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any non-VISIBLE value, INVISIBLE as well as GONE, releases the parser the same way a
        // window detach does. Setting VISIBLE again does not reattach until the next
        // onShowChatGptCard.
        if (visibility != VISIBLE) {
            onCardDetachedInternal();
        }
    }

    /**
     * 重置显示缓存
     */
    private void resetUiMessageCache() {
        uiMessageCache.clearMessage();
    }

    /**
     * GPT数据是否有UI显示
     *
     * @return true, 有数据UI显示
     */
    private boolean isGptTextUpScreening() {
        // The cache is filled by message chunks and emptied on show and on done, so this is true
        // from the first chunk until done or the next show.
        return !uiMessageCache.isMessageEmpty();
    }

    @Override
    public void onChatGptError(@NonNull ChatgptError chatgptError) {
        Log.d(TAG, "onChatGptError: ");
        handleChatGptError(chatgptError);
        // Errors shorten the card's lifetime to ERROR_GPT_CARD_GONE_TIME, 15 s, through
        // sendDismissMsg.
        sendDismissMsg(ERROR_GPT_CARD_GONE_TIME);
    }

    /**
     * 处理GPT错误响应
     *
     * @param chatgptError 错误内容
     */
    private void handleChatGptError(@NonNull ChatgptError chatgptError) {
        // 异常数据不用处理光标
        setNoCursorGptText(chatgptError.getDescription());
    }

    /**
     * 设置没有光标的GPT文本
     *
     * @param text 具体显示文本
     */
    private void setNoCursorGptText(@Nullable CharSequence text) {
        // An error without a description returns here, leaving the thinking indicator and the old
        // text as they are.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // 隐藏等待框,即使和上次的数据一致也需要隐藏
        showThinkingView(false);
        // 异常数据不用处理光标
        removeGptTextCursor();
        // 设置异常信息
        binding.gptText.setText(text);
    }

    /**
     * 移除GPT文本中的光标
     */
    private void removeGptTextCursor() {
        if (!binding.chatGptCardLogo.hasFocus()) {
            // 让其他View获取焦点,关闭光标
            binding.chatGptCardLogo.requestFocus();
        }
    }

    /**
     * 展示GPT思考中View
     *
     * @param isShowThinkView true 思考中,false, 隐藏思考中
     */
    private void showThinkingView(boolean isShowThinkView) {
        if (isShowThinkView) {
            // 设置占位文本
            setNoCursorGptText("  ");
        }
        int showThinkView = isShowThinkView ? VISIBLE : GONE;
        // Visibility is set only on change, which keeps the log to real transitions.
        if (binding.chatGptCardThinkView.getVisibility() != showThinkView) {
            Log.d(TAG, "showThinkingView: isShowThinkView = " + isShowThinkView);
            binding.chatGptCardThinkView.setVisibility(showThinkView);
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Example: scrollY 120 after 80 counts as downward; equal values count as upward.
        boolean isScrolledDown = scrollY > oldScrollY;
        if (scrollManager.isScrollConsumed()) {
            // 已处理过首次滚动
            if (isScrolledDown) {
                if (ChatGptUtil.isScrollToBottom(v, scrollY)) {
                    // 回到底部,关闭向下tip
                    Log.d(TAG, "reScrollToBottom: ");
                    // Reaching the bottom by scrolling down clears the flag, so new text again
                    // pulls focus and the cursor to the end.
                    scrollManager.resetScrollConsumedFlag();
                    showChatGptCardShadowDown(false);
                } else {
                    // 向下滚动,显示两个tip
                    showGptScrollCardShadow();
                }
            } else {
                // 向上滚动,回到顶部时关闭向上tip
                if (ScrollUtil.isAtTop(v)) {
                    showChatGptCardShadowUp(false);
                } else {
                    showGptScrollCardShadow();
                }
            }
        } else {
            // Before the flag is set, a downward scroll only shows the upper shadow and does not
            // set the flag; the flag comes from key scrolling in consumeScrollFlag.
            if (isScrolledDown) {
                // 首次向下滚动,出现tip
                showChatGptCardShadowUp(true);
            }
            // 首次向上滚动,不做处理
        }
    }

    /**
     * 展示GPT卡片滚动阴影(向下向上)
     */
    private void showGptScrollCardShadow() {
        showChatGptCardShadowDown(true);
        showChatGptCardShadowUp(true);
    }

    /**
     * 隐藏Gpt卡片滚动阴影(向下向上)
     */
    private void dismissGptScrollCardShadow() {
        showChatGptCardShadowUp(false);
        showChatGptCardShadowDown(false);
    }

    /**
     * 展示GPT卡片阴影
     *
     * @param isShowShadow true, 展示Gpt卡片阴影
     */
    private void showChatGptCardShadowUp(boolean isShowShadow) {
        int showShadow = isShowShadow ? VISIBLE : GONE;
        if (binding.chatGptCardShadowUp.getVisibility() != showShadow) {
            Log.d(TAG, "showChatGptCardShadowUp: isShowShadow " + isShowShadow);
            binding.chatGptCardShadowUp.setVisibility(showShadow);
        }
    }

    /**
     * 展示GPT卡片阴影
     *
     * @param isShowShadow true, 展示Gpt卡片阴影
     */
    private void showChatGptCardShadowDown(boolean isShowShadow) {
        int showShadow = isShowShadow ? VISIBLE : GONE;
        if (binding.chatGptCardShadowDown.getVisibility() != showShadow) {
            Log.d(TAG, "showChatGptCardShadowDown: isShowShadow " + isShowShadow);
            binding.chatGptCardShadowDown.setVisibility(showShadow);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Returning false for the center key leaves it unhandled by this card and its children.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // Up and down keys go straight to the scroll view and never reach super; a key that
            // scrolls nothing returns false.
            boolean executeKeyEvent = binding.chatGptCardScrollView.executeKeyEvent(event);
            if (executeKeyEvent) {
                // 按键已触发滚动,标记滚动已消耗
                consumeScrollFlag();
            }
            return executeKeyEvent;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 标记按键滚动已消耗,无数据显示时重置消失时间
     */
    private void consumeScrollFlag() {
        Log.d(TAG, "consumeScrollFlag: ");
        scrollManager.consumeScrollFlag();
        // While text is streaming, the dismiss time is not reset; after done, or before any chunk,
        // a key scroll calls resetDismissTime.
        if (!isGptTextUpScreening()) {
            resetDismissTime();
        }
    }

    @Override
    public int getGoneTime() {
        return NORMAL_GPT_CARD_GONE_TIME;
    }

    @Override
    public void onTtsStart(String text) {
    }

    @Override
    public void onTtsDone(String text) {
    }

}
