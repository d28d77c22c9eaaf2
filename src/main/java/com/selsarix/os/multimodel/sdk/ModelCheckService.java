package com.selsarix.os.multimodel.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selsarix.os.multimodel.IMultiModelServiceCallBack;

/**
 * Subclasses supply the verification step; every bind gets back the one binder stub built in the
 * constructor.
 */
public abstract class ModelCheckService extends Service {

    IMultiModelServiceCallBack mIMultiModelClient;
    protected final String TAG = ModelCheckService.class.getSimpleName();

    /**
     * 子类实现
     */
    public abstract void doSwitchModelVerify();

    public ModelCheckService() {
        mIMultiModelClient = new ModelCheckCallback(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The AIDL stub is a Binder, so this cast holds.
        return (IBinder) mIMultiModelClient;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
