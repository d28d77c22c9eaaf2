package tinysdk.common.util.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Stand-in for the Tiny SDK's HTTP helper, over okhttp3: a blocking JSON POST. A request that
 * fails to go through answers code -1 with the error's text as body.
 */
public class HttpHelper {

    public static class Response {
        public final int code;
        public final String body;

        public Response(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();

    public static Response post(String url, String json) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json == null ? "" : json)).build();
        try (okhttp3.Response r = client.newCall(request).execute()) {
            return new Response(r.code(), r.body() == null ? "" : r.body().string());
        } catch (IOException | RuntimeException e) {
            return new Response(-1, String.valueOf(e.getMessage()));
        }
    }
}
