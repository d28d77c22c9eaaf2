/*
 * Chooses voice guide words for the app in the foreground. A singleton listens for top-of-stack
 * changes and maps the foreground package and activity to a scene id string. It then starts
 * VoiceUiService with that id, except in smooth mode or when the AI status or the AOD state is
 * "1". getAppGuideScene fetches the scene policy from the server and stores it as JSON in shared
 * preferences, but only once more than one period has passed since the stored check date.
 * isAppGuideSceneShow reads that JSON, counts one use of the matching scene, writes it back and
 * returns its guide words while the daily quota allows.
 */
package com.obbetia.angel.voice.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.obbetia.angel.voice.bean.guidescene.SceneGuides;
import com.obbetia.angel.voice.convert.JsonCallback;
import com.obbetia.angel.voice.database.sphelp.SkyLafiteCacheUtils;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.service.VoiceUiService;
import com.obbetia.angel.voice.url.VoiceUrls;
import com.obbetia.angel.voice.utils.GsonUtil;
import com.obbetia.angel.voice.utils.SpUtils;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.utils.TopActivityInfo;
import com.obbetia.angel.voice.utils.player.SkyplayerUtil;
import com.obbetia.angel.voice.utils.stack.SlowStackListerObserver;
import com.obbetia.angel.voice.utils.stack.StackListener;
import com.obbetia.angel.voice.utils.stack.TaskStackListener;
import com.obbetia.voice.tts.utils.SystemProperties;

import java.util.ArrayList;
import java.util.List;

public class AppGuideSceneManager implements StackListener {
    private static final String TAG = "AppGuideSceneManager";
    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the published
     * instance visible to other threads.
     */
    private static volatile AppGuideSceneManager instance;
    SlowStackListerObserver slowStackListerObserver;
    /**
     * Static and overwritten by each getInstance call before construction, so init and every later
     * method use the most recently passed context.
     */
    static Context context;
    /**
     * Milliseconds in one day; init may divide it by a system property, e.g. a value of 4 gives
     * 86400000 / 4 = 21600000, a six-hour period.
     */
    public long DAY_ITERATION_PERIOD = 1000 * 60 * 60 * 24;//控制引导词更新周期
    private List<String> guideWords;
    /**
     * Created once and reused by every updateAppGuideScene call, so the previous sceneId extra is
     * overwritten each time.
     */
    Intent intent ;

    private AppGuideSceneManager() {
        init();
    }

    private void init() {
        try {
            // Empty or "0" keeps the daily period and avoids dividing by zero; a non-numeric value
            // makes parseInt throw, and the catch then skips the observer registration below.
            String time_multiple= SystemProperties.get("third.get.appguide.times");
            android.util.Log.d(TAG, "init:  time_multiple " +time_multiple);
            if(!TextUtils.isEmpty(time_multiple)&&!time_multiple.equals("0")){
                int inttime=Integer.parseInt(time_multiple);
                DAY_ITERATION_PERIOD=DAY_ITERATION_PERIOD/inttime;
            }
            // Registers one observer with the task-stack listener and routes its callbacks to this
            // manager.
            if (slowStackListerObserver == null) {
                slowStackListerObserver = new SlowStackListerObserver();//注册
                TaskStackListener.getInstance(context).addObserver(slowStackListerObserver);
            }
            slowStackListerObserver.setStackListenerCallback(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AppGuideSceneManager getInstance(Context context) {
        // The context is stored before the null check, so even calls that return the existing
        // instance replace it.
        AppGuideSceneManager.context = context;
        if (instance == null) {
            synchronized (AppGuideSceneManager.class) {
                if (instance == null) {
                    instance = new AppGuideSceneManager();
                }
            }
        }
        return instance;
    }

    public void getAppGuideScene() {
        android.util.Log.d(TAG, "getAppGuideScene");
        long lastDay = SkyLafiteCacheUtils.getAppGuideSceneLastCheckDate();
        long newDay = System.currentTimeMillis();
        // Uses wall-clock millis; with the daily period, a call 25 hours after the last check
        // fetches, and one 23 hours after does not.
        if (newDay - lastDay > DAY_ITERATION_PERIOD) {//超过更新周期才重新拉取
            android.util.Log.d(TAG, "getappguidescene: go");

            OkGo.<SceneGuides>get(VoiceUrls.GET_APP_GUIDE_SCENE)
                    .tag("allow")
                    .execute(new JsonCallback<SceneGuides>() {

                        @Override
                        public void onSuccess(Response<SceneGuides> response) {
                            try {
                                SceneGuides sceneGuides = response.body();
                                android.util.Log.d(TAG, "getAppGuideScene onSuccess: "+sceneGuides);
                                // A null body or error code -1 keeps the stored policy, yet the
                                // check date below is still updated, so no new fetch happens until
                                // the next period.
                                if (null != sceneGuides && -1 != sceneGuides.getErrorCode()) {
                                    String appGuideSceneJson = GsonUtil.getGson().toJson(sceneGuides);
                                    SkySpUtils.putAppGuideScenePolicy(appGuideSceneJson);
                                }
                                SkyLafiteCacheUtils.setAppGuideSceneLastCheckDate(System.currentTimeMillis());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        // The check date is left unchanged on error, so the next call fetches
                        // again.
                        @Override
                        public void onError(Response<SceneGuides> response) {
                            super.onError(response);
                            android.util.Log.d(TAG, "getAppGuideScene onError: error " + response.getException());

                        }
                    });
        } else {
            android.util.Log.d(TAG, "getappguidescene time not get");
        }
    }

    @Override
    public void isStackTop(@NonNull TopActivityInfo topActivityInfo) {
        // Only this one package is forwarded from the stack-top callback, with formStackTop true
        // so the stored scene type is kept.
        if ("com.elraro.movieplatform".equals(topActivityInfo.packageName)) {
            onStackTopChangedPkg(topActivityInfo,true);
        }
    }

    /**
     * The branches run in order and the first match wins; a package not listed, or a listed one on
     * another activity, starts nothing.
     */
    public void onStackTopChangedPkg(TopActivityInfo topActivityInfo,boolean formStackTop) {
        // Calls from the plain top-change callback clear the stored scene type first.
        if (!formStackTop){
            SpUtils.setCurrentSceneType("");
        }
        android.util.Log.d("AppGuideSceneManager", "onStackTopChangedPkg: " + topActivityInfo);
        if (SysUtils.isSmoothMode(context)) {
            android.util.Log.d(TAG, "onStackTopChangedPkg: smooth model");//流畅模式暂时不做引导词更新
        } else if (SysUtils.getAiStatus(context).equals("1") || "1".equalsIgnoreCase(SysUtils.getSystemAodState(context))) {
            android.util.Log.d(TAG, "onStackTopChangedPkg: ai/aod Status");
        } else if ("com.elraro.movieplatform".equals(topActivityInfo.packageName)) {
            // Full-screen playback without an ad gives scene "1"; otherwise only the search
            // activity gives "2".
            if (SkyplayerUtil.getInstance(context).isFullScreen() && !SkyplayerUtil.getInstance(context).isPlayingAD()) {//点播全屏播：1
                updateAppGuideScene("1");
            } else if ("com.elraro.movieplatform.SkySearchActivity".equals(topActivityInfo.topActivityName)) {//搜索：2
                updateAppGuideScene("2");
            }

        } else if ("com.selsarix.educate".equals(topActivityInfo.packageName) && "com.elraro.movieplatform.SkySearchActivity".equals(topActivityInfo.topActivityName)) {//教育搜索：6
            // Scene "6" needs both this package and the search activity name.
            updateAppGuideScene("6");
        } else if ("com.selsarix.iptv".equals(topActivityInfo.packageName)) {//直播： 4
            updateAppGuideScene("4");
        } else if ("com.xiaodianshi.tv.yst".equals(topActivityInfo.packageName)) {//哔哩哔哩：5
            updateAppGuideScene("5");
        } else if ("com.tencent.qqmusictv".equals(topActivityInfo.packageName)) {//qq音乐：3
            updateAppGuideScene("3");
        }
    }

    @Override
    public void onStackTopChangedPkg(@NonNull TopActivityInfo topActivityInfo) {
        onStackTopChangedPkg(topActivityInfo, false);
    }

    public void updateAppGuideScene(String sceneId) {

        try {
            // setClass uses the current static context, so the service is started from whatever
            // context was last passed to getInstance.
            if(intent==null){
                intent =new Intent();
            }
            intent.putExtra("sceneId",sceneId);
            intent.setClass(context, VoiceUiService.class);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Returns the words of the first scene whose id equals scene_id and whose used count is below
     * its day count, after raising that count by one; with no stored policy, no qualifying scene
     * or any exception it returns null. Example: dayCount 3, dayUsedCount 2 raises the count to 3
     * and returns the words; the next call finds 3 < 3 false and gets null.
     */
    public List<String> isAppGuideSceneShow(String scene_id) {
        try {
        android.util.Log.d(TAG, "isAppGuideSceneShow: scene id  " + scene_id);
        String appGuideSceneJson = SkySpUtils.getAppGuideScenePolicy();
        if (!TextUtils.isEmpty(appGuideSceneJson)) {
            SceneGuides sceneGuides = GsonUtil.getGson().fromJson(appGuideSceneJson, SceneGuides.class);
            for (SceneGuides.SceneListBean dataBean : sceneGuides.getSceneList()) {
                // A null getSceneId throws here, and the catch turns it into a null result.
                if (dataBean.getSceneId().equals(scene_id)) {
                    // The guideWords field is replaced for every matching scene, even one whose
                    // quota is used up.
                    guideWords = new ArrayList<>();
                    if (dataBean.getDayUsedCount() < dataBean.getDayCount()) {
                        dataBean.setDayUsedCount(dataBean.getDayUsedCount() + 1);
                        android.util.Log.d(TAG, "isAppGuideSceneShow: dayUsedcount " + dataBean.getDayUsedCount()+"  sceneid  "+scene_id);
                        android.util.Log.d(TAG, "isAppGuideSceneShow: dayCount " + dataBean.getDayCount());
                        for (SceneGuides.SceneListBean.DataListBean list : dataBean.getDataList()) {
                            guideWords.add(list.getGuideWord());
                        }
                        // The raised count is saved only when the scene has guide words; with an
                        // empty data list it is not persisted, yet the empty list is still
                        // returned.
                        if(guideWords.size()>0){
                            SkySpUtils.putAppGuideScenePolicy(GsonUtil.getGson().toJson(sceneGuides));
                        }
                        return guideWords;
                    }
                }
            }
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
