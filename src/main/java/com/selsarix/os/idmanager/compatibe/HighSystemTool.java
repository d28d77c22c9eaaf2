/*
 * Supplies the OAID, per-package AAID and VAID, and the stored UDID, CUDID and service tag through
 * one lazily created instance, keeping OAID, AAID and VAID as rows handled by DeviceIdManager. The
 * OAID, AAID and VAID getters each read their row and decrypt it with Decryptor, or return the
 * data as is when the key field is "insecure". Without a usable row they generate a new ID,
 * encrypt it with a fresh Encryptor, store it and ask UploadId to upload all app IDs. The OAID is
 * cached in oaidCached under oaidLock and each package's ID pair in idCachedMaps; the reset,
 * removal and copy methods clear the matching cache together with the rows under that same lock.
 */
package com.selsarix.os.idmanager.compatibe;

import android.content.ContentResolver;
import android.content.Context;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;

import com.selsarix.os.idmanager.common.ISystemTool;
import com.selsarix.os.idmanager.service.IdApplication;
import com.selsarix.os.idmanager.service.db.DeviceId;
import com.selsarix.os.idmanager.service.db.DeviceIdManager;
import com.selsarix.os.idmanager.service.security.Decryptor;
import com.selsarix.os.idmanager.service.security.Encryptor;
import com.selsarix.os.idmanager.service.utils.CLog;
import com.selsarix.os.idmanager.service.utils.IdUtils;
import com.selsarix.os.idmanager.service.utils.SpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HighSystemTool implements ISystemTool {

    private static final String TAG = "HighSystemTool";
    /**
     * Maps a package name to its [aaid, vaid] list; a list is stored only when both IDs are
     * non-empty. The map is also the monitor for getAppId and for every method that removes or
     * replaces AAID and VAID rows, so a lookup cannot run halfway through a wipe.
     */
    private static final Map<String, List<String>> idCachedMaps = new HashMap<>();
    private static final Object oaidLock = new Object();
    /**
     * Decrypted OAID kept in memory; null or empty makes the next getOAID go back to the database.
     */
    private static String oaidCached = null;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialisation keeps it to one instance across threads.
     */
    private static final class InstanceHolder {
        static final HighSystemTool instance = new HighSystemTool();
    }

    public static HighSystemTool getInstance() {
        return InstanceHolder.instance;
    }

    private HighSystemTool() {
    }

    @Override
    public String getOAID() {
        //判断：系统是否正在允许oaid获取， 0：不允许（默认允许）
        final ContentResolver contentResolver = IdApplication.context.getContentResolver();
        // Checked on every call and before the cache, so setting it to 0 hides an already cached
        // OAID at once; when the setting is absent the default 1 allows it.
        final int allow = Settings.System.getInt(contentResolver, "allow_oaid_used", 1);
        if (allow == 0) {
            CLog.d(TAG, "getOAID: allow_oaid_used is 0.");
            return null;
        }

        synchronized (oaidLock) {
            // A null from getOAID(Context), such as after a failed decryption, is stored but not
            // treated as cached, so the next call reads the database again.
            if (TextUtils.isEmpty(oaidCached)) {
                oaidCached = getOAID(IdApplication.context);
            }
            return oaidCached;
        }
    }

    @Override
    public void resetOAID() {
        // Clearing the cache and the row under the same lock as getOAID keeps a concurrent read
        // from caching the old value; the next getOAID then generates, stores and uploads a new
        // OAID.
        synchronized (oaidLock) {
            oaidCached = null;
            if(DeviceIdManager.getInstance(IdApplication.context).getOAID() != null){
                DeviceIdManager.getInstance(IdApplication.context).deleteOAID();
            }
        }
    }

    @Override
    public List<String> getAppId(String pkgName) {
        synchronized (idCachedMaps) {
            //读缓存, 返回包名对应的aaid, vaid
            if (idCachedMaps.containsKey(pkgName)) {
                final List<String> idList = idCachedMaps.get(pkgName);
                if (idList != null && idList.size() == 2)
                    CLog.d(TAG, "getAppId: cached, pkg:" + pkgName);
                return idList;
            }
            // 表示获取aaid, vaid
            final List<String> idList = new ArrayList<>();
            // Both IDs are resolved even if the first fails. Example: aaid "a1" with vaid null
            // because the package has no signing info returns an empty list and caches nothing, so
            // the next call resolves both again.
            final String aaid = getAAID(pkgName);
            final String vaid = getVAID(pkgName);
            if(!TextUtils.isEmpty(aaid) && !TextUtils.isEmpty(vaid)){
                idList.add(aaid);
                idList.add(vaid);
                idCachedMaps.put(pkgName, idList);
            }

            return idList;
        }
    }

    @Override
    public String getUDID() {
        // UDID, CUDID and service tag are only read from shared preferences here; no method of
        // this class writes these keys.
        return SpUtil.getString(IdApplication.context, "key_udid");
    }

    @Override
    public String getCUDID() {
        return SpUtil.getString(IdApplication.context, "key_cudid");
    }

    @Override
    public String getServiceTag() {
        return SpUtil.getString(IdApplication.context, "key_service_tag");
    }

    /**
     * Returns the stored OAID when a row with non-empty data exists; a row with empty data is
     * deleted and, like a missing row, leads to a newly generated OAID. Only the generation path
     * writes to the database and starts an upload.
     */
    private String getOAID(Context context) {
        final DeviceIdManager deviceIdManager = DeviceIdManager.getInstance(context);
        final DeviceId oaid = deviceIdManager.getOAID();
        //如果OAID字段不为空
        if (oaid != null) {
            //如果oaid加密数据不为空，则进行解密，返回oaid
            if (!TextUtils.isEmpty(oaid.getEncryptData())) {
                CLog.d(TAG, "getOAID: exist.");
                try {
                    // The secKey value "insecure" marks a row whose data field holds the plain ID,
                    // written when Encryptor produced empty data; such rows are returned without
                    // Decryptor.
                    if(TextUtils.equals("insecure", oaid.getSecKey()))
                        return oaid.getEncryptData();
                    return Decryptor.getInstance().decryptData(oaid.getEncryptData(), oaid.getEncryptIV(), oaid.getSecKey());
                } catch (Exception e) {
                    CLog.e(TAG, "decryptData() called with: " + e.getMessage(), e);
                    // On a decryption failure the row is kept and null returned, so no new OAID
                    // replaces it.
                    return null;
                }
            }
            // 加密数据为空时删除该记录，重新生成
            else {
                deviceIdManager.deleteOAID();
            }
        }

        //如果oaid不存在，则重新生成
        CLog.d(TAG, "getOAID: not exist, create... ");
        final String oaidGen = IdUtils.generateOAID();
        //加密ID
        final Encryptor encryptor = new Encryptor();
        try {
            // Encryption errors are only logged; the null checks below decide whether anything is
            // stored.
            encryptor.encryptText(oaidGen);
        } catch (Exception e) {
            CLog.e(TAG, "encryptText called with: " + e.getMessage(), e);
        }
        // If any of these three values is null, no row is written and no upload starts, yet the
        // new OAID is still returned and cached by getOAID, so it lasts only until the cache is
        // cleared.
        final String encryptData = encryptor.getEncryptData();
        final String iv = encryptor.getIv();
        final String secKey = encryptor.getSecKey();
        //如果加密信息都存在，则写入oaid到数据库
        if ((encryptData != null) && (iv != null) && (secKey != null)) {
            //如果加密数据为空，则不加密存储
            if (TextUtils.isEmpty(encryptData)) {
                deviceIdManager.insertOAID(new DeviceId(oaidGen, iv, "insecure"));
            } else {
                deviceIdManager.insertOAID(new DeviceId(encryptData, iv, secKey));
            }
            CLog.d(TAG, "getOAID: start upload app id");
            UploadId.getInstance().startUploadAllAppId();
        }
        return oaidGen;
    }

    /**
     * Resolves the VAID in three steps: a row for this package, then a row with the same signing
     * info left by another app, then a new VAID derived from the signing info. Apps with the same
     * signing info therefore end up with the same VAID.
     */
    private String getVAID(String pkgName) {
        if(pkgName == null) return null;

        //获取app签名信息
        String signInfo = IdUtils.getSignInfo(IdApplication.context, pkgName);
        //获取app签名id
        String signId = IdUtils.getSignId(IdApplication.context, pkgName);
        // Without signing info or signing id the result is null, so getAppId caches nothing for
        // this package.
        if (signInfo == null || TextUtils.isEmpty(signId)) {
            CLog.e(TAG, "Can not get sign info for " + pkgName);
            return null;
        }
        //读取包名对应的vaid
        final DeviceIdManager deviceIdManager = DeviceIdManager.getInstance(IdApplication.context);

        DeviceId vaid = deviceIdManager.getVAID("", pkgName);
        //如果vaid不为空
        if (vaid != null) {
            //如果vaid加密数据不为空，则进行解密，返回vaid
            if (!TextUtils.isEmpty(vaid.getEncryptData())) {
                CLog.d(TAG, "getVAID: exist: " + pkgName);
                try {
                    if(TextUtils.equals("insecure", vaid.getSecKey())){

                        return vaid.getEncryptData();
                    }
                    return Decryptor.getInstance().decryptData(vaid.getEncryptData(), vaid.getEncryptIV(), vaid.getSecKey());
                } catch (Exception e) {
                    CLog.e(TAG, "decryptData() called with: " + e.getMessage(), e);
                    // Unlike getOAID, a decryption failure yields an empty string, which getAppId
                    // counts as missing.
                    return "";
                }
            }
            // 加密数据为空时删除该记录，重新生成
            else {
                deviceIdManager.deleteVAID(pkgName);
            }
        }
        //根据签名信息获取vaid
        vaid = deviceIdManager.getVAID(signInfo);
        if (vaid != null) {
            //如果vaid的加密信息存在
            if (! TextUtils.isEmpty(vaid.getEncryptData())) {
                //表示该vaid已经存在，是其他的app已经生成了的，因此直接把vaid对应的包名修改为该包名，用于上传
                CLog.d(TAG, "getVAID: is generated by other apps: " + pkgName);
                // The matched row keeps its data, IV and key and only the package name changes
                // before insertVAID, so the decryption below still uses the original values.
                vaid.setPkgName(pkgName);

                deviceIdManager.insertVAID(vaid);
                UploadId.getInstance().startUploadAllAppId();

                try {
                    if(TextUtils.equals("insecure", vaid.getSecKey())){
                        return vaid.getEncryptData();
                    }
                    return Decryptor.getInstance().decryptData(vaid.getEncryptData(), vaid.getEncryptIV(), vaid.getSecKey());
                } catch (Exception e) {
                    CLog.e(TAG, "decryptData() called with: " + e.getMessage(), e);
                    return "";
                }
            }
            // 加密数据为空时删除该记录，重新生成
            else {
                // Reached only when the signing-info row has empty data; removing it lets the
                // generation below write a fresh row for this signing info.
                deviceIdManager.deleteVAIDBySign(signInfo);
            }
        }


        //如果都不存在则重新生成vaid并存储到数据库
        CLog.d(TAG, "getVAID: not exist, create... " + pkgName);
        // The stored row carries signInfo so that other packages with the same signing info find
        // this VAID in the second lookup.
        final String vaidGen = IdUtils.generateVAID(signInfo);
        final Encryptor encryptor = new Encryptor();
        try {
            encryptor.encryptText(vaidGen);
        } catch (Exception e) {
            CLog.e(TAG, "encryptText called with: " + e.getMessage(), e);
        }
        final String encryptData = encryptor.getEncryptData();
        final String iv = encryptor.getIv();
        final String secKey = encryptor.getSecKey();
        if ((encryptData != null) && (iv != null) && (secKey != null)) {
            if (TextUtils.isEmpty(encryptData)) {
                //如果加密信息为空，则说明不需要加密，直接存储签名信息，包名，vaid
                deviceIdManager.insertVAID(new DeviceId(signInfo, pkgName, vaidGen, iv, "insecure"));
            } else {
                deviceIdManager.insertVAID(new DeviceId(signInfo, pkgName, encryptData, iv, secKey));
            }

            UploadId.getInstance().startUploadAllAppId();
        }

        // As with the OAID, the generated value is returned even when nothing was stored because
        // an encryption output was null.
        return vaidGen;
    }

    /**
     * Same read-or-generate flow as getOAID, keyed by package name; a new AAID is derived from the
     * package name and its UID, so each package gets its own row.
     */
    private String getAAID(String pkgName) {
        if(pkgName == null) return null;

        final DeviceIdManager deviceIdManager = DeviceIdManager.getInstance(IdApplication.context);
        //获取对应pkgName的DeviceId
        DeviceId aaid = deviceIdManager.getAAID(pkgName);
        //如果aaid不为空
        if (aaid != null) {
            //如果aaid加密数据不为空，则进行解密，返回aaid
            if (!TextUtils.isEmpty(aaid.getEncryptData())) {
                CLog.d(TAG, "getAAID: exist: " + pkgName);
                try {
                    if(TextUtils.equals("insecure", aaid.getSecKey()))
                        return aaid.getEncryptData();
                    return Decryptor.getInstance().decryptData(aaid.getEncryptData(), aaid.getEncryptIV(), aaid.getSecKey());
                } catch (Exception e) {
                    CLog.e(TAG, "decryptData() called with: " + e.getMessage(), e);
                    return "";
                }
            }
            // 加密数据为空时删除该记录，重新生成
            else {
                deviceIdManager.deleteAAID(pkgName);
            }
        }

        //如果aaid不存在，则重新生成
        CLog.d(TAG, "getAAID: not exist, create... " + pkgName);
        final String aaidGen = IdUtils.generateAAID(pkgName, IdUtils.getUid(IdApplication.context, pkgName));

        //加密ID信息
        final Encryptor encryptor = new Encryptor();
        try {
            encryptor.encryptText(aaidGen);
        } catch (Exception e) {
            CLog.e(TAG, "encryptText called with: " + e.getMessage(), e);
        }
        final String encryptData = encryptor.getEncryptData();
        final String iv = encryptor.getIv();
        final String secKey = encryptor.getSecKey();
        if ((encryptData != null) && (iv != null) && (secKey != null)) {
            if (TextUtils.isEmpty(encryptData)) {
                deviceIdManager.insertAAID(new DeviceId(pkgName, aaidGen, iv, "insecure"));
            } else {
                deviceIdManager.insertAAID(new DeviceId(pkgName, encryptData, iv, secKey));
            }

            //把新产生的aaid数据上报给服务器
            UploadId.getInstance().startUploadAllAppId();
        }

        return aaidGen;
    }

    /**
     * Forgets one package: drops its cached pair and deletes its VAID and AAID rows when present,
     * leaving the OAID untouched. VAID rows of other packages stay, so if one of them shares this
     * package's signing info, getVAID can hand the same VAID back later.
     */
    public void pkgRemoveDeleteData(String pkgName) {
        synchronized (idCachedMaps) {
            if (idCachedMaps.containsKey(pkgName)) {
                CLog.d(TAG, "pkgRemoveDeleteData: idmaps remove pkg: " + pkgName);
                idCachedMaps.remove(pkgName);
            }
            DeviceIdManager deviceIdManager = DeviceIdManager.getInstance(IdApplication.context);
            if(deviceIdManager.getVAID("", pkgName) != null)
                deviceIdManager.deleteVAID(pkgName);
            if(deviceIdManager.getAAID(pkgName) != null)
                deviceIdManager.deleteAAID(pkgName);
        }
    }

    /**
     * Wipes all AAID and VAID rows with the cache, then the OAID; resetOAID runs after the
     * idCachedMaps block ends and takes oaidLock by itself, so the two locks are never held
     * together here.
     */
    public void recoveryDeleteData() {
        synchronized (idCachedMaps) {
            CLog.d(TAG, "recoveryDeleteData: clear idmaps");
            idCachedMaps.clear();
            DeviceIdManager.getInstance(IdApplication.context).deleteAllAAID();
            DeviceIdManager.getInstance(IdApplication.context).deleteAllVAID();
        }
        resetOAID();
    }

    /**
     * Replaces every stored VAID with the given vaid for pkgName and writes a newly generated AAID
     * for that package, without starting an upload; signId is only logged. When the package has no
     * signing info it returns after the wipe, leaving no VAID rows at all.
     */
    public void vaidCopyToDb(String pkgName, String signId, String vaid) {
        synchronized (idCachedMaps) {
            CLog.d(TAG, "vaidCopyToDb: signId: " + signId + ", vaid: " + vaid);
            DeviceIdManager deviceIdManager = DeviceIdManager.getInstance(IdApplication.context);
            // After this wipe other packages resolve their VAID again in getVAID, reusing the
            // copied one only when their signing info matches pkgName's.
            deviceIdManager.deleteAllVAID();
            idCachedMaps.clear();

            String signInfo = IdUtils.getSignInfo(IdApplication.context, pkgName);
            if (signInfo == null) {
                CLog.e(TAG, "Can not get sign info for ccos.");
                return;
            }
            // 加密存储vaid
            String encryptData = null;
            String iv = null;
            String secKey = null;
            final Encryptor encryptor = new Encryptor();
            try {
                // If encryption leaves any output null, the VAID is skipped but the AAID step
                // below still runs.
                encryptor.encryptText(vaid);
            } catch (Exception e) {
                CLog.e(TAG, "encryptText called with: " + e.getMessage(), e);
            }
            encryptData = encryptor.getEncryptData();
            iv = encryptor.getIv();
            secKey = encryptor.getSecKey();
            if ((encryptData != null) && (iv != null) && (secKey != null)) {
                CLog.d(TAG, "vaidCopyToDb: insert vaid.");
                if (TextUtils.isEmpty(encryptData)) {
                    deviceIdManager.insertVAID(new DeviceId(signInfo, pkgName, vaid, iv, "insecure"));
                } else {
                    deviceIdManager.insertVAID(new DeviceId(signInfo, pkgName, encryptData, iv, secKey));
                }
            }

            // 生成aaid，加密存储到数据库中。
            final String aaid = IdUtils.generateAAID(pkgName, IdUtils.getUid(IdApplication.context, pkgName));
            final Encryptor encryptorAaid = new Encryptor();
            try {
                encryptorAaid.encryptText(aaid);
            } catch (Exception e) {
                CLog.e(TAG, "encryptText called with: " + e.getMessage(), e);
            }
            encryptData = encryptorAaid.getEncryptData();
            iv = encryptorAaid.getIv();
            secKey = encryptorAaid.getSecKey();
            if ((encryptData != null) && (iv != null) && (secKey != null)) {
                CLog.d(TAG, "insert aaid.");
                if (TextUtils.isEmpty(encryptData)) {
                    deviceIdManager.insertAAID(new DeviceId(pkgName, aaid, iv, "insecure"));
                } else {
                    deviceIdManager.insertAAID(new DeviceId(pkgName, encryptData, iv, secKey));
                }
            }
        }
    }

    public void oaidCopyToDb(String oaid) {
        synchronized (oaidLock) {
            CLog.d(TAG, "oaidCopyToDb: " + oaid);
            final DeviceIdManager deviceIdManager = DeviceIdManager.getInstance(IdApplication.context);
            // The old row is deleted before the insert and the cache cleared inside the lock, so
            // the next getOAID decrypts the copied value rather than the old one.
            deviceIdManager.deleteOAID();
            oaidCached = null;

            String encryptData = null;
            String iv = null;
            String secKey = null;
            final Encryptor encryptor = new Encryptor();
            try {
                encryptor.encryptText(oaid);
            } catch (Exception e) {
                CLog.e(TAG, "encryptText called with: " + e.getMessage(), e);
            }
            encryptData = encryptor.getEncryptData();
            iv = encryptor.getIv();
            secKey = encryptor.getSecKey();
            if ((encryptData != null) && (iv != null) && (secKey != null)) {
                CLog.d(TAG, "oaidCopyToDb: insert oaid.");
                if (TextUtils.isEmpty(encryptData)) {
                    deviceIdManager.insertOAID(new DeviceId(oaid, iv, "insecure"));
                } else {
                    deviceIdManager.insertOAID(new DeviceId(encryptData, iv, secKey));
                }
                // Done only after a row was inserted: empties the persist.sys.id.oaid property,
                // which LowSystemTool reads its OAID from and writes it to.
                SystemProperties.set("persist.sys.id.oaid", "");
            }
        }
    }
}
