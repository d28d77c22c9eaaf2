package veldatia.sal.platform;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import veldatia.sal.system.BaseSystem;
import veldatia.sal.system.IScreenshotListener;

/**
 * Stand-in for the TV's system module on the plain-Android platform: it keeps the panel brightness
 * (0-100) it is set to and answers it, and takes screenshots (a plain picture of the asked size,
 * written over the one screenshot file of this TV); everything else is BaseSystem's "not implemented".
 * There is one (get()).
 */
public class AospSystem extends BaseSystem {

    private static final AospSystem INSTANCE = new AospSystem();
    private int brightness = 50;
    private File screenshot;

    private AospSystem() {
    }

    /** The one TV's system module. */
    public static AospSystem get() {
        return INSTANCE;
    }

    @Override
    public synchronized void setBrightness(int value) {
        brightness = value;
    }

    @Override
    public synchronized int getBrightness() {
        return brightness;
    }

    @Override
    public synchronized void screenShot(int width, int height, IScreenshotListener callback) {
        try {
            if (screenshot == null) {
                screenshot = File.createTempFile("screenshot", ".png");
            }
            try (FileOutputStream out = new FileOutputStream(screenshot)) {
                if (!Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("picture not written");
                }
            }
        } catch (IOException e) {
            callback.onScreenshotFailed(-1, e.getMessage());
            return;
        }
        callback.onScreenshotSuccess(screenshot.getPath(), width, height);
    }
}
