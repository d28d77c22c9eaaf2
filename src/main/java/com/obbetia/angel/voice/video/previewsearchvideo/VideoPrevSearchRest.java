/*
 * Posts a JSON body of the form {"id": id} to the preview-search URL and, once the reply is parsed
 * into a VideoPreviewInfo, opens VideoPreviewActivity with that object as the Parcelable extra
 * "videoDetail". The request is tagged with TAG, so OkGo can cancel it by that tag. Errors are
 * only logged, so a failed request opens nothing.
 */
package com.obbetia.angel.voice.video.previewsearchvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.obbetia.angel.voice.convert.JsonCallback;
import com.obbetia.angel.voice.url.VoiceUrls;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPrevSearchRest {
    private static final String TAG = "VideoPrevSearchRest";
    /**
     * Shared across all calls and replaced on each one, so concurrent calls overwrite one
     * another's reference.
     */
    private static JSONObject resJsonObj;


    public static void postPreVideoInfo(Context context, String id) throws JSONException {
        resJsonObj = new JSONObject();
        resJsonObj.put("id",id);
        PostRequest request = OkGo.post(VoiceUrls.POST_SEARCE_PRE_VIDEO).tag(TAG);
        request.upJson(resJsonObj).execute(new JsonCallback<VideoPreviewInfo>() {
            @Override
            public void onSuccess(Response<VideoPreviewInfo> response) {
                VideoPreviewInfo bean = response.body();
                Log.d(TAG, "onSuccess: "+bean);
                Intent intent = new Intent();
                // Needed because the context passed in may not be an Activity, and starting an
                // activity from such a context requires a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context,VideoPreviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("videoDetail",bean);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

            @Override
            public void onError(Response<VideoPreviewInfo> response) {
                super.onError(response);
                Log.d(TAG, "onError: "+response.getException());
            }
        });
    }
}
