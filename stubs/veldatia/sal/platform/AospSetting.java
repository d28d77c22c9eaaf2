package veldatia.sal.platform;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import veldatia.sal.setting.BaseSetting;

/**
 * Stand-in for the TV's settings module on the plain-Android platform: it opens the TV's network
 * settings page (Android's wireless and network settings); everything else is BaseSetting's
 * "not implemented".
 */
public class AospSetting extends BaseSetting {

    private final Context context;

    public AospSetting(Context context) {
        this.context = context;
    }

    /** 0 when the page was started, -1 when the TV has none. */
    @Override
    public int startNetSettings() {
        try {
            context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return 0;
        } catch (ActivityNotFoundException e) {
            return -1;
        }
    }
}
