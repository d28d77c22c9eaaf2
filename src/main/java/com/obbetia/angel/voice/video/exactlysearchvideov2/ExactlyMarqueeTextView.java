/*
 * A single-line TextView that scrolls its text horizontally using an Android Scroller with a
 * linear interpolator. startScroll drops the ellipsis and arms a first pass after a start delay,
 * and resumeScroll launches each pass from a saved x position. computeScroll runs on each draw,
 * notices when a pass has finished, and either stops or queues the next pass after the rolling
 * interval. The control methods share the paused flag, the saved x position and one main-thread
 * Handler whose pending callbacks each of them clears. Interval, mode, first delay and speed come
 * from XML attributes or from setters.
 */
package com.obbetia.angel.voice.video.exactlysearchvideov2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

import com.obbetia.angel.voice.R;

@SuppressLint("AppCompatCustomView")
public class ExactlyMarqueeTextView extends TextView {
    private static final String TAG = "ExactlyMarqueeTextView";
    /**
     * 滚动模式：一直滚动
     */
    public static final int SCROLL_FOREVER = 100;
    /**
     * 滚动模式: 单次滚动
     */
    public static final int SCROLL_ONCE = 101;

    /**
     * 每次滚动结束后，停顿的时间,单位毫秒
     */
    private int mRollingInterval;
    /**
     * 滚动的模式：一直滚动/滚动一次
     */
    private int mScrollMode;

    /**
     * 首次启动滚动之前，延时时间，单位毫秒
     */
    private int mFirstScrollDelay;

    /**
     * 默认滚动间隔和首次滚动延时，单位毫秒
     */
    private static final int ROLLING_INTERVAL_DEFAULT = 10000;
    private static final int FIRST_SCROLL_DELAY_DEFAULT = 1000;

    /**
     * 滚动条
     */
    private Scroller mScroller;
    /**
     * 之前暂停的X位置
     */
    private int mXPaused = 0;
    /**
     * 是否暂停滚动
     */
    private boolean mPaused = true;
    /**
     * 是否第一次启动滚动
     */
    private boolean mFirst = true;

    /**
     * Divisor of each pass's duration; 1.0 by default, so larger values make passes shorter.
     */
    private float mScrollSpeed;
    /**
     * Ellipsize mode captured after XML inflation, so stopScroll can put back the truncation that
     * startScroll removes.
     */
    private TextUtils.TruncateAt mEllipsize;

    /**
     * Bound to the main looper so delayed starts run on the UI thread; the control methods clear
     * every callback on it, including a pending first-pass start and a queued next pass.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());


    /**
     * The two shorter constructors chain here, so initView runs exactly once whichever constructor
     * inflates the view.
     */
    public ExactlyMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    public ExactlyMarqueeTextView(Context context) {
        this(context, null);
    }

    public ExactlyMarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Attributes missing from XML fall back to a 10000 ms interval, endless mode, a 1000 ms
        // first delay and speed 1.0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExactlyMarqueeTextView);
        mRollingInterval = typedArray.getInt(R.styleable.ExactlyMarqueeTextView_rnd_duration, ROLLING_INTERVAL_DEFAULT);
        mScrollMode = typedArray.getInt(R.styleable.ExactlyMarqueeTextView_scroll_mode, SCROLL_FOREVER);
        mFirstScrollDelay = typedArray.getInt(R.styleable.ExactlyMarqueeTextView_first_scroll_delay, FIRST_SCROLL_DELAY_DEFAULT);
        mScrollSpeed = typedArray.getFloat(R.styleable.ExactlyMarqueeTextView_scroll_speed, 1.0F);
        typedArray.recycle();
        // Scrolling assumes one line: calculateScrollingLen measures the whole text as a single
        // run.
        setSingleLine();
        mEllipsize = getEllipsize();
    }

    /**
     * 开始滚动
     */

    public void startScroll() {
        // The ellipsis stays off while scrolling. mPaused is forced true below so resumeScroll's
        // guard lets a restart through even mid-pass, and mFirst true makes it wait
        // mFirstScrollDelay.
        setEllipsize(null);
        // 从0开始
        mXPaused = 0;

        // 将暂停标志设置为是
        mPaused = true;

        // 这将最初向左滚动
        mFirst = true;

        // 重新启动滚动
        resumeScroll();
    }

    /**
     * Begin scrolling the text
     */
    public void resumeScroll() {
        // A running pass ignores the call. mPaused stays true during the first-pass delay, so a
        // second call in that window restarts the delay instead of adding another start.
        if (!mPaused) return;

        // Removes a pending first-pass start or queued next pass so at most one start is
        // outstanding.
        mHandler.removeCallbacksAndMessages(null);

        // 设置水平滚动标志
        setHorizontallyScrolling(true);

        // 使用linearinterpolator创建新的滚动程序
        if (mScroller == null) {
            // Created once and installed as the TextView's scroller; pauseScroll and stopScroll
            // leave scroll state alone until it exists.
            mScroller = new Scroller(getContext(), new LinearInterpolator());
            setScroller(mScroller);
        }

        // 视图
        int scrollingLen = calculateScrollingLen();


        // 设置滚动参数：
        // X展开：TextView的大小，需要建立在滚动文本的顶部
        final int distance =
                scrollingLen - mXPaused;

        final int duration =
                (int) ((double) (mRollingInterval * distance) / scrollingLen);


        // 一次性滚动
        if (mFirst) {
            // The first pass waits mFirstScrollDelay before moving. Distance is text width minus
            // the start x: from x 0 with a 300 px wide text, the scroll ends at x 300, with the
            // text's end at the left edge.
            mHandler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // Duration depends on character count and speed, not
                                                                    // distance: 10 characters at speed 1.0 give 10 *
                                                                    // 1200 / 1.0 = 12000 ms, at speed 2.0 6000 ms.
                                                                    mScroller.startScroll(
                                                                            mXPaused,
                                                                            0,
                                                                            distance,
                                                                            0,
                                                                            (int) (getText().toString().length() * 1200 / mScrollSpeed)
                                                                    );
                                                                    invalidate();
                                                                    // Cleared only when the pass really starts, so
                                                                    // during the delay computeScroll does not treat the
                                                                    // idle scroller as a finished pass.
                                                                    mPaused = false;
                                                                }
                                                            }
                    , mFirstScrollDelay
            );
        } else {
            // Later passes start at once from mXPaused. After computeScroll set it to minus a 500
            // px view width, a 300 px text travels 800 px, from off the right edge to past the
            // left.
            mScroller.startScroll(
                    mXPaused,
                    0,
                    distance,
                    0,
                    (int) (getText().toString().length() * 1200 / mScrollSpeed)
            );
            invalidate();
            mPaused = false;
        }
    }

    /**
     * 停止滚动，保存停止的位置
     */
    public void pauseScroll() {
        // 如果滚动条不初始化，则返回
        if (null == mScroller) return;

        // Clears a pending start even when no pass is running, which is how a pause during the
        // first-pass delay takes effect.
        mHandler.removeCallbacksAndMessages(null);

        // 如果已经停止，就退出
        if (mPaused) return;

        // Saves the current x before aborting, so the next resumeScroll continues from it and
        // covers only scrollingLen - mXPaused; while mFirst is still true, that resume waits
        // mFirstScrollDelay again.
        mPaused = true;

        // 停止滚动器设置mXPaused为当前展开位置
        mXPaused = mScroller.getCurrX();
        mScroller.abortAnimation();
    }


    /**
     * 停止滚动
     */
    public void stopScroll() {
        // Restores the ellipsis before the null check, so this also applies when no pass has ever
        // run.
        setEllipsize(mEllipsize);
        mHandler.removeCallbacksAndMessages(null);
        if (mScroller == null) {
            return;
        }
        // Staying paused keeps computeScroll from queuing another pass and lets resumeScroll start
        // again.
        mPaused = true;
        // A zero-distance, zero-duration scroll from 0 snaps the text back to its start; mXPaused
        // keeps its value.
        mScroller.startScroll(
                0,
                0,
                0,
                0,
                0
        );
        invalidate();
    }


    /**
     * Pixel width of the full text's bounds with the current paint, so it follows text size and
     * content; an empty text gives 0.
     */
    private int calculateScrollingLen() {
        TextPaint p = getPaint();
        Rect rect = new Rect();
        String text = getText().toString();
        p.getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }


    /**
     * Scroller结束且未暂停时，根据滚动模式停止或重新开始滚动
     */
    @Override
    public void computeScroll() {
        // The superclass advances the installed scroller on each draw; this override only acts
        // once a running pass has finished.
        super.computeScroll();

        if (mScroller == null) return;
        // 滚动时，滚动器每次检查当前位置
        if (mScroller.isFinished() && (!mPaused)) {
            // Any mode other than SCROLL_ONCE loops forever.
            switch (mScrollMode) {
                case SCROLL_ONCE:
                    stopScroll();
                    break;
                case SCROLL_FOREVER:
                default:
                    // 将暂停标志设置为是
                    mPaused = true;
                    // Pausing first keeps later draws from re-entering this branch while waiting.
                    // The next pass starts one view width to the right, so the text enters from
                    // the right edge, and mFirst false skips the first-pass delay.
                    mXPaused = getWidth() * -1;
                    mFirst = false;
                    // 再次从右向左滚动文本
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs after mRollingInterval ms of rest unless pauseScroll,
                            // stopScroll or startScroll clears it first.
                            resumeScroll();
                        }
                    }, mRollingInterval);
                    break;
            }
        }
    }

    /**
     * 获得滚动间隔
     *
     * @return mRollingInterval;int
     */
    public int getRndDuration() {
        return mRollingInterval;
    }

    /**
     * 设置每次滚动的间隔时间
     *
     * @param duration
     */
    public void setRndDuration(int duration) {
        // Read when a finished pass queues the next one, so a change applies from the next rest.
        this.mRollingInterval = duration;
    }

    /**
     * 设置滚动模式
     *
     * @param scroll_mode
     */
    public void setScrollMode(int scroll_mode) {
        // Read when a pass finishes, so a change also decides how the running pass ends.
        this.mScrollMode = scroll_mode;
    }

    /**
     * 获得当前滚动模式
     *
     * @return
     */
    public int getScrollMode() {
        return mScrollMode;
    }


    /**
     * 设置首次开始滚动的时间
     *
     * @param delay
     */
    public void setScrollFirstDelay(int delay) {
        // Read when resumeScroll posts a first pass, so a delay already pending keeps its old
        // length.
        this.mFirstScrollDelay = delay;
    }

    /**
     * 获得首次开始滚动的时间
     *
     * @return
     */
    public int getScrollFirstDelay() {
        return mFirstScrollDelay;
    }

    public boolean isPaused() {
        // Also true while the first-pass delay is pending and after a pass ends in SCROLL_ONCE
        // mode.
        return mPaused;
    }
}
