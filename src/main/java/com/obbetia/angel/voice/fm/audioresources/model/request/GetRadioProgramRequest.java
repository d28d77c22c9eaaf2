/*
 * Builds a GET request for a station's programme data, keyed by media id and decoded as
 * PlayRadio.PlayRadioItem. The URL comes from AUDIO_RESOURCE_RADIO_PROGRAM. get writes the id into
 * a per-instance HttpParams and forwards it with the callback to the base get.
 */
package com.obbetia.angel.voice.fm.audioresources.model.request;

import android.content.Context;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.obbetia.ai.ourex.nlu.message.responese.fm.PlayRadio;
import com.obbetia.angel.voice.okgo.BaseGetRequest;
import com.obbetia.angel.voice.url.VoiceUrls;
import com.obbetia.angel.voice.view.voiceguide.ResponseCallback;

public class GetRadioProgramRequest extends BaseGetRequest<PlayRadio.PlayRadioItem> {
    private HttpParams httpParams;
    private static final String TAG = "GetRadioProgramRequest";

    public GetRadioProgramRequest(Context context) {
        super(context);
        httpParams = new HttpParams();
    }

    @Override
    public Class<PlayRadio.PlayRadioItem> getBeanClass() {
        return PlayRadio.PlayRadioItem.class;
    }

    @Override
    public String setUrl() {
        return VoiceUrls.AUDIO_RESOURCE_RADIO_PROGRAM;
    }

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * The callback is typed to PlayRadio.PlayRadioItem, matching getBeanClass, so the decoded type
     * and the caller's expected type agree.
     */
    public void get(String mediaId,  ResponseCallback<PlayRadio.PlayRadioItem> callback) {
        httpParams.put("mediaId", mediaId);
        super.get(httpParams, callback);
    }

    @Override
    protected HttpHeaders setHeaders() {
        return null;
    }
}
