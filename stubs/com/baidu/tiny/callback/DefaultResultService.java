package com.baidu.tiny.callback;

import android.app.IntentService;
import android.content.Intent;

/**
 * Stand-in for the Tiny framework's result service: receives the results ResultDispatcher sends;
 * subclasses handle the actions they know, the base ignores the rest.
 */
public class DefaultResultService extends IntentService {

    public DefaultResultService() {
        super("DefaultResultService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
