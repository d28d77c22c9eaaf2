package com.obbetia.angel.voice.gpt.router;

import androidx.annotation.NonNull;

/**
 * onAsrPart fires for every partial result. onAsrResult fires once recognition is final.
 */
public interface IGptAsrRouter extends BaseGptRouter {

    /**
     * asr 开始
     */
    void onAsrStart();

    /**
     * 但阶段asr返回
     * @param asr 语音内容
     */
    void onAsrPart(@NonNull String  asr);

    /**
     * 最终asr 结果
     * @param asr 最终asr 结果
     */
    void onAsrResult(@NonNull String asr);
}
