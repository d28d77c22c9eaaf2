/*
 * Sends one GET to the given URL with the product type as a header. JsonCallback turns the body
 * into an AnimateInfo, and the result or the error is passed on to the caller's ResponseCallback.
 */
package com.obbetia.angel.virtualangel;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.obbetia.angel.virtualangel.bean.AnimateInfo;
import com.obbetia.angel.voice.convert.JsonCallback;
import com.obbetia.angel.voice.view.voiceguide.ResponseCallback;

/**
 * Asks the server which animation package the angel should use. The product type goes as a header.
 */
public class AngelConfigRequest {

    private static final String TAG = "AngelConfigRequest";

    private final Context mContext;
    private final String mProductType;
    private final String mUrl;

    public AngelConfigRequest(Context context, String productType, String url) {
        // Keeping the application context rather than the given one means a held request does not
        // keep an activity alive.
        mContext = context.getApplicationContext();
        mProductType = productType;
        mUrl = url;
    }

    public void get(final ResponseCallback<AnimateInfo> callback) {
        HttpHeaders headers = new HttpHeaders();
        headers.put("productType", mProductType);
        // Every such request carries the same OkGo tag, so all of them can be found or cancelled
        // together by that tag.
        OkGo.<AnimateInfo>get(mUrl).tag(TAG).headers(headers)
                .execute(new JsonCallback<AnimateInfo>(AnimateInfo.class) {
                    @Override
                    public void onSuccess(Response<AnimateInfo> response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(Response<AnimateInfo> response) {
                        // The parent's error handling runs before the caller is told.
                        super.onError(response);
                        callback.onError(response);
                    }
                });
    }
}
