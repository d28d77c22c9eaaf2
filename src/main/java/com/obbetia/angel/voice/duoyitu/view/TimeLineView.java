/*
 * Draws a horizontal timeline strip: a thin line broken by rounded pill labels placed at given x
 * positions. The strip's outer ends are inset 53dp on the first and last page. setData supplies
 * the label x positions, their texts and the page numbers. onDraw walks the positions, drawing a
 * segment before the first label and, after each label, a pill plus a line running to the next
 * label or the edge. setCurHighLight records a focused index and redraws; the label whose x equals
 * 53dp plus 200dp per index is drawn in brighter colors.
 */
package com.obbetia.angel.voice.duoyitu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class TimeLineView extends View {

    private static final String TAG = "TimeLineView";

    /**
     * mBgRectPaint and mTimeTvPaint are shared by every pill and recolored before each one, so
     * drawTimeTv sets both colors on every branch.
     */
    private Paint mLinePaint;
    private Paint mBgRectPaint;
    private Paint mTimeTvPaint;
    private boolean isTvFocus;

    private List<Integer> mListPos = new ArrayList<>();
    private List<String> mListTvString = new ArrayList<>();
    /**
     * Pages are 1-based; being on page 1 or on mTotalPage decides whether the left or right 53dp
     * inset applies.
     */
    private int mCurPage = 1;
    private int mTotalPage = 1;
    /**
     * Index of the highlighted label; -1 means none.
     */
    private int lastSelectPos = -1;

    private Context mContext;
    /**
     * Pills are 35dp by 14dp from the top. The line is a band from 6dp to 6.7dp inside that
     * height, and mLineMarginTv is the 2dp gap between a line end and a pill.
     */
    private int mTvTimeWidth;
    private int mTvTimeHeight;
    private int mLineStartY;
    private int mLineEndY;
    private int mLineMarginTv;

    public TimeLineView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public TimeLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public TimeLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView(){
        Log.d(TAG, "initView: ");

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(getResources().getColor(R.color.color_white_20));

        mBgRectPaint = new Paint();
        mBgRectPaint.setStyle(Paint.Style.FILL);
        mBgRectPaint.setAntiAlias(true);
        mBgRectPaint.setColor(getResources().getColor(R.color.color_white_20));

        mTimeTvPaint = new Paint();
        mTimeTvPaint.setStyle(Paint.Style.FILL);
        mTimeTvPaint.setAntiAlias(true);
        mTimeTvPaint.setColor(getResources().getColor(R.color.bg_black_60));
        mTimeTvPaint.setTextSize(DensityUtil.dip2px(mContext, 9.3f));
        mTimeTvPaint.setTextAlign(Paint.Align.CENTER);

        mTvTimeWidth = DensityUtil.dp2px(35);
        mTvTimeHeight = DensityUtil.dp2px(14);
        mLineStartY = DensityUtil.dip2px(mContext, 6.0f);
        mLineEndY = DensityUtil.dip2px(mContext, 6.7f);
        mLineMarginTv = DensityUtil.dp2px(2);
    }

    /**
     * floats holds the left x in pixels of each label, paired by index with stringList. Nothing is
     * invalidated here, so the new lists show on the next onDraw, for example after
     * setCurHighLight posts one.
     */
    public void setData(List<Integer> floats, List<String> stringList, int curPage, int totalPage){
        Log.d(TAG, "setData: floats.size() = " + floats.size() + " stringList.size() = " + stringList.size());
        mListPos.clear();
        mListPos.addAll(floats);
        mListTvString.clear();
        mListTvString.addAll(stringList);
        mCurPage = curPage;
        mTotalPage = totalPage;
        lastSelectPos = -1;
        isTvFocus = false;
        Log.d(TAG, "setData: end");
    }


    public void setCurHighLight(int curSelect, boolean focus){
        Log.d(TAG, "setCurHighLight: pos " + curSelect + " focus " + focus);
        isTvFocus = focus;
        // Losing focus keeps lastSelectPos, but with isTvFocus false that label is drawn in the
        // default colors.
        if (focus){
            lastSelectPos = curSelect;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.d(TAG, "onDraw: ");
        drawLineView(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void drawLineView(Canvas canvas){
        try{
            int width = canvas.getWidth();
            Log.d(TAG, "drawLineView: " + width + " " + canvas.getHeight());
            Log.d(TAG, "mCurPage = " + mCurPage + " mTotalPage = " + mTotalPage);
            Log.d(TAG, "drawLineView: mListPos = " + mListPos + " mListTvString = "+ mListTvString);
            // With no labels a single line spans the strip: inset 53dp at both ends on a lone
            // page, only at the left on page 1, only at the right on the last page, and full width
            // in between.
            if (mListPos.size() == 0){
                if (mTotalPage == 1){
                    //只有一页
                    drawHorLine(canvas, DensityUtil.dp2px(53), width - DensityUtil.dp2px(53));
                }else {
                    if (mCurPage == 1) {
                        drawHorLine(canvas, DensityUtil.dp2px(53), width);
                    }else if (mCurPage == mTotalPage){
                        drawHorLine(canvas, 0, width - DensityUtil.dp2px(53));
                    }else {
                        drawHorLine(canvas, 0, width);
                    }
                }
            }else {
                // Example on page 1 of 2 with positions [100, 300] and width 1000: a line runs
                // from 53dp to 100 minus the gap, a pill at 100 is followed by a line to 300 minus
                // the gap, and the pill at 300 is followed by a line to 1000.
                for (int i = 0; i < mListPos.size(); i++) {
                    if (i == 0){
                        if (mCurPage == 1){
                            drawHorLine(canvas, DensityUtil.dp2px(53), mListPos.get(i) - mLineMarginTv);
                        }else {
                            drawHorLine(canvas, 0, mListPos.get(i) - mLineMarginTv);
                        }
                    }
                    // Only the last label's trailing line can stop 53dp short of the right edge,
                    // and only on the last page.
                    if (i <  mListPos.size() - 1){
                        drawTimeTv(canvas, mListTvString.get(i), mListPos.get(i), mListPos.get(i+1) - mLineMarginTv);
                    }else {
                        if (mCurPage == mTotalPage){
                            Log.d(TAG, "drawTimeTv: last one");
                            drawTimeTv(canvas, mListTvString.get(i), mListPos.get(i), width - DensityUtil.dp2px(53));
                        }else {
                            Log.d(TAG, "drawTimeTv: center");
                            drawTimeTv(canvas, mListTvString.get(i), mListPos.get(i), width);
                        }
                    }
                }
            }
        }catch (Exception e){
            // An exception, such as a text list shorter than the position list, ends drawing for
            // this frame after the parts already drawn.
            e.printStackTrace();
        }
    }

    private void drawHorLine(Canvas canvas,  int startX, int endX){
        // Segments with no positive length are skipped, for example when a label starts within the
        // pill width plus gap of the previous one.
        if (endX > startX){
            canvas.drawRect(startX, mLineStartY, endX, mLineEndY, mLinePaint);
        }
    }

    /**
     * widthView is the label's left x; lineEndWith is the x where the line after the label stops.
     */
    private void drawTimeTv(Canvas canvas, String str, int widthView, int lineEndWith){
        Log.d(TAG, "drawTimeTv: text " + str + " endLineX " + lineEndWith);
        try{
            int curRectEndX = widthView + mTvTimeWidth;
            if (!TextUtils.isEmpty(str)){
                RectF curRectF = new RectF(widthView, 0 , curRectEndX, 0 + mTvTimeHeight);
                // Example: lastSelectPos 2 matches a label at 53dp + 2 × 200dp = 453dp in pixels;
                // with -1 only a label at -147dp would match.
                if (widthView == DensityUtil.dp2px(53) + lastSelectPos * DensityUtil.dp2px(200)){
                    if (isTvFocus){
                        mBgRectPaint.setColor(getResources().getColor(R.color.color_80FFFFFF));
                        mTimeTvPaint.setColor(getResources().getColor(R.color.color_CC000000));
                    }else {
                        mBgRectPaint.setColor(getResources().getColor(R.color.color_white_20));
                        mTimeTvPaint.setColor(getResources().getColor(R.color.bg_black_60));
                    }


                }else {
                    mBgRectPaint.setColor(getResources().getColor(R.color.color_white_20));
                    mTimeTvPaint.setColor(getResources().getColor(R.color.bg_black_60));
                }
                canvas.drawRoundRect(curRectF, DensityUtil.dp2px(7),DensityUtil.dp2px(7), mBgRectPaint);
                Paint.FontMetrics fontMetrics = mTimeTvPaint.getFontMetrics();
                // Centers text vertically: with top -10 and bottom 3, distance is 6.5 - 3 = 3.5,
                // so the baseline sits 3.5px below the pill's center.
                float distance = (fontMetrics.bottom - fontMetrics.top)/2 - fontMetrics.bottom;
                float baseline = curRectF.centerY() + distance;
                canvas.drawText(str, curRectF.centerX(), baseline, mTimeTvPaint);

                // The trailing line starts after the pill plus the gap.
                drawHorLine(canvas,curRectEndX + mLineMarginTv, lineEndWith);
            }else {
                // An empty text draws no pill; the line resumes one gap before the label x,
                // joining the segment before it.
                drawHorLine(canvas, widthView - mLineMarginTv, lineEndWith);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
