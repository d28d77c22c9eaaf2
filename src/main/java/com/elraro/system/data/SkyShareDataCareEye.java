/*
 * Static helpers that store and read typed values (String, int, boolean, long and float) in the
 * app-private preferences file "system_datacy", plus one reader for the "factory_data" file of
 * another package. Each setter opens an editor, puts one key and calls commit(), which writes
 * before it returns. Each getter asks for the key with a fallback chosen for its type. Exceptions
 * inside these calls are printed and swallowed, so a caller gets a fallback value or a silent
 * no-op instead of an error. The class holds no state, and each call looks its file up by name
 * again.
 */
package com.elraro.system.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;

public class SkyShareDataCareEye {

	/**
	 * A null value returns before any edit, so it neither stores nor removes the key, and the
	 * earlier value stays. The boolean result of commit() is dropped, so a write that fails goes
	 * unnoticed.
	 */
	public static void setSharedValue(Context context, String key, String value){
		if (value == null) {
			return;
		}
		try {
			Editor e = context.getSharedPreferences("system_datacy", Context.MODE_PRIVATE).edit();
			e.putString(key, value);
			e.commit();	
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static String getSharedValue(Context context, String key)
	{
		try {
			SharedPreferences sp = context.getSharedPreferences("system_datacy", Context.MODE_PRIVATE);
			// With the "" default, a missing key and a stored empty string read the same.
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
			SharedPreferences sp = context.getSharedPreferences("system_datacy", Context.MODE_PRIVATE);
			// A missing key gives -1, so a stored -1 can't be told apart from an absent one. If
			// the key holds another type, such as a String from setSharedValue, getInt throws
			// ClassCastException and control goes to the catch.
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
			Editor e = context.getSharedPreferences("system_datacy", Context.MODE_PRIVATE).edit();
			e.putInt(key, value);
			e.commit();	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static boolean getBooleanSharedValue(Context context, String key)
	{
		try {
			SharedPreferences sp = context.getSharedPreferences("system_datacy", Context.MODE_PRIVATE);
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
			SharedPreferences sp = context.getSharedPreferences("system_datacy", Context.MODE_PRIVATE);
			// Default is passed straight to getBoolean, so it is returned only for a key that
			// isn't in the file.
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
			Editor e = context.getSharedPreferences("system_datacy", Context.MODE_PRIVATE).edit();
			e.putBoolean(key, val);
			e.commit();	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * clear() empties "system_datacy" only; the factory file and the files of the other two
	 * classes keep their keys.
	 */
	public static void cleanShareValue(Context context)
	{
		try {
			Editor e = context.getSharedPreferences("system_datacy", Context.MODE_PRIVATE).edit();
			e.clear();
			e.commit();	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the "factory_data" file of the package com.obbetia.tvos.factory, not this class's own
	 * file. Returns "" when that package is not installed or the key is absent. Only
	 * NameNotFoundException is caught here, so other failures reach the caller.
	 */
	public static String getFactoryShareValue(Context context, String key) {
		try {
			Context mContext = null;
			// A new package context is built on each call, and nothing is cached between calls.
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
			SharedPreferences sp = context.getSharedPreferences("system_datacy", Context.MODE_PRIVATE);
			// A missing key and a stored 0 both read as 0.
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
			Editor e = context.getSharedPreferences("system_datacy", Context.MODE_PRIVATE).edit();
			e.putLong(key, value);
			e.commit();	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static float getFloatSharedValue(Context context, String key) {
		try {
			SharedPreferences sp = context.getSharedPreferences("system_datacy", Context.MODE_PRIVATE);
			// Stored floats come back unchanged, and a missing key reads as 0.0f.
			float ret = sp.getFloat(key, 0.0f);
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0.0f;
	}

	public static void setFloatSharedValue(Context context, String key, float value) {
		try {
			Editor e = context.getSharedPreferences("system_datacy",
					Context.MODE_PRIVATE).edit();
			e.putFloat(key, value);
			e.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
