package com.obbetia.ai.ourex.common.cos;

/**
 * Outcome of one upload to COS.
 */
public interface CosResultCallback {
    void onSuccess(String etag);

    void onFail();

    void onProgress(long progress, long max);
}
