/*
 * Process-wide singleton that binds to the service resolved from a fixed intent action and
 * forwards tile registration calls to it. init must supply a context first. When a public call
 * finds no live connection, it starts a bind and queues its own name and arguments instead of
 * running. onServiceConnected stores the binder, registers the host callback, caches the version
 * code and then replays the queue in order. A binder death or a disconnect clears the service so
 * the next call reconnects, and destroy unbinds.
 */
package com.selsarix.os.controlcenter.quicksettings;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class FeatureClient {
    private static final String TAG = "FeatureClient";
	private static final String ACTION = "com.selsarix.os.intent.action.CENTER.FEATURE";
	private static final String PACKAGE_NAME = "com.selsarix.os.ccosservice";
	
	private Context mContext;
	/**
	 * These three fields are volatile because caller threads read them while the connection
	 * callbacks write them.
	 */
	private volatile IFeatureService mService;
	private volatile boolean isConnecting = false;
	private volatile IBinder mBinder = null;
	/**
	 * Set once bindService has been issued; destroy uses it to decide whether to unbind.
	 */
	private boolean mBound = false;
	/**
	 * Stays -1 until a version code has been read from the service.
	 */
	private int versionCode = -1;
	private final Queue<PendingMethod> mPendingMethods = new LinkedList<PendingMethod>();

	public interface INotifyContract<T> {
		void notify(T status);
	}

	private static class PendingMethod{
		public String methodName;
		public Object[] args;
		
		public PendingMethod(String methodName, Object... args){
			this.methodName = methodName;
			this.args = args;
		}
	}
	
	public static class FeatureClientHolder{
		private static volatile FeatureClient instance = new FeatureClient();
	}
	
	private FeatureClient() {
		
	}
	
	public static FeatureClient getInstance() {
		return FeatureClientHolder.instance;
	}

	public void init(Context context) {
		// Prefers the application context so the binding does not hold on to a shorter-lived
		// context; falls back to the given one when that is null.
		Context con = context.getApplicationContext();
		if(con != null){
			mContext = con;
		}else{
			mContext = context;
		}
	}
	
	/**
	 * When not connected, returns the cached value (-1 before any read) and queues a call; the
	 * replayed call only refreshes the cache and its result reaches no caller.
	 */
	public int getVersionCode(){
		int ret = versionCode;
		if(handleNotConnect()){
			pendingProcess("getVersionCode");
			return ret;
		}
		
		try {
			ret = mService.getVersionCode();
			updateVersionCode(ret);
		} catch (RemoteException e) {
			e.printStackTrace();
			Log.e(TAG, "getVersionCode: e=" + e);
		}
		
		return ret;
	}
	
	/**
	 * nc receives the status only once the call actually runs; if the call is queued, nc fires
	 * later during replay.
	 */
	public void registerTile(String packageName, CCTile tile,INotifyContract<Integer> nc) {
		if(handleNotConnect()){
			pendingProcess("registerTile", packageName, tile, nc);
			return;
		}
		
		try {
			final int status = mService.registerTile(packageName, tile); 
			Log.i(TAG, "registerTile: status=" + status + ", packageName=" + packageName + ", id=" + (tile != null ? tile.getId() : "null"));
			if(nc != null){
				nc.notify(status);
			}
			
		} catch (RemoteException e) {
			e.printStackTrace();
			Log.e(TAG, "registerTile: e=" + e);
		}
	}

	public void registerTileList(String packageName, List<CCTile> tiles) {
		if(handleNotConnect()){
			pendingProcess("registerTileList", packageName, tiles);
			return;
		}
		
		try {
			final int status = mService.registerTileList(packageName, tiles);
			Log.i(TAG, "registerTileList: status=" + status + ", packageName="+ packageName);
			
		} catch (RemoteException e) {
			e.printStackTrace();
			Log.e(TAG, "registerTileList: e=" + e);
		}
	}

	public void deleteRegisterId(String packageName, String id) {
		if(handleNotConnect()){
			pendingProcess("deleteRegisterId", packageName, id);
			return;
		}
		
		try {
			mService.deleteRegisterId(packageName,id);
		} catch (RemoteException e) {
			e.printStackTrace();
			Log.e(TAG, "deleteRegisterId: e=" + e);
		}
	}
	
	/**
	 * Returns null when the call has to be queued, and the replayed result is discarded, so the
	 * caller must ask again after connecting.
	 */
	public List<String> getRegisterId(String packageName){
		if(handleNotConnect()){
			pendingProcess("getRegisterId", packageName);
			return null;
		}

		try {
			return mService.getRegisterId(packageName);
		} catch (RemoteException e) {
			e.printStackTrace();
			Log.e(TAG, "getRegisterId: e=" + e);
		}
		
		return null;
	}
	
	//判断当前jar包，是否已连接，如果未连接，会主动去连接
	private boolean handleNotConnect(){
		if(isConnected()){
			Log.i(TAG, "handleNotConnect: is connected success");
			return false;
		}else{
			Log.i(TAG, "handleNotConnect: goto connecting");
			connect();
			return true;
		}
	}
	
	private boolean isConnected(){
		// A bind in progress counts as not connected even if mService is already set, so calls
		// made during setup are queued and do not run against a half-initialised service.
		if (!isConnecting && mService != null) {
			IBinder binder = mBinder;
			return (binder != null) && (binder.isBinderAlive());
		}
		return false;
	}
	
	/**
	 * Synchronized together with the isConnecting guard, so two threads cannot both call
	 * bindService. Without init this returns at once, and queued calls stay queued.
	 */
	private synchronized void connect() {
		if(mContext == null){
			Log.e(TAG, "connect: mContext is null!!!");
			return;
		}
		
		if(isConnecting)
			return;
		
		isConnecting = true;
		// A null result means no service matched the action. isConnecting is then reset so that a
		// later call can retry.
		Intent explicitIntent = createExplicitFromImplicitIntent(mContext, new Intent(ACTION));
		Log.i(TAG, "connect: resultIntent=" + explicitIntent);

		if(explicitIntent != null) {
			mBound = true;
			mContext.bindService(explicitIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
		} else
			isConnecting = false;
	}

	private void onDisconnect() {
		Log.i(TAG, "onDisconnect");
		mService = null;
		mBinder = null;
	}
	
	private ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			Log.i(TAG, "onServiceConnected: " + componentName);
			mBinder = service;
			// The host, the version code and the death link are all set up before isConnecting is
			// cleared. A RemoteException skips the remaining steps, but the queue is still
			// replayed.
			mService = IFeatureService.Stub.asInterface(service);
            try {
				mService.setHost(mCallback);
                updateVersionCode(mService.getVersionCode());
                service.linkToDeath(new IBinder.DeathRecipient() {
					@Override
					public void binderDied() {
						Log.i(TAG, "onServiceConnected$binderDied: ");
						FeatureClient.this.onDisconnect();
					}
				}, 0);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
            
			isConnecting = false;
			// Replayed calls pass through handleNotConnect again; if the binder has died by then
			// they are queued anew for the next connection instead of looping.
			runPendingMethod();
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			Log.i(TAG, "onServiceDisconnected: ");
			onDisconnect();
		}
	};

	/**
	 * Handed to the service through setHost during connection; notifyCallBack ignores every
	 * notification it receives.
	 */
	private IFeatureHost mCallback = new IFeatureHost.Stub() {

		@Override
		public void notifyCallBack(int action, CCTile item) throws RemoteException {

		}
	};

	private void pendingProcess(String methodName, Object... args){
		Log.i(TAG, "pendingProcess: " + methodName);
		PendingMethod pm = new PendingMethod(methodName, args);
		synchronized (mPendingMethods) {
			mPendingMethods.offer(pm);
		}
	}
	
	private void runPendingMethod(){
		Log.i(TAG, "runPendingMethod: size: " + mPendingMethods.size() + ", Thread=" + Thread.currentThread());
		synchronized (mPendingMethods) {
			// Copies and clears the queue under the lock, so calls queued while replaying go into
			// the fresh queue instead of the list being walked.
			Queue<PendingMethod> pending = new LinkedList<PendingMethod>(mPendingMethods);
			mPendingMethods.clear();
			while(!pending.isEmpty()){
				PendingMethod pen = pending.poll();
				
				if(pen==null)
					continue;
				
				String methodName = pen.methodName;
				Log.i(TAG, "runPendingMethod: " + methodName);

				// Maps each queued name to an index; an unknown name stays -1 and is only logged.
				// A new queued method needs a case in both switches.
				int process = -1;
				switch (methodName) {
				case "getVersionCode":
					process = 0;
					break;
				case "registerTile":
					process = 1;
					break;
				case "registerTileList":
					process = 2;
					break;
				case "getRegisterId":
					process = 3;
					break;
				case "deleteRegisterId":
					process = 4;
					break;
				}
				
				switch (process) {
				case 0:
					getVersionCode();
					break;
				case 1:
					// The argument positions match the order in which each public method passed
					// them to pendingProcess, for example package, tile, callback for
					// registerTile.
					registerTile((String)pen.args[0],(CCTile)pen.args[1], (INotifyContract<Integer>)pen.args[2]);
					break;
				case 2:
					registerTileList((String)pen.args[0], (List<CCTile>)pen.args[1]);
					break;
				case 3:
					getRegisterId((String)pen.args[0]);
					break;
				case 4:
					deleteRegisterId((String)pen.args[0], (String)pen.args[1]);
					break;
				default:
					Log.w(TAG, "runPendingMethod: no method found: " + pen.methodName);
					break;
				}
				
			}
		}
	}
	
	private void updateVersionCode(int versionCode) {
		this.versionCode = versionCode;

	}

	private Intent createExplicitFromImplicitIntent(Context context,
			Intent implicitIntent) {
		List<ResolveInfo> resolveInfo = context.getPackageManager()
				.queryIntentServices(implicitIntent, 0);
		if (resolveInfo == null || resolveInfo.isEmpty())
			return null;

		Intent explicitIntent = new Intent(implicitIntent);
		// When several services match the action, only the first in the resolved list is bound.
		ResolveInfo serviceInfo = resolveInfo.get(0); //只取服务列表中的第一个
		String packageName = serviceInfo.serviceInfo.packageName;
		String className = serviceInfo.serviceInfo.name;
		ComponentName component = new ComponentName(packageName, className);
		explicitIntent.setComponent(component);

		return explicitIntent;
	}

	public void destroy() {
		if(mContext == null){
			Log.e(TAG, "destroy: mContext is null!!!");
			return;
		}
		
		// Unbinds whenever a bind has been started, including while it is still in progress or
		// after the binder has died. Calling this before any bind does nothing.
		synchronized (this) {
			if(mBound && mServiceConnection != null) {
				mContext.unbindService(mServiceConnection);
				mBound = false;
				// Clearing isConnecting here lets a later call start a fresh bind.
				isConnecting = false;
			}
		}
    }
}
