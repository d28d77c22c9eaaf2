/*
 * Adapter backing the conversation list with an in-memory list of question and answer messages;
 * each message's type is the view type that selects the holder and layout to inflate. New messages
 * are added at the end and scrolled into view, and streamed answer text is merged into the last
 * item. Every bind of the last position asks an answer holder there to take focus. The
 * RecyclerView reference is held only while attached, and the ScrollingParent from the constructor
 * goes to every answer holder.
 */
package com.obbetia.angel.voice.chatgpt.ui.view.chat;

import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.chatgpt.bean.ChatGptMessage;
import com.obbetia.angel.voice.chatgpt.util.ChatGptUtil;
import com.obbetia.angel.voice.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

class ChatGptMessageAdapter extends RecyclerView.Adapter<ChatGptViewHolder> {
    private static final String TAG = "ChatGptMessageAdapter";

    @Nullable
    private RecyclerView recyclerView;
    private final List<ChatGptMessage> messageItems = new ArrayList<>();
    /**
     * Handed to each answer holder so it can check whether the user has scrolled.
     */
    private final ScrollingParent scrollingParent;

    ChatGptMessageAdapter(@NonNull ScrollingParent scrollingParent) {
        this.scrollingParent = scrollingParent;
    }

    @NonNull
    @Override
    public ChatGptViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case ChatGptMessage.MESSAGE_TYPE_ASK: // 提问
                return new ChatGptViewHolder.ChatGptAskViewHolder(ViewUtils.inflateView(parent, R.layout.chat_gpt_ask_list_item));
            case ChatGptMessage.MESSAGE_TYPE_ANSWER: // 回答
                return new ChatGptViewHolder.ChatGptAnswerViewHolder(ViewUtils.inflateView(parent, R.layout.chat_gpt_answer_list_item), scrollingParent);
            default:
                // MESSAGE_TYPE_INVALID, which getMessageItemType returns for a missing item, also
                // ends here.
                throw new IllegalArgumentException("onCreateViewHolder invalid ChatGptMessageType = " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ChatGptViewHolder holder, int position) {
        ChatGptMessage messageItem = getMessageItemByPosition(position);
        if (messageItem != null) {
            holder.bindData(messageItem);
            // Runs on every bind of the last position, including rebinds from notifyItemChanged
            // during appends, so focus follows a streaming answer.
            requestFocusForLastViewHolder(holder, position);
        }
    }

    /**
     * 当前{@link ChatGptViewHolder}的position是{@link #messageItems}的最后一个位置，说明需要请求焦点
     */
    private void requestFocusForLastViewHolder(ChatGptViewHolder holder, int position) {
        // Question holders never take focus; only an answer at the end does.
        if (position == messageItems.size() - 1) { // 是否为最后一个Item
            if (holder instanceof ChatGptViewHolder.ChatGptAnswerViewHolder) {
                ((ChatGptViewHolder.ChatGptAnswerViewHolder) holder).requestFocus();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getMessageItemType(position);
    }

    @Override
    public int getItemCount() {
        return messageItems.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so addNewMessage can scroll; it is null while detached.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Nullable
    private ChatGptMessage getMessageItemByPosition(int position) {
        // Out-of-range positions give null instead of throwing.
        if (messageItems.isEmpty() || position < 0 || position >= messageItems.size()) {
            return null;
        }
        return messageItems.get(position);
    }

    private int getMessageItemType(int position) {
        ChatGptMessage messageItem = getMessageItemByPosition(position);
        return messageItem != null ? messageItem.getMessageType() : ChatGptMessage.MESSAGE_TYPE_INVALID;
    }

    @NonNull
    public List<ChatGptMessage> getMessageItems() {
        // Returns the live list, not a copy, so changes made through it need their own notify
        // calls.
        return messageItems;
    }

    public void setMessageList(@Nullable List<ChatGptMessage> messageList) {
        messageItems.clear();
        if (messageList != null) {
            messageItems.addAll(messageList);
        }
        // Full refresh, since the old and new lists need not share any items.
        notifyDataSetChanged();
    }

    public void clearMessages() {
        messageItems.clear();
        notifyDataSetChanged();
    }

    public void addNewMessage(@Nullable ChatGptMessage gptMessage) {
        if (gptMessage == null) {
            return;
        }
        messageItems.add(gptMessage);
        // Index of the new item, e.g. the third message is index 2.
        final int insetPosition = messageItems.size() - 1;
        notifyItemInserted(insetPosition);
        // recyclerView may be null here while detached and is passed to the utility as is.
        scrollToRecyclerViewBottom(insetPosition);
    }

    /**
     * 滚动到RecyclerView底部
     */
    private void scrollToRecyclerViewBottom(int position) {
        ChatGptUtil.scrollToRecyclerViewBottom(position, recyclerView);
    }

    /**
     * 添加
     */
    public void appendToLatestAnswerMessage(@Nullable String appendMessage) {
        appendToLatestAnswerMessage(true, appendMessage);
    }

    public void appendToLatestAnswerMessage(boolean isAppended, @Nullable String newMessage) {
        // Null or empty text returns early, so no rebind happens.
        if (TextUtils.isEmpty(newMessage)) {
            return;
        }

        if (messageItems.isEmpty()) {
            return;
        }

        int lastMessageIndex = messageItems.size() - 1;
        ChatGptMessage lastMessage = messageItems.get(lastMessageIndex);
        // Streamed text never lands on a question; if the last item is a question the text is
        // logged and dropped.
        if (!lastMessage.isAnswerMessage()) {
            Log.e(TAG, "appendToLatestAnswerMessage: is not AnswerMessage");
            return;
        }

        lastMessage.appendMessage(isAppended, newMessage);
        // Only the last item rebinds, which also runs its focus request again.
        notifyItemChanged(lastMessageIndex);
    }
}
