/*
 * The constructor and reConnect both go through checkBindService, which starts a bind only while
 * no proxy is held and at most once per ten seconds. It reports each outcome to the
 * ConnectStateListener. The proxy lives in a static field, so all instances share one connection,
 * while the ServiceConnection and last bind time belong to each instance. The forwarding methods
 * turn data into JSON with fastjson and return false, -1 or an empty map when the call throws.
 */
package com.elraro.laboratory.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.alibaba.fastjson.JSONObject;
import com.elraro.laboratory.data.SelsarixLaboratoryData;
import com.elraro.laboratory.service.ILaboratoryAidlInterface;
import com.elraro.laboratory.util.LaboratoryUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds to the laboratory AIDL service in com.elraro.movieplatform and forwards calls to it.
 */
public class LaboratoryApi {

    private Context mContext;
    private LaboratoryUtil.ConnectStateListener stateListener;

    public LaboratoryApi(Context context, LaboratoryUtil.ConnectStateListener stateListener) {
        mContext = context;
        this.stateListener = stateListener;
        checkBindService();
    }

    /**
     * Shared by every instance and set only in onServiceConnected. It is cleared on disconnect or
     * a failed bind, and while it is non-null checkBindService does nothing.
     */
    private static ILaboratoryAidlInterface laboratoryApi;

    public void reConnect() {
        checkBindService();
    }

    /**
     * Starts at 0, so the first call always passes the time gate. Example: a bind at t=100000 ms
     * blocks a call at t=105000 (a gap of 5000, not over 10000), while a call at t=110001 may bind
     * again.
     */
    private long lastBindTime;

    private ServiceConnection mConnection;

    private void unbindPreviousConnection() {
        if (mConnection != null) {
            try {
                mContext.unbindService(mConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mConnection = null;
        }
    }

    private void checkBindService() {
        long currentTime = System.currentTimeMillis();
        // Bind only when not connected, at most once every 10 seconds
        if (laboratoryApi == null && currentTime - lastBindTime > 10 * 1000) {
            // The timestamp is written before the null-context check, so even a call that returns
            // early restarts the ten-second window.
            lastBindTime = currentTime;
            Intent mIntent = new Intent("selsarix.intent.educate.laboratory_service_EDU");
            mIntent.setPackage("com.elraro.movieplatform");
            try {
                if (mContext == null) {
                    return;
                }
                // The earlier connection is released first so this instance keeps at most one
                // ServiceConnection registered.
                unbindPreviousConnection();
                // The assignment inside the argument stores the connection in mConnection before
                // bindService returns, so the failure path below can unbind it.
                boolean bindResult = mContext.bindService(mIntent, mConnection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        laboratoryApi = ILaboratoryAidlInterface.Stub.asInterface(service);
                        if (stateListener != null) stateListener.onStateChange(LaboratoryUtil.ConnectState.CONNECT_SUCCESS, "");
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        if (stateListener != null) stateListener.onStateChange(LaboratoryUtil.ConnectState.DISCONNECT, "");
                        laboratoryApi = null;
                    }
                }, Context.BIND_AUTO_CREATE);
                // A false result means the bind was not set up. The connection is released and
                // listeners get CONNECT_FAILED rather than waiting for a callback that will not
                // come.
                if (!bindResult) {
                    unbindPreviousConnection();
                    if (stateListener != null) stateListener.onStateChange(LaboratoryUtil.ConnectState.CONNECT_FAILED, "");
                    laboratoryApi = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (stateListener != null) stateListener.onStateChange(LaboratoryUtil.ConnectState.CONNECT_FAILED, "");
                laboratoryApi = null;
            }
        }
    }

    /**
     * Binding is asynchronous, so this stays false right after construction until
     * onServiceConnected runs.
     */
    public boolean isConnect() {
        return laboratoryApi != null;
    }

    public boolean loginFunction(String functionName, SelsarixLaboratoryData selsarixLaboratoryData) {
        try {
            return laboratoryApi.loginFunction(functionName, JSONObject.toJSONString(selsarixLaboratoryData));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The service returns a JSON object whose values are themselves JSON strings, and each is
     * parsed into SelsarixLaboratoryData. A non-string value or a parse error gives an empty map.
     */
    public Map<String, SelsarixLaboratoryData> getFunctionList() {
        // When no proxy is held, the call throws inside this try, so the caller gets the empty map
        // below.
        try {
            Map<String, Object> string = JSONObject.parseObject(laboratoryApi.getFunctionList());
            Map<String, SelsarixLaboratoryData> dataMap = new HashMap<>();
            for (String key : string.keySet()) {
                // One bad entry discards the entries already parsed, because the catch returns a
                // fresh empty map.
                dataMap.put(key, JSONObject.parseObject((String) string.get(key), SelsarixLaboratoryData.class));
            }
            return dataMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new HashMap<>();
    }

    /**
     * Only RemoteException is caught here and in the two methods below, so it is the case that
     * yields the fallback.
     */
    public boolean deleteFunction(String functionName) {
        try {
            return laboratoryApi.deleteFunction(functionName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    public int getFunctionValue(String functionName) {
        try {
            return laboratoryApi.getFunctionValue(functionName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    public boolean refreshFunctionValue(String functionName, int value) {
        try {
            return laboratoryApi.refreshFunctionValue(functionName, value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
}
