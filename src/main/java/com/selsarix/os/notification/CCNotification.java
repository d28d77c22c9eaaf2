/*
 * Builds a notification as a Bundle of string-keyed extras plus an optional icon, checks it, and
 * hands it to a content provider reached through CenterProviderGet. Builder fills the extras and
 * icon, starting from the caller's package name and the NORMAL style, and each of its build
 * methods sets the click action type and returns the object. post validates the fields with
 * NotificationUtil, then passes the object itself as a Parcelable to the provider's call method
 * and returns the provider's int result. postIsEnabled asks the same provider whether posting is
 * allowed. Parceling writes the Bundle, a presence flag and the icon in that order, and the Parcel
 * constructor reads them back in the same order.
 */
package com.selsarix.os.notification;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.selsarix.os.starter.CenterProviderGet;

public class CCNotification implements Parcelable {
    static final String TAG = "CC-Notification";

    public static final String EXTRA_NOTIFICATION_TYPE = "notification.type";
    /**
     * 过期时间
     */
    public static final String EXTRA_CONTENT_EXPIRATION = "content.expiration";
    /**
     * 内容风格
     */
    public static final String EXTRA_CONTENT_STYLE = "content.style";
    /**
     * 发该通知的app
     */
    public static final String EXTRA_APP_PACKAGE = "app.package";
    /**
     * 通知的标签
     */
    public static final String EXTRA_LABEL_TITLE = "label.title";
    /**
     * 标题
     */
    public static final String EXTRA_CONTENT_TITLE = "content.title";
    /**
     * 内容文本
     */
    public static final String EXTRA_CONTENT_TEXT = "content.text";
    /**
     * 点击后的动作标示
     */
    public static final String EXTRA_ACTION_TYPE = "action.type";
    /**
     * 点击后的动作意图
     */
    public static final String EXTRA_ACTION_INTENT = "action.intent";
    /**
     * 异常跳转动作标示
     */
    public static final String EXTRA_E_ACTION_TYPE = "action.eType";
    /**
     * 异常跳转动作意图
     */
    public static final String EXTRA_E_ACTION_INTENT = "action.eIntent";
    /**
     * 通知的监听者的包名
     */
    public static final String EXTRA_OBSERVER_PACKAGE = "observer.package";
    /**
     * 通知的监听者的动作
     */
    public static final String EXTRA_OBSERVER_ACTION = "observer.action";
    /**
     * 通知的标识
     */
    public static final String EXTRA_NOTIFICATION_TAG = "notification.tag";

    /**
     * 图标（所有图片都转换成此对象）
     */
    private CCIcon mContentIcon;
    /**
     * Every text, type, style, intent and observer value lives here under an EXTRA_ key; only the
     * icon is kept outside it and parceled separately.
     */
    private Bundle mExtras;//所有参数都放在参数包裹里传送
    private CCNotification(){
        mExtras = new Bundle();
    }

    private CCNotification(Parcel in) {
        mExtras = in.readBundle(getClass().getClassLoader());
        // A nonzero flag means writeToParcel had an icon; with 0 no icon data follows, so
        // mContentIcon stays null.
        if (in.readInt() != 0) {
            mContentIcon = CCIcon.CREATOR.createFromParcel(in);
        }
    }

    public CCIcon getContentIcon() {
        return mContentIcon;
    }

    public Bundle getExtras() {
        return mExtras;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is bundle, flag, icon, and the Parcel constructor reads in exactly this
        // order, so changing one side without the other misreads the data.
        dest.writeBundle(mExtras);
        if (mContentIcon == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            //按风格压缩图标
            int style = mExtras.getInt(EXTRA_CONTENT_STYLE);
            if(style == CCStyle.SINGLE_PIC.value()){
                mContentIcon.scaleSingleContentIcon();
            }else if(style == CCStyle.NORMAL.value()){
                mContentIcon.scaleNormalContentIcon();
            }
            mContentIcon.writeToParcel(dest, 0);
        }
    }

    @Override
    public String toString() {
        return "CCNotification{" +
                ", mContentIcon=" + mContentIcon +
                ", mExtras=" + mExtras +
                '}';
    }

    //查询接口是否可用
    public static boolean postIsEnabled(Context context){
        return postIsEnabled(context,null);
    }

    /**
     * Returns false when the client cannot be acquired, the provider returns no bundle, the result
     * lacks key_result, or any exception is thrown; only a true key_result gives true.
     */
    public static boolean postIsEnabled(Context context, String dest){
        boolean ret = false;
        ContentProviderClient providerClient = null;
        try {
            providerClient = CenterProviderGet.getProviderClient(context);
            if(providerClient == null){
                Log.e(TAG, "postIsEnabled acquire client failed");
                return false;
            }
            Bundle param = new Bundle();
            Bundle params = new Bundle();
            // The query carries this app's package name and, when dest is non-null, a label,
            // nested under key_param of the outer bundle.
            params.putString("package",context.getPackageName());
            if(dest != null){
                params.putString("label",dest);
            }
            param.putBundle("key_param", params);
            Bundle retBundle = providerClient.call("postNotification","postNotificationEnable", param);
            if(retBundle == null){
                Log.e(TAG, "postIsEnabled ret is null");
                return false;
            }
            ret = retBundle.getBoolean("key_result",false);
        } catch (Exception e) {
            Log.e(TAG, "postIsEnabled err " + e.getMessage());
            e.printStackTrace();
        }finally {
            if (providerClient != null) {
                // close was added in API level 24 (N), so earlier versions free the client with
                // release instead; this finally block runs on every return path, the early ones
                // included.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    providerClient.release();
                } else {
                    providerClient.close();
                }
            }
        }
        return ret;
    }

    public int post(Context context) {
        String packageName = mExtras.getString(EXTRA_APP_PACKAGE);
        String title = mExtras.getString(EXTRA_CONTENT_TITLE);
        String text = mExtras.getString(EXTRA_CONTENT_TEXT);
        // Defaults to NORMAL when no style is stored; the Builder always stores one, so the
        // default matters only for objects whose extras lack it.
        int style = mExtras.getInt(EXTRA_CONTENT_STYLE,CCStyle.NORMAL.value());

        // A nonzero result here is PostStatus.FAIL_PARAM_LACK, for example a SINGLE_PIC
        // notification without an icon, and it is returned without contacting the provider.
        int result = NotificationUtil.checkNotification(packageName, style, title, text, mContentIcon);
        if(result != 0){
            return result;
        }

        // This FAIL_UNKNOWN value is returned only when an exception is caught; every other path
        // returns from inside the try.
        result = PostStatus.FAIL_UNKNOWN;
        ContentProviderClient providerClient = null;
        try {
            Bundle bundle = new Bundle();
            bundle.setClassLoader(CCNotification.class.getClassLoader());
            // If the bundle is parceled for the call, writeToParcel runs on this object and scales
            // its icon by style.
            bundle.putParcelable("key_param", this);

            providerClient = CenterProviderGet.getProviderClient(context);
            if(providerClient == null){
                Log.e(TAG, "acquire client failed");
                return PostStatus.FAIL_UNKNOWN;
            }
            Bundle retBundle = providerClient.call("postNotification",null, bundle);
            if(retBundle == null)return PostStatus.FAIL_UNKNOWN;
            // A result bundle without key_result yields -1, the same value as
            // PostStatus.FAIL_UNKNOWN; otherwise the provider's code is passed through unchanged.
            return retBundle.getInt("key_result",-1);
        } catch (Exception e) {
            Log.e(TAG, "post err " + e.getMessage());
            e.printStackTrace();
        }finally {
            if (providerClient != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    providerClient.release();
                } else {
                    providerClient.close();
                }
            }
        }
        return result;
    }

    /**
     * Rebuilds a notification through the Parcel constructor when a Bundle or Parcel reads one
     * back.
     */
    public static final Creator<CCNotification> CREATOR = new Creator<CCNotification>() {
        public CCNotification createFromParcel(Parcel in) {
            return new CCNotification(in);
        }

        public CCNotification[] newArray(int size) {
            return new CCNotification[size];
        }
    };

    /**
     * Fills one CCNotification in place; each build method returns that same instance, so setters
     * called after building still change it, and calling two build methods leaves the action type
     * of the last.
     */
    public static class Builder{
        private final CCNotification mN;

        /**
         * Sizes the icon values in NotificationIconUtil from this context's screen width, once per
         * process, then stores the caller's package and the NORMAL style as defaults.
         */
        public Builder(Context context){
            NotificationIconUtil.init(context);
            mN = new CCNotification();
            mN.mExtras.putString(EXTRA_APP_PACKAGE,context.getPackageName());
            mN.mExtras.putInt(EXTRA_CONTENT_STYLE,CCStyle.NORMAL.value());
        }

        /**
         *  只有toast
         */
        public Builder setJustToast(){
            // Stores type NOTIFICATION_TYPE_JUST_TOAST (1); without this call no type extra is
            // stored at all.
            mN.mExtras.putInt(EXTRA_NOTIFICATION_TYPE,Constant.NOTIFICATION_TYPE_JUST_TOAST);
            return this;
        }

        /**
         * 唯一标识的通知-标签
         */
        public Builder setTag(String tag){
            mN.mExtras.putString(EXTRA_NOTIFICATION_TAG,tag);
            return this;
        }

        /**
         * 标签文本
         */
        public Builder setLabelText(String label){
            // Null or empty input comes back as null and leaves any earlier label in place; text
            // over 60 chars is cut to its first 60, so a 75-char label keeps chars 0 to 59. The
            // title and text setters below follow the same rule.
            label = NotificationUtil.checkLabelLength(label);
            if(label != null){
                mN.mExtras.putString(EXTRA_LABEL_TITLE, label);
            }
            return this;
        }

        /**
         * 过期时间
         * @param expiration
         * @return
         */
        public Builder setExpiration(long expiration){
            mN.mExtras.putLong(EXTRA_CONTENT_EXPIRATION,expiration);
            return this;
        }

        public Builder setContentIcon(Bitmap bitmap) {
            // A null bitmap keeps any icon set earlier, as does an empty uri below, while the
            // resource id overload always replaces it.
            if(bitmap == null){
                return this;
            }
            mN.mContentIcon = CCIcon.createFromBitmap(bitmap);
            return this;
        }

        public Builder setContentIcon(String uri) {
            if(TextUtils.isEmpty(uri)){
                return this;
            }
            mN.mContentIcon = CCIcon.createFromUri(uri);
            return this;
        }


        public Builder setContentIcon(int resId) {
            mN.mContentIcon = CCIcon.createFromResource(resId);
            return this;
        }

        /**
         * 标题文本
         */
        public Builder setContentTitle(String title){
            title = NotificationUtil.checkTitleLength(title);
            if(title != null){
                mN.mExtras.putString(EXTRA_CONTENT_TITLE, title);
            }
            return this;
        }

        /**
         * 内容文本
         */
        public Builder setContentText(String text){
            text = NotificationUtil.checkContentLength(text);
            if(text != null){
                mN.mExtras.putString(EXTRA_CONTENT_TEXT, text);
            }
            return this;
        }

        /**
         * 点击后的动作意图
         */
        public Builder setContentIntent(Intent intent){
            // The intent is stored as given, null included; the chosen build method stores the
            // matching action type beside it.
            mN.mExtras.putParcelable(EXTRA_ACTION_INTENT, intent);
            return this;
        }

        /**
         * 内容风格
         * */
        public Builder setStyle(CCStyle style) {
            // A null style throws NullPointerException when value() is called.
            mN.mExtras.putInt(EXTRA_CONTENT_STYLE, style.value());
            return this;
        }

        //业务异常时的intent
        public Builder setExceptionIntent(Intent exceptionIntent){
            mN.mExtras.putParcelable(EXTRA_E_ACTION_INTENT,exceptionIntent);
            return this;
        }

        public Builder setExceptionStartActivity(){
            // All three exception setters write the same key, so the last one called wins.
            mN.mExtras.putString(EXTRA_E_ACTION_TYPE,"activity");
            return this;
        }

        public Builder setExceptionStartService(){
            mN.mExtras.putString(EXTRA_E_ACTION_TYPE,"service");
            return this;
        }

        public Builder setExceptionStartReceiver(){
            mN.mExtras.putString(EXTRA_E_ACTION_TYPE,"receiver");
            return this;
        }

        /**
         * 监听者的包名和动作
         * */
        public Builder setNotificationObserver(String packageName,String action){
            // Both values are stored as given, nulls included.
            mN.mExtras.putString(EXTRA_OBSERVER_PACKAGE,packageName);
            mN.mExtras.putString(EXTRA_OBSERVER_ACTION,action);
            return this;
        }

        /**
         * buildActivity, buildService and buildReceiver differ only in the action type string they
         * store.
         */
        public CCNotification buildActivity(){
            mN.mExtras.putString(EXTRA_ACTION_TYPE,"activity");
            return mN;
        }

        public CCNotification buildService(){
            mN.mExtras.putString(EXTRA_ACTION_TYPE,"service");
            return mN;
        }

        public CCNotification buildReceiver(){
            mN.mExtras.putString(EXTRA_ACTION_TYPE,"receiver");
            return mN;
        }
    }
}
