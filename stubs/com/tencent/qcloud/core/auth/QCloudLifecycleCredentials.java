// Stand-in for the Tencent Cloud SDK's com.tencent.qcloud.core.auth.QCloudLifecycleCredentials (no
// registry serves the COS SDK): a secret key pair that holds until it expires.
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
    String getSecretId();

    String getSecretKey();

    /** The session token sent with each request, null if none. */
    String getToken();

    /** Seconds since the epoch at which the key stops holding. */
    long getExpiredTime();
}
