/*
 * Shows a page that plays a looping intro video beside a title, a subtitle and up to four
 * title/detail rows taken from a LaboratoryItemInfo in the launching intent. onCreate picks a
 * layout by orientation. initView builds the player and hooks up the surface, and initData fills
 * the texts and hands the URL to the player. Playback begins only once the surface exists:
 * surfaceCreated prepares the player and onPrepared starts it. After that, onInfo, onError and
 * onVideoSizeChanged drive the loading overlay, the cover image and the surface size. Pausing,
 * stopping or pressing back kills the whole process, and a configuration change finishes the page.
 */
package com.obbetia.angel.voice.home.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.bean.online.LaboratoryItemInfo;
import com.obbetia.angel.voice.player.IMediaPlayer;
import com.obbetia.angel.voice.player.JBOptions;
import com.obbetia.angel.voice.player.JiaBanPlayer;
import com.obbetia.angel.voice.utils.OEMUtils;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;

/**
 * The activity is the player's listener for all five events, so every playback callback below runs
 * on this instance and can touch its views directly.
 */
public class VideoActivity extends Activity implements
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnVideoSizeChangedListener {

    private static final String TAG = "VideoActivity";

    private TextView mainTitle;
    private TextView secondTitle;
    private TextView listTitle01;
    private TextView listTitle02;
    private TextView listTitle03;
    private TextView listTitle04;
    private TextView listDetail01;
    private TextView listDetail02;
    private TextView listDetail03;
    private TextView listDetail04;
    private View mView;
    /**
     * Stays null on custom OEM builds, where initView never creates it, so any use outside the
     * surface callbacks must check isCustomOem first, as initData does.
     */
    private JiaBanPlayer mMediaPlayer;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private ProgressBar loadingIcon;
    private RelativeLayout loadingView;
    private RelativeLayout loadingFailedView;
    private View img;
    private RelativeLayout surfaceLayout;
    /**
     * Surface size in pixels, stored once by the Runnable posted in initView; both stay 0 until
     * then, and onVideoSizeChanged divides by them.
     */
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;
    /**
     * Null whenever no lock is held; acquireWakeLock relies on this to avoid taking a second lock.
     */
    private PowerManager.WakeLock mWakeLock = null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        // Landscape devices get dialog_video and all others get dialog_video_horizontal. initView
        // must run after setContentView because it looks its views up in whichever layout was set.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            setContentView(R.layout.dialog_video);
        }else{
            setContentView(R.layout.dialog_video_horizontal);
        }
        initView();
        // The item is optional. Without the extra, the texts keep their layout values and the
        // player is never given a URL.
        LaboratoryItemInfo laboratoryItemInfo = getIntent().getParcelableExtra("laboratoryItemInfo");
        Log.d(TAG, "laboratoryItemInfo: " + laboratoryItemInfo);
        if (laboratoryItemInfo != null){
            Log.d(TAG, "URL == " + laboratoryItemInfo.getUrl());
            Log.d(TAG, "laboratoryItemInfo == " + laboratoryItemInfo);
            initData(laboratoryItemInfo);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent");
        LaboratoryItemInfo laboratoryItemInfo = intent.getParcelableExtra("laboratoryItemInfo");
        Log.d(TAG, "laboratoryItemInfo: " + laboratoryItemInfo);
        if (laboratoryItemInfo != null){
            Log.d(TAG, "URL == " + laboratoryItemInfo.getUrl());
            Log.d(TAG, "laboratoryItemInfo == " + laboratoryItemInfo);
            initData(laboratoryItemInfo);
        }
    }

    private void initView(){

        surfaceLayout = (RelativeLayout) findViewById(R.id.surface_layout);
        surfaceView = (SurfaceView) findViewById(R.id.SurfaceView);
        loadingIcon = (ProgressBar) findViewById(R.id.ic_loading);
        loadingView = (RelativeLayout) findViewById(R.id.vedio_loading);
        img = findViewById(R.id.img);
        mainTitle = (TextView) findViewById(R.id.dialog_video_main_title);
        secondTitle = (TextView) findViewById(R.id.dialog_video_second_title);
        listTitle01 = (TextView) findViewById(R.id.video_title01);
        listTitle02 = (TextView) findViewById(R.id.video_title02);
        listTitle03 = (TextView) findViewById(R.id.video_title03);
        listTitle04 = (TextView) findViewById(R.id.video_title04);
        listDetail01 = (TextView) findViewById(R.id.video_detail01);
        listDetail02 = (TextView) findViewById(R.id.video_detail02);
        listDetail03 = (TextView) findViewById(R.id.video_detail03);
        listDetail04 = (TextView) findViewById(R.id.video_detail04);

        // On custom OEM builds none of the player, surface-callback or wake-lock setup below runs,
        // so mMediaPlayer stays null for the life of the activity.
        if (OEMUtils.isCustomOem(this)){
            // Custom OEM builds show a static background instead of the video
            surfaceView.setVisibility(View.GONE);
            img.setVisibility(View.GONE);
            surfaceLayout.setBackground(getResources().getDrawable(R.drawable.surface_layout_bg));
        }else {
            JBOptions options = new JBOptions();
            // For one device model, the mediacodec option is set to 0. Options have to be filled
            // in before the constructor, which receives them.
            if ("7R301".equalsIgnoreCase(SysUtils.getSkyModel(this))) {
                options.setInteger("mediacodec", 0);
            }
            mMediaPlayer = new JiaBanPlayer(this, options);
            surfaceHolder = surfaceView.getHolder();

            // Listeners are attached before any prepare call, so the onPrepared that starts
            // playback cannot be missed.
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnInfoListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnVideoSizeChangedListener(this);

            // Posting defers the size reading until after the view has been laid out; read
            // directly here, getWidth and getHeight would still be 0.
            surfaceView.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "initView: mSurfaceWidth = " + surfaceView.getWidth() + ", mSurfaceHdight = " + surfaceView.getHeight());
                    mSurfaceWidth = surfaceView.getWidth();
                    mSurfaceHeight = surfaceView.getHeight();
                }
            });
            surfaceHolder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    Log.d(TAG, "surfaceCreated: ");
                    showLoading();
                    mMediaPlayer.setDisplay(surfaceHolder);
                    mMediaPlayer.setLooping(true);
                    mMediaPlayer.prepareAsync();
                    acquireWakeLock(VideoActivity.this);
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    Log.d(TAG, "surfaceChanged: ");
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    Log.d(TAG, "surfaceDestroyed: ");
                    releaseWakeLock();
                }
            });
        }
    }


    /**
     * Row count depends on the id: "hotwords" reads four intro entries, the three ids below read
     * two, and any other id fills no rows. Too few entries throws. The throw is caught, and
     * setDataSource still runs, so the video loads.
     */
    private void initData(LaboratoryItemInfo laboratoryItemInfo) {
        try {
            mainTitle.setText(laboratoryItemInfo.getHeadertitle());
            secondTitle.setText(laboratoryItemInfo.getSecondertitle());
            if ("hotwords".equalsIgnoreCase(laboratoryItemInfo.getId())) {
                listTitle01.setText(laboratoryItemInfo.getIntroduction().get(0).getTitle());
                listTitle02.setText(laboratoryItemInfo.getIntroduction().get(1).getTitle());
                listTitle03.setText(laboratoryItemInfo.getIntroduction().get(2).getTitle());
                listTitle04.setText(laboratoryItemInfo.getIntroduction().get(3).getTitle());
                listDetail01.setText(laboratoryItemInfo.getIntroduction().get(0).getContent());
                listDetail02.setText(laboratoryItemInfo.getIntroduction().get(1).getContent());
                listDetail03.setText(laboratoryItemInfo.getIntroduction().get(2).getContent());
                listDetail04.setText(laboratoryItemInfo.getIntroduction().get(3).getContent());
            } else if ("scenevoicedes".equalsIgnoreCase(laboratoryItemInfo.getId()) || "immersivemodevoice".equalsIgnoreCase(laboratoryItemInfo.getId()) || "fullduplexvoiceinfo".equalsIgnoreCase(laboratoryItemInfo.getId())) {
                listTitle01.setText(laboratoryItemInfo.getIntroduction().get(0).getTitle());
                listTitle02.setText(laboratoryItemInfo.getIntroduction().get(1).getTitle());
                listDetail01.setText(laboratoryItemInfo.getIntroduction().get(0).getContent());
                listDetail02.setText(laboratoryItemInfo.getIntroduction().get(1).getContent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The OEM check protects the null player on those builds. The cover image is shown
            // again and stays up until onInfo reports code 3.
            if (!OEMUtils.isCustomOem(this)) {
                img.setVisibility(View.VISIBLE);
                mMediaPlayer.setDataSource(laboratoryItemInfo.getUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
        Log.d(TAG, "kill myself");
        // Kills the whole process, not just this activity, so anything else running in it ends
        // too.
        android.os.Process.killProcess(android.os.Process.myPid());

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        Log.d(TAG, "kill myself");
        // Since the process is already killed on pause, the onStop handler above is normally not
        // reached.
        android.os.Process.killProcess(android.os.Process.myPid());

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "keyCode: " + keyCode);
        switch (keyCode)

        {
            case KeyEvent.KEYCODE_BACK:
                Log.d(TAG, "kill myself");
                // Back kills the process before the default back handling in super can run.
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        Log.d(TAG, "onPrepared: ");
        // Playback starts as soon as preparation finishes; there is no separate play control.
        iMediaPlayer.start();
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        Log.d(TAG, "onCompletion: ");
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        Log.d(TAG, "onError ==> what: " + what + " extra: " + extra);
        // An error brings the loading overlay back up rather than showing a failure view, and
        // playback is not retried here.
        showLoading();
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Only three codes are acted on and all others are ignored: 701 shows the overlay, 702
        // hides it, and 3 hides it and also removes the cover image that initData made visible.
        if (what == 701) {
            Log.d(TAG, "onInfo ==> what: " + what + " extra: " + extra);
            showLoading();
        } else if (what == 702) {
            Log.d(TAG, "onInfo ==> what: " + what + " extra: " + extra);
            dismissLoading();
        } else if (what == 3) {
            Log.d(TAG, "onInfo ==> what: " + what + " extra: " + extra);
            dismissLoading();
            img.setVisibility(View.GONE);
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
        Log.i(TAG, "onVideoSizeChanged: width = " + width + ", height = " + height);
        if (width != 0 && height != 0) {
            // Scale the video to fit inside the surface while keeping its aspect ratio
            float sx = (float) width / (float) (mSurfaceWidth);
            float sy = (float) height / (float) (mSurfaceHeight);
            float max = Math.max(sx, sy);
            int sizeNewX = (int) Math.ceil((float) width / max);
            int sizeNewY = (int) Math.ceil((float) height / max);
            Log.d(TAG, "onVideoSizeChanged: realWidth = " + sizeNewX + ", realHeight = " + sizeNewY);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    sizeNewX,
                    sizeNewY
            );
            // The new params replace the ones from the layout, so only the computed size and the
            // centring rule apply from here on.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            surfaceView.setLayoutParams(layoutParams);
        }
    }

    public void showLoading() {
        // The overlay is only switched on from GONE, so one that is INVISIBLE is left alone.
        if (loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void dismissLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @SuppressLint("InvalidWakeLockTag")
    private void acquireWakeLock(Context context) {
        // The null check stops a repeated surfaceCreated from creating and acquiring another lock
        // while one is held.
        if (mWakeLock == null) {
            PowerManager localPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // A lock is taken only when either system property is true; otherwise mWakeLock stays
            // null and releaseWakeLock does nothing.
            if(SkyGeneralProperties.getBoolProperty(SkyGeneralProperties.GeneralPropKey.SUPPORT_SCREENSAVER.toString())
                    || SkyGeneralProperties.getBoolProperty(SkyGeneralProperties.GeneralPropKey.NEED_SCREENSAVER.toString()))
            {
                // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness while held, and
                // ON_AFTER_RELEASE keeps it on a little longer after release.
                mWakeLock = localPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
                if (mWakeLock != null) {
                    mWakeLock.acquire();
                }
            }

        }

    }

    private void releaseWakeLock() {
        // Setting the field to null after release lets the next surfaceCreated take a fresh lock.
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged: ");
        // finish runs before super, so a rotation closes the page instead of laying it out again.
        // Android calls this method only for changes the activity declares it handles.
        finish();
        super.onConfigurationChanged(newConfig);
    }
}
