package veldatia.sal;

import android.content.Context;

import veldatia.sal.audio.IAudio;
import veldatia.sal.hardware.IScreen;
import veldatia.sal.module.SalModuleLoader;
import veldatia.sal.platform.IDeviceInfo;
import veldatia.sal.platform.ISystemInfo;
import veldatia.sal.setting.ISetting;
import veldatia.sal.system.ISystem;
import veldatia.sal.tv.ITv;
import veldatia.utils.SalUtils;

/**
 * Stand-in for the SAL library's facade: the module keys and getModule, which goes through the
 * tree's own SalModuleLoader (platforms, factories, SalModuleProxy).
 */
public class SAL {

    public static final Class<ISystem> SYSTEM = ISystem.class;
    public static final Class<IAudio> AUDIO = IAudio.class;
    public static final Class<IDeviceInfo> DEVICE_INFO = IDeviceInfo.class;
    public static final Class<ISystemInfo> SYSTEM_INFO = ISystemInfo.class;
    public static final Class<ISetting> SETTING = ISetting.class;
    public static final Class<IScreen> SCREEN = IScreen.class;
    public static final Class<ITv> TV = ITv.class;

    public static <T extends IModule> T getModule(Context context, Class<T> c) {
        return SalModuleLoader.getModule(context, c);
    }

    public static boolean isDebugMode() {
        return SalUtils.isDebug();
    }
}
