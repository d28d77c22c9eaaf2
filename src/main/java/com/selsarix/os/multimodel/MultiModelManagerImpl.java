/*
 * Wraps a bound Android service so callers can report model entry, exit, verification, model
 * switches and extension events, and can read a cached model list, current model and version code.
 * Each outgoing call first checks the binder through ensureService. When the binder is not alive,
 * that check starts a bind and the call is queued as a RetryMethod instead of being sent.
 * onServiceConnected registers the service callback, loads a snapshot of model data and then
 * replays the queue in submission order. Binder death clears the interface and rebinds, and the
 * service pushes later model changes and crash-monitor toggles through notifyCallBack. Binding
 * needs the context stored by init or notifyEnterModel.
 */
package com.selsarix.os.multimodel;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.selsarix.os.multimodel.bean.RetryMethod;
import com.selsarix.os.multimodel.utils.AndroidUtils;
import com.selsarix.os.multimodel.utils.CrashMonitor;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for the multi-model service reached through the "com.selsarix.os.multimodel.NOTIFY" action.
 * It caches the model list, the current model and the version code. Calls made while unbound are
 * queued and replayed once the connection comes up.
 */
public class MultiModelManagerImpl implements MultiModelMananger {
    protected static final String TAG = MultiModelManagerImpl.class.getSimpleName();

    /**
     * Remote interface, null whenever no binding is usable; set only in onServiceConnected and
     * cleared on disconnect, death or quit.
     */
    IMultiModelManagerAidl serviceIntf;
    private Context mContext;
    /**
     * Context whose bindService succeeded; rebinding reuses it, and quit unbinds through it.
     */
    private Context mBindContext;
    private String packageName;
    /**
     * -1 means no version has been received yet, and resetData restores that value when a bind
     * attempt fails.
     */
    private int versionCode = -1;
    /**
     * Explicit intent resolved once from the NOTIFY action and cached, so later rebinds skip
     * resolution.
     */
    private Intent resultIntent;
    private WrapModelInfo currentModelInfo;
    private List<WrapModelInfo> modelList;
    /**
     * Guards the check-and-rebind sequence shared by ensureService and binderDied, so both cannot
     * start binds at the same moment.
     */
    private final Object mMuex = new Object();
    /**
     * FIFO of calls made while unbound, with its own lock separate from mMuex.
     */
    private final Queue<RetryMethod> mRetryMethods = new LinkedList<>();

    IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            // Runs on a binder thread; it drops the dead interface and starts a new bind, so the
            // next connection refills the caches and replays any queued calls.
            synchronized (mMuex) {
                Log.d(TAG, " binderDied serviceIntf："+serviceIntf);
                if (serviceIntf != null) {
                    // Unlinking before nulling keeps the recipient from staying registered on the
                    // dead binder.
                    serviceIntf.asBinder().unlinkToDeath(mDeathRecipient, 0);
                    serviceIntf = null;
                }
                bindCoreService();
            }
        }
    };

    IMultiModelServiceCallBack mIMultiModelServiceCallBack = new IMultiModelServiceCallBack.Stub() {

        @Override
        public void doVerify() throws RemoteException {
            Log.d(TAG, " doVerify");
        }

        @Override
        public void notifyCallBack(int opCode, ModelInfo data) throws RemoteException {

            Log.d(TAG, " notifyCallBack opCode=" + opCode + " ,data:" + data);
            // Any opCode outside 1 to 4 is logged and ignored.
            switch (opCode) {
                case 1:
                    if (serviceIntf == null) {
                        return;
                    }
                    // Full refresh: the list and version are fetched again, while the current
                    // model comes from the pushed data.
                    List<ModelInfo> modelList = serviceIntf.getModelList();
                    int versionCode = serviceIntf.getVersionCode();
                    updateModelList(modelList);
                    updateCurrentModelData(data);
                    updateVersionCode(versionCode);
                    break;
                case 2:
                    updateCurrentModelData(data);
                    break;
                // Codes 3 and 4 install or remove this client's crash hook in the process-wide
                // CrashMonitor.
                case 3:
                    CrashMonitor.getInstance().setCrachMonitorCallBack(monitorCallBack);
                    break;
                case 4:
                    CrashMonitor.getInstance().setCrachMonitorCallBack(null);
                    break;
            }
        }
    };

    /**
     * On a crash, reports the foreground package as JSON, for example {"topPackageName":"a.b"},
     * with errorCode -1; if unbound, the report is queued like any other call.
     */
    CrashMonitor.CrachMonitorCallBack monitorCallBack = new CrashMonitor.CrachMonitorCallBack() {
        @Override
        public void notifyCrachCallBack(Thread thread, Throwable ex) {
            String topPackageName = AndroidUtils.getTopPackageName(mContext);
            Log.i(TAG,
                    "notifyCrachCallBack thread=" + thread + " ,ex:" + ex + ",topPackageName:" + topPackageName);

            // Stays null if building the JSON throws, and null is then sent as the info string.
            String infoStr = null;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("topPackageName", topPackageName);
                infoStr = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            notifyExtendOption(OPTION_EXCEPTION, -1, infoStr);
        }

    };

    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected component=" + name);
            if (service == null) {
                return;
            }
            // Set before the calls below, so the replay in doRunRetryMethod finds the service
            // connected instead of queueing everything again.
            serviceIntf = IMultiModelManagerAidl.Stub.asInterface(service);

            try {
                // Registered first so that model changes pushed during the snapshot below are not
                // missed.
                serviceIntf.addCallback(mIMultiModelServiceCallBack);
                List<ModelInfo> modelList = serviceIntf.getModelList();
                ModelInfo currentModel = serviceIntf.getCurrentModel();
                int versionCode = serviceIntf.getVersionCode();
                updateModelDataAfterConnected(modelList, currentModel, versionCode);
                // Replay happens after the caches are filled, so replayed calls and any listeners
                // see current model data.
                doRunRetryMethod();
                service.linkToDeath(mDeathRecipient, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected component=" + name);
            // Nothing is rebound here; the next ensureService call starts the rebind.
            serviceIntf = null;
        }
    };

    public void init(Context context) {
        mContext = context;
        packageName = mContext.getPackageName();
        // Binding is asynchronous, so calls made right after init are usually queued until
        // onServiceConnected.
        bindCoreService();
        Log.i(TAG, "init packageName:" + packageName);
    }


    @Override
    public void notifyEnterModel(Context context, String modelId) {

        mContext = context;
        if (mContext != null) {
            packageName = mContext.getPackageName();
        }

        ComponentName componentName = null;

        // Only an Activity supplies a real component name; other contexts fall back to the package
        // with an empty class name.
        if (mContext instanceof Activity) {
            componentName = ((Activity) mContext).getComponentName();
        }

        // If context was null, packageName keeps its previous value.
        if (componentName == null) {
            componentName = new ComponentName(packageName, "");
        }

        Log.i(TAG, " notifyEnterModel componentName:" + componentName + ",packageName："
                + packageName + " ,mContext:" + mContext);

        try {
            if (ensureService()) {
                serviceIntf.notifyEnterModel(componentName, modelId);
            } else {
                // The original context argument is queued, so the replay recomputes the component
                // name from it.
                retryMethodProcess("notifyEnterModel", context, modelId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyExitModel() {

        try {
            if (ensureService()) {
                // Uses the package stored by the last init or notifyEnterModel.
                serviceIntf.notifyExitModel(packageName);
            } else {
                retryMethodProcess("notifyExitModel");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyVerifySuccess() {

        try {
            if (ensureService()) {
                serviceIntf.notifyVerifySuccess();
            } else {
                retryMethodProcess("notifyVerifySuccess");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<WrapModelInfo> getModelList() {

        // The result only triggers a bind when needed; the cached list is returned either way and
        // stays null until the first connection.
        ensureService();
        return modelList;
    }

    private List<WrapModelInfo> getWrapModelInfoList(List<ModelInfo> data) {
        // Null maps to null and an empty list to an empty list; otherwise one wrapper per entry,
        // in order.
        if (data == null) return null;

        List<WrapModelInfo> ret = new ArrayList<>();

        for (ModelInfo modelInfo : data) {
            WrapModelInfo wrapModelInfo = new WrapModelInfo(modelInfo);
            ret.add(wrapModelInfo);
        }

        return ret;
    }

    @Override
    public WrapModelInfo getCurrentModel() {

        ensureService();
        return currentModelInfo;
    }

    @Override
    public int getVersionCode() {

        ensureService();
        return versionCode;
    }

    /**
     * 执行拓展操作
     *
     * @param opCode    操作码
     * @param errorCode 错误码
     * @param info      业务拓展字段 使用json数据
     */

    @Override
    public void notifyExtendOption(int opCode, int errorCode, String info) {

        // The Javadoc above, in Chinese, says this runs an extension operation, where info is a
        // JSON business-extension field.
        try {
            if (ensureService()) {
                serviceIntf.notifyExtendOption(opCode, errorCode, info);
            } else {
                retryMethodProcess("notifyExtendOption", opCode, errorCode, info);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String switchModel(String modelName) {

        try {
            if (ensureService()) {
                return serviceIntf.switchModel(modelName);
            } else {
                // Unbound switches are queued and their real result is later delivered through
                // IMethodCallBack.switchModelCallBack.
                retryMethodProcess("switchModel", modelName);
                // Placeholder result telling the caller the switch is pending on the connection.
                return "TYPE_CONNECTING";
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void updateModelVerifyLocked(String modelName, boolean lock) {
        try {
            if (ensureService()) {
                serviceIntf.updateModelVerifyLocked(modelName, lock);
            } else {
                retryMethodProcess("updateModelVerifyLocked", modelName, lock);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void retryMethodProcess(String methodName, Object... args) {
        Log.i(TAG, "retryMethodProcess: " + methodName);

        RetryMethod retryMethod = new RetryMethod(methodName, args);

        // Each method runs while holding the mRetryMethods lock, so concurrent callers cannot
        // interleave with a replay.
        synchronized (mRetryMethods) {
            mRetryMethods.offer(retryMethod);
        }

        Log.i(TAG, "retryMethodProcess mRetryMethods: " + mRetryMethods.size());
    }

    private void doRunRetryMethod() {
        Log.d(TAG, " doRunRetryMethod mRetryMethods: " + mRetryMethods.size());
        synchronized (mRetryMethods) {
            // Limits the loop to entries present at the start, so a replayed call that queues
            // itself again, because the binder died meanwhile, waits for the next connection
            // instead of looping here.
            int pending = mRetryMethods.size();
            while (pending-- > 0 && !mRetryMethods.isEmpty()) {
                RetryMethod retryMethod = mRetryMethods.poll();
                // continue inside the switch moves on to the next queue entry; the polled entry is
                // dropped.
                if (retryMethod == null) {
                    continue;
                }
                String methodName = retryMethod.methodName;
                Log.i(TAG, "doRunRetryMethod: " + methodName + ",method.args:"
                        + (retryMethod.args != null ? retryMethod.args.length : null));
                switch (methodName) {
                    case "notifyEnterModel":
                        // Entries with missing or miscounted arguments are discarded silently.
                        if (retryMethod.args == null) {
                            continue;
                        }
                        if (retryMethod.args.length != 2) {
                            continue;
                        }
                        Context context = (Context) retryMethod.args[0];
                        String modelName = (String) retryMethod.args[1];
                        notifyEnterModel(context, modelName);
                        break;
                    case "notifyExitModel":
                        notifyExitModel();
                        break;
                    case "notifyExtendOption":
                        if (retryMethod.args == null) {
                            continue;
                        }
                        if (retryMethod.args.length != 3) {
                            continue;
                        }
                        int opCode = (int) retryMethod.args[0];
                        int errorCode = (int) retryMethod.args[1];
                        String info = (String) retryMethod.args[2];
                        notifyExtendOption(opCode, errorCode, info);
                        break;
                    case "notifyVerifySuccess":
                        notifyVerifySuccess();
                        break;
                    case "switchModel":
                        if (retryMethod.args == null) {
                            continue;
                        }
                        if (retryMethod.args.length != 1) {
                            continue;
                        }
                        String model = (String) retryMethod.args[0];
                        // The replayed call hits the service directly when it is connected, so
                        // state holds the real result rather than the placeholder.
                        String state = switchModel(model);
                        if (mIMethodCallBack != null) {
                            mIMethodCallBack.switchModelCallBack(model, state);
                        }
                        break;
                    case "updateModelVerifyLocked":
                        if (retryMethod.args == null) {
                            continue;
                        }
                        if (retryMethod.args.length != 2) {
                            continue;
                        }
                        String modelId = (String) retryMethod.args[0];
                        boolean lock = (boolean) retryMethod.args[1];
                        updateModelVerifyLocked(modelId, lock);
                        break;
                    default:
                        Log.w(TAG, "doRunRetryMethod: no method found: " + retryMethod.methodName);
                        break;
                }
            }
        }
    }

    @Override
    public void setOnMethodCallBackListener(IMethodCallBack listener) {
        this.mIMethodCallBack = listener;
    }

    /**
     * Receives the deferred switchModel results; null means those results are dropped.
     */
    private IMethodCallBack mIMethodCallBack;

    public interface IMethodCallBack {
        void switchModelCallBack(String modelName, String result);
    }

    private void bindCoreService() {
        if (mContext == null) {
            Log.i(TAG, "init no to mContext");
            return;
        }

        Intent intent = new Intent("com.selsarix.os.multimodel.NOTIFY");
        Context context = mContext;
        if (context == null) {
            Log.i(TAG, "init no mContext");
            return;
        }

        // Resolution is retried on each call until it succeeds, after which the cached intent is
        // reused.
        if (resultIntent == null) {
            resultIntent = AndroidUtils.createExplicitFromImplicitIntent(context, intent);
            if (resultIntent == null) {
                Log.i(TAG, "init no find bindService");
                return;
            }
        }

        // Rebinding uses the same context that last bound successfully.
        Context bindContext = mBindContext != null ? mBindContext : mContext;
        boolean flag = bindContext.bindService(resultIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Recorded only on success, so quit unbinds only through a context that is actually bound.
        if (flag) mBindContext = bindContext;
        Log.i(TAG, "init bindService result=" + flag + ",resultIntent:" + resultIntent);
        if (!flag) {
            // A failed bind clears the caches, so the getters return null and -1 rather than
            // values from an earlier connection.
            resetData();
        }
    }

    private void resetData() {
        modelList = null;
        currentModelInfo = null;
        versionCode = -1;
    }

    private boolean isServiceConnected() {
        // Read into a local so a concurrent clear cannot turn it null between the null check and
        // asBinder.
        IMultiModelManagerAidl serviceIntf = this.serviceIntf;
        return serviceIntf == null ? false : serviceIntf.asBinder().isBinderAlive();
    }

    private boolean ensureService() {
        synchronized (mMuex) {
            if (isServiceConnected()) {
                return true;
            } else {
                // Binding completes later, so false is returned even when the bind starts; callers
                // then queue their call.
                bindCoreService();
                Log.d(TAG, "ensureService out serviceIntf=" + serviceIntf);
                return false;
            }
        }
    }

    /**
     * Unbinds while a binding is held; an unbind error is logged and ignored. Queued calls
     * are not cleared.
     */
    public void quit() {

        if (mBindContext != null) {
            try {
                mBindContext.unbindService(serviceConnection);
                // Unlinking prevents binderDied from firing and rebinding after this deliberate
                // unbind.
                if (serviceIntf != null) {
                    serviceIntf.asBinder().unlinkToDeath(mDeathRecipient, 0);
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception", e);
            }
            // Cleared even when unbind throws, so a later ensureService starts a fresh bind.
            serviceIntf = null;
            mBindContext = null;
        }
    }

    private void updateModelDataAfterConnected(List<ModelInfo> modelList, ModelInfo currentModelInfo,
                                               int versionCode) {
        updateModelList(modelList);
        updateCurrentModelData(currentModelInfo);
        updateVersionCode(versionCode);
        Log.i(TAG, " updateModelDataAfterConnected currentModelInfo:" + currentModelInfo
                + ",modelList:" + modelList + " ,versionCode:" + versionCode);
    }

    final void updateCurrentModelData(ModelInfo data) {
        // The current model is always replaced with a new wrapper, with no null check on data
        // here.
        currentModelInfo = new WrapModelInfo(data);
        Log.i(TAG, " updateCurrentModelData currentModelInfo:" + data + ",modelList:" + modelList);
    }

    final void updateModelList(List<ModelInfo> modelList) {
        this.modelList = getWrapModelInfoList(modelList);
    }

    final void updateVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * opCode that the crash callback sends through notifyExtendOption.
     */
    public static final int OPTION_EXCEPTION = 1;
}
