/*
 * Resolves a numeric mic id to an IMicController in two steps: controllersKeyMap maps the id to a
 * key, and controllersMap maps the key to an instance. The static block seeds one id mapping and
 * two controllers, and init or updateControllersKeyMap replace the id mapping. An id with no key,
 * or a key with no controller, falls back to a controller whose methods return only null or false.
 */
package com.obbetia.ai.ourex.solution.tenos.mic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obbetia.ai.ourex.MicOtaProgressListener;
import com.obbetia.ai.ourex.common.usbmic.MicIds;
import com.obbetia.ai.ourex.common.utils.SPUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MicControllerManager {
    private final static String TAG = "MicControllerManager";
    private static Map<String, IMicController> controllersMap = new HashMap<>();
    private static Map<Integer, String> controllersKeyMap = new HashMap<>();
    /**
     * The fallback controller; hasUsbMicController compares against this exact instance.
     */
    private static IMicController fakeMicController = new IMicController() {
        @Override
        public String getVersion() {
            return null;
        }

        @Override
        public boolean updateVersion(String tarPackagePath, MicOtaProgressListener micOtaProgressListener) {
            return false;
        }

        @Override
        public boolean handleOnBeginningOfSpeech() {
            return false;
        }

        @Override
        public boolean handleOnEndOfSpeech() {
            return false;
        }

        @Override
        public boolean handleWakeupModeEnable(boolean wakeupEnable) {
            return false;
        }

        @Override
        public boolean handleOther(String key, Object extra) {
            return false;
        }
    };
    /**
     * Used by getIMicController; it starts at 0, which resolves to the fallback unless 0 is
     * mapped.
     */
    private int micId;

    private MicControllerManager() {
    }

    public static MicControllerManager micControllerManager;

    public static MicControllerManager getInstance() {
        if (micControllerManager == null) {
            micControllerManager = new MicControllerManager();
        }
        return micControllerManager;
    }

    static {
        // Default id mapping; init and updateControllersKeyMap both clear it, so it survives only
        // if the new data repeats it.
        controllersKeyMap.put(572653569, "huwen_controller");
        controllersMap.put("fake_controller", fakeMicController);
        controllersMap.put("huwen_controller", new HuwenMicController());
    }

    public void updateControllersKeyMap(List<MicIds.MicControllerPair> pairSet) {
        if (pairSet == null) {
            return;
        }
        // Cleared first, so ids absent from pairSet stop resolving; an empty list maps nothing,
        // while a null list keeps the old mapping.
        controllersKeyMap.clear();
        for (MicIds.MicControllerPair pair : pairSet) {
            controllersKeyMap.put(pair.getId(), pair.getController_key());
        }
    }

    public static final String KEY_CONFIG_MIC_CONTROLLER_PAIRS = "config_mic_controller_pairs";

    public void init(Context context) {
        // An empty stored string keeps the current mapping. Otherwise it expects a JSON array of
        // {"id","controller_key"} objects; on a JSONException, the entries read before the bad one
        // remain.
        String mapStr = (String) SPUtils.get(context, KEY_CONFIG_MIC_CONTROLLER_PAIRS, "");
        if (!TextUtils.isEmpty(mapStr)) {
            Log.d(TAG, "init =  " + mapStr);
            controllersKeyMap.clear();
            try {
                JSONArray jsonArray = new JSONArray(mapStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    int id = (int) jsonObject.get("id");
                    String controllerKey = (String) jsonObject.get("controller_key");
                    controllersKeyMap.put(id, controllerKey);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public int getMicId() {
        return micId;
    }

    public void setMicId(int micId) {
        this.micId = micId;
    }

    public IMicController getIMicController() {
        IMicController controller = controllersMap.get(getControllerKey(micId));
        if (controller == null) {
            return fakeMicController;
        }
        return controller;
    }

    public IMicController getIUsbMicController(int micId) {
        IMicController controller = controllersMap.get(getControllerKey(micId));
        if (controller == null) {
            return fakeMicController;
        }
        return controller;
    }

    /**
     * An unmapped id yields "fake_controller", which controllersMap resolves to the fallback.
     */
    private String getControllerKey(int micId) {
        if (controllersKeyMap.containsKey(micId)) {
            return controllersKeyMap.get(micId);
        }
        return "fake_controller";
    }

    /**
     * True only when the id resolves to a controller other than the fallback.
     */
    public boolean hasUsbMicController(int micId) {
        return getIUsbMicController(micId) != fakeMicController;
    }
}
