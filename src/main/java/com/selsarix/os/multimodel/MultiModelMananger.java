package com.selsarix.os.multimodel;

import android.content.Context;

import java.util.List;

/**
 * The multi-model SDK seen by apps: enter/exit notifications, the model list, the current model
 * and switching, all answered by the system's multi-model service.
 */
public interface MultiModelMananger {

    void notifyEnterModel(Context context, String modelId);

    void notifyExitModel();

    void notifyVerifySuccess();

    List<WrapModelInfo> getModelList();

    WrapModelInfo getCurrentModel();

    int getVersionCode();

    void notifyExtendOption(int opCode, int errorCode, String info);

    String switchModel(String modelName);

    void updateModelVerifyLocked(String modelName, boolean lock);

    void setOnMethodCallBackListener(MultiModelManagerImpl.IMethodCallBack listener);
}
