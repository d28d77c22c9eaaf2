/*
 * Watches partial and final speech-recognition results and reports the final sentence once the
 * latest partial text equals the stored final text. Both inputs run the same check, so they may
 * arrive in either order. resetAsrFlag clears both strings between sentences.
 */
package com.obbetia.angel.voice.chatgpt.ui.activity;

import android.text.TextUtils;

import androidx.annotation.NonNull;

class GptAsrProcess {
    public GptAsrProcess(AsrProcessCallback callback) {
        this.callback = callback;
    }

    /**
     * 完整句子asr
     */
    @NonNull
    private String lastAsr = "";

    /**
     * 流式asr
     */
    @NonNull
    private String partAsr = "";

    private final AsrProcessCallback callback;

    /**
     * 收到流式回调
     *
     * @param partAsr 部分流式asr
     */
    public void onPartialResults(String partAsr) {
        if (TextUtils.isEmpty(partAsr)) {
            this.partAsr = "";
        } else {
            this.partAsr = partAsr;
        }
        handleFinalAsr();
    }

    public void onFinalAsr(String lastAsr) {
        if (TextUtils.isEmpty(lastAsr)) {
            this.lastAsr = "";
        } else {
            this.lastAsr = lastAsr;
        }
        handleFinalAsr();
    }

    /**
     * 是否为最后的asr
     *
     * @return true, 拿到了最后的asr
     */
    private boolean isFinalAsr() {
        // Example: a final "turn on" with a partial "turn o" does not fire, and a later partial
        // "turn on" does. Empty final text never fires.
        return !TextUtils.isEmpty(lastAsr) && TextUtils.equals(partAsr, lastAsr);
    }

    /**
     * 重置需要处理流式asr的标记
     */
    public void resetAsrFlag() {
        lastAsr = "";
        partAsr = "";
    }

    @NonNull
    public String getFinalAsr() {
        return lastAsr;
    }

    private void handleFinalAsr() {
        // Nothing stops a repeat: each further matching call fires the callback again until
        // resetAsrFlag.
        if (isFinalAsr()) {
            if (callback != null) {
                callback.handleFinalAsr(lastAsr);
            }
        }
    }

    interface AsrProcessCallback {
        void handleFinalAsr(@NonNull String asrResult);
    }
}
