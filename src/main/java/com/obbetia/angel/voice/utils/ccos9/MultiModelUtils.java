/*
 * Wraps the multi-model SDK client to list models, switch to one, read the current one, and turn
 * switch outcomes into spoken Chinese replies. doSwitch checks the requested name against
 * getModelList before calling switchModel and returns the SDK's result string, falling back to
 * TYPE_NOT_SUPPORT; doSwitchTts maps such a TYPE_ string plus the model name to a reply.
 */
package com.obbetia.angel.voice.utils.ccos9;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selsarix.os.multimodel.WrapModelInfo;
import com.selsarix.os.multimodel.sdk.MultiModelSdkClient;

import java.util.List;

public class MultiModelUtils {
    private static final String TAG = "MultiModelUtils";

    // 切换模式成功
    private static final String TYPE_SWITCH_SUCCESS = "TYPE_SWITCH_SUCCESS";
    // 当前已经处于某某模式
    private static final String TYPE_IN_CURRENT = "TYPE_IN_CURRENT";
    // 该模式暂不支持
    private static final String TYPE_NOT_SUPPORT = "TYPE_NOT_SUPPORT";
    // 切换模式失败
    private static final String TYPE_SWITCH_FAIL = "TYPE_SWITCH_FAIL";
    // 等待验证
    private static final String TYPE_WAIT_VERIFY = "TYPE_WAIT_VERIFY";
    //未识别模式
    private static final String TYPE_UNKNOWN_MODEL = "TYPE_UNKNOWN_MODEL";
    //模式切换服务正在连接中
    private static final String TYPE_CONNECTING = "TYPE_CONNECTING";

    /**
     * Returns the SDK's list as is; it may be null, which doSwitch checks.
     */
    public static List<WrapModelInfo> getModelList() {
        Log.d(TAG, "getModelList");
        return MultiModelSdkClient.sMe.getMultiModelManager().getModelList();
    }

    public static String switchModel(Context context, String modelName) {
        Log.d(TAG, "switchModel " + modelName);
        return MultiModelSdkClient.sMe.getMultiModelManager().switchModel(modelName);
    }

    /**
     * Every early exit, an unmatched name and any exception return TYPE_NOT_SUPPORT; only a
     * matched name reaches the SDK switch.
     */
    public static String doSwitch(Context context, String modelName) {
        String result = TYPE_NOT_SUPPORT;
        try {
            Log.d(TAG, "doSwitch modelkey: " + modelName);
            if (TextUtils.isEmpty(modelName)) {
                Log.d(TAG, "modelkey is null");
                return result;
            }

            List<WrapModelInfo> modelInfoList = getModelList();
            if (modelInfoList == null) {
                Log.d(TAG, "modellist is null");
                return result;
            }

            boolean isModelSupport = false;
            // Matching ignores case, and the loop runs to the end so every available name is
            // logged; for example "Kids" matches a listed "kids".
            for (WrapModelInfo modelInfo : modelInfoList) {
                Log.d(TAG, "info: " + modelInfo.getModelName());
                if (modelName.equalsIgnoreCase(modelInfo.getModelName())) {
                    isModelSupport = true;
                }
            }

            if (isModelSupport) {
                // The SDK's return value is passed back unchanged as the result.
                result = switchModel(context, modelName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(TAG, "result: " + result);
        return result;
    }

    public static String doSwitchTts(String modelType, String modelName) {
        String result;
        // An empty model name wins over modelType and yields the not-recognised reply.
        if (TextUtils.isEmpty(modelName)) {
            result = "抱歉，暂未识别到当前模式";
            return result;
        }
        // Replies that name the mode splice modelName in; any modelType outside the TYPE_
        // constants falls to the generic error reply.
        switch (modelType) {
            case TYPE_NOT_SUPPORT:
                result = "抱歉，暂不支持" + modelName;
                break;
            case TYPE_UNKNOWN_MODEL:
                result = "抱歉，当前处于未知模式";
                break;
            case TYPE_IN_CURRENT:
                result = "您当前已经处于" + modelName + "了哦";
                break;
            case TYPE_WAIT_VERIFY:
                result = "退出之前让我们先验证一下吧";
                break;
            case TYPE_SWITCH_FAIL:
                result = "抱歉，切换到" + modelName + "失败";
                break;
            case TYPE_CONNECTING:
                result = "模式切换服务正在连接中";
                break;
            case TYPE_SWITCH_SUCCESS:
                result = "正在为您打开" + modelName;
                break;
            default:
                Log.d(TAG, "unknow model type");
                result = "抱歉，模式切换出现错误";
                break;
        }
        return result;
    }

    /**
     * Returns "" when there is no current model, its name is empty, or the SDK call throws, so
     * callers only need an emptiness check.
     */
    public static String getCurrentModelName() {
        String modelName = "";
        try {
            WrapModelInfo modelInfo = MultiModelSdkClient.sMe.getMultiModelManager().getCurrentModel();
            if (modelInfo != null) {
                modelName = modelInfo.getModelName();
                Log.d(TAG, "modelName: " + modelName);
                if (!TextUtils.isEmpty(modelName)) {
                    return modelName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

}
