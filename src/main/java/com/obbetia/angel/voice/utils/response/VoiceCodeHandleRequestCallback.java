/*
 * Adapts an OkGo JSON callback to a VoiceCodeRequestCallback by turning the parsed VoiceBaseResp's
 * error code into a success, failure or no-latest-data call. onStart and onFinish forward after
 * the superclass runs. onSuccess reads the body and code. onError reports transport failures. With
 * a null listener, every forward is a no-op.
 */
package com.obbetia.angel.voice.utils.response;

import android.util.Log;

import androidx.annotation.NonNull;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.obbetia.angel.voice.convert.JsonCallback;

import java.lang.reflect.Type;

public class VoiceCodeHandleRequestCallback<E extends VoiceBaseResp> extends JsonCallback<E> {

    private static final String TAG = "VoiceBaseRequestCb";
    public static final String CHECK_JSON_EMPTY = "onSuccess body data is empty";

    /**
     * Receives every translated event; may be null, in which case each forward below is skipped.
     */
    private final VoiceCodeRequestCallback<E> requestCallback;

    public VoiceCodeHandleRequestCallback(VoiceCodeRequestCallback<E> callback, Type type) {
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
        // Any exception here, including one thrown by the listener's own onSuccess, becomes an
        // onFailed call with the exception message appended ("null" when it has none).
        try {
            E baseResp = response.body();
            // A null body is reported as CHECK_JSON_EMPTY and returns before any error code is
            // read.
            if (baseResp == null) {
                requestFail(CHECK_JSON_EMPTY);
                return;
            }
            int errorCode = baseResp.getErrorCode();
            Log.d(TAG, "onSuccess: errorCode = " + errorCode);
            // errorCode -1 gives onFailed with the server message, or "requestFail" when it is
            // null; 0 gives onSuccess; 1 gives requestNoLatestData; any other value matches no
            // case and reports nothing.
            switch (errorCode) {
                case VoiceRespCode.FAIL_CODE: // 失败
                    requestFail(baseResp.getErrorMsg() == null ? "requestFail" : baseResp.getErrorMsg());
                    break;

                case VoiceRespCode.SUCCESS_CODE: //成功
                    requestSuccess(baseResp);
                    break;

                case VoiceRespCode.NO_LATEST_DATA_CODE://没有最新数据
                    requestNoLatestData();
                    break;
            }

        } catch (Exception e) {
            //自己判断的错误，一般处理同 onError
            requestFail("onSuccess exception = " + e.getMessage());
        }
    }

    private void requestSuccess(@NonNull E baseEntity) {

        if (requestCallback != null) requestCallback.onSuccess(baseEntity);

    }

    private void requestFail(@NonNull String msg) {

        if (requestCallback != null) requestCallback.onFailed(msg);

    }

    private void requestNoLatestData() {

        if (requestCallback != null) requestCallback.requestNoLatestData();
    }

    @Override
    public void onError(Response<E> response) {
        super.onError(response);

        //网络连接异常，一般处理为 请求失败
        Throwable throwable = response.getException();
        // The listener first gets onFailed, with the throwable's message or "onError" when the
        // throwable or its message is null, and then onError with the raw throwable, which may be
        // null.
        requestFail(throwable == null || throwable.getMessage() == null ? "onError" : throwable.getMessage());

        if (requestCallback != null) requestCallback.onError(throwable);
    }

    @Override
    public void onFinish() {
        super.onFinish();

        if (requestCallback != null) requestCallback.onFinish();
    }
}
