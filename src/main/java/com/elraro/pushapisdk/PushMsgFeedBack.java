/*
 * Sends a message type and a string map as intent extras to another app's service.
 */
package com.elraro.pushapisdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

public class PushMsgFeedBack {

    public static void msgFeedBack(Context context, String thriAppMsgTyep, HashMap<String, String> params) {
        Intent i = new Intent("com.elraro.push.action");
        Bundle b = new Bundle();
        b.putSerializable("map", params);
        i.putExtra("thrid_app_msg_type", thriAppMsgTyep);
        i.putExtras(b);
        // Setting the package makes the intent explicit, which startService needs on recent
        // Android.
        i.setPackage("com.elraro.push");
        context.startService(i);
    }


}
