/*
 * Runs the secondary-screen system update page by filling the hooks of SkyAtBaseUpdateActivity
 * with network calls. getCurVersion shows the installed version, and checkUpgrade picks one
 * available version into newVersion. doUpdate and getVersionExplain both read newVersion, so a
 * successful check must come first. A successful upgrade request sets state 3, sends the
 * finish-settings broadcast and closes the page after five seconds. queryUpgradeProgress routes
 * the status code in a progress reply to parse methods that read fields from the JSON.
 */
package com.obbetia.trpc.setting;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.obbetia.angel.voice.R;
import com.obbetia.trpc.setting.data.CheckUpgradeRes;
import com.obbetia.trpc.setting.data.ITransferAtDataImpl;
import com.obbetia.trpc.setting.data.OkHttp3Utils;
import com.obbetia.trpc.setting.data.SystemInfo;
import com.obbetia.trpc.setting.data.Version;

import java.util.Collections;
import java.util.List;

/**
 * AT 系统更新
 */
public class SkyAtSysUpdateActivity extends SkyAtBaseUpdateActivity {

    /**
     * Set only by checkUpgrade when a reply lists versions. While it is null, doUpdate returns
     * early and getVersionExplain returns "".
     */
    private Version newVersion;

    @Override
    protected String getTAG() {
        return SkyAtSysUpdateActivity.class.getSimpleName();
    }

    @Override
    protected void getCurVersion() {
        ITransferAtDataImpl.get(this).getSystemInfo(new OkHttp3Utils.INetCallback() {
            @Override
            public void onSuccess(int code, String result) {
                // Non-200 replies leave the current-version text unchanged.
                if (200 == code) {
                    SystemInfo info = JSONObject.parseObject(result, SystemInfo.class);
                    mTvCurVersion.setText(info.getVersion());
                }
            }

            @Override
            public void onFailure(int code, String error) {
                Log.d(TAG, "getSystemInfo onFailure, code : " + code + ", msg : " + error);
            }
        });
    }

    @Override
    protected void checkUpgrade() {
        ITransferAtDataImpl.get(this).checkUpgrade("system", new OkHttp3Utils.INetCallback() {
            @Override
            public void onSuccess(int code, String result) {
                if (200 == code) {
                    CheckUpgradeRes checkUpgradeRes = JSONObject.parseObject(result, CheckUpgradeRes.class);
                    // With no new version, dismissNewVersion is called and newVersion keeps
                    // whatever value it already had.
                    if (!checkUpgradeRes.isHasNewVersions()) {
                        dismissNewVersion();
                        return;
                    }
                    List<Version> verisons = checkUpgradeRes.getVersions();
                    if (verisons == null) {
                        Log.d(TAG, "onSuccess: verisons is null");
                        return;
                    }
                    // Version is sorted in its natural order, and the first element becomes the
                    // offered version. A single-element list is used as it is.
                    if (verisons.size() > 1) {
                        Collections.sort(verisons);
                    }
                    newVersion = verisons.get(0);
                    Log.d(TAG, "onSuccess: newVersion : " + newVersion.toString());
                    showNewVersion(newVersion);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                Log.d(TAG, "checkUpgrade onFailure, code : " + code + ", msg : " + error);
                try {
                    // Shows the network error string followed by "再重试" (try again), then calls
                    // checkNewVersionFail.
                    Toast.makeText(SkyAtSysUpdateActivity.this, getString(R.string.fm_net_error) + "再重试", Toast.LENGTH_LONG).show();
                    checkNewVersionFail();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void doUpdate() {
        if (newVersion == null) {
            Log.d(TAG, "doUpdate: new version is null !");
            return;
        }
        // A missing or empty version id is sent as "1".
        ITransferAtDataImpl.get(this).doUpgrade("system", TextUtils.isEmpty(newVersion.getId()) ? "1" : newVersion.getId(), new OkHttp3Utils.INetCallback() {
            @Override
            public void onSuccess(int code, String result) {
                if (200 == code) {
                    // On a 200 reply, state becomes 3 and the button text announces the update
                    // before the finish broadcast goes out.
                    state = 3;
                    mBtnCheckUpdate.setText("副屏系统更新中，5s后退出副屏设置");
                    sendBroadFinishSetting();
                    if (mHandler == null) {
                        mHandler = new Handler();
                    }
                    // Uses the same five-second delay as the main page's finish receiver.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 5 * 1000);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                Log.d(TAG, "doUpgrade onFailure, code : " + code + ", msg : " + error);
                // The button text invites a retry. newVersion stays set, so a retry sends the same
                // id.
                mBtnCheckUpdate.setText("副屏系统更新失败，点击重试");
            }
        });
    }

    @Override
    protected String getVersionExplain() {
        if (newVersion != null) {
            // Falls back to "暂无更新说明" (no update notes) when the description is empty.
            if (!TextUtils.isEmpty(newVersion.getDescription()))
                return newVersion.getDescription();
            else
                return "暂无更新说明";
        }
        return "";
    }

    private void queryUpgradeProgress(String versionID) {
        ITransferAtDataImpl.get(this).queryUpgradeProgress(versionID, new OkHttp3Utils.INetCallback() {
            @Override
            public void onSuccess(int code, String result) {
                if (200 == code) {
                    JSONObject obj = JSONObject.parseObject(result);
                    if (obj.containsKey("status")) {
                        String state = obj.getString("status");
                        // Status "1" to "3" are in-progress stages, "4" means done and "0" means
                        // failed. Any other status value leads to no action.
                        switch (state) {
                            case "1":
                            case "2":
                            case "3":
                                parseUpgrading(obj);
                                break;
                            case "4":
                                parseUpgradeDone(obj);
                                break;
                            case "0":
                                parseUpgradeFail(obj);
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String error) {
                Log.d(TAG, "queryUpgradeProgress onFailure, code : " + code + ", msg : " + error);
            }
        });
    }


    /**
     * 安装失败
     *
     * @param obj
     */
    private void parseUpgradeFail(JSONObject obj) {
        String reason = "";
        Object version = null;
        Object targetVersion = null;
        if (obj.containsKey("extra")) {
            // "extra" arrives as a JSON string, so it is parsed a second time. Reason, version and
            // targetVersion each keep their default when the key is absent.
            JSONObject extraObj = JSONObject.parseObject(obj.getString("extra"));
            if (extraObj.containsKey("reason")) {
                reason = extraObj.getString("reason");
            }
            if (extraObj.containsKey("version")) {
                version = extraObj.get("version");
            }
            if (extraObj.containsKey("targetVersion")) {
                targetVersion = extraObj.get("targetVersion");
            }
        }

    }

    private void parseUpgrading(JSONObject obj) {
        // Both fields default to empty strings when absent and are read as text, not as numbers.
        String interval = "";
        String progress = "";
        if (obj.containsKey("interval")) {
            interval = obj.getString("interval");
        }
        if (obj.containsKey("progress")) {
            progress = obj.getString("progress");
        }
    }

    private void parseUpgradeDone(JSONObject obj) {
        // version is read as a raw Object, so any JSON type is accepted.
        if (obj.containsKey("version")) {
            Object version = obj.get("version");
        }
    }

    @Override
    protected String setTitle() {
        return "副屏系统更新";
    }
}
