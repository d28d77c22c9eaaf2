/*
 * Draws a row of white vertical bars from the live FFT of the device's audio output mix. start()
 * lazily creates a Visualizer on session 0 that captures FFT data only at a third of the maximum
 * rate and the largest capture size. Each capture goes through dispose, which turns the first 191
 * bytes into magnitudes from 0 to 127. setWaveData rebuilds one rectangle per value, and onDraw
 * paints them. release() frees the Visualizer so that a later start() recreates it.
 */
package com.obbetia.angel.voice.fm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

import com.obbetia.angel.voice.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ColumnarView extends View {

    private int spacing;
    private List<Rect> newData = new ArrayList<>();
    private Paint paint = new Paint();
    private int width;
    private Visualizer visualizer;
    private int offsetHeight;

    public ColumnarView(Context context) {
        super(context);
        init(context);
    }

    public ColumnarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColumnarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
         spacing = DensityUtil.dip2px(context, 2.67f);//两个点之间的间隔
       // 白色长带宽度
        width = DensityUtil.dip2px(context, 4);
        // Added to every bar, so a magnitude of 0 still draws a bar offsetHeight pixels tall.
        offsetHeight = DensityUtil.dip2px(context, 6);
    }



    public void setWaveData(byte[] waveData) {
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        // Each call replaces the previous frame rather than adding to it.
        newData.clear();
        for (byte aWaveData : waveData) {
            // Bars are placed left to right: bar i starts at spacing + i * (width + spacing), and
            // its height is three pixels per unit, so a value of 40 gives a top at getHeight() -
            // 120 - offsetHeight.
            int data = aWaveData * 3;
            Rect rect = new Rect();
            if (newData.size() == 0) {
                rect.left = spacing;
            }else{
                rect.left = newData.get(newData.size()-1).right + spacing;
            }
            // Clamped at 0 so tall bars stop at the top edge instead of getting a negative top.
            rect.top = Math.max(getHeight() - data - offsetHeight, 0);
            rect.right = rect.left + width;
            rect.bottom = getHeight();
            newData.add(rect);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < newData.size(); i++) {
            canvas.drawRect(newData.get(i), paint);
        }
    }

    private Visualizer.OnDataCaptureListener dataCaptureListener = new Visualizer.OnDataCaptureListener() {
        @Override
        public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
        }

        @Override
        public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
            dispose(bytes);
        }
    };

    public void start() {
        try {
            if (visualizer == null) {
                visualizer = new Visualizer(0);
                // Capture runs at a third of the maximum rate, and the last argument pair asks for
                // FFT frames only, so onWaveFormDataCapture is never fed.
                int captureRate = Visualizer.getMaxCaptureRate() / 3;
                int captureSize = Visualizer.getCaptureSizeRange()[1];
                // The Visualizer must be disabled while its capture size is changed; start then
                // enables it after the setup.
                visualizer.setEnabled(false);
                visualizer.setCaptureSize(captureSize);
                visualizer.setDataCaptureListener(dataCaptureListener, captureRate, false, true);
                visualizer.setScalingMode(Visualizer.SCALING_MODE_NORMALIZED);
            }
            visualizer.setEnabled(true);
        } catch (Exception e) {
            // Any failure, for example when creating the Visualizer, is only printed, so the view
            // stays empty without throwing.
            e.printStackTrace();
        }

    }

    public void stop() {
        if (visualizer != null) {
            visualizer.setEnabled(false);
        }
    }


    public void release() {
        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }
    }


    // Turns the first 191 FFT bytes into bar heights; Math.abs(-128) overflows back to -128, so it is clamped to 127
    private void dispose(byte[] data) {
        // The incoming array must hold at least 191 bytes, or the loop throws
        // ArrayIndexOutOfBoundsException.
        int dataHeight = 191;
        byte[] model = new byte[dataHeight];
        for (int i = 0; i < dataHeight; i++) {
            // FFT bytes are signed, so -5 and 5 both give a bar of height 5.
            byte rfk = data[i];
            byte magnitude = (byte) Math.abs(rfk);
            if (magnitude < 0) {
                magnitude = 127;
            }
            model[i] = magnitude;
        }
        setWaveData(model);
    }



}
