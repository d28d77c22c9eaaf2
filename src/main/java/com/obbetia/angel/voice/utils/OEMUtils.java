/*
 * Decides from the device brand reported by SysUtils whether the device runs a customized build
 * and whether it belongs to either of two fixed brands. A non-empty test value from
 * SysUtils.getVoiceOemTest takes part in each check, so the brand can be overridden without
 * changing the device. Each check catches its own exceptions and falls back to a fixed answer.
 */
package com.obbetia.angel.voice.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class OEMUtils {
    public static final String TAG = "OEMUtils";

    /**
     * Standard brand names stored in lower case; brands are lowered before lookup so the
     * comparison ignores case.
     */
    private static List<String> standChannel = new ArrayList<>();

    static {
        standChannel.add("Obbetia".toLowerCase());
        standChannel.add("Selsarix".toLowerCase());
        standChannel.add("JSCN".toLowerCase());
    }

    /**
     * 判断是否使用定制版本的系统
     */
    public static boolean isCustomOem(Context context) {

        // Returns false only when the effective brand is non-empty and appears in standChannel; an
        // empty brand, an unknown brand or any exception during lookup counts as custom. A
        // non-empty test value replaces the device brand entirely.
        try {
            String skyBrand = SysUtils.getSkyBrand(context);
            Log.d(TAG, "isCustomOem brand " + skyBrand);
            String testBrand = SysUtils.getVoiceOemTest(context);
            if (!TextUtils.isEmpty(testBrand)) {
                skyBrand = testBrand;
                Log.d(TAG, "isCustomOem testbrand " + skyBrand);
            }

        Log.d(TAG, "isCustomOem brand=" + skyBrand);
        if (!TextUtils.isEmpty(skyBrand) && standChannel.contains(skyBrand.toLowerCase()))
            return false;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    /**
     * 判断是否松下品牌
     */
    public static boolean isPanasonic(Context context) {

        // True when either the device brand or the test value equals the fixed brand name,
        // ignoring case. The test value can therefore add a match but cannot remove one. An
        // exception yields false.
        try {
            String skyBrand = SysUtils.getSkyBrand(context);
            String testBrand = SysUtils.getVoiceOemTest(context);
            Log.d(TAG, "isPanasonic brand " + skyBrand);
            Log.d(TAG, "isPanasonic testbrand " + testBrand);
            return "Panasonic".equalsIgnoreCase(skyBrand) || "Panasonic".equalsIgnoreCase(testBrand);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否飞利浦品牌
     */
    public static boolean isPhilips(Context context) {

        // Same rule as the previous check, against a different fixed brand name.
        try {
            String skyBrand = SysUtils.getSkyBrand(context);
            String testBrand = SysUtils.getVoiceOemTest(context);
            Log.d(TAG, "isPhilips brand " + skyBrand);
            Log.d(TAG, "isPhilips testbrand " + testBrand);
            return "PHILIPS".equalsIgnoreCase(skyBrand) || "PHILIPS".equalsIgnoreCase(testBrand);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
