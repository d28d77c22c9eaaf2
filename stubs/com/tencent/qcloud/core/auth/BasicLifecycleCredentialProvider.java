// Stand-in for the Tencent Cloud SDK's com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider
// (no registry serves the COS SDK): keeps the credentials that fetchNewCredentials gives and fetches
// new ones once they have expired.
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

public abstract class BasicLifecycleCredentialProvider {
    private QCloudLifecycleCredentials credentials;

    protected abstract QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException;

    public synchronized QCloudLifecycleCredentials getCredentials() throws QCloudClientException {
        long now = System.currentTimeMillis() / 1000;
        if (credentials == null || now >= credentials.getExpiredTime()) {
            credentials = fetchNewCredentials();
        }
        return credentials;
    }
}
