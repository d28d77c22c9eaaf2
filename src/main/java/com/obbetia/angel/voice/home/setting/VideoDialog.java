/*
 * Shows a dialog with a looping intro video, a title, a subtitle and four title/detail rows from a
 * LaboratoryItemInfo. The constructor inflates dialog_video and registers the surface callbacks,
 * and setData stores the URL and fills the texts. When the dialog's surface appears,
 * surfaceCreated builds a new player with that URL and prepares it, and onPrepared starts it. The
 * player lives only as long as the surface: surfaceDestroyed releases it and sets the field to
 * null, so each time the dialog is shown it gets a new player. setData therefore has to run before
 * the surface is created, or the player is built with the previous URL or none.
 */
package com.obbetia.angel.voice.home.setting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.bean.online.LaboratoryItemInfo;
import com.obbetia.angel.voice.player.IMediaPlayer;
import com.obbetia.angel.voice.player.JiaBanPlayer;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;

public class VideoDialog extends Dialog implements
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnVideoSizeChangedListener {

    private static final String TAG = "VideoDialog";

    /**
     * Context from the constructor, used to inflate the layout and to build each player.
     */
    private Context mContext;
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
     * Non-null only between surfaceCreated and surfaceDestroyed.
     */
    private JiaBanPlayer mMediaPlayer;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private ImageView loadingIcon;
    private RelativeLayout loadingView;
    private RelativeLayout loadingFailedView;
    private View img;
    /**
     * Built on the first showLoading call and reused for every later one.
     */
    private RotateAnimation rotateAnimation;
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;
    private PowerManager.WakeLock mWakeLock = null;
    /**
     * Written by setData and read by createPlayer; null until setData runs.
     */
    private String mUrl;

    /**
     * initView runs here, so the views exist and setData can fill them before the dialog is shown.
     */
    @SuppressLint("NewApi")
    public VideoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        mContext = context;
        initView();
    }

    /**
     * data must not be null, since its URL is read at once. The player is not touched here, so a
     * new URL takes effect only the next time the surface is created.
     */
    public void setData(LaboratoryItemInfo data) {
        Log.d(TAG, "VideoDialog: URL == " + data.getUrl());
        Log.d(TAG, "VideoDialog: laboratoryItemInfo == " + data);
        initData(data);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initView() {
        // The layout is inflated with no parent and set as the dialog's content below, so the
        // lookups run on the detached view first.
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_video, null);
        surfaceView = (SurfaceView) mView.findViewById(R.id.SurfaceView);
        loadingIcon = (ImageView) mView.findViewById(R.id.ic_loading);
        loadingView = (RelativeLayout) mView.findViewById(R.id.vedio_loading);
        img = mView.findViewById(R.id.img);
        mainTitle = (TextView) mView.findViewById(R.id.dialog_video_main_title);
        secondTitle = (TextView) mView.findViewById(R.id.dialog_video_second_title);
        listTitle01 = (TextView) mView.findViewById(R.id.video_title01);
        listTitle02 = (TextView) mView.findViewById(R.id.video_title02);
        listTitle03 = (TextView) mView.findViewById(R.id.video_title03);
        listTitle04 = (TextView) mView.findViewById(R.id.video_title04);
        listDetail01 = (TextView) mView.findViewById(R.id.video_detail01);
        listDetail02 = (TextView) mView.findViewById(R.id.video_detail02);
        listDetail03 = (TextView) mView.findViewById(R.id.video_detail03);
        listDetail04 = (TextView) mView.findViewById(R.id.video_detail04);
        setContentView(mView);

        // The player is created in surfaceCreated and released in surfaceDestroyed.
        surfaceHolder = surfaceView.getHolder();

        // Posting defers the size reading until after layout; read directly here, both sizes would
        // still be 0.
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
                // createPlayer must come first, because setDisplay, setLooping and prepareAsync
                // all act on the player it assigns.
                createPlayer();
                mMediaPlayer.setDisplay(surfaceHolder);
                mMediaPlayer.setLooping(true);
                mMediaPlayer.prepareAsync();
                acquireWakeLock(getContext());
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                Log.d(TAG, "surfaceChanged: ");
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.d(TAG, "surfaceDestroyed: ");
                // Releasing before setting the field to null means a later surfaceCreated builds a
                // new player instead of reusing a released one.
                mMediaPlayer.release();
                mMediaPlayer = null;
                releaseWakeLock();
            }
        });
    }


    private void createPlayer() {
        mMediaPlayer = new JiaBanPlayer(mContext);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnInfoListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnVideoSizeChangedListener(this);
        try {
            // Any exception from setDataSource is logged and swallowed, and surfaceCreated still
            // goes on to prepareAsync.
            mMediaPlayer.setDataSource(mUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always reads four intro entries. With fewer, the throw is caught and later rows stay unset;
     * the video URL is kept before the rows are read.
     */
    private void initData(LaboratoryItemInfo laboratoryItemInfo) {
        mUrl = laboratoryItemInfo.getUrl();
        // The cover image is shown again and stays up until onInfo reports code 3.
        img.setVisibility(View.VISIBLE);
        try {
            mainTitle.setText(laboratoryItemInfo.getHeadertitle());
            secondTitle.setText(laboratoryItemInfo.getSecondertitle());
            listTitle01.setText(laboratoryItemInfo.getIntroduction().get(0).getTitle());
            listTitle02.setText(laboratoryItemInfo.getIntroduction().get(1).getTitle());
            listTitle03.setText(laboratoryItemInfo.getIntroduction().get(2).getTitle());
            listTitle04.setText(laboratoryItemInfo.getIntroduction().get(3).getTitle());
            listDetail01.setText(laboratoryItemInfo.getIntroduction().get(0).getContent());
            listDetail02.setText(laboratoryItemInfo.getIntroduction().get(1).getContent());
            listDetail02.setText(laboratoryItemInfo.getIntroduction().get(1).getContent());
            listDetail03.setText(laboratoryItemInfo.getIntroduction().get(2).getContent());
            listDetail04.setText(laboratoryItemInfo.getIntroduction().get(3).getContent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mediaPlayer) {
        Log.d(TAG, "onPrepared: ");
        // Playback starts as soon as preparation finishes, on the player built for the current
        // surface.
        mediaPlayer.start();
    }

    @Override
    public void onCompletion(IMediaPlayer mediaPlayer) {
        Log.d(TAG, "onCompletion: ");
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        Log.d(TAG, "onError ==> what: " + what + " extra: " + extra);
        // An error brings the loading overlay back and starts its spin; playback is not retried
        // here.
        showLoading();
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Only three codes are acted on: 701 shows the spinning overlay, 702 hides it, and 3 hides
        // it and also removes the cover image.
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
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            surfaceView.setLayoutParams(layoutParams);
        }
    }

    public void showLoading() {
        // Created once: a full turn about the icon's centre every 1500 ms, at a linear speed,
        // repeating without end.
        if (rotateAnimation == null) {
            rotateAnimation = new RotateAnimation(0f, 360f
                    , Animation.RELATIVE_TO_SELF, 0.5f
                    , Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(1500);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(Animation.INFINITE);
        }
        // The spin starts only when the overlay goes from GONE to visible, so repeated buffering
        // events do not restart it.
        if (loadingView.getVisibility() == View.GONE) {
            loadingView.setVisibility(View.VISIBLE);
            loadingIcon.startAnimation(rotateAnimation);
        }

    }

    public void dismissLoading() {
        loadingView.setVisibility(View.GONE);
        // clearAnimation stops the endless rotation when the overlay is hidden.
        loadingIcon.clearAnimation();
    }

    @SuppressLint("InvalidWakeLockTag")
    private void acquireWakeLock(Context context) {
        // The null check keeps a repeated surfaceCreated from taking a second lock while one is
        // held.
        if (mWakeLock == null) {
            PowerManager localPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if(SkyGeneralProperties.getBoolProperty(SkyGeneralProperties.GeneralPropKey.SUPPORT_SCREENSAVER.toString())
                    || SkyGeneralProperties.getBoolProperty(SkyGeneralProperties.GeneralPropKey.NEED_SCREENSAVER.toString()))
            {
                // A lock is taken only when either system property is true; it keeps the screen
                // bright while held and briefly after release.
                mWakeLock = localPowerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);
                if (mWakeLock != null) {
                    mWakeLock.acquire();
                }
            }

        }

    }

    private void releaseWakeLock() {
        // Setting the field to null after release lets the next surfaceCreated acquire a fresh
        // lock.
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }

    }



}
