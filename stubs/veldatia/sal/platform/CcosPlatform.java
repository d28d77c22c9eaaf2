package veldatia.sal.platform;

import android.content.Context;

import veldatia.sal.IModule;
import veldatia.sal.ISalFactory;
import java.util.HashMap;
import java.util.Map;

import veldatia.sal.system.ISystem;
import veldatia.utils.SalUtils;

/**
 * Stand-in for the SAL library's TV-OS platform: present when the TV's system package is installed
 * and the OS version file exists; its factory hands out the tree's ccos implementations (each
 * made through its (Context) constructor, by name, so that the stand-ins build while an
 * implementation is still out of the build; one that is out answers null).
 */
public class CcosPlatform implements IPlatform {

    private static final Map<Class<?>, String> IMPLS = new HashMap<>();

    static {
        IMPLS.put(ISystem.class, "veldatia.sal.impl.ccos.system.SystemImpl");
        IMPLS.put(IDeviceInfo.class, "veldatia.sal.impl.ccos.platform.DeviceInfoImpl");
        IMPLS.put(ISystemInfo.class, "veldatia.sal.impl.ccos.platform.SystemInfoImpl");
    }

    @Override
    public boolean isSupport(Context context) {
        return SalUtils.checkAppInstalled(context, "com.elraro.system")
                && !SalUtils.getSelsaRixVersionFilePath().equals("");
    }

    @Override
    public String getName(Context context) {
        return "ccos";
    }

    @Override
    public ISalFactory getFactory(Context context) {
        return new ISalFactory() {
            @Override
            public <T extends IModule> T getModule(Context ctx, Class<T> c) {
                String impl = IMPLS.get(c);
                if (impl == null) {
                    return null;
                }
                try {
                    Object module = Class.forName(impl).getConstructor(Context.class).newInstance(ctx);
                    return c.isInstance(module) ? c.cast(module) : null;
                } catch (ReflectiveOperationException e) {
                    return null;
                }
            }
        };
    }
}
