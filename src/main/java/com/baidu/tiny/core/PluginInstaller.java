/*
 * Installs plugin APKs and loads installed ones on demand. install copies an APK into the
 * package's folder. finishInstall records the package with its source number in private
 * preferences and drops any loaded copy. getPlugin returns a cached plugin, or builds a class
 * loader over the recorded APK, starts its Application and caches the result.
 */
package com.baidu.tiny.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.tiny.Tiny;
import com.baidu.tiny.core.model.PluginInfo;
import com.baidu.tiny.core.model.PluginSource;
import com.baidu.tiny.core.storage.PluginDirs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import dalvik.system.DexClassLoader;
import tinysdk.base.util.log.Logger2;

/**
 * Installs plugin APKs into the plugin folders (install copies the APK, finishInstall records the
 * plugin with its origin) and loads an installed plugin (getPlugin): a class loader over its APK,
 * its Application created and started once, the loaded plugin kept for later calls.
 */
public class PluginInstaller {

    private static final String PREFS = "tiny_plugins";
    /**
     * Keyed by package name and holding the class loader; this is a different PluginInfo from the
     * model one. The map is also the lock that keeps recording and loading from interleaving.
     */
    private static final Map<String, com.baidu.tiny.core.plugin.PluginInfo> loaded = new ConcurrentHashMap<>();

    public static boolean install(Context context, File apk, PluginInfo info) {
        File target = new File(PluginDirs.getApkPath(context, info.packageName, new PluginSource(info.source)));
        File dir = target.getParentFile();
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
            return false;
        }
        // The copy goes to a temporary name and is renamed, so the target path never holds a
        // partial APK; the rename's result is install's result.
        File tmp = new File(dir, target.getName() + ".tmp");
        try (InputStream in = new FileInputStream(apk); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            Logger2.error("tiny", "install " + info.packageName + " failed: " + e);
            tmp.delete();
            return false;
        }
        return tmp.renameTo(target);
    }

    /**
     * Records the plugin as installed when its APK is in place; a plugin loaded before is loaded
     * anew on the next getPlugin.
     */
    public static void finishInstall(Context context, PluginInfo info) {
        File apk = new File(PluginDirs.getApkPath(context, info.packageName, new PluginSource(info.source)));
        if (!apk.isFile()) {
            Logger2.warn("tiny", "finishInstall: no apk for " + info.packageName);
            return;
        }
        synchronized (loaded) {
            // getPlugin reads the source back to find the APK. Removing under the lock lets a load
            // in progress finish first and then be dropped.
            prefs(context).edit().putInt(info.packageName, info.source).apply();
            loaded.remove(info.packageName);
        }
    }

    /** The installed plugin of that package, loaded; null when it is not installed. */
    public static com.baidu.tiny.core.plugin.PluginInfo getPlugin(String packageName) {
        // Read without the lock, which the concurrent map allows. A miss is checked again under
        // the lock, so only one thread loads a package.
        com.baidu.tiny.core.plugin.PluginInfo plugin = loaded.get(packageName);
        if (plugin != null) {
            return plugin;
        }
        Context context = Tiny.context;
        // Nothing is cached on a null result, so a later call tries again.
        if (context == null || !prefs(context).contains(packageName)) {
            return null;
        }
        synchronized (loaded) {
            plugin = loaded.get(packageName);
            if (plugin != null) {
                return plugin;
            }
            PluginInfo info = new PluginInfo();
            info.packageName = packageName;
            info.source = prefs(context).getInt(packageName, 0);
            String apk = PluginDirs.getApkPath(context, packageName, new PluginSource(info.source));
            if (!new File(apk).isFile()) {
                return null;
            }
            ClassLoader classLoader;
            try {
                File odex = context.getDir("tiny_odex", Context.MODE_PRIVATE);
                // Optimized output goes to a private folder, and the parent is this class's
                // loader, so parent delegation resolves host classes before the APK's.
                classLoader = new DexClassLoader(apk, odex.getAbsolutePath(), null, PluginInstaller.class.getClassLoader());
            } catch (Throwable e) {
                Logger2.error("tiny", "load " + packageName + " failed: " + e);
                return null;
            }
            try {
                PluginApplicationLoader app = PluginApplicationLoader.obtain(context, info, classLoader);
                // The Application is attached to the host context, then created. A
                // RuntimeException is logged and the plugin is still cached, so its Application is
                // not started again.
                if (app != null) {
                    app.attachBaseContext(context);
                    app.onCreate();
                }
            } catch (RuntimeException e) {
                Logger2.warn("tiny", "application of " + packageName + " not started: " + e);
            }
            plugin = new com.baidu.tiny.core.plugin.PluginInfo(packageName, classLoader);
            loaded.put(packageName, plugin);
            return plugin;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
