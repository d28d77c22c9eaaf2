/*
 * Keeps an in-memory cache of VIP rights JSON for each user id and hands it to callers. The cache
 * is filled in two ways: from a shared content provider table, read on a background executor after
 * a startup delay, or from a POST to a remote rights endpoint whose raw response body is stored.
 * On the provider path, missing or stale rows are requested through a provider command, and the
 * table is then polled until a row appears. Readers get the cached text passed through UserVip, or
 * an empty string when nothing usable is cached.
 */
package com.obbetia.angel.voice.account;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obbetia.angel.voice.utils.GsonUtil;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SkyUserVipPresenter {

    private static final String TAG = SkyUserVipPresenter.class.getSimpleName();
    private Context mContext;
    /**
     * Single shared instance, created lazily by get; it keeps the Context of whichever caller
     * created it.
     */
    private static SkyUserVipPresenter mSkyUserVipPresenter;
    /**
     * Runs the delayed startup load on one thread, so queued loads run one after another and never
     * overlap.
     */
    private ExecutorService mSingleThreadExecutor;
    /**
     * Maps user id to VIP JSON text. Every read and write locks on the map itself, because the
     * network callback and the executor thread write it while callers read it.
     */
    private HashMap<String, String> vips = new HashMap<>();

    private static final String URl = "https://rpc.vendor.example/order-provider/api/v1/user/getRightsOfOtt";

    private SkyUserVipPresenter(Context context) {
        mContext = context;
        mSingleThreadExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Double-checked locking: the unlocked check skips the lock once the instance exists, and the
     * inner check stops two racing threads from both constructing it. Any context passed after the
     * first call is ignored.
     */
    public static SkyUserVipPresenter get(Context context) {
        if (mSkyUserVipPresenter == null) {
            synchronized (SkyUserVipPresenter.class) {
                if (mSkyUserVipPresenter == null) {
                    mSkyUserVipPresenter = new SkyUserVipPresenter(context);
                }
            }
        }

        return mSkyUserVipPresenter;
    }

    /**
     * Parses the current user's cached JSON into UserVip and serializes it again, so only the
     * fields UserVip declares come back out. An empty user id, nothing cached, a parse exception
     * or a null parse result each give an empty string.
     */
    public String getVipData() {
        String openid = SkyAccountPresenter.get(mContext).getUserInfo().getUserId();
        Log.d(TAG, "getVipData: " + openid);
        if (TextUtils.isEmpty(openid)) {
            return "";
        }
        String vipData;
        synchronized (vips) {
            vipData = vips.get(openid);
        }
        if (TextUtils.isEmpty(vipData)) {
            return "";
        }

        try {
            UserVip vip = GsonUtil.getGson().fromJson(vipData, UserVip.class);
            if (vip != null) {
                return GsonUtil.getGson().toJson(vip);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Starts an asynchronous network refresh and returns before the reply arrives, so getVipData
     * sees new data only after onSuccess has stored it.
     */
    public void refreshUserVipData() {
        Log.d(TAG, "refreshUserVipData");
        UserInfo userInfo = SkyAccountPresenter.get(mContext).getUserInfo();
        // With an empty id there is nothing to key the cache by, so no request is made; a null
        // record is passed on, and the catch block in getRemoteData handles it.
        if (userInfo != null && TextUtils.isEmpty(userInfo.getUserId())) {
            return;
        }

        getRemoteData(userInfo);
    }

    /**
     * Sends the user's ids and extend info as form parameters and, on success, stores the raw
     * response body in the cache without checking its contents.
     */
    private void getRemoteData(UserInfo userInfo) {
        try {
            Log.d(TAG, "getRemoteData: " + userInfo.toString());
            HttpParams params = new HttpParams();
            params.put("selsarixOpenId", userInfo.getUserId());
            params.put("thirdUserId", userInfo.getThirdUserId());
            params.put("queryExtInfo", "true");
            params.put("extend_info", userInfo.getExtendInfo());

            // The callback captures userInfo, so the body is stored under the id that was current
            // when the request was sent, even if the account changes before the reply.
            OkGo.<String>post(URl).tag(TAG).params(params).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        if (response != null && response.body() != null) {
                            Log.d(TAG, "response: " + response.body());
                            synchronized (vips) {
                                vips.put(userInfo.getUserId(), response.body());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    // Failures are only logged, and any earlier cached value for this user stays
                    // in place.
                    super.onError(response);
                    try {
                        Log.e(TAG, "onError: " + response.body());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Blocking read of one type's row from the provider's user table. If no row exists, it sends
     * the type's command through ContentResolver.call and polls. If a row exists but failed or
     * belongs to another openId, it deletes that type's rows, sends the command again and polls.
     * Returns the parsed PDSaveResult, CLIENT_SAVE_ERROR when polling times out, or
     * CLIENT_TAKE_ERROR with the exception message when anything throws.
     */
    private PDSaveResult queryUserTableData(String openId,int type){

        PDSaveResult pdSaveResult=new PDSaveResult();
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(TakeDBConstant.CONTENT_URI_USER, null, TakeDBConstant.KEY_TYPE + "=?", new String[]{String.valueOf(type)}, null, null);
            boolean dataExist = cursor != null && cursor.moveToFirst();
            if (!dataExist) {
                Log.d(TAG, "无用户表数据，从主页进程的网络请求拿type:" + type + "数据");
                // The code does not rely on call having written the row by the time it returns; it
                // polls the table below instead.
                mContext.getContentResolver().call(TakeDBConstant.CONTENT_URI_USER,getUserTableCMD(type) ,  null ,  null);
                int timeoutCount = 0;
                // The counter is 0 through 50 at the check, which gives 51 sleeps of 200 ms, about
                // 10.2 s, before timing out.
                while (!dataExist && timeoutCount <= 50) {
                    timeoutCount++;
                    Log.d(TAG, "每隔200ms查询一次：" + timeoutCount);
                    // Each pass closes the previous cursor before replacing it, and the finally
                    // block closes the last one.
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }

                    Thread.sleep(200);
                    cursor = mContext.getContentResolver().query(TakeDBConstant.CONTENT_URI_USER, null, TakeDBConstant.KEY_TYPE + "=?", new String[]{String.valueOf(type)}, null, null);
                    dataExist = cursor != null && cursor.moveToFirst();
                }
                if (dataExist) {
                    Log.d(TAG, "从主页进程的用户表拿type:" + type + "数据");
                    int dataIndex = cursor.getColumnIndex(TakeDBConstant.KEY_DATA);
                    String json = cursor.getString(dataIndex);
                    pdSaveResult= SkyJSONUtil.getInstance().parse(json, PDSaveResult.class);
                } else {
                    Log.d(TAG, "从主页进程的用户表拿type:" + type + "数据,查询超时");
                    pdSaveResult.code=  PDSaveResult.CLIENT_SAVE_ERROR;
                    pdSaveResult.msg="数据表上无该type:"+type+"数据";
                }
            } else {
                Log.d(TAG, "有用户表数据，从主页进程的用户表拿type:" + type + "数据");
                int dataIndex = cursor.getColumnIndex(TakeDBConstant.KEY_DATA);
                String json = cursor.getString(dataIndex);
                pdSaveResult= SkyJSONUtil.getInstance().parse(json, PDSaveResult.class);
                // Only a successful record owned by openId is kept; anything else is treated as
                // stale and fetched again.
                if (pdSaveResult.code==PDSaveResult.SUCCESS&&pdSaveResult.userOpenId.equals(openId)){
                    //数据有效且属于当前用户，直接使用
                }else {

                    if (pdSaveResult.code!=PDSaveResult.SUCCESS) {
                        Log.d(TAG, "主页用户表的保存的type:" + type + "数据是失败的");
                    }
                    else {
                        Log.d(TAG, "主页用户表的保存的type:" + type + "数据用户："+pdSaveResult.userOpenId+",不是当前设备用户:"+openId);
                    }

                    Log.d(TAG, "删除用户表原有type:" + type + "数据");
                    // The old rows are deleted first so the poll below cannot find the stale row
                    // and exit at once.
                    mContext.getContentResolver().delete(TakeDBConstant.CONTENT_URI_USER, TakeDBConstant.KEY_TYPE + "=?", new String[]{String.valueOf(type)});
                    Log.d(TAG, "用户表重新网络请求type:" + type + "数据");
                    mContext.getContentResolver().call(TakeDBConstant.CONTENT_URI_USER, getUserTableCMD(type) ,  null ,  null);
                    int timeoutCount = 0;
                    // Reset because reading the stale row set it to true.
                    dataExist=false;
                    while (!dataExist && timeoutCount <= 50) {

                        timeoutCount++;
                        Log.d(TAG, "每隔200ms查询一次：" + timeoutCount);
                        if (cursor != null) {
                            cursor.close();
                            cursor = null;
                        }
                        Thread.sleep(200);
                        cursor = mContext.getContentResolver().query(TakeDBConstant.CONTENT_URI_USER, null, TakeDBConstant.KEY_TYPE + "=?", new String[]{String.valueOf(type)}, null, null);
                        dataExist = cursor != null && cursor.moveToFirst();
                    }
                    if (dataExist) {
                        Log.d(TAG, "再次从主页进程的用户表拿type:" + type + "数据");
                        int dataIndex_ag = cursor.getColumnIndex(TakeDBConstant.KEY_DATA);
                        String json_ag = cursor.getString(dataIndex_ag);
                        pdSaveResult = SkyJSONUtil.getInstance().parse(json_ag, PDSaveResult.class);
                    } else {
                        Log.d(TAG, "再次从主页进程的用户表表拿type:" + type + "数据，又一次查询超时");
                        pdSaveResult.code=  PDSaveResult.CLIENT_SAVE_ERROR;
                        pdSaveResult.msg="用户表上无该type:"+type+"数据";
                    }


                }

            }
        } catch (Exception e) {
            pdSaveResult.code=PDSaveResult.CLIENT_TAKE_ERROR;
            pdSaveResult.msg=e.getMessage();
            Log.d(TAG, "从用户表表取type:" + type + "数据失败，本地报错:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return pdSaveResult;
    }

    /**
     * Schedules a one-off load of the current user's VIP data. After 15 s it reads the provider
     * table, caches dataJson on success, and otherwise falls back to refreshUserVipData. In the
     * worst case this takes 15 s plus two polling rounds of about 10.2 s each.
     */
    public void refreshUserVipDataInStart() {
        Log.d(TAG, "refreshUserVipDataInStart: ");
        String openid = SkyAccountPresenter.get(mContext).getUserInfo().getUserId();
        Log.d(TAG, "queryUsersVipDataInLocal: " + openid);
        if (TextUtils.isEmpty(openid)) {
            return;
        }

        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(15 * 1000);
                    PDSaveResult pdSaveResult = queryUserTableData(openid,TakeDBConstant.TYPE_USER_VIP);
                    if (pdSaveResult != null && pdSaveResult.code==PDSaveResult.SUCCESS){
                        Log.d(TAG, "queryUsersVipDataInLocal dataJson: " + pdSaveResult.dataJson);
                        synchronized (vips) {
                            // The key is the openid captured before the delay, not whatever id is
                            // current when the load finishes.
                            vips.put(openid, pdSaveResult.dataJson);
                        }
                    }
                    else {
                        refreshUserVipData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Maps a user-table type code to the provider command that fetches it; any other code returns
     * an empty string, for example the product code 1 shares its value with TYPE_USER_ACCOUNT and
     * so maps to the account command.
     */
    private String getUserTableCMD(int type) {
        String result = "";
        switch (type) {
            case TakeDBConstant.TYPE_USER_ACCOUNT: {
                result = TakeDBConstant.Command.CMD_GET_USER_ACCOUNT_DATA;
            }
            break;
            case TakeDBConstant.TYPE_USER_LEVEL: {
                result = TakeDBConstant.Command.CMD_GET_USER_LEVEL_DATA;
            }
            break;
            case TakeDBConstant.TYPE_USER_VIP: {
                result = TakeDBConstant.Command.CMD_GET_USER_VIP_DATA;
            }
            break;
            case TakeDBConstant.TYPE_USER_PRODUCT_LIST: {
                result = TakeDBConstant.Command.CMD_GET_USER_PRODUCT_LIST_DATA;
            }
            break;
        }
        return result;
    }
}
