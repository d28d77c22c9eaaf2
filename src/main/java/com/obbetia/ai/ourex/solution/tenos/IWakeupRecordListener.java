/*
 * Single callback that reports a copied recording with two path strings.
 */
package com.obbetia.ai.ourex.solution.tenos;

public interface  IWakeupRecordListener {
    /**
     * 录音保存回调通知
     */
    void onFileCopyCompleted(String path, String filePath);
}
