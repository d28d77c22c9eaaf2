package com.obbetia.angel.voice.view.faceRecognition.util;

/**
 * The API gateway account an AccessManager signs with: access key, secret key and the endpoint
 * (scheme and host) of the region's service.
 */
public class AuthInfo {
    private final String ak;
    private final String sk;
    private final String endpoint;

    public AuthInfo(String ak, String sk, String endpoint) {
        this.ak = ak;
        this.sk = sk;
        this.endpoint = endpoint;
    }

    public String getAk() {
        return ak;
    }

    public String getSk() {
        return sk;
    }

    public String getEndpoint() {
        return endpoint;
    }
}
