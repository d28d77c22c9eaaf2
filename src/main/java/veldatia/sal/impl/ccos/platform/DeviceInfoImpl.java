/*
 * Answers device identity and capability queries by reading Android system properties first, then
 * falling back to platform service APIs or kernel files under /sys and /proc. Two service handles,
 * a SystemManagerApi and a TCSystemApi, are obtained once in the constructor from the application
 * context and reused by later calls. Device level comes from a SoC score property when one is
 * present. Otherwise it comes from usable memory, which is total memory from /proc/meminfo minus
 * an optional reserved amount taken from a property. Virtual model and MAC writes go through
 * TCSystemApi and happen only when it reports licensor change support.
 */
package veldatia.sal.impl.ccos.platform;

import android.content.Context;
import android.os.Build;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import com.obbetia.api.SystemManagerApi;
import com.obbetia.os.BuildInfo;
import com.elraro.system.api.TCSystemApi;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

import veldatia.sal.impl.ccos.utils.SystemManagerApiUtils;
import veldatia.sal.platform.BaseDeviceInfo;
import veldatia.sal.platform.IDeviceInfo;
import veldatia.utils.SalUtils;

public class DeviceInfoImpl extends BaseDeviceInfo {
    private Context mContext;
    private final static String TAG = DeviceInfoImpl.class.getSimpleName();
    private SystemManagerApi mSystemManagerApi;
    private TCSystemApi tcSystemApi;

    public DeviceInfoImpl(Context ctx) {
        mContext = ctx.getApplicationContext();
        mSystemManagerApi = SystemManagerApiUtils.getInstance(mContext);
        tcSystemApi = TCSystemApi.getInstance(mContext);
    }

    @Override
    public String getDeviceID() {
        String uuid = SystemProperties.get("third.get.cid");
        // trim() makes a whitespace-only property count as empty. The sysfs cid file is read only
        // when the property gives nothing usable, and the final trim() removes surrounding
        // whitespace from either source.
        if (uuid.trim().isEmpty()) {
            uuid = SalUtils.readFileByLines("/sys/block/mmcblk0/device/cid");
        }
        uuid = uuid.trim();

        return uuid;
    }

    @Override
    public String getBrand() {
        return PlatformInfoUtils.getBrand();
    }

    @Override
    public String getChip() {
        return SystemProperties.get("ro.build.skymodel", "");
    }

    @Override
    public String getModel() {
        return SystemProperties.get("ro.build.skytype", "");
    }

    @Override
    public String getMac() {
        // The lookup order is the persistent property, then the non-persistent property, then
        // SystemManagerApi, then the eth0 and wlan0 sysfs address files; the first non-empty value
        // wins.
        String mac = SystemProperties.get("persist.third.get.mac");
        if (mac.isEmpty()) {
            mac = SystemProperties.get("third.get.mac");
        }
        // A value taken from either property is returned as is, without the normalization applied
        // further down.
        if (null != mac && !mac.isEmpty()) {
            return mac;
        }
        if (null != mSystemManagerApi) {
            mac = mSystemManagerApi.getMacAddress();
        } else {
            Log.e(TAG, "error, getMac...mSystemManagerApi is NULL, SkySystemService is not ready.");
        }
        if (null == mac || mac.isEmpty()) {
            mac = SalUtils.readFileByLines("/sys/class/net/eth0/address");
            if (SalUtils.isDebug())
                Log.d("sal-wrapper", "eth0 mac ===>" + mac);
        }
        if (null == mac || mac.isEmpty()) {
            mac = SalUtils.readFileByLines("/sys/class/net/wlan0/address");
            if (SalUtils.isDebug())
                Log.d("sal-wrapper", "wlan0 mac ===>" + mac);
        }
        if (null != mac && !mac.isEmpty()) {
            // Values from the API or sysfs are normalized; for example, "AA:BB:CC:DD:EE:FF"
            // becomes "aabbccddeeff".
            mac = mac.replace(":", "").toLowerCase(Locale.getDefault());
        }
        Log.d("sal-wrapper", "getMac ===>" + mac);
        return mac;
    }

    @Override
    public String getBarCode() {
        String barCode = "";
        barCode = SystemProperties.get("persist.third.get.barcode");
        // The property wins when it is non-empty. If mSystemManagerApi is null, the empty or null
        // property value is returned unchanged.
        if (!TextUtils.isEmpty(barCode)) {
            return barCode;
        }

        if (null != mSystemManagerApi) {
            barCode = mSystemManagerApi.getBarcode();
        }
        Log.d(TAG, "getBarCode...barCode: " + barCode);

        return barCode;
    }

    @Override
    public String getChipName() {
        String chipName = BuildInfo.CHIP;
        return chipName;
    }

    @Override
    public String getDeviceName() {
        String devName = SystemProperties.get("ro.product.device");
        return devName;
    }

    @Override
    public String getPattern() {
        String model = SystemProperties.get("third.get.system.scene");
        // No scene set gives "normal". A value containing "child" gives "child", and one
        // containing "aged" gives "aged", with "child" checked first. Any other value is returned
        // unchanged.
        if (model == null || model.isEmpty()) {
            model = "normal";
        } else {
            if (model.contains("child")) {
                model = "child";
            } else if (model.contains("aged")) {
                model = "aged";
            }
        }
        return model;
    }

    @Override
    public DEVICE_TYPE getDeviceType() {
        // An unset property defaults to "tv". Matching is case-insensitive, so "Box" gives BOX,
        // and any unrecognized value falls through to TV.
        String deviceType = SystemProperties.get("ro.build.skyform", "tv");
        if (deviceType.toLowerCase().equals("box")) {
            return DEVICE_TYPE.BOX;
        } else if (deviceType.toLowerCase().equals("pad")) {
            return DEVICE_TYPE.PAD;
        } else if (deviceType.toLowerCase().equals("projector")) {
            return DEVICE_TYPE.PROJECTOR;
        }
        return DEVICE_TYPE.TV;
    }

    @Override
    public String getSn() {
        // Build.getSerial() exists from API 26 (O); older releases use the static Build.SERIAL
        // field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return Build.getSerial();
        }
        return Build.SERIAL;
    }

    @Override
    public DEVICE_USED_SCENES getDeviceUsedScenes() {
        String type = SystemProperties.get("ro.Business.product.type");
        // Only a null value or the exact string "0" maps to DOMESTIC; any other value maps to
        // COMMERCIAL.
        if (null != type && !"0".equals(type)) {
            return DEVICE_USED_SCENES.COMMERCIAL;
        } else {
            return DEVICE_USED_SCENES.DOMESTIC;
        }
    }

    @Override
    public int getDeviceScore() {
        String deviceScore = SystemProperties.get("ro.build.soc_score");
        Log.d(TAG, "getDeviceScore...deviceScore" + deviceScore);
        // An empty property gives -1. A non-numeric value makes Integer.valueOf throw
        // NumberFormatException, which is not caught here.
        if (!deviceScore.isEmpty() && deviceScore != "" && deviceScore != null)
            return Integer.valueOf(deviceScore).intValue();
        else {
            return -1;
        }
    }

    @Override
    public DEVICE_LEVEL getDeviceLevel() {
        String score = SystemProperties.get("ro.build.soc_score");
        Log.d(TAG, "getDeviceLevel...score" + score);
        if (!score.isEmpty() && score != "" && score != null) {
            // The score bands are 60 and above HIGH, 40 to 59 MEDIUM, 25 to 39 LOW, 0 to 24
            // SUPER_LOW, and negative UNKNOW; for example, a score of 45 gives MEDIUM. When the
            // score property is empty, the level falls back to the memory-based one.
            int s = Integer.valueOf(score).intValue();
            if (s >= 60) return IDeviceInfo.DEVICE_LEVEL.HIGH;
            else if ((s >= 40) && (s < 60)) return IDeviceInfo.DEVICE_LEVEL.MEDIUM;
            else if ((s >= 25) && (s < 40)) return IDeviceInfo.DEVICE_LEVEL.LOW;
            else if ((s >= 0) && (s < 25)) return IDeviceInfo.DEVICE_LEVEL.SUPER_LOW;
            else
                return IDeviceInfo.DEVICE_LEVEL.UNKNOW;
        } else {
            return getDeviceLevelByMem();
        }

    }

    private DEVICE_LEVEL getDeviceLevelByMem() {
        // Memory is in the megabytes returned by getDeviceTotalMem: above 1536 gives HIGH, above
        // 1024 MEDIUM, above 512 LOW, and otherwise SUPER_LOW. Zero or below gives UNKNOW,
        // including the -1 returned when /proc/meminfo cannot be read. For example, 2000 gives
        // HIGH.
        double realMem = getDeviceRealMem();
        Log.d(TAG, "getDeviceLevelByMem: " + realMem);
        if (realMem <= 0) return IDeviceInfo.DEVICE_LEVEL.UNKNOW;
        else if (realMem > 1536) return IDeviceInfo.DEVICE_LEVEL.HIGH;
        else if (realMem > 1024) return IDeviceInfo.DEVICE_LEVEL.MEDIUM;
        else if (realMem > 512) return IDeviceInfo.DEVICE_LEVEL.LOW;
        else if (realMem <= 512) return IDeviceInfo.DEVICE_LEVEL.SUPER_LOW;
        else return IDeviceInfo.DEVICE_LEVEL.UNKNOW;
    }

    @Override
    public double getDeviceRealMem() {
        String ipMemCost = SystemProperties.get("ro.build.IP_memory_cost");
        if (ipMemCost.isEmpty()) {
            Log.d(TAG,
                    "IP memory cost is 0, return total memory as default.");
            return getDeviceTotalMem();
        } else {
            // Subtracts the reserved amount taken from the property; for example, a total of 2000
            // and a property of "300" give 1700. A non-numeric property throws
            // NumberFormatException. The log below calls getDeviceTotalMem again, which reads
            // /proc/meminfo a second time.
            double realMem = getDeviceTotalMem() - Integer.valueOf(ipMemCost);
            Log.d(TAG,
                    "getDeviceRealMem...getDeviceTotalMem(): "
                            + getDeviceTotalMem()
                            + " ipMemCost: "
                            + ipMemCost
                            + " realMem: "
                            + realMem);
            return realMem;
        }
    }

    /**
     * Reads only the first line of /proc/meminfo, the MemTotal entry in kB, and converts it to
     * megabytes with integer division. For example, "MemTotal: 2048000 kB" splits into
     * ["MemTotal:", "2048000", "kB"] and gives 2000. Returns -1 if the file cannot be opened or
     * read, and closes both readers in finally either way.
     */
    public static double getDeviceTotalMem() {
        double mem = -1;
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader("/proc/meminfo");
            br = new BufferedReader(fr);
            // Read mem info
            String mMemInfo = br.readLine();
            String[] mems = mMemInfo.split("\\s+");
            Log.w(TAG, mMemInfo);
            mem = Long.valueOf(mems[1]) / 1024;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return mem;
    }

    @Override
    public boolean isSupportChangeLicensor() {
        return tcSystemApi.isSupportChangeLicensor();
    }

    @Override
    public String getVirtualModel() {
        String skyType = tcSystemApi.getVirtualSkyType();
        Log.d(TAG, "getVirtualModel: " + skyType);
        return TextUtils.isEmpty(skyType) ? "" : skyType;
    }

    @Override
    public boolean setVirtualModel(String model) {
        if (tcSystemApi.isSupportChangeLicensor()) {
            // A null model, or one longer than five characters, is refused without calling the
            // API. Any call is refused when licensor change is unsupported.
            if (model != null && model.length() <= 5) {
                return tcSystemApi.setVirtualSkyType(model);
            }
        }
        return false;
    }

    @Override
    public boolean cleanVirtualModel() {
        if (tcSystemApi.isSupportChangeLicensor()) {
            // Clears the value by writing an empty type through the same setter as
            // setVirtualModel, under the same support check.
            return tcSystemApi.setVirtualSkyType("");
        }
        return false;
    }

    @Override
    public boolean setDevMacAddress(String macAddress) {
        if (tcSystemApi.isSupportChangeLicensor()) {
            return tcSystemApi.setDevMacAddress(macAddress);
        }
        return false;
    }

    @Override
    public String getShowChip() {
        return "";
    }

    @Override
    public String getShowModel() {
        return "";
    }
}
