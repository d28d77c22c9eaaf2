/*
 * Builds a GET request to the AUDIO_RESOURCE_GET_EPISODES_UP URL that takes an album id and an
 * integer index and decodes PlayAlbum.PlayAlbumItem. get writes both into a per-instance
 * HttpParams and passes it, with the callback, to the base get.
 */
package com.obbetia.angel.voice.fm.audioresources.model.request;

import android.content.Context;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.obbetia.ai.ourex.nlu.message.responese.fm.PlayAlbum;
import com.obbetia.angel.voice.okgo.BaseGetRequest;
import com.obbetia.angel.voice.url.VoiceUrls;
import com.obbetia.angel.voice.view.voiceguide.ResponseCallback;

public class GetUpEpisodesRequest extends BaseGetRequest<PlayAlbum.PlayAlbumItem> {
    private HttpParams httpParams;
    private static final String TAG = "GetUpEpisodesRequest";

    public GetUpEpisodesRequest(Context context) {
        super(context);
        httpParams = new HttpParams();
    }

    @Override
    public Class<PlayAlbum.PlayAlbumItem> getBeanClass() {
        return PlayAlbum.PlayAlbumItem.class;
    }

    @Override
    public String setUrl() {
        return VoiceUrls.AUDIO_RESOURCE_GET_EPISODES_UP;
    }

    @Override
    public String setTag() {
        return TAG;
    }

    /**
     * Both keys are written on each call, into the same HttpParams object that earlier calls on
     * this instance used.
     */
    public void get(String sAlbumId, int index,  ResponseCallback<PlayAlbum.PlayAlbumItem> callback) {
        httpParams.put("sAlbumId", sAlbumId);
        httpParams.put("index", index);
        super.get(httpParams, callback);
    }

    @Override
    protected HttpHeaders setHeaders() {
        return null;
    }
}
