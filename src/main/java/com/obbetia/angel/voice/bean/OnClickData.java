package com.obbetia.angel.voice.bean;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * What a message card opens when confirmed, carried as JSON in its doAction: bywhat tells how
 * byvalue is read ("class" an activity class, "action" an intent action, "uri" a URI), in the
 * package packagename.
 */
public class OnClickData {
    public String bywhat;
    public String byvalue;
    public String packagename;

    public Intent buildIntent(Context context) {
        Intent intent = new Intent();
        if ("class".equals(bywhat)) {
            intent.setClassName(TextUtils.isEmpty(packagename) ? context.getPackageName() : packagename, byvalue);
        } else if ("uri".equals(bywhat)) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(byvalue));
        } else {
            intent.setAction(byvalue);
        }
        if (!"class".equals(bywhat) && !TextUtils.isEmpty(packagename)) {
            intent.setPackage(packagename);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
