/*
 * Shows a bottom overlay dialog of voice command hints and dismisses it after a delay.
 * showSceneGuide keeps one live instance in sShown: it closes the previous one, then builds, fills
 * and shows a new dialog and arms its timer. Every constructor runs init, which sets up the window
 * and views and seeds default hints. setData then swaps in the caller's hints, picks the label for
 * the input mode and reports a scene_guide event.
 */
package com.obbetia.angel.voice.sceneguide;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.database.datareport.VoiceDataReport;
import com.obbetia.angel.voice.database.datareport.VoiceParEvent;
import com.obbetia.angel.voice.fm.SafetyHandler;
import com.obbetia.angel.voice.utils.DensityUtil;
import com.obbetia.angel.voice.utils.SysUtils;

import java.util.ArrayList;
import java.util.List;

public class SceneGuideDialog extends Dialog {
    private static final String TAG = SceneGuideDialog.class.getSimpleName();
    private VoiceGuideHandler mHandler = new VoiceGuideHandler(this);
    private Context mContext;
    /**
     * Message code for the timed dismiss, unrelated to the View.GONE used in setData.
     */
    private final static int GONE = 1;
    private MarqueeViewAdapter mAdapter;
    private TextView mTvSceneGuide1;
    private XMarqueeView mMarqueeView;
    private TextView mTvSceneGuide3;
    private List<String> mDatas = new ArrayList<>();

    public SceneGuideDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public SceneGuideDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        init();
    }

    protected SceneGuideDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
        init();
    }


    /**
     * Display time in milliseconds: 10 * 1000 = 10000, ten seconds.
     */
    private final static long SHOW_TIME = 10 * 1000;
    /**
     * The most recent dialog built by showSceneGuide, kept so the next call can close it first.
     */
    private static SceneGuideDialog sShown;

    /**
     * An app with guide words has come to the front (VoiceUiService's "sceneId"): its words are
     * shown at the bottom for SHOW_TIME, in place of the ones shown before.
     */
    public static void showSceneGuide(Context context, List<String> tips, String scene) {
        if (sShown != null && sShown.isShowing()) {
            sShown.dismiss();
        }
        sShown = new SceneGuideDialog(context);
        sShown.setData(tips, context, scene);
        sShown.show();
        sShown.setDismissTime(SHOW_TIME);
    }

    private void init() {
        // 0.设置环境
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // A system alert window can appear over other apps, which requires the overlay permission.
        window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        // Not focusable and not touch modal: keys stay with the app underneath, and touches
        // outside the dialog pass through to it.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;


        setContentView(R.layout.app_scene_guide);
        mTvSceneGuide1 = (TextView) findViewById(R.id.tv_scene_guide1);
        mMarqueeView = ((XMarqueeView) findViewById(R.id.marquee1));
        mTvSceneGuide3 = (TextView) findViewById(R.id.tv_scene_guide3);

        // Default hints, kept when setData receives a null or empty tips list.
        mDatas.add("第一季第二集、快进十分钟、暂停");
        mDatas.add("我想听歌、我想看短视频、我想看中央一台");
        mDatas.add("下一个、下一集、下一页");
    }

    public void setData(List<String> tips, Context context, String scene) {
        Log.d(TAG, "setData: ");
        if (tips != null && tips.size() > 0) {
            mDatas.clear();
            mDatas.addAll(tips);
        }
        // The adapter wraps mDatas itself, so it shows the hints just copied in.
        mAdapter = new MarqueeViewAdapter(mDatas, mContext);
        mMarqueeView.setAdapter(mAdapter);
        mMarqueeView.stopFlipping();


        // Far-voice takes precedence over Bluetooth-only control; when neither applies, the
        // layout's own text and visibility stay.
        if (SysUtils.isFarVoice(context)) {
            Log.d(TAG, "setData: farvoice");
            mTvSceneGuide1.setText(context.getString(R.string.app_scene_guide_str1));
            mTvSceneGuide3.setVisibility(View.GONE);
        } else if (SysUtils.isOnlyBlueToothControl()) {
            Log.d(TAG, "setData:bluetooth ");
            mTvSceneGuide3.setVisibility(View.VISIBLE);
            mTvSceneGuide1.setText(context.getString(R.string.app_scene_guide_str3));
            Drawable drawable = context.getResources().getDrawable(R.drawable.voice_remote_control);
            // setCompoundDrawables uses the drawable's bounds as given, so they are set here to a
            // 24 dp square, with 4 dp between icon and text.
            drawable.setBounds(0, 0, DensityUtil.dip2px(context, 24), DensityUtil.dip2px(context, 24));
            mTvSceneGuide1.setCompoundDrawablePadding(DensityUtil.dip2px(context, 4));
            mTvSceneGuide1.setCompoundDrawables(null, null, drawable, null);
        }


        List<VoiceParEvent> parEvents = new ArrayList<>();
        parEvents.add(new VoiceParEvent("scene_type",scene));
        // Each call reports one scene_guide event with the scene as its scene_type parameter.
        VoiceDataReport.postVoiceEvent(mContext, "scene_guide",parEvents);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setDismissTime(long time) {
        // Clearing any pending GONE first means only the latest delay counts.
        mHandler.removeMessages(GONE);
        mHandler.sendEmptyMessageDelayed(GONE, time);
    }


    static class VoiceGuideHandler extends SafetyHandler<SceneGuideDialog> {

        protected VoiceGuideHandler(SceneGuideDialog dialog) {
            super(dialog);
        }

        @Override
        protected void handle(Message msg, SceneGuideDialog dialog) {
            // Only GONE is acted on; other codes and a null message are ignored.
            if (null != msg) {
                switch (msg.what) {
                    case GONE:
                        dialog.dismiss();
                        break;
                }
            }
        }
    }
}
