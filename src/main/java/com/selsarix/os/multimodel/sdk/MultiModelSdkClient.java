/*
 * Process-wide singleton that, on its first init, stores the application context, installs
 * CrashMonitor as the default uncaught-exception handler and initialises the MultiModelManagerImpl
 * it owns. Callers then use that manager through the MultiModelMananger type and shut it down with
 * quit.
 */
package com.selsarix.os.multimodel.sdk;

import android.content.Context;

import com.selsarix.os.multimodel.MultiModelManagerImpl;
import com.selsarix.os.multimodel.MultiModelMananger;
import com.selsarix.os.multimodel.utils.CrashMonitor;

public class MultiModelSdkClient {

    static final String TAG = MultiModelSdkClient.class.getSimpleName();
    public static MultiModelSdkClient sMe = new MultiModelSdkClient();
    MultiModelManagerImpl mMultiModelManagerImpl;

    private Context appCtx;

    private MultiModelSdkClient() {
        mMultiModelManagerImpl = new MultiModelManagerImpl();
    }

    public void init(Context ctx) {
        // Later calls return here, so the crash handler and manager are initialised only once.
        if (appCtx != null) return;
        appCtx = ctx.getApplicationContext();
        CrashMonitor.getInstance().init(appCtx);
        mMultiModelManagerImpl.init(appCtx);
    }

    public MultiModelMananger getMultiModelManager() {
        return mMultiModelManagerImpl;
    }

    public void quit() {
        if (null == mMultiModelManagerImpl)
            return;
        mMultiModelManagerImpl.quit();
    }
}
