/*
 * Receives an OkGo response on success or on error.
 */
package com.obbetia.angel.voice.view.voiceguide;

import com.lzy.okgo.model.Response;

public interface ResponseCallback<T> {

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
