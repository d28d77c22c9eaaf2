package veldatia.sal.impl.ccos.system;

import android.text.TextUtils;

import com.obbetia.framework.skysdk.util.SkyData;

import veldatia.sal.impl.ccos.utils.ApiCompat;
import veldatia.sal.system.IScreenshotListener;

/**
 * Screenshots on TV-OS 4 and older: the request goes to the system service over ApiCompat, whose
 * reply (the same command, sent back to ApiCompat's listener) carries the picture's path and size.
 */
public class SysCompat {

    static final String CMD_SCREENSHOT = "TC_SYSTEM_CMD_GET_SCREENSHOT_CUSTOM_SIZE";

    public static void screenShot4(int maxWidth, int maxHeight, IScreenshotListener listener) {
        ApiCompat api = ApiCompat.getInstance();
        api.setScreenshotListener(listener);
        SkyData data = new SkyData();
        data.add("width", maxWidth);
        data.add("height", maxHeight);
        if (api.execCmdSS(CMD_SCREENSHOT, data.toBytes()) == null) {
            api.setScreenshotListener(null);
            if (listener != null) {
                listener.onScreenshotFailed(-1, "system service not answering");
            }
        }
    }

    public static void handleScreenShot4(IScreenshotListener listener, byte[] data) {
        SkyData ret = new SkyData(data);
        String path = ret.getString("path");
        if (TextUtils.isEmpty(path)) {
            listener.onScreenshotFailed(-1, "failed");
        } else {
            listener.onScreenshotSuccess(path, ret.getInt("width"), ret.getInt("height"));
        }
    }
}
