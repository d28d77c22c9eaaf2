/*
 * Shrinks bitmaps to fit inside a box while keeping their aspect ratio, with three wrappers that
 * take their bounds from the sizes in NotificationIconUtil.
 */
package com.selsarix.os.notification;

import android.graphics.Bitmap;
import android.util.Log;

public class BitmapUtil {
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null) {
            Log.e("CC-Notification","scaleBitmap bitmap is null");
            return null;
        }

        int originalW = bitmap.getWidth();
        int originalH = bitmap.getHeight();

        // Only scales down. A bitmap already within both bounds is returned as the same object.
        if (originalW > maxWidth || originalH > maxHeight) {
            float ratioW = 1.f * maxWidth / originalW;
            float ratioH = 1.f * maxHeight / originalH;
            // Taking the smaller ratio makes both sides fit, e.g. 400x200 into 100x100 gives
            // ratios 0.25 and 0.5, so ratio 0.25 and a 100x50 result.
            float ratio = Math.min(ratioW, ratioH);

            // The cast truncates and could reach 0, e.g. 1000x2 into 100x100 gives ratio 0.1 and a
            // height of 0.2, which is raised to 1.
            int w = Math.max(1, (int)(originalW * ratio));
            int h = Math.max(1, (int)(originalH * ratio));
            return Bitmap.createScaledBitmap(bitmap, w, h, true);
        }

        return bitmap;
    }

    public static Bitmap scaleLabelIcon(Bitmap bitmap) {
        return scaleBitmap(bitmap, NotificationIconUtil.sLabelIconWH, NotificationIconUtil.sLabelIconWH);
    }

    public static Bitmap scaleNormalContentIcon(Bitmap bitmap) {
        return scaleBitmap(bitmap, NotificationIconUtil.sContentNorIconW, NotificationIconUtil.sContentNorIconH);
    }

    public static Bitmap scaleSingleContentIcon(Bitmap bitmap) {
        return scaleBitmap(bitmap, NotificationIconUtil.sContentBigIconW, NotificationIconUtil.sContentBigIconH);
    }
}
