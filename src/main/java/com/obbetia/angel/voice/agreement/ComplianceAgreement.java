/*
 * Decides whether the user still has to accept the service agreement and privacy policy, prompts
 * for it, and keeps local copies of both documents up to date. isShowAgreementWindow combines a
 * stored acceptance flag, a flag from ProtocolManager, a JSON system property and version strings
 * compared as plain text. When asked, it calls showAgreementDialog, which shows a dialog on the
 * main thread, starts ComplianceActivity, or broadcasts a spoken prompt during AI or AOD standby.
 * checkAgreementConfig fetches an index list at most once per seven days; parseListIndex picks one
 * entry and parseIndex decides whether to download both documents. The new index time is stored
 * only when both downloads have reported through onAgreementDocReady, which shares
 * pendingIndexTime and pendingDocs with them.
 */
package com.obbetia.angel.voice.agreement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.selsarix.sdk.protocol.ProtocolManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.constant.Constant;
import com.obbetia.angel.voice.convert.JsonCallback;
import com.obbetia.angel.voice.database.sphelp.SkyLafiteCacheUtils;
import com.obbetia.angel.voice.home.ServiceContractActivity;
import com.obbetia.angel.voice.url.VoiceUrls;
import com.obbetia.angel.voice.utils.GsonUtil;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.voice.tts.utils.SystemProperties;

import java.io.File;
import java.util.ArrayList;

/**
 * Meant to be reached through getInstance; the public constructors create separate instances with
 * their own cached flags.
 */
public class ComplianceAgreement {
    public ComplianceAgreement() {

    }

    /**
     * The ProtocolManager is bound to the same context and is read later for its agreed flag.
     */
    public ComplianceAgreement(Context context) {
        this.context = context;
        protocolManager = new ProtocolManager(context);
    }

    /**
     * Double-checked locking over the volatile mInstance, so only the first caller's context is
     * ever kept and later contexts are ignored.
     */
    public static ComplianceAgreement getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ComplianceAgreement.class) {
                if (mInstance == null) {
                    mInstance = new ComplianceAgreement(context);
                }
            }
        }
        return mInstance;
    }

    private static final String TAG = "ComplianceAgreement";
    private static volatile ComplianceAgreement mInstance;

    Context context;
    ProtocolManager protocolManager;
    public boolean isShowAgreementWindow() {
        return isShowAgreementWindow(true);
    }

    /**
     * Sticky: once ProtocolManager reports agreement, this stays true for the instance's lifetime
     * and the manager is not queried again.
     */
    boolean isCc92Agree=false;
    /**
     * Returns true when the agreement window should appear, and shows it too when
     * checkAgreementConfig is true; passing false only asks the question. Every path that does not
     * return true reaches reAuthentication and returns false.
     */
    public boolean isShowAgreementWindow(boolean checkAgreementConfig) {
        try {
            String guideProp = SystemProperties.get("persist.sys.guid.xiaowei");
            Log.d(TAG, "isShowAgreementWindow: guideprop " + guideProp);
            String guideConfigVersion = "2022-06-24_15:00:00";
            Log.d(TAG, "isShowAgreementWindow: guideConfigVersion " + guideConfigVersion);
            boolean isAgreementtAgree = SkyLafiteCacheUtils.isAgreementtAgree(context);
            Log.d(TAG, "isAgreementtAgree:isAgreementtAgree "+isAgreementtAgree);
            // The ProtocolManager is queried only while neither the stored flag nor the cached
            // flag shows agreement.
            if (!isAgreementtAgree && !isCc92Agree && protocolManager!=null){
                isCc92Agree =protocolManager.getAgreedJavaFlow().getValue();
                Log.d(TAG, "isShowAgreementWindow: isCc92Agree "+isCc92Agree);
            }
            if (!TextUtils.isEmpty(guideProp)) {
                JsonObject asJsonObject = new JsonParser().parse(guideProp).getAsJsonObject();
                String proVersion = asJsonObject.get("version").getAsString();//guidProp 版本
                Log.w(TAG, "isShowAgreementWindow: prop version " + proVersion);
                String lastversion = SkyLafiteCacheUtils.getLastAgreementVersion();//本地缓存最后一次版本号
                Log.w(TAG, "isShowAgreementWindow: lastversion " + lastversion);
                // All versions are compared as strings, so "later" means sorting later. If the
                // cached last version sorts after the property's version, or the property has
                // none, the cached one is used: property "A" with cache "B" gives effective
                // version "B".
                if (TextUtils.isEmpty(proVersion) || lastversion.compareTo(proVersion) > 0) {
                    proVersion = lastversion;
                }
                // Without a "checked" key, or with a value other than 0 or 1, nothing is shown.
                if (asJsonObject.has("checked")) {
                    String check = asJsonObject.get("checked").getAsString();//guidProp 协议确认 1 0
                    // Unchecked: prompt if not agreed at all; if agreed, prompt only when the
                    // built-in version sorts after the effective one.
                    if ("0".equalsIgnoreCase(check)) {
                        if (!isAgreementtAgree && !isCc92Agree) {//未同意
                            if (checkAgreementConfig) {
                                showAgreementDialog();
                            }
                            return true;
                        } else {
                            Log.d(TAG, "isShowAgreementWindow: check 0 version  " + proVersion);
                            if (!TextUtils.isEmpty(proVersion)) {
                                // The built-in version sorting after the effective version means
                                // the accepted revision is older than the bundled one.
                                if (guideConfigVersion.compareTo(proVersion) > 0) {//比较大的显示
                                    if (checkAgreementConfig) {
                                        showAgreementDialog();
                                    }
                                    return true;
                                }
                            }
                        }
                    } else if ("1".equalsIgnoreCase(check)) {
                        Log.d(TAG, "isShowAgreementWindow:check 1 version  " + proVersion);
                        if (!TextUtils.isEmpty(proVersion)) {
                            if (guideConfigVersion.compareTo(proVersion) > 0) {//比较大的显示
                                if (checkAgreementConfig) {
                                    showAgreementDialog();
                                }
                                return true;
                            }
                        }

                    }

                }

            } else {
                // Without the property, lack of agreement prompts first; otherwise the built-in
                // version is compared directly with the cached last version.
                if (!isAgreementtAgree && !isCc92Agree) {
                    if (checkAgreementConfig) {
                        showAgreementDialog();
                    }
                    Log.d(TAG, "isShowAgreementWindow: agreementtAgree false");
                    return true;
                } else if ("2022-06-24_15:00:00".compareTo(SkyLafiteCacheUtils.getLastAgreementVersion()) > 0) {
                    if (checkAgreementConfig) {
                        showAgreementDialog();
                    }
                    Log.d(TAG, "isShowAgreementWindow: guideConfigVersion > last");
                    return true;
                }
            }
        } catch (Exception e) {
            // Reached by any parsing failure, such as a property that is not a JSON object or has
            // no "version" key; the window is then not shown this time.
            e.printStackTrace();
            //本次不显示
        }
        // Runs on every path that ends without showing the window.
        SysUtils.reAuthentication(context);
        return false;
    }

    /**
     * Time of the last standby prompt in milliseconds, used for the 600 ms debounce.
     */
    long mClickedTime;
    void showAgreementDialog() {
        String voiceMode = SysUtils.getVoiceMode(context);
        Log.d(TAG, "showAgreementDialog: voiceMode " + voiceMode);
        // A visual prompt is used only when neither the AI status nor the AOD state is "1".
        if (!"1".equalsIgnoreCase(SysUtils.getAiStatus(context)) && !"1".equalsIgnoreCase(SysUtils.getSystemAodState(context))) {
            if (voiceMode.equals("3")) {
                // Voice mode "3" posts to the main-looper handler, because an Android dialog must
                // be created and shown on the UI thread.
                mHandler.sendEmptyMessage(ACTION_SHOW);
            } else {
                Intent intent = new Intent();
                // NEW_TASK is required by Android when starting an activity from a context that is
                // not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, ComplianceActivity.class);
                context.startActivity(intent);
            }
        } else {
            // AI 待机或 AOD 待机时只播报提示音，并做防抖
            String vioceFile = "agreement_aistatus.wav";
            Log.d(TAG, "ai standby start tts");
            long clickedTime = System.currentTimeMillis();
            // Example: a prompt at 1000 ms and another at 1400 ms differ by 400, below 600, so the
            // second is dropped without updating mClickedTime.
            if (clickedTime - mClickedTime < 600) {
                Log.d(TAG, "is too fast");
                return;
            }
            mClickedTime = clickedTime;
            // Command 2 with a wav file name and the id "agreement_tts" asks whatever handles
            // ANGEL_CALLBACK_ACTION to play the prompt.
            Intent mRspDataIntent = new Intent(Constant.ANGEL_CALLBACK_ACTION);
            mRspDataIntent.putExtra("cmd", 2);
            mRspDataIntent.putExtra("content", vioceFile);
            mRspDataIntent.putExtra("id", "agreement_tts");
            context.sendBroadcast(mRspDataIntent);
            Log.d(TAG, "showAgreementDialog: AI待机或apd待机下");
        }
    }

    /**
     * Message code handled only by mHandler.
     */
    private static final int ACTION_SHOW = 1025;
    AgreementDialog agreementDialog;

    /**
     * Bound to the main looper, so showDialog always runs on the UI thread whichever thread posts
     * the message.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "handleMessage");
            if (msg.what == ACTION_SHOW) {
                showDialog();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Skipped while ServiceContractActivity is in the foreground. Otherwise one dialog instance is
     * created lazily and reused, and it is refreshed with setData just before each show.
     */
    void showDialog() {
        Log.d(TAG, "showDialog: ");
        if (SysUtils.isForeground(context.getApplicationContext(), ServiceContractActivity.class.getName())) {
            Log.d(TAG, "showAgreementDialog: isForeground  ServiceContractActivity");
            return;
        }
        if (agreementDialog == null) {
            agreementDialog = new AgreementDialog(context, R.style.quit_dialog_fm);
        }
        // Avoids calling show twice on a dialog that is already visible.
        if (!agreementDialog.isShowing()) {
            agreementDialog.setData();
            agreementDialog.show();
        }
    }

    /**
     * Licence from the last checkAgreementConfig call, used by parseListIndex when matching
     * entries.
     */
    String licen;

    /**
     * Index time to store once both agreement documents of the current index are in place.
     */
    String pendingIndexTime;
    /**
     * Number of the two documents still to report ready for pendingIndexTime; set to 2 by
     * parseIndex.
     */
    int pendingDocs;

    /**
     * Counts down only while an index time is pending. The second call stores that time and clears
     * it, so any later call does nothing until parseIndex starts a new round.
     */
    private void onAgreementDocReady() {
        if (pendingIndexTime != null && --pendingDocs == 0) {
            SkyLafiteCacheUtils.setLastAgreementIndexTime(context, pendingIndexTime);
            pendingIndexTime = null;
        }
    }

    public void checkAgreementConfig(String licen) {
        Log.d(TAG, "checkAgreementConfig: " + licen);
        this.licen = licen;
        long lastAgreementCheckDate = SkyLafiteCacheUtils.getLastAgreementCheckDate();
        long currentTimeMillis = System.currentTimeMillis();
        // Seven days is 24 * 60 * 60 * 7 * 1000 = 604,800,000 ms; a stored check date of 0 means
        // the fetch goes ahead at once.
        if (currentTimeMillis - lastAgreementCheckDate > 24 * 60 * 60 * 7 * 1000) {
            Log.d(TAG, "checkAgreementConfig: go");
            postAgreementConfig();
        } else {
            Log.d(TAG, "checkAgreementConfig time not get");
        }
    }

    public void postAgreementConfig() {
        // Tagged with TAG so the request can be found by tag in OkGo; an empty or null list is
        // ignored.
        OkGo.<ArrayList<IndexJson>>get(VoiceUrls.GET_AGREEMENT_CONFIG).tag(TAG)
                .execute(new JsonCallback<ArrayList<IndexJson>>() {
                    @Override
                    public void onSuccess(Response<ArrayList<IndexJson>> response) {
                        ArrayList<IndexJson> list = response.body();
                        if (list != null && !list.isEmpty()) {
                            Log.d(TAG, "onSuccess: " + list.get(0).toString());
                            parseListIndex(list);
                        }
                    }

                    @Override
                    public void onError(Response<ArrayList<IndexJson>> response) {
                        super.onError(response);
                        Log.d(TAG, "onError: " + response.getException().getMessage());
                    }
                });
    }

    /**
     * A single entry is used whatever its brand. With several entries, the list is walked in order
     * and the first entry matching the device brand, the licence, or "default" wins. An earlier
     * "default" entry therefore beats a later brand match, and no match leaves everything
     * unchanged.
     */
    private void parseListIndex(ArrayList<IndexJson> list) {
        try {
            String skyBrand = SysUtils.getSkyBrand(context);

            if (list.size() == 1) {
                IndexJson json = list.get(0);
                parseIndex(json);
                return;
            }
            if (list.size() > 1) {
                for (IndexJson json : list) {
                    Log.d(TAG, "parseListIndex: " + json.toString());
                    if (skyBrand.equalsIgnoreCase(json.getBrand())) {
                        parseIndex(json);
                        return;
                    } else if (licen.equalsIgnoreCase(json.getLicence())) {//匹配licen不匹配品牌
                        parseIndex(json);
                        return;
                    } else {
                        if ("default".equalsIgnoreCase(json.getBrand())) {
                            parseIndex(json);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Downloads both documents when nothing has been stored yet, or when the entry's publish date
     * sorts after the stored index time; otherwise it does nothing.
     */
    private void parseIndex(IndexJson json) {
        try {
            Log.d(TAG, "parseIndex: " + json);
            String last = SkyLafiteCacheUtils.getLastAgreementIndexTime();
            String public_date = json.getPublic_date();
            Log.d(TAG, "parseIndex: last " + last);
            Log.d(TAG, "parseIndex: public_date " + public_date);
            if (TextUtils.isEmpty(last)) {
                // The pending state is set before either download starts, because an empty URL
                // calls onAgreementDocReady synchronously inside the post call.
                pendingIndexTime = public_date;
                pendingDocs = 2;
                postAgreementPrivacyConfig(json.getPrivacy_policy_url());
                Log.d(TAG, "parseIndex: update LastAgreementIndexTime " + public_date);
                // The chosen entry is saved as JSON right away, before either document has
                // arrived.
                SkyLafiteCacheUtils.setIndexjsonAgreement(GsonUtil.getGson().toJson(json));
                postAgreementServiceConfig(json.getService_agreement_url());
            } else {
                if (!TextUtils.isEmpty(last)) {
                    // Publish dates are compared as strings, so they must share one sortable
                    // format with the stored value.
                    if (public_date.compareTo(last) > 0) {
                        pendingIndexTime = public_date;
                        pendingDocs = 2;
                        postAgreementPrivacyConfig(json.getPrivacy_policy_url());
                        Log.d(TAG, "parseIndex: update LastAgreementIndexTime " + public_date);
                        SkyLafiteCacheUtils.setIndexjsonAgreement(GsonUtil.getGson().toJson(json));
                        postAgreementServiceConfig(json.getService_agreement_url());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears stray files from the agreement directory, then downloads the privacy policy under its
     * fixed name. An empty URL counts as ready at once.
     */
    void postAgreementPrivacyConfig(String url) {
        Log.d(TAG, "postAgreementPrivacyConfig: " + url);
        String downDir = context.getFilesDir() + "/agreement";
        fileprocess(downDir, AgreementConstant.privacy_policy_file);
        if (!TextUtils.isEmpty(url)) {
            OkGo.<File>get(url).tag(this)
                    .execute(new FileCallback(downDir, AgreementConstant.privacy_policy_file) {

                                 @Override
                                 public void onSuccess(Response<File> response) {
                                     File file = response.body();
                                     Log.d(TAG, "onSuccess: postAgreementPrivacyConfig  " + file);
                                     // Sets the downloaded file's mode to 755 through both the
                                     // plain and busybox chmod commands.
                                     String cmd = " -R 755 " + file.getAbsolutePath();
                                     SysUtils.runShell("chmod" + cmd);
                                     SysUtils.runShell("busybox chmod" + cmd);
                                     onAgreementDocReady();
                                 }

                                 @Override
                                 public void onError(Response<File> response) {
                                     // A failed download only logs and never reports ready, so the
                                     // index time stays unsaved and the next accepted check
                                     // downloads again.
                                     super.onError(response);
                                     Log.d(TAG, "onError: " + response.getException().getMessage());
                                 }
                             }
                    );
        } else {
            onAgreementDocReady();
        }
    }

    /**
     * Same flow as postAgreementPrivacyConfig, for the service agreement file.
     */
    void postAgreementServiceConfig(String url) {
        Log.d(TAG, "postAgreementServiceConfig: " + url);
        String downDir = context.getFilesDir() + "/agreement";
        fileprocess(downDir, AgreementConstant.service_agreement_file);
        if (!TextUtils.isEmpty(url)) {
            OkGo.<File>get(url).tag(this)
                    .execute(new FileCallback(downDir, AgreementConstant.service_agreement_file) {

                                 @Override
                                 public void onSuccess(Response<File> response) {
                                     File file = response.body();
                                     Log.d(TAG, "onSuccess: postAgreementServiceConfig  " + file);
                                     String cmd = " -R 755 " + file.getAbsolutePath();
                                     SysUtils.runShell("chmod" + cmd);
                                     SysUtils.runShell("busybox chmod" + cmd);
                                     onAgreementDocReady();
                                 }

                                 @Override
                                 public void onError(Response<File> response) {
                                     super.onError(response);
                                     Log.d(TAG, "onError: " + response.getException().getMessage());
                                 }
                             }
                    );
        } else {
            onAgreementDocReady();
        }

    }

    /**
     * Creates the download directory if needed, then removes every plain file in it other than the
     * two agreement texts.
     */
    private void fileprocess(String downDir, String targetname) {
        File downDirfile = new File(downDir);
        //设置存路径
        if (!downDirfile.exists()) {
            downDirfile.mkdirs();
        }
        // 开始删除未完成的残留文件
        delInvalidApk(downDir, targetname);
    }

    /**
     * Keeps both agreement texts (the target and the other one, downloaded beside it) by exact name.
     * Subdirectories are kept.
     */
    private void delInvalidApk(String apkDir, String targetPrefix) {
        // Failures here are only logged, and the download goes ahead anyway.
        try {
            File dir = new File(apkDir);
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (!files[i].isDirectory()) {
                    String name = files[i].getName();
                    //保留目标文件
                    if (AgreementConstant.service_agreement_file.equals(name) || AgreementConstant.privacy_policy_file.equals(name)) {
                        continue;
                    }

                    files[i].delete();
                    Log.d(TAG, "delInvalidApk: " + name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
