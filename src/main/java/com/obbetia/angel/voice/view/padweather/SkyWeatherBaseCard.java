/*
 * Base weather card that plays Lottie animations on a view that subclasses supply through getView.
 * loadOnlineAnim downloads an animation JSON on a lazily created single-thread executor, then
 * posts back to the view to show and play it. When the download yields nothing, it falls back to
 * the bundled asset through loadLocalAnim. Both paths end on the same LottieAnimationView, and no
 * load step runs while getView returns null.
 */
package com.obbetia.angel.voice.view.padweather;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieResult;
import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.angel.voice.utils.SystemPropertiesProxy;
import com.obbetia.angel.voice.view.SkyBaseCard;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SkyWeatherBaseCard extends SkyBaseCard {
    private static final String TAG = SkyWeatherBaseCard.class.getSimpleName();
    private ExecutorService mSingleThreadExecutor;

    /**
     * Shared listener for asset loads. Lottie calls it once the composition is parsed, and it
     * plays only if a view is present at that moment.
     */
    private LottieListener<LottieComposition> mLoadListener = new LottieListener<LottieComposition>() {
        @Override
        public void onResult(LottieComposition result) {
            Log.d(TAG, "onResult: result : " + result);
            if (getView() != null) {
                getView().setComposition(result);
                getView().playAnimation();
                Log.d(TAG, "playAnimation: ");
            }
        }
    };

    public SkyWeatherBaseCard(Context context) {
        super(context);
    }

    public SkyWeatherBaseCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadOnlineAnim(String jsonUrl) {
        // When the performance property is "1", no animation is loaded. TextUtils.equals returns
        // false for a null property, so loading goes ahead in that case.
        if (TextUtils.equals("1", SystemPropertiesProxy.get(getContext(), "persist.voice.product.performance"))) {
            return;
        }
        // One executor per card, created on first use, so repeated calls download one after
        // another instead of in parallel.
        if (mSingleThreadExecutor == null) {
            mSingleThreadExecutor = Executors.newSingleThreadExecutor();
        }
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // fromUrlSync blocks while it downloads, which is why it runs on the executor
                // instead of the caller's thread.
                LottieResult<LottieComposition> lottieCompositionLottieResult = LottieCompositionFactory.fromUrlSync(getContext(), jsonUrl);
                Log.d(TAG, "loadOnlineAnim: lottieCompositionLottieResult: " + lottieCompositionLottieResult);
                if (getView() != null) {
                    // Posting moves the view updates onto the view's UI thread.
                    getView().post(new Runnable() {
                        @Override
                        public void run() {
                            getView().setVisibility(VISIBLE);
                            // A null result, or a result without a value such as a failed
                            // download, switches to the local asset.
                            if (lottieCompositionLottieResult == null || lottieCompositionLottieResult.getValue() == null) {
                                loadLocalAnim("localani.json");
                            } else {
                                getView().setComposition(lottieCompositionLottieResult.getValue());
                                getView().playAnimation();
                            }
                        }
                    });
                }
            }
        });
    }

    public void loadLocalAnim(String localAssets) {
        LottieCompositionFactory.fromAsset(getContext(), localAssets).addListener(mLoadListener);
    }

    /**
     * Returns null here, so every load path is skipped unless a subclass supplies its view.
     */
    protected LottieAnimationView getView() {
        return null;
    }

    @Override
    public void setData(Payload payload) {

    }
}
