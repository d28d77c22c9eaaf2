/*
 * Collects keys, region and timeouts through chained setters; build turns them into an
 * AccessManager, wrapping the keys and the resolved endpoint in an AuthInfo.
 */
package com.obbetia.angel.voice.view.faceRecognition.util;

import android.os.SystemProperties;

/**
 * Builds an AccessManager for the image recognition service of a region. The endpoint is the
 * region's service host; the setting persist.voice.face.endpoint, when set, names another one.
 */
public class ServiceAccessBuilder {
    private String ak;
    private String sk;
    private String region;
    /**
     * Timeouts that are never set stay 0 and are passed on as 0.
     */
    private int connectionTimeout;
    private int readTimeout;
    private int writeTimeout;

    public static ServiceAccessBuilder builder() {
        return new ServiceAccessBuilder();
    }

    public ServiceAccessBuilder ak(String ak) {
        this.ak = ak;
        return this;
    }

    public ServiceAccessBuilder sk(String sk) {
        this.sk = sk;
        return this;
    }

    public ServiceAccessBuilder region(String region) {
        this.region = region;
        return this;
    }

    public ServiceAccessBuilder connectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
        return this;
    }

    public ServiceAccessBuilder readTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public ServiceAccessBuilder writeTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
        return this;
    }

    public AccessManager build() {
        // The system property wins when it is set; otherwise the region is placed inside the
        // default host. The region must therefore be set first, since a null region would be
        // joined in as the text null.
        String endpoint = SystemProperties.get("persist.voice.face.endpoint",
                "https://image." + region + ".myhuaweicloud.com");
        return new AccessManager(new AuthInfo(ak, sk, endpoint), connectionTimeout, readTimeout, writeTimeout);
    }
}
