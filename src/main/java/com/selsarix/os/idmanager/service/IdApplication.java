/*
 * Starts IdManagerService as soon as the process's Application is created, and publishes this
 * instance in a static field that other classes read as their context.
 */
package com.selsarix.os.idmanager.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.selsarix.os.idmanager.service.utils.CLog;

public class IdApplication extends Application {

    /**
     * Set in onCreate before the service starts, and later overwritten by IdManagerService with
     * getApplicationContext(); null until onCreate runs.
     */
    public static Context context;
    private static final String TAG = "IdApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        startSystemService();
    }

    /**
     * Calls startService at most twice: once, and again only if the first call throws.
     */
    private void startSystemService(){
        Intent intent = new Intent(this, IdManagerService.class);
        try{
            CLog.d(TAG, "android_version:" + Build.VERSION.SDK_INT);
            startService(intent);
            CLog.d(TAG, "startSystemService is startService");

        }catch(Exception e){
            CLog.e(TAG, "startSystemService e="+e.getMessage());
            // A second failure is logged so it does not propagate out of onCreate.
            try{
                startService(intent);
            }catch(Exception retryException){
                CLog.e(TAG, "startSystemService retry e="+retryException.getMessage());
            }
        }
    }
}
