/*
 * Background service that obtains the device identifiers udid, sid, cudid and service tag, stores
 * them in shared preferences, and starts a full app-id upload when a check succeeds. Work runs as
 * CheckHandler messages on one check_id HandlerThread. At creation it first runs RepairOnlineBug;
 * 5 seconds later initData skips, rechecks, or migrates values left in older system properties
 * before checking. IdCheckManager reports back through mOnCheckFinishLis, whose success path posts
 * to the same handler to save the result. While no udid is stored, a connectivity receiver guarded
 * by netFlag schedules one recheck 60 s after the network becomes available.
 */
package com.selsarix.os.idmanager.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemProperties;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selsarix.os.idmanager.common.IdCheckManager;
import com.selsarix.os.idmanager.compatibe.HighSystemTool;
import com.selsarix.os.idmanager.compatibe.OutputIdReceiver;
import com.selsarix.os.idmanager.compatibe.UploadId;
import com.selsarix.os.idmanager.repair.RepairOnlineBug;
import com.selsarix.os.idmanager.service.data.UdidInfo;
import com.selsarix.os.idmanager.service.http.HostRemoteImpl;
import com.selsarix.os.idmanager.service.receiver.PkgRemovedReceiver;
import com.selsarix.os.idmanager.service.receiver.SwitchSourceReceiver;
import com.selsarix.os.idmanager.service.utils.CLog;
import com.selsarix.os.idmanager.service.utils.IdUtils;
import com.selsarix.os.idmanager.service.utils.SpUtil;

import veldatia.sal.SAL;
import veldatia.sal.system.ISystem;

public class IdManagerService extends Service {

    private static final String TAG = "IdManagerService";

    /**
     * Message codes handled by CheckHandler; each what value selects one branch in handleMessage.
     */
    private static final int MSG_EXT_REQUEST = 256;
    private static final int MSG_CHECK_SUCCESS = 257;
    private static final int MSG_IN_NET = 261;
    private static final int MSG_REPAIR_ONLINE_BUG = 262;

    private static final String KEY_UDID = "key_udid";
    private static final String KEY_SID = "key_sid";
    private static final String KEY_CUDID = "key_cudid";
    private static final String KEY_SERVICE_TAG = "key_service_tag";
    private static final String KEY_UDID_MSG = "key_udid_msg";

    private static final String PROP_UDID = "persist.sys.id.udid";
    private static final String PROP_CUDID = "persist.sys.id.cudid";
    private static final String PROP_SID = "persist.sys.id.sid";
    private static final String PROP_STAG = "persist.sys.id.stag";
    /**
     * Prefix only; the full property name appends this package's signing id, as built in
     * copyDataToDb and clearPropData.
     */
    private static final String PROP_VAID_FIRST = "persist.sys.id.vaid_";
    private static final String PROP_OAID = "persist.sys.id.oaid";

    private static final String REMOVED = "android.intent.action.PACKAGE_REMOVED";
    private static final String SCHEME_PACKAGE = "package";
    private static final String ACTION_SWITCH_SOURCE_OVER = "com.selsarix.action.SWITCH_SOURCE_OVER";
    private static final String ACTION_OUTPUT_BROADCAST = "com.selsarix.broadcast.oneid.output2";

    /**
     * Static, so it tracks whether a service instance exists in this process: set in onCreate,
     * cleared in onDestroy.
     */
    public static boolean  hasStarted = false;
    private HandlerThread mHandlerThread;
    private CheckHandler mHandler;
    private String mUdid = null;
    private String mServiceTag = null;
    private String mSId=null;
    private String mCudid=null;
    private SwitchSourceReceiver mSwitchSourceReceiver;
    private PkgRemovedReceiver mPkgRemovedReceiver;
    private OutputIdReceiver mOutputIdReceiver;
    /**
     * Cleared only in onCheckFailed, so repeated network broadcasts schedule at most one recheck
     * until a check fails.
     */
    private boolean netFlag=false;  //解决多次连接无网络处理

    /**
     * Returns without starting when an instance already exists or the legal property reads
     * "unauthorized"; any other value, including the empty default, lets it start. It reads
     * IdApplication.context, so that must already be set.
     */
    public static void  startIdService(Context context) {
        if (hasStarted) {
            return;
        }

        // 合法化提示信息获取
        String agreeLegal = ((ISystem)SAL.getModule(IdApplication.context, SAL.SYSTEM)).
                getProperty("persist.sys.guide.legal", "");
        // The double negation reduces to equality with "unauthorized".
        if(!(!"unauthorized".equals(agreeLegal))) {
            CLog.d(TAG,"agreeLegal: "+ agreeLegal + ", return...");
            return;
        }

        Intent intent = new Intent(context,IdManagerService.class);
        try{
            context.startService(intent);
        }catch(Exception e){
            e.printStackTrace();
            CLog.e(TAG, "startIdService e="+e.getMessage());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Overwrites the shared context before anything below uses it, including HostRemoteImpl
        // and the handler's tasks.
        IdApplication.context = getApplicationContext();
        CLog.d(TAG, "onCreate: "+IdApplication.context);

        hasStarted = true;
        HostRemoteImpl.getInstance().init(IdApplication.context);
        mHandlerThread = new HandlerThread("check_id");
        mHandlerThread.start();
        // All id work in this class runs on this one thread, in message order.
        mHandler = new CheckHandler(mHandlerThread.getLooper());

        //监听卸载广播
        mPkgRemovedReceiver = new PkgRemovedReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(REMOVED);
        intentFilter.addDataScheme(SCHEME_PACKAGE);
        registerReceiver(mPkgRemovedReceiver,intentFilter);

        //监听切源广播
        mSwitchSourceReceiver = new SwitchSourceReceiver();
        IntentFilter switchIntentFilter = new IntentFilter();
        switchIntentFilter.addAction(ACTION_SWITCH_SOURCE_OVER);
        registerReceiver(mSwitchSourceReceiver,switchIntentFilter);

        //接受取值广播
        mOutputIdReceiver = new OutputIdReceiver();
        IntentFilter outputFilter = new IntentFilter();
        outputFilter.addAction(ACTION_OUTPUT_BROADCAST);
        registerReceiver(mOutputIdReceiver, outputFilter);

        //监听网络，udid为空时，网络变化尝试重新获取ID
        IntentFilter netIntentFilter = new IntentFilter();
        netIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netReceiver, netIntentFilter);

        // Queued before the delayed init, so the repair runs first on the handler thread;
        // RepairOnlineBug creates its own Handler on this looper for its delay.
        mHandler.sendEmptyMessage(MSG_REPAIR_ONLINE_BUG);
        //延迟进行初始化
        mHandler.sendEmptyMessageDelayed(MSG_IN_NET, 5000);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Pending messages are removed before the thread quits; quitSafely lets messages already
        // due finish, while older platforms fall back to quit.
        super.onDestroy();
        hasStarted = false;
        unregisterReceiver(mPkgRemovedReceiver);
        unregisterReceiver(mSwitchSourceReceiver);
        unregisterReceiver(mOutputIdReceiver);
        unregisterReceiver(netReceiver);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            if(mHandlerThread!=null&& mHandlerThread.isAlive()){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    mHandlerThread.quitSafely();
                } else {
                    mHandlerThread.quit();
                }
            }
        }

    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Success is posted to the handler so saveId runs on the check_id thread. Failure resets
     * netFlag directly, so the next network broadcast can schedule another recheck, and stores the
     * failure text under KEY_UDID_MSG.
     */
    IdCheckManager.OnCheckFinishLis mOnCheckFinishLis = new IdCheckManager.OnCheckFinishLis() {
        @Override
        public void onCheckSuccess(UdidInfo info) {
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_CHECK_SUCCESS;
            msg.obj = info;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onCheckFailed(String msg) {
            netFlag=false;
            SpUtil.putString(IdApplication.context, KEY_UDID_MSG, msg);

        }
    };

    /**
     * Schedules one MSG_EXT_REQUEST 60 s ahead; the netReceiver guard keeps duplicate broadcasts
     * from stacking these messages.
     */
    private void netCheck(){
        if (mHandler != null) {
            CLog.d(TAG, "netCheck: ");
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_EXT_REQUEST;
            mHandler.sendMessageDelayed(msg, 60 * 1000);
        }
    }

    /**
     * Dispatches on msg.what; codes not listed here are ignored.
     */
    class CheckHandler extends Handler {
        public CheckHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_IN_NET) {
                initData();
            }else if (msg.what == MSG_REPAIR_ONLINE_BUG) {
                RepairOnlineBug.getInstance().init(IdApplication.context);
            } else if (msg.what == MSG_CHECK_SUCCESS) {
                if (msg.obj instanceof UdidInfo) {
                    saveId((UdidInfo) msg.obj);
                }
            } else if (msg.what == MSG_EXT_REQUEST) {
                //定时60s无网络时的recheck
                mUdid = SpUtil.getString(IdApplication.context, KEY_UDID);
                // The udid is re-read because a check may have saved it since the broadcast. Only
                // if it is still empty does a new check start, using the stored cudid and sid with
                // needWait true.
                if(TextUtils.isEmpty(mUdid)) {
                    CLog.d(TAG, "netcheck udid isEmpty,check");
                    String cudid = SpUtil.getString(IdApplication.context, KEY_CUDID);
                    String sid = SpUtil.getString(IdApplication.context, KEY_SID);
                    IdCheckManager.getInstance().checkUdid(mOnCheckFinishLis, cudid, sid, true);
                }else {
                    CLog.d(TAG, "netcheck udid isNotEmpty,return");
                }
            }
        }
    }

    /**
     * Checks are made in order. A stored service tag means nothing is left to do. A stored udid
     * without a tag clears the legacy properties and rechecks. Otherwise legacy udid, cudid and
     * sid properties are migrated into preferences and the database; then either a legacy service
     * tag ends the job or a recheck runs. With no usable legacy data, a fresh check starts with
     * needWait true.
     */
    private void initData() {
        CLog.d(TAG, "initData: ");
        mServiceTag = SpUtil.getString(IdApplication.context, KEY_SERVICE_TAG);
        if (!TextUtils.isEmpty(mServiceTag)) {
            CLog.d(TAG, "initData: service tag exists.return.");
            return;
        }

        mUdid = SpUtil.getString(IdApplication.context, KEY_UDID);
        if (!TextUtils.isEmpty(mUdid)) {
            CLog.d(TAG, "initData: udid exists, service tag not exists, recheck！");
            clearPropData();
            startCheckUdid(false);
            return;
        }

        //获取sp，若不存在，则读取低版本属性,copy数据至 Sp
        String udid = SystemProperties.get(PROP_UDID);
        String cudid = SystemProperties.get(PROP_CUDID);
        String sid = SystemProperties.get(PROP_SID);
        String serviceTag = SystemProperties.get(PROP_STAG);
        // All three legacy values must be non-empty; if only some are present they are ignored and
        // a fresh check runs.
        if (!TextUtils.isEmpty(udid) && !TextUtils.isEmpty(cudid) && !TextUtils.isEmpty(sid)){
            copyDataToSp(udid, sid, cudid);
            copyDataToDb();
            if(!TextUtils.isEmpty(serviceTag)) {
                CLog.d(TAG, "initData: lowVersion has been checked, copy data to sp and db.return.");
                copyServiceTagToSp(serviceTag);
            }else {
                CLog.d(TAG, "initData: lowVersion checked, udid exists, service tag not exists, recheck！");
                startCheckUdid(false);
            }
        }else {
            CLog.d(TAG, "initData: start check!");
            startCheckUdid(true);
        }
    }

    /**
     * Reads cudid and sid from preferences and passes them through repairCopyBug, which may
     * rewrite both fields, then checks with the field values.
     */
    private void startCheckUdid(boolean needWait) {
        mCudid = SpUtil.getString(IdApplication.context, KEY_CUDID);
        mSId = SpUtil.getString(IdApplication.context, KEY_SID);
        repairCopyBug(mSId, mCudid);
        IdCheckManager.getInstance().checkUdid(mOnCheckFinishLis, mCudid, mSId, needWait);
    }

    /**
     * Runs on the handler thread. It stores every field of the result, clears the failure message,
     * then starts the full upload; logging is wrapped so a serialization error cannot stop the
     * save.
     */
    private void saveId(UdidInfo udidInfo) {
        try {
           CLog.d(TAG, "saveId: checkUdid callback: "+ JSON.toJSONString(udidInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }

        mUdid = udidInfo.udid;
        mCudid = udidInfo.cudid;
        mSId = udidInfo.sid;
        SpUtil.putString(IdApplication.context, KEY_UDID, udidInfo.udid);
        SpUtil.putString(IdApplication.context, KEY_SID, udidInfo.sid);
        SpUtil.putString(IdApplication.context, KEY_CUDID, udidInfo.cudid);
        SpUtil.putString(IdApplication.context, KEY_SERVICE_TAG, udidInfo.serviceTag);
        SpUtil.putString(IdApplication.context, KEY_UDID_MSG, "");
        CLog.d(TAG, "saveId: start upload all id.");
        UploadId.getInstance().startUploadAllAppId();
    }


    /**
     * Moves legacy values into preferences and blanks the three legacy properties so a later start
     * finds nothing to migrate; the service tag property is handled separately in
     * copyServiceTagToSp.
     */
    private void copyDataToSp(String udid, String sid, String cudid) {
        mUdid = udid;
        SpUtil.putString(IdApplication.context, KEY_UDID, udid);
        SpUtil.putString(IdApplication.context, KEY_SID, sid);
        SpUtil.putString(IdApplication.context, KEY_CUDID, cudid);
        SpUtil.putString(IdApplication.context, KEY_UDID_MSG, "");
        SystemProperties.set(PROP_UDID,"");
        SystemProperties.set(PROP_CUDID,"");
        SystemProperties.set(PROP_SID,"");
        repairCopyBug(sid, cudid);
    }

    /**
     * Acts only when both arguments are non-empty and the second is shorter than the first. It
     * then writes the second under KEY_SID and the first under KEY_CUDID and copies both into the
     * fields. For example, arguments of 12 and 8 characters store the 8-character one as sid;
     * otherwise nothing changes.
     */
    private void repairCopyBug(String cudid, String sid) {
        if (!TextUtils.isEmpty(cudid) && !TextUtils.isEmpty(sid)) {
            int cudidLength = cudid.length();
            int sidLength = sid.length();
            if (sidLength < cudidLength) {
                //重新copy一次
                SpUtil.putString(IdApplication.context, KEY_SID, sid);
                SpUtil.putString(IdApplication.context, KEY_CUDID, cudid);
                mCudid = cudid;
                mSId = sid;
                CLog.d(TAG, "repairCopyBug: sid: "+ mSId+",cudid: "+ mCudid);
            }
        }
    }

    private void copyServiceTagToSp(String serviceTag) {
        mServiceTag = serviceTag;
        SpUtil.putString(IdApplication.context, KEY_SERVICE_TAG, serviceTag);
        SystemProperties.set(PROP_STAG,"");
    }

    /**
     * Copies the legacy vaid for this package's signing id, and the legacy oaid, into the database
     * through HighSystemTool. Only the vaid property is blanked here; the oaid property stays
     * until clearPropData.
     */
    private void copyDataToDb() {
        String packageName = IdApplication.context.getPackageName();
        String signId = IdUtils.getSignId(IdApplication.context, packageName);
        String vaid = SystemProperties.get(PROP_VAID_FIRST+signId);
        String oaid = SystemProperties.get(PROP_OAID);
        if (!TextUtils.isEmpty(vaid)) {
            HighSystemTool.getInstance().vaidCopyToDb(packageName, signId, vaid);
            SystemProperties.set(PROP_VAID_FIRST+signId,"");
        }
        if (!TextUtils.isEmpty(oaid)) {
            HighSystemTool.getInstance().oaidCopyToDb(oaid);
        }
    }

    /**
     * Blanks every legacy property, including the package-specific vaid, once preferences already
     * hold a udid, so no stale legacy value remains.
     */
    private void clearPropData() {
        String packageName = IdApplication.context.getPackageName();
        String signId = IdUtils.getSignId(IdApplication.context, packageName);
        SystemProperties.set(PROP_UDID,"");
        SystemProperties.set(PROP_CUDID,"");
        SystemProperties.set(PROP_SID,"");
        SystemProperties.set(PROP_STAG,"");
        SystemProperties.set(PROP_VAID_FIRST+signId,"");
        SystemProperties.set(PROP_OAID,"");
    }

    /**
     * Ignores broadcasts with no active or available network, and all broadcasts once a udid is
     * stored; otherwise netFlag lets only the first such broadcast schedule a recheck.
     */
    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
            // Null when there is no default network, for example right after disconnecting.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if(null == networkInfo) {
                return;
            }
            if(!networkInfo.isAvailable()){
                return;
            }
            //udid 为空时才触发延迟重查
            mUdid = SpUtil.getString(IdApplication.context, KEY_UDID);
            CLog.d(TAG, "netReceiver: (mUdid==null):"+TextUtils.isEmpty(mUdid));
            if(!TextUtils.isEmpty(mUdid)) {
                return;
            }
            if(!netFlag) {
                netFlag=true;
                netCheck();
            }
        }
    };

}
