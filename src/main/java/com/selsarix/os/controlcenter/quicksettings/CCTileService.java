/*
 * Base class for a bound service that supplies tiles to a host. onBind returns an ICCTileService
 * binder that posts show, hide and click calls to a main-looper handler, which then calls onShow,
 * onHide and onClick. getTiles instead calls onGetTiles directly on the calling binder thread.
 * setHost stores the host's callback, and getShowTiles and updateTiles use it to query and push
 * tiles; both do nothing until a host with a live binder has been set.
 */
package com.selsarix.os.controlcenter.quicksettings;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import java.util.List;

public abstract class CCTileService extends Service {
	protected static final String TAG = "CCTileService";
	/**
	 * Bound to the main looper, so onShow, onHide and onClick run on the main thread whichever
	 * binder thread delivered them.
	 */
	protected final TileMessageHandler mHandler = new TileMessageHandler(Looper.getMainLooper()); 
	protected ICCTileHost mHost = null;

	public static final String HOST_SERVICE = "host_service";
	@Override
	public IBinder onBind(Intent intent) {
		// Each bind returns a new stub, but every stub shares mHandler and mHost, so the most
		// recent setHost call wins.
		return new ICCTileService.Stub() {

			@Override
			public void onShow() throws RemoteException {
				Log.i(TAG, "onShow: ");
				mHandler.sendEmptyMessage(TileMessageHandler.MSG_ON_SHOW);
			}

			@Override
			public void onHide() throws RemoteException {
                Log.i(TAG, "onHide: ");
				mHandler.sendEmptyMessage(TileMessageHandler.MSG_ON_HIDE);
			}

			@Override
			public void onClick(String itemId) throws RemoteException {
			    Log.i(TAG, "onClick: " + itemId);
				mHandler.sendMessage(Message.obtain(mHandler, TileMessageHandler.MSG_ON_CLICK, itemId));
			}

			@Override
			public List<CCTile> getTiles() throws RemoteException {
				// Unlike the other callbacks, this is not posted to the handler, so onGetTiles
				// runs on a binder thread and can overlap main-thread callbacks.
				List<CCTile> tiles = onGetTiles();
				if(tiles == null){
                    Log.i(TAG, "getTiles: null");
					return null;
				}
				Log.i(TAG, "getTiles: " + tiles.size());
				return tiles;
			}

            @Override
            public void setHost(ICCTileHost host) throws RemoteException {
                Log.i(TAG, "setHost: " + host);
                mHost = host;
            }
        };
	}

	public List<CCTile> getShowTiles(){
		// Copies the field into a local so that a concurrent setHost cannot swap the host between
		// the liveness check and the call.
		ICCTileHost host = mHost;
		if(host == null || !host.asBinder().isBinderAlive()){
			return null;
		}
		
		try {
			return host.getShowTiles();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public void updateTiles(List<CCTile> tiles){
		ICCTileHost host = mHost;
		if(host == null || !host.asBinder().isBinderAlive()){
			return;
		}
		
		try {
			host.updateCCTile(tiles);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 面板显示
	 */
	protected abstract void onShow();
	/**
	 * 面板隐藏
	 */
	protected abstract void onHide();
	/**
	 * 点击栏目
	 */
	protected abstract void onClick(String itemId);
	/**
	 * 为CC主程序提供栏目初次加载的内容
	 */
	protected abstract List<CCTile> onGetTiles();
	

	private class TileMessageHandler extends Handler {
		private static final int MSG_ON_CLICK = 1;
		private static final int MSG_ON_SHOW = 2;
		private static final int MSG_ON_HIDE = 3;

		public TileMessageHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_ON_CLICK:
				CCTileService.this.onClick((String) msg.obj);
				break;
			case MSG_ON_SHOW:
				CCTileService.this.onShow();
				break;
			case MSG_ON_HIDE:
				CCTileService.this.onHide();
				break;
			default:
				// Only the three codes defined above are ever posted by the stub, so any other
				// code throws.
				throw new RuntimeException("not support message id: " + msg.what);
			}
		}

	}
	
}
