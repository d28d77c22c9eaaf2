/*
 * Static helpers for an Android device app. They derive and cache a device id from the eth0/wlan0
 * MAC files, a preferences file and SHA-1. They decide whether wake-up and multi-audio features
 * are on by combining system properties, BuildConfig fields read by reflection, preference
 * overrides and attached USB microphones matched against a sorted ID pool. They also set the
 * system clock from NTP servers and wipe stored data after a recovery broadcast. Mutable static
 * fields (device id, wake-up flags, the mic pool, sync flags) are shared by every caller. The
 * reset flag that clearDataIfNeed and clearDataIfNeeded read is written only by the receiver that
 * registerFactoryResetReceiver installs.
 */
package com.obbetia.ai.ourex.common.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Util {
    public static final String TAG = "Util";

    /**
     * Lowercase hex digits indexed by a nibble value from 0 to 15; digest uses it to build its
     * output.
     */
    private static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();
    /**
     * Preference key for the hashed id that getDeviceId returns.
     */
    private static final String DEVICE_ID = "__Device_Identity__";
    /**
     * Preference key for the unhashed source string (joined MACs or a random UUID) that the id was
     * hashed from.
     */
    private static final String ORIGIN_DEVICE_ID = "__Device_Identity_ORIGIN__";
    /**
     * Marks an id hashed from a random UUID rather than from MAC addresses, so the two kinds can
     * be told apart by their first two characters.
     */
    private static final String PREFIX_R = "r-";
    /**
     * Process-wide cache of the id. Written only inside the synchronized getDeviceId, and volatile
     * so the value is visible to other threads.
     */
    private static volatile String deviceId;

    /**
     * Result of the most recent isNetworkConnected(Context) call; every path through that method
     * overwrites it.
     */
    public static boolean isNetworkConnected = false;

    /**
     * When null, the app's own package name is used to find the BuildConfig class.
     */
    public static String APP_BUILD_CONFIG_PACKAGE = null;

    /**
     * Loads "<package>.BuildConfig" and reads the static field called name. Any failure (class or
     * field missing, access error) returns def, and so does a null field value. The cast is
     * unchecked, so a field of another type fails only where the caller uses it as its own type.
     * For example, isLiteSDK unboxes the result to int.
     */
    public static <T> T getAppBuildConfigValue(Context ctx, String name, T def) {
        try {
            Class<?> aClass = Class.forName((APP_BUILD_CONFIG_PACKAGE == null
                    ? ctx.getPackageName() : APP_BUILD_CONFIG_PACKAGE) + ".BuildConfig");
            Field declaredField = aClass.getDeclaredField(name);
            declaredField.setAccessible(true);
            // Passing a null receiver works because BuildConfig fields are static.
            Object value = declaredField.get(null);
            return value == null ? def : (T) value;
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Returns the cached id when present. Otherwise it reads both MAC files and the stored pair.
     * It rebuilds the pair when either stored value is missing or when either MAC is valid, so a
     * device with a valid MAC recomputes the same id on each fresh process. Example: only wlan0 is
     * valid, giving oid = that MAC and id = the 40-char SHA-1 hex. With no valid MAC and nothing
     * stored, a random UUID is used and the id becomes "r-" plus its hash. Synchronization keeps
     * concurrent first calls from producing two different random ids.
     */
    public static synchronized String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(deviceId)) {
            Log.i(TAG, "Return deviceId: " + deviceId + " in memory.");
            return deviceId;
        }

        // Preferences file named by the empty string. The reset receiver writes this same file,
        // and clearSharedPreferences wipes it.
        SharedPreferences preferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();

        final String macE = Util.getEth0MacAddress();
        final String macW = Util.getWlan0MacAddress();
        Log.i(TAG, "Read eth0 mac: " + macE + ", wlan0 mac: " + macW);

        String eth0 = Util.validMACOrNull(macE);
        String wlan0 = Util.validMACOrNull(macW);
        Log.i(TAG, "Valid eth0 mac: " + eth0 + ", wlan0 mac: " + wlan0);

        String oid = preferences.getString(ORIGIN_DEVICE_ID, null);
        deviceId = preferences.getString(DEVICE_ID, null);
        Log.i(TAG, "Read oid: " + oid + ", id: " + deviceId);

        // A stored pair is reused only when both values exist and neither MAC passed
        // validMACOrNull.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(oid) || eth0 != null || wlan0 != null) {
            Log.i(TAG, "Generate oid and id, id: " + deviceId + ", oid: " + oid + ", eth0 mac: " + eth0 + ", wlan0 mac: " + wlan0);
            oid = Util.generateOriginDeviceId(eth0, wlan0);
            Log.i(TAG, "Generated oid: " + oid);
            // An empty result means neither MAC was valid, so a random source is used instead.
            if (TextUtils.isEmpty(oid)) {
                oid = UUID.randomUUID().toString();
                deviceId = PREFIX_R + Util.sha1(oid);
            } else {
                deviceId = Util.sha1(oid);
            }

            Log.i(TAG, "Generated id: " + deviceId + " with oid: " + oid);

            edit.putString(ORIGIN_DEVICE_ID, oid);
            edit.putString(DEVICE_ID, deviceId);
        }

        // apply writes asynchronously; reads later in this process are served from the deviceId
        // cache.
        edit.apply();

        return deviceId;
    }

    /**
     * Joins eth0 then wlan0, adding "|" at the end only when both are present. Example: "a" and
     * "b" give "ab|", while "a" and null give "a". Both null give "", which getDeviceId treats as
     * "no MAC".
     */
    private static String generateOriginDeviceId(String eth0, String wlan0) {
        StringBuilder sb = new StringBuilder();
        if (eth0 != null) {
            sb.append(eth0);
        }

        if (wlan0 != null) {
            sb.append(wlan0);
        }

        if (eth0 != null && wlan0 != null) {
            sb.append("|");
        }

        return sb.toString();
    }

    /**
     * Returns null for empty input, for addresses whose text starts with "00" or "01", for the
     * all-ones broadcast address and for two fixed addresses. Full-address matches ignore case;
     * the prefix test is literal.
     */
    private static String validMACOrNull(String mac) {
        if (TextUtils.isEmpty(mac)
                || (mac.startsWith("00") || mac.startsWith("01"))
                || mac.equalsIgnoreCase("ff:ff:ff:ff:ff:ff")
                || mac.equalsIgnoreCase("1c:a7:70:a8:8b:0f")
                || mac.equalsIgnoreCase("28:35:45:6a:d6:9e")) {
            return null;
        }

        return mac;
    }

    /**
     * The sysfs address file holds one line with the interface MAC. A missing interface yields
     * null via readLine0.
     */
    private static String getEth0MacAddress() {
        return Util.readLine0(new File("/sys/class/net/eth0/address"));
    }

    private static String getWlan0MacAddress() {
        return Util.readLine0(new File("/sys/class/net/wlan0/address"));
    }

    /**
     * Returns the first line, or null when the file is empty or any exception occurs. The reader
     * is closed in finally on both paths.
     */
    private static String readLine0(File file) {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            return bufferedReader.readLine();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    public static String sha1(String plainText) {
        return digest("SHA-1", plainText);
    }

    public static String sha256(String plainText) {
        return digest("SHA-256", plainText);
    }

    public static String md5(String plainText) {
        return digest("MD5", plainText);
    }

    /**
     * Hashes the platform-default-charset bytes of plainText and returns the digest as lowercase
     * hex, two characters per byte. SHA-1 yields 20 bytes, so 40 characters. If the algorithm is
     * unavailable, the input is returned unchanged, not hashed.
     */
    private static String digest(String algorithm, String plainText) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.update(plainText.getBytes());
            byte[] digest = md.digest();
            char[] chars = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The byte is sign-extended to int, so masking with 0xF0 before the shift keeps
                // the index in 0..15. Example: 0xA3 gives 'a' here and '3' on the next line.
                chars[i * 2] = HEX_CHARS[(digest[i] & 0xF0) >> 4];
                chars[i * 2 + 1] = HEX_CHARS[digest[i] & 0x0F];
            }
            return new String(chars);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return plainText;
    }

    /**
     * Value triple used as a HashSet key for the exception list. equals and hashCode both cover
     * all three fields, so a lookup matches only when every field is equal, empty strings
     * included.
     */
    private static class TvInfo {
        String model;
        String type;
        String size;

        private TvInfo(String model, String type, String size) {
            this.model = model;
            this.type = type;
            this.size = size;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            TvInfo tvInfo = (TvInfo) o;
            return Objects.equals(model, tvInfo.model) && Objects.equals(type, tvInfo.type) && Objects.equals(size, tvInfo.size);
        }

        @Override
        public int hashCode() {
            return Objects.hash(model, type, size);
        }

        @Override
        public String toString() {
            return "TvInfo{" +
                    "model='" + model + '\'' +
                    ", type='" + type + '\'' +
                    ", size='" + size + '\'' +
                    '}';
        }
    }

    /**
     * Built once at class initialization, so property changes made later are not seen until the
     * process restarts.
     */
    private static final Set<TvInfo> EXCEPTS = excepts();

    /**
     * Builds three keys from the device properties: size-only (the type slot holds
     * ro.build.skytype), model plus size, and model, size and panel. It reports a match if any of
     * them is in EXCEPTS. Example: the default entry "H6" parses to ("", "H6", "") and matches a
     * device whose skytype is H6 whatever its model. matchExceptInfo only chooses which key to
     * log.
     */
    public static boolean isExcept() {
        String tvType = SystemProperties.get("ro.build.skymodel", "");
        String tvSize = SystemProperties.get("ro.build.skytype", "");
        String tvBoard = SystemProperties.get("persist.sys.panel_size", "");

        final TvInfo MODEL = new TvInfo("", tvSize, "");
        final TvInfo MODEL_BOARD = new TvInfo(tvType, tvSize, "");
        final TvInfo MODEL_BOARD_SIZE = new TvInfo(tvType, tvSize, tvBoard);

        boolean oneOfExcept = EXCEPTS.contains(MODEL)
                || EXCEPTS.contains(MODEL_BOARD)
                || EXCEPTS.contains(MODEL_BOARD_SIZE);
        String matchExceptInfo = EXCEPTS.contains(MODEL)
                ? MODEL.toString() : EXCEPTS.contains(MODEL_BOARD)
                ? MODEL_BOARD.toString() : MODEL_BOARD_SIZE.toString();
        Log.i(TAG, "TvInfo " + matchExceptInfo + (oneOfExcept ? " will except " : " will not except ") + " in " + EXCEPTS);
        return oneOfExcept;
    }

    /**
     * Combines the base property (falling back to the three built-in entries) with numbered
     * properties "-0" through "-9", all parsed the same way. Duplicate entries collapse in the
     * set.
     */
    public static Set<TvInfo> excepts() {
        Set<TvInfo> excepts = new HashSet<>();

        parseAndAppend(excepts, SystemProperties.get(
                "persist.sys.multiaudio.except",
                "H6|H7S|H5M")
        );

        for (int i = 0; i < 10; i++) {
            parseAndAppend(excepts, SystemProperties.get(
                    "persist.sys.multiaudio.except-" + i,
                    ""));
        }

        return excepts;
    }

    /**
     * Items are separated by "|". Each item is "type", "model:type" or "model:type:size"; for
     * example "X:H6:55" gives model X, type H6, size 55. An empty item splits to one empty part
     * and is skipped. An item such as ":" splits to zero parts and is skipped. Items with more
     * than three parts are dropped.
     */
    private static void parseAndAppend(Set<TvInfo> excepts, String except) {
        String[] items = except.split("\\|");
        for (String item : items) {
            String[] info = item.split(":");
            if (info.length == 0 || info.length > 3) continue;
            if (info.length == 1 && "".equals(info[0])) continue;

            String model = info.length > 1 ? info[0] : "";
            String type = info.length > 1 ? info[1] : info[0];
            String size = info.length > 2 ? info[2] : "";

            TvInfo tvInfo = new TvInfo(model, type, size);
            excepts.add(tvInfo);
        }
    }

    /**
     * False when a is null or empty; otherwise a plain substring test.
     */
    public static boolean contains(String a, String b) {
        return !TextUtils.isEmpty(a) && a.contains(b);
    }

    /**
     * Requires both the in-memory switch and the device capability check.
     */
    public static boolean isWakeupModeAvailable(Context context) {
        return wakeupModeEnabled && isWakeupModeSettable(context);
    }

    /**
     * Held only in memory, so it is true again on every process start.
     */
    static boolean wakeupModeEnabled = true;

    public static boolean isWakeupModeEnabled() {
        return wakeupModeEnabled;
    }

    public static void setWakeupModeEnabled(boolean enabled) {
        wakeupModeEnabled = enabled;
    }

    /**
     * Reads the preference as an Integer (the cast unboxes, so a stored value of another type
     * fails here). -1 when absent; isWakeupModeSettable treats 1 as forced on and any other value
     * as forced off.
     */
    public static int getForceWakeupEnableStatus(Context context) {
        return (int) SPUtils.get(context, KEY_CONFIG_FORCE_WAKEUP_ENABLE, -1/*未配置*/);
    }

    public static final String KEY_CONFIG_FORCE_WAKEUP_ENABLE = "config_force_wakeup_enable";
    public static final String KEY_CONFIG_SCREENSHOT_PATH = "config_screenshot_path";
    public static final String KEY_BAIDU_SPEAKER_CONTROLLER_ENABLE = "baidu_speaker_controller_enable";

    /**
     * Cached result that only updateBaiduSpeakerControllerEnable recomputes; true until that runs.
     */
    private static boolean baiduSpeakerControllerEnable = true;

    /**
     * Parses a string preference. Returns -1 when it is absent, empty or not an integer, which the
     * caller reads as "no override".
     */
    public static int getForceBaiduSpeakerControllerStatus(Context context) {
        String value = (String) SPUtils.get(context, KEY_BAIDU_SPEAKER_CONTROLLER_ENABLE, "");
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    // 默认没有BUILTIN_MICROPHONE时开，有BUILTIN_MICROPHONE且不在唤醒例外机型的关，其它情况都开
    public static boolean getBaiduSpeakerControllerEnable(Context context) {
        // Returns the cached flag without recomputing it; the context is not used.
        return baiduSpeakerControllerEnable;
    }

    /**
     * With no override, the flag is derived from the microphone and wake-up checks. With an
     * override, any positive number enables it and zero or a negative number disables it; for
     * example "0" gives false and "2" gives true.
     */
    public static void updateBaiduSpeakerControllerEnable(Context context) {
        int cmd = getForceBaiduSpeakerControllerStatus(context);
        if (cmd == -1) {
            baiduSpeakerControllerEnable = !hasBuiltinMicrophone(context) || !isWakeUpSupport(context);
        } else {
            baiduSpeakerControllerEnable = cmd > 0;
        }
    }

    /**
     * Every condition must hold: not the lite build, multi-audio on, a built-in mic or a pooled
     * USB mic present, and either single-key mode or the wake-up override. An unset override (-1)
     * defers to the exception list; 1 forces on and anything else forces off. The override
     * preference may be read twice.
     */
    public static boolean isWakeupModeSettable(Context context) {
        return !isLiteSDK(context) && isMultiAudioSupport(context) &&
                (hasBuiltinMicrophone(context) || hasUsbMicrophone(context, USB_MIC_ID_POOL))
                && (isSingleKeyEnable() || (getForceWakeupEnableStatus(context) == -1 ?
                !isExcept() : getForceWakeupEnableStatus(context) == 1));
    }

    /* 是否为轻量版 */
    public static boolean isLiteSDK(Context context) {
        // The field must be an int. The value 1 marks the lite build; every other value counts as
        // normal.
        int type = getAppBuildConfigValue(context,
                "BUILD_SIZE_TYPE", 0/*普通版*/);
        return type == 1;
    }

    /**
     * Same as isWakeupModeSettable but without the microphone and single-key conditions.
     */
    public static boolean isWakeUpSupport(Context context) {
        return !isLiteSDK(context) && isMultiAudioSupport(context) && (getForceWakeupEnableStatus(context) == -1 ?
                !isExcept() : getForceWakeupEnableStatus(context) == 1);
    }

    /**
     * The BuildConfig field counts only if it is the String "1". An integer field holding 1 fails
     * the equals test and does not enable the feature.
     */
    public static boolean isMultiAudioSupport(Context context) {
        return SystemProperties.getBoolean("persist.sys.multiaudio.enable", false)
                || "1".equals(getAppBuildConfigValue(context, "OUREX_MULTIAUDIO_ENABLE", null));
    }

    public static boolean isSingleKeyEnable() {
        return SystemProperties.getBoolean("persist.sys.facSingleKey", false);
    }

    public static boolean hasBuiltinMicrophone(Context context) {

        // Any one of two properties or a BuildConfig String "1" is enough.
        return SystemProperties.getBoolean(KEY_PERSIST_SYS_BUILTIN_MICROPHONE, false)

                || SystemProperties.getBoolean(KEY_PERSIST_SYS_BUILTIN_MICROPHONE_SHORTLY, false)

                || "1".equals(getAppBuildConfigValue(context, "OUREX_MULTIAUDIO_BUILTIN", null));
    }

    public static boolean hasUsbMicrophone(Context context) {
        // An empty ID array makes any USB device with an audio input endpoint count.
        return hasUsbMicrophone(context, new int[0]);
    }

    /**
     * Sorts the caller's array in place because the binary search needs it. When USB_MIC_ID_POOL
     * is passed, the shared pool itself is reordered.
     */
    public static boolean hasUsbMicrophone(Context context, int[] targetIds) {
        Arrays.sort(targetIds);
        for (UsbDevice usbDevice : listUsbDevices(context)) {
            if (isTargetUsbMicrophone(usbDevice, targetIds)) {
                return true;
            }
        }
        return false;
    }

    /**
     * With a built-in mic, returns only the ID from the mic_id property (0 if unset). Otherwise
     * returns the IDs of attached USB microphones found in the pool, or of all of them if the pool
     * is empty. The list can be empty. The pool lookup relies on the pool already being sorted.
     */
    public static List<Integer> getCurrMicrophoneList(Context context) {
        if (hasBuiltinMicrophone(context)) {
            int buildinMicId = SystemProperties.getInt(KEY_MULTIAUDIO_MIC_ID, 0);
            return Collections.singletonList(buildinMicId);
        }
        List<Integer> micIdList = new ArrayList<>();
        for (UsbDevice usbDevice : listUsbDevices(context)) {
            // Vendor ID goes in the upper 16 bits and product ID in the lower 16. Example: vendor
            // 0x20B1 with product 0x0013 gives 0x20B10013.
            int id = ((usbDevice.getVendorId() << 16) | (usbDevice.getProductId() & 0xffff));
            if ((USB_MIC_ID_POOL.length == 0
                    || Arrays.binarySearch(USB_MIC_ID_POOL, id) > -1)
                    && isMicrophone(usbDevice)) {
                micIdList.add(id);
            }
        }
        return micIdList;
    }

    // (vendorId << 16) | productId
    static int[] USB_MIC_ID_POOL = {
            0x20B10011,
            0x20B10013,
            0x0AC83580,
            0x262A14C0,
            0x05721494
    };

    /**
     * Returns the live array, not a copy, so a caller that changes it changes later lookups.
     */
    public static int[] getUsbMicIdPool() {
        return USB_MIC_ID_POOL;
    }

    /**
     * Replaces the pool when PropertyUtil returns a non-empty array, then sorts whichever pool is
     * current. Binary-search lookups depend on this sort, since the built-in list is not in
     * ascending order.
     */
    public static void updateUsbMicIdPool() {
        String prefix = "persist.sys.ums.ids-";
        int[] pools = PropertyUtil.getPropertyByKey(prefix);
        if (pools != null && pools.length > 0) {
            USB_MIC_ID_POOL = pools;
        }

        if (USB_MIC_ID_POOL != null && USB_MIC_ID_POOL.length > 0) {
            Arrays.sort(USB_MIC_ID_POOL);
        }
    }

    public static boolean isTargetUsbMicrophone(UsbDevice usbDevice) {
        return isTargetUsbMicrophone(usbDevice, USB_MIC_ID_POOL);
    }

    /** ids must be sorted; an empty array accepts any USB microphone. */
    private static boolean isTargetUsbMicrophone(UsbDevice usbDevice, int[] ids) {
        int id = ((usbDevice.getVendorId() << 16) | (usbDevice.getProductId() & 0xffff));
        // binarySearch returns a negative number when the ID is absent, so "> -1" means found.
        boolean containInPool = ids.length == 0 || Arrays.binarySearch(ids, id) > -1;
        return containInPool && isMicrophone(usbDevice);
    }

    /**
     * Values view of the manager's device map, or an empty set when the USB service is
     * unavailable.
     */
    public static Collection<UsbDevice> listUsbDevices(Context context) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbManager != null) {
            return usbManager.getDeviceList().values();
        }

        return Collections.emptySet();
    }

    /**
     * A device counts as a microphone when any audio-class interface has at least one IN
     * (device-to-host) endpoint. An audio device with only OUT endpoints does not count.
     */
    public static boolean isMicrophone(UsbDevice usbDevice) {
        if (usbDevice == null) {
            return false;
        }
        for (int i = 0; i < usbDevice.getInterfaceCount(); ++i) {
            UsbInterface usbIf = usbDevice.getInterface(i);
            if (usbIf.getInterfaceClass() == UsbConstants.USB_CLASS_AUDIO) {
                for (int j = 0; j < usbIf.getEndpointCount(); ++j) {
                    UsbEndpoint ep = usbIf.getEndpoint(j);
                    if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A null argument is ignored; a close failure is printed, not thrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills WebViewFactory's static provider field if it is still empty. It finds the provider
     * class through an API-level-specific private method (getProviderClass above 22,
     * getFactoryClass on 22, nothing below). It then builds the provider with a new
     * WebViewDelegate. Every failure is logged and swallowed, leaving the field unchanged.
     */
    @SuppressLint({"PrivateApi", "DiscouragedPrivateApi"})
    public static void hookWebView() {
        int sdkInt = Build.VERSION.SDK_INT;
        try {
            Class<?> factoryClass = Class.forName("android.webkit.WebViewFactory");
            Field field = factoryClass.getDeclaredField("sProviderInstance");
            field.setAccessible(true);
            Object sProviderInstance = field.get(null);
            // An existing provider is kept, so repeated calls do nothing.
            if (sProviderInstance != null) {
                Log.d("HookWebView", "sProviderInstance isn't null");
                return;
            }

            Method getProviderClassMethod;
            if (sdkInt > 22) {
                getProviderClassMethod = factoryClass.getDeclaredMethod("getProviderClass");
            } else if (sdkInt == 22) {
                getProviderClassMethod = factoryClass.getDeclaredMethod("getFactoryClass");
            } else {
                Log.i("HookWebView", "Don't need to Hook WebView");
                return;
            }
            getProviderClassMethod.setAccessible(true);
            // Static method, so the receiver passed to invoke is ignored.
            Class<?> providerClass = (Class<?>) getProviderClassMethod.invoke(factoryClass);
            Class<?> delegateClass = Class.forName("android.webkit.WebViewDelegate");
            Constructor<?> declaredConstructor = delegateClass.getDeclaredConstructor();
            declaredConstructor.setAccessible(true);
            Object delegate = declaredConstructor.newInstance();
            try {
                // Tries the public constructor that takes a delegate first; any throwable there
                // switches to the static create method.
                Constructor<?> providerConstructor = providerClass.getConstructor(delegateClass);
                if (providerConstructor != null) {
                    providerConstructor.setAccessible(true);
                    sProviderInstance = providerConstructor.newInstance(delegate);
                }
            } catch (Throwable e) {
                // Fall back to the static create(WebViewDelegate) factory
                sProviderInstance = providerClass.getMethod("create", delegateClass).invoke(null, delegate);
            }
            if (sProviderInstance == null) {
                throw new Exception("Create sProviderInstance fail");
            }
            Log.i("HookWebView", "sProviderInstance:" + sProviderInstance);
            // Stored in the static field so that later WebView creation finds a provider already
            // set.
            field.set(null, sProviderInstance);
            Log.i("HookWebView", "Hook done!");
        } catch (Throwable e) {
            Log.e("HookWebView", e.getMessage() + "");
        }
    }

    /**
     * Checks the clock on a new single-thread executor and calls updateTime only when the current
     * time is not past the threshold. shutdown lets the submitted task finish, then the thread
     * exits. The handler is the process-wide default for all threads, not one for this thread
     * alone.
     */
    public static void timeSync(long delaySeconds) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread t, Throwable e) {
                        Log.e("TimeSync", "timeSync: uncaughtException");
                        e.printStackTrace();
                    }
                });
                if (!isTimeAvailable(System.currentTimeMillis())) {
                    updateTime(delaySeconds);
                }
            }
        });
        executor.shutdown();
    }

    /**
     * Lets one sync run at a time through duringSyncTime and blocks the calling thread until a
     * server succeeds. Each server gets a task after delaySeconds on a three-thread pool. A task
     * that gets a plausible time sets the clock once, marks success and wakes the caller. A failed
     * task reschedules itself 30 seconds later.
     */
    public static void updateTime(long delaySeconds) {
        synchronized (Util.class) {
            if (duringSyncTime) {
                return;
            }
            duringSyncTime = true;
        }
        final Object lock = new Object();
        // persist.sys.ourex.ntp_servers (comma separated) points the sync at other servers
        final String ntpSetting = SystemProperties.get("persist.sys.ourex.ntp_servers", "");
        // Entries are split on commas without trimming, so "a, b" yields " b" with a leading
        // space.
        final String[] ntpServers = !ntpSetting.isEmpty() ? ntpSetting.split(",") : new String[]{
                "0.cn.pool.ntp.org", "1.cn.pool.ntp.org",
                "2.cn.pool.ntp.org", "3.cn.pool.ntp.org",
        };
        final ScheduledExecutorService syncNTPService = Executors.newScheduledThreadPool(3);
        // The caller holds the lock while scheduling, and wait releases it. A task that finishes
        // early blocks at its own synchronized(lock) until the caller is waiting, so its notifyAll
        // cannot be missed.
        synchronized (lock) {
            for (final String _NTPServer : ntpServers) {
                syncNTPService.schedule(new Runnable() {
                    // These counters survive retries because the same Runnable instance is
                    // rescheduled.
                    int maxRetryTimes = Integer.MAX_VALUE;
                    int timesOfFail = 0;
                    @Override
                    public void run() {
                        Log.i("TimeSync", "Request time form NTP server " + _NTPServer);
                        long time = 0L;
                        boolean isAvailable = false;
                        SntpClient sntpClient = new SntpClient();
                        // Three seconds, converted to 3000 ms for the request timeout.
                        if (sntpClient.requestTime(_NTPServer, (int) TimeUnit.SECONDS.toMillis(3))) {
                            time = sntpClient.getNtpTime();
                            isAvailable = isTimeAvailable(time);
                            Log.i("TimeSync", _NTPServer + " - " + new Date(time) + (isAvailable ? " is available" : " is NOT available"));
                        } else {
                            Log.w("TimeSync", "Request time got error from NTP server " + _NTPServer);
                        }

                        if (isAvailable) {
                            synchronized (lock) {
                                // Once syncTimeSucceed is set, later successful tasks only log;
                                // nothing in the shown code clears it again.
                                if (!syncTimeSucceed) {
                                    Log.i("TimeSync", "Set " + new Date(time) + " to system");
                                    SystemClock.setCurrentTimeMillis(time);
                                    syncTimeSucceed = true;
                                } else {
                                    Log.i("TimeSync", "Sync time succeed already ignore this time");
                                }
                                // Wakes the waiting caller whether or not this task set the clock.
                                lock.notifyAll();
                            }
                        } else {
                            if ((timesOfFail++ < maxRetryTimes)
                                    && (timesOfFail++ < maxRetryTimes)) {
                                syncNTPService.schedule(this, 30, TimeUnit.SECONDS);
                            }
                        }
                    }
                }, delaySeconds, TimeUnit.SECONDS);
            }
            try {
                // A single wait with no loop, so any notifyAll, an interrupt or a spurious wakeup
                // ends the wait and shuts the pool down.
                lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.i("TimeSync", "Time sync success, shutdown sync service");
            syncNTPService.shutdown();
            // Written outside the Util.class monitor; the field is volatile, so the next caller's
            // check sees it.
            duringSyncTime = false;
        }
    }

    /**
     * Any time at or below this fixed epoch-millisecond value counts as unset, including the 0
     * left by a failed request.
     */
    private static boolean isTimeAvailable(long time) {
        return time > 1658299129245L;   // 2022.07.20
    }

    /**
     * Guarded by lock inside updateTime; false only until the first successful set.
     */
    private static boolean syncTimeSucceed = false;
    private static volatile boolean duringSyncTime = false;

    /**
     * The field must be an int. 0 is the standard product; every other value is not.
     */
    public static boolean isStdProduct(Context context) {
        int pt = getAppBuildConfigValue(context, "BUILD_PRODUCT_TYPE", 0/*标品*/);
        return pt == 0;
    }

    /**
     * True for product type 1, or whenever the ro.jd.product.model property is non-empty, whatever
     * the build type.
     */
    public static boolean isJDProduct(Context context) {
        int pt = getAppBuildConfigValue(context, "BUILD_PRODUCT_TYPE", 0/*标品*/);
        return pt == 1 || !TextUtils.isEmpty(SystemProperties.get("ro.jd.product.model"));
    }

    /**
     * Returns false unless both permissions are granted. It then reports whether the active
     * network is available. No active network, or any exception such as a missing service, gives
     * false.
     */
    public static boolean isNetworkConnected(Context context) {

        int internet = context.checkCallingOrSelfPermission(Manifest.permission.INTERNET);
        int acces_network_state =
                context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
        if (internet != PackageManager.PERMISSION_GRANTED || acces_network_state != PackageManager.PERMISSION_GRANTED) {
            isNetworkConnected = false;
            return false;
        }

        try {
            ConnectivityManager connectivity =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                isNetworkConnected = info.isAvailable();
                return info.isAvailable();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        isNetworkConnected = false;
        return false;
    }

    public static final String KEY_DCS_LOG_SWITCH_TEMP = "ourex.log.dcs";
    public static final String KEY_DCS_LOG_SWITCH = "persist.ourex.log.dcs";
    public static final String KEY_FULL_LOG_SWITCH_TEMP = "ourex.log.full";
    public static final String KEY_FULL_LOG_SWITCH = "persist.ourex.log.full";

    /**
     * Either the persistent switch or the temporary one enables it; non-persist properties are
     * lost on reboot.
     */
    public static boolean dcsLogEnabled() {
        return SystemProperties.getBoolean(KEY_DCS_LOG_SWITCH, false) ||
                SystemProperties.getBoolean(KEY_DCS_LOG_SWITCH_TEMP, false);
    }

    public static boolean fullLogEnabled() {
        return SystemProperties.getBoolean(KEY_FULL_LOG_SWITCH_TEMP, false) ||
                SystemProperties.getBoolean(KEY_FULL_LOG_SWITCH, false);
    }

    public static final String KEY_LOG_TAG_DCSAUDIO = "log.tag.dcsaudio";
    public static final String KEY_LOG_TAG_DCSLOG = "log.tag.dcslog";
    public static final String KEY_LOG_TAG_DUER = "log.tag.Duer";
    public static final String KEY_LOG_TAG_BDSPEECH = "log.tag.BDSPEECH";

    /**
     * True only when the tag property is "V", ignoring case.
     */
    public static boolean getDcsAudioEnabled() {
        return "V".equalsIgnoreCase(SystemProperties.get(KEY_LOG_TAG_DCSAUDIO));
    }

    public static boolean getDcsLogEnabled() {
        return "V".equalsIgnoreCase(SystemProperties.get(KEY_LOG_TAG_DCSLOG));
    }

    /**
     * Sets the dcslog tag to "V" and the Duer tag to "VERBOSE", or both to "E" when disabled.
     */
    public static void setDcsLogEnabled(boolean enabled) {
        SystemProperties.set(KEY_LOG_TAG_DCSLOG, enabled ? "V" : "E");
        SystemProperties.set(KEY_LOG_TAG_DUER, enabled ? "VERBOSE" : "E");
    }

    public static void setDcsAudioEnabled(boolean enabled) {
        SystemProperties.set(KEY_LOG_TAG_DCSAUDIO, enabled ? "V" : "E");
    }

    public static void setBDSpeechLogEnabled(boolean enabled) {
        SystemProperties.set(KEY_LOG_TAG_BDSPEECH, enabled ? "V" : "E");
    }

    public static final String KEY_FACTORY_MICTEST = "factory.test.mictest";

    /**
     * Resets the marker so setFactoryMicTestValue can raise it again.
     */
    public static void initFactoryMicTest() {
        SystemProperties.set(KEY_FACTORY_MICTEST, "0");
    }

    /**
     * Raises the marker from "0" (or unset) to "1"; any other value is left alone.
     */
    public static void setFactoryMicTestValue() {
        String prop = SystemProperties.get(Util.KEY_FACTORY_MICTEST, "0");
        if ("0".equals(prop)) {
            SystemProperties.set(Util.KEY_FACTORY_MICTEST, "1");
        }
    }

    private static final String KEY_MULTIAUDIO_MIC_ID = "persist.sys.multiaudio.mic_id";
    public static final String KEY_PERSIST_SYS_MULTIAUDIO_ENABLE = "persist.sys.multiaudio.enable";
    public static final String KEY_PERSIST_SYS_BUILTIN_MICROPHONE = "persist.sys.multiaudio.builtin_mic";
    public static final String KEY_PERSIST_SYS_BUILTIN_MICROPHONE_SHORTLY = "persist.sys.multiaudio.builtin";
    public static final String KEY_PERSIST_SYS_FACSINGLE_KEY = "persist.sys.facSingleKey";

    public static void registerFactoryResetReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        // 恢复出厂广播
        intentFilter.addAction("com.obbetia.broadcast.recovery.start");
        // Dynamically registered; only senders holding the named permission are delivered. The
        // flag is persisted so the next clearDataIfNeed or clearDataIfNeeded call can act on it.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                String action = intent.getAction();
                if ("com.obbetia.broadcast.recovery.start".equalsIgnoreCase(action)) {
                    SharedPreferences preferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putBoolean("factoryReset", true);
                    edit.apply();
                }
            }
        }, intentFilter, "com.obbetia.angel.voice.permission.BROADCAST", null);
    }

    /**
     * Resets force_log on every call. When the reset flag is set, it clears the preferences (the
     * flag and stored device id included, so this runs once per broadcast) and also blanks the iot
     * properties.
     */
    public static boolean clearDataIfNeed(Context context) {
        SystemProperties.set("persist.ourex.force_log", "0");

        SharedPreferences preferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        boolean factoryReset = preferences.getBoolean("factoryReset", false);
        if (factoryReset) {
            clearAppData(context);
        }
        return factoryReset;
    }

    /**
     * Like clearDataIfNeed, but leaves force_log and the iot properties untouched; it resets only
     * the two persistent log switches.
     */
    public static boolean clearDataIfNeeded(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("", Context.MODE_PRIVATE);
        boolean factoryReset = preferences.getBoolean("factoryReset", false);
        if (factoryReset) {
            clearSharedPreferences(context);
            clearSystemPropertiesNew();
        }
        return factoryReset;
    }

    /**
     * Returns false on any exception, for example when the app may not write system settings.
     */
    public static boolean tryPutSystemSettingValue(Context context, String key, String value) {
        try {
            return Settings.System.putString(context.getContentResolver(), key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static void clearAppData(Context context) {
        clearSharedPreferences(context);
        clearSystemProperties();
    }

    private static void clearSystemPropertiesNew() {
        SystemProperties.set(KEY_FULL_LOG_SWITCH, "0");
        SystemProperties.set(KEY_DCS_LOG_SWITCH, "0");
    }

    private static void clearSharedPreferences(Context context) {
        // The empty-named file holds the device id keys and the reset flag.
        String[] prefsGroup = new String[]{ "", "config", "SkyIotService" };
        for (String name : prefsGroup) {
            SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = preferences.edit();
            edit.clear();
            edit.apply();
        }
    }

    /**
     * Turns off both persistent log switches and blanks the iot id and verify properties.
     */
    private static void clearSystemProperties() {
        SystemProperties.set(KEY_FULL_LOG_SWITCH, "0");
        SystemProperties.set(KEY_DCS_LOG_SWITCH, "0");
        SystemProperties.set("persist.iot.did", "");
        SystemProperties.set("persist.sys.iot.did", "");
        SystemProperties.set("persist.sys.iot.verify", "0");
    }

    /**
     * -1 means "not yet resolved".
     */
    private static int wakeupSource = -1;

    /**
     * A numeric BuildConfig string takes precedence and is cached. A missing or non-numeric field
     * falls back to the property, defaulting to 1111. A resolved value of -1 is indistinguishable
     * from unresolved, so it is looked up again next call.
     */
    public static int getWakeupSource(Context context) {
        if (wakeupSource != -1) {
            return wakeupSource;
        }
        String value = getAppBuildConfigValue(context, "OUREX_WAKEUP_SOURCE", null);
        if (value != null) {
            try {
                wakeupSource = Integer.parseInt(value);
                return wakeupSource;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        wakeupSource = SystemProperties.getInt("persist.sys.wakeup-source", 1111);
        return wakeupSource;
    }

    /**
     * Reads the property on every call, ignoring the BuildConfig field and the cache.
     */
    public static int getWakeupSource() {
        return SystemProperties.getInt("persist.sys.wakeup-source", 1111);
    }

    private static String screenshotPath = null;

    /**
     * Lazily loads the path from preferences once, falling back to a fixed default; later calls
     * return the cached string.
     */
    public static String getScreenshotPath(Context context) {
        if (screenshotPath == null) {
            screenshotPath = (String) SPUtils.get(context, KEY_CONFIG_SCREENSHOT_PATH, "/skyshm/screenPic3.jpg");
        }
        return screenshotPath;
    }

    /**
     * An empty or null path is ignored; otherwise the cache and the preference are updated
     * together.
     */
    public static void setScreenshotPath(Context context, String path) {
        if (!TextUtils.isEmpty(path)) {
            screenshotPath = path;
            SPUtils.put(context, KEY_CONFIG_SCREENSHOT_PATH, path);
        }
    }

    /**
     * Seventeen digits: year, month, day, hour, minute, second and milliseconds, in the device's
     * default time zone.
     */
    public static String getFormatDate() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA)
                .format(System.currentTimeMillis());
    }

    /**
     * Returns defaultValue for null, empty or unparsable text; for example "12a" gives
     * defaultValue.
     */
    public static int getIntByString(String value, int defaultValue) {
        int current = defaultValue;
        if (!TextUtils.isEmpty(value)) {
            try {
                current = Integer.parseInt(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return current;
    }

    public static float getFloatByString(String value, float defaultValue) {
        float current = defaultValue;
        if (!TextUtils.isEmpty(value)) {
            try {
                current = Float.parseFloat(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return current;
    }


    /**
     * Each short becomes two bytes in native byte order; on a little-endian device 0x0102 becomes
     * 0x02, 0x01. Null input gives null.
     */
    public static byte[] shortToBytes(short[] input) {
        if (input == null) {
            return null;
        }

        byte[] bs = new byte[input.length * 2];
        ByteBuffer.wrap(bs).order(ByteOrder.nativeOrder()).asShortBuffer().put(input);
        return bs;
    }

}
