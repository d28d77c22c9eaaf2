package com.baidu.tiny.core.storage;

import android.content.Context;

import com.baidu.tiny.core.model.PluginSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tiny framework's plugin folders, under the app's private files: tiny_plugins/
 * &lt;source&gt;/&lt;package&gt;/base.apk for installed plugins, tiny_temp/ for extraction.
 */
public class PluginDirs {

    private static File root(Context context) {
        return context.getDir("tiny_plugins", Context.MODE_PRIVATE);
    }

    public static String getTempDir(Context context) {
        File dir = context.getDir("tiny_temp", Context.MODE_PRIVATE);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static void clearTempDir(Context context) {
        File[] files = new File(getTempDir(context)).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    public static String getApkPath(Context context, String packageName, PluginSource source) {
        return new File(new File(new File(root(context), String.valueOf(source.source)), packageName), "base.apk")
                .getAbsolutePath();
    }

    /** The packages that have an installed APK. */
    public static List<String> getInstalledPackages(Context context) {
        List<String> packages = new ArrayList<>();
        File[] sources = root(context).listFiles();
        if (sources != null) {
            for (File s : sources) {
                File[] pkgs = s.listFiles();
                if (pkgs == null) {
                    continue;
                }
                for (File p : pkgs) {
                    if (new File(p, "base.apk").isFile()) {
                        packages.add(p.getName());
                    }
                }
            }
        }
        return packages;
    }
}
