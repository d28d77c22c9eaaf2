/*
 * Static helpers that a TV voice assistant calls to read device identity and capability (system
 * properties, SAL platform modules, the package manager, display metrics), to open system pages
 * and apps by spoken name, to inject remote-control keys, and to change volume, mute, brightness
 * and input source. Many methods catch every exception and return a fixed fallback such as "", 0,
 * false, 1 or a spoken phrase, so callers get a value and not an exception. Methods that answer a
 * voice request return the text to speak, and several pick one template at random. Shell commands
 * and much of the key injection run off the caller's thread. The MAC, rotation and mute-state
 * helpers share values cached in SkyLafiteCacheUtils and SkySpUtils.
 */
package com.obbetia.angel.voice.utils;

import android.app.ActivityManager;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import com.selsarix.os.softsettings.sdk.SettingsApi;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.obbetia.ai.ourex.common.utils.SystemProperties;
import com.obbetia.ai.ourex.nlu.message.responese.Directive;
import com.obbetia.ai.ourex.nlu.message.responese.applauncher.LaunchApp;
import com.obbetia.ai.ourex.nlu.message.responese.speak.AdjustVolume;
import com.obbetia.ai.ourex.nlu.message.responese.speak.SetVolume;
import com.obbetia.ai.ourex.nlu.message.responese.web.WebResource;
import com.obbetia.angel.voice.ApiUtil;
import com.obbetia.angel.voice.AppBlackList;
import com.obbetia.angel.voice.BlackListProvider;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.alarmclock.ThreadManager;
import com.obbetia.angel.voice.bean.CustomControl;
import com.obbetia.angel.voice.chatgpt.ui.activity.ChatGptActivity;
import com.obbetia.angel.voice.constant.Constant;
import com.obbetia.angel.voice.database.datareport.VoiceDataReport;
import com.obbetia.angel.voice.database.datareport.VoiceParEvent;
import com.obbetia.angel.voice.database.sphelp.SkyLafiteCacheUtils;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.home.dialog.CommonToastUtil;
import com.obbetia.angel.voice.oneid.VoiceIdGet;
import com.obbetia.angel.voice.service.VoiceService;
import com.obbetia.angel.voice.url.ChangeUrlIntercept;
import com.obbetia.angel.voice.url.VoiceUrls;
import com.obbetia.angel.voice.utils.network.NetWorkUtil;
import com.obbetia.angel.voice.view.faceRecognition.StarsFaceCallback;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.elraro.media.action.SkyAction;
import com.elraro.system.api.TCSystemService;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import veldatia.sal.SAL;
import veldatia.sal.audio.IAudio;
import veldatia.sal.hardware.IScreen;
import veldatia.sal.platform.IDeviceInfo;
import veldatia.sal.platform.ISystemInfo;
import veldatia.sal.setting.ISetting;
import veldatia.sal.system.IScreenshotListener;
import veldatia.sal.system.ISystem;
import veldatia.sal.tv.CCSourceInfo;
import veldatia.sal.tv.ITv;

/**
 * Only static members; each method that reaches a system service, SAL module or property takes the
 * Context from its caller.
 */
public class SysUtils {
    /**
     * getAppVersionCode returns this when no installed package matches or the package scan throws.
     */
    public static final int INVALID_APP_VERSION_CODE = -1;
    private static final String TAG = "SysUtils";
    /**
     * The three codes that getVoiceMode returns and getSupprotAd compares: far-field microphone,
     * near-field through a BLE-only remote, and no voice input.
     */
    public static final String VOICE_MODE_FAR = "1", VOICE_MODE_NEAR_FIELD = "2", VOICE_MODE_NOT_SUPPORT = "3";
    /**
     * Picks an AudioTrack stream type from AudioManager's stream constants: 3 (music) by default
     * and 1 (system) on the two listed build products. It gives 5 (notification) whenever the TTS
     * mute property reads "1". That check runs last, so it overrides the product choice: product
     * nt72671_a32 with the mute property at "1" gives 5.
     */
    public static int getAudioTrackStreamType(Context context){
        int light = 3;
        String roBuildProduct = SystemPropertiesProxy.get(context, "ro.build.product", "");
        if ((!TextUtils.isEmpty(roBuildProduct) && roBuildProduct.equalsIgnoreCase("nt72673_a32")) ||
                ((!TextUtils.isEmpty(roBuildProduct) && roBuildProduct.equalsIgnoreCase("nt72671_a32")))) {
            light = 1;
        }
        Log.d(TAG, "getAudioTrackStreamType: "+light);
        String ttsmute = getTtsMute(context);
        Log.d(TAG, "ttsmute: "+ttsmute);
        if("1".equalsIgnoreCase(ttsmute)){
            light = 5;
        }
        return light;
    }

    /**
     * Returns "" when the property is unset; getAudioTrackStreamType and forceTtsMuteReset treat
     * only "1" as set.
     */
    public static String getTtsMute(Context context){
        return SystemPropertiesProxy.get(context,"third.skytts.muteother","");
    }

    /**
     * Returns the raw property text, "0" when unset; callers compare strings, so nothing is parsed
     * here.
     */
    public static String getIotBuildin(Context context) {
        String propValue = SystemPropertiesProxy.get(context, "persist.sys.builtin_iot", "0");
        return propValue;
    }

    /**
     * Same pattern as getIotBuildin for its own property, also defaulting to "0".
     */
    public static String getHotelBuildin(Context context) {
        String propValue = SystemPropertiesProxy.get(context, "persist.sys.builtin_vhotel", "0");
        return propValue;
    }

    /**
     * True only for MEDIA_MOUNTED, so a read-only mount (MEDIA_MOUNTED_READ_ONLY) counts as no
     * card.
     */
    public static boolean isHasSDCard() {
        /** 获取sd卡状态*/
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Parses the SAL SCREEN module's panel size text as an int. A missing module, a failed call or
     * text that Integer.parseInt rejects, such as "55 inch", all give 0.
     */
    public static int getScreenSize(Context context){
        int panelSize = 0;
        try {
            IScreen screen = (IScreen) SAL.getModule(context, SAL.SCREEN);
            String strPanelSize = screen.getPanelSize();
            panelSize = Integer.parseInt(strPanelSize);
            return panelSize;
        } catch (Exception e) {
            e.printStackTrace();
            return panelSize;
        }
    }

    /**
     * Detects the platform only by whether a fixed vendor file exists; the file is never read, and
     * an exception from the check also gives false.
     */
    public static boolean isSelsaRix() {
        try {
            String dir = "/vendor/ElraroVersion";
            File f = new File(dir);
            Log.d(TAG, "isSelsaRix: "+f.exists());
            if (f == null || !f.exists()) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the name() of the SAL device type enum. "TV" is used only when the module lookup or
     * the call throws, including a null type.
     */
    public static String deviceType(Context context) {
        String device_type = "TV";
        try
        {
            IDeviceInfo device = (IDeviceInfo) SAL.getModule(context, SAL.DEVICE_INFO);
            return device.getDeviceType().name();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return device_type;
    }
    /**
     * Resolves the panel size without a Context. It tries the persist.sys.panel_size property
     * first, then a slice of the barcode chosen by the skytype, then the barcode's first two
     * characters if they parse as an integer. That last step returns null when the two characters
     * are not numeric. With no barcode, the property's own value comes back unchanged.
     */
    public static String getPanelSize() {
        String panelSize = SystemProperties.get("persist.sys.panel_size");
        if (panelSize != null && !panelSize.equals("")) {
            return panelSize;
        } else {
            String barcode = SystemProperties.get("third.get.barcode");
            String skytype = SystemProperties.get("ro.build.skytype");
            if (barcode != null && skytype != null) {
                String[] barcodeSplit = barcode.split("-");
                if (barcodeSplit == null || barcodeSplit.length <= 0) {
                    return panelSize;
                }
                // barcodeHead is the text before the first '-', or the whole barcode when it has
                // none; all slicing below works on it.
                String barcodeHead = barcodeSplit[0];
                // Skytype prefixes whose barcodes carry the size at the fixed positions 3 and 4.
                String[] kts = new String[]{"14KJ", "14A", "15A", "14K", "14U", "15U"};
                String skyupper = skytype.toUpperCase();
                int panel_size_start;
                int panel_size_count;

                boolean isKtType = false;
                for (String kt : kts) {
                    if (skyupper.startsWith(kt)) {
                        isKtType = true;
                        break;
                    }
                }

                // panel_size_count is used as substring's end index, not a length. For a listed
                // prefix the head "XYZ55A" gives "55". When the barcode starts with the skytype,
                // the two characters after it are taken: skytype "Q80" and head "Q8055" give "55".
                // Otherwise the text before the skytype is taken: head "55Q80" gives "55".
                if (isKtType) {
                    panel_size_start = 3;
                    panel_size_count = 5;
                } else if (barcode.startsWith(skytype)) {
                    panel_size_start = barcodeHead.indexOf(skytype);
                    panel_size_start += skytype.length();
                    panel_size_count = panel_size_start + 2;
                } else {
                    panel_size_start = 0;
                    panel_size_count = barcodeHead.indexOf(skytype);
                }

                // If the skytype doesn't occur in the head, indexOf gives -1 and substring throws.
                // The exception is swallowed, so panelSize keeps its earlier value and the
                // fallback below runs when that value is empty.
                try {
                    panelSize = barcodeHead.substring(panel_size_start, panel_size_count);
                } catch (StringIndexOutOfBoundsException e) {
                }
            }

            // This fallback reads the full barcode, not the head: "65Q8-..." yields "65", while a
            // non-numeric pair such as "Q8" sets the result to null rather than "".
            if (TextUtils.isEmpty(panelSize) && barcode != null && barcode.length() >= 2) {
                panelSize = barcode.substring(0, 2);
                try {
                    Integer.parseInt(panelSize);
                } catch (NumberFormatException e) {
                    panelSize = null;
                }
            }

            return panelSize;
        }
    }

    /**
     * Scans every installed package for the movie platform package and returns its versionCode as
     * text. It returns "" when the package is absent or the scan throws; getAppVersionCode does
     * the same for any package and returns an int.
     */
    public static String getMovieVersionCode(Context context) {
        try {
            PackageManager pckManager = context.getPackageManager();
            String packageName = "com.elraro.movieplatform";
            List<PackageInfo> packageInfoList = pckManager.getInstalledPackages(0);
            if(packageInfoList != null){
                for(int i = 0; i < packageInfoList.size(); ++i){

                    if(packageInfoList.get(i).packageName.equals(packageName)){
                        PackageInfo packageInfo = packageInfoList.get(i);
                        Log.d(TAG, "packageName： " +packageName+ " versionCode: "+packageInfo.versionCode);
                        return String.valueOf(packageInfo.versionCode);
                    }else {
                        continue;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
    /**
     * 检查网络是否连接。
     *
     * @return true or false
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Uses isAvailable on the active network rather than isConnected. No active
                // network, a null context or any exception gives false.
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if(activeNetwork != null) {
                    return activeNetwork.isAvailable();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
    /**
     * When isStart is false, asks ActivityManager to kill this package's background processes and
     * then ends the current process with System.exit(0), so nothing after the call runs. When
     * isStart is true, nothing happens.
     */
    public static void exitApp(Context context, boolean isStart) {
        if(!isStart) {
            try {
                ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                mActivityManager.killBackgroundProcesses(context.getPackageName());
                System.exit(0);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "exitApp: "+e);
            }
        }
    }

    /**
     * Uses the chip name from SAL, then ro.build.skymodel, then Build.MODEL, each only if the one
     * before is empty. A SAL exception skips both fallbacks and returns "", which isSupportAt,
     * isAODDevice and isRotateTV then compare.
     */
    public static String getSkyModel(Context context){
        String model = "";
        try {
            IDeviceInfo deviceInfo = (IDeviceInfo) SAL.getModule(context, SAL.DEVICE_INFO);//platform
            model = deviceInfo.getChip();
            if (TextUtils.isEmpty(model)) {
                model = SystemPropertiesProxy.get(context, "ro.build.skymodel", "");
                if (TextUtils.isEmpty(model)) {
                    model = Build.MODEL;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * True only for exactly 1280 by 720 from the default display's metrics; a portrait 720 by 1280
     * report gives false.
     */
    public static boolean isLowTVDisplays(Context context){
        WindowManager wm = (WindowManager) context .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int highth = outMetrics.heightPixels;
        Log.d(TAG, "isLowTVDisplays: width"+width);
        if(width==1280&&highth==720){
            return true;
        }else {
            return false;
        }
    }

    /**
     *  获取屏幕分辨率
     *  "1920x1080"
     */
    public static String getResolution(Context context){
        return getWidth(context)+"x"+getHeight(context);
    }
    /**
     * getWidth and getHeight each query the default display separately; getResolution joins the
     * two results.
     */
    public static int getWidth(Context context){
        WindowManager wm = (WindowManager) context .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        return width;
    }
    public static int getHeight(Context context){
        WindowManager wm = (WindowManager) context .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int highth = outMetrics.heightPixels;
        return highth;
    }
    /**
     * Same three-step fallback as getSkyModel, using the SAL model, ro.build.skytype and
     * Build.HARDWARE; a SAL exception again returns "".
     */
    public static String getSkyType(Context context){
        String type = "";
        try {
            IDeviceInfo deviceInfo = (IDeviceInfo) SAL.getModule(context, SAL.DEVICE_INFO);
            type = deviceInfo.getModel();
            if (TextUtils.isEmpty(type)) {
                type = SystemPropertiesProxy.get(context, "ro.build.skytype", "");
                if (TextUtils.isEmpty(type)) {
                    type = Build.HARDWARE;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }
    /**
     * Reads only the first line of /proc/meminfo, such as "MemTotal:  2048000 kB". Splitting on
     * whitespace gives ["MemTotal:", "2048000", "kB"], so index 1 is the total in kB. Any read or
     * parse failure returns 0.
     */
    public static long getTotalMemory() {
        try {

            String path = "/proc/meminfo";
            String firstLine = null;
            long totalRAM = 0;
            FileReader fileReader = new FileReader(path);
            BufferedReader br = new BufferedReader(fileReader,8192);
            firstLine = br.readLine();
            final String[] arrayOfString = firstLine.split("\\s+");
            final int size = arrayOfString.length;
            // The loop only logs each token, using the whole first line as the log tag.
            for (int j = 0; j < size; j++) {
                Log.i(firstLine, arrayOfString[j] + "\t");
            }
            totalRAM = Integer.valueOf(arrayOfString[1]).intValue();
            br.close();
            return totalRAM;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    private static boolean test;

    /**
     * Returns a lowercase MAC without separators. It tries the third.get.mac property first, then
     * eth0's sysfs address, then the first eth or wlan interface. A non-empty result is stored in
     * SkyLafiteCacheUtils. An empty one is replaced by the stored value and, failing that, by
     * VoiceIdGet's id. The result is "" only when the property held a malformed value and neither
     * other source answered.
     */
    public static String getDeviceMacAddress(Context context) {
        if(test){
            return getMacFromSysProp(context);
        }
        String mac = getMacFromSysProp(context);
        if(TextUtils.isEmpty(mac)) {
            String propMac = mac;
            mac = getMacFromFile();
            if(mac == null) {
                mac = getMacFromNetInterface();
            }
            // An unset property with no file or interface MAC still falls to the cached MAC below.
            if(mac == null) {
                mac = propMac;
            }
        }

        // mac can be null here only when getMacFromSysProp rejected the property value and the
        // file and interface lookups both returned null.
        if(mac == null) {
            return "";
        } else {
            Log.d(TAG, "getDeviceMacAddress:"+mac);
            String xiaoweimac = SkyLafiteCacheUtils.getXiaoWeiMac(context);
            // Writes the cache only when the MAC differs from the stored one, ignoring case, so
            // repeated calls don't rewrite it.
            if (!TextUtils.isEmpty(mac)){
                if(!mac.equalsIgnoreCase(xiaoweimac)){
                    SkyLafiteCacheUtils.setXiaoWeiMac(context, mac);
                }
            }else {
                mac = SkyLafiteCacheUtils.getXiaoWeiMac(context);
            }

            // VoiceIdGet's id is the last fallback; toLowerCase below requires it to be non-null.
            if(TextUtils.isEmpty(mac) ){
                mac = VoiceIdGet.getXiaoWeiId(context);
            }

            return mac.toLowerCase();
        }
    }

    /**
     * Takes the first line of eth0's sysfs address file, so "AA:BB:CC:DD:EE:FF" becomes
     * "aabbccddeeff". It returns null when the file can't be read, because readFileLines then
     * returns an empty list.
     */
    private static String getMacFromFile() {
        Log.d(TAG, "get mac address from file");
        String mac = null;
        List<String> data = readFileLines("/sys/class/net/eth0/address");
        if(data.size() > 0) {
            mac = data.get(0).replace(":", "").trim().toLowerCase(Locale.ENGLISH);
        }
        return mac;
    }

    /**
     * Returns every line read so far. On an IOException the list is partial or empty but never
     * null, which lets getMacFromFile check size() directly.
     */
    private static List<String> readFileLines(String path) {
        File file = new File(path);
        List<String> contentList = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                contentList.add(tempString);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                }
            }
        }
        return contentList;
    }

    /**
     * Walks the interfaces in enumeration order and returns the first one whose name starts with
     * "eth" or "wlan" and that has a hardware address. Each byte becomes two lowercase hex digits.
     * Returns null when no interface qualifies or the enumeration throws a SocketException.
     */
    private static String getMacFromNetInterface()  {
        Log.d(TAG, "get mac address from net interface");
        byte[] mac = null;
        String netName = null;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while(interfaces.hasMoreElements()) {
                NetworkInterface ne = interfaces.nextElement();
                mac = new byte[0];
                if(Build.VERSION.SDK_INT >= 9) {
                    mac = ne.getHardwareAddress();
                }

                netName = ne.getName();
                if(mac != null && netName != null && (netName.startsWith("eth") || netName.startsWith("wlan"))) {
                    StringBuffer data = new StringBuffer();

                    for(int i = 0; i < mac.length; ++i) {
                        // Masking with 255 turns a negative byte such as -1 into "ff" rather than
                        // the sign-extended "ffffffff"; the padding below turns 0x0A into "0a".
                        String tmp = Integer.toHexString(mac[i] & 255);
                        if(tmp.length() == 1) {
                            tmp = "0" + tmp;
                        }

                        data.append(tmp);
                    }
                    return data.toString().toLowerCase();
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Lowercases the property and strips its colons; a result of any length other than 12 becomes
     * null. An unset property stays "", and getDeviceMacAddress treats the two cases differently:
     * "" can still reach the cached MAC, while null ends as "".
     */
    public static String getMacFromSysProp(Context context) {
        Log.d(TAG, "get mac address from SystemPropertiesProxy");
        String mac = SystemPropertiesProxy.get(context, "third.get.mac", "");
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.toLowerCase().replaceAll(":", "");
            if (mac == null || mac.length() != 12) {
                mac = null;
            }
        }

        return mac;
    }

    /**
     * Passes the flag straight to the SAL system module's setAIScreenMode; openAiAodScreen calls
     * this with false.
     */
    public static void openScreen(Context context, boolean isopen){
        try {
            Log.d(TAG,"openScreen "+isopen);
            ISystem hardware = (ISystem) SAL.getModule(context, SAL.SYSTEM);
            hardware.setAIScreenMode(isopen);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds this package and the service-start action to the SAL system module's keep-alive
     * registration; the unregister method below removes it by package name alone.
     */
    public static void registerKeepAliveServiceByAction(Context context){

        try {
            Log.d(TAG,"registerKeepAliveServiceByAction");
            ISystem system = (ISystem) SAL.getModule(context, SAL.SYSTEM);
            system.registerKeepAliveServiceByAction(context.getPackageName(),
                    "com.obbetia.angel.voice.service.start", 1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void unRegisterKeepAliveServiceByAction(Context context){

        try {
            Log.d(TAG,"unRegisterKeepAliveServiceByAction");
            ISystem system = (ISystem) SAL.getModule(context, SAL.SYSTEM);
            system.unRegisterKeepAliveServiceByAction(context.getPackageName());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads the AOD wakelock property twice, once for the log and once for the result, with "0" as
     * default; callers treat only "1" as active.
     */
    public static String getSystemAodState(Context context){
        Log.d(TAG, "third.get.aod_wakelock: " + SystemPropertiesProxy.get(context, "third.get.aod_wakelock", "0"));
        return SystemPropertiesProxy.get(context, "third.get.aod_wakelock", "0");
    }


    /**
     * A cached "-1" means no orientation has been stored yet. The first call derives "0"
     * (portrait) or "1" (landscape) from the current configuration and stores it. For any other
     * orientation setRoateState stores nothing, and this call still returns "-1".
     */
    public static String getRotateStatus(Context context){
        String aiStatus = SkyLafiteCacheUtils.getRoate();
        if("-1".equals(aiStatus)){
            int rotation = context.getResources().getConfiguration().orientation;
            setRoateState(rotation);
            return SkyLafiteCacheUtils.getRoate();
        }else {
            Log.d(TAG, "getRotateStatus: " + aiStatus);
            return aiStatus;
        }
    }

    /**
     * Orientation values other than portrait and landscape, such as ORIENTATION_UNDEFINED, leave
     * the cached value as it was.
     */
    public static void setRoateState(int rotation){
        if(rotation == Configuration.ORIENTATION_PORTRAIT){
            SkyLafiteCacheUtils.setRoate("0");
        }else if (rotation == Configuration.ORIENTATION_LANDSCAPE){
            SkyLafiteCacheUtils.setRoate("1");
        }
        Log.d(TAG, "setRoateState: orientation  "+rotation);
    }

    /**
     * Boolean property reads like this one and getAdIsdebug default to false when the property is
     * unset.
     */
    public static boolean getPropPowerHint(Context context){
        return SystemPropertiesProxy.getBoolean(context, "persist.sys.wakeup.setcpufreqmax",false);
    }

    public static String getTvPaiUrl(Context context){
        return SystemPropertiesProxy.get(context,"third.get.tvpai.test","");
    }

    public static boolean getAdIsdebug(Context context){
        return SystemPropertiesProxy.getBoolean(context, "third.advoice.isdebug",false);
    }

    /**
     * Returns the property text with "0" as default; callers decide what a value means.
     */
    public static String getSupprotMultiaudio(Context context){
        return SystemPropertiesProxy.get(context,"persist.sys.multiaudio.enable","0");
    }

    public static String getVoiceId(Context context){
        return VoiceIdGet.getVoiceId(context);
    }

    public static String getSysPropActiveId(Context context){
        String id = SystemPropertiesProxy.get(context, "persist.sys.active_id", "");
        return id;
    }

    /**
     * Runs am broadcast with the text-input action and passes input as its own argument, so spaces
     * in the text don't split it; cmd is only logged. The process is started and awaited on
     * ThreadManager's single pool, and empty input sends nothing.
     */
    public static void runVoiceTextInputShell(String input) {
        if (TextUtils.isEmpty(input)){
            return;
        }
        String cmd = "am broadcast -a com.obbetia.angel.voice.textinput --es input "+input;
        Log.d(TAG, "runVoiceTextInputShell: " + cmd);
        ThreadManager.getSinglePool().execute(() -> {
            try {
                Process p = Runtime.getRuntime().exec(new String[]{"am", "broadcast", "-a",
                        "com.obbetia.angel.voice.textinput", "--es", "input", input});
                p.waitFor();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Runs cmd through Runtime.exec(String), which splits it on whitespace and starts the program
     * directly with no shell, so quotes, pipes and redirects reach it as literal arguments. stderr
     * is drained on its own thread while stdout is read here and logged with two spaces between
     * lines.
     */
    public static void runShell(final String cmd) {
        ThreadManager.getSinglePool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.isEmpty(cmd)) return;
                    String cmds;
                    // 执行当前命令
                    cmds = cmd;
                    Log.e(TAG,"runShell cmd: "+cmds);
                    Process p = Runtime.getRuntime().exec(cmds);
                    InputStreamRunnable errorRunnable = new InputStreamRunnable(p.getErrorStream(),
                            "ErrorStream");
                    Thread errorThread = new Thread(errorRunnable);

                    errorThread.start();
                    BufferedInputStream in = new BufferedInputStream(p.getInputStream());
                    InputStreamReader reader = new InputStreamReader(in, "utf-8");
                    BufferedReader bufferedReader = new BufferedReader(reader);
                    StringBuilder result = new StringBuilder();
                    String line = "";
                    while ((line = bufferedReader.readLine()) != null) {
                        result.append(line).append("  ");
                    }
                    bufferedReader.close();
                    reader.close();
                    // destroy runs only after stdout reached end of stream; the result is logged
                    // after that.
                    p.destroy();
                    Log.d(TAG, "runShell: "+result.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads a stream to its end and discards it. Errors while building the UTF-8 reader or while
     * reading are swallowed, and a reader that failed to build makes run stop quietly.
     */
    static class InputStreamRunnable implements Runnable {
        BufferedReader bReader = null;
        String type = null;

        public InputStreamRunnable(InputStream is, String _type) {
            try {
                bReader = new BufferedReader(new InputStreamReader(new BufferedInputStream(is),
                        "UTF-8"));
                type = _type;
            } catch (Exception ex) {
            }
        }

        @Override
        public void run() {
            try {
                // 读空错误流，避免子进程阻塞
                while (bReader.readLine() != null) {
                }

                bReader.close();
            } catch (Exception ex) {
            }

        }
    }

    /**
     * Parses intentJson into a SkyAction. If its package is installed, runs the action and returns
     * defaultTts or the video_tts_start string. If the package is missing, opens its store detail
     * page, shows the download toast, reports an xwai_event_downloadapp event and returns a random
     * download phrase. An empty command or package, a null parse result or an exception returns
     * "".
     */
    public static String excuteVideoCmd(Context context, String intentJson, String pkgName,
                                        String playIntent, String defaultTts) {
        String toast = "";
        Log.i(TAG, "packagename:" + pkgName);
        Log.i(TAG, "cmd:" + intentJson);

        try {
            SkyAction skyAction = SkyJSONUtil.getInstance()
                    .parseObject(intentJson, SkyAction.class);
            if (skyAction == null) {
                return toast;
            }
            String packgename = skyAction.packagename;
            if (!TextUtils.isEmpty(intentJson) && !TextUtils.isEmpty(packgename)) {
                //检查第三方apk是否已安装。
                if (ThirdAppCmdUtils.checkApkExist(context, packgename)) {
                    toast = TextUtils.isEmpty(defaultTts) ? context.getResources().getString(R.string.video_tts_start) : defaultTts;
                    SkyAction.execAction(context, skyAction);
                    Log.d(TAG, "excuteVideoCmd:  success");

                } else {
                    String[] downloadThrid = context.getResources().getStringArray(R.array.download_third_app);
                    // nextInt(length) gives an index from 0 to length - 1, so each phrase in the
                    // resource array can be chosen.
                    toast = downloadThrid[new Random().nextInt(downloadThrid.length)];
                    Intent jumptoAppStore = new Intent();
                    jumptoAppStore.setAction("selsarix.intent.action.SMART_DETAIL");
                    jumptoAppStore.putExtra("pkg",packgename );
                    jumptoAppStore.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(jumptoAppStore);
                    doDownloadToast(context, "该应用",2);
                    List<VoiceParEvent> params = new ArrayList<>();
                    params.add(new VoiceParEvent("xwai_key_from","SearchVideo"));
                    params.add(new VoiceParEvent("xwai_key_apppkg", packgename));
                    VoiceDataReport.postVoiceEvent(context, "xwai_event_downloadapp",params);
                    Log.d(TAG, "excuteVideoCmd:  GoToAppStore");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toast;
    }

    public static String getCore() {
        String core = "";
        core = SystemProperties.get("ro.build.skymid", "");
        return core;
    }

    /**
     * Returns "" when the SAL module or its call fails.
     */
    public static String getVirtualModel(Context context) {
        String virtualModel = "";
        try {
            IDeviceInfo deviceInfo = (IDeviceInfo) SAL.getModule(context, SAL.DEVICE_INFO);//platform
            virtualModel = deviceInfo.getVirtualModel();
            Log.d(TAG, "virtualModel == " + virtualModel);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return virtualModel;
    }

    public static String getSkyBrand(Context context){
        String brand = SystemPropertiesProxy.get(context, "ro.product.brand", "");
        return brand;
    }
    public static String getVoiceOemTest(Context context){
        String oemTest = SystemPropertiesProxy.get(context, "third.voice.oem", "");
        return oemTest;
    }
    public static String getSkyChannle(Context context){
        String channle = SystemPropertiesProxy.get(context, "third.product.channle", "0");
        return channle;
    }

    /**
     * 异常捕获改变文件权限。
     *
     * @param filePath
     */
    public static void changeModeFileWithRes(String filePath) {
        // Both chmod and busybox chmod are queued, so whichever exists on the device applies mode
        // 777 recursively. The other one's failure is logged on the worker thread and not thrown
        // here.
        try {
            // The leading space joins with the one execCmdWithRes adds; exec's whitespace split
            // ignores the doubled space.
            String cmds = " -R 777 " + filePath;
            execCmdWithRes("chmod", cmds);
            execCmdWithRes("busybox chmod", cmds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 改变文件权限。
     *
     * @param file
     */
    public static void changeModeFile(File file) {
        // Same pair of commands as changeModeFileWithRes, run through runShell; a null file
        // returns before anything is queued.
        if (file == null) return;
        try {
            String cmds = " -R 777 " + file.getAbsolutePath();
            runShell("chmod" + cmds);
            runShell("busybox chmod" + cmds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues three setprop commands: two fixed version values, then the channel taken from the
     * manifest meta-data. Each runs on the worker pool, so the properties may not be set yet when
     * this returns.
     */
    public static void setVoiceProp(final Context context) {
        String cmds = "", cmds2 = "", cmds3 = "";
        try {
            cmds = " third.voice.vercode 1100146";
            execCmdWithRes("setprop", cmds);
            cmds2 = " third.voice.vername 06.0922.01.TC";
            execCmdWithRes("setprop", cmds2);
            cmds3 = " third.voice.channel " + SysUtils.getMetaData(context, "OBBETIA_SRTNJ_CHANNEL");
            execCmdWithRes("setprop", cmds3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins cmd and param with a space and runs the result on ThreadManager's single pool. Only
     * stdout is read, and only its line count is logged; exceptions are logged under the tag
     * "test".
     */
    public static void execCmdWithRes(final String cmd, final String param) {
        ThreadManager.getSinglePool().execute(new Runnable() {
            @Override
            public void run() {
                String cmds = cmd;
                if (param != null && !param.equals("")) {
                    cmds += " " + param;
                }
                try {
                    String line;
                    List<String> result = new ArrayList<String>();
                    Process p = Runtime.getRuntime().exec(cmds);
                    InputStream in = p.getInputStream();
                    BufferedReader read = new BufferedReader(new InputStreamReader(in, "utf-8"));
                    while ((line = read.readLine()) != null) {
                        result.add(line);
                    }
                    read.close();
                    if (result.size() > 0) {
                        Log.d(TAG, "execCmdWithRes: " + result.size());
                    }
                } catch (Exception e) {
                    Log.e("test", "execCmdWithRes exception: " + e.getMessage());
                }
            }
        });
    }
    /**
     * 功    能：解析应用meta-data对应的值
     * 返 回  值：Meta-data在manifests文件中的数据项关联的值，拿不到则返回空字符串
     * 参    数：name 对应的name值
     */
    public static String getMetaData(Context context, String name) {
        // Reads a string entry from this app's manifest meta-data. It returns "" when the package
        // lookup fails. Per Bundle.getString, it returns null when the key is absent or holds
        // another type.
        String meta_data = "";
        try {
            ApplicationInfo appInfo = context.getApplicationContext().getPackageManager()
                    .getApplicationInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            meta_data = appInfo.metaData.getString(name);
            Log.d("SkyMetaUtil", "meta_data: " + meta_data);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.d("SkyMetaUtil", "meta_data: ERROR!!!");
        }
        return meta_data;
    }

    public static String getBarCode(Context context) {
        String barcode = SystemPropertiesProxy.get(context, "third.get.barcode", "");
        return barcode;
    }

    /**
     * Returns "" when the SAL call fails or reports a null name.
     */
    public static String getTvName(Context context) {
        String tvname = "";
        try {
            ISystem hardware = (ISystem) SAL.getModule(context, SAL.SYSTEM);
            tvname = hardware.getDeviceName();
            Log.d(TAG, "getTvName == " + tvname);
        } catch (Exception e) {
            e.printStackTrace();
            return tvname;
        }
        if(null == tvname){
            return "";
        }
        return tvname;
    }

    /**
     * Returns the MD5 of the key's UTF-8 bytes as 32 lowercase hex characters, padding
     * single-digit bytes with a leading zero so 0x0A becomes "0a". A missing algorithm or encoding
     * gives "". A null key throws a NullPointerException, which is not caught.
     */
    public static String StringToMd5(String key)
    {
        try
        {
            MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
            localMessageDigest.update(key.getBytes("UTF-8"));
            byte[] digest = localMessageDigest.digest();
            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < digest.length; ++i) {
                if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xFF & digest[i]));
                } else {
                    sb.append(Integer.toHexString(0xFF & digest[i]));
                }
            }
            return sb.toString();
        }
        catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
        {

        }
        catch (UnsupportedEncodingException localUnsupportedEncodingException)
        {

        }

        return "";
    }

    /**
     * True when the top activity of the most recent task has exactly this class name. A null
     * context or empty name gives false. Exceptions from the task query are not caught here,
     * unlike in isForegroundApp.
     */
    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Compares the top activity's class against four fixed chat page class names, one of them this
     * app's own activity class.
     */
    public static boolean isChatGptPage(Context context){
        List chatGpt = new ArrayList();
        chatGpt.add(ChatGptActivity.class.getName());
        chatGpt.add("com.example.chatgpt.MainActivity2");
        chatGpt.add("com.selsarix.aimanager.gpt.AIGptActivity");
        chatGpt.add("com.selsarix.voice.testvoicesdk.MainActivity2");

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            return chatGpt.contains(cpn.getClassName());
        }
        return  false;
    }

    /**
     * Compares package names ignoring case; a null context, an empty name or any exception gives
     * false.
     */
    public static boolean isForegroundApp(Context context, String pkgName) {
        try {
            if (context == null || TextUtils.isEmpty(pkgName)) {
                return false;
            }

            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
            if (list != null && list.size() > 0) {
                ComponentName cpn = list.get(0).topActivity;
                if (pkgName.equalsIgnoreCase(cpn.getPackageName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取前台进程包名
     * @param context
     * @return
     */
    public static String getForegroundAppName(Context context) {
        if (context == null) {
            return "";
        }

        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
            if (list != null && list.size() > 0) {
                ComponentName cpn = list.get(0).topActivity;
                if (!TextUtils.isEmpty(cpn.getPackageName())) {
                    return cpn.getPackageName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getVideoType(Context context){
        String type = SystemPropertiesProxy.get(context, "third.get.voice.video", "");
        return type;
    }

    /**
     * Linear scan of every installed package; see INVALID_APP_VERSION_CODE for the not-found
     * value.
     */
    public static int getAppVersionCode(Context context, String pkgName) {
        try {
            PackageManager pckManager = context.getPackageManager();
            List<PackageInfo> packageInfoList = pckManager.getInstalledPackages(0);
            if(packageInfoList != null){
                for(int i = 0; i < packageInfoList.size(); ++i){

                    if(packageInfoList.get(i).packageName.equals(pkgName)){
                        PackageInfo packageInfo = packageInfoList.get(i);
                        Log.d(TAG, "packageName： " +pkgName+ " versionCode: "+packageInfo.versionCode);
                        return packageInfo.versionCode;
                    }else {
                        continue;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return INVALID_APP_VERSION_CODE;
    }

    /**
     * True when either the SAL version name or the version code text starts with "9"; systemGo
     * repeats this test inline for several pages.
     */
    public static boolean isSelsarixNineSystem(Context context) {
        boolean isSelsarixNineSystem = false;
        if (context == null) {
            return false;
        }
        String hwversion = getSelsarixSystemVersion(context);
        String tcsoftversion = getTcSystemVersion(context);
        if (hwversion.startsWith("9") || tcsoftversion.startsWith("9")) {
            isSelsarixNineSystem = true;
        }
        return isSelsarixNineSystem;
    }

    /**
     * Same test as isSelsarixNineSystem with the prefix "8"; a failed lookup gives "", which
     * matches neither prefix.
     */
    public static boolean IsC8(Context context) {
        boolean isSelsarixC8System = false;
        if (context == null) {
            return false;
        }
        String hwversion = getSelsarixSystemVersion(context);
        String tcsoftversion = getTcSystemVersion(context);

        if (hwversion.startsWith("8") || tcsoftversion.startsWith("8")) {
            isSelsarixC8System = true;
        }

        return isSelsarixC8System;
    }

    /**
     * Returns the SAL version name, or "" when the module or call fails.
     */
    public static String getSelsarixSystemVersion(Context context) {
        String hwversion = "";
        try {
            ISystemInfo SystemI = (ISystemInfo) SAL.getModule(context,SAL.SYSTEM_INFO);
            hwversion = SystemI.getVersionName();
            Log.d(TAG, "getSelsarixSystemVersion soft version = " + hwversion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hwversion;
    }

    /**
     * The version code is turned into text with +"", so a code of 901 becomes "901" and passes the
     * "9" prefix test.
     */
    public static String getTcSystemVersion(Context context) {
        String tcsoftversion = "";
        try {
            ISystemInfo SystemI = (ISystemInfo) SAL.getModule(context,SAL.SYSTEM_INFO);
            tcsoftversion = SystemI.getVersion().getVersionCode()+"";
            Log.d(TAG, "getTcSystemVersion soft version = " + tcsoftversion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tcsoftversion;
    }
    public static String getSkyId(Context context){
        String lsyid= SystemPropertiesProxy.get(context, "ro.build.id", "");
        return lsyid;
    }

    private static String readFirstLine(File f) {
        // 如果某个文件不存在的话，直接返回null
        if((f == null) || (f.exists() == false) || (f.canRead() == false)) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(f));
            sb.append(in.readLine());
        } catch(IOException e) {
        } finally {
            try {
                if(in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
        }

        return sb.toString();
    }

    /**
     * Reads the AI standby property twice, once for the log and once for the result. Callers treat
     * "1" as AI standby on, and isAtNeedShow also treats "0" as off.
     */
    public static String getAiStatus(Context context){
        Log.d(TAG, "third.get.aistandbymode: " + SystemPropertiesProxy.get(context, "third.get.aistandbymode", ""));
        return SystemPropertiesProxy.get(context, "third.get.aistandbymode", "");
    }

    /**
     * Falls back to a fixed default address when aide.ip is unset.
     */
    public   static String getAideIp(Context context){
        return SystemPropertiesProxy.get(context,"aide.ip","192.168.30.2");
    }

    /**
     * Returns false without touching the cache when the machine performance property is "1".
     * Otherwise it stores whether total RAM in kB exceeds Constant.MIN_MEMORY_SIZE and returns
     * true either way, so true only means the check ran. A /proc read failure counts as 0 kB and
     * stores false.
     */
    public static boolean getSystemMemInfo(Context context) {
        try {
            String machinePerformance = getMachinePerformance(context);
            if(!TextUtils.isEmpty(machinePerformance) && machinePerformance.equalsIgnoreCase("1")){
                return false;
            }
            long totalMemory = getTotalMemory();
            Log.d(TAG, "total: " + totalMemory);
            if (totalMemory > Constant.MIN_MEMORY_SIZE) {
                SkyLafiteCacheUtils.setMachinePerformance(context, true);
                return true;
            } else {
                SkyLafiteCacheUtils.setMachinePerformance(context, false);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getMachinePerformance(Context context){
        return SystemPropertiesProxy.get(context, "third.get.machine.performance", "");
    }

    /**
     * Answers a launch request with the text to speak. With teen mode on, a blacklisted package is
     * refused. With a package name, a disabled package is refused, one special package opens the
     * store speed-up page, an installed one is launched, and a missing one opens its store page
     * with download speech and an event report. Without a package name it falls back to
     * openApplication by label. Any exception, such as a null launch intent, gives the failure
     * phrase.
     */
    public static String openLocalApp(Context context, LaunchApp launchApp){
        if (launchApp == null) {
            return "抱歉，打开失败";
        }
        try {
            ApiUtil.setContext(context);
            boolean teenModeOpen = ApiUtil.getIsTeenModeOpen();
            Log.d(TAG, "openLocalApp: "+teenModeOpen);
            if (teenModeOpen) {
                BlackListProvider blackListProvider = new BlackListProvider(context);
                ArrayList<AppBlackList> appBlackLists = blackListProvider.query();
                if (appBlackLists != null && !appBlackLists.isEmpty()) {
                    for (AppBlackList appBlackList : appBlackLists) {
                        if (appBlackList == null) {
                            continue;
                        }
                        String pkg = appBlackList.getPkg();
                        // A blacklist entry matches only on exact package equality, and only when
                        // the request carries both a package and an app name, since the refusal
                        // phrase includes the name.
                        if (!TextUtils.isEmpty(launchApp.getPackageName()) && !TextUtils.isEmpty(launchApp.getAppName()) && !TextUtils.isEmpty(pkg) && pkg.equals(launchApp.getPackageName())) {
                            return "您的电视已开启家长守护模式，" + launchApp.getAppName() + "暂时不能使用哦";
                        }
                    }
                }
            }
            String pkgName = launchApp.getPackageName();
            if (!TextUtils.isEmpty(launchApp.getPackageName())) {
                if (isDisablePackage(context, pkgName)) {
                    return context.getResources().getString(R.string.disable_app_tts, !TextUtils.isEmpty(launchApp.getAppName()) ? launchApp.getAppName() : context.getResources().getString(R.string.default_app_name));
                }
                // 对com.yijianjiasu做特殊处理，打开应用加速页面
                if ("com.yijianjiasu".equalsIgnoreCase(pkgName)) {
                    openPushToPass(context);
                    return "正在为您打开";
                }
                //检查第三方apk是否已安装。
                if (ThirdAppCmdUtils.checkApkExist(context, launchApp.getPackageName())) {
                    Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(launchApp.getPackageName());
                    context.startActivity(launchIntentForPackage);
                    // Six opening phrases; one is chosen at random and formatted with the app
                    // name.
                    int[] strIds = {R.string.open_app_section1, R.string.open_app_section2, R.string.open_app_section3,R.string.open_app_section4, R.string.open_app_section5,R.string.open_app_section6};
                    int i = new Random().nextInt(strIds.length);
                    return context.getResources().getString(strIds[i], launchApp.getAppName());
                } else {
                    String speaking ;
                    // When ThirdAppCmdUtils.checkAppStoreVersion is true, the phrase comes from
                    // doDownloadTTS and no toast is shown. Otherwise doAutomaticDownloadTTS
                    // supplies it and a download toast names the app.
                    if (ThirdAppCmdUtils.checkAppStoreVersion(context)){
                        speaking = doDownloadTTS(context, launchApp.getAppName());
                    } else {
                        speaking = doAutomaticDownloadTTS(context, launchApp.getAppName());
                        doDownloadToast(context, launchApp.getAppName(), 1);
                    }
                    Intent go2appstore = new Intent();
                    go2appstore.setAction("selsarix.intent.action.SMART_DETAIL");
                    go2appstore.putExtra("pkg", launchApp.getPackageName());
                    go2appstore.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(go2appstore);
                    List<VoiceParEvent> params = new ArrayList<>();
                    params.add(new VoiceParEvent("xwai_key_from","LaunchApp"));
                    params.add(new VoiceParEvent("xwai_key_appname", launchApp.getAppName()));
                    params.add(new VoiceParEvent("xwai_key_apppkg", launchApp.getPackageName()));
                    VoiceDataReport.postVoiceEvent(context, "xwai_event_downloadapp",params);
                    return speaking;
                }
            }

            // openApplication returns 1 when it started the app and 2 when the app is disabled.
            // Any other value means no installed app has exactly that label, or resolving it
            // failed.
            int state = openApplication(context, launchApp.getAppName());
            if(1 == state) {
                return "正在为您打开" + launchApp.getAppName();
            } else {
                if (2 == state){
                    String appName = launchApp.getAppName();
                    return context.getResources().getString(R.string.disable_app_tts,
                            !TextUtils.isEmpty(appName) ? appName : context.getResources().getString(R.string.default_app_name));
                } else {
                    return "应用圈没有这个应用，不能为你下载打开哦";
                }
            }
        } catch (Exception e){
            e.printStackTrace();
            return "抱歉，打开失败";
        }
    }

    /**
     * 通过应用名的方式打开应用，返回：
     * 0 打开失败
     * 1 正在打开
     * 2 不允许使用
     * @param context
     * @param appName
     */
    public static int openApplication(Context context, String appName) {
        // Matches appName against each installed package's label with exact equals, so "Music"
        // won't match "music", and stops at the first match. That package is resolved with an
        // ACTION_MAIN intent. When nothing resolves, iterator().next() throws and the catch
        // returns 0.
        try {
            PackageManager pm = context.getPackageManager();
            final List<PackageInfo> installedApps = pm.getInstalledPackages(0);
            for(int i=0;i<installedApps.size();i++) {
                PackageInfo info = installedApps.get(i);

                String name = info.applicationInfo.loadLabel(pm).toString();
                if (appName != null && appName.equals(name)) {
                    Intent toBeResolved = new Intent(Intent.ACTION_MAIN, null);
                    toBeResolved.setPackage(info.packageName);
                    ResolveInfo resolved = pm.queryIntentActivities(toBeResolved, 0).iterator().next();
                    if (resolved != null) {
                        String packageName = resolved.activityInfo.packageName;
                        String className = resolved.activityInfo.name;
                        if (isDisablePackage(context, packageName)) {
                            return 2;
                        }
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        ComponentName cn = new ComponentName(packageName, className);
                        intent.setComponent(cn);
                        intent.addFlags((Intent.FLAG_ACTIVITY_NEW_TASK));
                        context.startActivity(intent);
                        return 1;
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    public static String getSkyVoiceTts(Context context){
        return SystemPropertiesProxy.get(context, "third.get.skyvoice.tts", "");
    }


    /**
     * Prefers the global setting. Only when it is null or empty does SkySpUtils' stored video
     * source count, and when both are empty the result is "".
     */
    public static String getMovieSource(Context context) {
        String movieSource = Settings.Global.getString(context.getContentResolver(), "selsarix_movie_source");
        Log.d(TAG, "getMovieSource: " + movieSource);
        if (TextUtils.isEmpty(movieSource)) {
            movieSource = "";
        }
        if (TextUtils.isEmpty(movieSource)) {
            String videoSource = SkySpUtils.getVideoSource();
            Log.d(TAG, "getMovieSource: sp VideoSource " + videoSource);
            if (!TextUtils.isEmpty(videoSource)) {
                return videoSource;
            }
        }
        return movieSource;
    }

    /**
     * 按名称打开系统页面，返回播报内容
     */
    public static String systemGo(Context context, String applicationType) {
        // Returns "好的" when the context is null, the name is empty, a case breaks out of the
        // switch or an exception is thrown. Cases with their own reply return early, and names not
        // listed get the unsupported reply.
        if (context != null && !TextUtils.isEmpty(applicationType)) {
            try {
                switch (applicationType) {
                    case "主页":
                        // With AI standby at "1", opens the homepage component named by
                        // properties; otherwise the HOME key is injected.
                        if(getAiStatus(context).equals("1")){
                            openAiHomepage(context);
                        } else {
                            openHomepage(context);
                        }
                        return "好的";
                    case "设置":
                    case "系统设置":
                        openSystemSettings(context);
                        break;
                    case "网络连接":
                        openNetworkSettings(context);
                        break;
                    case "图像设置":
                    case "图象设置":
                        openPictureSettings(context);
                        break;
                    case "声音设置":
                        openSoundSettings(context);
                        break;
                    case "通用设置":
                        openGeneralSettings(context);
                        break;
                    case "本机信息":
                        openSystemInfo(context);
                        break;
                    case "我的历史":
                    case "观看记录":
                    case "历史记录":
                        openMovieHistory(context);
                        return "好的";
                    case "电视":
                        // For this name, the power key goes out only when AI standby or AOD is
                        // active; otherwise nothing happens and the default reply is spoken.
                        if(getAiStatus(context).equals("1")||"1".equalsIgnoreCase(getSystemAodState(context))) {
                            executeCmdKeycode("standby");
                        }
                        break;
                    case "我的收藏":
                        openMovieCollection(context);
                        break;
                    case "本地媒体":
                        openLocalMedia(context);
                        break;
                    case "我的账号":
                        openAccount(context);
                        break;
                    case "应用":
                        openMyApps(context);
                        break;
                    case "网络测速":
                        // Network speed and network check pages open only when either version
                        // string starts with "9"; other systems get the unsupported reply.
                        if (getSelsarixSystemVersion(context).startsWith("9") || getTcSystemVersion(context).startsWith("9")) {
                            openManageNetSpeed(context);
                        } else {
                            return "暂不支持此功能";
                        }
                        return "好的";
                    case "网络诊断":
                        if (getSelsarixSystemVersion(context).startsWith("9") || getTcSystemVersion(context).startsWith("9")) {
                            openManageNetCheck(context);
                        } else {
                            return "暂不支持此功能";
                        }
                        return "好的";
                    case "定时关机":
                        // 定时关机暂不支持
                        if (!getSelsarixSystemVersion(context).startsWith("9")) {
                            getTcSystemVersion(context).startsWith("9");
                        }
                        return "暂不支持此功能";
                    case "蓝牙":
                        if (getSelsarixSystemVersion(context).startsWith("9") || getTcSystemVersion(context).startsWith("9")) {
                            openBluetoothSet(context);
                        } else {
                            return "暂不支持此功能";
                        }
                        return "好的";
                    case "恢复出厂设置":
                        return "恢复后您的电视将被还原，如需使用请使用遥控器打开通用设置后选择恢复出厂设置";
                    case "空间清理":
                        // Version-9 systems open the platform's space-cleaning page and others the
                        // store's manage-space page; the reply is the same either way.
                        if (getSelsarixSystemVersion(context).startsWith("9") || getTcSystemVersion(context).startsWith("9")) {
                            clearStorage(context);
                        } else {
                            openWipeCache(context);
                        }
                        return "正在为您清理";
                    case "skip_ad":
                        return "很抱歉，非会员不能跳过广告，广告很短请耐心等待哟";
                    default:
                        return "暂不支持此功能";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "好的";
    }

    /**
     * Builds the component from two persist properties. If either is unset, starting the empty
     * component fails and the exception is only printed.
     */
    public static void openAiHomepage(Context context){
        try {
            String homepage_pkg = "persist.service.homepage.pkg";
            String homepage_cls = "persist.service.homepage.cls";
            String packageName = SystemPropertiesProxy.get(context, homepage_pkg, "");
            String className = SystemPropertiesProxy.get(context, homepage_cls, "");
            Log.d("VoiceUiService","packageName : "+packageName+"className:"+className);
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName(packageName, className);
            intent.setComponent(componentName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When AI standby or AOD is on and one fixed music player activity is in front, it calls
     * ThirdAppCmdUtils.commonSet(context, 1, 0) instead of going home. Otherwise a new thread
     * waits 800 ms and injects HOME, because Instrumentation.sendKeyDownUpSync can't be called on
     * the main thread.
     */
    public static void openHomepage(Context context) {
        Log.d(TAG,"openHomepage: ");
        try {
            if ((getAiStatus(context).equals("1") || "1".equalsIgnoreCase(getSystemAodState(context))) && isForeground(context,"com.tencent.qqmusictv.app.activity.PlayerActivity")) {
                Log.d(TAG, "openHomepage:aistatus1 and play music ");
                ThirdAppCmdUtils.commonSet(context, 1, 0);
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(800);
                            Instrumentation inst = new Instrumentation();
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_HOME);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 在新线程中模拟按键
     *
     * @param keyString
     */
    public static void executeCmdKeycode(final String keyString) {

        // Each call spawns one thread that maps keyString to a KeyEvent code and injects a down/up
        // pair through Instrumentation; unknown strings do nothing. "power" and "standby" both
        // send KEYCODE_POWER. Injecting into other apps' windows needs the INJECT_EVENTS
        // permission, and any failure is printed inside the thread.
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if ("ok".equals(keyString)) {
                        //ok键
                        try {
                            Instrumentation inst = new Instrumentation();
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_CENTER);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("left".equals(keyString)) {
                        //左方向键
                        try {
                            Instrumentation inst = new Instrumentation();
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_LEFT);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("right".equals(keyString)) {
                        //右方向键
                        try {
                            Instrumentation inst = new Instrumentation();
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_RIGHT);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("up".equals(keyString)) {
                        //上方向键
                        try {
                            Instrumentation inst = new Instrumentation();
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_UP);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("down".equals(keyString)) {
                        //下方向键
                        try {
                            Instrumentation inst = new Instrumentation();
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_DOWN);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("return".equals(keyString)) {
                        //返回键
                        try {
                            Instrumentation inst = new Instrumentation();
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("home".equals(keyString)) {
                        //首页键
                        try {
                            Instrumentation inst = new Instrumentation();
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_HOME);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("menu".equals(keyString)) {
                        //menu键
                        try {
                            Instrumentation inst = new Instrumentation();
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_MENU);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("plus".equals(keyString)) {
                        //音量+
                        try {
                            Instrumentation inst = new Instrumentation();
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_VOLUME_UP);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("minus".equals(keyString)) {
                        //音量-
                        try {
                            Instrumentation inst = new Instrumentation();
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_VOLUME_DOWN);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("mute".equals(keyString)) {
                        //静音
                        try {
                            Instrumentation inst = new Instrumentation();
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_MUTE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if("power".equals(keyString) ){
                        int mKeycode = KeyEvent.KEYCODE_POWER;
                        try {
                            Log.d(TAG, "keycode : " + mKeycode);
                            Instrumentation inst = new Instrumentation();
                            inst.sendKeyDownUpSync(mKeycode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if("standby".equals(keyString) ){
                        int mKeycode = KeyEvent.KEYCODE_POWER;
                        try {
                            Log.d(TAG, "keycode : " + mKeycode);
                            Instrumentation inst = new Instrumentation();
                            inst.sendKeyDownUpSync(mKeycode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Parses a decimal KeyEvent code and injects it synchronously on the calling thread, so it
     * can't run on the main thread. For example, "4" sends KEYCODE_BACK. A non-numeric string is
     * printed and ignored.
     */
    public static void executeInputKeycode(String keyCode) {
        String mKeycode = keyCode;
        try
        {
            Log.d(TAG, "keycode : " + keyCode);
            int kc = Integer.parseInt(mKeycode);
            Instrumentation inst = new Instrumentation();
            inst.sendKeyDownUpSync(kc);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Version-9 systems launch local media through the SAL system module; others start a fixed
     * explicit activity.
     */
    private static void openLocalMedia(Context context) {
        try {
            if (isSelsarixNineSystem(context)) {
                ISystem saliService = (ISystem) SAL.getModule(context, SAL.SYSTEM);
                saliService.launchLocalMedia();
            } else {
                Intent intent = new Intent();
                ComponentName componentName = new ComponentName("com.elraro.localmedia", "com.elraro.localmedia.MainActivity");
                intent.setComponent(componentName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    private static void openMovieCollection(Context context) {
        try {
            Intent movieCollection =  new Intent("selsarix.intent.movie.collect");
            movieCollection.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(movieCollection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void openSystemSettings(Context context) {
        try {
            Intent intent = new Intent("android.settings.SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Always goes through the SAL setting module, without the version check that the picture and
     * sound pages use.
     */
    private static void openNetworkSettings(Context context) {
        // 打开网络设置界面
        try {
            ISetting iSetting = (ISetting) SAL.getModule(context, SAL.SETTING);
            iSetting.startNetSettings();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Version-9 systems open the page through the SAL setting module. Older ones get the
     * PICTURE_SETTINGS action with isFromSource set to true.
     */
    private static void openPictureSettings(Context context) {
        try {
            if (isSelsarixNineSystem(context)) {
                ISetting iSetting = (ISetting) SAL.getModule(context, SAL.SETTING);
                iSetting.startPictureSetting();
            } else {
                Intent intent = new Intent("android.settings.PICTURE_SETTINGS");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("isFromSource", true);
                context.startActivity(intent);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same split as openPictureSettings, with the audio page and the SOUND_SETTINGS action.
     */
    private static void openSoundSettings(Context context) {
        try {
            if (isSelsarixNineSystem(context)) {
                ISetting iSetting = (ISetting) SAL.getModule(context, SAL.SETTING);
                iSetting.startAudioSetting();
            } else {
                Intent intent = new Intent("android.settings.SOUND_SETTINGS");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("isFromSource", true);
                context.startActivity(intent);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private static void openGeneralSettings(Context context) {
        try {
            Intent intent = new Intent("android.settings.GENERAL_SYSTEM_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void openMovieHistory(Context context) {
        try {
            Intent movieHistory =  new Intent("selsarix.intent.movie.history");
            movieHistory.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(movieHistory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes this app's package name as the pkgName extra to the add-account settings action.
     */
    public static void openAccount(Context context) {
        try {
            final Intent intent = new Intent();
            intent.setAction("android.settings.ADD_ACCOUNT_SETTINGS");
            intent.putExtra("pkgName",context.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Version-9 systems call the SAL about page; others start the SYSTEM_INFO settings action.
     */
    public static void openSystemInfo(Context context) {
        try {
            if (SysUtils.isSelsarixNineSystem(context)) {
                ISystem saliService = (ISystem) SAL.getModule(context, SAL.SYSTEM);
                saliService.launchAboutNative();
            } else {
                Intent intent = new Intent();
                intent.setAction("android.settings.SYSTEM_INFO");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void openManageNetSpeed(Context context) {
        try {
            Intent intent = new Intent("selsarix.intent.action.TV_MANAGE_NET_SPEED");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void openManageNetCheck(Context context) {
        try{
            Intent intent = new Intent("selsarix.intent.action.TV_MANAGE_NETWORK_CHECKER");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void openBluetoothSet(Context context) {
        try {
            Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void openSleepTimerDataSet(Context context) {
    }

    public static void clearStorage(Context context) {
        try {
            Intent intent = new Intent("selsarix.intent.action.TV_MANAGER_SPACE_CLEAN");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void openMyApps(Context context) {
        try {
            Intent intent = new Intent("selsarix.intent.action.APP_STORE_MYAPPS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes through executeCmdKeycode, so it returns before the POWER key is actually sent on the
     * new thread.
     */
    public static void setPowerOff() {
        Log.d(TAG, "setPowerOff: ");
        try {
            executeCmdKeycode("power");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置亮度
     *
     * @return 设置结果
     */
    public static int systemSetBrightness(Context context, long value) {
        // Return codes: 1 for failure or an unsupported device, 9 for a value outside 0..100, 10
        // when set to 100, 11 when set to 0, and 0 for any other level set.
        if (context == null) {
            return 1;
        }

        try {
            // A box-form device of one brand is refused with 1 before the value is even checked.
            String skyType = SysUtils.getSkyForm(context);
            String brand = SysUtils.getSkyBrand(context);

            if ( !TextUtils.isEmpty(skyType) && !TextUtils.isEmpty(brand)
                && skyType.equalsIgnoreCase("BOX")
                && brand.equalsIgnoreCase("JSCN")) {
                Log.i(TAG, "box of JSCN");
                return 1;
            }

            // intValue keeps the low 32 bits, so a long beyond int range wraps before the 0..100
            // check; in-range values pass unchanged.
            int index = new Long(value).intValue();
            Log.d(TAG, "brightness = " + value + ", index = " + index);
            if (index < 0 || index > 100) {
                return 9;
            }
            try {
                ISystem hardware = (ISystem) SAL.getModule(context, SAL.SYSTEM);
                hardware.setBrightness(index);
            } catch (Exception e) {
                e.printStackTrace();
                return 1;
            }
            if (index == 100) {
                return 10;
            } else if (index == 0) {
                return 11;
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    public static String getSkyForm(Context context){
        return SystemPropertiesProxy.get(context, "ro.build.skyform", "");
    }

    public static String getDeviceCibnAuth(Context context){
        return SystemPropertiesProxy.get(context, "third.get.deviceauth.fail", "");
    }

    /**
     * 调高/调低亮度
     *
     * @param context
     * @param value
     * @return 0成功 1失败 10最大 11 最小
     */
    public static int systemAdjustBrightness(Context context, long value) {
        if (context == null) {
            return 1;
        }

        try {
            String skyType = SysUtils.getSkyForm(context);
            String brand = SysUtils.getSkyBrand(context);

            if ( !TextUtils.isEmpty(skyType) && !TextUtils.isEmpty(brand)
                    && skyType.equalsIgnoreCase("BOX")
                    && brand.equalsIgnoreCase("JSCN")) {
                Log.i(TAG, "box of JSCN");
                return 1;
            }

            // The current level comes from getBrightness, which gives 0 on failure, so a failed
            // read behaves like minimum brightness. Example: now 95 with +10 gives 105, clamped to
            // 100, returning 10. Now 0 with -5 returns 11 without calling SAL.
            int nowBrightness = getBrightness(context);
            int index = new Long(value).intValue();
            Log.d(TAG, "brightness = " + value + ", index = " + index + ", now = " + nowBrightness);
            if (index > 0 && nowBrightness >= 100) {
                return 10;
            } else if (index < 0 && nowBrightness <= 0) {
                return 11;
            } else {
                int newBrightness = nowBrightness + index;
                if (newBrightness < 0) {
                    newBrightness = 0;
                } else if (newBrightness > 100) {
                    newBrightness = 100;
                }
                try {
                    ISystem hardware = (ISystem) SAL.getModule(context, SAL.SYSTEM);
                    hardware.setBrightness(newBrightness);
                } catch (Exception e) {
                    e.printStackTrace();
                    return 1;
                }
                if (newBrightness == 100) {
                    return 10;
                } else if (newBrightness == 0) {
                    return 11;
                } else {
                    return 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Returns 0 when the SAL module or call fails, the same as a real minimum.
     */
    public static int getBrightness(Context context) {
        try {
            ISystem hardware = (ISystem) SAL.getModule(context, SAL.SYSTEM);
            int progress = hardware.getBrightness();
            Log.d(TAG, "getBrightness: " + progress);
            return progress;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void openSystemUpgrade(Context context) {
        try {
            Intent intent = new Intent("android.settings.SYSTEM_UPGRADE");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 信号源列表
     */
    public static void openSourceList(Context context) {
        // Requests the source list by broadcasting specialKey 178 instead of starting an activity.
        try {
            Intent intent = new Intent("com.android.sky.SendHotKey");
            intent.putExtra("specialKey", 178);
            context.sendBroadcast(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Returns 0 when a switch succeeds and 1 otherwise. Each source's displayName, spaces removed,
     * is first checked for the upper-cased request. Sources named "HDMI" are also counted in list
     * order, and the Nth one is taken for a request containing "HDMIN", where N runs from 1 to 4
     * and defaults to 1. Example: "hdmi2" against display names "HDMI 1" and "HDMI 2" matches the
     * second by text.
     */
    public static int switchSelectedSource(Context context, String sourceName) {
        Log.d(TAG, "switchSelectedSource name: "+sourceName);
        try {
            ITv tv = (ITv) SAL.getModule(context, SAL.TV);
            List sourceList = tv.getSourceList();
            int currentHdmi = 1;
            int index = 1;
            if(sourceName.toUpperCase().contains("HDMI1")) {
                currentHdmi = 1;
            } else if(sourceName.toUpperCase().contains("HDMI2")) {
                currentHdmi = 2;
            } else if(sourceName.toUpperCase().contains("HDMI3")) {
                currentHdmi = 3;
            } else if(sourceName.toUpperCase().contains("HDMI4")) {
                currentHdmi = 4;
            }
            for(int i = 0; i < sourceList.size(); i++){
                Log.d(TAG, ((CCSourceInfo)sourceList.get(i)).displayName);
                Log.d(TAG, ((CCSourceInfo)sourceList.get(i)).name);
                String displayName = ((CCSourceInfo)sourceList.get(i)).displayName.trim().replaceAll(" ", "");
                Log.d(TAG, "switchSelectedSource: replace "+displayName);
                if(displayName.contains(sourceName.toUpperCase())){
                    Log.d(TAG, "switchSelectedSource displayName: "+((CCSourceInfo)sourceList.get(i)).displayName);
                    return switchSource(context, (CCSourceInfo)sourceList.get(i));
                }else if("HDMI".equalsIgnoreCase(((CCSourceInfo)sourceList.get(i)).name)){
                    if(currentHdmi == index){
                        Log.d(TAG, "switchSelectedSource name: "+((CCSourceInfo)sourceList.get(i)).name);
                        return switchSource(context, (CCSourceInfo)sourceList.get(i));
                    }else {
                        index++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * A null source or a SAL failure gives 1; otherwise 0 when the TV module reports that the
     * switch happened.
     */
    public static int switchSource(Context context, CCSourceInfo source) {
        if (source != null) {
            boolean isSwitch = false;
            try {
                ITv tv = (ITv) SAL.getModule(context, SAL.TV);
                isSwitch = tv.switchSource(source);
                Log.d(TAG, "isSwitch is " + isSwitch);
            } catch (Exception e) {
                e.printStackTrace();
                return 1;
            }
            if (isSwitch) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }



    /**
     * Maps Android KeyEvent codes to executeCmdKeycode names: 3 home, 4 back, 19 to 22 the D-pad,
     * 23 centre, 24 and 25 volume, 26 power, 82 menu. Other codes are ignored.
     */
    public static void sendKeyDownEvent(Context context, int i) {
        switch (i){
            case 3:
                try{
                    executeCmdKeycode("home");
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    executeCmdKeycode("return");
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 19:
                try {
                    executeCmdKeycode("up");
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 20:
                try {
                    executeCmdKeycode("down");
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 21:
                try {
                    executeCmdKeycode("left");
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 22:
                try {
                    executeCmdKeycode("right");
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 23:
                try {
                    executeCmdKeycode("ok");
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 24:
                try {
                    executeCmdKeycode("plus");
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 25:
                try {
                    executeCmdKeycode("minus");
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 26:
                try {
                    executeCmdKeycode("power");
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 82:
                try {
                    executeCmdKeycode("menu");
                }catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * On ThreadManager's single pool, turns the voice logo on with (1, 0) for status "1" and off
     * with (0, 0) for anything else, including null.
     */
    public static void logoControl(final Context context,final String status) {
        ThreadManager.getSinglePool().execute(() -> {
            try
            {
                ISystem hardware = (ISystem) SAL.getModule(context, SAL.SYSTEM);
                Log.d(TAG, "LedControl: " + status);
                if ("1".equals(status)) {
                    hardware.setVoiceLogoControl(1, 0);
                } else {
                    hardware.setVoiceLogoControl(0, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * 设置音量
     *
     * @param context
     * @param setV    音量
     * @return
     */
    public static String setVolume(Context context, SetVolume setV) {
        String toast = "";
        try {
            Log.d(TAG, "setVolume: SetVolume "+setV);
            int maxVolume = getMaxVolume(context);
            int minVolume = getMinVolume(context);
            Log.d(TAG, "setVolume=== maxVolume  "+maxVolume+"  minVolume  "+minVolume);
            // Unmutes before checking the range, so even a rejected request leaves the sound
            // unmuted.
            setAudioMute(context,false);
            int newVolume = 0;
            // Type 2 is a fraction of the maximum: percent 0.3 with a maximum of 100 rounds to 30.
            // The sign is dropped by abs, so -0.3 also gives 30. Other types use the absolute
            // level cast to int.
            if (2 == setV.getVolumeType()){
                float percent = setV.getVolumePercent();
                Log.d(TAG, "setVolume: volumePercent "+percent);
                float f = Math.abs(percent);
                newVolume = Math.round(f*maxVolume);
            } else {
                newVolume = (int) setV.getVolume();
            }
            Log.d(TAG, "setVolume: newvolume " + newVolume);
            // Out-of-range values only produce a reply; the level changes only for values within
            // 0..maxVolume. An exception still gives the generic confirmation.
            if(newVolume < 0){
                toast = "最低音量为0";
            }else if(newVolume > maxVolume){
                toast = "最高音量为" + maxVolume;
            }else {
                setSalVolume(context, newVolume);
                toast = "已为您将音量设置为"+newVolume;
            }
        } catch (Exception e) {
            e.printStackTrace();
            toast = "已为您设置音量";
        }
        return toast;
    }

    @Deprecated
    public static String setVolume(Context context, int setV) {
        String toast = "";
        try{
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            Log.i(TAG,"mSystemMax==="+maxVolume);
            if(setV < 0){
                toast = "最低音量为0";
            }else if(setV > maxVolume){
                toast = "最高音量为" + maxVolume;
            }else {
                setAudioMute(context,false);
                IAudio audio = (IAudio) SAL.getModule(context, SAL.AUDIO);
                audio.setVolume(setV);
                toast = "已为您将音量设置为"+setV;
            }
        }catch (Exception e){
            e.printStackTrace();
            toast = "已为您设置音量";
        }
        return toast;
    }

    /**
     *
     * @param context
     * @param isMute
     */
    public static void setAudioMute(Context context, boolean isMute) {
        // For one brand on API 23 or later, the SAL audio module toggles mute; every other device
        // goes through TCSystemService.setMute.
        try {
            if (Build.VERSION.SDK_INT >= 23 && "PHILIPS".equalsIgnoreCase(SysUtils.getSkyBrand(context))) {
                IAudio audio = (IAudio) SAL.getModule(context, SAL.AUDIO);
                if (isMute) {
                    audio.mute(context);
                } else {
                    audio.unMute(context);
                }
            } else {
                TCSystemService tcSystemService = TCSystemService.getInstance(context);
                tcSystemService.setMute(isMute);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On the brand branch, adjusts STREAM_MUSIC through AudioManager with flags 0, so no volume UI
     * appears, and records in SkySpUtils that it muted. Unmuting happens only when that record is
     * set, and then it is cleared, so sound muted some other way stays muted. Other devices use
     * the SAL audio module.
     */
    public static void setAudioMuteNoUi(Context context, boolean isMute) {
        try {
            if (Build.VERSION.SDK_INT >= 23 && "PHILIPS".equalsIgnoreCase(SysUtils.getSkyBrand(context))) {
                AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
                if (isMute) {
                    audioManager.adjustSuggestedStreamVolume(AudioManager.ADJUST_MUTE, AudioManager.STREAM_MUSIC, 0);
                    SkySpUtils.setOriginalMuteState(true);
                } else {
                    if(SkySpUtils.getOriginalMuteState()) {
                        audioManager.adjustSuggestedStreamVolume(AudioManager.ADJUST_UNMUTE, AudioManager.STREAM_MUSIC, 0);
                        SkySpUtils.setOriginalMuteState(false);
                    }
                }
            } else {
                IAudio audio = (IAudio) SAL.getModule(context, SAL.AUDIO);
                if (isMute) {
                    audio.mute(context);
                } else {
                    audio.unMute(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same query as getAudioMuteState but skips a null module; any failure gives false.
     */
    public static boolean isSysMute(Context c){
        boolean isMute = false;
        try {
            IAudio audio = (IAudio) SAL.getModule(c, SAL.AUDIO);
            if(audio != null){
                isMute = audio.isMute(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isMute;
    }

    /**
     * 调整音量
     *
     * @param context
     * @param adjustV 音量
     * @return
     */
    public static String adjustVolume(Context context, AdjustVolume adjustV) {
        String toast = "";
        try {
            Log.d(TAG, "adjustVolume: adjustVolume "+adjustV);
            int minVolume = getMinVolume(context);
            int maxVolume = getMaxVolume(context);
            int currentVolume = getVolume(context);
            Log.d(TAG, "adjustVolume: minVolume "+minVolume+"  maxVolume "+maxVolume);
            setAudioMute(context,false);
            int newVolume = 0;
            // Type 2 scales the current level: current 20 with percent 0.5 gives round(20 × 1.5) =
            // 30, and -0.5 gives 10. Other types add the step, so current 20 with -30 gives -10.
            if ((2 == adjustV.getVolumeType())){
                float percent = adjustV.getVolumePercent();
                Log.d(TAG, "adjustVolume: volumePercent "+percent);
                newVolume = Math.round(currentVolume * (1+percent));
            }else {
                newVolume = (int) adjustV.getVolume() + currentVolume;
            }

            Log.d(TAG, "adjustVolume: newVolume "+newVolume);
            // The limit reply comes only when already at a limit and pushing past it. Otherwise
            // the value is clamped: -10 becomes minVolume, and 120 with a maximum of 100 becomes
            // 100. An exception returns "".
            if (currentVolume <= 0 && newVolume < 0) {
                toast = "音量已最低";
            }else if(currentVolume >= maxVolume && newVolume > maxVolume){
                toast = "音量已最高";
            }else {
                if(newVolume >= 0){
                    newVolume = Math.min(newVolume, maxVolume);
                }else {
                    newVolume = Math.max(newVolume, minVolume);
                }
                Log.d(TAG, "adjustVolume math.min max  newVolume = " + newVolume);
                setSalVolume(context, newVolume);
                toast = "已为您将音量设置为"+newVolume;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toast;
    }

    @Deprecated
    public static String adjustVolume(Context context, long adjustV) {
        String toast = "";
        try{
            AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            Log.d(TAG, "adjustVolume:  min = 0 max= "+maxVolume);
            int currentVolume = getVolume(context);
            Log.d(TAG, "adjustVolume: current "+currentVolume);
            int newVolume = (int) adjustV + currentVolume;
            setAudioMute(context,false);
            if (currentVolume <= 0){
                if (adjustV<0){
                    toast = "音量已最低";
                }
            }else {
                if(currentVolume >= maxVolume){
                    if(adjustV>0){
                        toast = "音量已最高";
                    }
                }
            }
            if("".equalsIgnoreCase(toast)){
                if(adjustV>=0){
                    newVolume = Math.min(newVolume, maxVolume);
                }else {
                    newVolume = newVolume < 0 ? 0 : newVolume;
                }
                Log.d(TAG, "adjustVolume current = "+currentVolume+", newVolume = "+newVolume);
                IAudio audio = (IAudio) SAL.getModule(context, SAL.AUDIO);
                audio.setVolume(newVolume);
                toast =  "已为您将音量设置为"+newVolume;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return toast;
    }

    /**
     * Returns 0 on failure, which looks the same as a real zero level.
     */
    public static int getVolume(Context context){
        int result = 0;
        try {
            IAudio audio = (IAudio) SAL.getModule(context, SAL.AUDIO);
            result = audio.getVolume();
            Log.d(TAG, "getVolume: currentVolume "+result);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public static void setSalVolume(Context context, int setV){
        try {
            Log.d(TAG, "setSalVolume volume: "+setV);
            IAudio audio = (IAudio) SAL.getModule(context, SAL.AUDIO);
            audio.setVolume(setV);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Uses STREAM_MUSIC's maximum; 0 when the audio service call fails.
     */
    public static int getMaxVolume(Context c) {
        int maxVolume = 0;
        try {
            AudioManager audioManager = (AudioManager)c.getSystemService(Context.AUDIO_SERVICE);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            Log.d(TAG, "getMaxVolume: max "+maxVolume);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxVolume;
    }

    /**
     * API 28 and later read STREAM_MUSIC's minimum; earlier releases report 0.
     */
    public static int getMinVolume(Context c) {
        int minn = 0;
        try {
            AudioManager audioManager = (AudioManager)c.getSystemService(Context.AUDIO_SERVICE);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                minn = audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC);
            }
            Log.d(TAG, "getMinVolume: minn "+minn);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return minn;
    }

    //是否使用新的dsp方案：persist.sys.mic.new_dsp
    public static boolean getHuWenDspProp(Context context){
        // Unlike the other boolean properties here, this one defaults to true when unset.
        boolean isNewdsp = SystemPropertiesProxy.getBoolean(context, "persist.sys.mic.new_dsp", true);
        return isNewdsp;
    }

    /**
     * 设置智能电视的状态，aiState为1时打开AI/AOD屏幕
     */
    public static void setTvAiState(Context context, Directive directive) {
        try {
            Log.d(TAG, "setTvAiState");
            if (directive == null || directive.getPayload() == null)
                return;

            String resourcePackage = directive.getPayload().getResourcePackage();
            if (TextUtils.isEmpty(resourcePackage)) return;
            // resourcePackage is itself JSON. A value that isn't an object makes getAsJsonObject
            // throw, which is caught. Only aiState 1 acts; the directive name is only logged.
            JsonParser jsonParser = new JsonParser();
            JsonElement jsonElement = jsonParser.parse(resourcePackage);
            JsonObject jsonObject = jsonElement.getAsJsonObject();

            if (jsonObject == null)
                return;

            Log.d(TAG, "jsonObject: " + jsonObject);
            if (jsonObject.has("aiState")) {
                final int aiState = jsonObject.get("aiState").getAsInt();
                Log.d(TAG, "aiState: " + aiState);
                final String name = directive.getName();
                Log.d(TAG, "setTvAiState: name "+name);
                if(1 == aiState){
                    openAiAodScreen(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls openScreen with false only when AI standby or AOD reads "1"; otherwise nothing
     * happens.
     */
    public static void openAiAodScreen(Context context){
        if ("1".equalsIgnoreCase(SysUtils.getAiStatus(context)) || "1".equalsIgnoreCase(SysUtils.getSystemAodState(context))) {
            SysUtils.openScreen(context, false);
        }
    }

    public static boolean getTestDspCheck(Context context) {
        return SystemPropertiesProxy.getBoolean(context, "third.voice.test.dspcheck", false);
    }

    public static void openPushToPass(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction("selsarix.intent.action.APP_STORE_MANAGE_SPEEDUP");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isSowVoiceLog(Context context){

        return  SystemPropertiesProxy.getBoolean(context, "third.voice.showlog", false);
    }

    /**
     * Reads the whole file in 1024-byte chunks and keeps the text from the first '/' through the
     * last '/', which is the directory part: "/mnt/usb/videos/a.mp4" gives "/mnt/usb/videos/". A
     * missing file or a directory gives "".
     */
    public static String getYsVideoPath() {
        File file = new File("/data/skyvideopath");
        if(file != null && file.exists() && !file.isDirectory()) {
            String outString = "";

            try (FileInputStream inputStream = new FileInputStream(file)) {
                byte[] data = new byte[1024];
                StringBuffer buffer = new StringBuffer();

                for(; inputStream.read(data) != -1; data = new byte[1024]) {
                    buffer.append(new String(data));
                }

                outString = buffer.toString();
                outString = outString.substring(outString.indexOf("/"), outString.lastIndexOf("/") + 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return outString;
        } else {
            return "";
        }
    }

    /**
     * Uses video/mp4 unless the path ends with "3gp"; the test is case-sensitive, and a null path
     * still reaches Uri.parse.
     */
    public static void startSystemMediaPlayer(Context context, String path) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String type = "video/mp4";
            if(path != null && path.endsWith("3gp")) {
                type = "video/3gp";
            }

            intent.setDataAndType(Uri.parse(path), type);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void openAudioOnly(Context context) {
        try {
            TCSystemService tcSystemService = TCSystemService.getInstance(context);
            tcSystemService.setAudioOnlyMode(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openWipeCache(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction("selsarix.intent.action.APP_STORE_MANAGE_SPACE");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openDemoMode(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction("com.obbetia.intent.action.CommonDemo");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds an Intent from a CustomControl and fires it by actiontype: "1" starts an activity,
     * "2" a service (a foreground service from Android O), "3" sends a broadcast and "4" runs
     * control.cmd through runShell. Other values fire nothing. Returns control.tts or "" when
     * fired, the download phrase when the package is missing, and "" on exceptions or unreadable
     * package info.
     */
    public static String commonActivitySwitch(Context context, CustomControl control) {
        String toast = control.tts;
        if(TextUtils.isEmpty(control.tts)){
            toast = "";
        }
        try {
            Intent intent = new Intent();
            if(control.intentbean != null){
                if(!TextUtils.isEmpty(control.packagename)){
                    intent.setPackage(control.packagename);
                }
                if(!TextUtils.isEmpty(control.intentbean.action)){
                    intent.setAction(control.intentbean.action);
                }
                if(!TextUtils.isEmpty(control.intentbean.category)){
                    intent.addCategory(control.intentbean.category);
                }
                if(!TextUtils.isEmpty(control.intentbean.data)){
                    Uri data_u = Uri.parse(control.intentbean.data);
                    intent.setData(data_u);
                }
                if(!TextUtils.isEmpty(control.intentbean.flag)){
                    // Several flags are added one by one from decimal text: "268435456|32768" adds
                    // FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TASK. A single value replaces
                    // all flags through setFlags, and non-numeric text throws, so the method
                    // returns "".
                    if(control.intentbean.flag.contains("|")){
                        String[] flags = control.intentbean.flag.split("\\|");
                        for(int i = 0; i < flags.length; i++){
                            intent.addFlags(Integer.parseInt(flags[i]));
                        }
                    }else {
                        intent.setFlags(Integer.parseInt(control.intentbean.flag));
                    }
                }
                if(control.intentbean.map != null){
                    Map<String, Object> extras = control.intentbean.map;

                    Bundle bundle = new Bundle();
                    // Only the listed value types are copied into the Bundle; others, such as Long
                    // or Double, are skipped. Any ArrayList is stored as a string list whatever
                    // its elements are.
                    for (String key : extras.keySet()) {
                        if(extras.get(key) instanceof String){
                            String value = (String) extras.get(key);
                            bundle.putString(key, value);
                        }else if(extras.get(key) instanceof Integer){
                            Integer value = (Integer) extras.get(key);
                            bundle.putInt(key, value);
                        }else if(extras.get(key) instanceof Boolean){
                            Boolean value = (Boolean) extras.get(key);
                            bundle.putBoolean(key, value);
                        }else if(extras.get(key) instanceof Byte){
                            Byte value = (Byte) extras.get(key);
                            bundle.putByte(key, value);
                        }else if(extras.get(key) instanceof Float){
                            Float value = (Float) extras.get(key);
                            bundle.putFloat(key, value);
                        }else if(extras.get(key) instanceof Short){
                            Short value = (Short) extras.get(key);
                            bundle.putShort(key, value);
                        }else if(extras.get(key) instanceof ArrayList){
                            ArrayList value = (ArrayList) extras.get(key);
                            bundle.putStringArrayList(key, value);
                        } else if(extras.get(key) instanceof String[]){
                            bundle.putStringArray(key, (String[]) extras.get(key));
                        }
                    }

                    intent.putExtras(bundle);
                }
                // setDataAndType replaces any data set above. It reuses the data field as the URI
                // and takes dataandtypevalue as the MIME type; dataandtype itself only switches
                // this step on.
                if(!TextUtils.isEmpty(control.intentbean.dataandtype)){
                    Uri data_to = Uri.parse(control.intentbean.data);
                    intent.setDataAndType(data_to,control.intentbean.dataandtypevalue);
                }
            }
            // For an installed package, an activityname makes the intent explicit. Otherwise the
            // package's launcher activity is resolved, and if none is found the intent keeps only
            // what was set above.
            if(!TextUtils.isEmpty(control.packagename)){
               boolean isin = checkPkgExist(context,control.packagename);
               if(isin){
                   if (!TextUtils.isEmpty(control.activityname)) {
                       ComponentName componentName = new ComponentName(control.packagename, control.activityname);
                       intent.setComponent(componentName);
                   }else {
                       Log.d(TAG, "commonActivitySwitch: 通过intent.startActivity的跳转");
                       PackageInfo packageinfo = null;
                       try {
                           packageinfo = context.getPackageManager().getPackageInfo(control.packagename, 0);
                       } catch (PackageManager.NameNotFoundException e) {
                           e.printStackTrace();
                       }
                       if (packageinfo == null) {
                           return "";
                       }
                       // 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
                       Intent launchIntent = new Intent(Intent.ACTION_MAIN, null);
                       launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                       launchIntent.setPackage(packageinfo.packageName);

                       // 通过getPackageManager()的queryIntentActivities方法遍历
                       List<ResolveInfo> resolveinfoList = context.getPackageManager()
                               .queryIntentActivities(launchIntent, 0);

                       ResolveInfo resolveinfo = null;
                       if (resolveinfoList != null && resolveinfoList.size() > 0) {
                           resolveinfo = resolveinfoList.iterator().next();
                       }
                       if (resolveinfo != null) {
                           // packagename = 参数packname
                           String packageName = resolveinfo.activityInfo.packageName;
                           // 这个就是我们要找的该APP的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
                           String className = resolveinfo.activityInfo.name;
                           intent.setComponent(new ComponentName(packageName, className));
                       }
                   }
               }else {
                   Log.d(TAG, "commonActivitySwitch: 下载安装");
                   String speaking = "";
                   if (ThirdAppCmdUtils.checkAppStoreVersion(context)){
                       speaking = doDownloadTTS(context, control.launchname);
                   } else {
                       if (!"".equalsIgnoreCase(control.launchname)) {
                           doDownloadToast(context, control.launchname, 1);
                           speaking = "未检测到安装" + control.launchname + ",已为您跳转到应用圈，自动下载安装";
                       } else {
                           doDownloadToast(context, "该应用", 2);
                           speaking = "未检测到安装该应用，已为您跳转到应用圈，自动下载安装";
                       }
                   }
                   // Both download branches open the store detail page; when needpackage is false
                   // the reply is emptied.
                   ThirdAppCmdUtils.go2PkgDetailPage(context,control.packagename,control.launchname,null);
                   if(!control.needpackage){
                       speaking = "";
                   }
                   return  speaking;
               }
            }

            if("1".equalsIgnoreCase(control.actiontype)){
                context.startActivity(intent);
            }else if("2".equalsIgnoreCase(control.actiontype)){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent);
                }else {
                    context.startService(intent);
                }
            }else if("3".equalsIgnoreCase(control.actiontype)){
                context.sendBroadcast(intent);
            }else if("4".equalsIgnoreCase(control.actiontype)){
                if(!TextUtils.isEmpty(control.cmd)){
                    SysUtils.runShell(control.cmd);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return toast;
    }

    /**
     *判断应用程序(包名)是否存在
     * */
    public static boolean checkPkgExist(Context context,String pkgName){
        // Collects every installed package name and tests membership; true only for an exact
        // match, false for an empty name or a lookup failure.
        try {
            if(TextUtils.isEmpty(pkgName)){
                return false;
            }
            List<PackageInfo> packageList = context.getPackageManager().getInstalledPackages(0);
            List<String> nameList = new ArrayList<String>();
            if (packageList != null) {
                for (int i = 0; i < packageList.size(); i++) {
                    PackageInfo pinfo = packageList.get(i);
                    String pName = pinfo.packageName;
                    nameList.add(pName);
                }
            }
            //判断当前添加的应用的包名是否与已安装的包名一致
            if (nameList.contains(pkgName)){
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     *获取DNS搜索列表
     * */
    public static String getDns(Context context){

        // Joins the two DNS properties as "first|second" and puts an IPv4 server first. A first
        // entry containing "::" is moved behind the second, and when both contain "::" the fixed
        // defaults replace them. Unset properties take the defaults given here.
        String dnslist = "";
        try {
            String dns1 = SystemPropertiesProxy.get(context, "net.dns1", "114.114.114.114");
            String dns2 = SystemPropertiesProxy.get(context, "net.dns2", "8.8.8.8");
            if (dns1.contains("::") && dns2.contains("::")) {
                dnslist += "114.114.114.114|8.8.8.8";
            } else if (dns1.contains("::")) {
                dnslist += dns2 + "|" + dns1;
            } else {
                dnslist += dns1 + "|" + dns2;
            }
            Log.d(TAG, "dns: new "+dnslist);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dnslist;
    }


    /*
        info 为 JSON，包含 ro.build.skytype、third.get.barcode、ro.build.version.incremental、
        mac、ro.build.date、ro.build.skymodel 字段
    */
    public static void setAtProp(String info){

        // All six keys are read before any setprop is queued, so a missing key throws on
        // get(...).getAsString() and nothing is set. Each value then goes into its own runShell
        // call.
        try {
            Log.d(TAG, "setAtProp info: " + info);
            Log.d(TAG,"AT INFO: "+info);
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(info).getAsJsonObject();
            String ro_build_skytype = jsonObject.get("ro.build.skytype").getAsString();
            String barcode = jsonObject.get("third.get.barcode").getAsString();
            String ro_build_version_code = jsonObject.get("ro.build.version.incremental").getAsString();
            String mac = jsonObject.get("mac").getAsString();
            String ro_build_date = jsonObject.get("ro.build.date").getAsString();
            String ro_build_skymodel = jsonObject.get("ro.build.skymodel").getAsString();
            runShell("setprop third.get.at.skytype " + ro_build_skytype);
            runShell("setprop third.get.at.barcode " + barcode);
            runShell("setprop third.get.at.version " + ro_build_version_code);
            runShell("setprop third.get.at.mac " + mac);
            runShell("setprop third.get.at.date " + ro_build_date);
            runShell("setprop third.get.at.skymodel " + ro_build_skymodel);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fills in the package and class of the most recent task's top activity; on failure the
     * returned object keeps the values it was created with.
     */
    public static TopActivityInfo getTopActivityInfo(Context context) {
        TopActivityInfo topActivityInfo = new TopActivityInfo();
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
            topActivityInfo.packageName = info.topActivity.getPackageName();
            topActivityInfo.topActivityName = info.topActivity.getClassName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return topActivityInfo;
    }

    /**
     * Returns "" when the task list is empty, since get(0) throws and is caught, or when the query
     * fails.
     */
    public static String getTopActivityPackageName(Context context){
        String packageName = "";
        try {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
            packageName = runningTaskInfos.get(0).topActivity.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * Returns "package/class" of the top activity; on failure each part is whatever a new
     * TopActivityInfo holds.
     */
    public static String getTopStackInfo(Context context){
        TopActivityInfo topActivityInfo = new TopActivityInfo();
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
            topActivityInfo.packageName = info.topActivity.getPackageName();
            topActivityInfo.topActivityName = info.topActivity.getClassName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String stackinfo = topActivityInfo.packageName + "/" + topActivityInfo.topActivityName;
        Log.d(TAG, "stackinfo: "+stackinfo);
        return stackinfo;
    }

    /**
     * True for five fixed chip and model pairs, compared ignoring case, or when the hardware
     * property ro.skyconfig.hw.aide is "1".
     */
    public static boolean isSupportAt(Context context){
        try {
            String model = getSkyModel(context);
            String type = getSkyType(context);
            if("9TA07".equalsIgnoreCase(model) && "Q80".equalsIgnoreCase( type)){
                return true;
            }
            if("9H88".equalsIgnoreCase(model) && "Q80".equalsIgnoreCase( type)){
                return true;
            }
            if("9H86".equalsIgnoreCase(model) && "W81P".equalsIgnoreCase( type)){
                return true;
            }
            if("9M85".equalsIgnoreCase(model) && "L7A".equalsIgnoreCase( type)){
                return true;
            }
            if("9M85".equalsIgnoreCase(model) && "MS1".equalsIgnoreCase( type)){
                return true;
            }
            String aide = SystemPropertiesProxy.get(context, "ro.skyconfig.hw.aide", "");
            if("1".equals(aide)){
                Log.d(TAG, "isSupportAt: ro.skyconfig.hw.aide ");
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


    public static boolean getAudioMuteState(Context c) {
        boolean isMute = false;
        try {
            IAudio audio = (IAudio) SAL.getModule(c, SAL.AUDIO);
            isMute = audio.isMute(c);
            Log.d(TAG, "getAudioMuteState: "+isMute);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isMute;
    }

    /**
     * Returns -1 when the screen module or its call fails.
     */
    public static int getOledScreenFixState(Context c){
        int oledState = -1;
        try{
            IScreen screen = (IScreen) new SAL().getModule(c,SAL.SCREEN);
            oledState = screen.getOledScreenFixState();
        }catch (Exception e){
            e.printStackTrace();
        }
        return oledState;
    }

    /**
     * Creates or updates the low-importance "VoiceService" channel, posts notification id 1 on it
     * and returns that same Notification. Needs API 26 for NotificationChannel and the
     * channel-aware Builder.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static Notification getDefaultNofitiction(Context context) {
        String id = "VoiceService";
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(id, "voice-service", NotificationManager.IMPORTANCE_LOW);
        manager.createNotificationChannel(channel);

        Notification notification = new Notification.Builder(context, id)
                .setCategory(Notification.CATEGORY_MESSAGE)
                .setSmallIcon(R.drawable.voice_icon)
                .setAutoCancel(true)
                .build();
        manager.notify(1, notification);
        return notification;
    }

    /**
     * Turns an implicit service intent into an explicit copy only when exactly one service
     * resolves. It returns null when none or several do, since an explicit intent needs one
     * target.
     */
    public static Intent getExplicitIntent(Context context, Intent implicitIntent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
        if (resolveInfo == null || resolveInfo.size() != 1) return null;

        ResolveInfo info = resolveInfo.get(0);
        //第三方app包名
        String thirdPackageName = info.serviceInfo.packageName;
        String thirdClassName = info.serviceInfo.name;
        //ComponentName构造新的componentName
        ComponentName componentName = new ComponentName(thirdPackageName, thirdClassName);

        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(componentName);
        return explicitIntent;
    }

    /**
     * Serializes the WebResource to JSON and sends it to the plugin package's browser action. When
     * that package is missing, it opens the plugin's store page and returns a download phrase.
     * Otherwise it returns the web_tts string, also after an exception.
     */
    public static String doWebResource(Context context, WebResource resource) {
        String result = context.getResources().getString(R.string.web_tts);
        try {
            Intent intent = new Intent();
            intent.putExtra("webresource", GsonUtil.getGson().toJson(resource));
            intent.setAction("com.obbetia.angel.voice.browser");
            intent.setPackage("com.obbetia.angel.voice.plugin");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!SysUtils.checkPkgExist(context, "com.obbetia.angel.voice.plugin")) {
                ThirdAppCmdUtils.go2ApkDetailPage(context, ThirdAppCmdUtils.ThirdAppType.ANGEL_PLUGIN, intent, "WebResource");
                String speaking;
                if (ThirdAppCmdUtils.checkAppStoreVersion(context)){
                    speaking = doDownloadTTS(context, "插件助手");
                } else {
                    String[] xiaowei_plugin = context.getResources().getStringArray(R.array.xiaowei_plugin);
                    speaking = xiaowei_plugin[new Random().nextInt(xiaowei_plugin.length)];
                }
                return speaking;
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

    public static String getTestPropHhh(Context context){
        return SystemPropertiesProxy.get(context,"test.hhh","-2");
    }

    public static boolean getTestPropActiveId(Context context){
        return SystemPropertiesProxy.getBoolean(context, "test.activeid.isempty", false);
    }

    /**
     * Requests a 1920 by 1080 screenshot from the SAL system module and forwards the failure code
     * and message, or the path and size, to callback.
     */
    public static void getScreenShort(Context context, StarsFaceCallback.ScreenShotCallback callback){
        try{
            Log.d(TAG, "getScreenShort: ");
            ISystem hardware = (ISystem) SAL.getModule(context, SAL.SYSTEM);
            hardware.screenShot(1920, 1080, new IScreenshotListener(){

                @Override
                public void onScreenshotFailed(int code, String message) {
                    Log.d(TAG, "onScreenshotFailed: i=== "+code+"  s=== "+message);
                    callback.fail(code, message);
                }

                @Override
                public void onScreenshotSuccess(String path, int width, int height) {
                    Log.e(TAG, "onScreenshotSuccess --path--"+path+" i=== "+width+" i1=== "+height);
                    callback.success(path, width, height);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the brand appears in the cloud setting JSON {"brands": [...]}, compared
     * ignoring case. Otherwise returns true when the brand is empty or isn't one of the two fixed
     * brand strings. Example: brand "X" with brands ["x"] gives false.
     */
    public static boolean isOEM(Context context){
        String skybrand = getSkyBrand(context);
        Log.d(TAG, "skybrand: "+skybrand);

        try {
            String brands = SkySpUtils.getOnlineSetting("SkyBrands");
            Log.d(TAG, "brands: "+brands);
            if (!TextUtils.isEmpty(brands)) {
                JsonElement element = new JsonParser().parse(brands);
                if (element != null && element.isJsonObject()) {
                    JsonObject mainObj = element.getAsJsonObject();
                    JsonElement contentEle = mainObj.get("brands");
                    if (contentEle != null && contentEle.isJsonArray()) {
                        JsonArray contentArr = contentEle.getAsJsonArray();
                        for (JsonElement item : contentArr) {
                            if (item != null) {
                                if (skybrand.equalsIgnoreCase(String.valueOf(item.getAsString()))) {
                                    Log.d(TAG, skybrand + " contains in clound brands");
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return TextUtils.isEmpty(skybrand) || (!"Obbetia".equalsIgnoreCase(skybrand) && !"Selsarix".equalsIgnoreCase(skybrand));
    }

    /**
     * Any orientation other than portrait, including undefined, counts as landscape; an exception
     * also returns true.
     */
    public static boolean isCurOriLand( Context context) {
        try {
            Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
            int ori = mConfiguration.orientation;
            return ori != Configuration.ORIENTATION_PORTRAIT;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Joins the year, the 1-based month and the day with no zero padding, so month 3 and day 7
     * append "37".
     */
    public static String getDateTime(){
        Calendar calendar = Calendar.getInstance();
        String dateTime = String.valueOf(calendar.get(Calendar.YEAR)) +
                        String.valueOf(calendar.get(Calendar.MONTH) + 1) +
                        String.valueOf(calendar.get(Calendar.DATE) );

        Log.i(TAG,"dateTime:"+dateTime);
        return  dateTime;
    }
    /**
     * 根据HH:mm格式时间字符串，获取小时（0点返回24，解析失败返回0）
     *
     * @return int
     */
    public static int getHourByTimeString(String timeStr) {
        // Only hour and minute are parsed, so "6:05" parses to hour 6 while "6" throws
        // ParseException and gives 0.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm",Locale.getDefault());
        int hour = 0;
        try {
            Date date = format.parse(timeStr);
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            hour = c.get(Calendar.HOUR_OF_DAY);
            if(hour == 0){
                hour = 24;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return hour;
    }
    /**
     * 功能描述：at模式点亮
     * 1. follow_system 桌面跟随
     * 2. always_off 始终关闭
     * 3. period_timing 时间段点亮
     * @return
     */
    public static boolean isAtNeedShow(Context context){
        // follow_system shows for AI standby "0" and hides for "1" or any other value. always_off
        // hides. period_timing is decided by the current hour. An unknown or null mode hides.
        String status = getAiStatus(context);
        String b80Status = SkyLafiteCacheUtils.getQ80AtBrightModel();
        boolean isShow = false;
        if("follow_system".equalsIgnoreCase(b80Status)){
            if("0".equalsIgnoreCase(status)){
                isShow = true;
            }else if("1".equalsIgnoreCase(status)){
                isShow = false;
            }
        }else if ("always_off".equalsIgnoreCase(b80Status)){
            isShow = false;
        }else if("period_timing".equalsIgnoreCase(b80Status)){
            isShow = isAtNeedShowByCurTime();
        }
        return isShow;
    }

    /**
     * Formats the current time as HH:mm and reuses getHourByTimeString, so the midnight hour
     * becomes 24 here as well.
     */
    public static boolean isAtNeedShowByCurTime() {
        boolean isShow = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm",Locale.getDefault());
            String time = sdf.format(new Date());
            Log.d(TAG, "isAtNeedShowByCurTime: "+time);
            int curHour = getHourByTimeString(time);
            isShow = isNeedShow(curHour);
        }catch (Exception e){
            e.printStackTrace();
        }
        return isShow;
    }

    /**
     * Reads a "start-end" window from the cache; an end prefixed with "次日" runs past midnight. A
     * same-day window shows for start ≤ hour < end, so "08:00-18:00" shows hours 8 to 17. An
     * overnight one hides only for end ≤ hour < start: "22:00-次日06:00" shows 22, 23, 24 (midnight)
     * and 1 to 5. A window without '-' shows nothing.
     */
    public static boolean isNeedShow(int curHour) {
        Log.d(TAG, "isNeedShow: curHour "+curHour);
        boolean isShow = false;
        try {
            String showTime = SkyLafiteCacheUtils.getQ80AtShowTime();
            String[] times = showTime.split("-");
            int startTime = getHourByTimeString(times[0]);
            Log.d(TAG, "isNeedShow: startTime "+startTime);
            if(times.length == 2){
                if (times[1].startsWith("次日")) {
                    int endTime = getHourByTimeString(times[1].replace("次日", ""));
                    Log.d(TAG, "isNeedShow: endTime "+endTime);
                    if(!(curHour < startTime && curHour >= endTime)){
                        isShow = true;
                    }
                } else {
                    int endTime = getHourByTimeString(times[1]);
                    Log.d(TAG, "isNeedShow: endTime "+endTime);
                    if (curHour >= startTime && curHour < endTime) {
                        isShow = true;
                    }
                }
            }
            Log.d(TAG, "isNeedShow: isShow "+isShow);
        }catch (Exception e){
            e.printStackTrace();
        }
        return isShow;
    }

    /**
     * When the TTS mute property is "1" and the TTS state property is "start", sends
     * "setskyvoicetts=stop" through AudioManager.setParameters. Otherwise, for the brand on API 23
     * or later, it unmutes STREAM_MUSIC without UI if setAudioMuteNoUi recorded a mute. The record
     * stays set.
     */
    public static void forceTtsMuteReset(Context context) {
        try {
            Log.d(TAG, "froceTtsMuteReset");
            String ttsmute = getTtsMute(context);
            Log.d(TAG, "ttsmute: " + ttsmute);
            if ("1".equalsIgnoreCase(ttsmute)) {
                if ("start".equalsIgnoreCase(getSkyVoiceTts(context))) {
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    audioManager.setParameters("setskyvoicetts=stop");
                    Log.d(TAG, "forceTtsMuteReset setskyvoicetts=stop");
                }
            }  else {
                if (SkySpUtils.getOriginalMuteState() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && "PHILIPS".equalsIgnoreCase(getSkyBrand(context))) {
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    audioManager.adjustSuggestedStreamVolume(AudioManager.ADJUST_UNMUTE, AudioManager.STREAM_MUSIC, 0);
                    Log.d(TAG, "forceTtsMuteReset: adjustSuggestedStreamVolume unmute");
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * True only for one combined chip_model string while the device is in portrait.
     */
    public static boolean isRotateTV(Context context) {
        if("5M831_Q4T".equalsIgnoreCase(SysUtils.getSkyModel(context) + "_" +  SysUtils.getSkyType(context))){
            int rotation = context.getResources().getConfiguration().orientation;
            if (rotation == Configuration.ORIENTATION_PORTRAIT) {
                Log.d(TAG, "getClientId: ORIENTATION_PORTRAIT");
                return true;
            }
        }
        return false;
    }

    /**
     * True for the brand at 320 dpi, or for any device at 480 dpi; other densities and failures
     * give false.
     */
    public static boolean isXhdpiAndPhilipsTv(Context context) {
        try {
            boolean isPhilips = getSkyBrand(context).equalsIgnoreCase("PHILIPS");
            Resources resource = context.getApplicationContext().getResources();
            DisplayMetrics dm = resource.getDisplayMetrics();
            int density = dm.densityDpi;
            if (isPhilips && (density == 320)) {
                return true;
            }

            if (density == 480) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Looks up ipName in the cached hosts JSON, shaped {"name": ["host1", "host2"]}, and returns
     * the first host. It falls back to VoiceUrls.MAIN_URL when no key matches, the map is empty or
     * parsing fails. The finally block sets ChangeUrlIntercept.isSet on every call, whatever the
     * result.
     */
    public static String getDomainHost(String ipName) {
        String domainHost = VoiceUrls.MAIN_URL;
        try {
            String mapstring = SkySpUtils.getHostsMap();
            if(!TextUtils.isEmpty(mapstring)){
                Type dnsType = new TypeToken<HashMap<String, List<String>>>() {}.getType();
                HashMap<String, List<String>> dnsMap = GsonUtil.getGson().fromJson(mapstring, dnsType);
                if(dnsMap.size() > 0){
                    for(Map.Entry<String, List<String>> entry : dnsMap.entrySet()){
                        if(ipName.equals(entry.getKey())){
                            domainHost = entry.getValue().get(0);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }finally {
            if(!ChangeUrlIntercept.isSet){
                ChangeUrlIntercept.isSet = true;
            }
        }
        return domainHost;
    }

    /**
     * Type 1 puts the app name in 【】 brackets; any other type inserts it bare, as callers do with
     * a generic phrase.
     */
    public static void doDownloadToast(final Context context, final String appName, final int type) {
        Log.d(TAG , "doDownloadToast："+appName);
        CommonToastUtil.customizeToast(context,
                "使用此功能需从应用圈下载" + (type == 1 ? "【"+appName +"】 " : appName)
                        + "\n 如您不想，下载过程中使用遥控器右移后按【取消】即可中止下载", 1, R.id.toast_content, R.layout.download_toast_layout, Gravity.CENTER);
    }

    /**
     * Far-field whenever persist.sys.builtin_mic holds anything other than "0" or an empty value.
     */
    public static boolean isFarVoice(Context context) {
        String builtinMic = SystemPropertiesProxy.get(context, "persist.sys.builtin_mic");
        if ("0".equals(builtinMic) || TextUtils.isEmpty(builtinMic)) {
            return false;
        }
        return true;
    }

    /**
     * True only when the BLE remote support property is exactly the string "true".
     */
    public static boolean isOnlyBlueToothControl() {
        String property = SkyGeneralProperties.getProperty(SkyGeneralProperties.GeneralPropKey.SUPPORT_BLE_REMOTE);
        Log.d(TAG,"guide isNear: "+property);
        return TextUtils.equals("true",property);
    }

    /**
     * Returns "Default" when the property is unset or empty.
     */
    public static String getSfMode() {
        String sfShell2 = SystemProperties.get("persist.sys.sf_mode");
        Log.i(TAG, "getSfMode: " + sfShell2);
        if (TextUtils.isEmpty(sfShell2)) {
            sfShell2 = "Default";
        }

        return sfShell2;
    }

    /**
     * True for two chip values paired with one model, or when ro.skyconfig.sw.aod is "1".
     */
    public static boolean isAODDevice(Context context) {
        try {
            String model = getSkyModel(context);
            String type = getSkyType(context);
            Log.d(TAG, "model: " + model + " type: " + type);
            if (("8N20".equalsIgnoreCase(model) || "8N30".equalsIgnoreCase(model)) && "S81".equalsIgnoreCase(type)) {
                return true;
            }

            String aodprop = SystemPropertiesProxy.get(context, "ro.skyconfig.sw.aod", "");
            Log.d(TAG, "ro.skyconfig.sw.aod: "+aodprop);
            if("1".equals(aodprop)){
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * ids and names are parallel resource arrays, and index 0 is skipped in both directions. Type
     * 1 maps an id to its name and type 2 a name to its id, both ignoring case. A non-empty
     * content with no match gives "not found", also for any other type, while empty content gives
     * "". The loop is bounded by names.length, so ids must be at least as long.
     */
    public static String findTtsName(Context c,int type, String content) {
        Log.d(TAG, "findTtsName: type "+type+" ,content "+content);
        String[] ids = c.getResources().getStringArray(R.array.ourex_asr_language_ids);
        String[] names = c.getResources().getStringArray(R.array.ourex_asr_language_names);
        String ttsName = "";
        if(type == 1){
            for (int i = 1; i < names.length; i++) {
                if(ids[i].equalsIgnoreCase(content)){
                    ttsName = names[i];
                    break;
                }
            }
        }else if(type == 2){
            for (int i = 1; i < names.length; i++) {
                if(names[i].equalsIgnoreCase(content)){
                    ttsName = ids[i];
                    break;
                }
            }
        }
        Log.d(TAG, "findTtsName: "+ttsName);
        if(!content.isEmpty() && ttsName.isEmpty()){
            return "not found";
        }

        return ttsName;
    }

    /**
     * Marks the agreement accepted and stores a fixed agreement version string. When online, it
     * starts VoiceService with the extra reauth set to "1"; offline, it only sets the no-network
     * flag.
     */
    public static void reAuthentication(Context c) {
        try {
            Log.d(TAG, "reAuthentication: ");
            SkyLafiteCacheUtils.setAgreementtAgree(c, true);
            SkyLafiteCacheUtils.setLastAgreementVersion(c, "2022-06-24_15:00:00");
            if (NetWorkUtil.isNetworkConnected(c)) {
                Intent voiceintent = new Intent(c, VoiceService.class);
                voiceintent.putExtra("reauth", "1");
                c.startService(voiceintent);
            } else {
                SkyLafiteCacheUtils.setAgreementtNoNet(c, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the exact value "1" enables the mode; unset or any other text disables it.
     */
    public static boolean isSmoothMode(Context context) {
        String modeStr = SystemPropertiesProxy.get(context, "persist.voice.product.performance");
        return "1".equals(modeStr);
    }
    /**
     * Picks one of six templates at random and formats appName into it; doDownloadTTS does the
     * same with five other templates.
     */
    public static String doAutomaticDownloadTTS(Context context, String appName) {
        int[] strIds = {R.string.downLoad_section1, R.string.downLoad_section2, R.string.downLoad_section3,R.string.downLoad_section4, R.string.downLoad_section5, R.string.downLoad_section6};
        int i = new Random().nextInt(strIds.length);
        return context.getResources().getString(strIds[i], appName);
    }
    public static String doDownloadTTS(Context context, String appName) {
        int[] strIds = {R.string.downLoad_section7, R.string.downLoad_section8, R.string.downLoad_section9, R.string.downLoad_section10, R.string.downLoad_section11};
        int i = new Random().nextInt(strIds.length);
        return context.getResources().getString(strIds[i], appName);
    }

    /**
     * Only installed packages are checked. The app counts as disabled in the DISABLED state or the
     * higher DISABLED_USER and DISABLED_UNTIL_USED states. If the app itself is enabled, a
     * component named package + ".BootReceiver" in such a state also counts. Failures give false.
     */
    public static boolean isDisablePackage(Context context, String packageName) {
        try {
            if(checkPkgExist(context,packageName)){
                PackageManager pkm = context.getPackageManager();
                int app_setting = pkm.getApplicationEnabledSetting(packageName);
                Log.d(TAG, "isDisablePackage: pkg  "+packageName+"  ApplicationEnabled  "+app_setting);
                if (app_setting >= PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                    return true;
                }else {
                    String activityName = packageName+".BootReceiver";
                    ComponentName cn = new ComponentName(packageName, activityName);
                    int settingstate = pkm.getComponentEnabledSetting(cn);
                    Log.d(TAG, "isDisablePackage: settingstate  "+settingstate);
                    if(settingstate >= PackageManager.COMPONENT_ENABLED_STATE_DISABLED){
                        return true;
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Reads the voice_service setting through SettingsApi with true as default, and also returns
     * true when the read throws.
     */
    public static boolean isVoiceEnable(Context context) {
        try {
            boolean voice_service = SettingsApi.getBoolean(context.getContentResolver(), "voice_service", true);
            Log.d(TAG, "isVoiceEnable: "+voice_service);
            return voice_service;
        } catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Before Android N it queues "pm uninstall". From N on it asks PackageInstaller to uninstall,
     * with a status PendingIntent aimed at the context's own class. If that throws, it queues "pm
     * disable" instead.
     */
    public static void slientUninstall(Context context, String packageName){
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.N){
            runShell("pm uninstall " + packageName);
        }else {
            try {
                Intent intent = new Intent(context, context.getClass());
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
                context.getPackageManager().getPackageInstaller().uninstall(packageName,pendingIntent.getIntentSender());
                Log.d(TAG, "uninstall  end!!!");
            }catch(Exception e) {
                e.printStackTrace();
                Log.d(TAG, "uninstall  error!!!");
                runShell("pm disable " + packageName);
            }
        }
    }

    /**
     * True for preinstalled system apps and for system apps the user has updated
     * (FLAG_UPDATED_SYSTEM_APP); unknown packages give false.
     */
    public static boolean isSystemApp(Context context, String pkg){
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkg, 0);
            if (((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) ||((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)) {
                Log.d(TAG,"checkAppType: "+ pkg + " isSystemApp ");
                return true;
            }

        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A far-field microphone takes precedence; without one, a BLE-only remote means near-field;
     * otherwise voice isn't supported.
     */
    public static String getVoiceMode(Context context){
        String mode;
        if(isFarVoice(context)){
            mode = VOICE_MODE_FAR;
        }else {
            if(isOnlyBlueToothControl()){
                mode = VOICE_MODE_NEAR_FIELD;
            }else {
                mode = VOICE_MODE_NOT_SUPPORT;
            }
        }
        return mode;
    }
    /**
     * GET_GIDS only adds data to the lookup; NameNotFoundException or any other failure means not
     * installed.
     */
    public static boolean isInstalled(Context context, String pkgName) {
        PackageInfo pkgInfo = null;//若该包名存在，则包信息不为null
        try {
            pkgInfo = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_GIDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (pkgInfo != null)
            return true;
        return false;
    }

    /**
     * Returns "1" only for the two fixed brand strings combined with far-field or near-field
     * voice, and "0" otherwise; getVoiceMode is evaluated once for each comparison.
     */
    public static String getSupprotAd(Context context) {
        String brand = getSkyBrand(context);
        if((brand.equalsIgnoreCase("Obbetia") || brand.equalsIgnoreCase("Selsarix")) && (VOICE_MODE_FAR.equals(SysUtils.getVoiceMode(context)) || VOICE_MODE_NEAR_FIELD.equals(SysUtils.getVoiceMode(context)))){
            return "1";
        }else {
            return "0";
        }
    }
}
