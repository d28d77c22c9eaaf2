package veldatia.sal.platform;

import android.content.Context;

import veldatia.sal.ISalFactory;
import veldatia.sal.plugin.SalPluginLoader;

/**
 * Stand-in for the SAL library's preset-plugin platform: the factory of the preset movie platform
 * package, loaded by the tree's SalPluginLoader.
 */
public class AarPluginPlatform implements IPlatform {

    @Override
    public boolean isSupport(Context context) {
        return SalPluginLoader.isAarPluginSupport(context);
    }

    @Override
    public String getName(Context context) {
        return "aar-plugin";
    }

    @Override
    public ISalFactory getFactory(Context context) {
        return SalPluginLoader.aarLoadSync(context);
    }
}
