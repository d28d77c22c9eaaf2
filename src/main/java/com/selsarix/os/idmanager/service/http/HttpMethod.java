package com.selsarix.os.idmanager.service.http;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

/**
 * Base of the id server calls: a Retrofit service on getBaseUrl() whose requests carry
 * getHeaders() (rebuilt per request, so the HMAC signature and date are fresh). Service methods
 * return the parsed body directly and run on the calling thread; a transport error is thrown.
 *
 * @param <T> the Retrofit service interface
 */
public abstract class HttpMethod<T> {

    /** The request path the HMAC signature covers. */
    protected String mHmacSignPath;
    /** The body digest the HMAC signature covers. */
    protected String mHamcSignBody;
    private T mService;

    public HttpMethod(String hmacSignPath, String hmacSignBody) {
        this.mHmacSignPath = hmacSignPath;
        this.mHamcSignBody = hmacSignBody;
    }

    protected abstract String getBaseUrl();

    protected abstract Class<T> getServiceClazz();

    protected abstract Map<String, String> getHeaders();

    /** Connect, read and write timeout in seconds. */
    protected abstract int getTimeOut();

    protected synchronized T getService() {
        if (mService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(getTimeOut(), TimeUnit.SECONDS)
                    .readTimeout(getTimeOut(), TimeUnit.SECONDS)
                    .writeTimeout(getTimeOut(), TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request.Builder builder = chain.request().newBuilder();
                            Map<String, String> headers = getHeaders();
                            if (headers != null) {
                                for (Map.Entry<String, String> entry : headers.entrySet()) {
                                    builder.header(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                                }
                            }
                            return chain.proceed(builder.build());
                        }
                    })
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .client(client)
                    .addConverterFactory(FastJsonConverterFactory.create())
                    .addCallAdapterFactory(new SyncCallAdapterFactory())
                    .build();
            mService = retrofit.create(getServiceClazz());
        }
        return mService;
    }

    /** Runs the call at once and returns its body (null for a non-2xx answer). */
    private static class SyncCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(final Type returnType, Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(returnType) == Call.class) {
                return null;
            }
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    return returnType;
                }

                @Override
                public Object adapt(Call<Object> call) {
                    try {
                        return call.execute().body();
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
            };
        }
    }
}
