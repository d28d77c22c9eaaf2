/*
 * Helpers for other apps to pass a message to the voice package as a broadcast on
 * MSG_CENTER_ACTION. Both send overloads build the same intent and add the caller's package name
 * as "source". They differ only in payload: a serialized VoiceAIMsgData under "aimsgdata", or a
 * raw JSON string under "json". Any exception is printed and swallowed, so callers get no failure
 * signal.
 */
package com.obbetia.angel.voice.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obbetia.angel.voice.bean.VoiceAIMsgData;

/**
 * @Description: 第三方app 发送msg 给虚拟角色/Aod
 */

public class AIMsg {
    /**
     * Action of the broadcast. setPackage below limits delivery to com.obbetia.angel.voice.
     */
    public final static String MSG_CENTER_ACTION = "com.obbetia.angel.voice.msgcenter.action";

    public static void send(Context context, VoiceAIMsgData msgbean) {
        try {
            Intent intent = new Intent(MSG_CENTER_ACTION);
            intent.setPackage("com.obbetia.angel.voice");
            Bundle bundle = new Bundle();
            // The bean travels as Serializable, so sender and receiver need compatible
            // VoiceAIMsgData classes.
            bundle.putSerializable("aimsgdata", msgbean);
            bundle.putString("source", context.getPackageName());
            intent.putExtras(bundle);
            context.sendBroadcast(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void send(Context context, String json) {
        try {
            Intent intent = new Intent(MSG_CENTER_ACTION);
            intent.setPackage("com.obbetia.angel.voice");
            Bundle bundle = new Bundle();
            bundle.putString("json", json);
            bundle.putString("source", context.getPackageName());
            intent.putExtras(bundle);
            context.sendBroadcast(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
