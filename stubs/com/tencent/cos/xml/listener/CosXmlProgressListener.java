// Stand-in for the COS SDK's com.tencent.cos.xml.listener.CosXmlProgressListener (no registry serves
// the SDK): bytes sent so far and in all.
package com.tencent.cos.xml.listener;

public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
