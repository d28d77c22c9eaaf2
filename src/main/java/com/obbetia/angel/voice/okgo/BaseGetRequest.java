/*
 * Base for GET calls made through OkGo. A subclass supplies the URL, tag, headers and response
 * class, and get sends the request. JsonCallback turns the reply into T, and the result is passed
 * to a ResponseCallback. The tag groups requests so cancel can abort them.
 */
package com.obbetia.angel.voice.okgo;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.obbetia.angel.voice.convert.JsonCallback;
import com.obbetia.angel.voice.view.voiceguide.ResponseCallback;

public abstract class BaseGetRequest<T> extends BaseRequest {
    
    private static final String TAG = "BaseGetRequest";


    protected abstract HttpHeaders setHeaders();

    public abstract String setUrl();

    public abstract String setTag();

    public abstract Class<T> getBeanClass();

    public BaseGetRequest(Context context) {
        super(context);
    }

    public void get(HttpParams params, final ResponseCallback<T> responseCallback) {

        try {
            // An exception while building or sending the request is only printed, so the callback
            // then hears nothing.
            GetRequest getRequest = OkGo.<T>get(setUrl()).tag(setTag());
            getRequest.headers(setHeaders());
            getRequest.params(params);
            getRequest.execute(new JsonCallback<T>(getBeanClass()) {
                @Override
                public void onSuccess(Response<T> response) {
                    if (null != responseCallback) {
                        responseCallback.onSuccess(response);

                    }
                }

                @Override
                public void onError(Response<T> response) {
                    // The parent onError runs before the caller's, and a null callback just drops
                    // the result.
                    super.onError(response);
                    if (null != responseCallback) {
                        responseCallback.onError(response);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void get(final ResponseCallback<T> responseCallback) {
        get(null, responseCallback);
    }

    /**
     * 取消
     */
    public void cancel() {
        try {
            // Cancels every pending request that carries this tag, including ones started by other
            // instances that return the same tag.
            OkGo.getInstance().cancelTag(setTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
