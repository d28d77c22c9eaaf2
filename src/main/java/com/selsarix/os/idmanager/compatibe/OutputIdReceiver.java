/*
 * Responds to one broadcast action by gathering the device's advertising and per-app IDs and
 * writing them to the debug log as JSON. onReceive checks the action and the application context,
 * then one flag chooses the path. outputIdHigh asks the system tools and the device ID database
 * for every app's IDs. outputIdLow reads one package's IDs from system properties and shared
 * preferences. Neither path returns or sends its data; the log line is the only output.
 */
package com.selsarix.os.idmanager.compatibe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.selsarix.os.idmanager.common.IdManager;
import com.selsarix.os.idmanager.service.IdApplication;
import com.selsarix.os.idmanager.service.data.UploadDevInfoBean;
import com.selsarix.os.idmanager.service.db.DeviceIdManager;
import com.selsarix.os.idmanager.service.utils.IdUtils;
import com.selsarix.os.idmanager.service.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OutputIdReceiver extends BroadcastReceiver {

    private static String TAG = "testoneid";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (TextUtils.equals(intent.getAction(), "com.selsarix.broadcast.oneid.output2")) {
                Log.d(TAG, "onReceive: " + intent.getAction());

                // Both paths read IDs through the static application context, so without it the
                // broadcast is dropped with nothing logged; the package name read here is this
                // app's own, not the sender's.
                if (IdApplication.context != null) {
                    String pkgName = IdApplication.context.getPackageName();
                    if (IdManager.isSupportedOneId) {
                        outputIdHigh(pkgName);
                    } else {
                        outputIdLow(pkgName);
                    }
                }
            }
        }
    }

    private void outputIdHigh(String pkgName) {
        String oaId = HighSystemTool.getInstance().getOAID();
        // A null OAID becomes an empty string, so every bean built below carries a non-null oaId.
        if (oaId == null) oaId = "";
        List<UploadDevInfoBean> dataList = new ArrayList<>();
        Map<String, String> aaidMap = DeviceIdManager.getInstance(IdApplication.context).getAllAppAaid();
        Map<String, String> vaidMap = DeviceIdManager.getInstance(IdApplication.context).getAllAppVaid();
        // The AAID map drives the loop, so an app that appears only in the VAID map yields no
        // entry; a null or empty AAID map logs nothing at all.
        if (aaidMap != null && aaidMap.size() > 0) {
            for (Map.Entry<String, String> entry : aaidMap.entrySet()) {
                UploadDevInfoBean bean = new UploadDevInfoBean();
                bean.appId = entry.getKey();
                bean.oaId = oaId;
                bean.aaId = entry.getValue();
                String vaid = "";
                if (vaidMap != null) {
                    vaid = vaidMap.get(entry.getKey());
                }
                // An app is kept only if it has a non-empty VAID. For example, AAIDs {a:1, b:2}
                // with VAIDs {a:9} give one bean for a, and a null VAID map skips every app.
                if (TextUtils.isEmpty(vaid)) {
                    continue;
                }
                bean.vaId = vaid;
                dataList.add(bean);
            }
            Log.d(TAG, "onReceive: " + JSON.toJSON(dataList));
        }
    }

    private void outputIdLow(String pkgName) {
        String udid = SystemProperties.get("persist.sys.id.udid");
        // Without the UDID property this path stops before reading any other ID.
        if (TextUtils.isEmpty(udid)) {
            Log.d(TAG, "onReceive: Wait for ccos higher version output.");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            String pkgSign = IdUtils.getSignId(IdApplication.context, pkgName);
            String currentAAid = SpUtil.getString(IdApplication.context, "key_id_aaid");
            // The VAID property name ends with the package's signature ID, so the value read
            // depends on how the package is signed.
            String currentVAId = SystemProperties.get("persist.sys.id.vaid_" + pkgSign);
            String currentOAId = SystemProperties.get("persist.sys.id.oaid");
            jsonObject.put("pkgName", pkgName);
            jsonObject.put("aaid", currentAAid);
            jsonObject.put("vaid", currentVAId);
            jsonObject.put("oaid", currentOAId);
            Log.d(TAG, "onReceive: " + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
