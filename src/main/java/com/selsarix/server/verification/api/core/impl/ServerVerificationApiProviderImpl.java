/*
 * Serves per-package server address lists read from a content provider and cached in one
 * ServerConfigData snapshot. The constructor registers an observer on the provider URI and loads
 * once. Each change reloads on the main thread and then notifies the change callbacks. Synchronous
 * getters block the caller until a load has been tried. getServerNameListAsync either answers from
 * the cache at once or queues the callback by package and posts one load request to a lazily
 * started background thread. cachedData is only ever replaced by non-empty data, so a failed or
 * empty read keeps the previous snapshot.
 */
package com.selsarix.server.verification.api.core.impl;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.selsarix.server.verification.api.core.ServerVerificationApiCallback;
import com.selsarix.server.verification.api.core.ServerVerificationApiChangeCallback;
import com.selsarix.server.verification.api.core.ServerVerificationApiInterface;
import com.selsarix.server.verification.api.data.ServerConfigData;
import com.selsarix.server.verification.api.data.ServerConfigDefine;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

public class ServerVerificationApiProviderImpl implements
		ServerVerificationApiInterface {

	private final String TAG = "ServerVerificationApi";

	private ContentResolver mResolver;
	private Context mContext;
	
	private Handler mHandler;

	/**
	 * volatile so readers on any thread see the latest snapshot; loadConfigData replaces it as a
	 * whole.
	 */
	private volatile ServerConfigData cachedData = new ServerConfigData();

	/**
	 * Pending async requests grouped by package name, guarded by lock, and cleared after each load
	 * round.
	 */
	private Map<String, List<ServerVerificationApiCallback>> callbackMap = new HashMap<String, List<ServerVerificationApiCallback>>();
	private ReentrantLock lock = new ReentrantLock();
	private List<ServerVerificationApiChangeCallback> callbackSet = new Vector<ServerVerificationApiChangeCallback>();

	private HandlerThread thread;

	private Handler ioHandler;

	private volatile boolean bWait = true;

	public ServerVerificationApiProviderImpl(Context context) {
		// Main-thread handler: what 1 reloads the cache, and what 2 notifies the change callbacks,
		// which the observer requests after each reload.
		mHandler = new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				Log.d(TAG, "handleMessage, what=" + msg.what + ", msg=" + msg.obj);
				if(msg.what == 1){
					loadConfigData();
				} else if(msg.what == 2){
					for(ServerVerificationApiChangeCallback call:callbackSet){
						call.onServerConfigChanged();
					}
				}
				super.handleMessage(msg);
			}
		};

		mObserver = new ContentObserver(mHandler) {
			public boolean deliverSelfNotifications() {
				return super.deliverSelfNotifications();
			}

			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
			}

			// Runs on the main thread because the observer was built with mHandler; the reload
			// happens first, so change callbacks see the new data.
			public void onChange(boolean selfChange, Uri uri) {
				Log.d(TAG, "onChange, selfChange=" + selfChange + ", uri=" + uri);
				super.onChange(selfChange, uri);
				loadConfigData();
				mHandler.obtainMessage(2).sendToTarget();
			}

		};
		
		// Prefers the application context so the singleton does not hold on to an Activity, and
		// falls back to the given context if none is available.
		if(context instanceof Application){
			mContext = context;
		}else {
			mContext = context.getApplicationContext();
			if(mContext == null){
				mContext = context;
			}
		}
		mResolver = mContext.getContentResolver();
		try{
			mResolver.registerContentObserver(ServerConfigDefine.ADDRESS_URI, false, mObserver);
		} catch(SecurityException e){
			Log.d(TAG, "registerContentObserver SecurityException : " + e.toString());
			e.printStackTrace();
		}

		loadConfigData();
	}

	private ContentObserver mObserver;

	/**
	 * Unstable provider clients need API 16.
	 */
	@TargetApi(16)
	private boolean loadConfigData() {
		ServerConfigData data = new ServerConfigData();
		ContentProviderClient client = null;
		try{
			// With an unstable client, death of the provider process shows up as an exception here
			// instead of taking this process down with it.
			client = mResolver.acquireUnstableContentProviderClient(ServerConfigDefine.ADDRESS_URI);
			if(client == null){
				Log.d(TAG, "contentprovider is null, uri=" + ServerConfigDefine.ADDRESS_URI);
				return false;
			}
			
			Cursor c = client.query(ServerConfigDefine.ADDRESS_URI, null, null,
					null, null);
			if (c == null) {
				Log.d(TAG, "cursor is null");
				return false;
			}

			String addressandroidString = null;
			// Only the address column of the first row is read; with no rows or no such column,
			// null is parsed.
			if (c.moveToFirst()) {
				int index = c.getColumnIndex("address");
				if (index >= 0) {
					addressandroidString = c.getString(index);
				}
			}
			c.close();
			data.parse(addressandroidString);
			// An empty result keeps the previous snapshot instead of clearing it.
			if(!data.isEmpty()){
				cachedData = data;
			}
		} catch(SQLiteException ex){
			Log.w(TAG, "loadConfigData error=" + ex.toString());
			return false;
		}catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}catch(Exception ex){
			ex.printStackTrace();
			return false;
		} finally {
			if(client != null){
				client.release();
			}
		}
		
		// True only when non-empty data was parsed and stored.
		return !data.isEmpty();
	}

	@Override
	public List<String> getServerNameList(String packname) {
		if(TextUtils.isEmpty(packname))
			return null;
	
		// Rejected on the main thread because waitDataLoaded may query the provider and sleep.
		if(Looper.myLooper() == Looper.getMainLooper()){
			throw new RuntimeException(
					"getServerNameList method cannot be called in main thread,"
					+ "you can use getServerNameListAsync method instead.");
		}
		
		waitDataLoaded();
				
		return cachedData.getAddress(packname);

	}
	
	@Override
	public void getServerNameListAsync(String packageName,
			ServerVerificationApiCallback callback) {
		// With data cached, the callback runs at once on the caller's thread; otherwise it runs
		// later on the load thread.
		if (!cachedData.isEmpty()) {
			callback.onServerConfigLoaded(cachedData.getAddress(packageName));
		} else {
			startAsyncThread(packageName,callback);
		}

	}
	
	@Override
	public Map<String,List<String>> getAllConfig() {
		// Unlike getServerNameList, no main-thread check guards this possibly blocking load; it
		// returns the snapshot's own map.
		waitDataLoaded();
		
		return cachedData.address;
	}
	
	@Override
	public void addChangeCallback(ServerVerificationApiChangeCallback callback) {
		// Ignores null and already registered callbacks.
		if(callback != null && !callbackSet.contains(callback)) {
			callbackSet.add(callback);
		}
	}
	
	@Override
	public void removeChangeCallback(ServerVerificationApiChangeCallback callback) {
		if(callback != null) {
			callbackSet.remove(callback);
		}
		
	}
	
	private void waitDataLoaded(){
		if(!cachedData.isEmpty()){
			return;
		}
		
		// loadConfigData returns true only after storing non-empty data, so one pass ends the
		// loop: a 50 ms pause on success, or an immediate return when nothing could be loaded.
		while(cachedData.isEmpty()) {
			if(loadConfigData()){
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}else{
				Log.w(TAG, "provider not exist, no need wait.");
				return;
			}
		}
		
	}

	private void startAsyncThread(String packageName,
			ServerVerificationApiCallback callback) {
		if (thread == null) {
			newWaitThread();
		}

		addCallback(packageName,callback);

		// Removing pending requests first merges bursts into one load that serves every queued
		// callback.
		ioHandler.removeMessages(1);
		ioHandler.sendEmptyMessage(1);

	}

	private void addCallback(String packageName,
			ServerVerificationApiCallback callback) {
		lock.lock();
		try {
			if(callbackMap.get(packageName) == null) {
				List<ServerVerificationApiCallback> list = new Vector<ServerVerificationApiCallback>();
				list.add(callback);
				callbackMap.put(packageName, list);
			} else {
				callbackMap.get(packageName).add(callback);
			}
		} finally {
			lock.unlock();
		}
	}

	private void newWaitThread() {
		// Created on the first async request that finds the cache empty, and kept running
		// afterwards.
		thread = new HandlerThread("load-server-config-thread");
		thread.start();
		ioHandler = new Handler(thread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					// Queued callbacks are answered even when loading failed, with whatever the
					// cached snapshot returns for their package.
					waitDataLoaded();

					lock.lock();
					// Callbacks run on this thread while lock is held, and the map is cleared
					// afterwards, so each request is answered once.
					try {
						Set<String> set = callbackMap.keySet();
						Iterator<String> it = set.iterator();
						while(it.hasNext()) {
							String key = it.next();
							for(ServerVerificationApiCallback callback:callbackMap.get(key)) {
								callback.onServerConfigLoaded(cachedData
										.getAddress(key));
							}
							
						}
						
						callbackMap.clear();
					} finally {
						lock.unlock();
					}
				}else if(msg.what == 2){
					// what 2 notifies the change callbacks on the load thread instead of the main
					// thread.
					for(ServerVerificationApiChangeCallback call:callbackSet){
						call.onServerConfigChanged();
					}
				}
			}

		};
	}

}
