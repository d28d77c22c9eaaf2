package veldatia.sal.platform;

import veldatia.sal.system.BaseSystem;

/**
 * Stand-in for the TV's system module on the plain-Android platform: it keeps the panel brightness
 * (0-100) it is set to and answers it; everything else is BaseSystem's "not implemented".
 * There is one (get()).
 */
public class AospSystem extends BaseSystem {

    private static final AospSystem INSTANCE = new AospSystem();
    private int brightness = 50;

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
}
