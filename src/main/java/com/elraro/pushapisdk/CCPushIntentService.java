/*
 * Handles delivered push messages on the IntentService worker thread: it reads the message id,
 * push id and body from the intent, reports receipt, lets the subclass handle the message, then
 * reports whether handling succeeded. Both reports go through PushMsgFeedBack with the same id
 * fields plus this package and the current time.
 */
package com.elraro.pushapisdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;

public abstract class CCPushIntentService extends IntentService {

    /**
     * Per-message state written by parseMsg and read by the feedback call; IntentService handles
     * one intent at a time, so no two messages share these values at once.
     */
    private String msgId;
    private String msg;
    private String pushId;
    private Context context;


    public CCPushIntentService() {
        super("CCPushIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {

            if (intent == null) {
                CCPushLog.w("onHandleIntent,intent == null");
                return;
            }
            context = getApplicationContext();

            parseMsg(intent);
            boolean handleResult = handleReceiveMsg(pushId, msgId, msg);
            feedbackDealResult(handleResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Receipt is reported before the body is read, so it goes out even when the subclass later
     * throws and no handle report follows.
     */
    private void parseMsg(Intent intent) {
        msgId = intent.getStringExtra("MSG_ID_KEY");
        pushId = intent.getStringExtra("REGID_RESULT_KEY");
        HashMap<String, String> handleMap = new HashMap<>();
        handleMap.put("MSG_ID_KEY", msgId);
        handleMap.put("REGID_RESULT_KEY", pushId);
        handleMap.put("third_pkg", context.getPackageName());
        handleMap.put("current_time", String.valueOf(System.currentTimeMillis()));
        PushMsgFeedBack.msgFeedBack(context, "thrid_app_receive_msg", handleMap);
        msg = intent.getStringExtra("MSG_RESULT_KEY");
        Log.i("selsarix_push", "收到msg：" + msg);
    }

    private void feedbackDealResult(boolean handleResult) {
        // 上报反馈消息
        HashMap<String, String> handleMap = new HashMap<>();
        handleMap.put("handle_result", String.valueOf(handleResult));
        handleMap.put("MSG_ID_KEY", msgId);
        handleMap.put("REGID_RESULT_KEY", pushId);
        handleMap.put("third_pkg", context.getPackageName());
        handleMap.put("current_time", String.valueOf(System.currentTimeMillis()));
        PushMsgFeedBack.msgFeedBack(context, "thrid_app_handle_msg", handleMap);
    }


    protected abstract boolean handleReceiveMsg(String pushId, String msgId, String msg);

}
