/*
 * Reads and writes Android system properties by loading android.os.SystemProperties through
 * reflection and invoking its static get, getInt, getLong, getBoolean and set methods. The getters
 * use the Context only to reach its class loader, while set uses Class.forName. Every method
 * rethrows IllegalArgumentException and swallows any other exception. A missing class or method,
 * or a failed invocation, therefore yields the caller's default (an empty string for the
 * one-argument get), and set does nothing.
 */
package com.obbetia.angel.voice.utils;

import android.content.Context;

import java.lang.reflect.Method;

public class SystemPropertiesProxy {
	
	private String TAG = this.getClass().getSimpleName();

	/**
	 * This class cannot be instantiated
	 */
	private SystemPropertiesProxy() {
		
	}
	
	public static String get(Context context, String key) throws IllegalArgumentException {
		String ret = "";
		try {
			ClassLoader cl = context.getClassLoader();
			Class<?> SystemProperties = cl.loadClass("android.os.SystemProperties");
					
//			Methods Defined in android.os.SystemProperties
			Method get = SystemProperties.getMethod("get", new Class[] { String.class } );
			
//			call the methods
			Object[] params = new Object[] { new String(key) };
			// The class object is passed as the receiver, which reflection ignores for a static
			// method.
			ret = (String)get.invoke(SystemProperties, params);
		} catch(IllegalArgumentException iAE) {
			// Only this exception type reaches the caller. For example, a null key makes new
			// String(key) throw NullPointerException, which falls into the generic catch and
			// returns the empty string.
			throw iAE;
		} catch(Exception e) {
			ret = "";
		}
		
		return ret;
	}
	
	public static String get(Context context, String key, String def) throws IllegalArgumentException {
		String ret = def;
		try {
			ClassLoader cl = context.getClassLoader();
			Class<?> SystemProperties = cl.loadClass("android.os.SystemProperties");
					
//			Methods Defined in android.os.SystemProperties
			Method get = SystemProperties.getMethod("get", new Class[] { String.class, String.class });
			
//			call the methods
			Object[] params = new Object[] { new String(key), new String(def) };
			// The default is passed to SystemProperties too, so it comes back both when the key is
			// unset and when reflection fails. A null def makes new String(def) throw, and the
			// catch then returns def, that is null.
			ret = (String)get.invoke(SystemProperties, params);
		} catch(IllegalArgumentException iAE) {
			throw iAE;
		} catch(Exception e) {
			ret = def;
		}
		return ret;
	}
	
	public static Integer getInt(Context context, String key, int def) throws IllegalArgumentException {
		Integer ret = def;
			try {
				ClassLoader cl = context.getClassLoader();
				Class<?> SystemProperties = cl.loadClass("android.os.SystemProperties");
						
	//			Methods Defined in android.os.SystemProperties
				Method get = SystemProperties.getMethod("getInt", new Class[] { String.class, int.class });
				
	//			call the methods
				Object[] params = new Object[] { new String(key), new Integer(def) };
				// The int default is boxed to fit the int.class parameter signature, and the
				// result comes back boxed as Integer.
				ret = (Integer)get.invoke(SystemProperties, params);
			} catch(IllegalArgumentException iAE) {
				throw iAE;
			} catch(Exception e) {
				ret = def;
			}
		return ret;
	}
	
	public static Long getLong(Context context, String key, long def) throws IllegalArgumentException {
		Long ret = def;
			try {
				ClassLoader cl = context.getClassLoader();
				Class<?> SystemProperties = cl.loadClass("android.os.SystemProperties");
						
	//			Methods Defined in android.os.SystemProperties
				Method get = SystemProperties.getMethod("getLong", new Class[] { String.class, long.class });
				
	//			call the methods
				Object[] params = new Object[] { new String(key), new Long(def)};
				ret = (Long)get.invoke(SystemProperties, params);
			} catch(IllegalArgumentException iAE) {
				throw iAE;
			} catch(Exception e) {
				ret = def;
			}
		return ret;
	}
	
	public static Boolean getBoolean(Context context, String key, boolean def) throws IllegalArgumentException {
		Boolean ret = def;
			try {
				ClassLoader cl = context.getClassLoader();
				Class<?> SystemProperties = cl.loadClass("android.os.SystemProperties");
						
	//			Methods Defined in android.os.SystemProperties
				Method get = SystemProperties.getMethod("getBoolean", new Class[] { String.class, boolean.class });
				
	//			call the methods
				Object[] params = new Object[] { new String(key), new Boolean(def)};
				ret = (Boolean)get.invoke(SystemProperties, params);
			} catch(IllegalArgumentException iAE) {
				throw iAE;
			} catch(Exception e) {
				ret = def;
			}
		return ret;
	}
	
	/**
* Set the value for the given key.
    */
public static void set(String key, String val) throws IllegalArgumentException {
		try {
			@SuppressWarnings("rawtypes")
			Class SystemProperties = Class.forName("android.os.SystemProperties");

			Method set = SystemProperties.getMethod("set",
					new Class[] { String.class, String.class });

			Object[] params = new Object[] {new String(key),new String(val)};
			// Any failure other than IllegalArgumentException is swallowed, so the caller cannot
			// tell whether the value was written.
			set.invoke(SystemProperties, params);
		
		} catch (IllegalArgumentException iAE) {
			throw iAE;
		} catch (Exception e) {
			
		}
	}


}
