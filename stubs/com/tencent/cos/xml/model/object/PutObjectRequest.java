// Stand-in for the COS SDK's com.tencent.cos.xml.model.object.PutObjectRequest (no registry serves
// the SDK): a local file to store under cosPath in bucket.
package com.tencent.cos.xml.model.object;

import com.tencent.cos.xml.listener.CosXmlProgressListener;

public class PutObjectRequest {
    private final String bucket;
    private final String cosPath;
    private final String srcPath;
    private CosXmlProgressListener progressListener;

    public PutObjectRequest(String bucket, String cosPath, String srcPath) {
        this.bucket = bucket;
        this.cosPath = cosPath;
        this.srcPath = srcPath;
    }

    public String getBucket() {
        return bucket;
    }

    public String getCosPath() {
        return cosPath;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public CosXmlProgressListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(CosXmlProgressListener progressListener) {
        this.progressListener = progressListener;
    }
}
