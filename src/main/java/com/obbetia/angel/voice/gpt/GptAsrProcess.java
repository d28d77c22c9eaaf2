/*
 * Tracks the latest partial and final speech-recognition strings and treats a result as final only
 * once the newest partial matches a non-empty final string. Null or empty input is stored as an
 * empty string, and resetAsrFlag clears both.
 */
package com.obbetia.angel.voice.gpt;

import android.text.TextUtils;

import androidx.annotation.NonNull;

/** GPT ASR输入状态，用于流式ASR文字处理
 * GptAsrProcess
 *
 */
class GptAsrProcess {

    //最终结果
    @NonNull
    private String lastAsr = "";
    //流式获取的asr中间文字
    @NonNull
    private String partAsr = "";

    public void onPartialResults(String asrString) {
        if (TextUtils.isEmpty(asrString)) {
            partAsr = "";
        } else {
            partAsr = asrString;
        }
    }

    public void onFinalAsr(String asrString) {
        if (TextUtils.isEmpty(asrString)) {
            lastAsr = "";
        } else {
            lastAsr = asrString;
        }
    }

    /**
     * 是否是最终ASR结果
     * @return false 中间结果不处理
     */
    public boolean isFinalAsr() {
        // For example, a partial "hell" followed by a final "hello" gives false until a partial
        // "hello" arrives.
        return !TextUtils.isEmpty(lastAsr) && TextUtils.equals(partAsr, lastAsr);
    }

    public void resetAsrFlag() {
        lastAsr="";
        partAsr="";
    }

    /**
     * GPT最终结果
     * @return {@link NonNull}
     */
    @NonNull
    public String getFinalAsr(){
        return lastAsr;
    }
}
