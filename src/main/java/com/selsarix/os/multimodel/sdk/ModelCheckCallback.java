package com.selsarix.os.multimodel.sdk;

import android.os.RemoteException;
import android.util.Log;

import com.selsarix.os.multimodel.IMultiModelServiceCallBack;
import com.selsarix.os.multimodel.ModelInfo;

/**
 * Binder stub that forwards verify requests from the remote side to the owning service.
 */
class ModelCheckCallback extends IMultiModelServiceCallBack.Stub {
   final ModelCheckService modelCheckService;

   ModelCheckCallback(ModelCheckService service) {
      this.modelCheckService = service;
   }

   @Override
   public void notifyCallBack(int opCode, ModelInfo data) throws RemoteException {
      // Only logs; callbacks carry no action here.
      Log.d(this.modelCheckService.TAG, " notifyCallBack opCode=" + opCode + " ,data:" + data);
   }

   @Override
   public void doVerify() throws RemoteException {
      Log.d(this.modelCheckService.TAG, " doVerify ");
      this.modelCheckService.doSwitchModelVerify();
   }
}
