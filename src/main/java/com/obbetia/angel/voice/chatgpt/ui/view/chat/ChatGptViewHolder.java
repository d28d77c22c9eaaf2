/*
 * View holders for the two message kinds: question holders set plain text, and answer holders pass
 * the text through a parser into the answer field. Before touching focus, answer holders read
 * ScrollingParent. While the user has scrolled, requestFocus moves focus to the answer image and
 * the cursor is left alone. Otherwise the text field takes focus and, on later binds, the cursor
 * is moved to the end of the text.
 */
package com.obbetia.angel.voice.chatgpt.ui.view.chat;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.angel.voice.chatgpt.bean.ChatGptMessage;
import com.obbetia.angel.voice.chatgpt.core.ChatGptTextParser;
import com.obbetia.angel.voice.chatgpt.util.ChatGptUtil;
import com.obbetia.angel.voice.databinding.ChatGptAnswerListItemBinding;
import com.obbetia.angel.voice.databinding.ChatGptAskListItemBinding;

public abstract class ChatGptViewHolder extends RecyclerView.ViewHolder {
    public ChatGptViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bindData(@NonNull ChatGptMessage gptMessage);

    public static class ChatGptAskViewHolder extends ChatGptViewHolder {
        private final ChatGptAskListItemBinding binding;

        public ChatGptAskViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ChatGptAskListItemBinding.bind(itemView);
        }

        @Override
        public void bindData(@NonNull ChatGptMessage gptMessage) {
            String askMessage = gptMessage.getMessage();
            // Empty question text leaves whatever a recycled view showed before.
            if (!TextUtils.isEmpty(askMessage)) {
                TextView askContent = binding.askContent;
                askContent.setText(askMessage);
            }
        }
    }

    public static class ChatGptAnswerViewHolder extends ChatGptViewHolder {
        private static final String TAG = "ChatGptAnswerViewHolder";
        private final ChatGptAnswerListItemBinding binding;
        private final ChatGptTextParser gptTextParser;
        private final ScrollingParent scrollingParent;

        public ChatGptAnswerViewHolder(@NonNull View itemView, ScrollingParent scrollingParent) {
            super(itemView);
            binding = ChatGptAnswerListItemBinding.bind(itemView);
            gptTextParser = ChatGptTextParser.getInstance(itemView.getContext());
            this.scrollingParent = scrollingParent;
        }

        @Override
        public void bindData(@NonNull ChatGptMessage gptMessage) {
            String answerMessage = gptMessage.getMessage();
            // Null skips parsing, but an empty string is still parsed.
            if (answerMessage != null) {
                gptTextParser.parseGptMessage(binding.answerContent, answerMessage);
                showCursorToTextEnd();
            }
        }

        /**
         * 重新赋值text时，会消除原有的光标位置，需要在文字拼接完成之后显示光标在末尾
         */
        private void showCursorToTextEnd() {
            // Skipped while the user has scrolled, or when the field lacks focus, e.g. on the
            // first bind, because the adapter calls bindData before requesting focus.
            if (scrollingParent.isParentConsumed() || !binding.answerContent.hasFocus()) {
                return;
            }
            ChatGptUtil.showCursorToTextEnd(binding.answerContent);
        }

        /**
         * 让 {@code binding.answerContent} 控件强焦
         */
        public void requestFocus() {
            if (scrollingParent.isParentConsumed()) {
                clearFocus();
            } else {
                View answerContent = binding.answerContent;
                if (!answerContent.hasFocus()) {
                    answerContent.requestFocus();
                }
            }
        }

        private void clearFocus() {
            View answerImg = binding.answerImg;
            // Focus is moved to the image instead, which takes it off the text field.
            if (!answerImg.hasFocus()) {
                Log.d(TAG, "clearEditTextFocus: ");
                answerImg.requestFocus();
            }
        }
    }
}
