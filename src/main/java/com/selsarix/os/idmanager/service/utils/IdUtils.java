package com.selsarix.os.idmanager.service.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.selsarix.os.idmanager.service.IdApplication;
import com.selsarix.os.idmanager.service.data.UdidCheckBean;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

import veldatia.sal.SAL;
import veldatia.sal.platform.IDeviceInfo;

/**
 * Generation of the ids (UDID request, OAID, VAID, AAID) and the package facts they rest on.
 */
public class IdUtils {
    private static final String TAG = "IdUtils";

    /**
     * The first UDID request: model and chip of the device and a udid hashed from them and a
     * random part. devMac and emmcid are added later when the server asks for them.
     */
    public static UdidCheckBean generateUDID() {
        UdidCheckBean bean = new UdidCheckBean();
        try {
            IDeviceInfo deviceInfo = SAL.getModule(IdApplication.context, SAL.DEVICE_INFO);
            bean.model = deviceInfo.getModel();
            bean.chip = deviceInfo.getChip();
        } catch (Exception e) {
            CLog.e(TAG, "generateUDID: " + e.getMessage());
        }
        bean.udid = SHA256(bean.model + bean.chip + UUID.randomUUID());
        bean.checkInfo = new UdidCheckBean.CheckInfo();
        return bean;
    }

    /** Open anonymous device id: random, one per device. */
    public static String generateOAID() {
        return UUID.randomUUID().toString();
    }

    /** Vendor id: one per signing identity. */
    public static String generateVAID(String signInfo) {
        return SHA256(signInfo + UUID.randomUUID());
    }

    /** Application id: one per package (and its uid). */
    public static String generateAAID(String pkgName, int uid) {
        return SHA256(pkgName + uid + UUID.randomUUID());
    }

    public static int getUid(Context context, String pkgName) {
        try {
            return context.getPackageManager().getApplicationInfo(pkgName, 0).uid;
        } catch (Exception e) {
            return -1;
        }
    }

    /** The package's first signature as a hex string, or null when it cannot be read. */
    public static String getSignInfo(Context context, String pkgName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            return signatures[0].toCharsString();
        } catch (Exception e) {
            CLog.e(TAG, "getSignInfo " + pkgName + ": " + e.getMessage());
            return null;
        }
    }

    /** A short id of the package's signature (MD5 hex), or "" when it has none. */
    public static String getSignId(Context context, String pkgName) {
        String signInfo = getSignInfo(context, pkgName);
        if (signInfo == null) {
            return "";
        }
        return digest("MD5", signInfo);
    }

    public static String SHA256(String text) {
        return digest("SHA-256", text);
    }

    private static String digest(String algorithm, String text) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            CLog.e(TAG, algorithm + ": " + e.getMessage());
            return "";
        }
    }
}
