/*
 * Runs a bottom-anchored AOD dialog that shows one voice card at a time: an input card for ASR
 * echo and parsing, plus weather, stock, alert, text and sound cards. Each card is created by
 * reflection on first use, then added to a shared set and to the dialog's root layout. Each show
 * call makes its card the only visible one and opens the dialog if it is hidden. TTS start and
 * done events go to the visible cards, which cancel or restart their own gone timers; when a timer
 * fires, the dialog is dismissed only if no other card is still visible. TTS start and stop
 * requests from cards and from the back key are passed on to the AodCallback.
 */
package com.obbetia.angel.voice.aod;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.nlu.message.responese.baike.Sound;
import com.obbetia.ai.ourex.nlu.message.responese.screencard.RenderCompositeWeatherCards;
import com.obbetia.ai.ourex.nlu.message.responese.screencard.TextCard;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderAlarmSetSuccess;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderAlerts;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderStock;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.aod.view.AODAlertView;
import com.obbetia.angel.voice.aod.view.AODStockView;
import com.obbetia.angel.voice.aod.view.AODTextWikiView;
import com.obbetia.angel.voice.aod.view.AODWeatherView;
import com.obbetia.angel.voice.aod.view.AodInputView;
import com.obbetia.angel.voice.aod.view.AodSound;
import com.obbetia.angel.voice.utils.DensityUtil;
import com.obbetia.angel.voice.video.VideoInfo;
import com.obbetia.angel.voice.videocall.TVPiContactInfo;
import com.obbetia.angel.voice.view.garbage.GarbageRestInfo;
import com.obbetia.angel.voice.view.voiceguide.VoiceGuideWord;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SkyAngelAodWm implements SkyAodBaseCard.BaseCardCallback, AodDialog.AodDialogCallBack {
    private static final String TAG = SkyAngelAodWm.class.getSimpleName();
    private Context mContext;
    AodDialog mDialog;
    FrameLayout mRootLayout;
    private String mResourcePackage;
    /**
     * Every card created by showCardView; walking it drives visibility switching, timer cancelling
     * and the all-gone check, and Set semantics keep a card from being registered twice.
     */
    public Set<SkyAodBaseCard> set = new HashSet<>();
    boolean isQQMusicForeground;
    AodCallback aodCallback;
    /**
     * Cached card instances, null until the matching show method first runs; later calls reuse the
     * same view and only update its data.
     */
    SkyAodBaseCard aodInputView;
    SkyAodBaseCard aodWeather;
    SkyAodBaseCard aodStockView;
    SkyAodBaseCard aodAlert;
    SkyAodBaseCard aodTextcard;
    SkyAodBaseCard aodSound;

    public SkyAngelAodWm(@NonNull Context context, AodCallback aodCallback) {
        initAodWindow(context);
        this.aodCallback = aodCallback;
    }

    /**
     * 初始化AOD弹框
     *
     * @param context
     */
    private void initAodWindow(Context context) {
        mContext = context;
        // Inflated with no parent; the cast needs the layout's root to be a ConstraintLayout, and
        // cards are later added to the inner root_aod_layout frame, not to this root.
        ConstraintLayout view = (ConstraintLayout) LayoutInflater.from(mContext).inflate(R.layout.angel_aod_layout, null);
        mRootLayout = view.findViewById(R.id.root_aod_layout);
        AodDialog aodDialog = new AodDialog(mContext, R.style.contact_custom_dialog);
        mDialog = aodDialog;
        aodDialog.setAodDialogCallBack(this);
        mDialog.getWindow().setType(-20032003);
        mDialog.setContentView(view);
        // A back press or an outside tap cancels the dialog, and cancelling goes through
        // AodDialog.dismiss, so the sound mute is abandoned on those paths as well.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        // Full width with a fixed height of 133 dp converted to pixels, anchored to the bottom of
        // the screen.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(133));
    }


    /**
     * 展示侧边语音输入框
     *
     * @param showVoiceImg 是否展示波浪动画
     */
    public void show(boolean showVoiceImg) {
        Log.d(TAG, "show: ");
        try {
            // Returns early only when no dialog exists; otherwise the dialog has been opened here
            // if it was hidden.
            if (showDialogError()) return;
            // Pending gone timers on all cards are cancelled so that an earlier timer cannot close
            // the dialog that was just reopened.
            removeDismissMsg();
            if (aodTextcard != null) {
                aodTextcard.setVisibility(View.GONE);
            }
            // Creates the input card on first use and makes it the only visible card, passing an
            // empty string to its setData(String).
            showInputView("");
            // If reflection failed, aodInputView is still null here, and the resulting exception
            // is caught below.
            aodInputView.showWave(showVoiceImg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 音量大小回调
     *
     * @param volume
     */
    public void dbMsg(float volume) {
        Log.d(TAG, "dbMsg: " + volume);
        // Volume updates are dropped while the input card is hidden or not yet created.
        if (aodInputView != null && aodInputView.getVisibility() == View.VISIBLE) {
            aodInputView.updateDbRst(volume);
        }
    }

    /**
     * ASR中间结果  echo回调
     *
     * @param text
     */
    public void updatePartRst(String text) {
        Log.d(TAG, "updatePartRst: " + text);
        if (aodInputView != null) {
            // Unlike showNlpParse, this forces the input card visible without hiding the other
            // cards or reopening the dialog.
            aodInputView.setVisibility(View.VISIBLE);
            aodInputView.setText(text);
        }
    }


    /**
     * 文本解析中
     */
    public void endSpeech() {
        // Does nothing until show has created the input card.
        if (aodInputView != null) {
            aodInputView.setVisibility(View.VISIBLE);
            aodInputView.showParsing();
        }
    }

    /**
     * Tts开始收到图文卡片
     *
     * @param Intent
     */
    public void onTtsStart(String Intent) {
        Log.d(TAG, "onTtsStart: " + Intent);
        // Only visible cards get the event; in the base card, this cancels that card's gone timer.
        for (SkyAodBaseCard base : set) {
            if (base.getVisibility() == View.VISIBLE) {
                base.onTtsStart(Intent);
            }
        }
    }

    /**
     * Tts播放完成收到图文卡片
     *
     * @param Intent
     */
    public void onTtsDone(String Intent) {
        Log.d(TAG, "onTtsDone: ");
        // Each visible card restarts its gone timer here, which later leads to onBaseCardGone and
        // possibly to dismissal.
        for (SkyAodBaseCard base : set) {
            if (base.getVisibility() == View.VISIBLE) {
                base.onTtsDone(Intent);
            }
        }
    }

    /**
     * 手动隐藏弹框
     */
    public void dismiss() {
        // Closing goes through AodDialog.dismiss, which also abandons the sound mute; a dialog
        // that is not showing is left alone.
        if (mDialog != null && mDialog.isShowing()) {
            Log.d(TAG, "dismiss: ");
            mDialog.dismiss();
        }
    }

    /**
     * 展示调取解析文本框
     *
     * @param parseMessage
     */
    public void showNlpParse(String parseMessage) {
        Log.d(TAG, "showNlpParse: " + parseMessage);
        if (aodInputView != null) {
            // Makes the input card the only visible one and reopens the dialog if needed, then
            // cancels pending timers so the parse text stays on screen.
            changeViewShowOrHide(aodInputView);
            removeDismissMsg();
            aodInputView.setText(parseMessage);
        }
    }

    /**
     * 展示输入框
     *
     * @param text
     */
    public void showInputView(String text) {
        aodInputView = showCardView(aodInputView, AodInputView.class, text);
    }

    /**
     * 展示股市
     *
     * @param stockUpdate
     */
    public void showStockView(RenderStock stockUpdate) {
        aodStockView = showCardView(aodStockView, AODStockView.class, stockUpdate);
    }

    /**
     * 展示文字卡片
     *
     * @param textCard
     */
    public void showTextCardView(TextCard textCard) {
        aodTextcard = showCardView(aodTextcard, AODTextWikiView.class, textCard);
    }

    /**
     * 展示声音卡片
     *
     * @param sound
     */
    public void showSound(Sound sound) {
        aodSound = showCardView(aodSound, AodSound.class, sound);
    }

    /**
     * 展示天气
     *
     * @param cards
     */
    public void showWeatherCard(RenderCompositeWeatherCards cards) {
        aodWeather = showCardView(aodWeather, AODWeatherView.class, cards);
    }

    /**
     * 展示闹钟卡片
     */
    public void showAlertCard(RenderAlerts payload) {
        // All three alert overloads share the one aodAlert card; which of its setData overloads
        // runs depends on the type checks in showCardView.
        aodAlert = showCardView(aodAlert, AODAlertView.class, payload);
    }

    /**
     * 展示闹钟卡片
     */
    public void showAlertCard(RenderAlarmSetSuccess payload) {
        aodAlert = showCardView(aodAlert, AODAlertView.class, payload);
    }

    /**
     * 展示闹钟卡片
     */
    public void showAlertCard(String payload) {
        aodAlert = showCardView(aodAlert, AODAlertView.class, payload);
    }


    /**
     * 展示视图对递反射创造View
     *
     * @param baseView 视图基类
     * @param classs   传入想创建View的class
     * @param payload  数据类
     * @return 根据创建View 返回真实的基类
     */
    private SkyAodBaseCard showCardView(SkyAodBaseCard baseView, Class<? extends SkyAodBaseCard> classs, Object payload) {
        try {
            // Card classes need a public constructor that takes only a Context.
            if (baseView == null) {
                // On a reflection failure, the exception is printed and the reference passed in is
                // returned unchanged, which is null on first use.
                baseView = classs.getConstructor(Context.class).newInstance(mContext);
                // initViewRule must run before changeViewShowOrHide, because that method only
                // walks the set and would not make an unregistered card visible.
                initViewRule(baseView);
            }
            changeViewShowOrHide(baseView);
            // Checks run in order and the first match wins; a null payload or one of another type
            // sets no data, but the card is still shown. For example, showInputView("") matches
            // String and calls setData(String).
            if (payload instanceof Payload) {
                baseView.setData((Payload) payload);
            } else if (payload instanceof String) {
                baseView.setData((String) payload);
            } else if (payload instanceof List) {
                baseView.setData((List) payload);
            } else if (payload instanceof VideoInfo) {
                Log.d(TAG, "sho____--");
                baseView.setData((VideoInfo) payload, mResourcePackage);
            } else if (payload instanceof VoiceGuideWord) {
                baseView.setData((VoiceGuideWord) payload);
            } else if (payload instanceof TVPiContactInfo) {
                baseView.setData((TVPiContactInfo) payload, mResourcePackage);
            } else if (payload instanceof GarbageRestInfo) {
                baseView.setData((GarbageRestInfo) payload);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseView;
    }

    private void initViewRule(SkyAodBaseCard view) {
        Log.d(TAG, "initViewRule:" + view);
        addViewList(view);
        mRootLayout.addView(view);
    }

    /**
     * Leaves exactly the given card VISIBLE and every other registered card GONE; the dialog is
     * opened only when the given card is found in the set.
     */
    private void changeViewShowOrHide(SkyAodBaseCard view) {
        Log.d(TAG, "changeViewShowOrHide:  viewGroup  " + view);
        for (SkyAodBaseCard base : set) {
            if (base == view) {
                Log.d(TAG, "viewGroup show");
                base.setVisibility(View.VISIBLE);
                showDialogError();
            } else {
                Log.d(TAG, "viewGroup no show");
                base.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true only when there is no dialog; otherwise it makes sure the dialog is showing and
     * returns false, so it serves both as a guard and as the way to open the window.
     */
    private boolean showDialogError() {
        if (mDialog == null) {
            Log.e(TAG, "Error:dialog is null");
            return true;
        }
        if (mDialog.isShowing()) {
            Log.d(TAG, "dialog is showing");
        } else {
            mDialog.show();
            Log.d(TAG, "show dialog");
        }
        return false;
    }

    private void addViewList(SkyAodBaseCard view) {
        Log.d(TAG, "addViewList " + view);
        if (view != null) {
            // Set.add returns false for a card already present, so the callback is attached once
            // per card.
            boolean isAdd = set.add(view);
            if (isAdd) {
                view.setBaseCardCallback(this);
                Log.d(TAG, "setOnTouchListener " + view);
            }
        }
    }

    /**
     * Cancels pending gone messages on every registered card, whether it is visible or not.
     */
    private void removeDismissMsg() {
        Log.d(TAG, "removeDismissMsg");
        for (SkyAodBaseCard base : set) {
            base.removeDismissMsg();
        }
    }

    @Override
    public void onBaseCardGone(SkyAodBaseCard card) {
        Log.d(TAG, "onBaseCardGone card=" + card);
        // The reporting card is left out of the check because its timer does not hide it. With
        // only the weather card visible, its timer dismisses the dialog; if the input card is also
        // visible, the dialog stays open.
        if (checkAllCardGoneState(card)) {
            dismiss();
        }
    }

    private boolean checkAllCardGoneState(SkyAodBaseCard card) {
        Log.d(TAG, "checkALlCardState");
        for (SkyAodBaseCard base : set) {
            if (base.getVisibility() == View.VISIBLE && base != card) {
                Log.d(TAG, base + " is visible");
                return false;
            }
        }
        return true;
    }


    /**
     * 播报操作
     *
     * @param text
     * @param intent
     */
    @Override
    public void startTts(String text, String intent) {
        // Card requests to speak go straight to the owner; with no AodCallback, they are dropped.
        if (aodCallback != null) {
            aodCallback.startTts(text, intent);
        }
    }

    /**
     * 打断tts
     *
     * @param intnet
     */
    @Override
    public void stopTts(String intnet) {
        // Called by AodDialog on the back key with "aodStop" and forwarded as stopAodTts.
        if (aodCallback != null) {
            aodCallback.stopAodTts(intnet);
        }
    }

    public interface AodCallback {
        void startTts(String text, String intent);

        void stopAodTts(String intent);
    }
}
