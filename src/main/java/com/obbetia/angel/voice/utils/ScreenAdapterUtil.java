/*
 * Rescales activity display density so layouts drawn for a 1280 by 720 design fill the screen, by
 * overwriting the density fields of a context's DisplayMetrics in place. initAppDensity must run
 * first. It captures the application's original density, scaled density and status bar height, and
 * it registers lifecycle callbacks that apply width-based scaling to each activity created in
 * landscape. setAppOrientation computes and writes the target values, and resetAppOrientation
 * writes the captured originals back. Both also push the resulting dpi into Bitmap's default
 * density and update the shared densityScale ratio. All state is static, so every caller shares
 * one set of values.
 */
package com.obbetia.angel.voice.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.NonNull;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ScreenAdapterUtil {

    private static final String TAG = "ScreenAdapterUtil";
    //设计图（改为你项目的设计图尺寸）的宽
    private static final float DEFAULT_WIDTH = 1280f;
    //设计图（改为你项目的设计图尺寸）的高
    private static final float DEFAULT_HEIGHT = 720f;
    /**
     * These select the branch in setAppOrientation, and HEIGHT also equals
     * Configuration.ORIENTATION_LANDSCAPE, which onActivityCreated compares against.
     */
    private static final int WIDTH = 1;
    private static final int HEIGHT = 2;
    /**
     * Captured at init; its pixel width and height are the basis of every target density.
     */
    private static DisplayMetrics appDisplayMetrics;
    /**
     * Original values captured at init; they are the restore point for resetAppOrientation and the
     * base of the font-scale ratio.
     */
    private static float appDensity, appScaledDensity;
    private static int barHeight;
    /**
     * Ratio of the original density to the current target density; it is 1 whenever no scaling is
     * applied.
     */
    private static float densityScale = 1f;
    /**
     * Set only when the device check in initAppDensity passes; until then setDefault and
     * resetAppOrientation do nothing.
     */
    public static boolean isInit = false;
    public static void initAppDensity(@NonNull final Application application) {
        if (SysUtils.isXhdpiAndPhilipsTv(application)) {
            Log.d(TAG, "initAppDensity: PHILIPS init density ");
            isInit = true;
            appDisplayMetrics = application.getResources().getDisplayMetrics();
            registerActivityLifecycleCallbacks(application);
            barHeight = getStatusBarHeight(application);
            // Zero means the originals were never captured, so repeated init calls keep the first
            // values and register the configuration callback only once.
            if (appDensity == 0) {
                appDensity = appDisplayMetrics.density;
                appScaledDensity = appDisplayMetrics.scaledDensity;
                application.registerComponentCallbacks(new ComponentCallbacks() {
                    @Override
                    public void onConfigurationChanged(Configuration newConfig) {
                        if (newConfig != null) {
                            // Refreshes the stored scaled density after a font-scale change, so
                            // later targets follow the user's font size.
                            if (newConfig.fontScale > 0) {
                                appScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                            }
                        }
                    }
                    @Override
                    public void onLowMemory() {
                    }
                });
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                closeAndroidPDialog();
            }
        }

    }

    public static void setDefault(Context context) {
        if (isInit) {
            Log.d(TAG, "setDefault: " + context);
            // 1 is WIDTH, which selects the width-based branch.
            setAppOrientation(context, 1);
        }
    }

    /**
     * Unlike setDefault, this does not check isInit.
     */
    public static void setOrientation(Context context, int orientation) {
        setAppOrientation(context, orientation);
    }

    public static void setAppOrientation(Context context, int orientation) {
        // Requires initAppDensity to have stored the metrics; before that, the
        // NullPointerException is caught and printed and nothing is written.
        try {
            //计算目标值
            float targetDensity;
            // Example for a 1920 by 1080 screen with a 48 px status bar: HEIGHT gives (1080 - 48)
            // / 720 ≈ 1.433, and any other value gives 1920 / 1280 = 1.5.
            if (orientation == HEIGHT) {
                targetDensity = (appDisplayMetrics.heightPixels - barHeight) / DEFAULT_HEIGHT;
            } else {
                targetDensity = appDisplayMetrics.widthPixels / DEFAULT_WIDTH;
            }
            // Preserves the user's font scale: with an original density of 2.0 and a scaled
            // density of 2.2, a target of 1.5 gives 1.5 × 1.1 = 1.65.
            float targetScaledDensity = targetDensity * (appScaledDensity / appDensity);
            // 160 dpi is the baseline for density 1.0, so a density of 1.5 becomes 240.
            int targetDensityDpi = (int) (160 * targetDensity);
            //替换Activity的density值
            final DisplayMetrics activityDisplayMetrics = context.getResources().getDisplayMetrics();
            activityDisplayMetrics.density = targetDensity;
            activityDisplayMetrics.scaledDensity = targetScaledDensity;
            activityDisplayMetrics.densityDpi = targetDensityDpi;
            // For example, 2.0 / 1.5 ≈ 1.333; callers read this through getDensityScale.
            densityScale = appDensity / targetDensity;
            setBitmapDefaultDensity(activityDisplayMetrics.densityDpi);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void resetAppOrientation(@NonNull Context context) {
        if (isInit) {
            Log.d(TAG, "resetAppOrientation: " + context);
            final DisplayMetrics activityDisplayMetrics = context .getResources().getDisplayMetrics();
            // Writes back the values captured at init and returns densityScale to 1.
            activityDisplayMetrics.density = appDensity;
            activityDisplayMetrics.scaledDensity = appScaledDensity;
            activityDisplayMetrics.densityDpi = (int) (160 * appDensity);
            densityScale = 1f;
            setBitmapDefaultDensity(activityDisplayMetrics.densityDpi);
        }
    }

    private static int getStatusBarHeight(Context context) {
        int height = 0;
        // Looks up the platform status_bar_height dimension by name; the height stays 0 if no such
        // resource exists.
        int resourceId  = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    private static void setBitmapDefaultDensity(int density) {
        try {
            // Sets Bitmap's static sDefaultDensity through reflection, so bitmaps created without
            // an explicit density use the new dpi; a missing class or field is ignored silently.
            Class bitmapClass = Class.forName("android.graphics.Bitmap");
            Field defaultDensityField = bitmapClass.getDeclaredField("sDefaultDensity");
            defaultDensityField.setAccessible(true);
            defaultDensityField.set(null, density);
            defaultDensityField.setAccessible(false);
        } catch (ClassNotFoundException e) {
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private static void registerActivityLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Only activities created in landscape are scaled here; other activities keep
                // their current metrics.
                if (activity.getResources().getConfiguration().orientation == HEIGHT) {
                    setDefault(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public static float getDensityScale() {
        return densityScale;
    }
    /**
     * Through reflection, sets mHiddenApiWarningShown on the current ActivityThread so the
     * platform treats its hidden-API warning as already shown. The first block only makes a
     * PackageParser$Package constructor accessible. Each block's failure is printed and ignored on
     * its own.
     */
    private static void closeAndroidPDialog(){
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread", new Class[0]);
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null, new Object[0]);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
