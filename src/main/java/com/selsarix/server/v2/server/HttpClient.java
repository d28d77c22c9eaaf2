/*
 * Builds one Retrofit service per base URL that a subclass supplies, and all of them share a
 * single statically configured OkHttpClient. The constructor calls the subclass's getReleaseUrl
 * and getServiceClazz, so both must work before any subclass field is initialized. Services are
 * kept in the same order as the URLs, and getService(i) returns the one for the i-th URL.
 */
package com.selsarix.server.v2.server;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

@SuppressWarnings("unchecked")
public abstract class HttpClient<T> {
    /**
     * Shared by every instance and subclass; ServerLoaderClient also uses it directly for plain
     * downloads.
     */
    static final OkHttpClient client;

    private static final int DEFAULT_TIMEOUT = 30;


    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时时间
        builder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);

        //打印请求log日志
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

        // BODY level logs full request and response headers and bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(logging);
        // Keeps at most one idle connection and evicts it after 15 seconds.
        builder.connectionPool(new ConnectionPool(1, 15, TimeUnit.SECONDS));
        client = builder.build();
    }

    private final List<Retrofit> mRetrofit = new ArrayList<>();
    private List<T> mService = new ArrayList<>();

    protected abstract String[] getReleaseUrl();

    public HttpClient() {
        for (String url : getReleaseUrl()) {
            Retrofit retrofit = new Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(FastJsonConverterFactory.create())
                    .baseUrl(url)
                    .build();
            mRetrofit.add(retrofit);
            mService.add(retrofit.create(getServiceClazz()));
        }
    }

    public abstract Class<T> getServiceClazz();

    /**
     * Throws IndexOutOfBoundsException when index is not below the number of URLs.
     */
    public final T getService(int index) {
        return mService.get(index);
    }

}
