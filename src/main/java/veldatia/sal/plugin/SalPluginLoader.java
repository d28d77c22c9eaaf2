/*
 * Decides which kind of platform SAL plugin this device can use and instantiates its factory from
 * an installed package's APK. isAarPluginSupport is true only when both isApkPluginSupport and
 * isCcosSupport are false. loadSync and aarLoadSync load the same CLASS_NAME from PKG_NAME and
 * PRESET_AAR_PKG_NAME respectively, both through loadInstalledPkgClass. They return null when
 * loading throws an Exception or when the instance is not an ISalFactory.
 */
package veldatia.sal.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import dalvik.system.PathClassLoader;

import veldatia.sal.ISalFactory;
import veldatia.utils.SalUtils;

public class SalPluginLoader {

    private static final String TAG = SalPluginLoader.class.getSimpleName();

    private static final String PKG_NAME = "veldatia.sal.platform";
    private static final String PRESET_AAR_PKG_NAME = "com.elraro.movieplatform";
    private static final String CLASS_NAME = "veldatia.sal.platform.SalFactoryImpl";

    /**
     * The package must be installed, system-signed and a system app. All three checks run and are
     * logged before they are combined with AND.
     */
    public static boolean isApkPluginSupport(Context context) {
        boolean installed = SalUtils.checkAppInstalled(context, PKG_NAME);
        boolean isSystemSigned = SalUtils.isSystemSign(context, PKG_NAME);
        boolean isSystemApplication = SalUtils.isSystemApplication(context, PKG_NAME);
        Log.d(TAG, "SalPluginLoader isSupport...installed: " + installed
                + " systemSigned: " + isSystemSigned
                + " isSystemApp: " + isSystemApplication);
        return installed && isSystemSigned && isSystemApplication;
    }

    public static boolean isAarPluginSupport(Context context) {
        boolean isCcosSupport = isCcosSupport(context);
        boolean isApkPluginSupport = isApkPluginSupport(context);
        Log.d(TAG, "SalPluginLoader isCcosSupport: " + isCcosSupport + " isApkPluginSupport: " + isApkPluginSupport);
        return !isCcosSupport && !isApkPluginSupport;
    }

    /**
     * Both conditions must hold; an empty version file path counts as unsupported.
     */
    private static boolean isCcosSupport(Context context) {
        return SalUtils.checkAppInstalled(context, "com.elraro.system")
                && !SalUtils.getSelsaRixVersionFilePath().equals("");
    }

    /**
     * If the lookup throws, the stack trace is printed and an empty string, not null, is returned.
     */
    public static String getPluginName(Context context) {
        String name;
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(PKG_NAME, PackageManager.GET_META_DATA);
            name = ai.loadLabel(context.getPackageManager()).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return name;
    }


    public static ISalFactory loadSync(Context context) {
        ISalFactory factory = loadInstalledPkgClass(context, PKG_NAME, CLASS_NAME, ISalFactory.class);
        return factory;
    }

    /**
     * Returns null without creating a class loader unless the preset package is a system
     * application.
     */
    public static ISalFactory aarLoadSync(Context context) {
        if (!SalUtils.isSystemApplication(context, PRESET_AAR_PKG_NAME)) {
            return null;
        }
        ISalFactory factory = loadInstalledPkgClass(context, PRESET_AAR_PKG_NAME, CLASS_NAME, ISalFactory.class);
        return factory;
    }

    // Loads clsName from the installed package's APK and returns it if it implements klass.
    @SuppressWarnings("unchecked")
    private static synchronized <T> T loadInstalledPkgClass(Context context, String pkgName, String clsName, Class<T> klass) {
        // The method is synchronized on the class, so concurrent loadSync and aarLoadSync calls
        // build their class loaders one at a time.
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo ai = packageManager.getApplicationInfo(pkgName, 0);
            if (ai != null) {
                // The app's own loader is the parent, so ISalFactory resolves to the same Class
                // object in plugin and host, and the isInstance check below can pass.
                PathClassLoader cl = new PathClassLoader(ai.sourceDir, ai.nativeLibraryDir, context.getClassLoader());
                // newInstance needs a public no-argument constructor; a missing class or
                // constructor ends in the catch below.
                Object obj = cl.loadClass(clsName).newInstance();
                if (obj != null && klass.isInstance(obj)) {
                    return (T) obj;
                }
                Log.d("SALPlugin", "load class: " + clsName + ", from pkg: " + pkgName + ", success.");
            }
        } catch (Exception e) {
            Log.d("SAL", "load sal plugin impl error : " + e.toString());
        }
        return null;
    }
}
