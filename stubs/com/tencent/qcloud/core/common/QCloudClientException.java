// Stand-in for the Tencent Cloud SDK's com.tencent.qcloud.core.common.QCloudClientException (no
// registry serves the COS SDK): a failure on the client's side (credentials, network, file).
package com.tencent.qcloud.core.common;

public class QCloudClientException extends Exception {
    public QCloudClientException(String message) {
        super(message);
    }

    public QCloudClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
