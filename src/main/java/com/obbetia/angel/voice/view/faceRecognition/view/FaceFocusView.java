/*
 * Draws four L-shaped corner brackets around a rectangle. For type 0 the rectangle is the whole
 * canvas, recomputed on every draw. For other types it comes from setStarPosition; for type 1,
 * initPaintRule then rescales it from the source image size to a 260x148dp area, so
 * setStarPosition must come before initPaintRule and both before drawing. changeHighlightByPos
 * shows or hides the view.
 */
package com.obbetia.angel.voice.view.faceRecognition.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.obbetia.angel.voice.utils.DensityUtil;
import com.obbetia.angel.voice.view.faceRecognition.util.StarsBean;

public class FaceFocusView extends View {
    private static final String TAG = "FaceFocusView";
    private Context mContext;
    private Paint mPaint;

    //四角四个部分的高与宽
    private int width;
    /**
     * height is the length of each bracket arm and width its thickness. Each corner is two
     * rectangles, one upright and one lying flat.
     */
    private int height;
    //矩形的x，y坐标，以及矩形的宽与高
    private int mX,mY,mW,mH;

    private double multipleX,multipleY;
    private boolean isHeightLight;
    /**
     * Type 0 frames the full canvas, and type 1 scales the star rectangle.
     */
    private int mType;


    /**
     * Only this constructor runs init, which creates the paint and sets the bracket sizes.
     */
    public FaceFocusView(Context context, int type) {
        super(context);
        this.mContext = context;
        this.mType = type;
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#00F0F7"));
        // Type 0 gets 11dp arms and every other type 8dp; thickness is 1dp for all.
        if(mType == 0) {
            height = DensityUtil.dp2px(11);
        }else{
            height = DensityUtil.dp2px(8);
        }
        width = DensityUtil.dp2px(1);
    }

    public FaceFocusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FaceFocusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        drawRect(canvas);
    }

    private void drawRect(Canvas canvas) {
        int mCanvasW = canvas.getWidth();
        int mCanvasH = canvas.getHeight();
        Log.d(TAG, "drawRect: "+mCanvasW+" "+mCanvasH);
        // 全屏类型时框住整个画布
        if(mType == 0) {
            mX = 0;
            mY = 0;
            mW = mCanvasW;
            mH = mCanvasH;
        }
        Log.d(TAG, "drawRect: X "+mX+" Y "+mY+" W "+mW+" H "+mH);
        //左上角
        canvas.drawRect(mX,mY,mX+width,mY+height,mPaint);
        // Example at density 2 with the type 0 sizes (width 2px, height 22px) and mX = mY = 0: the
        // upright bar covers x 0..2, y 0..22 and the flat bar x 0..22, y 0..2.
        canvas.drawRect(mX,mY,mX+height,mY+width,mPaint);
        //右上角
        canvas.drawRect(mX+mW-width,mY,mX+mW,mY+height,mPaint);
        // The right-hand brackets are placed so that they end exactly at mX + mW.
        canvas.drawRect(mX+mW-height,mY,mX+mW,mY+width,mPaint);
        //左下角
        canvas.drawRect(mX,mY+mH-height,mX+width,mY+mH,mPaint);
        canvas.drawRect(mX,mY+mH-width,mX+height,mY+mH,mPaint);
        //右下角
        canvas.drawRect(mX+mW-width,mY+mH-height,mX+mW,mY+mH,mPaint);
        canvas.drawRect(mX+mW-height,mY+mH-width,mX+mW,mY+mH,mPaint);
    }

    public void setStarPosition(StarsBean.StarDetail starDetail){
        mX = starDetail.getX();
        mY = starDetail.getY();
        mW = starDetail.getW();
        mH = starDetail.getH();
        Log.d(TAG, "setStarPosition: X "+mX+" Y "+mY+" W "+mW+" H "+mH);
    }

    /**
     * width and height are the source image's pixel size; a zero value throws ArithmeticException.
     * Multiplying before dividing keeps integer precision. Example at density 2: dp2px(260) = 520,
     * so mX 500 in a 1000px-wide image becomes 500 * 520 / 1000 = 260px.
     */
    public void initPaintRule(int width,int height){
        // 小屏类型时按比例缩放到260x148dp
        if(mType == 1) {
            mX = mX * DensityUtil.dp2px(260) / width;
            mW = mW * DensityUtil.dp2px(260) / width;
            mY = mY * DensityUtil.dp2px(148) / height;
            mH = mH * DensityUtil.dp2px(148) / height;
            Log.d(TAG, "initPaintRule: X "+mX+" Y "+mY+" W "+mW+" H "+mH);
        }
    }
    /**
     * GONE also removes the view from layout, not just from sight. The invalidate call asks for a
     * redraw.
     */
    public void changeHighlightByPos(boolean highlight) {
        Log.d(TAG, "changeHighlightByPos: "+highlight);
        if(highlight){
            setVisibility(VISIBLE);
        }else{
            setVisibility(GONE);
        }
        invalidate();
    }
}
