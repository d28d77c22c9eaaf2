package veldatia.sal.platform;

import android.content.Context;
import android.util.DisplayMetrics;

import veldatia.sal.hardware.IScreen;

/**
 * Stand-in for the SAL library's plain-Android screen module: the panel's diagonal in inches
 * from the display metrics; an LCD panel has no OLED screen-fix state (0).
 */
public class AospScreen implements IScreen {

    private final Context context;

    public AospScreen(Context context) {
        this.context = context;
    }

    @Override
    public String getPanelSize() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double w = dm.widthPixels / (double) dm.xdpi;
        double h = dm.heightPixels / (double) dm.ydpi;
        return String.valueOf(Math.round(Math.sqrt(w * w + h * h)));
    }

    @Override
    public int getOledScreenFixState() {
        return 0;
    }
}
