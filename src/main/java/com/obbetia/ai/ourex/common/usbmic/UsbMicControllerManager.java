/*
 * Resolves the controller for a USB mic id in two steps: a static id-to-key table, then a static
 * key-to-controller table. If either step finds nothing, it falls back to a no-op controller whose
 * methods return false or null. The id table starts with built-in entries and can be replaced from
 * a JSON string in shared preferences through init, or from a parsed pair list through
 * updateControllersKeyMap. Both tables are static, so every caller sees the same mapping.
 */
package com.obbetia.ai.ourex.common.usbmic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obbetia.ai.ourex.common.utils.SPUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsbMicControllerManager {
    public static final String KEY_CONFIG_MIC_CONTROLLER_PAIRS = "config_mic_controller_pairs";
    public static UsbMicControllerManager usbMicControllerManager;
    private static final String TAG = "UsbMicControllerManager";
    private static Map<String, IUsbMicController> controllersMap;
    private static Map<Integer, String> controllersKeyMap;
    /**
     * Shared fallback instance; hasUsbMicController relies on an identity comparison with this
     * exact object.
     */
    private static IUsbMicController fakeUsbMicController;

    static {
        controllersMap = new HashMap<>();
        controllersKeyMap = new HashMap<>();
        fakeUsbMicController =
                new IUsbMicController() {
                    @Override
                    public boolean handleWakeupModeEnable(boolean enable) {
                        return false;
                    }

                    @Override
                    public String getVersion() {
                        return null;
                    }

                    @Override
                    public boolean updateVersion(String path) {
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
                    public boolean handleOther(String key, Object args) {
                        return false;
                    }
                };

        // Only keys also present in controllersMap resolve to a real controller; huwen_controller
        // has no entry there, so its id yields the fake controller.
        controllersKeyMap.put(548470803, "xmos_controller");
        controllersKeyMap.put(91362452, "conexant_controller");
        controllersKeyMap.put(572653569, "huwen_controller");


        controllersMap.put("xmos_controller",
                new XmosController());
        controllersMap.put("conexant_controller",
                new ConexantController());
        controllersMap.put("fake_controller",
                fakeUsbMicController);
    }

    private int micId;


    private UsbMicControllerManager() {
    }

    public static UsbMicControllerManager getInstance() {
        if (usbMicControllerManager == null) {
            usbMicControllerManager = new UsbMicControllerManager();
        }
        return usbMicControllerManager;
    }


    /**
     * A null list keeps the current table, while an empty list clears it so every id then resolves
     * to the fake controller; a repeated id keeps the last pair's key.
     */
    public void updateControllersKeyMap(List<MicIds.MicControllerPair> pairs) {
        if (pairs == null) {
            return;
        }
        controllersKeyMap.clear();
        for (MicIds.MicControllerPair micControllerPair :
                pairs) {
            controllersKeyMap.put(micControllerPair.getId(),
                    micControllerPair.getController_key());
        }
    }


    public void init(Context context) {
        // An absent or empty stored string leaves the built-in table untouched.
        String micControllerPairs = (String) SPUtils.get(context, KEY_CONFIG_MIC_CONTROLLER_PAIRS, "");
        if (!TextUtils.isEmpty(micControllerPairs)) {
            Log.d(TAG, "init =  " + micControllerPairs);
            // The table is cleared before parsing, so a JSON error midway leaves only the entries
            // read up to that point.
            controllersKeyMap.clear();
            try {
                JSONArray jsonArray = new JSONArray(micControllerPairs);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // The cast requires id to be a JSON integer; a string or decimal value throws
                    // ClassCastException, which the catch below does not handle.
                    int micId = (Integer) jsonObject.get("id");
                    String controllerKey = (String) jsonObject.get("controller_key");

                    controllersKeyMap.put(micId,
                            controllerKey);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public int getMicId() {
        return this.micId;
    }

    public void setMicId(int micId) {
        this.micId = micId;
    }

    /**
     * Uses the stored micId, which is 0 until setMicId is called.
     */
    public IUsbMicController getIUsbMicController() {
        IUsbMicController controller = controllersMap.get(getControllerKey(micId));
        return controller == null ? fakeUsbMicController : controller;
    }


    public IUsbMicController getIUsbMicController(int micId) {
        IUsbMicController controller = controllersMap.get(getControllerKey(micId));
        return controller == null ? fakeUsbMicController : controller;
    }

    private String getControllerKey(int micId) {
        if (controllersKeyMap.containsKey(micId)) {
            return controllersKeyMap.get(micId);
        }
        return "fake_controller";
    }

    /**
     * True only when the id's key names a registered real controller; an unknown id, an
     * unregistered key or the fake_controller key all give false.
     */
    public boolean hasUsbMicController(int micId) {
        return this.getIUsbMicController(micId) != fakeUsbMicController;
    }


}
