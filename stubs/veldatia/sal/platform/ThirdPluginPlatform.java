package veldatia.sal.platform;

import android.content.Context;

import veldatia.sal.ISalFactory;
import veldatia.sal.plugin.SalPluginLoader;

/**
 * Stand-in for the SAL library's installed-plugin platform: the factory of the system-signed
 * plugin package, loaded by the tree's SalPluginLoader.
 */
public class ThirdPluginPlatform implements IPlatform {

    @Override
    public boolean isSupport(Context context) {
        return SalPluginLoader.isApkPluginSupport(context);
    }

    @Override
    public String getName(Context context) {
        return SalPluginLoader.getPluginName(context);
    }

    @Override
    public ISalFactory getFactory(Context context) {
        return SalPluginLoader.loadSync(context);
    }
}
