/*
 * Drives the system control and message centers by broadcasting an ACTION_CONTROL_CENTER intent
 * that carries one of the COMMAND_ codes and optional parameters; the hundreds digit groups codes
 * by target (1xx control center, 2xx message center, 3xx feedback, 4xx new-feature guide).
 */
package com.obbetia.angel.voice.utils.ccos9;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

@Deprecated
public class SelsaRixSysUtils {
    private static final String TAG = "SelsaRixSysUtils";

    /**
     * 打开消息中心
     */
    public static final int COMMAND_OPEN_MESSAGE_CENTER = 201;
    /**
     * 关闭消息中心
     */
    public static final int COMMAND_CLOSE_MESSAGE_CENTER = 202;
    /**
     * 清除消息中心所有消息
     */
    public static final int COMMAND_CLEAR_MESSAGE_CENTER = 203;

    /**
     * 打开控制中心
     */
    public static final int COMMAND_OPEN_CONTROL_CENTER = 101;
    /**
     * 关闭控制中心
     */
    public static final int COMMAND_CLOSE_CONTROL_CENTER = 102;
    /**
     * 打开/控制中心信息源界面
     */
    public static final int COMMAND_OPEN_SIGNAL_SOURCE = 103;

    /**
     * 打开意见反馈app
     */
    public static final int COMMAND_OPEN_USER_FEEDBACK = 301;
    /**
     * 打开软件新功能引导
     */
    public static final int COMMAND_OPEN_NEW_FEATURE = 401;

    // action
    public static final String ACTION_CONTROL_CENTER = "com.selsarix.intent.action.CONTROL_CENTER";
    // extra
    public static final String CONTROL_CENTER_COMMAND = "control_center_command";
    public static final String CONTROL_CENTER_PARAMS = "control_center_params";
    // permission
    public static final String PERMISSION_CONTROL_CENTER = "com.selsarix.permission.CONTROL_CENTER";

    /**
     * Only receivers holding PERMISSION_CONTROL_CENTER get the broadcast; the params extra is
     * added only when non-empty, and any exception is printed and swallowed, so the caller gets no
     * signal of failure.
     */
    public static void setControlCenter(Context context, int command, String params) {
        try {
            Log.d(TAG, "command: " + command + " params: " + params);
            Intent sendIntent = new Intent(ACTION_CONTROL_CENTER);
            // Stored as an int extra, so receivers must read it with getIntExtra.
            sendIntent.putExtra(CONTROL_CENTER_COMMAND, command);
            if (!TextUtils.isEmpty(params)) {
                sendIntent.putExtra(CONTROL_CENTER_PARAMS, params);
            }
            context.sendBroadcast(sendIntent, PERMISSION_CONTROL_CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
