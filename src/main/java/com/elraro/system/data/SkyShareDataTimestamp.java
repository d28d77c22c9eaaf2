/*
 * Typed get/set helpers over the private preferences file named by sharedName, plus a reader for
 * the "factory_data" file of another package. Each setter puts one key and calls commit(), which
 * finishes writing before it returns, and ignores its boolean result. Getters return a per-type
 * fallback when a key is absent; exceptions are printed and swallowed. No state is kept between
 * calls, so the order of calls doesn't matter apart from what each write leaves in the file.
 */
package com.elraro.system.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;

public class SkyShareDataTimestamp {

	/**
	 * All methods except getFactoryShareValue use this file; changing the name strands values
	 * written under the old one.
	 */
	private static final String sharedName = "system_datats";

	/**
	 * A null value returns at once, so the key keeps its previous value rather than being removed.
	 */
	public static void setSharedValue(Context context, String key, String value){
		if (value == null) {
			return;
		}
		try {
			Editor e = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE).edit();
			e.putString(key, value);
			e.commit();	
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static String getSharedValue(Context context, String key)
	{
		try {
			SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
			// A missing key and a stored "" give the same result.
			String ret = sp.getString(key, "");
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";			
	}

	public static int getIntSharedValue(Context context, String key)
	{
		try {
			SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
			// An absent key yields -1. A key stored with another type makes getInt throw
			// ClassCastException, which is printed in the catch.
			int ret = sp.getInt(key, -1);
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;			
	}

	public static void setIntSharedValue(Context context, String key, int value)
	{
		try {
			Editor e = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE).edit();
			e.putInt(key, value);
			e.commit();	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean getBooleanSharedValue(Context context, String key)
	{
		try {
			SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
			boolean ret = sp.getBoolean(key, false);
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;			
	}

	public static boolean getBooleanSharedValue(Context context, String key, boolean Default)
	{
		try {
			SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
			// Default is returned by getBoolean only when the key is missing.
			boolean ret = sp.getBoolean(key, Default);
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;			
	}

	public static void setBooleanSharedValue(Context context, String key, boolean val)
	{
		try {
			Editor e = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE).edit();
			e.putBoolean(key, val);
			e.commit();	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Wipes all keys in this file in one commit; other preference files keep their data.
	 */
	public static void cleanShareValue(Context context)
	{
		try {
			Editor e = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE).edit();
			e.clear();
			e.commit();	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads "factory_data" from the package com.obbetia.tvos.factory, not from sharedName.
	 * Returns "" if that package is missing or lacks the key. Only NameNotFoundException is
	 * caught, so other exceptions propagate.
	 */
	public static String getFactoryShareValue(Context context, String key) {
		try {
			Context mContext = null;
			// A fresh package context is created on every call, with nothing cached between calls.
			mContext = context.createPackageContext("com.obbetia.tvos.factory",
					Context.MODE_MULTI_PROCESS);
			
			@SuppressWarnings("deprecation")
			SharedPreferences sp = mContext.getSharedPreferences("factory_data", Context.CONTEXT_RESTRICTED);
			String ret = sp.getString(key, "");
			return ret;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}


	public static long getLongSharedValue(Context context, String key)
	{
		try {
			SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
			// A stored 0 and a missing key both read as 0.
			long ret = sp.getLong(key, 0);
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;			
	}

	public static void setLongSharedValue(Context context, String key, long value)
	{
		try {
			Editor e = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE).edit();
			e.putLong(key, value);
			e.commit();	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static float getFloatSharedValue(Context context, String key) {
		try {
			SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
			// A missing key reads as 0.0f, the same as a stored zero.
			float ret = sp.getFloat(key, 0.0f);
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0.0f;
	}

	public static void setFloatSharedValue(Context context, String key, float value) {
		try {
			Editor e = context.getSharedPreferences(sharedName,
					Context.MODE_PRIVATE).edit();
			e.putFloat(key, value);
			e.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
