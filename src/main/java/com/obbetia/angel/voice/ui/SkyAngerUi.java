/*
 * Drives a full-screen system dialog anchored to the bottom of the screen for a voice assistant.
 * The layout is inflated once and holds a voice input bar, while result cards are built lazily,
 * placed on one root layout and tracked in a shared set. Callers feed in recognition events (show,
 * partial text, sound level, end of speech) and result payloads. Each card goes through
 * showCardView, which makes it the only visible card in the set and routes remote-control
 * directives to it. TTS start and done events fan out to the visible views, and a delayed handler
 * message writes tips into the input bar. Dismissal passes through onBeforeDismiss and
 * dismissHandle, while alarm reminders, login notices, new-user guidance and star-face views live
 * outside the card set.
 */
package com.obbetia.angel.voice.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.nlu.message.responese.Directive;
import com.obbetia.ai.ourex.nlu.message.responese.baike.Sound;
import com.obbetia.ai.ourex.nlu.message.responese.custombotcontrol.DefaultChatgpt;
import com.obbetia.ai.ourex.nlu.message.responese.screencard.RenderCompositeWeatherCards;
import com.obbetia.ai.ourex.nlu.message.responese.screencard.TextCard;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderAirQuality;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderAlarmSetSuccess;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderHourlyWeather;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderHumidityConditions;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderStock;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderUVConditions;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderWeather;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderWeatherAlarm;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderWeatherCleanCar;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderWeatherForecast;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderWeatherOutfit;
import com.obbetia.ai.ourex.nlu.message.responese.tvlive.GetChannelList;
import com.obbetia.ai.ourex.nlu.message.responese.tvlive.GetProgramList;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.account.LoginCallback;
import com.obbetia.angel.voice.account.SkyAccountPresenter;
import com.obbetia.angel.voice.alarmclock.OnQueryAllAlarmListener;
import com.obbetia.angel.voice.alarmclock.SoundPoolManager;
import com.obbetia.angel.voice.alarmclock.view.AlarmClockListView;
import com.obbetia.angel.voice.alarmclock.view.AlarmClockRemindView;
import com.obbetia.angel.voice.alarmclock.view.AlarmClockSetSuccessView;
import com.obbetia.angel.voice.bean.VoiceAIMsgData;
import com.obbetia.angel.voice.car.home.bean.CarHomeModel;
import com.obbetia.angel.voice.car.home.ui.CarHomeCardView;
import com.obbetia.angel.voice.chatgpt.ui.card.ChatGptCardView;
import com.obbetia.angel.voice.constant.Constant;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.hotcmds.WakeUpConstant;
import com.obbetia.angel.voice.utils.AICenterUtils;
import com.obbetia.angel.voice.utils.AnimationUtils;
import com.obbetia.angel.voice.utils.ScreenAdapterUtil;
import com.obbetia.angel.voice.utils.SoundMuteManager;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.utils.SystemControlUtil;
import com.obbetia.angel.voice.utils.ThirdAppCmdUtils;
import com.obbetia.angel.voice.utils.VoiceUtils;
import com.obbetia.angel.voice.utils.directive.VoiceState;
import com.obbetia.angel.voice.video.bean.NewVideoInfo;
import com.obbetia.angel.voice.video.exactlysearchvideov2.VideoExactlyViewV2;
import com.obbetia.angel.voice.videocall.TVPiContactInfo;
import com.obbetia.angel.voice.videocall.view.ContactSameView;
import com.obbetia.angel.voice.view.AngerDialog;
import com.obbetia.angel.voice.view.MessageCardView;
import com.obbetia.angel.voice.view.OemAuthDialog;
import com.obbetia.angel.voice.view.SkyAcvtivePushView;
import com.obbetia.angel.voice.view.SkyBaseCard;
import com.obbetia.angel.voice.view.SkyLafiteInputVoiceView;
import com.obbetia.angel.voice.view.SkyLafiteStockView;
import com.obbetia.angel.voice.view.SkyLoginSuccessRemindView;
import com.obbetia.angel.voice.view.SkyNotLoginRemindView;
import com.obbetia.angel.voice.view.SkySoundCardView;
import com.obbetia.angel.voice.view.SkyTextCardView;
import com.obbetia.angel.voice.view.faceRecognition.StarsFaceCallback;
import com.obbetia.angel.voice.view.faceRecognition.manager.FaceRecoManager;
import com.obbetia.angel.voice.view.faceRecognition.util.ScreenShotBean;
import com.obbetia.angel.voice.view.faceRecognition.view.StarsFaceContentView;
import com.obbetia.angel.voice.view.garbage.GarbageRestInfo;
import com.obbetia.angel.voice.view.programme.ProgrammeView;
import com.obbetia.angel.voice.view.rubbish.RubbishDetailView;
import com.obbetia.angel.voice.view.voiceguide.IGuideView;
import com.obbetia.angel.voice.view.voiceguide.VoiceGuideCard;
import com.obbetia.angel.voice.view.voiceguide.VoiceGuidePresenter;
import com.obbetia.angel.voice.view.voiceguide.VoiceGuideWord;
import com.obbetia.angel.voice.weather.WeatherViewV2;
import com.obbetia.framework.skysdk.properties.SkyGeneralProperties;
import com.obbetia.framework.skysdk.properties.SkySystemProperties;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Implements several callback interfaces so that cards, the input bar, the account presenter, the
 * guide presenter, the star-face view and the video card all report back to the one object that
 * owns the dialog and all card state.
 */
public class SkyAngerUi implements View.OnTouchListener, SkyBaseCard.BaseCardCallback,
        LoginCallback, AngerDialog.OnAngelDialogDismissListener, SkyLafiteInputVoiceView.OnAppearListener, IGuideView, StarsFaceContentView.StarFaceCB, VideoExactlyViewV2.CallBack {
    private static final String TAG = SkyAngerUi.class.getSimpleName();
    private Context mContext;
    /**
     * Host callback used for TTS, recognition control and pipeLine queries; the supportAiManager
     * reply it returns decides the input bar background and is sent along with every state
     * message.
     */
    private final AngerUiCallback mAngerUiCallback;
    /**
     * Receives the directive listener of the card made current; it is set to null on dismissal and
     * on error input, so directives stop reaching hidden cards.
     */
    private final SystemControlUtil mSystemControlUtil;

    private AngerDialog mDialog;

    /**
     * Holds each card registered through initViewRule. Visibility switching, dismiss-timer
     * cancelling, TTS fan-out and the all-gone check iterate only over this set, so views kept
     * outside it (reminder dialogs, login and guide pop-ups, the star-face view) are never hidden
     * by those loops.
     */
    public Set<SkyBaseCard> set = new HashSet<>();//存放所有卡片

    //卡片
    private SkyLafiteInputVoiceView mInputView;
    /**
     * Each card reference stays null until its first show call; showCardView fills it, and later
     * calls reuse that same instance with new data.
     */
    private SkyBaseCard mWeatherCard;
    private VoiceGuidePresenter mVoiceGuidePresenter;
    private SkyBaseCard mProgrammeCard;

    private SkyBaseCard mMessageView;

    private SkyBaseCard mAlarmClockListView;

    private AlarmClockRemindView mAlarmClockRemindView;
    private SkyBaseCard mAlarmClockSetSuccessView;
    private SkyBaseCard mStockView;
    private SkyBaseCard mTextCardView;
    private SkyBaseCard mSkyNotLoginRemindView;
    private SkyLoginSuccessRemindView mSkyLoginSuccessRemindView;
    private SkyAcvtivePushView mSkyAcvtivePushView;
    private SkyBaseCard mVideoExactlyView;
    /**
     * Package string handed to the video and contact cards together with their data; getSwitchTips
     * also parses it as JSON, so it has to be stored before showCardView runs.
     */
    private String mResourcePackage;
    private SkyBaseCard mSameContactView;
    private SkyBaseCard mVoiceGuideCard;
    private SkyBaseCard mCarHomeCardView;
    private SkyBaseCard mChatGptCardView;
    private SkyBaseCard mRubbishCardView;
    private SkyBaseCard mSoundCardView;
    private StarsFaceContentView mStarsFaceView;
    private FaceRecoManager mFaceRecManager;
    private OemAuthDialog mOemAuthDialog;
    /**
     * Set by showRemindView while the dialog is up, so that the next dismissHandle skips
     * cancelling recognition and releasing sounds once, then clears itself.
     */
    private boolean isKeepRecognize;

    /**
     * Shared holder of extra spoken phrases: show methods clear it, flag whether new phrases are
     * active, and add the phrases their card responds to.
     */
    WakeUpConstant wakeUpConstant = WakeUpConstant.getWakeUpConstant();

    private FrameLayout mRootLayout;

    /**
     * Card most recently made visible by changeViewShowOrHide; showVoiceBar refreshes it, and
     * baseCard is compared against it.
     */
    private SkyBaseCard mCurShowCard;
    /**
     * Snapshot of mCurShowCard taken when the tip message fires; onTtsStart re-applies tips only
     * while it still equals mCurShowCard. Both start as null, so an early onTtsStart calls setTips
     * with a null tip and posts nothing.
     */
    SkyBaseCard baseCard;
    /**
     * Latest tip text; the handler reads this field when its message fires, not when the message
     * was posted.
     */
    String tips;
    private ImageView angel_bg;

    /**
     * Delivers the delayed tip; the tip is written only while the input bar is visible, otherwise
     * the message is dropped and baseCard keeps its old value.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ANGEL_SHOW_TIPS) {
                if (mInputView != null && mInputView.getVisibility() == View.VISIBLE) {
                    baseCard = mCurShowCard;
                    mInputView.setTips(tips);
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Message code shared by setTips, show and the handler; removing messages with this code
     * cancels a pending tip.
     */
    private static final int ANGEL_SHOW_TIPS = 8917265;


    //构造函数
    public SkyAngerUi(Context context, AngerUiCallback angerUiCallback, SystemControlUtil systemControlUtil) {
        Log.d(TAG, "SkyAngerUi");
        mContext = context;
        mAngerUiCallback = angerUiCallback;
        mSystemControlUtil = systemControlUtil;
        init();
    }


    //基本设置，此处添加所有object
    private void init() {
        Log.d(TAG, "init");
        ScreenAdapterUtil.setDefault(mContext);
        ConstraintLayout angelLayout = (ConstraintLayout)
                LayoutInflater.from(mContext).inflate(R.layout.angel_layout, null);
        mRootLayout = angelLayout.findViewById(R.id.root_layout);
        ConstraintLayout wholeLayout = angelLayout.findViewById(R.id.whole_layout);
        angel_bg = angelLayout.findViewById(R.id.angel_bg);
        // Background touches reach onTouch carrying this id, which stops TTS and closes the
        // dialog.
        wholeLayout.setOnTouchListener(this);

        mInputView = new SkyLafiteInputVoiceView(mContext);
        // The input bar is added to the outer layout, not mRootLayout, and is never part of the
        // card set, so card visibility switching never touches it.
        angelLayout.addView(mInputView);

        // Layout params exist only after addView, so the constraints are set afterwards; they pin
        // the bar to the bottom-left corner of the whole layout.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mInputView.getLayoutParams();
        lp.bottomToBottom = R.id.whole_layout;
        lp.leftToLeft = R.id.whole_layout;

        mInputView.setBaseCardCallback(this);
        // Stays hidden until showVoiceBar makes it visible.
        mInputView.setVisibility(View.GONE);
        mDialog = new AngerDialog(mContext, R.style.contact_custom_dialog, this);
        // 系统级别弹框
        mDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        mDialog.setContentView(angelLayout);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mVoiceGuidePresenter = new VoiceGuidePresenter(mContext, this);
        // Starts as true; dismissHandle sets it to false and onInputViewAppear sets it back to
        // true.
        mVoiceGuidePresenter.isInputViewAppear = true;

        //登录接口
        SkyAccountPresenter.get(mContext).registerCallback(this);
    }


    //ADD CARD in set here
    private void addViewList(SkyBaseCard baseCard) {
        Log.d(TAG, "addViewList " + baseCard);
        if (baseCard != null)
            if (set.add(baseCard)) {
                baseCard.setOnTouchListener(this);
                baseCard.setBaseCardCallback(this);
                Log.d(TAG, "setOnTouchListener " + baseCard);
            }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a touch reported for the whole layout (the background) stops TTS and dismisses.
        // Touches on every other registered view are consumed by returning true.
        if (mRootLayout == null) {
            return false;
        }
        Log.d(TAG, "onTouch: view.id " + v.getId());
        if (v.getId() == R.id.whole_layout) {
            Log.d(TAG, "onTouch:  onDismiss ");
            mAngerUiCallback.stopTts("onTouch");
            mDialog.dismiss();
            // Returning false leaves the background touch unconsumed, so it can still reach other
            // handlers after the dialog is told to dismiss.
            return false;
        }

        return true;
    }

    @Override
    public String getAiManagerState() {
        return mAngerUiCallback.pipeLine("supportAiManager", "");
    }

    @Override
    public void onBeforeDismiss(AngerDialog.OnAnimEndListener onAnimEndListener) {
        Log.d(TAG, "onBeforeDismiss: ");
        wakeUpConstant.removeNewmds();
        wakeUpConstant.newShow(false);
        // Views outside the set, such as the reminder and star-face dialogs, are left as they are.
        for (ViewGroup viewGroup : set) {
            if (viewGroup.getVisibility() == View.VISIBLE){
                Log.d(TAG, "onBeforeDismiss: "+ viewGroup.toString());
                viewGroup.setVisibility(View.GONE);
            }
        }
        Log.d(TAG, "onBeforeDismiss: input "+ mInputView.getVisibility());
        if (mInputView.getVisibility() != View.VISIBLE) {
            onAnimEndListener.onAnimEnd();
        }else {
            mInputView.disAppearLottieView(onAnimEndListener);
        }
        dismissHandle();
    }

    //onDismiss
    public void dismissHandle() {
        Log.d(TAG, "onDismiss!! : " + isKeepRecognize);
        mVoiceGuidePresenter.isInputViewAppear = false;
        mSystemControlUtil.setDirectiveControlListener(null);
        SysUtils.logoControl(mContext, "0");
        if (isKeepRecognize){
            isKeepRecognize = false;
            return;
        }
        mAngerUiCallback.cancelRecognition();
        SoundPoolManager.get(mContext).releaseAll();

    }

    //语音识别异常
    public void showVoiceException(String tts) {
        try {
            goneView(mSkyNotLoginRemindView);
            dismissAlarmClock();
            removeDismissMsg();
            if (mInputView != null) {
                mInputView.showVoiceException(tts);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }


    //接收数据进行变更，丰富表情
    public void showAngelBehaviour(int type) {
        if (mInputView != null)
            mInputView.showAngelBehaviour(type);
    }

    //显示录音除波状图
    public void show(boolean isWakeUp) {
        Log.d(TAG, "show: isFarField : " + isWakeUp);
        if (showVoiceBar()) {
            mInputView.showWave(isWakeUp);
            showVoiceGuideCard("");
            // Cancels a tip still pending from an earlier setTips call.
            handler.removeMessages(ANGEL_SHOW_TIPS);
            HashMap<String, Object> bodyParams = new HashMap<>();
            bodyParams.put("scenes", mAngerUiCallback.pipeLine("supportAiManager", ""));
            AICenterUtils.sendVoiceState(mContext, mAngerUiCallback.pipeLine("supportAiManager", ""), VoiceState.ON_AI_MANAGER_SCENES, bodyParams);
            AICenterUtils.sendVoiceState(mContext, mAngerUiCallback.pipeLine("supportAiManager", ""), VoiceState.ON_TRIGGER, null);
        }
    }

    /**
     * A hot-word push sets isHideGuideView, so the next guide word delivered is swallowed and the
     * flag reset. Any other push type asks the presenter for a guide card tagged with that source.
     */
    public void showPushSource(String pushType) {
        Log.d(TAG, "show: pushSource : " + pushType);
        if (Constant.TYPE_HOT_WORD.equalsIgnoreCase(pushType)) {
            mVoiceGuidePresenter.isHideGuideView = true;
        } else {
            showVoiceGuideCard(pushType);
        }
    }

    //显示语音识别到的文字
    public void showNlpParse(String nlp) {
        Log.d(TAG, "showHotWord: ");
        if (showVoiceBar()) {
            mInputView.showParsing(nlp);
            takeoffAiManager(nlp);
        }
    }

    /**
     * Same as showNlpParse but uses the host's most recent text; because emptiness is checked
     * first, an empty or null value does nothing and the dialog is not opened.
     */
    public void showAodNlpParse() {
        String aodText = mAngerUiCallback.getAodRecently();
        Log.d(TAG, "showAodNlpParse: "+ aodText);
        if (!TextUtils.isEmpty(aodText) && showVoiceBar()) {
            mInputView.showParsing(aodText);
            takeoffAiManager(aodText);
        }
    }

    /**
     * Sends a complete state sequence in order: scenes, trigger, beginning of speech, a level of
     * 0, partial result, end of speech and final result. The same text appears in both the
     * part_result and final_text bodies; for example, the text weather is sent twice. Each step
     * queries pipeLine again for the scene value.
     */
    private void takeoffAiManager(String nlp) {
        HashMap<String, Object> scenesParams = new HashMap<>();
        scenesParams.put("scenes", mAngerUiCallback.pipeLine("supportAiManager", ""));
        AICenterUtils.sendVoiceState(mContext, mAngerUiCallback.pipeLine("supportAiManager", ""), VoiceState.ON_AI_MANAGER_SCENES, scenesParams);
        AICenterUtils.sendVoiceState(mContext, mAngerUiCallback.pipeLine("supportAiManager", ""), VoiceState.ON_TRIGGER, null);
        AICenterUtils.sendVoiceState(mContext, mAngerUiCallback.pipeLine("supportAiManager", ""), VoiceState.ON_BEGING_OF_SPEECH, null);

        HashMap<String, Object> rmsParams = new HashMap<>();
        rmsParams.put("rms", 0);
        AICenterUtils.sendVoiceState(mContext, mAngerUiCallback.pipeLine("supportAiManager", ""), VoiceState.ON_RMS_CHANGE, rmsParams);

        HashMap<String, Object> partResultParams = new HashMap<>();
        partResultParams.put("part_result", nlp);
        AICenterUtils.sendVoiceState(mContext, mAngerUiCallback.pipeLine("supportAiManager", ""), VoiceState.ON_PART_RESULT, partResultParams);
        AICenterUtils.sendVoiceState(mContext, mAngerUiCallback.pipeLine("supportAiManager", ""), VoiceState.ON_END_OF_SPEECH, null);
        HashMap<String, Object> finalResultParams = new HashMap<>();
        finalResultParams.put("final_text", nlp);
        AICenterUtils.sendVoiceState(mContext, mAngerUiCallback.pipeLine("supportAiManager", ""), VoiceState.ON_FINAL_RESULT, finalResultParams);
    }

    //显示录音界面 和 显示识别内容
    private boolean showVoiceBar() {
        if (showDialogError() || mInputView == null) {
            return false;
        }
        dismissAlarmClock();
        removeDismissMsg();
        if (mCurShowCard != null && mCurShowCard.getVisibility() == View.VISIBLE)
            mCurShowCard.refreshIndexView();
        if (mStarsFaceView != null && mStarsFaceView.isShowing()) {
            mStarsFaceView.refreshIndexView();
        }
        if (mTextCardView != null)
            mTextCardView.setVisibility(View.GONE);
        if (mSoundCardView != null)
            mSoundCardView.setVisibility(View.GONE);
        mInputView.setOnAppearListener(this);
        mInputView.setVisibility(View.VISIBLE);
        if (mAngerUiCallback != null) {
            String aiManagerPkgNames = mAngerUiCallback.pipeLine("supportAiManager", "");
            Log.d(TAG, "supportAiManager: " + aiManagerPkgNames);
            // Any reply other than none, ignoring case, counts as AI manager support. An empty
            // reply therefore selects the AI manager background and passes false to
            // showLottieBehavior, while NONE selects the normal background and passes true.
            if (!"none".equalsIgnoreCase(aiManagerPkgNames)) {
                angel_bg.setImageResource(R.drawable.input_bg_aimanager);
                mInputView.showLottieBehavior(false);
            } else {
                angel_bg.setImageResource(R.drawable.input_bg_normal);
                mInputView.showLottieBehavior(true);
            }
        }

        return true;
    }

    @Override
    public void onInputViewAppear() {
        mVoiceGuidePresenter.isInputViewAppear = true;
    }

    /**
     * Returns true only when no dialog exists. Otherwise it shows the dialog if hidden and returns
     * false, so callers use it both as a check and as the step that opens the dialog.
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
            Log.d(TAG, "show");
        }
        return false;
    }

    //接口函数
    public boolean isShowing() {
        if (mDialog != null) {
            return mDialog.isShowing();
        } else {
            return false;
        }
    }

    //接口函数
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void dismiss(String event) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss(event);
        }
    }

    //接口函数
    public void dismissAlarmClock() {
        goneDialog(mAlarmClockRemindView);
    }

    //接口函数
    public void dismissExistGuide() {
        goneDialog(mSkyAcvtivePushView);
    }


    //上边的波
    public void dbMsg(float msg) {
        if (mDialog == null) {
            Log.e(TAG, "Error:dialog is null");
            return;
        }
        if (mInputView.getVisibility() == View.VISIBLE) {
            mInputView.updateDbRst2(msg);
        }
    }

    /**
     * Replaces the input bar text with partial recognition text; both single-input methods call
     * this before any card clearing.
     */
    public void updatePartRst(String nlpContent) {
        if (mDialog == null) {
            Log.e(TAG, "Error:dialog is null");
            return;
        }
        if (mInputView != null) {
            mInputView.setText(nlpContent);
        }
    }

    /**
     * Marks the end of speech by calling showParsing with null rather than with text.
     */
    public void endSpeech() {
        if (mDialog == null) {
            Log.e(TAG, "Error:dialog is null");
            return;
        }
        if (mInputView != null) {
            mInputView.showParsing(null);
        }
    }

    /**
     * When isError is true, directives are detached and each card still shown is hidden, except a
     * VoiceGuideCard with isShowSource set, which stays visible. With isError false, only the text
     * changes.
     */
    public void showSingleInput(String content, boolean isError) {
        Log.d(TAG, "showSingleInput: " + content + "doclear=" + isError);
        updatePartRst(content);
        if (isError) {
            mSystemControlUtil.setDirectiveControlListener(null);
            Iterator iterator = this.set.iterator();

            // The outer loop body runs once: the inner loop drains the iterator, and then the
            // method returns.
            while (true) {
                while (iterator.hasNext()) {
                    ViewGroup viewGroup = (ViewGroup) iterator.next();
                    if (viewGroup.getVisibility() != View.GONE) {
                        if (viewGroup instanceof VoiceGuideCard) {
                            if (((VoiceGuideCard) viewGroup).isShowSource) {
                                Log.d(TAG, "showSingleInput: guideView show source, visible");
                                continue;
                            }
                        }
                        viewGroup.setVisibility(View.GONE);
                    }
                }
                return;
            }
        }
    }

    /**
     * Uses a dismiss delay of 2000 by default.
     */
    public void showErrorSingleInput(String content, boolean isError) {
        showErrorSingleInput(content, isError, 2000);
    }

    /**
     * Like showSingleInput, but first asks the input bar to dismiss itself after delayedTime.
     */
    public void showErrorSingleInput(String content, boolean isError, int delayedTime) {
        Log.d(TAG, "showSingleInput: " + content + "doclear=" + isError);
        if (mInputView != null) {
            mInputView.sendDismissMsg(delayedTime);
        }
        updatePartRst(content);
        if (isError) {
            mSystemControlUtil.setDirectiveControlListener(null);
            Iterator iterator = this.set.iterator();

            while (true) {
                while (iterator.hasNext()) {
                    ViewGroup viewGroup = (ViewGroup) iterator.next();
                    if (viewGroup.getVisibility() != View.GONE) {
                        if (viewGroup instanceof VoiceGuideCard) {
                            if (((VoiceGuideCard) viewGroup).isShowSource) {
                                Log.d(TAG, "showSingleInput: guideView show source, visible");
                                continue;
                            }
                        }
                        viewGroup.setVisibility(View.GONE);
                    }
                }
                return;
            }
        }
    }

    //展示天气卡片
    public void showWeatherCard(RenderCompositeWeatherCards cardInfo) {
        try {
            List<Directive> mResults = cardInfo.getResults();
            if (mResults.isEmpty())
                return;
            List<Object> weatherList = new ArrayList<>();
            for (Directive mResult : mResults) {
                if (mResult.getPayload() instanceof RenderWeather) {
                    RenderWeather renderWeather = (RenderWeather) mResult.getPayload();
                    Log.d(TAG, "renderWeather: " + renderWeather);
                    weatherList.add(renderWeather);
                } else if (mResult.getPayload() instanceof RenderHourlyWeather) {
                    RenderHourlyWeather renderHourlyWeather = (RenderHourlyWeather) mResult.getPayload();
                    Log.d(TAG, "renderHourlyWeather: " + renderHourlyWeather);
                    weatherList.add(renderHourlyWeather);
                } else if (mResult.getPayload() instanceof RenderWeatherAlarm) {
                    RenderWeatherAlarm renderWeatherAlarm = (RenderWeatherAlarm) mResult.getPayload();
                    Log.d(TAG, "renderWeatherAlarm: " + renderWeatherAlarm);
                    weatherList.add(renderWeatherAlarm);
                } else if (mResult.getPayload() instanceof RenderAirQuality) {
                    RenderAirQuality renderAirQuality = (RenderAirQuality) mResult.getPayload();
                    Log.d(TAG, "renderAirQuality: " + renderAirQuality);
                    weatherList.add(renderAirQuality);
                } else if (mResult.getPayload() instanceof RenderUVConditions) {
                    RenderUVConditions renderUVConditions = (RenderUVConditions) mResult.getPayload();
                    Log.d(TAG, "renderUVConditions: " + renderUVConditions);
                    weatherList.add(renderUVConditions);
                } else if (mResult.getPayload() instanceof RenderHumidityConditions) {
                    RenderHumidityConditions renderHumidityConditions = (RenderHumidityConditions) mResult.getPayload();
                    Log.d(TAG, "renderHumidityConditions: " + renderHumidityConditions);
                    weatherList.add(renderHumidityConditions);
                } else if (mResult.getPayload() instanceof RenderWeatherOutfit) {
                    RenderWeatherOutfit renderWeatherOutfit = (RenderWeatherOutfit) mResult.getPayload();
                    Log.d(TAG, "renderWeatherOutfit: " + renderWeatherOutfit);
                    weatherList.add(renderWeatherOutfit);
                } else if (mResult.getPayload() instanceof RenderWeatherCleanCar) {
                    RenderWeatherCleanCar renderWeatherCleanCar = (RenderWeatherCleanCar) mResult.getPayload();
                    Log.d(TAG, "renderWeatherCleanCar: " + renderWeatherCleanCar);
                    weatherList.add(renderWeatherCleanCar);
                } else if (mResult.getPayload() instanceof RenderWeatherForecast) {
                    RenderWeatherForecast renderWeatherForecast = (RenderWeatherForecast) mResult.getPayload();
                    Log.d(TAG, "renderWeatherForecast: " + renderWeatherForecast);
                    weatherList.add(renderWeatherForecast);
                }
            }
            Log.d(TAG, "showWeatherCard: mWeatherCard : " + mWeatherCard);
            // The list makes showCardView call setData(List); a list left empty because no payload
            // matched still shows the card. Old phrases are cleared before the paging phrases are
            // added.
            mWeatherCard = showCardView(mWeatherCard, WeatherViewV2.class, weatherList);
            wakeUpConstant.removeNewmds();
            wakeUpConstant.newShow(true);
            wakeUpConstant.addNewmds("上一页");
            wakeUpConstant.addNewmds("下一页");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //展示节目单列表
    public void showProgrammeView(GetProgramList programList) {
        mProgrammeCard = showCardView(mProgrammeCard, ProgrammeView.class, programList);
        wakeUpConstant.removeNewmds();
        wakeUpConstant.newShow(true);
        wakeUpConstant.addNewmds("上一页");
        wakeUpConstant.addNewmds("下一页");
    }

    public void showChannelListView(GetChannelList getChannelList) {
        mProgrammeCard = showCardView(mProgrammeCard, ProgrammeView.class, getChannelList);
        wakeUpConstant.removeNewmds();
        wakeUpConstant.newShow(true);
        wakeUpConstant.addNewmds("上一页");
        wakeUpConstant.addNewmds("下一页");
    }

    //展示股票卡片
    public void showStockView(RenderStock renderStock) {
        mStockView = showCardView(mStockView, SkyLafiteStockView.class, renderStock);
        wakeUpConstant.newShow(true);
        wakeUpConstant.removeNewmds();
    }

    //MESSAGE_CARD 消息卡片
    public void showMessageView(VoiceAIMsgData dataBean) {
        if (mDialog.isShowing() && mMessageView != null && mMessageView.getVisibility() != View.VISIBLE) {
            Log.d(TAG, "voice dialog is show");
            return;
        }
        if (showVoiceBar()) {
            mInputView.showAngelBehaviour(4);
            String tips = "";
            // Hint choice: with no action, the close hint is used. With an action, a built-in mic
            // property of 0 or empty selects a remote hint, where BLE remote support equal to true
            // picks the hold-to-talk variant. Any other mic value selects the wake-phrase hint.
            if (!TextUtils.isEmpty(dataBean.doAction)) {
                String supportBleStr = SkyGeneralProperties.getProperty(SkyGeneralProperties.GeneralPropKey.SUPPORT_BLE_REMOTE);
                String builtinmic = SkySystemProperties.getProperty("persist.sys.builtin_mic");
                if ("0".equals(builtinmic) || TextUtils.isEmpty(builtinmic)) {
                    if ("true".equals(supportBleStr)) {
                        tips = "您可以按住语音键说【打开】或【查看】";
                    } else {
                        tips = "按遥控器【确认键】查看";

                    }
                } else {
                    tips = "您可以说【小维小维   打开】或【小维小维   查看】";
                }
            } else {
                tips = "按遥控器【返回】键关闭";
            }
            // Written straight into the input bar text rather than through setTips, so no delayed
            // tip is posted and the tips field stays as it was.
            mInputView.setText(tips);
        }
        // The card is shown even when showVoiceBar returned false; only the hint is skipped in
        // that case.
        mMessageView = showCardView(mMessageView, MessageCardView.class, dataBean);
        mMessageView.sendDismissMsg(15000);
        wakeUpConstant.newShow(true);
        wakeUpConstant.removeNewmds();
    }


    //精准点播视频弹窗
    public void showVideoExactlyView(NewVideoInfo videoInfo, String resourcePakage) {
        mResourcePackage = resourcePakage;
        mVideoExactlyView = showCardView(mVideoExactlyView, VideoExactlyViewV2.class, videoInfo);
        // The instanceof check also skips a null card left by failed construction.
        if (mVideoExactlyView instanceof VideoExactlyViewV2)
            ((VideoExactlyViewV2) mVideoExactlyView).setOnClickCallBack(this);
        wakeUpConstant.newShow(true);
        wakeUpConstant.removeNewmds();
        wakeUpConstant.addNewmds("上一页");
        wakeUpConstant.addNewmds("下一页");
        wakeUpConstant.addNewmds("第一个");
        wakeUpConstant.addNewmds("第二个");
        wakeUpConstant.addNewmds("第三个");
        wakeUpConstant.addNewmds("第四个");
        wakeUpConstant.addNewmds("第五个");
        wakeUpConstant.addNewmds("第六个");
    }


    //大文本展示
    public void showTextCardView(TextCard helpText) {
        mTextCardView = showCardView(mTextCardView, SkyTextCardView.class, helpText);
        wakeUpConstant.newShow(true);
        wakeUpConstant.removeNewmds();
    }

    //大文本展示
    public void showTextCardView(String tips) {
        mTextCardView = showCardView(mTextCardView, SkyTextCardView.class, tips);
        wakeUpConstant.newShow(true);
        wakeUpConstant.removeNewmds();
    }

    /**
     * onShowChatGptCard runs only after showCardView has made the card visible and applied its
     * data.
     */
    public void showChatGptCardView(DefaultChatgpt helpText) {
        mChatGptCardView = showCardView(mChatGptCardView, ChatGptCardView.class, helpText);
        ((ChatGptCardView) mChatGptCardView).onShowChatGptCard();
        wakeUpConstant.newShow(true);
        wakeUpConstant.removeNewmds();
    }

    /**
     * Passing null matches no dispatch branch in showCardView, so the model is set directly on the
     * card after it has been shown.
     */
    public void showCarHomeCardView(@NonNull CarHomeModel model) {
        mCarHomeCardView = showCardView(mCarHomeCardView, CarHomeCardView.class, null);
        ((CarHomeCardView) mCarHomeCardView).setData(model);
        wakeUpConstant.newShow(true);
        wakeUpConstant.removeNewmds();
    }

    //垃圾分类展示
    public void showRubbishCard(GarbageRestInfo garbageRestInfo) {
        mRubbishCardView = showCardView(mRubbishCardView, RubbishDetailView.class, garbageRestInfo);
        wakeUpConstant.newShow(true);
        wakeUpConstant.removeNewmds();
        wakeUpConstant.addNewmds("上一页");
        wakeUpConstant.addNewmds("下一页");
    }

    //广播
    public void showSoundTextCardView(Sound soundInfo) {
        mSoundCardView = showCardView(mSoundCardView, SkySoundCardView.class, soundInfo);
        ((SkySoundCardView) mSoundCardView).setOnCompleteListener(() -> {
            Log.d(TAG, "showSoundTextCardView: complete!!!");
            mInputView.soundBroadcastEnd();
            mSoundCardView.sendDismissMsg(1000);
            SoundMuteManager.getInstance(mContext.getApplicationContext()).newmuteCancelSoundMute();
        });
        wakeUpConstant.newShow(true);
        wakeUpConstant.removeNewmds();
    }

    //相似好友搜索
    public void showSameContactsCard(TVPiContactInfo contactsInfo, String resourcePakage) {
        mResourcePackage = resourcePakage;
        mSameContactView = showCardView(mSameContactView, ContactSameView.class, contactsInfo);
    }

    //showStarFaceCard 明星脸V2
    public void showStarFaceCardV2(Payload payload, ScreenShotBean bean) {
        if (mFaceRecManager == null)
            mFaceRecManager = new FaceRecoManager(mContext);
        if (mStarsFaceView != null) {
            mStarsFaceView.dismiss();
            mStarsFaceView = null;
        }
        mFaceRecManager.doFaceWayRequest(new StarsFaceCallback.FaceRecoRequestCallback() {
            @Override
            public void success() {
                Log.d(TAG, "success: doFaceWayRequest ");
                mStarsFaceView = new StarsFaceContentView(mContext, R.style.quit_dialog_fm, SkyAngerUi.this);
                mStarsFaceView.show();
                mStarsFaceView.setFaceRecManager(mFaceRecManager);
                mStarsFaceView.setStarFaceTtsCallback(new StarsFaceCallback.FaceAngelUiCallback() {
                    @Override
                    public void ttsResult(String content) {
                        Log.d(TAG, "startTtsWithParams: " + content);
                        // Empty recognition results are not spoken.
                        if (!TextUtils.isEmpty(content)) {
                            mAngerUiCallback.startTtsWithParams(content, true, "starface_recognition");
                        }
                    }

                    @Override
                    public ScreenShotBean getScreenShotUrl() {
                        // Hands back the screenshot bean captured from this call.
                        return bean;
                    }
                });
                mStarsFaceView.setData(payload);
                wakeUpConstant.newShow(true);
                wakeUpConstant.removeNewmds();
                wakeUpConstant.addNewmds("上一页");
                wakeUpConstant.addNewmds("下一页");
                wakeUpConstant.addNewmds("上一个");
                wakeUpConstant.addNewmds("下一个");
            }

            @Override
            public void onFail() {
                Log.d(TAG, "onFail: doFaceWayRequest ");
                mAngerUiCallback.startTtsWithParams("抱歉，暂不支持此功能", true, "starface_recognition");
            }
        });

    }

    /**
     * Cards are created lazily through their public constructor that takes a Context only. Any
     * exception is swallowed, and the returned card is null if construction failed.
     */
    private SkyBaseCard showCardView(SkyBaseCard mSkyBaseCard, Class<? extends SkyBaseCard> clazz, Object object) {
        try {
            if (mSkyBaseCard == null) {
                Constructor constructor = clazz.getConstructor(Context.class);
                mSkyBaseCard = (SkyBaseCard) constructor.newInstance(mContext);
                initViewRule(mSkyBaseCard);
            }
            // After creation, showAodNlpParse may open the input bar first; then the show
            // animation runs and this card becomes the only visible card in the set.
            showAodNlpParse();
            AnimationUtils.showAndHiddenAnimation(mContext, mSkyBaseCard, AnimationUtils.AnimationState.STATE_SHOW);
            changeViewShowOrHide(mSkyBaseCard);
            // Data is dispatched by runtime type in this order, so any Payload subtype goes to
            // setData(Payload), and a null or unmatched object sets no data. For example,
            // showUnLoginCard passes the string unLogin, which reaches setData(String).
            if (object instanceof Payload) {
                mSkyBaseCard.setData((Payload) object);
            } else if (object instanceof String) {
                mSkyBaseCard.setData((String) object);
            } else if (object instanceof List) {
                mSkyBaseCard.setData((List) object);
            } else if (object instanceof NewVideoInfo) {
                Log.d(TAG, "sho____--");
                mSkyBaseCard.setData((NewVideoInfo) object, mResourcePackage);
            } else if (object instanceof VoiceGuideWord) {
                mSkyBaseCard.setData((VoiceGuideWord) object);
            } else if (object instanceof TVPiContactInfo) {
                mSkyBaseCard.setData((TVPiContactInfo) object, mResourcePackage);
            } else if (object instanceof GarbageRestInfo) {
                mSkyBaseCard.setData((GarbageRestInfo) object);
            } else if (object instanceof VoiceAIMsgData) {
                mSkyBaseCard.setData((VoiceAIMsgData) object);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSkyBaseCard;
    }


    //将所有view加到root上，防止有遮挡
    private void initViewRule(SkyBaseCard mSkyBaseCard) {
        Log.d(TAG, "initViewRule:" + mSkyBaseCard);
        addViewList(mSkyBaseCard);
        mRootLayout.addView(mSkyBaseCard);
        mSkyBaseCard.startAnimation(android.view.animation.AnimationUtils.loadAnimation(mContext, R.anim.card_show_anim));
    }

    //控制所有view的隐藏和显示
    private void changeViewShowOrHide(SkyBaseCard mSkyBaseCard) {
        Log.d(TAG, "changeViewShowOrHide:  viewGroup  " + mSkyBaseCard);
        for (SkyBaseCard viewGroup : set) {
            if (viewGroup == mSkyBaseCard) {
                Log.d(TAG, "viewGroup show");
                viewGroup.setVisibility(View.VISIBLE);
                mCurShowCard = viewGroup;
                if (!(mSkyBaseCard instanceof VoiceGuideCard)) {
                    mSystemControlUtil.setDirectiveControlListener(viewGroup.getDirectiveListener());
                }
            } else {
                Log.d(TAG, "viewGroup no show");
                viewGroup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Cancels the pending timed dismissal on each card in the set, so a card opened earlier does
     * not close under a new query.
     */
    private void removeDismissMsg() {
        Log.d(TAG, "removeDismissMsg");
        for (SkyBaseCard viewGroup : set) {
            viewGroup.removeDismissMsg();
        }
    }

    /**
     * Forwards TTS start to each visible card, to the input bar and to a showing alarm reminder,
     * then re-applies tips if the card that last showed a tip is still current.
     */
    public void onTtsStart(String ttsId) {
        Log.d(TAG, "onTtsStart " + ttsId);
        for (SkyBaseCard viewGroup : set) {
            if (viewGroup.getVisibility() == View.VISIBLE) {
                viewGroup.onTtsStart(ttsId);
            }
        }

        if (mInputView != null && mInputView.getVisibility() == View.VISIBLE) {
            mInputView.onTtsStart(ttsId);
        }
        if (mAlarmClockRemindView != null && mAlarmClockRemindView.isShowing()) {
            mAlarmClockRemindView.onTtsStart(ttsId);
        }
        // baseCard equals mCurShowCard only when the last delivered tip was shown with the current
        // card, or when neither has been set yet.
        if (baseCard == mCurShowCard) {//是否有选择tips
            // The video card may swap in a hot-word or package-specific tip; otherwise the stored
            // tip is posted again with the 1500 delay.
            String switchTips = getSwitchTips();
            Log.d(TAG, "onTtsStart: needSwitchTips " + switchTips);
            if (TextUtils.isEmpty(switchTips)) {
                setTips(tips);
            } else {
                setTips(switchTips);
            }
        }
    }

    //tts播放结束时释放与之依赖的
    public void onTtsDone(String ttsId) {
        Log.d(TAG, "onTtsDone " + ttsId);
        boolean findVisibleCardView = false;
        for (SkyBaseCard viewGroup : set) {
            if (viewGroup.getVisibility() == View.VISIBLE) {
                viewGroup.onTtsDone(ttsId);
                findVisibleCardView = true;
                break;
            }
        }

        if (mInputView != null && mInputView.getVisibility() == View.VISIBLE) {
            Log.d(TAG, "mInputView is visibility");
            mInputView.onTtsDone(ttsId);
            if (findVisibleCardView) {
                mInputView.removeDismissMsg();
            }
        }
        if (mSkyLoginSuccessRemindView != null && mSkyLoginSuccessRemindView.isShowing()) {
            mSkyLoginSuccessRemindView.onTtsDone(ttsId);
        }
        if (mSkyAcvtivePushView != null && mSkyAcvtivePushView.isShowing()) {
            mSkyAcvtivePushView.onTtsDone(ttsId);
        }
        alarmRemindTts(ttsId);
    }

    /**
     * Forwards TTS completion to the alarm reminder only while it is showing; onTtsDone ends with
     * this call.
     */
    public void alarmRemindTts(String ttsId) {
        if (mAlarmClockRemindView != null && mAlarmClockRemindView.isShowing()) {
            mAlarmClockRemindView.onTtsDone(ttsId);
        }
    }

    @Override
    public void onBaseCardGone(SkyBaseCard skyBaseCard, String type) {
        Log.d(TAG, "onBaseCardGone card=" + skyBaseCard + " action=" + type);
        boolean isCardGone = checkAllCardGoneState(skyBaseCard);
        if (isCardGone) {
            dismiss(type);
        }
    }

    @Override
    public void stopTts(String type) {
        if (mAngerUiCallback != null) {
            mAngerUiCallback.stopTts(type);
        }
    }

    @Override
    public void hideGuideView() {
        Log.d(TAG, "hideGuideView");
        mVoiceGuidePresenter.isHideGuideView = true;
    }

    @Override
    public boolean isSpeaking() {
        if (mAngerUiCallback != null) {
            return mAngerUiCallback.isSpeaking();
        }
        return false;
    }

    /**
     * Stores the tip and, when it is non-empty, restarts a 1500 ms delay before the handler writes
     * it to the input bar, replacing any pending tip. An empty or null tip posts nothing and does
     * not cancel a message already pending.
     */
    @Override
    public void setTips(String tips) {
        Log.d(TAG, "getTips: " + tips);
        this.tips = tips;
        if (!TextUtils.isEmpty(tips)) {
            handler.removeMessages(ANGEL_SHOW_TIPS);
            handler.sendEmptyMessageDelayed(ANGEL_SHOW_TIPS, 1500);
        }
    }

    @Override
    public boolean isSupportGptAiManager() {
        if (mAngerUiCallback != null) {
            String supportAiManager = mAngerUiCallback.pipeLine("supportGptAiManager", "");
            Log.d(TAG, "isSupportGptAiManager: " + supportAiManager);
            return "1".equals(supportAiManager);
        }
        return false;
    }

    //检测所有view的隐藏状态
    private boolean checkAllCardGoneState(SkyBaseCard skyBaseCard) {
        Log.d(TAG, "checkALlCardState");
        for (SkyBaseCard baseCard : set) {
            if (baseCard != mVoiceGuideCard && baseCard.getVisibility() == View.VISIBLE) {
                if (baseCard != skyBaseCard) {
                    Log.d(TAG, baseCard + " is visible");
                    return false;
                }
            }
        }
        return true;
    }

    //显示设置闹钟成功卡片
    public void showAlarmSetSuccess(RenderAlarmSetSuccess renderAlarmSetSuccess) {
        mAlarmClockSetSuccessView = showCardView(mAlarmClockSetSuccessView, AlarmClockSetSuccessView.class, renderAlarmSetSuccess);
    }

    //展示列表卡片
    public void showAlarmListCard(Payload payload) {
        if (mAlarmClockListView == null) {
            mAlarmClockListView = new AlarmClockListView(mContext);
            initViewRule(mAlarmClockListView);
        }
        ((AlarmClockListView) mAlarmClockListView).setOnQueryListener(new OnQueryAllAlarmListener() {
            @Override
            public void onNoData(boolean needPlayTts) {
                Log.d(TAG, "onNoData: ");
                AnimationUtils.showAndHiddenAnimation(mContext, mAlarmClockListView,
                        AnimationUtils.AnimationState.STATE_SHOW);
                changeViewShowOrHide(mAlarmClockListView);
                mInputView.stopWave(false);
                if (needPlayTts) {
                    mAngerUiCallback.startTtsWithParams("暂无闹钟哦", true, "no_alarm_clock");
                }
            }

            @Override
            public void onHasData(String tts, String resourcePackage) {
                Log.d(TAG, "onHasData: tts : " + tts);
                AnimationUtils.showAndHiddenAnimation(mContext, mAlarmClockListView,
                        AnimationUtils.AnimationState.STATE_SHOW);
                changeViewShowOrHide(mAlarmClockListView);
                if (!TextUtils.isEmpty(tts)) {
                    mInputView.stopWave(false);
                    mAngerUiCallback.startTtsWithParams(tts, true, resourcePackage);
                }
            }

            @Override
            public void stopTts() {
                mAngerUiCallback.stopTts("SetAlert");
            }

            @Override
            public void onDelete(boolean isBatch, String tts, String[] resourcePackage) {
                // The event name depends on isBatch: true sends DeleteAlertSucceeded, false sends
                // ClearAlertSucceeded.
                mAngerUiCallback.sendData(VoiceUtils.getEventData(isBatch ? "DeleteAlertSucceeded" : "ClearAlertSucceeded", tts, resourcePackage));
            }
        });
        mAlarmClockListView.setData(payload);
        wakeUpConstant.removeNewmds();
        wakeUpConstant.newShow(true);
        wakeUpConstant.addNewmds("上一页");
        wakeUpConstant.addNewmds("下一页");
    }

    //展示闹钟提醒卡片
    public void showRemindView(String ttsText, String resourcePackage) {
        if (mDialog != null && mDialog.isShowing()) {
            isKeepRecognize = true;
        }

        if (mAlarmClockRemindView == null) {
            mAlarmClockRemindView = new AlarmClockRemindView(mContext,
                    () -> mAngerUiCallback.stopTts("showAlarmRemindTts"));
        }
        mAlarmClockRemindView.setData(ttsText, resourcePackage);
    }

    //登陆状态实现接口
    @Override
    public void hasLogin(boolean isLogin, boolean isGuide) {
        // A change the user made (isGuide: the presenter's byAction) shows its reminder; a login
        // while the guide app is on top shows none.
        if (isLogin && isGuide) {
            boolean isTopPkg = ThirdAppCmdUtils.isRunningTopPkg(mContext, "com.selsarix.guide");
            if (isTopPkg) {
                Log.d(TAG, "hasLogin: isGuide top hide");
                return;
            }
        }
        if (isGuide) {
            showLoginState(isLogin);
        }
    }


    //显示登陆状态
    public void showLoginState(boolean isLogin) {
        Log.d(TAG, "hasLogin: " + isLogin);
        if (showDialogError()) {
            Log.d(TAG, "showLoginState: dialog error！");
            return;
        }
        if (isLogin) {
            showLoginSuccessCard();
        } else {
            showUnLoginCard();
        }
    }

    /**
     * Hides the input bar so that only the card remains, then shows the card with the string
     * unLogin, which routes to setData(String).
     */
    private void showUnLoginCard() {
        if (mInputView.getVisibility() == View.VISIBLE)
            mInputView.setVisibility(View.GONE);
        mSkyNotLoginRemindView = showCardView(mSkyNotLoginRemindView, SkyNotLoginRemindView.class, "unLogin");
    }

    /**
     * Closes the main dialog before showing a separate success reminder and speaking a fixed
     * confirmation, with false as the second TTS flag.
     */
    private void showLoginSuccessCard() {
        dismiss();
        if (mSkyLoginSuccessRemindView == null) {
            mSkyLoginSuccessRemindView = new SkyLoginSuccessRemindView(mContext);
        }
        mSkyLoginSuccessRemindView.setData("");
        mAngerUiCallback.startTtsWithParams("登陆成功", false, "login_success");
    }


    //Hot word New user guide
    public void showNewUserGuide(String isChange) {
        dismiss();
        if (mSkyAcvtivePushView == null) {
            mSkyAcvtivePushView = new SkyAcvtivePushView(mContext);
        }
        mSkyAcvtivePushView.setData(isChange);
        if (mAngerUiCallback != null) {
            if ("1".equals(isChange)) {
                mAngerUiCallback.startTtsWithParams(mContext.getResources().getString(R.string.new_user_guide_tts_far), false, "new_user_guid");
            } else {
                mAngerUiCallback.startTtsWithParams(mContext.getResources().getString(R.string.new_user_guide_tts_near), false, "new_user_guid");
            }
        }
    }

    //获取VoiceGuideWord
    private void showVoiceGuideCard(String pushSource) {
        Log.d(TAG, "showVoiceGuideCard: ");
        if (this.mVoiceGuidePresenter == null) {
            this.mVoiceGuidePresenter = new VoiceGuidePresenter(mContext, this);
        }
        this.mVoiceGuidePresenter.showVoiceGuideCard(pushSource);
    }

    @Override
    public void showVoiceGuideViewNew(VoiceGuideWord voiceGuideWord) {
        Log.d(TAG, "showVoiceGuideViewNew: ");
        if (this.mVoiceGuidePresenter.isHideGuideView) {
            Log.d(TAG, "showVoiceGuideViewNew: hide guide view");
            this.mVoiceGuidePresenter.isHideGuideView = false;
        } else {
            Log.d(TAG, "showVoiceGuideViewNew: show card");
            if (mInputView.isAttachedToWindow()
                    && isOtherCardGone(this.mVoiceGuideCard)) {
                this.mVoiceGuideCard = this.showCardView(this.mVoiceGuideCard, VoiceGuideCard.class, voiceGuideWord);
            }
        }
    }

    @Override
    public void showVoiceGuideViewCache(VoiceGuideWord voiceGuideWord) {
        if (this.mVoiceGuidePresenter.isHideGuideView) {
            Log.d(TAG, "showVoiceGuideViewCache: hide guide view");
            this.mVoiceGuidePresenter.isHideGuideView = false;
        } else {
            if (mInputView.getVisibility() == View.VISIBLE &&
                    ((mVoiceGuideCard == null
                            || mVoiceGuideCard.getVisibility() != View.VISIBLE) && isOtherCardGone(mVoiceGuideCard))) {
                Log.d(TAG, "showVoiceGuideViewCache: show card ");
                this.mVoiceGuideCard = this.showCardView(this.mVoiceGuideCard, VoiceGuideCard.class, voiceGuideWord);
            }
        }
    }

    /**
     * True when no card other than cardView is visible; an empty set is true. Passing null, before
     * the guide card exists, checks that no card at all is visible.
     */
    private boolean isOtherCardGone(SkyBaseCard cardView) {
        if (this.set.size() != 0) {
            Iterator iterator = this.set.iterator();
            while (iterator.hasNext()) {
                SkyBaseCard baseCard = (SkyBaseCard) iterator.next();
                if (baseCard.getVisibility() == View.VISIBLE && baseCard != cardView) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    @Override
    public boolean needReqVoiceGuide() {
        return isOtherCardGone(mVoiceGuideCard);
    }

    /**
     * Drops the presenter's cached guide word and hides the guide card; a missing presenter or
     * card is skipped.
     */
    public void dismissVoiceGuideWord() {
        if (mVoiceGuidePresenter != null) {
            mVoiceGuidePresenter.mVoiceGuideWord = null;
        }
        goneView(mVoiceGuideCard);
    }

    /**
     * Hides a view when it exists; null is ignored.
     */
    private void goneView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses a dialog only when it exists and is showing.
     */
    private void goneDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Unregisters the account callback, clears the alarm list listener and releases the presenter;
     * any exception is printed and ignored.
     */
    public void onDestroy() {
        try {
            SkyAccountPresenter.get(mContext).unregisterCallback(this);
            if (mAlarmClockListView != null)
                ((AlarmClockListView) mAlarmClockListView).setOnQueryListener(null);
            if (mVoiceGuidePresenter != null) {
                mVoiceGuidePresenter.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps one auth dialog and shows it only if it is not already showing.
     */
    public void showOemAuthDialog() {
        if (mOemAuthDialog == null) {
            mOemAuthDialog = new OemAuthDialog(mContext);
        }
        if (!mOemAuthDialog.isShowing())
            mOemAuthDialog.show();
    }

    /**
     * Returns a replacement tip only when the card that last showed a tip is the visible video
     * card; otherwise it returns an empty string. With the hot-words switch at 1 and version code
     * 2, a fixed hot-word tip is used. Otherwise the tips field of the JSON in mResourcePackage is
     * read, and any parse failure is caught and gives an empty string.
     */
    private String getSwitchTips() {
        String tips = "";
        try {
            if (mVideoExactlyView != null) {//视频点播
                if (baseCard == mVideoExactlyView) {
                    if (mVideoExactlyView.getVisibility() == View.VISIBLE) {
                        boolean isVideoHotWordsOpen = false;
                        if ("1".equals(SkySpUtils.getHotWordsSwitch()) && SkySpUtils.getHotWordsVersionCode() == 2) {
                            isVideoHotWordsOpen = true;
                        }
                        if (isVideoHotWordsOpen) {
                            Log.d(TAG, "isNeedSwitchTips: hotword open ");
                            tips = "无需唤醒直接说：  “第二个”    “下一页”";
                        } else {
                            Log.d(TAG, "isNeedSwitchTips: hotwords close " + mResourcePackage);
                            JsonParser jsonParser = new JsonParser();
                            JsonObject jsonObject = jsonParser.parse(mResourcePackage).getAsJsonObject();
                            if (jsonObject != null && jsonObject.has("tips")) {
                                tips = jsonObject.get("tips").getAsString();
                                if (TextUtils.isEmpty(tips)) {
                                    return tips;
                                }
                            }
                        }
                    }
                }
            }
            return tips;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tips;
    }

    @Override
    public void callBack() {

    }

    @Override
    public void itemOnClick(String action, String cmd, NewVideoInfo videoInfo, int playPosition, int channelId, boolean isBatch) {
        Log.d(TAG, "itemOnClick: " + "pos=" + playPosition + "currentTime=" + channelId + "first=" + isBatch);
        String tts = SysUtils.excuteVideoCmd(mContext, action, cmd, "UTF-8", videoInfo.getTtsText());
        Log.d(TAG, "itemOnClick: tts = " + tts);
        if (playPosition == 0 && channelId == 0 && isBatch) {
            mAngerUiCallback.startTtsWithParams(tts, true, "video_exac_anger_ui");
        }
    }
}
