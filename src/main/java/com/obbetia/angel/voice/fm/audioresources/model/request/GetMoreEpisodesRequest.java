/*
 * Builds a GET request that fetches more episodes for a media id. The base class receives the
 * PlayAlbum.PlayAlbumItem bean type, the AUDIO_RESOURCE_MORE_EPISODES URL and a tag. get stores
 * the id under the "mediaId" key, then delegates to the base get with the caller's callback.
 */
package com.obbetia.angel.voice.fm.audioresources.model.request;

import android.content.Context;

import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.obbetia.ai.ourex.nlu.message.responese.fm.PlayAlbum;
import com.obbetia.angel.voice.okgo.BaseGetRequest;
import com.obbetia.angel.voice.url.VoiceUrls;
import com.obbetia.angel.voice.view.voiceguide.ResponseCallback;

public class GetMoreEpisodesRequest extends BaseGetRequest<PlayAlbum.PlayAlbumItem> {
    /**
     * One instance per request object, filled by each get call, so keys added by an earlier call
     * stay in this same object.
     */
    private HttpParams httpParams;
    private static final String TAG = "GetMoreEpisodesRequest";

    public GetMoreEpisodesRequest(Context context) {
        super(context);
        httpParams = new HttpParams();
    }

    @Override
    public Class<PlayAlbum.PlayAlbumItem> getBeanClass() {
        return PlayAlbum.PlayAlbumItem.class;
    }

    @Override
    public String setUrl() {
        return VoiceUrls.AUDIO_RESOURCE_MORE_EPISODES;
    }

    @Override
    public String setTag() {
        return TAG;
    }

    public void get(String mediaId,  ResponseCallback<PlayAlbum.PlayAlbumItem> callback) {
        httpParams.put("mediaId", mediaId);
        super.get(httpParams, callback);
    }

    @Override
    protected HttpHeaders setHeaders() {
        return null;
    }
}
