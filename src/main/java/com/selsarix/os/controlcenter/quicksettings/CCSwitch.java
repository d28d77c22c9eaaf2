/*
 * Describes a toggle-style quick-settings entry. It combines the tap dispatch used by CCClick with
 * four CCIcon images, one for each of open or closed and focused or unfocused. invokeClick builds
 * an Intent through assembIntent and sends it as an activity start, a service start or a
 * broadcast, depending on the start type. All nine fields cross processes in one fixed order
 * shared by the Parcel constructor and writeToParcel; the icons are nested Parcelables.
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
 * 定义开关类型的快捷设置条目，包含打开、关闭状态下的图标
 */
public class CCSwitch implements Parcelable {
    private static final String TAG = "CCSwitch";

    /**
     * A start type of 0, the default, or any value other than these three makes invokeClick log an
     * error and do nothing.
     */
    public static final int START_ACTIVITY = 1;
    public static final int START_SERVICE = 2;
    public static final int SEND_BROADCAST = 3;

    private int mStartType = 0;
    private Bundle mParams = null;
    private String mPackageName = null;
    private String mClassName = null;
    private String mAction = null;
    /**
     * The icons may stay null; writeParcelable and readParcelable carry a null through the Parcel.
     */
    private CCIcon mOpenFocusIcon;
    private CCIcon mOpenUnFocusIcon;
    private CCIcon mCloseFocusIcon;
    private CCIcon mCloseUnFocusIcon;


    public CCSwitch(Parcel in) {
        // The class loader lets readParcelable find CCIcon and its CREATOR for the nested icons,
        // and lets readBundle load the extras.
        ClassLoader cl = getClass().getClassLoader();
        // Order must match writeToParcel: int, Bundle, three strings, then the four icons.
        mStartType = in.readInt();
        mParams = in.readBundle(cl);
        mPackageName = in.readString();
        mClassName = in.readString();
        mAction = in.readString();
        mOpenFocusIcon = in.readParcelable(cl);
        mOpenUnFocusIcon = in.readParcelable(cl);
        mCloseFocusIcon = in.readParcelable(cl);
        mCloseUnFocusIcon = in.readParcelable(cl);
    }

    public CCSwitch() {
    }

    public int getStartType() {
        return mStartType;
    }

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
    public CCSwitch addParam(String key, String val) {
        if(mParams == null) {
            mParams = new Bundle();
        }
        // The Bundle is created on the first call only, and a repeated key replaces its earlier
        // value.
        mParams.putString(key, val);

        // Returning this allows chained calls such as addParam("a", "1").addParam("b", "2").
        return this;
    }

    /**
     * 提供给需要传递的参数
     */
    public Bundle getmParams() {
        // Returns the stored Bundle, not a copy, or null if no parameter was added.
        return mParams;
    }

    public CCIcon getOpenFocusIcon() {
        return mOpenFocusIcon;
    }

    public void setOpenFocusIcon(CCIcon openFocusIcon) {
        this.mOpenFocusIcon = openFocusIcon;
    }

    public CCIcon getOpenUnFocusIcon() {
        return mOpenUnFocusIcon;
    }

    public void setOpenUnFocusIcon(CCIcon openUnFocusIcon) {
        this.mOpenUnFocusIcon = openUnFocusIcon;
    }

    public CCIcon getCloseFocusIcon() {
        return mCloseFocusIcon;
    }

    public void setCloseFocusIcon(CCIcon closeFocusIcon) {
        this.mCloseFocusIcon = closeFocusIcon;
    }

    public CCIcon getCloseUnFocusIcon() {
        return mCloseUnFocusIcon;
    }

    public void setCloseUnFocusIcon(CCIcon closeUnFocusIcon) {
        this.mCloseUnFocusIcon = closeUnFocusIcon;
    }

    /**
     * 使用{@link Context#startActivity(Intent)}启动Activity
     * 使用{@link Context#startForegroundService(Intent)}启动Service
     * 使用{@link Context#sendBroadcast(Intent)}发送广播
     * @param context
     */
    public void invokeClick(Context context) {
        Intent intent = assembIntent();
        // No Intent means both the class name and the action were null, and the tap is ignored.
        if(intent == null) return;

        if(mStartType == START_ACTIVITY) {
            Log.i(TAG, "invokeClick: start activity");
            // Needed because the Context passed in need not be an Activity. It overwrites any
            // other flags on the Intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "invokeClick: start activity e="+e);
            }
        } else if(mStartType == START_SERVICE) {
            Log.i(TAG, "invokeClick: start service");
            try {
                // On API 26 and later, startForegroundService is used, and the target service is
                // expected to call startForeground promptly.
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
                // Exceptions from each dispatch are caught and logged rather than thrown to the
                // caller.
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
            // Extras go on first so that both target styles below carry them.
            intent.putExtras(mParams);
        }
        // An explicit component wins over the action when both are set.
        if(mClassName != null) {
            Log.i(TAG, "assembIntent: mPackageName="+ mPackageName +", mClassName="+ mClassName);
            intent.setComponent(new ComponentName(mPackageName, mClassName));
            return intent;
        } else if(mAction != null) {
            Log.i(TAG, "assembIntent: mPackageName="+ mPackageName +", mAction="+ mAction);
            intent.setAction(mAction);
            // Limits the implicit action to that package; a null package leaves resolution open to
            // all apps.
            intent.setPackage(mPackageName);
            return intent;
        }

        // Reached only when neither a class name nor an action is set.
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
        dest.writeInt(mStartType);
        dest.writeBundle(mParams);
        dest.writeString(mPackageName);
        dest.writeString(mClassName);
        dest.writeString(mAction);
        // The icons are written after the strings, with the same flags the caller gave.
        dest.writeParcelable(mOpenFocusIcon, flags);
        dest.writeParcelable(mOpenUnFocusIcon, flags);
        dest.writeParcelable(mCloseFocusIcon, flags);
        dest.writeParcelable(mCloseUnFocusIcon, flags);
    }

    public static final Parcelable.Creator<CCSwitch> CREATOR = new Parcelable.Creator<CCSwitch>() {

        public CCSwitch createFromParcel(Parcel in) {
            return new CCSwitch(in);
        }

        public CCSwitch[] newArray(int size) {
            return new CCSwitch[size];
        }
    };

}
