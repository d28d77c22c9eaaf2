package com.obbetia.ai.ourex.common.cos;

/**
 * Outcome of an upload to COS.
 */
public interface CosResultCallback {

    void onSuccess(String etag);

    void onFail();

    void onProgress(long progress, long max);
}
