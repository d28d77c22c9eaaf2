/*
 * Static helpers for a voice app on TV-class devices. A device id is built from the network MAC
 * addresses and kept in shared preferences. Wake-up and microphone support is decided from system
 * properties, BuildConfig fields read by reflection, stored overrides and a property-driven set of
 * excluded models. Log levels are switched through system properties. A factory-reset broadcast
 * sets a preferences flag, which a clearDataIfNeed/clearDataIfNeeded call on a later start reads
 * to wipe stored data. Hashing, HTTP, parsing and WebView-provider helpers complete the class.
 */
package com.obbetia.voice.tts.utils;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

public class Util {
    public static final String TAG = "Util";
    private static final String DEVICE_ID = "__Device_Identity__";
    private static final String ORIGIN_DEVICE_ID = "__Device_Identity_ORIGIN__";
    private static final String PREFIX_R = "r-";

    /**
     * Cached id for the whole process; getDeviceId fills it once and returns it from then on, even
     * after clearSharedPreferences wipes the stored copy.
     */
    private static volatile String deviceId;

    public static final String KEY_PERSIST_SYS_MULTIAUDIO_ENABLE = "persist.sys.multiaudio.enable";
    public static final String KEY_PERSIST_SYS_FACSINGLE_KEY = "persist.sys.facSingleKey";
    public static final String KEY_PERSIST_SYS_BUILTIN_MICROPHONE = "persist.sys.multiaudio.builtin_mic";
    public static final String KEY_PERSIST_SYS_BUILTIN_MICROPHONE_SHORTLY = "persist.sys.multiaudio.builtin";
    private static final String KEY_MULTIAUDIO_MIC_ID = "persist.sys.multiaudio.mic_id";
    public static final String KEY_LOG_TAG_DCSAUDIO = "log.tag.dcsaudio";
    public static final String KEY_LOG_TAG_DCSLOG = "log.tag.dcslog";
    public static final String KEY_LOG_TAG_BDSPEECH = "log.tag.BDSPEECH";

    public static final String KEY_LOG_TAG_DUER = "log.tag.Duer";

    public static final String KEY_DCS_LOG_SWITCH = "persist.ourex.log.dcs";
    public static final String KEY_DCS_LOG_SWITCH_TEMP = "ourex.log.dcs";
    public static final String KEY_FULL_LOG_SWITCH = "persist.ourex.log.full";
    public static final String KEY_FULL_LOG_SWITCH_TEMP = "ourex.log.full";

    public static final String KEY_CONFIG_FORCE_WAKEUP_ENABLE = "config_force_wakeup_enable";

    public static final String KEY_BAIDU_SPEAKER_CONTROLLER_ENABLE = "baidu_speaker_controller_enable";

    private static String screenshotPath;

    private static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();

    /**
     * Built once when the class loads, so changes to the except properties made later are not seen
     * until the process restarts.
     */
    private static final Set<TvInfo> EXCEPTS = excepts();

    /**
     * Reads the static field named key from the BuildConfig class of APP_BUILD_CONFIG_PACKAGE, or
     * of the context's package when that is null. A missing class or field, or a null value, gives
     * defVal. The cast to T is unchecked, so the field's type must match what the caller expects;
     * a String field compared with "1" works, while an int field would not equal "1".
     */
    public static <T> T getAppBuildConfigValue(Context context, String key, T defVal) {
        try {
            Class<?> clazz = Class.forName((APP_BUILD_CONFIG_PACKAGE == null ? context.getPackageName() : APP_BUILD_CONFIG_PACKAGE) + ".BuildConfig");
            Field field = clazz.getDeclaredField(key);
            field.setAccessible(true);
            Object value = field.get(null);
            return value == null ? defVal : (T) value;
        } catch (Exception e) {
            return defVal;
        }
    }

    /**
     * Set this before any BuildConfig lookup when the BuildConfig class lives in a package other
     * than the application package.
     */
    public static String APP_BUILD_CONFIG_PACKAGE = null;

    /**
     * Synchronized, so that concurrent first calls do not generate and store two different ids.
     */
    public static synchronized String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(deviceId)) {

            Log.i(TAG, "Return deviceId: " + deviceId + " in memory.");
            return deviceId;
        }


        // The same preferences file holds the factory-reset flag and is wiped by
        // clearSharedPreferences, so after a reset the stored ids are gone and a new id is
        // derived.
        SharedPreferences sp = context.getSharedPreferences("", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        String eth0Mac = getEth0MacAddress();
        String wlan0Mac = getWlan0MacAddress();
        Log.i(TAG, "Read eth0 mac: " + eth0Mac + ", wlan0 mac: " + wlan0Mac);

        // Placeholder or invalid addresses become null here, so they neither trigger regeneration
        // nor enter the id.
        eth0Mac = validMACOrNull(eth0Mac);
        wlan0Mac = validMACOrNull(wlan0Mac);
        Log.i(TAG, "Valid eth0 mac: " + eth0Mac + ", wlan0 mac: " + wlan0Mac);

        String oid = sp.getString(ORIGIN_DEVICE_ID, null); // origin device id
        String id = sp.getString(DEVICE_ID, null); // cook device id
        Log.i(TAG, "Read oid: " + oid + ", id: " + id);

        // The id is rebuilt whenever a valid MAC exists, not only when nothing is stored. With a
        // valid MAC the result is the same hash on every start, so the stored value is simply
        // rewritten. Stored values are reused only when both are present and no valid MAC was
        // read.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(oid) || eth0Mac != null || wlan0Mac != null) {
            Log.i(TAG, "Generate oid and id, id: " + id + ", oid: " + oid + ", eth0 mac: " + eth0Mac + ", wlan0 mac: " + wlan0Mac);
            oid = generateOriginDeviceId(eth0Mac, wlan0Mac);
            Log.i(TAG, "Generated oid: " + oid);

            // An empty origin means neither MAC was valid. A random UUID is used and the id gets
            // the "r-" prefix, which marks it as not tied to hardware; it stays stable only while
            // the preferences survive.
            if (TextUtils.isEmpty(oid)) {
                oid = UUID.randomUUID().toString(); // Total random.
                id = PREFIX_R + sha1(oid);
            } else {
                id = sha1(oid);
            }

            Log.i(TAG, "Generated id: " + id + " with oid: " + oid);
            editor.putString(ORIGIN_DEVICE_ID, oid);
            editor.putString(DEVICE_ID, id);

        }

        // Called even when nothing was put, in which case it writes nothing new.
        editor.apply();
        deviceId = id;
        return deviceId;
    }

    /**
     * Concatenates the valid addresses, and adds "|" only when both exist. For eth "a" and wlan
     * "b" the result is "ab|"; for eth "a" alone it is "a"; for two nulls it is "".
     */
    private static String generateOriginDeviceId(String eth, String wlan) {
        StringBuilder builder = new StringBuilder();
        if (eth != null) {
            builder.append(eth);
        }
        if (wlan != null) {
            builder.append(wlan);
        }

        if (eth != null && wlan != null) {
            builder.append("|");
        }
        return builder.toString();
    }

    /**
     * Rejects empty values, addresses beginning "00" or "01", the all-ones broadcast address and
     * two fixed addresses listed here. Comparisons ignore case, but the prefix checks assume the
     * usual two-digit hex form.
     */
    private static String validMACOrNull(String mac) {
        if (TextUtils.isEmpty(mac) || mac.startsWith("00") || mac.startsWith("01") || mac.equalsIgnoreCase("ff:ff:ff:ff:ff:ff")
                || mac.equalsIgnoreCase("1c:a7:70:a8:8b:0f") || mac.equalsIgnoreCase("28:35:45:6a:d6:9e")) {
            return null;
        }
        return mac;
    }

    private static String getEth0MacAddress() {
        return readLine0(new File("/sys/class/net/eth0/address"));
    }

    private static String getWlan0MacAddress() {
        return readLine0(new File("/sys/class/net/wlan0/address"));
    }

    /**
     * Returns the first line of the file, or null when the file is missing, unreadable or empty;
     * errors are only printed.
     */
    private static String readLine0(File file) {
        String line = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            line = reader.readLine();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    public static String sha1(String message) {
        return digest("SHA-1", message);
    }

    public static String sha256(String message) {
        return digest("SHA-256", message);
    }

    public static String md5(String message) {
        return digest("MD5", message);
    }

    /**
     * Returns the digest as lowercase hex, two characters per byte, so SHA-1 gives 40 characters
     * and SHA-256 gives 64. The bytes come from the platform default charset.
     */
    private static String digest(String algorithm, String message) {
        char[] buffer;
        try {
            MessageDigest messageDigest;
            messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(message.getBytes());

            byte[] digest = messageDigest.digest();
            buffer = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Masking before the shift drops the sign extension of a negative byte. For byte
                // 0xA7, & 0xf0 gives 0xA0, and >> 4 gives 10, so 'a' is written; & 0x0f gives 7,
                // so '7' follows.
                buffer[i * 2] = HEX_CHARS[(digest[i] & 0xf0) >> 4];
                buffer[i * 2 + 1] = HEX_CHARS[digest[i] & 0x0f];
            }

            return new String(buffer);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }


        // Reached only when the algorithm is unavailable; the input is then returned unhashed.
        return message;


    }

    /**
     * Tries three keys in order of growing detail: type alone, model and type, then model, type
     * and panel size. It stops at the first one found in EXCEPTS. With type "H6", the entry
     * ("","H6","") from the default list matches at the first step, whatever the model and size.
     */
    public static boolean isExcept() {
        String model = SystemProperties.get("ro.build.skymodel", "");
        String type = SystemProperties.get("ro.build.skytype", "");
        String size = SystemProperties.get("persist.sys.panel_size", "");
        TvInfo info = new TvInfo("", type, "");
        boolean isExcept = false;
        if (EXCEPTS.contains(info)) {
            isExcept = true;
        } else {
            info = new TvInfo(model, type, "");
            if (EXCEPTS.contains(info)) {
                isExcept = true;
            } else {
                info = new TvInfo(model, type, size);
                if (EXCEPTS.contains(info)) {
                    isExcept = true;
                }
            }
        }
        // Logs the last key tried, which is the one that matched, or the full three-part key when
        // none did.
        Log.i(TAG, "TvInfo " + info + (isExcept ? " will except " : " will not except ") + " in " + EXCEPTS);
        return isExcept;
    }


    /**
     * The base property defaults to "H6|H7S|H5M". The ten extra properties, suffixed -0 to -9,
     * default to "" and each adds more entries in the same format; an empty value adds nothing.
     */
    public static Set<TvInfo> excepts() {

        Set<TvInfo> excepts = new HashSet<>();
        parseAndAppend(excepts, SystemProperties.get("persist.sys.multiaudio.except", "H6|H7S|H5M"));
        for (int i = 0; i < 10; i++) {
            String except = SystemProperties.get("persist.sys.multiaudio.except-" + i, "");
            parseAndAppend(excepts, except);
        }

        return excepts;
    }

    /**
     * Entries are separated by "|" and each is "type", "model:type" or "model:type:size". For
     * example "A:B:55|H6" adds ("A","B","55") and ("","H6",""). Entries with more than three parts
     * are skipped.
     */
    private static void parseAndAppend(Set<TvInfo> excepts, String except) {
        String[] items = except.split("\\|");
        for (String item : items) {
            String[] info = item.split(":");
            if (info.length == 0 || info.length > 3) {
                continue;
            }

            // Java's split keeps a single empty element for an empty input and drops trailing
            // empty parts. So "" yields one blank part, which is skipped here, and "A:B:" is read
            // as the two parts "A" and "B".
            if (info.length == 1 && "".equals(info[0])) {
                continue;
            }
            // A single part is the type, with empty model and size; these must match exactly how
            // isExcept builds its lookup keys.
            String model = info.length > 1 ? info[0] : "";
            String type = info.length > 1 ? info[1] : info[0];
            String size = info.length > 2 ? info[2] : "";
            excepts.add(new TvInfo(model, type, size));
        }
    }

    /**
     * False when s1 is null or empty; otherwise a plain substring test.
     */
    public static boolean contains(String s1, String s2) {
        return !TextUtils.isEmpty(s1) && s1.contains(s2);
    }

    /**
     * Both the in-memory switch and the device capabilities must allow wake-up.
     */
    public static boolean isWakeupModeAvailable(Context context) {
        return wakeupModeEnabled && isWakeupModeSettable(context);
    }

    public static boolean isWakeupModeEnabled() {
        return wakeupModeEnabled;
    }

    public static void setWakeupModeEnabled(boolean enabled) {
        wakeupModeEnabled = enabled;
    }

    /**
     * The stored override: -1 means no override (the default), 1 forces wake-up on, and any other
     * value forces it off.
     */
    public static int getForceWakeupEnableStatus(Context context) {
        return (int) SPUtils.get(context, KEY_CONFIG_FORCE_WAKEUP_ENABLE, Integer.valueOf(-1));
    }

    /**
     * The override is stored as a string; a missing, empty or unparsable value gives -1, meaning
     * no override.
     */
    public static int getForceBaiduSpeakerControllerStatus(Context context) {
        String status = (String) SPUtils.get(context, KEY_BAIDU_SPEAKER_CONTROLLER_ENABLE, "");
        if (!TextUtils.isEmpty(status)) {
            try {
                return Integer.parseInt(status);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    public static boolean getBaiduSpeakerControllerEnable(Context context) {
        return baiduSpeakerControllerEnable;
    }

    /**
     * Must be called to refresh the cached flag returned by getBaiduSpeakerControllerEnable.
     * Without an override (-1), the flag is on when there is no built-in microphone or wake-up is
     * unsupported. With an override, any positive value turns it on, and 0 or a negative value
     * other than -1 turns it off.
     */
    public static void updateBaiduSpeakerControllerEnable(Context context) {
        int status = Util.getForceBaiduSpeakerControllerStatus(context);
        baiduSpeakerControllerEnable = status == -1 ? (!Util.hasBuiltinMicrophone(context) || !Util.isWakeUpSupport(context)) : status > 0;
    }

    /**
     * Requires a non-lite build, multi-audio support, a built-in microphone or a pooled USB
     * microphone, and then either the single-key property or the wake-up override. When the
     * override is -1, the device must not be in EXCEPTS.
     */
    public static boolean isWakeupModeSettable(Context context) {
        return !isLiteSDK(context) && isMultiAudioSupport(context) && (hasBuiltinMicrophone(context) || hasUsbMicrophone(context, USB_MIC_ID_POOL)) && (isSingleKeyEnable() || (getForceWakeupEnableStatus(context) == -1 ? !isExcept() : getForceWakeupEnableStatus(context) == 1));
    }

    /**
     * A BUILD_SIZE_TYPE of 1 marks the lite build; a missing field counts as 0.
     */
    public static boolean isLiteSDK(Context context) {
        return Util.getAppBuildConfigValue(context, "BUILD_SIZE_TYPE", 0) == 1;
    }

    /**
     * Same checks as isWakeupModeSettable, without the microphone and single-key conditions.
     */
    public static boolean isWakeUpSupport(Context context) {
        return !isLiteSDK(context) && isMultiAudioSupport(context)
                && (getForceWakeupEnableStatus(context) == -1 ? !isExcept() : getForceWakeupEnableStatus(context) == 1);
    }

    /**
     * The BuildConfig field has to be the String "1"; any other value, or a missing field, leaves
     * it to the system property.
     */
    public static boolean isMultiAudioSupport(Context context) {
        return SystemProperties.getBoolean(KEY_PERSIST_SYS_MULTIAUDIO_ENABLE, false) || "1".equals(Util.getAppBuildConfigValue(context, "OUREX_MULTIAUDIO_ENABLE", null));
    }

    public static boolean isSingleKeyEnable() {
        return SystemProperties.getBoolean(KEY_PERSIST_SYS_FACSINGLE_KEY, false);
    }


    public static boolean hasBuiltinMicrophone(Context context) {
        return SystemProperties.getBoolean(KEY_PERSIST_SYS_BUILTIN_MICROPHONE, false) ||
                SystemProperties.getBoolean(KEY_PERSIST_SYS_BUILTIN_MICROPHONE_SHORTLY, false) || "1".equals(Util.getAppBuildConfigValue(context, "OUREX_MULTIAUDIO_BUILTIN", null));
    }

    public static boolean hasUsbMicrophone(Context context) {
        return hasUsbMicrophone(context, new int[0]);
    }

    /**
     * Sorts the caller's array in place so that binarySearch can be used; the empty array passed
     * by the one-argument overload accepts any USB audio input device.
     */
    public static boolean hasUsbMicrophone(Context context, int[] included) {
        Arrays.sort(included);
        for (UsbDevice dev : listUsbDevices(context)) {
            if (isTargetUsbMicrophone(dev, included)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A built-in microphone takes priority: the result is just the mic_id property, 0 by default,
     * and USB devices are not scanned. Otherwise the ids of pooled USB devices that have an audio
     * input endpoint are returned, which may be an empty list.
     */
    public static List<Integer> getCurrMicrophoneList(Context context) {
        List<Integer> list = new ArrayList<>();
        if (hasBuiltinMicrophone(context)) {
            return Collections.singletonList(SystemProperties.getInt(KEY_MULTIAUDIO_MIC_ID, 0));
        }

        for (UsbDevice dev : listUsbDevices(context)) {
            // Packs the vendor id into the high 16 bits and the product id into the low 16 bits.
            // Vendor 0x1234 with product 0x5678 gives 0x12345678, or 305419896. Vendor ids of
            // 0x8000 or more give negative values, which still sort and search consistently.
            int id = dev.getVendorId() << 16 | (dev.getProductId() & 0xffff);
            if ((Util.USB_MIC_ID_POOL.length == 0 || Arrays.binarySearch(Util.USB_MIC_ID_POOL, id) > -1) && isMicrophone(dev)) {
                list.add(id);
            }
        }
        return list;
    }

    public static boolean isTargetUsbMicrophone(UsbDevice dev) {
        return isTargetUsbMicrophone(dev, Util.USB_MIC_ID_POOL);
    }

    /** ids must be sorted; an empty array accepts any USB audio input device. */
    private static boolean isTargetUsbMicrophone(UsbDevice dev, int[] ids) {
        int id = dev.getVendorId() << 16 | (dev.getProductId() & 0xffff);
        return (ids.length == 0 || Arrays.binarySearch(ids, id) > -1) && isMicrophone(dev);
    }

    /**
     * Returns an empty collection when there is no USB service, so callers can always iterate.
     */
    public static Collection<UsbDevice> listUsbDevices(Context context) {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        return manager == null ? Collections.emptySet() : manager.getDeviceList().values();
    }

    /**
     * A device counts as a microphone when any of its audio-class interfaces has at least one IN
     * (device-to-host) endpoint.
     */
    public static boolean isMicrophone(UsbDevice dev) {
        if(dev == null) {
            return false;
        }
        for (int i = 0; i < dev.getInterfaceCount(); i++) {
            UsbInterface intf = dev.getInterface(i);
            if (intf.getInterfaceClass() != UsbConstants.USB_CLASS_AUDIO) {
                continue;
            }
            for (int j = 0; j < intf.getEndpointCount(); j++) {
                if (intf.getEndpoint(j).getDirection() == UsbConstants.USB_DIR_IN) {
                    return true;
                }
            }

        }
        return false;
    }

    // USB microphone ids: vendor id in the high 16 bits, product id in the low 16 bits
    static int[] USB_MIC_ID_POOL = new int[]{548470801,
            548470803,
            180893056,
            640292032,
            91362452,
    };

    // Lookups use binary search, so the pool has to be sorted
    static {
        Arrays.sort(USB_MIC_ID_POOL);
    }

    public static void closeQuietly(Closeable in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses reflection to place a provider instance into WebViewFactory's static sProviderInstance
     * field. It does nothing when a provider already exists, and does nothing below API 22. On API
     * 23 and up the provider class comes from getProviderClass, and on API 22 from
     * getFactoryClass. Each failure is caught and logged, never thrown.
     */
    public static void hookWebView() {
        int sdkInt = Build.VERSION.SDK_INT;
        try {
            Class<?> factoryClass = Class.forName("android.webkit.WebViewFactory");
            Field sProviderInstanceField = factoryClass.getDeclaredField("sProviderInstance");
            sProviderInstanceField.setAccessible(true);
            Object sProviderInstance = sProviderInstanceField.get(null);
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
            Class<?> providerClass = (Class<?>) getProviderClassMethod.invoke(factoryClass);
            Class<?> delegateClass = Class.forName("android.webkit.WebViewDelegate");
            Constructor<?> delegateConstructor = delegateClass.getDeclaredConstructor();
            delegateConstructor.setAccessible(true);
            Object delegate = delegateConstructor.newInstance();

            Object provider = null;
            // Prefers a public constructor taking a WebViewDelegate; if that throws, it falls back
            // to a static create(WebViewDelegate) method on the same class.
            try {
                Constructor<?> providerConstructor = providerClass.getConstructor(delegateClass);
                if (providerConstructor != null) {
                    providerConstructor.setAccessible(true);
                    provider = providerConstructor.newInstance(delegate);
                }
            } catch (Throwable t) {
                Method initMethod = providerClass.getMethod("create", delegateClass);
                provider = initMethod.invoke(null, delegate);
            }

            if (provider == null) {
                throw new Exception("Create sProviderInstance fail");
            }
            Log.i("HookWebView", "sProviderInstance:" + provider);
            // Only a non-null provider reaches this point; a null one throws and is logged by the
            // outer catch.
            sProviderInstanceField.set(null, provider);
            Log.i("HookWebView", "Hook done!");

        } catch (Throwable t) {
            Log.e("HookWebView", "" + t.getMessage());
        }
    }

    /**
     * A BUILD_PRODUCT_TYPE of 0, or a missing field, means the standard product.
     */
    public static boolean isStdProduct(Context context) {
        return Util.getAppBuildConfigValue(context, "BUILD_PRODUCT_TYPE", 0) == 0;
    }

    /**
     * True for BUILD_PRODUCT_TYPE 1, or when the product model property is set to anything
     * non-empty.
     */
    public static boolean isJDProduct(Context context) {
        return Util.getAppBuildConfigValue(context, "BUILD_PRODUCT_TYPE", 0) == 1
                // 也按京东产品型号属性判断
                || !TextUtils.isEmpty(SystemProperties.get("ro.jd.product.model"));
    }

    /**
     * Without both INTERNET and ACCESS_NETWORK_STATE permissions the result is false. Otherwise it
     * reports whether the active network is available, and false when there is no active network
     * or the lookup throws.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context.checkCallingOrSelfPermission("android.permission.INTERNET") == PackageManager.PERMISSION_GRANTED && context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    return networkInfo.isAvailable();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return false;

    }

    /**
     * Package-visible and true by default; set through setWakeupModeEnabled and read by
     * isWakeupModeAvailable.
     */
    static boolean wakeupModeEnabled = true;

    /**
     * Holds the last result of updateBaiduSpeakerControllerEnable; it stays true until that method
     * runs.
     */
    private static boolean baiduSpeakerControllerEnable = true;

    /**
     * Each switch has a persistent and a temporary property; either one set to true enables it.
     */
    public static boolean dcsLogEnabled() {
        return SystemProperties.getBoolean(KEY_DCS_LOG_SWITCH, false) ||
                SystemProperties.getBoolean(KEY_DCS_LOG_SWITCH_TEMP, false);
    }

    public static boolean fullLogEnabled() {
        return SystemProperties.getBoolean(KEY_FULL_LOG_SWITCH_TEMP, false) ||
                SystemProperties.getBoolean(KEY_FULL_LOG_SWITCH, false);
    }

    /**
     * Only a "V" tag level, in any case, counts as enabled.
     */
    public static boolean getDcsAudioEnabled() {
        return "V".equalsIgnoreCase(SystemProperties.get(KEY_LOG_TAG_DCSAUDIO));
    }

    public static boolean getDcsLogEnabled() {
        return "V".equalsIgnoreCase(SystemProperties.get(KEY_LOG_TAG_DCSLOG));
    }

    /**
     * Writes two tag properties together, so disabling sets both back to "E".
     */
    public static void setDcsLogEnabled(boolean dcsEnabled) {
        SystemProperties.set(KEY_LOG_TAG_DCSLOG, dcsEnabled ? "V" : "E");
        SystemProperties.set(KEY_LOG_TAG_DUER, dcsEnabled ? "VERBOSE" : "E");
    }

    public static void setDcsAudioEnabled(boolean isVerbose) {
        SystemProperties.set(KEY_LOG_TAG_DCSAUDIO, isVerbose ? "V" : "E");
    }

    public static void setBDSpeechLogEnabled(boolean enabled) {
        SystemProperties.set(KEY_LOG_TAG_BDSPEECH, enabled ? "V" : "E");
    }

    /**
     * Because the registration names a permission, only senders holding it can deliver this
     * broadcast. On receipt it just sets the factoryReset flag; the actual wipe happens when
     * clearDataIfNeed or clearDataIfNeeded runs later.
     */
    public static void registerFactoryResetReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obbetia.broadcast.recovery.start");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.obbetia.broadcast.recovery.start".equalsIgnoreCase(intent.getAction())) {
                    SharedPreferences sp = context.getSharedPreferences("", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putBoolean("factoryReset", true);
                    editor.apply();
                }
            }
        }, filter, "com.obbetia.angel.voice.permission.BROADCAST", null);
    }

    /**
     * Sets the force_log property to "0" on every call, reset or not. A set flag leads to clearing
     * the preferences and the log and device properties.
     */
    public static boolean clearDataIfNeed(Context context) {
        SystemProperties.set("persist.ourex.force_log", "0");
        SharedPreferences sp = context.getSharedPreferences("", Context.MODE_PRIVATE);
        boolean reset = sp.getBoolean("factoryReset", false);
        if (reset) {
            clearAppData(context);
        }
        return reset;
    }

    /**
     * Like clearDataIfNeed, but only the two log switches are reset, and force_log is left alone.
     */
    public static boolean clearDataIfNeeded(Context context) {
        SharedPreferences sp = context.getSharedPreferences("", Context.MODE_PRIVATE);
        boolean reset = sp.getBoolean("factoryReset", false);
        if (reset) {
            clearSharedPreferences(context);
            clearSystemPropertiesNew();
        }
        return reset;
    }

    /**
     * Returns false instead of throwing when the write is refused, for example without permission
     * to change system settings.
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

    /**
     * The first name is the same file that holds the factoryReset flag and the device ids, so
     * clearing it also drops the flag and the wipe runs once per reset.
     */
    private static void clearSharedPreferences(Context context) {
        final String[] sps = new String[]{"", "config", "SkyIotService"};
        for (String sp : sps) {
            SharedPreferences prefs = context.getSharedPreferences(sp, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.apply();
        }
    }


    /**
     * A value key for the EXCEPTS set; equals and hashCode use all three fields. The KITKAT target
     * matches java.util.Objects, which needs API 19.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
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
            return Objects.equals(model, tvInfo.model) &&
                    Objects.equals(type, tvInfo.type) && Objects.equals(size, tvInfo.size);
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
     * Resets the log switches and blanks the device-id and verify properties.
     */
    private static void clearSystemProperties() {
        SystemProperties.set(KEY_FULL_LOG_SWITCH, "0");
        SystemProperties.set(KEY_DCS_LOG_SWITCH, "0");
        SystemProperties.set("persist.iot.did", "");
        SystemProperties.set("persist.sys.iot.did", "");
        SystemProperties.set("persist.sys.iot.verify", "0");
    }

    /**
     * A BuildConfig string takes priority when it parses as an int; otherwise the property is
     * used, with 1111 as the default.
     */
    public static int getWakeupSource(Context context) {
        String source = Util.getAppBuildConfigValue(context, "OUREX_WAKEUP_SOURCE", null);
        if (source != null) {
            try {
                return Integer.parseInt(source);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return SystemProperties.getInt("persist.sys.wakeup-source", 1111);
    }

    /**
     * Loaded lazily from preferences on first use, then served from memory without further reads.
     */
    public static String getScreenshotPath(Context context) {
        if (screenshotPath == null) {
            screenshotPath = (String) SPUtils.get(context, KEY_CONFIG_SCREENSHOT_PATH, "/skyshm/screenPic3.jpg");
        }
        return screenshotPath;
    }

    public static final String KEY_CONFIG_SCREENSHOT_PATH = "config_screenshot_path";

    /**
     * Empty or null paths are ignored; a valid path updates both the cache and the stored value.
     */
    public static void setScreenshotPath(Context context, String path) {
        if (!TextUtils.isEmpty(path)) {
            screenshotPath = path;
            SPUtils.put(context, KEY_CONFIG_SCREENSHOT_PATH, path);
        }
    }

    /**
     * A 17-digit local timestamp down to milliseconds, usable for sortable file names.
     */
    public static String getFormatDate() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(System.currentTimeMillis());
    }

    /**
     * Returns defaultVal for null, empty or non-integer input, such as "12a".
     */
    public static int getIntByString(String data, int defaultVal) {
        if (TextUtils.isEmpty(data)) {
            return defaultVal;
        } else {
            try {
                return Integer.parseInt(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return defaultVal;
    }


    /**
     * Uses a 3-second connect timeout. Returns the body stream for status 200 and the error stream
     * otherwise, which may be null. Returns null on a bad URL or I/O failure. The caller has to
     * close the stream.
     */
    public static InputStream getInputStream(String urlPath) {
        InputStream is = null;
        try {
            URL url = new URL(urlPath); // 创建URL对象
            // 利用HttpURLConnection对象打开链接
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(3000);
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            // 获取服务器返回的响应码
            int code = conn.getResponseCode();
            System.out.println("responseCode is:" + code);
            if (code == 200) {
                is = conn.getInputStream();
            } else {
                is = conn.getErrorStream();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return is;
    }

    /**
     * The voice is read from a system property, with "wy" as the default.
     */
    public static String getTtsSpeaker() {
        return SystemProperties.get("third.voice.timbre", "wy");
    }

    /**
     * True only when the epoch-millisecond time is past the fixed threshold.
     */
    private static boolean isTimeAvailable(long now) {
        return now > 1514736000000L; /* 2018.01.01 */
    }
}
