// Stand-in for the TV's multi-model (mode switching) service, the system program behind the action
// com.selsarix.os.multimodel.NOTIFY that is not part of this project. It keeps the models it is
// given and the current one; leaving a model that needs verification first asks the registered
// check services (doVerify) and switches once notifyVerifySuccess arrives. Clients hear changes
// through notifyCallBack (opCode 2: current model changed).
package com.selsarix.os.standin;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.selsarix.os.multimodel.IMultiModelManagerAidl;
import com.selsarix.os.multimodel.IMultiModelServiceCallBack;
import com.selsarix.os.multimodel.ModelInfo;

import java.util.ArrayList;
import java.util.List;

public class MultiModelService extends Service {
    public static final String ACTION = "com.selsarix.os.multimodel.NOTIFY";
    public static final int VERSION_CODE = 1;

    public final List<ModelInfo> models = new ArrayList<>();
    public ModelInfo current;
    private String pendingSwitch;
    private final List<IMultiModelServiceCallBack> callbacks = new ArrayList<>();

    public final IMultiModelManagerAidl.Stub binder = new IMultiModelManagerAidl.Stub() {
        @Override
        public void addCallback(IMultiModelServiceCallBack callback) {
            callbacks.add(callback);
        }

        @Override
        public List<ModelInfo> getModelList() {
            return new ArrayList<>(models);
        }

        @Override
        public ModelInfo getCurrentModel() {
            return current;
        }

        @Override
        public int getVersionCode() {
            return VERSION_CODE;
        }

        @Override
        public void notifyEnterModel(ComponentName componentName, String modelId) throws RemoteException {
            switchTo(find(modelId));
        }

        @Override
        public void notifyExitModel(String packageName) {
        }

        @Override
        public void notifyVerifySuccess() throws RemoteException {
            if (pendingSwitch != null) {
                ModelInfo target = find(pendingSwitch);
                pendingSwitch = null;
                switchTo(target);
            }
        }

        @Override
        public void notifyExtendOption(int opCode, int errorCode, String info) {
        }

        @Override
        public String switchModel(String modelName) throws RemoteException {
            ModelInfo target = find(modelName);
            if (target == null) {
                return "TYPE_NOT_SUPPORT";
            }
            if (target == current) {
                return "TYPE_IN_CURRENT";
            }
            if (current != null && current.isNeedVerifyLocked) {
                pendingSwitch = target.modelName;
                for (IMultiModelServiceCallBack callback : new ArrayList<>(callbacks)) {
                    callback.doVerify();
                }
                return "TYPE_WAIT_VERIFY";
            }
            switchTo(target);
            return "TYPE_SWITCH_SUCCESS";
        }

        @Override
        public void updateModelVerifyLocked(String modelName, boolean lock) {
            ModelInfo model = find(modelName);
            if (model != null) {
                model.isNeedVerifyLocked = lock;
            }
        }
    };

    private ModelInfo find(String modelName) {
        for (ModelInfo model : models) {
            if (model.modelName != null && model.modelName.equalsIgnoreCase(modelName)) {
                return model;
            }
        }
        return null;
    }

    private void switchTo(ModelInfo target) throws RemoteException {
        if (target == null) {
            return;
        }
        current = target;
        for (IMultiModelServiceCallBack callback : new ArrayList<>(callbacks)) {
            callback.notifyCallBack(2, target);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
