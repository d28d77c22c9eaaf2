/*
 * Static get/set helpers for typed preference values, all bound to the private file named by
 * sharedName. Keys here are independent of same-named keys in the other preference files. Setters
 * put one key and commit before returning. Getters return a per-type fallback when the key is
 * missing. Any exception is printed and swallowed, so failures reach callers only as fallback
 * values or skipped writes.
 */
package com.elraro.system.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SkyShareDataStable {

	/**
	 * Every method reads or writes this one file; renaming it leaves values stored under the old
	 * name unread.
	 */
	private static final String sharedName = "system_datast";
	
	/**
	 * A null value exits early and leaves any existing value in place, so null can't be used to
	 * delete a key.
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

	public static String getSharedValue(Context context, String key) {
		try {
			SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
			// "" comes back both for a missing key and for a stored empty string.
			String ret = sp.getString(key, "");
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";			
	}

	public static int getIntSharedValue(Context context, String key) {
		try {
			SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
			// The -1 fallback applies only when the key is absent. If the key holds a non-int,
			// getInt throws ClassCastException, which the catch absorbs.
			int ret = sp.getInt(key, -1);
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;			
	}

	public static void setIntSharedValue(Context context, String key, int value) {
		try {
			Editor e = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE).edit();
			e.putInt(key, value);
			e.commit();	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static boolean getBooleanSharedValue(Context context, String key) {
		try {
			SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
			boolean ret = sp.getBoolean(key, false);
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;			
	}
	
	public static boolean getBooleanSharedValue(Context context, String key, boolean Default) {
		try {
			SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
			// Default reaches getBoolean unchanged and is used only for a missing key.
			boolean ret = sp.getBoolean(key, Default);
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;			
	}

	public static void setBooleanSharedValue(Context context, String key, boolean val) {
		try {
			Editor e = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE).edit();
			e.putBoolean(key, val);
			e.commit();	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes every key in this file at once, then commits; the other classes' files are not
	 * touched.
	 */
	public static void cleanShareValue(Context context) {
		try {
			Editor e = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE).edit();
			e.clear();
			e.commit();	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static long getLongSharedValue(Context context, String key) {
		try {
			SharedPreferences sp = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
			// 0 stands for both a stored zero and a missing key.
			long ret = sp.getLong(key, 0);
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;			
	}

	public static void setLongSharedValue(Context context, String key, long value) {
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
			float ret = sp.getFloat(key, 0.0f);
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0.0f;
	}

	public static void setFloatSharedValue(Context context, String key, float value) {
		try {
			Editor e = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE).edit();
			e.putFloat(key, value);
			e.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
