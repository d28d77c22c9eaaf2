/*
 * Converts between dp, sp and pixels using the display density and reads the screen size. It also
 * provides view helpers: a decor-view snapshot with the status bar cropped off, an action-bar
 * height lookup, margin setting, unspecified measuring, and a Fresco controller that resizes a
 * SimpleDraweeView once its image loads. Methods without a Context parameter read mContext, which
 * is taken from VoiceApplication when the class is first loaded, so that context must already
 * exist by then.
 */
package com.obbetia.angel.voice.utils;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.app.VoiceApplication;

public class DensityUtil {
    /**
     * Application context captured once at class initialization; every conversion and window-size
     * getter without a Context argument reads its display metrics.
     */
    public static Context mContext = VoiceApplication.getAppContext();

    /**
     * Multiplies by density and adds 0.5 before truncating, which rounds positive results to the
     * nearest integer: 10dp at density 2.75 is 27.5 + 0.5 = 28.0, giving 28.
     */
    public static  int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same half-up rounding: 45px at density 2.0 gives 22.5 + 0.5,
     * truncated to 23.
     */
    public static  int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Divides the given pixel value by the density from mContext, rounding like px2dip.
     */
    public static int px2dp(int dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue / scale + 0.5f);
    }

    public static int dp2px(int dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * scaledDensity includes the user's font-size setting, so sp results change with that
     * preference as well as with screen density.
     */
    public static int px2sp(int pxValue) {
        final float fontScale = mContext.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int sp2px(int spValue) {
        final float fontScale = mContext.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Width in pixels as reported by the application resources' display metrics, not the size of
     * any particular view.
     */
    public static int getWindowWidth(){
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight(){
        return mContext.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Enables and builds the decor view's drawing cache, crops rect.top pixels off its top, then
     * releases the cache. The crop has to happen before destroyDrawingCache because it reads from
     * the cached bitmap. Returns null when no cache bitmap could be built.
     */
    public static Bitmap snapShotWithoutStatusBar(Activity activity) {
        View view = activity.getWindow().getDecorView();
        //允许当前窗口保存缓存信息
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bmp = view.getDrawingCache();
        if(bmp == null) {
            return null;
        }
        //去掉状态栏
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The top of the visible display frame is taken as the status-bar height; when it is 0,
        // the full cache height is kept.
        int statusBarHeight = rect.top;
        Bitmap bitmap = Bitmap.createBitmap(bmp, 0, statusBarHeight, bmp.getWidth(), bmp.getHeight() - statusBarHeight);
        //销毁缓存信息
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Prefers the measured height of a live action bar, checking the support bar, then the
     * framework bar, then the same two on an ActivityGroup's current child. A height of 0, as
     * happens before layout or when there is no bar, falls through to the theme's actionBarSize
     * dimension; if nothing resolves, 0 is returned.
     */
    public static int getActionBarHeight(Context context) {
        int actionBarHeight = 0;
        if (context instanceof AppCompatActivity
                && ((AppCompatActivity) context).getSupportActionBar() != null) {
            Log.d("isAppCompatActivity","==AppCompatActivity");
            actionBarHeight = ((AppCompatActivity) context).getSupportActionBar().getHeight();
        } else if (context instanceof Activity
                && ((Activity) context).getActionBar() != null) {
            Log.d("isActivity","==Activity");
            actionBarHeight = ((Activity) context).getActionBar().getHeight();
        } else if (context instanceof ActivityGroup) {
            Log.d("ActivityGroup","==ActivityGroup");
            if (((ActivityGroup) context).getCurrentActivity() instanceof AppCompatActivity
                    && ((AppCompatActivity) (((ActivityGroup) context).getCurrentActivity())).getSupportActionBar() != null) {
                actionBarHeight = ((AppCompatActivity) (((ActivityGroup) context).getCurrentActivity())).getSupportActionBar().getHeight();
            } else if (((ActivityGroup) context).getCurrentActivity() instanceof Activity
                    && ((ActivityGroup) context).getCurrentActivity().getActionBar() != null) {
                actionBarHeight = ((ActivityGroup) context).getCurrentActivity().getActionBar().getHeight();
            }
        }
        if (actionBarHeight != 0)
            return actionBarHeight;
        // The app attribute is tried first. Only if it fails to resolve does a Honeycomb-or-later
        // device try the framework attribute, while older devices retry the app attribute.
        final TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
            if (context.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true))
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        } else {
            if (context.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true))
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        Log.d("actionBarHeight","===="+actionBarHeight);
        return actionBarHeight;
    }

    /**
     * Changes margins only when the view's layout params support margins; otherwise the call does
     * nothing. requestLayout makes the new margins take effect on the next layout pass.
     */
    public static void setMargins (View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }
    /**
     * Measures with UNSPECIFIED in both directions so the view reports its desired size, which can
     * then be read through getMeasuredWidth and getMeasuredHeight.
     */
    public static void measureWidthAndHeight(View view) {
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(width, height);
    }

    /**
     * Loads imageUri into the view through a new Fresco controller. Once the final image arrives,
     * it fixes one side to imageHorW and scales the other side by the image's aspect ratio. The
     * LayoutParams object is read now and changed later in the callback, so the view must already
     * have layout params when this is called.
     */
    public static void setControllerListener(final SimpleDraweeView simpleDraweeView, String imageUri, final int type, final int imageHorW){

        final ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
        BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {

            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo,
                                        @Nullable Animatable anim) {
                // Without image info there is nothing to size against, so the params are left
                // unchanged.
                if (imageInfo == null) {
                    return;
                }

                int imgH = imageInfo.getHeight();
                int imgW = imageInfo.getWidth();

                // type 1: fixed height, type 2: fixed width
                switch (type) {
                    // Type 1 fixes the height: with imageHorW 300 and an 800x400 image, width =
                    // 300*800/400 = 600.
                    case 1:
                        layoutParams.height = imageHorW;
                        layoutParams.width = (int) (((float) (layoutParams.height * imgW)) / imgH);
                        break;
                    // Type 2 fixes the width: with imageHorW 300 and an 800x400 image, height =
                    // 300*400/800 = 150.
                    case 2:
                        layoutParams.width = imageHorW;
                        layoutParams.height = (int) (((float) (layoutParams.width * imgH)) / imgW);
                        break;
                }
                // Any other type value leaves both sizes as they were but still reapplies the
                // params.
                simpleDraweeView.setLayoutParams(layoutParams);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                Log.d("TAG", "Intermediate image received");
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                throwable.printStackTrace();
            }
        };

        simpleDraweeView.setController(Fresco.newDraweeControllerBuilder()
                        .setControllerListener(controllerListener)
                        .setUri(Uri.parse(imageUri))
                        .build());

    }

    /**
     * Scales a size relative to a 1.5 density baseline: density 3.0 gives a scale of 2.0, so 100
     * becomes 200, while at density 1.5 the value is unchanged. Rounds like the other conversions.
     */
    public static int imageAutoSize(int size) {
        double scale = mContext.getResources().getDisplayMetrics().density / 1.5;
        Log.d("chp","imageAutoSize: "+scale);
        return (int) (size * scale + 0.5f);
    }

}
