/*
 * Shows a full-screen audio spectrum overlay above either the FM resource player (type 1) or the
 * radio player (type 2), reading the host activity's public widgets directly. The dialog's window
 * fills the screen and is anchored to the bottom. show() starts the spectrum view, copies the
 * title and time text from the host, hides the host's controls and closes the host's other
 * dialogs. dismiss() reverses this: it makes the host widgets visible again, restores focus
 * according to mFocusType, re-arms a delayed handler message on the host, and then releases the
 * spectrum view's audio capture.
 */
package com.obbetia.angel.voice.fm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.utils.network.NetWorkUtil;
import com.obbetia.angel.voice.video.fuzzysearchvideo.utils.MarqueeTextView;

public class ColumnDialog extends Dialog {
    private static final String TAG = ColumnDialog.class.getSimpleName();
    private Context mContext;
    public ColumnarView mCoView;
    public MarqueeTextView mTvColumnTitle;
    private RelativeLayout mRlColumnFm;
    public TextView mTvCurrentTime;
    public TextView mTvTotalTime;
    public TextView mTvRadioTime;
    /**
     * 1 selects FmResouceActivity, 2 selects FmRadioActivity; any other value, including the 0
     * left by the shorter constructors, makes show and dismiss only start and release the spectrum
     * view.
     */
    private int mType;
    private FmResouceActivity fmActivity;
    private FmRadioActivity radioActivity;
    /**
     * Set true by show and cleared only by a runnable posted from dismiss, so it stays true while
     * the focus and scroll calls in dismiss run.
     */
    public boolean mIsNeed;

    /**
     * Set from outside and read only in dismiss: for type 1, 2 focuses the seek bar and 3 focuses
     * the menu; for type 2, 2 focuses the menu; the value is also passed to the host's
     * scrollToItem.
     */
    public int mFocusType;
    private boolean mIsShow = true;
    private boolean mIsGone = true;

    public ColumnDialog(@NonNull Context context) {
        super(context);
        init();
    }

    /**
     * The context is cast to the host class matching type, so it must be that activity or the
     * constructor throws ClassCastException; init runs after the gravity is set.
     */
    public ColumnDialog(@NonNull Context context, int themeResId, int type) {
        super(context, themeResId);
        mContext = context;
        mType = type;
        if (mType == 1) {
            fmActivity = (FmResouceActivity) mContext;
        } else if (mType == 2) {
            radioActivity = (FmRadioActivity) mContext;
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (lp != null) {
            lp.gravity = Gravity.BOTTOM; //将Dialog显示位置改为底部
        }
        init();
    }

    protected ColumnDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }


    private void init() {
        setContentView(R.layout.dialog_columnview);
        mCoView = (ColumnarView) findViewById(R.id.co_view);
        mTvColumnTitle = (MarqueeTextView) findViewById(R.id.tv_column_title);
        mRlColumnFm = (RelativeLayout) findViewById(R.id.rl_column_fm);
        mTvCurrentTime = (TextView) findViewById(R.id.tv_current_time);
        mTvTotalTime = (TextView) findViewById(R.id.tv_total_time);
        mTvRadioTime = (TextView) findViewById(R.id.tv_radio_time);
        if (getWindow() != null) {
            WindowManager.LayoutParams mLayoutParams = getWindow().getAttributes();
            // -1 is MATCH_PARENT for both sides, so the dialog window covers the whole screen.
            mLayoutParams.height = -1;
            mLayoutParams.width = -1;
            getWindow().setAttributes(mLayoutParams);
        }
    }

    @Override
    public void show() {
        // The window is shown before capture starts, so the spectrum view is attached when the
        // first FFT frame triggers a redraw.
        super.show();
        mCoView.start();
        if (mType == 1) {
            if (fmActivity != null) {
                // Title and times are copied once as plain strings; this class does not refresh
                // them afterwards, although the fields are public.
                mTvColumnTitle.setText(fmActivity.mTvTitle.getText().toString());
                mRlColumnFm.setVisibility(View.VISIBLE);
                mTvRadioTime.setVisibility(View.GONE);
                mTvCurrentTime.setText(fmActivity.mTvCurrentTime.getText().toString());
                mTvTotalTime.setText(fmActivity.mTvTotalTime.getText().toString());

                mCoView.setVisibility(View.VISIBLE);

                // Host controls are hidden so only the overlay is visible; dismiss makes the same
                // set visible again.
                mIsNeed = true;
                fmActivity.mIvMenu.setVisibility(View.GONE);
                fmActivity.mSeekBarFm.setVisibility(View.GONE);
                fmActivity.mTvCurrentTime.setVisibility(View.GONE);
                fmActivity.mTvTotalTime.setVisibility(View.GONE);
                fmActivity.mTvSplit.setVisibility(View.GONE);
                fmActivity.tipsView.setVisibility(View.GONE);
                fmActivity.mTvTitle.setVisibility(View.GONE);
                fmActivity.mRvFm.setVisibility(View.GONE);
                fmActivity.mIvLogo.setVisibility(View.GONE);
                fmActivity.mTvFmTips.setVisibility(View.GONE);

                // Other host dialogs are closed so they do not stack with this overlay.
                if (fmActivity.mFmNovelDialog != null && fmActivity.mFmNovelDialog.isShowing()) {
                    fmActivity.mFmNovelDialog.dismiss();
                }
                if (fmActivity.mFmQuitDialog != null && fmActivity.mFmQuitDialog.isShowing()) {
                    fmActivity.mFmQuitDialog.dismiss();
                }
                fmActivity.mFmAdapter.setClearFocus(false);
            }
        } else if (mType == 2) {
            if (radioActivity != null) {
                mTvColumnTitle.setText(radioActivity.mTvTitle.getText().toString());
                mRlColumnFm.setVisibility(View.GONE);
                mTvRadioTime.setVisibility(View.VISIBLE);
                // The radio host has no total time, so the FM time row is hidden and only the
                // current time is shown in its own view.
                mTvRadioTime.setText(radioActivity.mTvCurrentTime.getText().toString());
                mCoView.setVisibility(View.VISIBLE);

                radioActivity.skyTipsView.setVisibility(View.GONE);
                radioActivity.mIvLogo.setVisibility(View.GONE);
                radioActivity.mTvFmTips.setVisibility(View.GONE);
                mIsNeed = true;
                radioActivity.mIvMenu.setVisibility(View.GONE);
                radioActivity.mRulerView.setVisibility(View.GONE);
                radioActivity.mTvCurrentTime.setVisibility(View.GONE);
                radioActivity.mRvFm.setVisibility(View.GONE);
                radioActivity.mTvTitle.setVisibility(View.GONE);
                radioActivity.mTverror.setVisibility(View.GONE);

                if (radioActivity.mRadioStationDialog != null && radioActivity.mRadioStationDialog.isShowing()) {
                    radioActivity.mRadioStationDialog.dismiss();
                }
                if (radioActivity.mFmQuitDialog != null && radioActivity.mFmQuitDialog.isShowing()) {
                    radioActivity.mFmQuitDialog.dismiss();
                }
                radioActivity.mRadioAdapter.setClearFocus(false);
            }
        }
    }

    @Override
    public void dismiss() {
        // The window is dismissed first; the host widgets are then restored in the same set that
        // show hid.
        super.dismiss();
        if (mType == 1) {
            if (fmActivity != null) {
                fmActivity.mIvMenu.setVisibility(View.VISIBLE);
                fmActivity.mSeekBarFm.setVisibility(View.VISIBLE);
                fmActivity.mTvCurrentTime.setVisibility(View.VISIBLE);
                fmActivity.mTvTotalTime.setVisibility(View.VISIBLE);
                fmActivity.mTvSplit.setVisibility(View.VISIBLE);
                fmActivity.mRvFm.setVisibility(View.VISIBLE);
                fmActivity.mTvTitle.setVisibility(View.VISIBLE);

                fmActivity.tipsView.setVisibility(View.VISIBLE);
                fmActivity.mIvLogo.setVisibility(View.VISIBLE);
                fmActivity.mTvFmTips.setVisibility(View.VISIBLE);

                // For focusType 2, focus on the list is cleared before the seek bar requests it,
                // so focus moves off the list; other values leave focus to scrollToItem.
                if (mFocusType == 2) {
                    Log.d(TAG, "dismiss: 2");
                    fmActivity.mRvFm.clearFocus();
                    fmActivity.mSeekBarFm.requestFocus();
                    fmActivity.mSeekBarFm.setFocusable(true);
                } else if (mFocusType == 3) {
                    Log.d(TAG, "dismiss: 3");
                    fmActivity.mIvMenu.requestFocus();
                    fmActivity.mIvMenu.setFocusable(true);
                }
                fmActivity.scrollToItem(fmActivity.mRvSelectedPos, mFocusType);
                fmActivity.mRvFm.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread after the current message, i.e. after the focus
                        // and scroll changes above have been applied.
                        mIsNeed = false;
                    }
                });
            }
            if (fmActivity != null && fmActivity.mTimeHandler != null) {
                // Removing any pending message 1 before sending a new one keeps just one timer; 3
                // * 60 * 1000 = 180000 ms, so it fires three minutes after the overlay closes.
                fmActivity.mTimeHandler.removeMessages(1);
                fmActivity.mTimeHandler.sendEmptyMessageDelayed(1, 3 * 60 * 1000);
            }
        } else if (mType == 2) {
            if (radioActivity != null) {
                radioActivity.mIvMenu.setVisibility(View.VISIBLE);
                radioActivity.mRulerView.setVisibility(View.VISIBLE);
                radioActivity.mTvCurrentTime.setVisibility(View.VISIBLE);
                radioActivity.mRvFm.setVisibility(View.VISIBLE);
                radioActivity.mTvTitle.setVisibility(View.VISIBLE);

                radioActivity.skyTipsView.setVisibility(View.VISIBLE);
                radioActivity.mIvLogo.setVisibility(View.VISIBLE);
                radioActivity.mTvFmTips.setVisibility(View.VISIBLE);

                if (mFocusType == 2) {
                    Log.d(TAG, "dismiss: 2");
                    radioActivity.mIvMenu.requestFocus();
                    radioActivity.mIvMenu.setFocusable(true);
                }
                radioActivity.scrollToItem(radioActivity.mRvSelectedPos, mFocusType);
                radioActivity.mRvFm.post(new Runnable() {
                    @Override
                    public void run() {
                        mIsNeed = false;
                    }
                });
            }
            if (radioActivity != null && radioActivity.mWaveHandler != null) {
                radioActivity.mWaveHandler.removeMessages(1);
                radioActivity.mWaveHandler.sendEmptyMessageDelayed(1, 3 * 60 * 1000);
            }
        }
        // Capture is released on every dismiss; the next show calls start, which builds a new
        // Visualizer because release set it to null.
        mCoView.setVisibility(View.GONE);
        mCoView.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Any key closes the overlay, and the event then goes on to the default Dialog handling.
        dismiss();
        return super.onKeyDown(keyCode, event);
    }


    private void setBlur(String imgUrl, Activity activity, ImageView iv) {
        // Returns without changes when there is no connection; the bitmap is fetched on a new
        // thread, and only the UI-thread runnable touches the ImageView.
        if (!NetWorkUtil.isConnected(activity)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap blurBitmap2 = FastBlurUtil.GetUrlBitmap(imgUrl, 5);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        iv.setImageBitmap(blurBitmap2);
                    }
                });
            }
        }).start();
    }
}
