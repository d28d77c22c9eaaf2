package com.obbetia.angel.voice.fm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blurred backgrounds of the FM screens: GetUrlBitmap loads the picture at url, shrinks it by
 * scale and blurs it with a box blur. Call it off the main thread; null when it cannot be loaded.
 */
public class FastBlurUtil {
    private static final String TAG = "FastBlurUtil";
    private static final int RADIUS = 8;

    public static Bitmap GetUrlBitmap(String url, int scale) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            Bitmap src;
            try (InputStream in = conn.getInputStream()) {
                src = BitmapFactory.decodeStream(in);
            }
            if (src == null) {
                return null;
            }
            int s = Math.max(1, scale);
            Bitmap small = Bitmap.createScaledBitmap(src, Math.max(1, src.getWidth() / s), Math.max(1, src.getHeight() / s), false);
            return doBlur(small, RADIUS);
        } catch (Exception e) {
            Log.e(TAG, "GetUrlBitmap: " + url, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Box blur of the given radius, horizontal then vertical. */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius) {
        int w = sentBitmap.getWidth();
        int h = sentBitmap.getHeight();
        int[] pix = new int[w * h];
        sentBitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        blurPass(pix, tmp, w, h, radius, 1, w);
        blurPass(tmp, pix, h, w, radius, w, 1);
        Bitmap out = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        out.setPixels(pix, 0, w, 0, 0, w, h);
        return out;
    }

    // Averages each line of length len (step apart) over the window [i - r, i + r].
    private static void blurPass(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
