/*
 * Shows a panel listing the live programme entries of one radio station, docked at the bottom in
 * portrait or at the end edge in landscape. The dialog relies on its context being an
 * FmRadioActivity, whose playing index, selected row index, cache of fetched stations and player
 * it reads and writes. Callers construct it with a list, call init to inflate and size the window,
 * then setData to bind or refresh the adapter; clearData and putStoredData change the list in
 * place between calls. The retry button refetches the playing station, caches the result on the
 * activity and rebinds. After a short delay it scrolls to and focuses the entry airing at the
 * current clock time.
 */
package com.obbetia.angel.voice.fm;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.Response;
import com.obbetia.ai.ourex.nlu.message.responese.fm.PlayRadio;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.fm.adapter.FMRadioStationAdapter;
import com.obbetia.angel.voice.fm.audioresources.model.request.GetRadioProgramRequest;
import com.obbetia.angel.voice.utils.DensityUtil;
import com.obbetia.angel.voice.view.voiceguide.ResponseCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RadioStationDialog extends Dialog {
    private static final String TAG = RadioStationDialog.class.getSimpleName();
    private final Context mContext;
    private RecyclerView mRvNovel;
    private LinearLayout mLlEmpty;
    private LinearLayout mLlRoot;
    private Button mBtnRetry;
    private TextView mTvTitle;
    private String mSinger;
    /**
     * This list is handed to the adapter by reference. clearData, putStoredData and reload mutate
     * it rather than replacing it, so a reused adapter sees the new entries once notified.
     */
    private List<PlayRadio.RadioLiveStructure> mPlayerRadioStationList = new ArrayList<>();
    private FMRadioStationAdapter mNovelAdapter;
    private LinearLayoutManager mManager;
    private int mLoadMoreBeforehandCount = 2;
    private boolean mIsLoadMore = true;

    private FmLoadingDialog mFmLoadingDialog;
    /**
     * Time of the last key that onKeyDown let through; later presses within 150 ms of it are
     * swallowed.
     */
    private long lastChecked = 0;
    /**
     * Clock time given to the adapter. smoothCenterAndRequestFocus keeps it unchanged while the
     * player is paused and replaces it otherwise; setCurrentTime sets it from outside.
     */
    private Date mDate;
    /**
     * Zero-padded 24-hour strings compare lexically in clock order within a day, which reload
     * relies on when it compares them against programme start and end strings.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    /**
     * Both fields are written by the adapter's focusPos callback: the first visible row and the
     * focused row at that moment.
     */
    private int mFirstPos = -1;
    private int mPos = -1;

    public RadioStationDialog(@NonNull Context context, int themeResId, List<PlayRadio.RadioLiveStructure> list) {
        super(context, themeResId);
        mContext = context;
        // Copies the elements into the dialog's own list, so later changes to the caller's list
        // are not seen here.
        mPlayerRadioStationList.addAll(list);
    }

    public RadioStationDialog(@NonNull Context context, List<PlayRadio.RadioLiveStructure> list) {
        super(context);
        mContext = context;
        mPlayerRadioStationList.addAll(list);
    }


    /**
     * Must run before setData or any view method, because it inflates the layout and binds the
     * views those methods use.
     */
    public void init() {
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // The gravity written here takes effect through the setAttributes call at the end of
            // init, which writes back this same attributes object.
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                params.gravity = Gravity.BOTTOM;
            } else {
                params.gravity = Gravity.END;
            }
        }
        setContentView(R.layout.layout_player_item_fm);

        mRvNovel = findViewById(R.id.rv_player_list);
        mLlEmpty = findViewById(R.id.include_empty);
        mBtnRetry = findViewById(R.id.btn_retry);
        mTvTitle = findViewById(R.id.tv_title);
        mLlRoot = findViewById(R.id.ll_root);

        mManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRvNovel.setLayoutManager(mManager);

        // Without a window the views are still bound, but size, background and title margin stay
        // as the layout defines them.
        if (getWindow() == null) return;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) mTvTitle.getLayoutParams();
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //设置竖屏的宽高
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Portrait: full width and a fixed 986 dp height, converted to pixels for the current
            // density.
            params.height = DensityUtil.dip2px(mContext, 986);
            mLlRoot.setBackgroundResource(R.drawable.shape_20dp_bg_fm_portrait);
            titleLayoutParams.leftMargin = DensityUtil.dip2px(mContext, 40);
        } else {
            //设置横屏的宽高
            params.width = DensityUtil.dip2px(mContext, 486);
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            mLlRoot.setBackgroundResource(R.color.color_1E1F21);
            titleLayoutParams.leftMargin = DensityUtil.dip2px(mContext, 27);
        }
        getWindow().setAttributes(params);
    }

    /**
     * Use with putStoredData to swap in another station's entries without replacing the list
     * object; call setData afterwards so the view reflects them.
     */
    public void clearData() {
        mPlayerRadioStationList.clear();
    }

    public void putStoredData(List<PlayRadio.RadioLiveStructure> list) {
        mPlayerRadioStationList.addAll(list);
    }

    public void showEmptyView() {
        mRvNovel.setVisibility(View.GONE);
        mLlEmpty.setVisibility(View.VISIBLE);
    }

    public void goneEmptyView() {
        mRvNovel.setVisibility(View.VISIBLE);
        mLlEmpty.setVisibility(View.GONE);
    }

    /**
     * The retry listener is attached first. An empty list shows the empty view and stops there. The
     * adapter is rebuilt on the first call or when the activity sets mRotated.
     * Otherwise the existing adapter is refreshed and scrolled in place, so it keeps showing the
     * same list object.
     */
    public void setData() {
        mBtnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                reload();
            }
        });
        if (mPlayerRadioStationList.size() <= 0) {
            showEmptyView();
        } else {
            goneEmptyView();
            Log.d(TAG, "setData: " + mPlayerRadioStationList.size());
            // The cast fails unless the dialog was built with an FmRadioActivity. That activity's
            // mNovelListIndex chooses the row to scroll to, and its mPlayingIndex chooses the
            // station reload fetches.
            FmRadioActivity activity = ((FmRadioActivity) mContext);
            Log.d(TAG, "run:--" + activity.mNovelListIndex);
            Log.d(TAG, "run: " + activity.mPlayingIndex);
            if (mNovelAdapter == null || activity.mRotated == true) {
                Log.d(TAG, "setData: " + "null");
                mNovelAdapter = new FMRadioStationAdapter(mContext, mPlayerRadioStationList);
                mNovelAdapter.setSinger(mSinger);
                Date date = new Date();
                String format = sdf.format(date);
                // A new adapter gets the current clock time as an HH:mm:ss string and the singer
                // set through setSinger.
                mNovelAdapter.setCurrentTime(format);
                mRvNovel.setAdapter(mNovelAdapter);
            } else {
                Log.d(TAG, "setData: " + "nonnull");
                // The reused adapter already holds this same list, so refreshing it and scrolling
                // to the selected row is enough.
                smoothCenterAndRequestFocus();
            }
            // The listener is attached again on every non-empty call, including when the adapter
            // is reused.
            mNovelAdapter.setOnListener(new FMRadioStationAdapter.NovelListener() {
                @Override
                public void itemClick(int position) {

                }

                @Override
                public void focusPos(int position) {
                    mFirstPos = mManager.findFirstVisibleItemPosition();
                    mPos = position;
                }
            });
        }
    }

    /**
     * Refetches the station at the activity's playing index. A blank media id only hides the
     * loading dialog and makes no request.
     */
    private void reload() {

        FmRadioActivity activity = (FmRadioActivity) mContext;
        PlayRadio.PlayRadioItem playRadioItem = (PlayRadio.PlayRadioItem) activity.mNovelList.getListItems().get(activity.mPlayingIndex);
        if (TextUtils.isEmpty(playRadioItem.getMediaId())) {
            dismissLoadingView();
            return;
        }
        new GetRadioProgramRequest(mContext).get(playRadioItem.getMediaId(), new ResponseCallback<PlayRadio.PlayRadioItem>() {
            @Override
            public void onSuccess(Response<PlayRadio.PlayRadioItem> response) {
                dismissLoadingView();
                PlayRadio.PlayRadioItem body = response.body();
                Log.d(TAG, "onSuccess---" + activity.mPlayingIndex);
                // Only a non-empty live list replaces the data. A missing body or an empty list
                // leaves the current view as it is, with the loading dialog already hidden.
                if (body != null && body.getLiveList() != null && body.getLiveList().size() > 0) {
                    // Flags the reload on the activity and caches the body under the playing
                    // index; the delayed task below reads the live list back from this cache.
                    activity.mReload = true;
                    Log.d(TAG, "onSuccess: " + body.toString());
                    activity.mTotalResourceMap.put(activity.mPlayingIndex, body);
                    goneEmptyView();
                    mPlayerRadioStationList.clear();
                    mPlayerRadioStationList.addAll(body.getLiveList());
                    setData();
                    // Runs 100 ms later on the looper of the thread that built this Handler, after
                    // setData has bound the new entries.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Date date = new Date();
                            String format = sdf.format(date);
                            // Picks the first entry whose start string is before the current time
                            // and whose end string is after it. At 14:30:00, an entry from
                            // 14:00:00 to 15:00:00 matches, but one starting exactly at 14:30:00
                            // does not. If no entry matches, mNovelListIndex keeps its previous
                            // value.
                            for (int i = 0; i < activity.mTotalResourceMap.get(activity.mPlayingIndex).getLiveList().size(); i++) {
                                PlayRadio.RadioLiveStructure liveStructure = activity.mTotalResourceMap.get(activity.mPlayingIndex).getLiveList().get(i);
                                if (liveStructure != null) {
                                    if (!TextUtils.isEmpty(liveStructure.getsStartTime()) && !TextUtils.isEmpty(liveStructure.getsEndTime())) {
                                        String startTime = liveStructure.getsStartTime();
                                        String endTime = liveStructure.getsEndTime();
                                        if (startTime.compareTo(format) < 0 && endTime.compareTo(format) > 0) {
                                            activity.mNovelListIndex = i;
                                            break;
                                        }
                                    }
                                }
                            }
                            smoothCenterAndRequestFocus();
                        }
                    }, 100);
                }
            }

            @Override
            public void onError(Response<PlayRadio.PlayRadioItem> response) {
                Log.d(TAG, "onError: ");
                dismissLoadingView();
                Toast.makeText(mContext, mContext.getString(R.string.fm_net_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Pushes the singer and a time to the adapter, redraws all rows, scrolls the activity's
     * mNovelListIndex row to the top and then focuses it. It needs an adapter, so it may only run
     * after setData has bound one.
     */
    public void smoothCenterAndRequestFocus() {
        FmRadioActivity activity = (FmRadioActivity) mContext;
        mNovelAdapter.setSinger(mSinger);
        Log.d(TAG, "smoothCenterAndRequestFocus: " + activity.mCurrentMenuIndex + "wwww" +
                activity.mPlayingIndex);
        // A new time is taken unless the player is paused and a time already exists, so while
        // paused the adapter keeps being shown the earlier time.
        if (mDate == null || activity.mFmMediaPlayer.isPause() == false) {
            mDate = new Date();
        }
        String format = sdf.format(mDate);
        Log.d(TAG, "smoothCenterAndRequestFocus: format" + format);
        mNovelAdapter.setCurrentTime(format);
        mNovelAdapter.notifyDataSetChanged();
        // Offset 0 places the target row at the top edge of the list.
        mManager.scrollToPositionWithOffset(activity.mNovelListIndex, 0);

        Log.d(TAG, "smoothCenterAndRequestFocus: " + activity.mNovelListIndex);
        Log.d(TAG, String.valueOf(mManager.findViewByPosition(activity.mNovelListIndex) != null));
        // Focus is requested in a later message because right after scrollToPositionWithOffset the
        // row may not be laid out yet. If it still has no view then, focus is left where it is.
        mRvNovel.post(new Runnable() {
            @Override
            public void run() {
                if (mManager.findViewByPosition(activity.mNovelListIndex) != null) {
                    mManager.findViewByPosition(activity.mNovelListIndex).requestFocus();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The menu key closes the dialog at once and skips the idle timer and the debounce.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            dismiss();
            return true;
        }
        FmRadioActivity activity = ((FmRadioActivity) mContext);
        // Every other key restarts the activity's message 1 on mWaveHandler for 3 minutes from
        // now, even when the debounce below swallows the key.
        if (activity != null && activity.mWaveHandler != null) {
            activity.mWaveHandler.removeMessages(1);
            //3分钟
            activity.mWaveHandler.sendEmptyMessageDelayed(1, 3 * 60 * 1000);
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Presses at 1000 ms and 1100 ms: the second returns true without moving focus, and
        // lastChecked stays 1000.
        if (currentTimeMillis - lastChecked < 150) {
            return true;
        }
        lastChecked = currentTimeMillis;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                try {
                    // Down jumps focus to the last visible row and Up to the first; both keys
                    // still reach Dialog.onKeyDown afterwards.
                    int last = mManager.findLastVisibleItemPosition();
                    View childAt = mManager.findViewByPosition(last);
                    if (childAt != null) {
                        childAt.setFocusable(true);
                        childAt.requestFocus();
                    }
                    Log.d(TAG, "onrvKeyDown: ");
                } catch (Exception e) {
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                try {
                    int last1 = mManager.findFirstVisibleItemPosition();
                    View childAt1 = mManager.findViewByPosition(last1);
                    if (childAt1 != null) {
                        childAt1.setFocusable(true);
                        childAt1.requestFocus();
                    }
                    Log.d(TAG, "onrvKeyup: ");
                } catch (Exception e) {
                }
                break;

        }
        return super.onKeyDown(keyCode, event);
    }

    public void setSinger(String singer) {
        mSinger = singer;
    }

    /**
     * The loading dialog is created once and reused, and init runs again before each time it is
     * shown.
     */
    private void showLoadingView() {
        if (mFmLoadingDialog == null) {
            mFmLoadingDialog = new FmLoadingDialog(mContext, R.style.quit_dialog_fm);
        }
        if (!mFmLoadingDialog.isShowing()) {
            mFmLoadingDialog.init();
            mFmLoadingDialog.show();
        }
    }

    private void dismissLoadingView() {
        if (mFmLoadingDialog != null && mFmLoadingDialog.isShowing()) {
            mFmLoadingDialog.dismiss();
        }
    }

    /**
     * Supplies the time shown while the player is paused; while it plays,
     * smoothCenterAndRequestFocus overwrites it with the current time.
     */
    public void setCurrentTime(Date date) {
        mDate = date;
    }
}
