/*
 * Decides when to show a one-off voice reminder while one of two watched packages stays on top.
 * handlerStack receives successive top-activity samples and counts consecutive samples of the same
 * watched package. Before counting, it checks several persisted gates: the active flag, the remind
 * count, the last remind time and the AI status. When the count reaches that package's threshold,
 * getTvGuideActiveState asks the server whether the feature is active and, if not, posts a
 * reminder message to the Handler. The package and counter are instance state shared by both
 * methods, and both are reset after a reminder or a failed request.
 */
package com.obbetia.angel.voice.utils;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.constant.Constant;
import com.obbetia.angel.voice.database.sphelp.SkyLafiteCacheUtils;
import com.obbetia.angel.voice.url.VoiceUrls;
import com.obbetia.angel.voice.utils.player.SkyplayerUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VoiceRemindHandler {
    private static final String TAG = VoiceRemindHandler.class.getSimpleName();

    //QQ音乐与电影在栈中判断的间隔
    private static final int QQMUSIC_REMIND_TIMES = 300;
    /**
     * Thresholds are counts of handlerStack calls, not time units: 30 * 60 = 1800 consecutive
     * qualifying calls for the movie package, 300 for the music package.
     */
    private static final int MOVIE_REMIND_TIMES = 30 * 60;

    private static final String MUSIC_PKG = "com.tencent.qqmusictv";
    private static final String MOVIE_PKG = "com.elraro.movieplatform";

    /**
     * Watched packages, filled once in the static block; any other package on top resets the
     * streak.
     */
    private static List<String> pkgs = new ArrayList<>();

    static {
        pkgs.add(MOVIE_PKG);
        pkgs.add(MUSIC_PKG);
    }

    private Context mContext;
    //当前进入的拦截界面的报名
    private String currentPkg = "";
    /**
     * Consecutive samples seen for currentPkg. The first sample of a new package leaves it at 0,
     * so the 300 threshold is reached on the 301st consecutive call.
     */
    private int totalTimes = 0;
    private Handler mHandler;

    public VoiceRemindHandler(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    /**
     * Meant to be called once per top-activity sample; each early return leaves the streak
     * untouched. Any exception, such as one from a cache read or a null info, is caught and
     * printed, so the sample is simply skipped.
     */
    public void handlerStack(TopActivityInfo info) {
        try {
            // A stored active state of 1 is written by the request callback when the server
            // reports the feature active, and it stops all further reminders here.
            if (1 == SkyLafiteCacheUtils.getVoiceActiveState(mContext)) {
                Log.d(TAG, "voice active state = 1");
                return;
            }
            // At most two recorded reminders are allowed.
            if (SkyLafiteCacheUtils.getVoiceRemindCount(mContext) >= 2) {
                Log.d(TAG, "voice remind count >= 2");
                return;
            }
            if ("1".equalsIgnoreCase(SysUtils.getAiStatus(mContext))) {
                Log.d(TAG, "ai status = 1");
                return;
            }
            long currenttime = System.currentTimeMillis();
            Log.d(TAG, "currenttime: " + currenttime);
            long lasttime = SkyLafiteCacheUtils.getVoiceRemindTime(mContext);
            Log.d(TAG, "lasttime: " + lasttime);
            long cuttime = currenttime - lasttime;
            Log.d(TAG, "cuttime: " + cuttime);
            //5-7天执行判断
            if (0 != lasttime && !(AlarmManager.INTERVAL_DAY * 5 <= cuttime && cuttime <= AlarmManager.INTERVAL_DAY * 7)) {
                return;
            }
            String pkg = info.getPackageName();
            if (!TextUtils.isEmpty(pkg) && pkgs.contains(pkg)) {
                Log.d(TAG, "pkg: " + pkg);
                // Same watched package as the previous sample, so the streak is extended.
                if (pkg.equalsIgnoreCase(currentPkg)) {
                    totalTimes++;
                    Log.d(TAG, "totalTimes: " + totalTimes);
                    if (MUSIC_PKG.equalsIgnoreCase(pkg)) {
                        // Testing equality rather than >= makes the request fire once per streak.
                        // Later samples push the count past 300 without triggering again until a
                        // reset.
                        if (totalTimes == QQMUSIC_REMIND_TIMES) {
                            getTvGuideActiveState(mContext, mHandler);
                        }
                    } else if (MOVIE_PKG.equalsIgnoreCase(pkg)) {
                        //电影需要适用判断，判断全屏播放时才会进行总次数的计算
                        if (SkyplayerUtil.getInstance(mContext).isPlaying() &&
                                SkyplayerUtil.getInstance(mContext).isFullScreen() &&
                                !SkyplayerUtil.getInstance(mContext).isPlayingAD()) {
                            if (totalTimes == MOVIE_REMIND_TIMES) {
                                getTvGuideActiveState(mContext, mHandler);
                            }
                        } else {
                            // Any sample that is not full-screen, non-ad playback restarts the
                            // movie streak, so all 1800 samples must be uninterrupted.
                            totalTimes = 0;
                        }
                    }
                } else {//新进入Activity,重制timer，总次数相关统计
                    // The first sample of a watched package starts a new streak at 0.
                    currentPkg = pkg;
                    totalTimes = 0;
                }
            } else {//其他Activity
                // Leaving the watched packages clears the streak, so returning to one starts from
                // zero.
                currentPkg = "";
                totalTimes = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server whether the feature is already active. The request is asynchronous, so the
     * reminder text follows the package on top when the request is made.
     */
    private void getTvGuideActiveState(Context context, Handler handler) {
        // Captured before the request because currentPkg may be changed or cleared by later
        // samples before the callback runs.
        final String requestPkg = currentPkg;
        try {
            OkGo.<String>get(VoiceUrls.GET_TV_GUID_ACTIVE_STATE)
                    .tag(TAG)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                Log.d(TAG, "onSuccess: " + response.body());
                                JSONObject object = new JSONObject(response.body());
                                // getInt throws if the key is missing or not a number; the catch
                                // below then drops the response without recording anything.
                                int activeState = object.getInt("active");
                                Log.d(TAG, "active: " + activeState);
                                // A value of 0 means the feature is not yet active. The reminder
                                // is posted, the time and count that gate later handlerStack calls
                                // are stored, and the streak restarts.
                                if (activeState == 0) {
                                    Message msg = mHandler.obtainMessage();
                                    msg.what = Constant.MSG_REMIND_ACTION;
                                    // The text is chosen from the package that was on top when
                                    // the request was made; any other package gets the movie
                                    // text.
                                    msg.obj = MUSIC_PKG.equalsIgnoreCase(requestPkg) ? context.getResources().getString(R.string.qqmusic_voice_reminds) : context.getResources().getString(R.string.movie_voice_reminds);
                                    mHandler.sendMessage(msg);
                                    SkyLafiteCacheUtils.setVoiceRemindTime(context, System.currentTimeMillis());
                                    SkyLafiteCacheUtils.setVoiceRemindCount(context);
                                    currentPkg = "";
                                    totalTimes = 0;
                                } else {
                                    // Any other value marks the feature active, which makes
                                    // handlerStack return at its first check from then on.
                                    if (1 != SkyLafiteCacheUtils.getVoiceActiveState(context)) {
                                        SkyLafiteCacheUtils.setVoiceActiveState(context, 1);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            //失败提示也要算一次
                            try {
                                Log.d(TAG, "onError: " + response.body());
                                // The time and count are stored just as for a shown reminder, so
                                // the 5-to-7-day window and the two-reminder limit also apply
                                // after a failure.
                                SkyLafiteCacheUtils.setVoiceRemindTime(context, System.currentTimeMillis());
                                SkyLafiteCacheUtils.setVoiceRemindCount(context);
                                currentPkg = "";
                                totalTimes = 0;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
