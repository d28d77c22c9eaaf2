package veldatia.sal.platform;

import android.content.Context;

import veldatia.sal.IModule;
import veldatia.sal.ISalFactory;
import veldatia.sal.audio.IAudio;
import veldatia.sal.hardware.IScreen;
import veldatia.sal.setting.ISetting;
import veldatia.sal.system.ISystem;
import veldatia.sal.tv.ITv;

/**
 * Stand-in for the SAL library's plain-Android platform, always present and asked last. Audio
 * goes through Android's AudioManager (AospAudio), the signal source and the panel are the
 * stand-in TV's (AospTv, AospScreen), the device information Android's Build (AospDeviceInfo), the brightness and the
 * screenshot the stand-in TV's (AospSystem), the network settings page Android's (AospSetting); the rest of system,
 * settings and system information are the defaults that answer "not implemented".
 */
public class AospPlatform implements IPlatform {

    @Override
    public boolean isSupport(Context context) {
        return true;
    }

    @Override
    public String getName(Context context) {
        return "aosp";
    }

    @Override
    public ISalFactory getFactory(Context context) {
        return new ISalFactory() {
            @Override
            public <T extends IModule> T getModule(Context ctx, Class<T> c) {
                Object module = null;
                if (c == IAudio.class) {
                    module = new AospAudio(ctx);
                } else if (c == ITv.class) {
                    module = AospTv.get();
                } else if (c == IScreen.class) {
                    module = new AospScreen(ctx);
                } else if (c == ISystem.class) {
                    module = AospSystem.get();
                } else if (c == ISetting.class) {
                    module = new AospSetting(ctx);
                } else if (c == IDeviceInfo.class) {
                    module = new AospDeviceInfo();
                } else if (c == ISystemInfo.class) {
                    module = new BaseSystemInfo();
                }
                return c.isInstance(module) ? c.cast(module) : null;
            }
        };
    }
}
