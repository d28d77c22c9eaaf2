/*
 * Exposes the ID handlers to other apps through ContentProvider.call, where method selects set or
 * get and arg names the handler in ProviderMap. Each call stores the caller's package in the
 * extras. It then refuses resetOAID, getUDID, getCUDID and getServiceTag unless the calling uid is
 * 1000 and hasPermission passes, replying with ret false or "". The table methods do nothing.
 */
package com.selsarix.os.idmanager.service.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;

import com.selsarix.os.idmanager.common.IdManager;
import com.selsarix.os.idmanager.service.IdApplication;
import com.selsarix.os.idmanager.service.utils.CLog;

public class SystemContentProvider extends ContentProvider {
    @Override
    public boolean onCreate() {

        CLog.d("SystemContentProvider", "onCreate: IdApp.context: >>>>>" + IdApplication.context);
        CLog.d("SystemContentProvider", "onCreate: context: >>>>>" + getContext());

        // The shared context is set only if nothing set it earlier, in which case IdManager is
        // also initialized here; otherwise both steps are skipped.
        if(IdApplication.context== null){
            IdApplication.context = getContext();
            IdManager.getInstance().init(getContext());
        }
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        String pkgName;
        // getCallingPackage needs API 19; older releases take the first package sharing the
        // calling uid, or "" when there is none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            pkgName = getCallingPackage();
            CLog.d("SCP" , "call>from:" + pkgName + " pid: " + Binder.getCallingPid() + " uid:" + Binder.getCallingUid() +
                    ",method:" + method + ", arg:" + arg + ", extras:" + extras +", thread id:" + Thread.currentThread().getId());
        } else {
            String[] pkgNames = IdApplication.context.getPackageManager().getPackagesForUid(Binder.getCallingUid());
            pkgName = (pkgNames == null || pkgNames.length <= 0) ? "" : pkgNames[0];
        }
        // A caller may pass null extras; a new Bundle ensures the package name can always be
        // added.
        if (extras == null) {
            extras = new Bundle();
        }
        // Written over the caller's extras, so any pkgName the caller supplied is replaced.
        extras.putString(ProviderMap.PKG_NAME, pkgName);
        if ("resetOAID".equals(arg)) {
            // Both checks must pass; e.g. uid 1000 whose package doesn't request the permission
            // still gets ret=false.
            if (Binder.getCallingUid() != 1000 || !hasPermission(pkgName)) {
                CLog.e("SCP" , "no permission to reset OAID");
                Bundle r = new Bundle();
                r.putBoolean("ret", false);
                return r;
            }
        } else if ("getUDID".equals(arg)) {
            if (Binder.getCallingUid() != 1000 || !hasPermission(pkgName)) {
                CLog.e("SCP" , "no permission to get UDID");
                Bundle r = new Bundle();
                r.putString("ret", "");
                return r;
            }
        } else if ("getCUDID".equals(arg)) {
            if (Binder.getCallingUid() != 1000 || !hasPermission(pkgName)) {
                CLog.e("SCP" , "no permission to get CUDID");
                Bundle r = new Bundle();
                r.putString("ret", "");
                return r;
            }
        } else if ("getServiceTag".equals(arg)) {
            if (Binder.getCallingUid() != 1000 || !hasPermission(pkgName)) {
                CLog.e("SCP" , "no permission to get servcieTag");
                Bundle r = new Bundle();
                r.putString("ret", "");
                return r;
            }
        }
        if ("set".equals(method)) {
            return ProviderMap.set(arg, extras);
        } else if ("get".equals(method)) {
            return ProviderMap.get(arg, extras);
        }

        // Any method other than "set" or "get" falls through to the base call.
        return super.call(method, arg, extras);
    }

    /**
     * True only when the current binder caller holds the permission and pkgName's manifest also
     * lists it among requested permissions; an unknown package or an empty permission list gives
     * false.
     */
    private boolean hasPermission(String pkgName) {
        if (getContext().checkCallingPermission("com.selsarix.os.idmanager.permission.READ_WRITE_CONTENT") == PackageManager.PERMISSION_GRANTED) {
            CLog.d("SCP" , "systemuid hasPermission: ...");
            PackageManager pm = getContext().getPackageManager();
            try {
                String[] requestedPermissions = pm.getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS).requestedPermissions;
                if (requestedPermissions == null) return false;
                for (String perm : requestedPermissions) {
                    if ("com.selsarix.os.idmanager.permission.READ_WRITE_CONTENT".equals(perm)) {
                        CLog.d("SCP" , "hasPermission: ...");
                        return true;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
