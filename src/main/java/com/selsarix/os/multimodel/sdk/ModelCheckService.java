/*
 * Abstract Android service whose binder is an IMultiModelServiceCallBack stub built in the
 * constructor and returned from onBind. A client calling doVerify over that binder runs the
 * subclass's doSwitchModelVerify, while notifyCallBack only logs the op code and model info it
 * receives.
 */
package com.selsarix.os.multimodel.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.selsarix.os.multimodel.IMultiModelServiceCallBack;
import com.selsarix.os.multimodel.ModelInfo;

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
        // The stub created in the constructor is what each binding client receives, so every call
        // reaches this service object.
        return (IBinder) mIMultiModelClient;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    static class ModelCheckCallback extends IMultiModelServiceCallBack.Stub {
        /**
         * Back-reference used both for the log tag and to dispatch doVerify to the subclass.
         */
        final ModelCheckService modelCheckService;

        ModelCheckCallback(ModelCheckService service) {
            this.modelCheckService = service;
        }

        @Override
        public void notifyCallBack(int opCode, ModelInfo data) throws RemoteException {
            Log.d(this.modelCheckService.TAG, " notifyCallBack opCode=" + opCode + " ,data:" + data);
        }

        @Override
        public void doVerify() throws RemoteException {
            Log.d(this.modelCheckService.TAG, " doVerify ");
            // For calls from another process this runs on a binder thread, not the main thread, so
            // implementations should not assume UI-thread access.
            this.modelCheckService.doSwitchModelVerify();
        }
    }
}
