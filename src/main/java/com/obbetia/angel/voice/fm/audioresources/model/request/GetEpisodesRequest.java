/*
 * Builds a GET request for an album's episode list. The base class gets the
 * PlayAlbum.PlayAlbumItem bean type, the AUDIO_RESOURCE_EPISODES URL and a log tag. get puts the
 * album id into a per-instance HttpParams and hands it, with the callback, to the base get.
 */
package com.obbetia.angel.voice.fm.audioresources.model.request;

import android.content.Context;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.obbetia.ai.ourex.nlu.message.responese.fm.PlayAlbum;
import com.obbetia.angel.voice.okgo.BaseGetRequest;
import com.obbetia.angel.voice.url.VoiceUrls;
import com.obbetia.angel.voice.view.voiceguide.ResponseCallback;

public class GetEpisodesRequest extends BaseGetRequest<PlayAlbum.PlayAlbumItem> {
    /**
     * Created once in the constructor and reused by every get call on this instance.
     */
    private HttpParams httpParams;
    private static final String TAG = "GetEpisodesRequest";

    public GetEpisodesRequest(Context context) {
        super(context);
        httpParams = new HttpParams();
    }

    @Override
    public Class<PlayAlbum.PlayAlbumItem> getBeanClass() {
        return PlayAlbum.PlayAlbumItem.class;
    }

    @Override
    public String setUrl() {
        return VoiceUrls.AUDIO_RESOURCE_EPISODES;
    }

    @Override
    public String setTag() {
        return TAG;
    }

    public void get(String sAlbumId,  ResponseCallback<PlayAlbum.PlayAlbumItem> callback) {
        httpParams.put("sAlbumId", sAlbumId);
        super.get(httpParams, callback);
    }

    @Override
    protected HttpHeaders setHeaders() {
        return null;
    }
}
