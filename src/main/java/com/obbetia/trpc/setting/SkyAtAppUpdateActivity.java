/*
 * Supplies the app-specific data for the update screen, identifying the app to the server as
 * "setaria" in ITransferAtDataImpl network calls. checkUpgrade stores the first version after
 * sorting in newVersion. It then moves the screen to the found, up-to-date or failed state.
 * getCurVersion writes the installed version into mTvCurVersion. doUpdate asks for the stored
 * version to be installed, then sends the finish broadcast and closes this screen 5 seconds later.
 */
package com.obbetia.trpc.setting;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.obbetia.trpc.setting.data.AppInfo;
import com.obbetia.trpc.setting.data.CheckUpgradeRes;
import com.obbetia.trpc.setting.data.ITransferAtDataImpl;
import com.obbetia.trpc.setting.data.OkHttp3Utils;
import com.obbetia.trpc.setting.data.Version;

import java.util.Collections;
import java.util.List;

public class SkyAtAppUpdateActivity extends SkyAtBaseUpdateActivity{

    /**
     * Set only by a successful check that returned versions; doUpdate and the explanation dialog
     * read it, and while it is null no update can start.
     */
    private Version newVersion;

    @Override
    protected String getTAG() {
        return SkyAtAppUpdateActivity.class.getSimpleName();
    }

    @Override
    protected String setTitle() {
        return "副屏应用更新";
    }

    @Override
    protected String getVersionExplain() {
        if (newVersion != null) {
            return newVersion.getDescription();
        }
        return "";
    }

    @Override
    protected void getCurVersion() {
        ITransferAtDataImpl.get(this).getAppInfo(new OkHttp3Utils.INetCallback() {
            @Override
            public void onSuccess(int code, String body) {
                // Responses other than 200 are ignored, so the text keeps whatever the layout set.
                if (code == 200) {
                    AppInfo appInfo = JSONObject.parseObject(body, AppInfo.class);
                    mTvCurVersion.setText(appInfo.getVersion());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d(TAG, "getAppInfo onFailure, code : " + code +", msg : " + msg);
            }
        });
    }

    @Override
    protected void checkUpgrade() {
        ITransferAtDataImpl.get(this).checkUpgrade("setaria", new OkHttp3Utils.INetCallback() {
            @Override
            public void onSuccess(int code, String body) {
                if (code == 200) {
                    CheckUpgradeRes checkUpgradeRes = JSONObject.parseObject(body, CheckUpgradeRes.class);
                    if (checkUpgradeRes.isHasNewVersions()){
                        List<Version> versions = checkUpgradeRes.getVersions();
                        if (versions != null && versions.size() > 0) {
                            if (versions.size() > 1) {
                                // Sorting uses Version's own ordering, and the element at index 0
                                // afterwards is the one offered; a one-element list skips the
                                // sort.
                                Collections.sort(versions);
                            }
                            newVersion = versions.get(0);
                            showNewVersion(newVersion);
                        } else {
                            // With the flag set but no versions, no state method runs, so state
                            // and the loading icon stay as they were.
                            Log.d(TAG, "onSuccess: versions is null");
                        }
                    } else {
                        dismissNewVersion();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.d(TAG, "checkUpgrade onFailure, code : " + code +", msg : " + msg);
                // A failed request shows the failed state (4).
                checkNewVersionFail();
            }
        });
    }

    @Override
    protected void doUpdate() {
        if (newVersion == null) {
            Log.d(TAG, "doUpdate: new version is null !");
            return;
        }
        ITransferAtDataImpl.get(this).doUpgrade("setaria",
                TextUtils.isEmpty(newVersion.getId()) ? "1" : newVersion.getId(), new OkHttp3Utils.INetCallback() {
                    @Override
                    public void onSuccess(int code, String body) {
                        if (code == 200) {
                            // updating
                            state = 3;
                            mBtnCheckUpdate.setText("副屏应用更新中，5s后退出副屏设置");
                            sendBroadFinishSetting();
                            // mHandler is null on first use and again after onDestroy; new
                            // Handler() binds to the looper of the thread running this callback.
                            if (mHandler == null) {
                                mHandler = new Handler();
                            }
                            // The base onDestroy removes this pending finish, so it cannot run on
                            // a destroyed activity.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 5 * 1000);
                        }
                    }
                    @Override
                    public void onFailure(int code, String msg) {
                        Log.d(TAG, "doUpgrade onFailure, code : " + code +", msg : " + msg);
                        // state stays 2, so the next click calls doUpdate again with the same
                        // newVersion.
                        mBtnCheckUpdate.setText("副屏应用统更新失败，点击重试");
                    }
                });
    }
}
