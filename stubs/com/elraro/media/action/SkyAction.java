package com.elraro.media.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

/**
 * Stand-in for the maker's launch action (parsed from the content server's JSON): which package,
 * how to reach it (bywhat: "class", "action" or "uri", with byvalue), what to do (dowhat:
 * "startActivity", "startService" or "sendBroadcast") and the extras. execAction sends it.
 */
public class SkyAction {

    public String packagename;
    public String dowhat;
    public String bywhat;
    public String byvalue;
    public Map<String, String> params;

    public static void execAction(Context context, SkyAction action) {
        Intent intent;
        if ("class".equals(action.bywhat)) {
            intent = new Intent().setClassName(action.packagename, action.byvalue);
        } else if ("action".equals(action.bywhat)) {
            intent = new Intent(action.byvalue);
            if (action.packagename != null && !action.packagename.isEmpty()) {
                intent.setPackage(action.packagename);
            }
        } else if ("uri".equals(action.bywhat)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(action.byvalue));
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(action.packagename);
            if (intent == null) {
                return;
            }
        }
        if (action.params != null) {
            for (Map.Entry<String, String> e : action.params.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
        }
        if ("startService".equals(action.dowhat)) {
            context.startService(intent);
        } else if ("sendBroadcast".equals(action.dowhat)) {
            context.sendBroadcast(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
