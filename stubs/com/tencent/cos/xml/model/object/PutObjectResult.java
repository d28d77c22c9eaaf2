// Stand-in for the COS SDK's com.tencent.cos.xml.model.object.PutObjectResult (no registry serves
// the SDK): the answer to a stored file.
package com.tencent.cos.xml.model.object;

public class PutObjectResult {
    public int httpCode;
    public String httpMessage;
    public String accessUrl;
    public String eTag;
}
