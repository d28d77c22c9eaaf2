// Stand-in for com.cloud.sdk.http.HttpMethodName of the API gateway signing SDK (java-sdk-core,
// served by no registry): the methods the tree signs.
package com.cloud.sdk.http;

public enum HttpMethodName {
    GET, POST, DELETE
}
