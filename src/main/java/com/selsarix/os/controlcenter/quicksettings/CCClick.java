/*
 * Describes what happens when a quick-settings entry is tapped, and carries that description
 * between processes as a Parcelable. A caller sets a start type, a target package, a class name or
 * action, and optional string extras. invokeClick then asks assembIntent for an Intent and hands
 * it to the Context call that the start type selects. The Parcel constructor and writeToParcel
 * must keep the same field order.
 */
package com.selsarix.os.controlcenter.quicksettings;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * 定义快捷设置条目点击事件，可以调用Activity、Service，发射广播
 */
public class CCClick implements Parcelable {

    private static final String TAG = "CCClick";

    /**
     * Start type codes. The default 0, or any other value, reaches the final else in invokeClick,
     * which only logs and dispatches nothing.
     */
    public static final int START_ACTIVITY = 1;
    public static final int START_SERVICE = 2;
    public static final int SEND_BROADCAST = 3;

    /**
     * 启动类型，{@link #START_ACTIVITY}、{@link #START_SERVICE}、{@link #SEND_BROADCAST}，默认为0
     */
    private int mStartType = 0;
    /**
     * Stays null until the first addParam, so an entry with no extras parcels a null Bundle.
     */
    private Bundle mParams = null;
    private String mPackageName = null;
    private String mClassName = null;
    private String mAction = null;


    /**
     * Reads fields in exactly the order writeToParcel writes them: an int, a Bundle, then three
     * strings. Changing one side without the other corrupts every later field.
     */
    public CCClick(Parcel in) {
        mStartType = in.readInt();
        mParams = in.readBundle(getClass().getClassLoader());
        mPackageName = in.readString();
        mClassName = in.readString();
        mAction = in.readString();
    }

    /**
     * Leaves every field unset, so a start type and either a class name or an action must be set
     * before invokeClick can dispatch anything.
     */
    public CCClick() {
    }

    public int getStartType() {
        return mStartType;
    }

    /**
     * Accepts any int; an unsupported value is caught only later, when invokeClick logs it.
     */
    public void setStartType(int mStartType) {
        this.mStartType = mStartType;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }

    public String getClassName() {
        return mClassName;
    }

    public void setClassName(String mClassName) {
        this.mClassName = mClassName;
    }

    public String getAction() {
        return mAction;
    }

    public void setAction(String mAction) {
        this.mAction = mAction;
    }

    /**
     * 设置要传给Activity/Service的参数，只支持String
     * @param key
     * @param val
     */
    public CCClick addParam(String key, String val) {
        if(mParams == null) {
            mParams = new Bundle();
        }
        mParams.putString(key, val);

        // Returns this so calls can chain, as in addParam("a", "1").addParam("b", "2"). Reusing a
        // key overwrites its earlier value.
        return this;
    }

    /**
     * 提供给需要传递的参数
     */
    public Bundle getmParams() {
        // Returns the stored Bundle itself, so edits by the caller change the extras later sent.
        // Returns null if addParam was never called.
        return mParams;
    }

    /**
     * 使用{@link Context#startActivity(Intent)}启动Activity
     * 使用{@link Context#startForegroundService(Intent)}启动Service
     * 使用{@link Context#sendBroadcast(Intent)}发送广播
     * @param context
     */
    public void invokeClick(Context context) {
        Intent intent = assembIntent();
        // A null Intent means neither a class name nor an action was set; the click is dropped
        // after assembIntent has logged it.
        if(intent == null) return;

        if(mStartType == START_ACTIVITY) {
            Log.i(TAG, "invokeClick: start activity");
            // A non-Activity Context can only start an activity with NEW_TASK. setFlags also
            // replaces any flags already on the Intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Failures such as an unresolvable target or a missing permission are caught and
            // logged, so a bad entry does not crash the caller.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "invokeClick: start activity e="+e);
            }
        } else if(mStartType == START_SERVICE) {
            Log.i(TAG, "invokeClick: start service");
            try {
                // On Android O (API 26) and later, startForegroundService is used; the started
                // service is then expected to call startForeground soon after.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    context.startService(intent);
                } else {
                    context.startForegroundService(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "invokeClick: start service e="+e);
            }
        } else if(mStartType == SEND_BROADCAST) {
            Log.i(TAG, "invokeClick: start broadcast");
            try {
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "invokeClick: start broadcast e="+e);
            }
        } else {
            Log.e(TAG, "invokeClick: not support start type: "+ mStartType);
        }
    }

    /**
     * 优先使用ClassName精确定位，如果没有ClassName，就通过Action定位
     * @return
     */
    private Intent assembIntent() {
        Intent intent = new Intent();
        if(mParams != null) {
            // Extras are attached before the branch, so both explicit and action-based intents
            // carry them.
            intent.putExtras(mParams);
        }
        // The class name takes precedence: when both a class name and an action are set, the
        // action is ignored and the Intent is explicit.
        if(mClassName != null) {
            Log.i(TAG, "assembIntent: mPackageName="+ mPackageName +", mClassName="+ mClassName);
            intent.setComponent(new ComponentName(mPackageName, mClassName));
            return intent;
        } else if(mAction != null) {
            Log.i(TAG, "assembIntent: mPackageName="+ mPackageName +", mAction="+ mAction);
            intent.setAction(mAction);
            // Limits action resolution to that package; a null package leaves it open to any app.
            intent.setPackage(mPackageName);
            return intent;
        }

        Log.e(TAG, "invokeClick: param is error mPackageName="+ mPackageName
                +", mClassName="+ mClassName +", mAction="+ mAction);

        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the read order in the Parcel constructor.
        dest.writeInt(mStartType);
        dest.writeBundle(mParams);
        dest.writeString(mPackageName);
        dest.writeString(mClassName);
        dest.writeString(mAction);
    }

    public static final Parcelable.Creator<CCClick> CREATOR = new Parcelable.Creator<CCClick>() {

        public CCClick createFromParcel(Parcel in) {
            return new CCClick(in);
        }

        public CCClick[] newArray(int size) {
            return new CCClick[size];
        }
    };

}
