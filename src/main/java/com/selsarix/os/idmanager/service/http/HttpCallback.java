/*
 * Receives the result of an asynchronous call, or the Throwable that ended it.
 */
package com.selsarix.os.idmanager.service.http;

public interface HttpCallback<T> {

    void callback(T result);

    void error(Throwable e);
}
