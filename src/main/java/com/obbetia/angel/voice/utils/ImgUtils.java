/*
 * Loads an image URL into a SimpleDraweeView with Fresco and, when the final image is set, resizes
 * the view to the image's pixel size scaled by DensityUtil.imageAutoSize.
 */
package com.obbetia.angel.voice.utils;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class ImgUtils {
    private static final String TAG = "ImgUtils";

    /**
     * The view must sit in a RelativeLayout and already have layout params, because the callback
     * casts them to RelativeLayout.LayoutParams. Intermediate images and failures are ignored, so
     * a failed load leaves the view's size untouched.
     */
    public static void setImgWidthAndHeight(@NonNull SimpleDraweeView img,String url){

        BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                if (imageInfo == null) {
                    return;
                }
                //图片加载完毕后按屏幕密度计算宽高
                int imgH = imageInfo.getHeight();
                int imgW = imageInfo.getWidth();

                RelativeLayout.LayoutParams layoutParams  = (RelativeLayout.LayoutParams)img.getLayoutParams();
                // Each dimension is scaled against the 1.5 density baseline: a 200x100 image on a
                // density-3.0 screen becomes 400x200 pixels.
                layoutParams.width = DensityUtil.imageAutoSize(imgW);
                layoutParams.height = DensityUtil.imageAutoSize(imgH);
                img.setLayoutParams(layoutParams);
                // getWidth and getHeight still report the old size here, because the new params
                // take effect only after the next layout pass.
                Log.d(TAG, "onFinalImageSet:width= "+img.getWidth()+"height="+img.getHeight());
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {

            }
        };

        img.setController(Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(Uri.parse(url))
                .build());

    }
}
