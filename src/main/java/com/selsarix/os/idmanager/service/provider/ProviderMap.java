/*
 * Maps handler names, received as the provider's arg, to handlers that build result bundles, with
 * an ID backend chosen at class load. The static block runs init, which picks the high or low
 * system tool by IdManager.isSupportedOneId and then registers the handlers in initData. set and
 * get look up a handler by name and call its setBundle or getBundle, turning a missing handler or
 * a null result into an empty Bundle. Most handlers put their answer under "ret".
 */
package com.selsarix.os.idmanager.service.provider;

import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.selsarix.os.idmanager.client.IUploadOneId;
import com.selsarix.os.idmanager.client.utils.Reflector;
import com.selsarix.os.idmanager.common.ISystemTool;
import com.selsarix.os.idmanager.common.IdManager;
import com.selsarix.os.idmanager.compatibe.HighSystemTool;
import com.selsarix.os.idmanager.compatibe.LowSystemTool;
import com.selsarix.os.idmanager.compatibe.UploadId;
import com.selsarix.os.idmanager.service.IdApplication;
import com.selsarix.os.idmanager.service.IdManagerService;
import com.selsarix.os.idmanager.service.utils.CLog;

import java.util.HashMap;
import java.util.List;

public class ProviderMap {
    public static final String PKG_NAME = "pkgName";
    private static final String TAG = "ProviderMap";
    /**
     * Chosen in init and shared by every handler, so handlers read whichever tool init last
     * picked.
     */
    private static ISystemTool mSystemTool;
    /**
     * Keys must match the arg strings callers send; filled by initData.
     */
    private static final HashMap<String, Function> functions = new HashMap();

    static {
        init();
    }

    /**
     * 注意把所有的方法必须注册在下面！
     */
    public static void init() {
        // init is public, so calling it again re-picks the tool and re-puts handlers, replacing
        // entries with the same names.
        boolean isHighVersion = IdManager.isSupportedOneId;
        CLog.d(TAG, "ProviderMap init, isHighVersion: " + isHighVersion);
        CLog.d(TAG, "sdkVersionCode,sdkVersionName: " + String.valueOf(3) + ", 2.0.3");
        CLog.d(TAG, "IdManagerVersionCode,IdManagerVersionName: " + String.valueOf(3) + ", 9.1.21");
        if (isHighVersion) {
            // The ID service is started with IdApplication.context before the high tool is taken,
            // so that context should already be set.
            IdManagerService.startIdService(IdApplication.context);
            mSystemTool = HighSystemTool.getInstance();
        } else {
            mSystemTool = LowSystemTool.getInstance();
        }
        initData();
    }


    private static void initData() {
        functions.put("getOAID", new Function() {
            public Bundle getBundle(Bundle param) {
                Bundle bundle = new Bundle();
                bundle.putString("ret", mSystemTool.getOAID());
                return bundle;
            }
        });
        functions.put("getUDID", new Function() {
            public Bundle getBundle(Bundle param) {
                Bundle bundle = new Bundle();
                bundle.putString("ret", mSystemTool.getUDID());
                return bundle;
            }
        });
        functions.put("resetOAID", new Function() {
            public Bundle getBundle(Bundle param) {
                Bundle bundle = new Bundle();
                mSystemTool.resetOAID();
                bundle.putBoolean("ret", true);
                return bundle;
            }
        });
        functions.put("getAAID", new Function() {
            public Bundle getBundle(Bundle param) {
                Bundle bundle = new Bundle();
                // Reads the caller package that the provider stored under PKG_NAME; if the key is
                // missing this is null.
                String pkgName = param.getString("pkgName", null);
                List<String> appId = mSystemTool.getAppId(pkgName);
                // The result is used only when it has exactly two entries: index 0 is returned
                // here as AAID and index 1 by getVAID. Any other size leaves "ret" unset.
                if (appId != null && appId.size() == 2) {
                    bundle.putString("ret", appId.get(0));
                    Log.d(TAG, "getBundle: " + PKG_NAME + ", aaid:" + PKG_NAME);
                }
                return bundle;
            }
        });
        functions.put("getVAID", new Function() {
            public Bundle getBundle(Bundle param) {
                Bundle bundle = new Bundle();
                String pkgName = param.getString("pkgName", null);
                List<String> appId = mSystemTool.getAppId(pkgName);
                if (appId != null && appId.size() == 2) {
                    bundle.putString("ret", appId.get(1));
                    Log.d(TAG, "getBundle: " + PKG_NAME + ", vaid:" + PKG_NAME);
                }
                return bundle;
            }
        });
        functions.put("getCUDID", new Function() {
            public Bundle getBundle(Bundle param) {
                Bundle bundle = new Bundle();
                bundle.putString("ret", mSystemTool.getCUDID());
                return bundle;
            }
        });
        functions.put("getServiceTag", new Function() {
            public Bundle getBundle(Bundle param) {
                Bundle bundle = new Bundle();
                bundle.putString("ret", mSystemTool.getServiceTag());
                return bundle;
            }
        });
        functions.put("getServiceVersion", new Function() {
            public Bundle getBundle(Bundle param) {
                Bundle bundle = new Bundle();
                // Reports the constant 3, the same version code logged in init.
                bundle.putString("ret", String.valueOf(3));
                return bundle;
            }
        });
        /**
         * 获取UUID回调
         */
        functions.put("registerListener", new Function() {
            @Override
            public Bundle setBundle(Bundle param) {
                // The binder arrives under "key_one". From API 18, Bundle.getBinder is public;
                // older releases call the hidden getIBinder by reflection, and a reflection
                // failure leaves the binder null so nothing is registered.
                IBinder ibinder = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    ibinder = param.getBinder("key_one");
                } else {
                    try {
                        ibinder = Reflector.with(param)
                                .method("getIBinder", String.class)
                                .call("key_one");
                    } catch (Reflector.ReflectedException e) {
                        e.printStackTrace();
                    }
                }

                if (ibinder != null) {
                    // The listener is keyed by caller package, which defaults to "" when absent.
                    String pkgName = param.getString(PKG_NAME, "");
                    IUploadOneId iUpload = IUploadOneId.Stub.asInterface(ibinder);
                    UploadId.getInstance().addOneIdListener(pkgName, iUpload);
                }
                // The base setBundle returns null, which set turns into an empty Bundle.
                return super.setBundle(param);
            }
        });

    }

    /**
     * Only registerListener overrides setBundle, so set with any other registered name returns an
     * empty Bundle.
     */
    public static Bundle set(String method, Bundle param) {
        Function instance = (Function) functions.get(method);
        if (instance == null) {
            CLog.e(TAG, "set function is not reg method=" + method);
            return new Bundle();
        } else {
            Bundle ret = instance.setBundle(param);
            if (ret == null) {
                ret = new Bundle();
            }
            return ret;
        }

    }

    public static Bundle get(String method, Bundle param) {
        // When one-ID is supported, every get starts the ID service again before dispatching.
        if (IdManager.isSupportedOneId) {
            IdManagerService.startIdService(IdApplication.context);
        }
        Function instance = (Function) functions.get(method);
        if (instance == null) {
            CLog.e(TAG, "get function is not reg method=" + method);
            return new Bundle();
        } else {
            // Handlers that don't override getBundle return null here; e.g.
            // get("registerListener") yields an empty Bundle.
            Bundle bundle = instance.getBundle(param);
            Log.d(TAG, "get: bundle(function.getBundle(param)) method=" + method + ", null=" + (bundle == null));
            if (bundle == null) {
                bundle = new Bundle();
            }
            return bundle;
        }
    }


}
