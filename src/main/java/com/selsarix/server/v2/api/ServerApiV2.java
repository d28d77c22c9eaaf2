/*
 * Gives out one process-wide ServerApiInterface, created lazily as an ApiImpl under double-checked
 * locking. The context and loader of the first call win, and later arguments are ignored.
 */
package com.selsarix.server.v2.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selsarix.server.v2.HostAddrLoaderManager;
import com.selsarix.server.v2.impl.ApiImpl;

public class ServerApiV2 {
	/**
	 * volatile makes the double-checked locking work, so other threads never see a partly built
	 * instance.
	 */
	private static volatile ServerApiInterface api;
	public static String sVaid = "";

	public static ServerApiInterface getApi(final Context context, final HostAddrLoaderManager.HeaderLoader loader) {
		// Logs the caller's stack trace on every call, not only the first.
		Log.i("ServerApiV2", "getApi: " + Log.getStackTraceString(new Throwable()));
		if (null == api) {
			synchronized (ServerApiV2.class) {
				if (null == api) {
					api = new ApiImpl(context, loader);
				}
			}

		}
		return api;
	}

	/**
	 * Same as {@link #getApi(Context, HostAddrLoaderManager.HeaderLoader)}, but also stores
	 * the given vaid when it is not empty.
	 */
	public static ServerApiInterface getApi(final Context context,final String systemPreperValue, final HostAddrLoaderManager.HeaderLoader loader) {
		Log.i("ServerApiV2", "getApi with vaid : " + Log.getStackTraceString(new Throwable()));
		// sVaid is updated even when the instance already exists.
		if (null != systemPreperValue && !TextUtils.isEmpty(systemPreperValue)) {
			sVaid = systemPreperValue;
		}
		if (null == api) {
			synchronized (ServerApiV2.class) {
				if (null == api) {
					api = new ApiImpl(context, loader);
				}
			}

		}
		return api;
	}

}
