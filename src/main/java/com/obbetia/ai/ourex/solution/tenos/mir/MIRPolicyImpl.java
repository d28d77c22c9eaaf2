/*
 * Asks a remote policy endpoint whether a feature is allowed for this device and user, and reports
 * the answer through the two-method Callback. post builds a JSON body from the SDKBuilder fields,
 * the user id, the voice parameters and two values cached in static fields on first use, then
 * sends it asynchronously through OkHttp3Utils. onDeny is reached only when a response carries
 * errorCode 0 and a policy other than 1. A JSON build error, a response without "errorCode", a
 * non-zero errorCode, a parse error or a network failure all end in onAllow.
 */
package com.obbetia.ai.ourex.solution.tenos.mir;

import android.text.TextUtils;
import android.util.Log;

import com.obbetia.ai.ourex.solution.tenos.TenUtils;
import com.obbetia.ai.ourex.solution.tenos.api.SDKBuilder;
import com.obbetia.ai.ourex.solution.tenos.utils.HttpConfig;
import com.obbetia.ai.ourex.solution.tenos.utils.OkHttp3Utils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MIRPolicyImpl {
    public static final String TAG = "MIRPolicyImpl";
    /**
     * -100 marks "not yet computed"; the first post replaces it with getSDKType's result, which
     * every later request then reuses.
     */
    private static int sdkType = -100;
    /**
     * Mic SDK version name, filled on first post while empty; it is public and static, so a caller
     * can set it beforehand and the lookup is then skipped.
     */
    public static String algSDK;

    public interface Callback {
        void onAllow();

        void onDeny();
    }

    /**
     * A null callback returns at once and no request is sent. Otherwise the decision arrives
     * later, on whatever thread OkHttp3Utils runs its callback.
     */
    public static void post(final SDKBuilder builder, final String userId, final String voiceParameters, final Callback callback) {
        if (callback == null) {
            return;
        }
        // Checked on every call, so an empty version name is looked up again next time.
        if (TextUtils.isEmpty(algSDK)) {
            algSDK = TenUtils.getMicSDKVersionName();
        }
        if (sdkType == -100)
            sdkType = getSDKType();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject()
                    .put("sn", builder.getSn())
                    .put("userId", userId)
                    .put("productType", builder.getProductType())
                    .put("type", builder.getType())
                    .put("module", builder.getModule())
                    .put("voiceParameters", voiceParameters)
                    .put("brand", builder.getBrand())
                    .put("versionCode", 1)
                    .put("sdkType", sdkType)
                    .put("algSDK", algSDK);

        } catch (JSONException e) {
            e.printStackTrace();
            // If the body cannot be built, no request is made and the caller is allowed.
            callback.onAllow();
            return;
        }
        Log.d(TAG, "jsonObject" + jsonObject.toString());
        RequestBody requestBody = RequestBody.
                create(MediaType.parse("application/json; charset=utf-8"),
                        String.valueOf(jsonObject));
        OkHttp3Utils.get().doPost(HttpConfig.WAKEUP_GET_POLICY_URL, null, requestBody, new OkHttp3Utils.INetCallback() {
            @Override
            public void onSuccess(int code, String response) {
                Log.i(TAG, "http onSuccess: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The test is on the raw text, so a body that parses but has no "errorCode"
                    // anywhere counts as allow.
                    if (!response.contains("errorCode")) {
                        callback.onAllow();
                        return;
                    }
                    // errorMsg and policy must also be present; if either is missing,
                    // JSONException goes to the catch below and the result is allow.
                    int errorCode = jsonObject.getInt("errorCode");
                    String errorMsg = jsonObject.getString("errorMsg");
                    int policy = jsonObject.getInt("policy");
                    if (errorCode == 0) {
                        Log.d(TAG, "执行成功" + errorCode + errorMsg + policy);
                        // Only policy 1 allows here; any other value, e.g. 0 or 2, denies.
                        if (policy == 1) {
                            callback.onAllow();
                        } else {
                            callback.onDeny();
                        }
                    } else {
                        Log.e(TAG, errorMsg);
                        callback.onAllow();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onAllow();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                Log.d(TAG, "http onFailure: " + message);
                // Network failures also allow.
                callback.onAllow();
            }
        });
    }

    /**
     * Maps device configuration to the request's sdkType: non-algSoft gives 4; mic pattern 0 gives
     * 0 when SDK priority is 3, else 1; otherwise ALG priority 1 gives 4, 2 gives 3 and any other
     * value gives 2.
     */
    private static int getSDKType() {
        if (!TenUtils.isAlgSoft()) {
            return 4;
        }
        if (TenUtils.getMicPattern() == 0) {
            if (TenUtils.getSDKPriority() == 3) {
                return 0;
            }
            return 1;

        } else {
            switch (TenUtils.getALGPriority()) {
                case 1:
                    return 4;
                case 2:
                    return 3;
                default:
                    return 2;
            }
        }
    }
}
