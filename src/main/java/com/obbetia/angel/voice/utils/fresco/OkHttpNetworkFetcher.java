package com.obbetia.angel.voice.utils.fresco;

import okhttp3.OkHttpClient;

/**
 * Fresco's network fetcher over the app's OkHttpClient: Fresco's own OkHttp fetcher does the work.
 */
public class OkHttpNetworkFetcher extends com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher {

    public OkHttpNetworkFetcher(OkHttpClient okHttpClient) {
        super(okHttpClient);
    }
}
