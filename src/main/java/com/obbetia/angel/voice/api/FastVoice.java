/*
 * Broadcast helpers for other apps to reach the voice package. startTts sends the text to speak on
 * the callback action with cmd 1, the sender package and an id. The id is the flag or, when the
 * flag is empty, the sender's package name. sendVirtualInstruct sends a serialized PushInfo on the
 * text-input action. Both limit delivery to the voice package and swallow exceptions.
 */
package com.obbetia.angel.voice.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obbetia.angel.voice.bean.PushInfo;

/**
 * @Description: 第三方app 发送快速消息 给虚拟角色
 */

public class FastVoice {


    private final static String VOICE_PKG = "com.obbetia.angel.voice";


    public static String ANGEL_CALLBACK_ACTION ="com.obbetia.angel.voice.callback.action";

    public static String VIRTUAL_INSTRUCT_ACTION="com.obbetia.angel.voice.textinput";

    public static void startTts(Context context, String text, String flag) {
        try {

            // Null or empty text sends nothing and gives the caller no signal.
            if (TextUtils.isEmpty(text)) {
                return;
            }

            // A null or empty flag is replaced by the caller's package name.
            String id = flag;
            if (TextUtils.isEmpty(flag)) {
                id = context.getPackageName();
            }

            Intent intent = new Intent();
            intent.setAction(ANGEL_CALLBACK_ACTION);
            intent.putExtra("cmd", 1);
            intent.putExtra("pkg", context.getPackageName());

            intent.setPackage(VOICE_PKG);
            Bundle bundle = new Bundle();
            bundle.putString("content", text);
            bundle.putString("id", id);

            intent.putExtras(bundle);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendVirtualInstruct(Context context,PushInfo pushInfo){
        // A null info returns before any intent is built.
        if (pushInfo==null)
            return;
        try {
            Intent intent = new Intent();
            intent.setPackage(VOICE_PKG);
            intent.putExtra("pkg", context.getPackageName());
            Bundle bundle = new Bundle();
            bundle.putSerializable("info", pushInfo);
            intent.setAction(VIRTUAL_INSTRUCT_ACTION);
            intent.putExtras(bundle);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
