/*
 * Conversation panel that holds a message list and a centered placeholder, and feeds questions and
 * answers into the adapter. While the panel holds focus it takes D-pad up and down itself,
 * scrolling the list by a fixed step on key release and setting isScrollConsumed. Answer view
 * holders read that flag through ScrollingParent to decide whether to take focus and move the
 * cursor. The flag clears when a new answer arrives or when a downward scroll reaches the bottom.
 */
package com.obbetia.angel.voice.chatgpt.ui.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.chatgpt.bean.ChatGptMessage;
import com.obbetia.angel.voice.utils.ViewUtils;
import com.obbetia.angel.voice.utils.recyclerview.ScrollUtil;

public class ChatGptContentLayout extends FrameLayout implements ScrollingParent {
    private static final String TAG = "ChatGptContentLayout";
    /**
     * Pixel distance passed to smoothScrollBy for each D-pad press.
     */
    private static final int SCROLL_STEP = 300;

    private View emptyView;
    private RecyclerView chatGptMessageView;
    private ChatGptMessageAdapter chatGptMessageAdapter;

    private boolean isRemoveEmptyView = false;
    /**
     * True after a D-pad scroll, false again after a new answer or after reaching the bottom while
     * scrolling down.
     */
    private boolean isScrollConsumed = false;

    public ChatGptContentLayout(@NonNull Context context) {
        this(context, null);
    }

    public ChatGptContentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatGptContentLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Views are built in code, so the list is added first and the placeholder is drawn on top
        // of it.
        initView(context);
    }

    private void initView(Context context) {
        initRecyclerView(context);
        initEmptyView();
    }

    private void initRecyclerView(Context context) {
        RecyclerView recyclerView = (RecyclerView) ViewUtils.inflateView(this, R.layout.chat_gpt_answer_list);
        recyclerView.setHasFixedSize(true);
        chatGptMessageAdapter = new ChatGptMessageAdapter(this);
        recyclerView.addItemDecoration(new ChatGptListItemDecoration(context));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(chatGptMessageAdapter);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Turning off change animations keeps each notifyItemChanged from cross-fading the answer
        // item while text is appended to it.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // The listener clears the consumed flag once a downward scroll reaches the bottom.
        recyclerView.addOnScrollListener(new RecyclerViewScrollListener());
        addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        chatGptMessageView = recyclerView;
    }

    private void initEmptyView() {
        emptyView = ViewUtils.inflateView(this, R.layout.chat_gpt_content_empty_layout);
        showEmptyView();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final int keyCode = event.getKeyCode();
        /*
         * 为了焦点只存在RecyclerView的前提才能捕捉KeyEvent，
         * 但是前提是焦点在ChatGptContent里，
         * 而ChatGptAnswerViewHolder又会把焦点抢了，就会无法使用KeyEvent，所以手动改变焦点
         */
        if (hasFocus()) {
            // Returning false without calling super keeps the center key from reaching any child
            // view.
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Both down and up actions are swallowed, including auto-repeat downs, but only
                // the release scrolls, so one press moves exactly one step.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    handleKeyUpEvent(keyCode);
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void handleKeyUpEvent(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // At the bottom nothing happens and the flag keeps its current value.
            if (!ScrollUtil.isAtBottom(chatGptMessageView)) {
                Log.d(TAG, "handleKeyUpEvent: KEYCODE_DPAD_DOWN");
                // Marks that the user scrolled, so answer holders stop taking focus and moving the
                // cursor to the latest answer.
                isScrollConsumed = true;
                chatGptMessageView.smoothScrollBy(0, SCROLL_STEP);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (!ScrollUtil.isAtTop(chatGptMessageView)) {
                Log.d(TAG, "handleKeyUpEvent: KEYCODE_DPAD_UP");
                isScrollConsumed = true;
                chatGptMessageView.smoothScrollBy(0, -SCROLL_STEP);
            }
        }
    }

    public void showEmptyView() {
        // The placeholder must not be attached already; this resets the flag that lets
        // removeEmptyView remove it again.
        isRemoveEmptyView = false;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(emptyView, layoutParams);
    }

    public void removeEmptyView() {
        // The flag turns repeated calls into no-ops.
        if (isRemoveEmptyView) return;
        isRemoveEmptyView = true;
        removeView(emptyView);
    }

    public void addQuestionMessage(String message) {
        if (message != null) {
            ChatGptMessage askMessage = ChatGptMessage.createAskMessage(message);
            // Questions leave the consumed flag untouched, unlike answers.
            chatGptMessageAdapter.addNewMessage(askMessage);
        }
    }

    public void addAnswerMessage(String message) {
        if (message != null) {
            ChatGptMessage answerMessage = ChatGptMessage.createAnswerMessage(message);
            chatGptMessageAdapter.addNewMessage(answerMessage);
            // A new answer resets the flag so its holder can take focus and show the cursor again.
            abandonParentConsumed();
        }
    }

    public void appendAnswerMessage(String appendMessage) {
        if (appendMessage != null) {
            // The adapter only appends when the last item is an answer and drops the text
            // otherwise.
            chatGptMessageAdapter.appendToLatestAnswerMessage(appendMessage);
        }
    }

    public void setAnswerMessage(String message) {
        if (message != null) {
            // Passes false for isAppended, whereas appendAnswerMessage goes through the
            // one-argument overload, which passes true.
            chatGptMessageAdapter.appendToLatestAnswerMessage(false, message);
        }
    }

    public void clearData() {
        // The placeholder is not added back here.
        chatGptMessageAdapter.clearMessages();
    }

    @Override
    public boolean isParentConsumed() {
        return isScrollConsumed;
    }

    private void abandonParentConsumed() {
        isScrollConsumed = false;
    }

    private class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // A dy of zero also counts as downward, so a layout pass with no movement can still
            // clear the flag at the bottom.
            boolean isNextScroll = dy >= 0;
            giveUpParentScrollConsume(recyclerView, isNextScroll);
        }

        private void giveUpParentScrollConsume(@NonNull RecyclerView recyclerView, boolean isNextScroll) {
            // 当前到达底部，并且能够让上级滚动时，放弃父类的消费事件
            if (isNextScroll && isScrollConsumed) {
                if (ScrollUtil.isAtBottom(recyclerView)) {
                    Log.d(TAG, "giveUpParentScrollConsume: isAtBottom");
                    abandonParentConsumed();
                }
            }
        }
    }
}
