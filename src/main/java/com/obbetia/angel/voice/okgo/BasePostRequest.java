/*
 * Base for JSON POST calls through OkGo. The subclass's body map is serialized with Gson and sent
 * as the request body to its URL, with its headers and tag. JsonCallback turns the reply into T
 * for the ResponseCallback, and cancel aborts pending requests by tag.
 */
package com.obbetia.angel.voice.okgo;

import android.content.Context;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.obbetia.angel.voice.convert.JsonCallback;
import com.obbetia.angel.voice.utils.GsonUtil;
import com.obbetia.angel.voice.view.voiceguide.ResponseCallback;

import java.util.Map;

public abstract class BasePostRequest<T> extends BaseRequest {

    private static final String TAG = "BasePostRequest";

    protected abstract HttpHeaders setHeaders();

    public abstract String setUrl();

    public abstract String setTag();

    public abstract Class<T> getBeanClass();

    public abstract Map<String, Object> setBodyRequest();


    public BasePostRequest(Context context) {
        super(context);
    }

    /**
     * body方式
     *
     * @param responseCallback
     */

    public void post(final ResponseCallback<T> responseCallback) {

        try {
            Map<String, Object> stringObjectMap = setBodyRequest();

            HttpHeaders httpHeaders = setHeaders();
            Log.d(TAG, "post: stringObjectMap : " + stringObjectMap);
            Log.d(TAG, "post: httpHeaders : " + httpHeaders);

            // A null body map sends nothing and reports onError at once with an empty Response,
            // before any network work.
            if (stringObjectMap == null) {
                responseCallback.onError(new Response<T>());
                return;
            }
            PostRequest postRequest = OkGo.<T>post(setUrl()).tag(setTag());
            postRequest.headers(httpHeaders);
            // Gson turns each map entry into a JSON field, so a map holding "name" to 1 becomes
            // {"name":1}.
            postRequest.upJson(GsonUtil.getGson().toJson(stringObjectMap)).execute(new JsonCallback<T>(getBeanClass()) {

                @Override
                public void onSuccess(Response<T> response) {
                    if (null != responseCallback) {
                        responseCallback.onSuccess(response);
                    }
                }

                @Override
                public void onError(Response<T> response) {
                    // The parent onError runs before the caller's; a null callback drops the
                    // result.
                    super.onError(response);
                    if (null != responseCallback) {
                        responseCallback.onError(response);
                    }
                }
            });

        } catch (Exception e) {
            // Exceptions here, including those from the subclass's setBodyRequest or setHeaders,
            // are only printed, and the callback is not told.
            e.printStackTrace();
        }


    }

    /**
     * 取消
     */
    public void cancel() {
        try {
            // Aborts all pending requests that carry this tag.
            OkGo.getInstance().cancelTag(setTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
