package com.baidu.tiny.install;

import android.content.Context;

import com.baidu.tiny.core.model.PluginInfo;

import java.util.List;

/**
 * The plugins that ship inside the app (their APKs under the assets' "plugins" folder): the IoT
 * hub plugin that the iothub classes load.
 */
public class BuiltinPlugins {

    /** Origin of a plugin that ships inside the app. */
    public static final int SOURCE_BUILTIN = 1;

    private static final String[] PACKAGES = {"com.baidu.iothubplugin"};

    public static void collect(Context context, List<PluginInfo> plugins) {
        for (String pkg : PACKAGES) {
            PluginInfo info = new PluginInfo();
            info.packageName = pkg;
            info.source = SOURCE_BUILTIN;
            plugins.add(info);
        }
    }
}
