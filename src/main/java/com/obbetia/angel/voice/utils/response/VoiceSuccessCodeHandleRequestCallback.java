/*
 * Same OkGo-to-listener adaptation as VoiceCodeHandleRequestCallback, but for any
 * SimpleRequestCallback and with only two outcomes. Code 0 is success, and every other code,
 * including 1, is a failure. requestSuccess and requestFail are protected, so subclasses can
 * redirect results. A null listener turns every forward into a no-op.
 */
package com.obbetia.angel.voice.utils.response;

import android.util.Log;

import androidx.annotation.NonNull;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.obbetia.angel.voice.convert.JsonCallback;
import com.obbetia.angel.voice.utils.listener.SimpleRequestCallback;

import java.lang.reflect.Type;

public class VoiceSuccessCodeHandleRequestCallback<E extends VoiceBaseResp> extends JsonCallback<E> {

    private static final String TAG = "VoiceBaseRequestCb";
    public static final String CHECK_JSON_EMPTY = "onSuccess body data is empty";

    /**
     * Listener for all events; may be null.
     */
    private final SimpleRequestCallback<E> requestCallback;

    public VoiceSuccessCodeHandleRequestCallback(SimpleRequestCallback<E> callback, Type type) {
        super(type);
        requestCallback = callback;
    }

    @Override
    public void onStart(Request<E, ? extends Request> request) {
        super.onStart(request);

        if (requestCallback != null) requestCallback.onStart();
    }

    @Override
    public void onSuccess(Response<E> response) {
        // Exceptions from reading the body or from the listener's onSuccess are reported through
        // onFailed with the exception message appended.
        try {
            E baseResp = response.body();
            // A null body fails with CHECK_JSON_EMPTY before any code is read.
            if (baseResp == null) {
                requestFail(CHECK_JSON_EMPTY);
                return;
            }
            int errorCode = baseResp.getErrorCode();
            Log.d(TAG, "onSuccess: errorCode = " + errorCode);
            // For example, errorCode 1 or -1 leads to onFailed with errorMsg, or with
            // "requestFail" when that is null; only 0 reaches onSuccess.
            switch (errorCode) {
                case VoiceRespCode.SUCCESS_CODE: //成功
                    requestSuccess(baseResp);
                    break;

                default:
                    requestFail(baseResp.getErrorMsg() == null ? "requestFail" : baseResp.getErrorMsg());
                    break;
            }

        } catch (Exception e) {
            //自己判断的错误，一般处理同 onError
            requestFail("onSuccess exception = " + e.getMessage());
        }
    }

    protected void requestSuccess(@NonNull E baseEntity) {

        if (requestCallback != null) requestCallback.onSuccess(baseEntity);

    }

    protected void requestFail(@NonNull String msg) {

        if (requestCallback != null) requestCallback.onFailed(msg);

    }

    @Override
    public void onError(Response<E> response) {
        super.onError(response);

        //网络连接异常，一般处理为 请求失败
        Throwable throwable = response.getException();
        // The listener gets onFailed first, with the throwable's message or "onError", and then
        // onError with the raw throwable, which may be null.
        requestFail(throwable == null || throwable.getMessage() == null ? "onError" : throwable.getMessage());

        if (requestCallback != null) requestCallback.onError(throwable);
    }

    @Override
    public void onFinish() {
        super.onFinish();

        if (requestCallback != null) requestCallback.onFinish();
    }
}
