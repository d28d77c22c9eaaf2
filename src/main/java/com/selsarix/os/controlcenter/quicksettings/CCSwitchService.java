/*
 * Lets a host bind to get and set the on/off state of dynamic switch items, while subclasses
 * supply the actual state through onGetState and onSetState. Get requests run at once on the
 * calling binder thread. Set requests are packed into a Message and handled later on the main
 * thread. The host registers a callback with setHost, and updateState uses it to push state
 * changes back.
 */
package com.selsarix.os.controlcenter.quicksettings;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

/**
 * 实现{@link ICCSwitchService}的服务
 * 供快捷设置获取、设置动态开关条目的状态，
 * 状态改变时通过{@link #updateState(String, boolean)}通知宿主
 */
public abstract class CCSwitchService extends Service {

    /**
     * Bound to the main looper in the constructor, so onSetState always runs on the main thread.
     */
    protected final StateHandler mHandler;
    /**
     * Null until the host calls setHost. It is written from a binder thread and read by
     * updateState.
     */
    protected ICCSwitchHost mHost = null;

    public static final String HOST_SERVICE = "host_service";
    protected static final String TAG = "CCSwitchService";


    public CCSwitchService() {
        mHandler = new StateHandler(Looper.getMainLooper());
    }

    /**
     * 返回供宿主调用的{@link ICCSwitchService}接口
     * @param intent
     * @return
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Each onBind call creates a new Stub, and every Stub shares mHost and mHandler.
        return new ICCSwitchService.Stub() {

            /**
             * 设置条目的打开/关闭
             * @param id
             * @param on true为打开，false为关闭
             * @throws RemoteException
             */
            @Override
            public void setDynamicItemSwitchVal(String id, boolean on) throws RemoteException {
                Log.i(TAG, "setDynamicItemSwitchVal: id="+ id +", value="+ on);

                //转到主线程处理
                Message msg = mHandler.obtainMessage();
                Bundle args = new Bundle();
                args.putString("id", id);
                args.putBoolean("state", on);
                msg.setData(args);

                msg.what = StateHandler.MSG_ON_SET;
                // Returns before onSetState runs, so a get right after a set may still see the old
                // state.
                msg.sendToTarget();
            }

            @Override
            public boolean getDynamicItemSwitchVal(String id) throws RemoteException {
                Log.i(TAG, "getDynamicItemSwitchVal: id="+ id);

                // Runs synchronously on the calling binder thread, so onGetState can be entered
                // from several threads.
                return onGetState(id);
            }

            @Override
            public void setHost(ICCSwitchHost host) throws RemoteException {
                Log.i(TAG, "setHost: "+ host);

                // A later call replaces the earlier host; passing null stops notifications.
                mHost = host;
            }
        };
    }

    /**
     * 当条目状态修改时，通知快捷设置改变条目的状态
     * @param id
     * @param on true为打开，false为关闭
     */
    public void updateState(String id, boolean on) {
        ICCSwitchHost host = mHost;
        // The local copy keeps the null and liveness check and the call on the same host even if
        // setHost runs in between. A host whose process has died is skipped.
        if(host == null || !host.asBinder().isBinderAlive()) return;

        try {
            host.notifyDynamicItemSwitchVal(id, on);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 在Binder线程中执行，获取状态
     * @param id 返回该id的状态
     * @return
     */
    protected abstract boolean onGetState(String id);

    /**
     * 在主线程中执行，设置状态
     * @param id
     * @param on
     */
    protected abstract void onSetState(String id, boolean on);

    private class StateHandler extends Handler {
        private static final int MSG_ON_SET = 1;

        public StateHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only set-state messages are posted to this handler; any other code throws.
            if(msg.what != MSG_ON_SET) {
                throw new RuntimeException("not support message id: "+ msg.what);
            }

            Bundle data = msg.getData();
            // The keys must match those written in setDynamicItemSwitchVal.
            String id = data.getString("id");
            boolean on = data.getBoolean("state");
            Log.i(TAG, "MSG_ON_SET: id="+id +", state="+ on);
            onSetState(id, on);
        }
    }

}
