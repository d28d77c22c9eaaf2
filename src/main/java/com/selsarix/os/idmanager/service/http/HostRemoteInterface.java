package com.selsarix.os.idmanager.service.http;

import android.content.Context;

/**
 * The host map of the id servers: loaded once in init, then asked by host name.
 */
public interface HostRemoteInterface {

    void init(Context context);

    boolean isReady();

    String getServerNameList(String apiName);
}
