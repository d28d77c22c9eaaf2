/*
 * Sends set and get requests to a content provider through ContentProviderClient.call. Callers
 * first build a request Bundle with setParams from a method name and up to three typed arguments,
 * then pass it to setData or getData, which read the method name back out as the call's argument.
 * A lazily created singleton decides once, at construction, whether to target the fixed system
 * authority or one derived from the caller's package name, using VersionUtil's version check. Each
 * request acquires its own unstable client and releases it afterwards, and failures yield an empty
 * Bundle.
 */
package com.selsarix.os.idmanager.client.utils;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;

public class ProviderUtil {
    public static final String URI_PATH_METHOD = "content://com.selsarix.os.idmanager.service.provider";
    private static final String TAG = "ProviderUtil";
    public static final String METHOD_SET = "set";
    public static final String METHOD_GET = "get";
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed object.
     */
    private static volatile ProviderUtil instance;
    public static final String KEY_RET = "ret";
    public static final String KEY_ONE = "key_one";
    public static final String KEY_TWO = "key_two";
    public static final String KEY_THREE = "key_three";
    private static final String METHOD = "method";
    private final ContentResolver mContentResolver;
    private String pkgName;
    /**
     * Computed once in the constructor, so later installing or upgrading the service package does
     * not change routing for this instance.
     */
    private boolean isSupported;

    private ProviderUtil(Context context) {
        mContentResolver = context.getContentResolver();
        this.isSupported = isSupportedOneId(context);
        this.pkgName = context.getPackageName();
    }

    /**
     * Only the first call's context is used; contexts passed on later calls are ignored once the
     * instance exists.
     */
    public static ProviderUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (ProviderUtil.class) {
                if (instance == null) {
                    instance = new ProviderUtil(context);
                }
            }
        }
        return instance;
    }

    private boolean isSupportedOneId(Context context) {
        return VersionUtil.isSupportedOneId(context);
    }

    /**
     * Returns null when no provider is registered under the chosen authority. An unstable client
     * keeps a crash of the provider's process from taking down the caller.
     */
    private ContentProviderClient getClient() {
        if (mContentResolver == null) {
            Log.e(TAG, "getClient contentResolver is null");
            return null;
        }
        if (isSupported) {
            Log.d(TAG, "getClient: 111: ");
            return mContentResolver.acquireUnstableContentProviderClient(Uri.parse(URI_PATH_METHOD));
        } else {
            // Fall back to the provider bundled in the calling app's own package
            String target = "content://" + pkgName + ".idmanager.service.provider";
            Log.d(TAG, "getClient: 222: " + target);
            return mContentResolver.acquireUnstableContentProviderClient(Uri.parse(target));
        }
    }

    /**
     * Returns the provider's result, or an empty Bundle when no client is available or the call
     * throws; a null params also ends up there, because getString runs inside the try. The finally
     * block releases the client before either return.
     */
    public Bundle setData(Bundle params) {
        ContentProviderClient client = getClient();
        if (client == null) {
            Log.e(TAG, "setData client is null");
            return new Bundle();
        }
        try {
            return client.call(METHOD_SET, params.getString(METHOD),params);
        } catch (Exception e) {
            Log.e(TAG, "setData e=" + e.getMessage());
        } finally {
            client.release();
        }
        return new Bundle();
    }

    /**
     * Mirrors setData with the get method name.
     */
    public Bundle getData(Bundle bundle) {
        ContentProviderClient client = getClient();
        if (client == null) {
            Log.e(TAG, "getData client is null");
            return new Bundle();
        }
        try {
            return client.call(METHOD_GET, bundle.getString(METHOD), bundle);
        } catch (Exception e) {
            Log.e(TAG, "getData e=" + e.getMessage());
        } finally {
            client.release();
        }
        return new Bundle();
    }


    /**
     * Returns null, not a Bundle, when method is null. For example, setParams("getOAID", "a", 3,
     * null) yields method "getOAID", key_one as the String "a" and key_two as the int 3, with no
     * key_three entry.
     */
    public static Bundle setParams(String method,
                                   Object oneParam,
                                   Object twoParam,
                                   Object threeParam) {
        if (method == null) {
            Log.e(TAG, "setParams method is null");
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString(METHOD, method);
        putValue(bundle, KEY_ONE, oneParam);
        putValue(bundle, KEY_TWO, twoParam);
        putValue(bundle, KEY_THREE, threeParam);
        return bundle;
    }

    /**
     * Branch order matters: String, Integer and Boolean are also Serializable, so testing them
     * first stores them with their typed putters. An object that is both Serializable and
     * Parcelable is stored as Serializable. Null values and unmatched types add nothing.
     */
    private static void putValue(Bundle bundle, String key, Object value) {
        if (value == null) {
            return;
        }
        if (value instanceof String) {
            bundle.putString(key, (String) value);
        }else if(value instanceof Integer){
            bundle.putInt(key,(Integer) value);
        }else if(value instanceof Boolean){
            bundle.putBoolean(key,(Boolean) value);
        }else if(value instanceof byte[]){
            bundle.putByteArray(key,(byte[]) value);
        }else if(value instanceof Binder){
            // Below API 18 a Binder value is silently dropped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                bundle.putBinder(key,(IBinder) value);
            }
        } else if(value instanceof Serializable){
            bundle.putSerializable(key, (Serializable) value);
        } else if(value instanceof Parcelable){
            bundle.putParcelable(key, (Parcelable) value);
        }
    }
}
