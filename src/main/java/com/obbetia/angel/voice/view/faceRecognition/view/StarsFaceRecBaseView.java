/*
 * Shows a screenshot dialog that runs face recognition on it, outlines the recognized faces and
 * hands the results to a subclass's content view and to speech. setStarFaceTtsCallback and
 * setFaceRecManager must be called before setData. setData reads the position word from the
 * payload, fetches the screenshot from the UI callback, resets the views and starts a scanning
 * animation, then asks the manager to recognize the file. The manager answers through recoSuccess
 * or recoFail. On success the faces are sorted left to right and drawn as scaled boxes, and the
 * end of a scale animation reveals the content and calls setContentStarsData; subclasses also
 * supply the reset and the navigation hooks that the voice directive calls.
 */
package com.obbetia.angel.voice.view.faceRecognition.view;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.nlu.message.responese.imagerecognition.ObjectDetection;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.utils.DensityUtil;
import com.obbetia.angel.voice.utils.directive.CommonDirective;
import com.obbetia.angel.voice.view.SkyCardTipsView;
import com.obbetia.angel.voice.view.faceRecognition.StarsFaceCallback;
import com.obbetia.angel.voice.view.faceRecognition.manager.FaceRecoManager;
import com.obbetia.angel.voice.view.faceRecognition.util.ScreenShotBean;
import com.obbetia.angel.voice.view.faceRecognition.util.StarsBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class StarsFaceRecBaseView extends StarFaceBaseDialog
        implements StarsFaceCallback.FaceRecoViewCallback {
    private static final String TAG = "StarsFaceRecBaseView";
    /**
     * Set through setFaceRecManager; setData calls doRecognition on it without a null check, so it
     * must be set before any payload arrives.
     */
    private FaceRecoManager mFaceRecManager;
    private LinearLayout llContent;
    protected Context mContext;
    private TextView tvRecTitle;
    private TextView tvRecoresultIng;
    private RelativeLayout rlPicFocus;
    private RelativeLayout rlRecpic;
    private FrameLayout rlRecoresultNone;
    private FaceFocusView recoFocusView;
    private SimpleDraweeView mScreenShotImg;
    /**
     * Supplies the screenshot and receives spoken text; setData dereferences it unguarded, while
     * showNoData checks it for null.
     */
    protected StarsFaceCallback.FaceAngelUiCallback faceAngelUiCallback;

    private ImageView ivRecing;
    /**
     * aniRecTranslate sweeps the scanning image while recognition runs; aniRecScale plays on the
     * screenshot after a successful result, and its end listener drives the rest of the display.
     */
    private Animation aniRecTranslate, aniRecScale;
    private String screenshotPicString;

    /**
     * Position word taken from the payload, such as 右边 (right), 左边 (left) or 中间 (middle), or
     * empty; getPos turns it into an index.
     */
    private String highLightPos;
    /**
     * Index into resultAsc of the face whose box is visible first.
     */
    protected int needHighLightPos;
    protected String resourcePkg;
    private SkyCardTipsView bg_tip;
    private TextView mTvTips;
    private ScreenShotBean screenShotBean;
    /**
     * One box view per entry of resultAsc, in the same order, so index i here outlines face i;
     * changeHighFocusByPos depends on this.
     */
    private List<View> list = new ArrayList<>();

    protected String ttsString;
    /**
     * Recognized faces sorted by ascending x, i.e. left to right on the screenshot.
     */
    private List<StarsBean.StarInfo> resultAsc = new ArrayList<>();

    /**
     * initView runs inside this constructor, so a subclass's getContentView runs before that
     * subclass's own field initializers and constructor body.
     */
    public StarsFaceRecBaseView(Context context, int style) {
        super(context, style);
        this.mContext = context;
        initView();
    }

    public void setStarFaceTtsCallback(StarsFaceCallback.FaceAngelUiCallback faceAngelUiCallback) {
        this.faceAngelUiCallback = faceAngelUiCallback;
    }


    /**
     * Registers this view as the manager's callback so that recoSuccess and recoFail arrive here.
     */
    public void setFaceRecManager(FaceRecoManager faceRecManager) {
        mFaceRecManager = faceRecManager;
        mFaceRecManager.setCallback(this);
    }


    private void initView() {
        setContentView(R.layout.view_starsface_base);

        tvRecTitle = (TextView) findViewById(R.id.tv_rec_title);
        tvRecoresultIng = findViewById(R.id.tv_recoresult_ing);
        bg_tip = findViewById(R.id.bg_tip);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        rlRecpic = (RelativeLayout) findViewById(R.id.rl_recpic);
        rlRecoresultNone = (FrameLayout) findViewById(R.id.rl_recoresult_none);
        rlPicFocus = findViewById(R.id.rl_pic_focus);

        ivRecing = findViewById(R.id.iv_recoing);
        mTvTips = findViewById(R.id.tv_tips);

        // The content area is emptied and filled with the subclass view; it stays hidden until the
        // scale animation ends.
        llContent.removeAllViews();
        llContent.addView(getContentView());

        // Moves from x offset 0 to 318 dp in one second, restarting forever at constant speed,
        // until clearAnimation stops it.
        aniRecTranslate = new TranslateAnimation(0, DensityUtil.dp2px(318), 0, 0);
        aniRecTranslate.setDuration(1000);
        aniRecTranslate.setRepeatCount(Animation.INFINITE);
        aniRecTranslate.setRepeatMode(Animation.RESTART);
        aniRecTranslate.setInterpolator(new LinearInterpolator());


        if (aniRecScale == null) {
            aniRecScale = AnimationUtils.loadAnimation(mContext, R.anim.starface_scale_anim);
        }
        aniRecScale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // Shows the title and content, then posts the data binding and the box layer as a
            // separate message about 10 ms later on the same thread's looper.
            @Override
            public void onAnimationEnd(Animation animation) {
                Log.d(TAG, "onAnimationEnd: ");
                tvRecTitle.setVisibility(View.VISIBLE);
                llContent.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setContentStarsData(resultAsc);
                        rlPicFocus.setVisibility(View.VISIBLE);
                    }
                }, 10);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Called once, from initView, to build the result area placed in llContent.
     */
    protected abstract View getContentView();

    /**
     * Receives the faces already sorted left to right, after the scale animation has finished.
     */
    protected abstract void setContentStarsData(List<StarsBean.StarInfo> resultAsc);

    /**
     * Fixed 5000 ms.
     */
    public int getGoneTime() {
        return 5 * 1000;
    }


    /**
     * pos must be a valid index into list; the toggle is posted to rlPicFocus, so it runs later on
     * the UI thread and an invalid index throws there, outside any try.
     */
    protected void changeHighFocusByPos(final int pos, final boolean focus) {
        Log.d(TAG, "changeHighFocusByPos: " + pos + " focus " + focus);
        rlPicFocus.post(new Runnable() {
            @Override
            public void run() {
                //画框
                if (focus) {
                    list.get(pos).setVisibility(View.VISIBLE);
                } else {
                    list.get(pos).setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * 设置数据
     *
     * @param payload
     */
    public void setData(Payload payload) {
        Log.d(TAG, "setData: payload " + payload);
        try {
            // A payload that is not an ObjectDetection throws ClassCastException, which is caught
            // and printed, leaving the views as they were.
            ObjectDetection objectDetection = (ObjectDetection) payload;
            highLightPos = objectDetection.getImagePosition();
            resourcePkg = objectDetection.getResourcePackage();
            setRecommondTips();

            Log.d(TAG, "setData: objectDetection " + highLightPos + " resourcePkg " + resourcePkg);

            // Kept as a field because the box scaling and getApproximate divide by its width and
            // height.
            screenShotBean = faceAngelUiCallback.getScreenShotUrl();
            screenshotPicString = screenShotBean.getPath();
            Log.d(TAG, "setData: screenshot " + screenshotPicString + " width " + screenShotBean.getWidth() + " height " + screenShotBean.getHeight());
            // Views are reset before the empty check, so the failure state is shown over a freshly
            // reset layout.
            prepareViews();
            // With no path, no recognition is requested and the no-person message is spoken
            // instead.
            if (TextUtils.isEmpty(screenshotPicString)) {
                recoFail();
                return;
            }
            mFaceRecManager.doRecognition(screenshotPicString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void recoSuccess(StarsBean starsBean) {
        Log.d(TAG, "recoSuccess: " + starsBean);
        try {
            ivRecing.clearAnimation();
            ivRecing.setVisibility(View.GONE);
            tvRecoresultIng.setVisibility(View.GONE);
            // The placeholder focus view added by prepareViews is removed whether or not faces
            // were found.
            rlRecpic.removeView(recoFocusView);
            // A null or empty result goes to showNoData; otherwise the boxes are built and the
            // scale animation continues the flow.
            if (null != starsBean.getResult() && starsBean.getResult().size() > 0) {
                getFaceFocusViews(starsBean);
                rlRecoresultNone.setVisibility(View.GONE);
                mScreenShotImg.startAnimation(aniRecScale);
            } else {
                showNoData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void recoFail() {
        Log.d(TAG, "recoFail: ");
        showNoData();
    }


    /**
     * Maps each face rectangle from screenshot pixels onto a 234 by 133 dp area. For example, if
     * dp2px(234) gives 468, a screenshot 1920 wide and a face at x = 960 yield marginLeft = 960 *
     * 468 / 1920 = 234 px. Multiplying before dividing keeps integer precision.
     */
    private List<View> getFaceFocusViews(StarsBean starsBean) {
        try {

            resultAsc.clear();
            list.clear();
            // getLastXASCList sorts the given list in place and returns it, so resultAsc becomes
            // starsBean's own result list.
            resultAsc = getLastXASCList(starsBean.getResult());
            // Computed after sorting because position words refer to the left-to-right order; this
            // call also sets ttsString.
            needHighLightPos = getPos(highLightPos);
            for (int i = 0; i < resultAsc.size(); i++) {
                RelativeLayout rlFocusImg = new RelativeLayout(mContext);
                rlFocusImg.setBackgroundResource(R.drawable.starface_focus);
                StarsBean.StarDetail starDetail = resultAsc.get(i).getFace_detail();
                int marginLeft = starDetail.getX() * DensityUtil.dp2px(234) / screenShotBean.getWidth();
                int width = starDetail.getW() * DensityUtil.dp2px(234) / screenShotBean.getWidth();
                int marginTop = starDetail.getY() * DensityUtil.dp2px(133) / screenShotBean.getHeight();
                int height = starDetail.getH() * DensityUtil.dp2px(133) / screenShotBean.getHeight();
                // The box is 3 dp wider than the scaled face width.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width + DensityUtil.dp2px(3)
                        , height);
                params.setMargins(marginLeft, marginTop, 0, 0);
                rlFocusImg.setLayoutParams(params);
                // Only the box at needHighLightPos starts visible; the others wait for
                // changeHighFocusByPos.
                if (i == needHighLightPos) {
                    rlFocusImg.setVisibility(View.VISIBLE);
                } else {
                    rlFocusImg.setVisibility(View.GONE);
                }
                list.add(rlFocusImg);
                rlPicFocus.addView(rlFocusImg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Returns an index into resultAsc and sets ttsString to match. An empty word gives 0 and names
     * the first one or two faces; with four faces the text names faces 0 and 1 plus 等4个人. Right
     * gives the last index and left gives 0. A word matching none of these returns 0 and leaves
     * ttsString as it was; an empty resultAsc throws on get(0), which is caught and returns 0.
     */
    private int getPos(String s) {
        Log.d(TAG, "getPos: " + s);
        int needPos = 0;

        try {
            if (TextUtils.isEmpty(s)) {
                if (resultAsc.size() == 1) {
                    ttsString = "为您识别到" + resultAsc.get(0).getLabel();
                } else if (resultAsc.size() == 2) {
                    ttsString = "为您识别到" + resultAsc.get(0).getLabel() + resultAsc.get(1).getLabel();
                } else {
                    ttsString = "为您识别到" + resultAsc.get(0).getLabel() + resultAsc.get(1).getLabel() + "等" + resultAsc.size() + "个人";
                }
            } else if ("右边".equalsIgnoreCase(s) || "左边".equalsIgnoreCase(s)) {
                if ("右边".equalsIgnoreCase(s)) {
                    needPos = resultAsc.size() - 1;
                } else if ("左边".equalsIgnoreCase(s)) {
                    needPos = 0;
                }
                if (resultAsc.size() == 1) {
                    ttsString = "为您识别到" + resultAsc.get(needPos).getLabel();
                } else {
                    ttsString = "为您识别到" + resultAsc.get(needPos).getLabel() + "等人";
                }
            } else if ("中间".equalsIgnoreCase(s)) {
                // With one or two faces the middle resolves to index 0 and names the faces, like
                // the empty case.
                if (resultAsc.size() == 1 || resultAsc.size() == 2) {
                    if (resultAsc.size() == 1) {
                        ttsString = "为您识别到" + resultAsc.get(0).getLabel();
                    } else if (resultAsc.size() == 2) {
                        ttsString = "为您识别到" + resultAsc.get(0).getLabel() + resultAsc.get(1).getLabel();
                    }
                    needPos = 0;
                } else {
                    ttsString = "为您识别到";
                    // With three or more faces every label except the first and last is joined;
                    // five faces give labels 1, 2 and 3, while the index is always 1.
                    for (int i = 0; i < resultAsc.size(); i++) {
                        if (i > 0 && i < resultAsc.size() - 1) {
                            ttsString = ttsString + resultAsc.get(i).getLabel();
                        }
                    }
                    needPos = 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return needPos;
    }

    /**
     * Sorts the passed list in place by the x of each face, comparing through Double, and returns
     * the same list; Collections.sort is stable, so equal x values keep their order.
     */
    public List<StarsBean.StarInfo> getLastXASCList(List<StarsBean.StarInfo> list) {
        Collections.sort(list, new Comparator<StarsBean.StarInfo>() {
            @Override
            public int compare(StarsBean.StarInfo o1, StarsBean.StarInfo o2) {
                return Double.valueOf(o1.getFace_detail().getX()).compareTo(Double.valueOf(o2.getFace_detail().getX()));
            }
        });
        return list;
    }


    public void setRecommondTips() {
        mTvTips.setText("试试说：“右边的人是谁”");
    }


    /**
     * Views are reset only once the dialog is actually no longer showing after the superclass
     * dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (!isShowing()) {
            resetViews();
        }
    }

    /**
     * Returns the dialog to the scanning state: result widgets hidden, both picture layers
     * emptied, scanning image and text shown. The subclass content is reset, and a new placeholder
     * focus view is added before the screenshot.
     */
    private void prepareViews() {
        try {
            tvRecTitle.setVisibility(View.GONE);
            llContent.setVisibility(View.GONE);

            ivRecing.setVisibility(View.VISIBLE);
            rlRecpic.removeAllViews();
            rlPicFocus.removeAllViews();
            rlPicFocus.setVisibility(View.GONE);
            tvRecoresultIng.setVisibility(View.VISIBLE);
            rlRecoresultNone.setVisibility(View.GONE);
            // setTips does nothing in this class; only a subclass override makes this text appear.
            setTips("试试说：“上一个”   “下一个”   “右边的人是谁”");
            resetContentData();

            recoFocusView = new FaceFocusView(mContext, 0);
            rlRecpic.addView(recoFocusView);

            showRecPic();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void resetContentData();

    /**
     * The picture layers are not emptied here; prepareViews empties them at the next setData.
     */
    private void resetViews() {
        ivRecing.clearAnimation();
        if (mScreenShotImg != null) {
            mScreenShotImg.clearAnimation();
        }
        tvRecTitle.setVisibility(View.GONE);
        llContent.setVisibility(View.GONE);
        ivRecing.setVisibility(View.GONE);
        tvRecoresultIng.setVisibility(View.GONE);
        rlRecoresultNone.setVisibility(View.GONE);
        resetContentData();
    }


    /**
     * createSdPic must run first because it creates the mScreenShotImg added next.
     */
    private void showRecPic() {
        Log.d(TAG, "showRecPic: ");
        createSdPic();
        rlRecpic.addView(mScreenShotImg);
        Log.d(TAG, "showRecPic: startAni");
        ivRecing.startAnimation(aniRecTranslate);
    }


    /**
     * Speaks the no-person message when a callback is set, then stops scanning and shows the
     * empty-result frame.
     */
    private void showNoData() {
        try {
            ttsString = "没有识别出图中的人物";
            if (faceAngelUiCallback != null) faceAngelUiCallback.ttsResult(ttsString);

            ivRecing.clearAnimation();
            ivRecing.setVisibility(View.GONE);
            tvRecoresultIng.setVisibility(View.GONE);
            rlRecoresultNone.setVisibility(View.VISIBLE);
            rlRecpic.removeView(recoFocusView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createSdPic() {
        try {
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            Log.d(TAG, "-----isMemoryCacheHave?----: " + imagePipeline.isInBitmapMemoryCache(Uri.parse("file://" + screenshotPicString)));
            // Evicting the file URI from the memory, disk and combined caches makes a screenshot
            // rewritten at the same path decode again instead of being served from cache.
            imagePipeline.evictFromMemoryCache(Uri.parse("file://" + screenshotPicString));
            imagePipeline.evictFromDiskCache(Uri.parse("file://" + screenshotPicString));
            imagePipeline.evictFromCache(Uri.parse("file://" + screenshotPicString));
            Log.d(TAG, "-----isMemoryCacheStillHave?----: " + imagePipeline.isInBitmapMemoryCache(Uri.parse("file://" + screenshotPicString)));

            // A new view is built for each recognition, sized 355 by 209 dp, centred, with 5 dp
            // rounded corners and centre-crop scaling.
            mScreenShotImg = new SimpleDraweeView(getContext());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(355), DensityUtil.dp2px(209));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mScreenShotImg.setLayoutParams(layoutParams);

            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setCornersRadii(DensityUtil.dip2px(mContext, 5), DensityUtil.dip2px(mContext, 5), DensityUtil.dip2px(mContext, 5), DensityUtil.dip2px(mContext, 5));
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources()).build();
            hierarchy.setRoundingParams(roundingParams);
            mScreenShotImg.setHierarchy(hierarchy);


            mScreenShotImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mScreenShotImg.setImageURI(Uri.parse("file://" + screenshotPicString));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Maps voice navigation commands to the overridable hooks and returns the reply to speak;
     * because the base hooks return false, the base replies are the no-more-items messages.
     */
    @Override
    public CommonDirective getChildDirectiveListener() {
        return new CommonDirective() {
            @Override
            public String nextPage() {
                if (goNextPage()) {
                    return "已为您切换";
                }
                return "没有下一页了";
            }

            @Override
            public String previousPage() {
                if (goPreviousPage()) {
                    return "已为您切换";
                }
                return "没有上一页了";
            }

            @Override
            public String next() {
                // A successful next or previous also restores the tip text through setTips.
                if (goNext()) {
                    setTips("试试说：“上一个”   “下一个”   “右边的人是谁”");
                    return "已为您切换";
                }
                return "当前已经是最后一个";
            }

            @Override
            public String previous() {
                if (goPrevious()) {
                    setTips("试试说：“上一个”   “下一个”   “右边的人是谁”");
                    return "已为您切换";
                }
                return "当前已经是第一个";
            }


            // The reply comes from gotoItemSussess, which a subclass can override.
            @Override
            public String gotoItem(long n) {
                Log.d(TAG, "gotoItem: " + n);
                return gotoItemSussess(n);
            }

            // The area variant uses the default behaviour inherited from CommonDirective.
            @Override
            public String gotoItem(long n, String areaString) {
                return super.gotoItem(n, areaString);
            }
        };
    }

    /**
     * Finds the index of the face whose left edge x is nearest the screenshot's horizontal centre.
     * With width 1920 the centre is 960; x values 100, 900 and 1500 differ by 860, 60 and 540, so
     * the result is 1. Strict less-than keeps the earlier index on ties.
     */
    private int getApproximate() {
        int centerPos = screenShotBean.getWidth() / 2;
        Log.d(TAG, "getApproximate: centerPos " + centerPos);
        int apPos = 0;
        // A single face returns 0 at once, before the loop.
        if (resultAsc != null && resultAsc.size() == 1) {
            return apPos;
        }
        int curDiff;
        int minDiff = Math.abs(resultAsc.get(0).getFace_detail().getX() - centerPos);
        Log.d(TAG, "getApproximate: minDiff " + minDiff);
        for (int i = 0; i < resultAsc.size(); i++) {
            curDiff = Math.abs(resultAsc.get(i).getFace_detail().getX() - centerPos);
            Log.d(TAG, "getApproximate: curDiff " + curDiff);
            if (curDiff < minDiff) {
                minDiff = curDiff;
                apPos = i;
            }
        }
        Log.d(TAG, "getApproximate: " + apPos);
        return apPos;
    }


    /**
     * Base reply for a jump to item n, telling the user there is no item n.
     */
    protected String gotoItemSussess(long n) {
        return "当前没有第" + n + "个";
    }

    /**
     * Navigation hooks; returning true makes the directive speak the switched reply.
     */
    protected boolean goPrevious() {
        return false;
    }

    protected boolean goNext() {
        return false;
    }

    protected boolean goPreviousPage() {
        return false;
    }

    protected boolean goNextPage() {
        return false;
    }

    /**
     * Intentionally empty in this class; subclasses may override it to show the tip text.
     */
    public void setTips(String alertString) {

    }

}
