/*
 * A base bound service through which another process asks an app about its dynamic setting items.
 * onBind returns a binder whose methods each forward to an overridable method of this service.
 * Only onQueryItemDynamicDisplay must be implemented; the text, choice and switch hooks default to
 * null or false, so a subclass overrides just the ones it supports.
 */
package com.selsarix.os.softsettings.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

public abstract class SettingsItemCallbackService extends Service {
    /**
     * The tag is taken from the runtime subclass, so logs show the concrete service's name.
     */
    private final String TAG = getClass().getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate package=" + getPackageName());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind creates a new binder, but all binders forward to this same service instance.
        return new ItemBinder();
    }

    public abstract boolean onQueryItemDynamicDisplay(String queryItemKey);

    /**
     * 获取文本的值
     */
    public String getDynamicItemTextValue(String queryItemKey) {
        return null;
    }

    /**
     * 修改单选的值
     */
    public boolean setDynamicItemChoiceValue(String queryItemKey, String value) {
        return false;
    }

    /**
     * 获取单选的值
     */
    public String getDynamicItemChoiceValue(String queryItemKey) {
        return null;
    }

    /**
     * 设置switch的值
     */
    public boolean setDynamicItemSwitchValue(String queryItemKey, boolean value) {
        return false;
    }

    /**
     * 获取switch的值
     */
    public boolean getDynamicItemSwitchValue(String queryItemKey) {
        return false;
    }

    private class ItemBinder extends ISettingsItemDynamicDisplay.Stub {
        @Override
        public boolean queryItemDynamicDisplay(String queryItemKey) throws RemoteException {
            // Measures how long the subclass takes to answer so it can be logged alongside the
            // result.
            long start = System.currentTimeMillis();
            boolean ret = onQueryItemDynamicDisplay(queryItemKey);
            Log.d(TAG, "queryItemDynamicDisplay package=" + getPackageName() + ",itemId=" + queryItemKey + ",result=" + ret + ",time=" + (System.currentTimeMillis() - start));
            return ret;
        }

        @Override
        public String getDynamicItemTextVal(String queryItemKey) throws RemoteException {
            return getDynamicItemTextValue(queryItemKey);
        }

        @Override
        public boolean setDynamicItemChoiceVal(String queryItemKey, String value) throws RemoteException {
            return setDynamicItemChoiceValue(queryItemKey, value);
        }

        @Override
        public String getDynamicItemChoiceVal(String queryItemKey) throws RemoteException {
            return getDynamicItemChoiceValue(queryItemKey);
        }

        @Override
        public boolean setDynamicItemSwitchVal(String queryItemKey, boolean value) throws RemoteException {
            // The outer class is named explicitly because the binder's own method names are close
            // to those of the service.
            return SettingsItemCallbackService.this.setDynamicItemSwitchValue(queryItemKey, value);
        }

        @Override
        public boolean getDynamicItemSwitchVal(String queryItemKey) throws RemoteException {
            return SettingsItemCallbackService.this.getDynamicItemSwitchValue(queryItemKey);
        }
    }
}
