/*
 * Decides when to show a new-user guide and shows it at most once, recording that in a persisted
 * flag. Unless the flag is already 1, doGuide waits 30 seconds on a single background thread. It
 * then asks UserLabelGet for the user's label, with this object as the callback. When the label
 * JSON has dataLabel "1", the same thread polls every two minutes. Once a fixed app is in the
 * foreground, the AI status reads "0" and a guide callback is set, it calls showNewUserGuide and
 * saves the flag.
 */
package com.obbetia.angel.voice.view.voiceguide;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.obbetia.angel.voice.database.sphelp.SkyLafiteCacheUtils;
import com.obbetia.angel.voice.utils.SysUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UserGuideCenter implements UserLabelGet.IUserLabel {

    private static final String TAG = UserGuideCenter.class.getSimpleName();

    /**
     * Poll interval: 1000 * 60 * 2 = 120000 ms, two minutes.
     */
    private static final int TIMES = 1000 * 60 * 2;

    private Context mContext;
    private IUserGuide mIUserGuide;
    private boolean guideShow = false;
    private ExecutorService executorService;

    public UserGuideCenter(Context context, IUserGuide userGuide) {
        mContext = context;
        mIUserGuide = userGuide;
        // There is one thread, so the delayed label fetch and the polling loop queue behind each
        // other rather than running at once.
        executorService= Executors.newSingleThreadExecutor();
    }

    public void doGuide(){
        if(1==SkyLafiteCacheUtils.getNewUserGuide(mContext)){
            Log.d(TAG, "getNewUserGuide == 1 return");
            return;
        }
        try {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(30*1000);
                        UserLabelGet.doGet(mContext,UserGuideCenter.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserLabelType(String label) {
        Log.d(TAG, "label: "+label);

        try {
            // A parse failure, or a label with no JSON object, lands in the catch, and no polling
            // starts.
            String dataLabel = JSONObject.parseObject(label).getString("dataLabel");
            Log.d(TAG, "dataLabel: " + dataLabel);
            if("1".equalsIgnoreCase(dataLabel)){
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // guideShow is set only on this thread, so the loop ends right after
                            // the guide is shown.
                            while (!guideShow) {
                                // 直到提示弹窗成功
                                Log.d(TAG, "wait 2 minutes");
                                Thread.sleep(TIMES);
                                Log.d(TAG, "2 minutes get");
                                if (SysUtils.isForegroundApp(mContext, "com.elraro.movieplatform")
                                        && mIUserGuide != null && "0".equalsIgnoreCase(SysUtils.getAiStatus(mContext))) {
                                    Log.d(TAG, "do showNewUserGuide");
                                    mIUserGuide.showNewUserGuide();
                                    guideShow = true;
                                    SkyLafiteCacheUtils.setNewUserGuide(mContext, 1);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public interface IUserGuide {
        void showNewUserGuide();
    }
}
