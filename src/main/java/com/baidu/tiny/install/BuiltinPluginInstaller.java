/*
 * Installs the plugin APKs bundled in the app's assets when no plugin is installed yet.
 * installBuiltinIfNeeded gathers the expected PluginInfo entries from BuiltinPlugins and proceeds
 * only when PluginDirs reports no installed packages. installBuiltinPlugins then extracts each
 * file under the plugins asset folder into the temp directory, matches it to an expected entry by
 * the package name read from the APK, and passes it to PluginInstaller. The temp directory is
 * cleared when the loop ends, whether or not the installs succeeded.
 */
package com.baidu.tiny.install;

import android.content.Context;
import android.os.Looper;

import com.baidu.tiny.core.PluginInstaller;
import com.baidu.tiny.core.model.PluginInfo;
import com.baidu.tiny.core.storage.PluginDirs;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tinysdk.base.util.apk.ApkParser;
import tinysdk.base.util.io.AssetExtractor;
import tinysdk.base.util.log.Logger2;

public enum BuiltinPluginInstaller {

    INSTANCE;

    private static final String BUILTIN_PLUGINS_DIRS = "plugins";
    private static final String PLUGIN_POSTFIX = ".apk";

    /**
     * An IOException from the asset manager yields an empty list, which installBuiltinPlugins
     * treats as having no bundled plugins.
     */
    private List<String> listBuiltinPlugins(Context context) {
        try {
            return Arrays.asList(context.getAssets().list(BUILTIN_PLUGINS_DIRS));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return Collections.emptyList();
    }

    public void installBuiltinIfNeeded(Context context) {
        Logger2.info("tiny", "installBuiltinIfNeeded");

        ArrayList<PluginInfo> plugins = new ArrayList<>();

        BuiltinPlugins.collect(context, plugins);

        if (!plugins.isEmpty()) {
            // Built-in plugins are only installed when nothing has been installed yet
            if (PluginDirs.getInstalledPackages(context).isEmpty()) {
                installBuiltinPlugins(context, plugins);
            } else {
                Logger2.info("tiny", "installedPackages is not empty, need's install built-in plugis");
            }
        } else {
            Logger2.info("tiny", "inner plugis is empty");
        }
    }

    /**
     * Must run off the main thread. The IllegalStateException from ensureNotMainThread is thrown
     * before the try block, so it propagates out through installBuiltinIfNeeded.
     */
    private void installBuiltinPlugins(Context context, List<PluginInfo> plugins) throws IllegalStateException {
        Logger2.info("tiny", "install builtin plugins");
        ensureNotMainThread();

        List<String> builtinPlugins = listBuiltinPlugins(context);
        if (builtinPlugins.isEmpty()) {
            Logger2.error("tiny", "no built-in plugins");
            return;
        }

        final Map<String, PluginInfo> pluginInfoMap = new HashMap<>();

        for (PluginInfo pinfo : plugins) {
            // Keyed by package name; if two entries share one, the later entry replaces the
            // earlier.
            pluginInfoMap.put(pinfo.packageName, pinfo);
        }

        try {
            for (String builtinPlugin : builtinPlugins) {
                // The inner try lets one failing asset be logged and skipped while the remaining
                // assets are still processed.
                try {
                // For an asset named foo, this is the temp directory, a separator, then foo.apk,
                // which is the same file AssetExtractor is asked to write.
                String outPath = PluginDirs.getTempDir(context) + File.separator + builtinPlugin + PLUGIN_POSTFIX;
                File outFile = new File(outPath);
                boolean success = AssetExtractor.extract(context
                        , BUILTIN_PLUGINS_DIRS + File.separator + builtinPlugin
                        , PluginDirs.getTempDir(context)
                        , builtinPlugin + PLUGIN_POSTFIX, 50);
                if (success) {
                    String pkgName = ApkParser.getPackageName(context, outFile);
                    // Only APKs whose package name matches a collected PluginInfo are installed;
                    // other bundled files are logged and ignored.
                    PluginInfo installedInfo = pluginInfoMap.get(pkgName);
                    if (installedInfo != null) {
                        final boolean isSuccess = PluginInstaller.install(context, outFile, installedInfo);
                        if (!isSuccess) {
                            Logger2.warn("tiny", "install failed");
                        }
                        // finishInstall runs even when install returned false, so it is called
                        // once for every matched APK.
                        PluginInstaller.finishInstall(context, installedInfo);
                    } else {
                        Logger2.warn("tiny", "it's not our built-in plugin");
                    }
                } else {
                    Logger2.error("tiny", "extract to tmp folder failed");
                }
                } catch (Exception e) {
                    Logger2.error("tiny", e.toString());
                }
            }
        } catch (Exception e) {
            Logger2.error("tiny", e.toString());
        } finally {
            // Runs after the loop however it ends, removing the extracted copies through
            // PluginDirs.
            PluginDirs.clearTempDir(context);
        }
    }

    private void ensureNotMainThread() throws IllegalStateException {
        // Compares the calling thread's Looper with the main one. A thread without a Looper gets
        // null and passes the check.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("do not run in main thread!!!");
        }
    }
}
