/*
 * Finds the host address config and license data, trying the app's SharedPreferences first and the
 * server through ServerLoaderClient second. load picks the path: it fetches from the server and
 * saves when nothing valid is cached or the cached virtual model differs from the current header.
 * When only the cached expiration time has passed, it returns the cached data and starts one
 * background refresh, which saves and reports through Callback. One Result.Builder is passed
 * through every step, gathering tagged log lines, and build turns it into the caller's Result. The
 * singleton instance holds the merged headers, a lazily made preferences handle and client, and
 * the running refresh thread.
 */
package com.selsarix.server.v2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.selsarix.server.v2.server.ServerLoaderClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

public class HostAddrLoaderManager {

	/**
	 * Runs on the refresh thread, and only after a refresh got a config and saved it.
	 */
	public interface Callback {
		void onRefresh(Result result);
	}

	/**
	 * Its map is merged into the stored headers on each load, and the HEADER_VIRTUAL_MODEL entry
	 * decides whether the cache still fits.
	 */
	public interface HeaderLoader {
		Map<String, String> load();
	}
	public static final String HEADER_VIRTUAL_MODEL = "cVirtualModel";
	private static final String SP_VALUE_VIRTUAL_MODEL = "value_virtual_model";
    public static final String SP_VALUE_LICENSE = "value_license";
    public static final String SP_VALUE_LICENSE_HOST = "value_license_host";
    public static final String SP_VALUE_ExpirationTime = "value_et";
    public static final String SP_VALUE_CONFIG = "value_config";
	public static final String SP_NAME = "server-verification";
    private static final String TAG = "SV";
	public static final HostAddrLoaderManager loader = new HostAddrLoaderManager();

	/* package */ interface RefreshLoader {
		Result.Builder load(Result.Builder builder);
	}

	private SharedPreferences sp;
	private ServerLoaderClient client;
	private Thread refreshThread = null;
	/**
	 * Merged with putAll on every load and never cleared, so keys from an earlier load stay unless
	 * a later loader overwrites them.
	 */
	private Map<String, String> headers = new HashMap<>();

	/**
	 * The result holds cached data whenever a refresh was started, and refreshed data reaches the
	 * caller only through the callback.
	 */
	public final Result load(final Context context, final HeaderLoader headerLoader, final Callback callback) {
		Result.Builder builder = new Result.Builder();
		// Merging before the cache read makes the virtual model check below use the current
		// header.
		if (headerLoader != null) headers.putAll(headerLoader.load());
        try{
            builder.appendMsg("load","load start");
            // 先从native加载
            builder = loadFromNative(context, builder);
            // config is set only when a stored string existed, passed the MD5 check and parsed.
            if (builder.config != null) {
                final String vModel = builder.virtualModel;
                Log.i(TAG, "load: builder.virtualModel: " + vModel + " headers.get(HEADER_VIRTUAL_MODEL) " + headers.get(HEADER_VIRTUAL_MODEL));
                // A missing stored value reads as "" while a missing header is null, and
                // TextUtils.equals("", null) is false, so that case also goes to the server.
                if (!TextUtils.equals(vModel, headers.get(HEADER_VIRTUAL_MODEL))) {
                    Log.i(TAG, "load: builder.virtualModel: refresh by virtualModel no cache.");
                    builder = loadFromServer(headers, builder);
                    builder = save(context, builder);
                } else if (builder.expirationTime <= System.currentTimeMillis()) {
                    // 刷新
                    refresh(context, new RefreshLoader() {
                        @Override
                        public Result.Builder load(Result.Builder builder) {
                            return loadFromServer(headers, builder);
                        }
                    }, builder, callback);
                }
            } else {
                //从远程加载
                builder = loadFromServer(headers, builder);
                // save reads builder.config, so if the server load left no config, the resulting
                // exception lands in the catch below and nothing is written.
                builder = save(context, builder);
            }
		}catch(final Exception e){
			e.printStackTrace();
			builder.appendException("load",e);
		} finally{
            builder.appendMsg("load","load end");
        }
		return builder.build();
	}

	/**
	 * Catches every failure, so the caller always gets a builder back, either the client's or the
	 * one it passed in.
	 */
	private Result.Builder loadFromServer(final Map<String, String> headers, Result.Builder builder) {
		try{
            builder.appendMsg("LFS", "start");
            builder = getServerLoaderClient().loadServerConfig(headers,builder);
        }catch (final Exception e){
			e.printStackTrace();
			builder.appendException("LFS", e);
		} finally{
            builder.appendMsg("LFS", "end");
        }
		return builder;
	}

	/**
	 * The synchronized check lets only one refresh thread start. A call made while one is running
	 * is dropped, along with its callback.
	 */
	private final synchronized void refresh(final Context context, final RefreshLoader loader, final Result.Builder nativeBuilder, final Callback callback) {
		if (refreshThread == null) {
			refreshThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// A separate builder keeps refresh log lines out of the result load already
					// returned.
					Result.Builder builder = new Result.Builder();
                    try {
                        builder.appendMsg("refresh","refresh start");
                        builder = loader.load(builder);
                        if (builder.config != null) {
                            // nativeBuilder.config is non-null here because load calls refresh
                            // only from its cached-config branch.
                            builder.appendMsg("refresh", "refresh ver:" + builder.config.version + " native ver:" + nativeBuilder.config.version);
                            builder = save(context, builder);
                            if (callback != null) {
                                callback.onRefresh(builder.build());
                            }
                        } else {
                            builder.appendMsg("refresh","config is null");
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                        builder.appendException("refresh",e);
                    } finally{
                        builder.appendMsg("refresh","refresh end");
                    }
					// Clearing the field lets a later expired load start a new refresh, and this
					// runs even after a failure since the catch handles all exceptions.
					refreshThread = null;
				}
			}, "server-verification-refresh");
			refreshThread.start();
		}
	}

	/**
	 * Defaults are "" for strings and -1 for the expiration. The parse return value is ignored
	 * because success is visible as builder.config.
	 */
	private Result.Builder loadFromNative(final Context context, final Result.Builder builder) {
		try{
            builder.appendMsg("LFN","start");
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            final String license = sharedPreferences.getString(SP_VALUE_LICENSE, "");
            builder.appendMsg("LFN", "load license:" + license);
            builder.setLicense(license);
            final String licenseHost = sharedPreferences.getString(SP_VALUE_LICENSE_HOST, "");
            builder.appendMsg("LFN", "load license host:" + licenseHost);
            builder.setLiscenseHost(licenseHost);
            final long et = sharedPreferences.getLong(SP_VALUE_ExpirationTime, -1);
            builder.appendMsg("LFN", "load ExpirationTime:" + et);
            builder.setExpirationTime(et);
            final String configString = sharedPreferences.getString(SP_VALUE_CONFIG, "");
            builder.appendMsg("LFN", "load config:" + configString);
			final String vModel = sharedPreferences.getString(SP_VALUE_VIRTUAL_MODEL, "");
			builder.appendMsg("LFN", "load virtualModel:" + vModel);
			builder.setVirtualModel(vModel);
            if (!TextUtils.isEmpty(configString)) {
                HostAddrConfig.parse(configString, builder);
            }
        }catch (final Exception e){
			e.printStackTrace();
            builder.appendException("LFN", e);
            // The finally block still adds the end line before this return.
            return builder;
		} finally{
            builder.appendMsg("LFN", "end");
        }
		return builder;
	}

	/**
	 * Removes every key in the preferences file, so the next load falls through to the server.
	 */
	public void clearNative(final Context context) {
		final SharedPreferences sharedPreferences;
		try {
			sharedPreferences = getSharedPreferences(context);
			final SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.clear();
			editor.commit();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The stored virtual model comes from the current headers rather than builder.virtualModel, so
	 * the next load's comparison matches the header this data was fetched with. commit writes
	 * synchronously.
	 */
	private Result.Builder save(final Context context, final Result.Builder builder) {
		builder.appendMsg("save","save config:" + builder.config.json);
		builder.appendMsg("save","save license:" + builder.license);
		builder.appendMsg("save","save ExpirationTim:" + builder.expirationTime);
		builder.appendMsg("save","save license host :" + builder.licenseHost);
		builder.appendMsg("save","save license host :" + builder.virtualModel);
		SharedPreferences sharedPreferences = getSharedPreferences(context);
		final SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(SP_VALUE_CONFIG, builder.config.json);
        editor.putString(SP_VALUE_LICENSE, builder.license);
        editor.putLong(SP_VALUE_ExpirationTime,builder.expirationTime);
        editor.putString(SP_VALUE_LICENSE_HOST,builder.licenseHost);
		editor.putString(SP_VALUE_VIRTUAL_MODEL,headers.get(HEADER_VIRTUAL_MODEL));
		editor.commit();
		builder.appendMsg("save","end");
        return builder;
	}

	private synchronized ServerLoaderClient getServerLoaderClient() {
		if (client == null) {
			client = new ServerLoaderClient();
		}
		return client;
	}

	/**
	 * The handle from the first context is cached and reused for later contexts, and mode 0 is
	 * Context.MODE_PRIVATE.
	 */
	private synchronized SharedPreferences getSharedPreferences(final Context context) {
		if (sp == null) {
			sp = context.getSharedPreferences(SP_NAME, 0x0000);
		}
		return sp;
	}

	public static final class Result {

		public static class Builder {

			/**
			 * StringBuffer is synchronized.
			 */
			private StringBuffer buffer = new StringBuffer();
            private HostAddrConfig config;
			private String license;
			private String licenseHost;
			private long expirationTime;
			private String virtualModel;
			/**
			 * For example, appendMsg("LFS", "start") adds "[LFS]start\n".
			 */
			private static final String MSG_FORMAT = "[%s]%s\n";

			public Builder setLicense(final String license) {
				this.license = license;
				return this;
			}

			public Builder setLiscenseHost(final String licenseHost) {
				this.licenseHost = licenseHost;
				return this;
			}

			public Builder setConfig(final HostAddrConfig config) {
                this.config = config;
                return this;
            }

			public Builder setExpirationTime(final long expirationTime) {
				this.expirationTime = expirationTime;
				return this;
			}

			public Builder setVirtualModel(final String virtualModel) {
				this.virtualModel = virtualModel;
				return this;
			}
            public Builder appendMsg(final String first, final String second) {
				final String msg = String.format(MSG_FORMAT, first, second);
				buffer.append(msg);
				Log.d(TAG, msg);
				return this;
            }

            public Builder appendException(final String first,final Exception e) {
                return appendMsg(first,throwable2String(e));
            }

            /**
             * Captures the full stack trace text, including causes, by printing into an in-memory
             * stream.
             */
            String throwable2String(final Throwable e) {
                final ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    e.printStackTrace(new PrintStream(out));
                } finally {
                    try {
                        out.close();
                    } catch (final IOException e1) {
                        e1.printStackTrace();
                    }
                }
                return out.toString();
            }

			/**
			 * virtualModel is not copied, so it is used only for the load decision and for
			 * logging.
			 */
			public Result build() {
				final Result result = new Result();
                result.config = config;
                result.license = license;
                result.expirationTime = expirationTime;
                result.liscenseHost = licenseHost;
                result.msg = buffer.toString();
                return result;
			}
		}

        public HostAddrConfig config;
		public String msg;
        public String license;
        public String liscenseHost;
        public long expirationTime;
	}

	public static final void main(final String[] args) throws Exception {
	}

}
