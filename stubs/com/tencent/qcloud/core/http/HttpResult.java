// Stand-in for the Tencent Cloud SDK's com.tencent.qcloud.core.http.HttpResult (no registry serves
// the COS SDK): status, reason phrase and the body (as text) of one response.
package com.tencent.qcloud.core.http;

public class HttpResult<T> {
    private final int code;
    private final String message;
    private final T content;

    HttpResult(int code, String message, T content) {
        this.code = code;
        this.message = message;
        this.content = content;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    public String message() {
        return message;
    }

    public T content() {
        return content;
    }
}
