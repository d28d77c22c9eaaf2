/*
 * Static helpers for video list items in the fuzzy search screens. They set a title's color and
 * selected state on focus, animate a focus zoom, and show or hide corner badge images. Badge
 * helpers pick the image URL from the item data and apply 3dp rounded corners. They then load the
 * image through a Fresco controller whose listener resizes the view only after the final image
 * decodes. The resize is either to the image's raw pixel size or scaled to a fixed 20dp height.
 */
package com.obbetia.angel.voice.video.fuzzysearchvideo.utils;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.obbetia.angel.voice.app.VoiceApplication;
import com.obbetia.angel.voice.utils.DensityUtil;
import com.obbetia.angel.voice.video.VideoDetailInfo;
import com.obbetia.angel.voice.video.bean.VideoListDetail;
import com.obbetia.angel.voice.video.exactlysearchvideov2.ExactlyMarqueeTextView;

public class FuzzyVideoItemUtils {
    private static final String TAG = "FuzzyVideoItemUtils";


    /**
     * 更新标题的颜色和在获得焦点后文字的滚动
     *
     * @param title
     * @param isFocus
     * @param focusedColor
     * @param normalColor
     */
    public static void updateTitelColor(ExactlyMarqueeTextView title, boolean isFocus, int focusedColor, int normalColor) {
        // Focus chooses between the two caller-supplied colors. setSelected then toggles the
        // selected state, which marquee text scrolling depends on.
        int contentColor = isFocus ? focusedColor : normalColor;
        Log.d(TAG, "updateTitelColor: ");
        title.setTextColor(contentColor);
        title.setSelected(isFocus);
    }


    /**
     * 获得焦点时轻微放大，失去焦点时还原
     *
     * @param view
     * @param isFocus
     */
    public static void scaleView(View view, boolean isFocus) {
        // Focus scales the view to 110% over 100ms and unfocus returns it to 100%. Both directions
        // keep the same API-level split.
        if (isFocus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // translationZ is available from API 21 and raises the view above its siblings, so
                // the enlarged item is not covered by neighbours.
                ViewCompat.animate(view).scaleX(1.1f).scaleY(1.1f).translationZ(1).setDuration(100).start();
            } else {
                ViewCompat.animate(view).scaleX(1.1f).scaleY(1.1f).setDuration(100).start();
                // Below API 21 there is no translationZ, so the parent is re-laid out and redrawn
                // after the scale starts.
                final ViewGroup parent = (ViewGroup) view.getParent();
                parent.requestLayout();
                parent.invalidate();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ViewCompat.animate(view).scaleX(1.0f).scaleY(1.0f).translationZ(0).setDuration(100).start();
            } else {
                ViewCompat.animate(view).scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                final ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.requestLayout();
                    parent.invalidate();
                }
            }
        }
    }


    public static void jiaoBiaoSetting(SimpleDraweeView dv_cate, VideoDetailInfo videoDetailInfo) {
        // The VIP string is used directly as the badge image URL; an empty or null value hides the
        // badge instead.
        if (!TextUtils.isEmpty(videoDetailInfo.getVip())) {
            dv_cate.setVisibility(View.VISIBLE);
            RoundingParams params = new RoundingParams();
            params.setCornersRadii(DensityUtil.dp2px(3), DensityUtil.dp2px(3), DensityUtil.dp2px(3), DensityUtil.dp2px(3));
            dv_cate.getHierarchy().setRoundingParams(params);
            // The badge is scaled to a 20dp height with its aspect ratio kept, unlike the list
            // badges, which keep raw image size.
            setImgWidthAndHeight(dv_cate, videoDetailInfo.getVip());
        } else {
            dv_cate.setVisibility(View.GONE);
        }
    }

    /**
     * 视屏的角标
     *
     * @param dv_cate
     * @param videoListDetail
     */
    public static void jiaoBiaoSetting(SimpleDraweeView dv_cate, VideoListDetail videoListDetail) {
        try {
            // A null or empty list hides the badge. A non-empty list with no matching entry leaves
            // visibility as it was.
            if (videoListDetail.getCornerIcons() != null && videoListDetail.getCornerIcons().size() > 0) {

                // Every entry at position 1 with a non-empty icon replaces the controller, so the
                // last matching entry is the one that ends up shown.
                for (VideoListDetail.CornerIconsBean cornerIconsBean : videoListDetail.getCornerIcons()) {
                    if (cornerIconsBean.getPosition() == 1 && !TextUtils.isEmpty(cornerIconsBean.getStatic_icon())) {
                        dv_cate.setVisibility(View.VISIBLE);
                        RoundingParams params = new RoundingParams();
                        params.setCornersRadii(DensityUtil.dp2px(3), DensityUtil.dp2px(3), DensityUtil.dp2px(3), DensityUtil.dp2px(3));
                        dv_cate.getHierarchy().setRoundingParams(params);
                        setImgWidthAndHeightV2(dv_cate, cornerIconsBean.getStatic_icon());
                    }

                }
            } else {
                dv_cate.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 视屏购买按钮的角标
     *
     * @param dv_cate
     * @param videoListDetail
     */
    public static void jiaoBiaoSettingBuy(SimpleDraweeView dv_cate, VideoListDetail videoListDetail) {
        try {
            // Unlike the other badge setters, this one never sets GONE. An empty list or no match
            // leaves the view's visibility untouched.
            if (videoListDetail.getBuyCornerIcons() != null && videoListDetail.getBuyCornerIcons().size() > 0) {
                for (VideoListDetail.BuyCornerIconsBean cornerIconsBean : videoListDetail.getBuyCornerIcons()) {
                    if (cornerIconsBean.getPosition() == 1 && !TextUtils.isEmpty(cornerIconsBean.getStatic_icon())) {
                        dv_cate.setVisibility(View.VISIBLE);
                        RoundingParams params = new RoundingParams();
                        params.setCornersRadii(DensityUtil.dp2px(3), DensityUtil.dp2px(3), DensityUtil.dp2px(3), DensityUtil.dp2px(3));
                        dv_cate.getHierarchy().setRoundingParams(params);
                        setImgWidthAndHeightV2(dv_cate, cornerIconsBean.getStatic_icon());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 根据图片下载完成的回调,将图片设置为实际大小
     *
     * @param img
     * @param url
     */
    private static void setImgWidthAndHeightV2(@NonNull final SimpleDraweeView img, String url) {
        // Only onFinalImageSet acts. Intermediate images and failures leave the view's current
        // size in place.
        ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(
                    String id,
                    @Nullable ImageInfo imageInfo,
                    @Nullable Animatable animatable) {
                if (imageInfo == null) {
                    return;
                }
                try {
                    int height = imageInfo.getHeight();
                    int width = imageInfo.getWidth();
                    Log.d(TAG, "width" + width + " height--" + height);
                    // The cast requires the view to sit in a RelativeLayout. Any other parent
                    // throws ClassCastException, which the catch below prints, and the size stays
                    // unchanged.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img.getLayoutParams();
                    // Width and height are the decoded image's pixel dimensions, so the badge
                    // shows at its native pixel size regardless of screen density.
                    layoutParams.width = width;
                    layoutParams.height = height;
                    img.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {

            }
        };
        // Each call builds a new controller and replaces the view's current one, so the listener
        // fires for this URL's load.
        DraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(controllerListener).setUri(Uri.parse(url)).build();
        img.setController(controller);
    }

    /**
     * 根据图片下载完成的回调,将图片按20dp高度等比缩放
     *
     * @param img
     * @param url
     */
    private static void setImgWidthAndHeight(@NonNull final SimpleDraweeView img, String url) {
        ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(
                    String id,
                    @Nullable ImageInfo imageInfo,
                    @Nullable Animatable animatable) {
                if (imageInfo == null) {
                    return;
                }
                try {
                    int height = imageInfo.getHeight();
                    int width = imageInfo.getWidth();
                    Log.d(TAG, "width" + width + " height--" + height);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img.getLayoutParams();

                    /**
                     * 图标的高度是20
                     */
                    int heightV2 = DensityUtil.dip2px(VoiceApplication.getAppContext(), 20f);
                    // Example: a 60x30 px image with a 40 px target height gives 60*40 = 2400,
                    // then 2400/30 = 80 px wide.
                    float aFloat = width * heightV2;
                    // The product is converted to float before dividing, so the quotient keeps its
                    // fraction until the cast truncates it.
                    int widthV2 = (int) (aFloat / height);

                    /**
                     * 现在将图标的高度设定为20
                     */
                    layoutParams.width = widthV2;
                    // Height is fixed at the 20dp pixel value whatever the source height, so tall
                    // and short icons line up.
                    layoutParams.height = heightV2;

                    img.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {

            }
        };
        DraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(controllerListener).setUri(Uri.parse(url)).build();
        img.setController(controller);
    }


}
