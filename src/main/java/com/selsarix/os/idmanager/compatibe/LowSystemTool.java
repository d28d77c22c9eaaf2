/*
 * Provides the same IDs without a database or encryption: UDID, CUDID, service tag, OAID and each
 * VAID live in persist.sys.id.* system properties, the VAID property named after the app's signing
 * id, while a single AAID for the whole device sits in shared preferences. getAppId fills one
 * shared list and records the results in mAaid, mVaid and mVaidSignId, which getAAID and getVAID
 * reuse as an in-memory cache. New IDs are written back and followed by an upload request, for
 * AAID and VAID only once a UDID exists.
 */
package com.selsarix.os.idmanager.compatibe;

import android.content.ContentResolver;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.selsarix.os.idmanager.common.ISystemTool;
import com.selsarix.os.idmanager.service.IdApplication;
import com.selsarix.os.idmanager.service.utils.CLog;
import com.selsarix.os.idmanager.service.utils.IdUtils;
import com.selsarix.os.idmanager.service.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

public class LowSystemTool implements ISystemTool {

    private static final String TAG = "LowSystemTool";

    /**
     * Reused by every getAppId call, so a list handed out earlier is cleared and refilled by the
     * next call.
     */
    private List<String> mIdLists = new ArrayList<>();
    private String mAaid;
    private String mVaid;
    private String mVaidSignId;

    private static final class InstanceHolder {
        static final LowSystemTool instance = new LowSystemTool();
    }

    public static LowSystemTool getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public String getOAID() {
        //判断：系统是否正在允许oaid获取， 0：不允许（默认允许）
        final ContentResolver contentResolver = IdApplication.context.getContentResolver();
        final int allow = Settings.System.getInt(contentResolver, "allow_oaid_used", 1);
        if(allow == 0){
            CLog.d(TAG, "getOAID: allow_oaid_used is 0.");
            return null;
        }

        // An empty property means no OAID yet, which also holds after resetOAID; a new one is
        // generated, written back to the property and followed by an upload.
        String oaid = SystemProperties.get("persist.sys.id.oaid");
        if (TextUtils.isEmpty(oaid)) {
            oaid = IdUtils.generateOAID();
            SystemProperties.set("persist.sys.id.oaid", oaid);
            UploadId.getInstance().startUploadAllAppId();
        }
        return oaid;
    }

    @Override
    public void resetOAID() {
        SystemProperties.set("persist.sys.id.oaid", "");
    }

    @Override
    public List<String> getAppId(final String pkgName) {
        // mAaid keeps its previous value, so once set it is returned for any package that passes
        // the checks; mVaid is reused only for a package with the same signId.
        if(mIdLists == null){
            mIdLists = new ArrayList<>();
        }else{
            mIdLists.clear();
        }
        // getAAID and getVAID still see the previous call's mAaid and mVaid, since both fields are
        // reassigned only after each returns. The list always has two entries, and the VAID entry
        // is null when the package has no signing id.
        mAaid = getAAID(pkgName);
        mVaid = getVAID(pkgName);
        mIdLists.add(mAaid);
        mIdLists.add(mVaid);
        Log.d(TAG, "getAppId: pkgName: " + pkgName);
        return mIdLists;
    }

    @Override
    public String getUDID() {
        return SystemProperties.get("persist.sys.id.udid");
    }

    @Override
    public String getCUDID() {
        return SystemProperties.get("persist.sys.id.cudid");
    }

    @Override
    public String getServiceTag() {
        return SystemProperties.get("persist.sys.id.stag");
    }

    private String getAAID(String pkgName) {
        if(pkgName == null) return null;

        if(!TextUtils.isEmpty(mAaid)){
            return mAaid;
        }

        // The preference key has no package in it, so the first package to get here fixes one
        // AAID, derived from its name and UID, for the whole device.
        String aaid = SpUtil.getString(IdApplication.context, "key_id_aaid");
        if (TextUtils.isEmpty(aaid)) {
            CLog.d(TAG, "getAAID: not exist, create... " + pkgName);
            aaid = IdUtils.generateAAID(pkgName, IdUtils.getUid(IdApplication.context, pkgName));
            SpUtil.putString(IdApplication.context, "key_id_aaid", aaid);
            // Upload is started only when a UDID exists, since LowUploadId returns null without
            // one.
            if(!TextUtils.isEmpty(SystemProperties.get("persist.sys.id.udid")))
                UploadId.getInstance().startUploadAllAppId();
        }

        return aaid;
    }

    private String getVAID(String pkgName) {
        if(pkgName == null) return null;

        //app签名id
        String signId = IdUtils.getSignId(IdApplication.context, pkgName);
        CLog.d(TAG, "getVAID: " + pkgName + " , " + signId);
        if(TextUtils.isEmpty(signId)){
            CLog.e(TAG, "Can not get sign info for " + pkgName);
            return null;
        }

        if(!TextUtils.isEmpty(mVaid) && signId.equals(mVaidSignId)){
            return mVaid;
        }

        // One property per signing id: for example, signing id abc uses persist.sys.id.vaid_abc.
        String vaid = SystemProperties.get("persist.sys.id.vaid_" + signId);
        if (!TextUtils.isEmpty(vaid)) {
            CLog.d(TAG, "getVAID: exist: " + pkgName);
        } else {
            CLog.d(TAG, "getVAID: not exist, create... " + pkgName);
            // 获取app签名信息
            String signInfo = IdUtils.getSignInfo(IdApplication.context, pkgName);
            vaid = IdUtils.generateVAID(signInfo);

            SystemProperties.set("persist.sys.id.vaid_" + signId, vaid);
            if(!TextUtils.isEmpty(SystemProperties.get("persist.sys.id.udid")))
                UploadId.getInstance().startUploadAllAppId();
        }

        // Set on both branches so the value getAppId stores in mVaid is paired with its signing id
        // for the reuse check above.
        mVaidSignId = signId;
        return vaid;
    }
}
