/*
 * Turns wake-up engine callbacks into trigger events and starts far-field speech recognition.
 * Plain and custom wake-ups both go through dispatchEvent. It applies the enable, pause and stop
 * flags, the controller checks, a near-mode drop and a 500 ms debounce. It then notifies the
 * trigger listener with a KeywordTriggerEvent, switches the controller to FAR mode, installs
 * itself as the audio source generator and starts the recognizer. Hot-word callbacks map an id to
 * a configured phrase and post a HotWordTriggerEvent when the current page accepts it. The dialog
 * request id captured after listening starts is reused by onWakeInfo to attach MIR info to that
 * dialog.
 */
package com.obbetia.ai.ourex.solution.tenos;

import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.obbetia.ai.ourex.DialogRequestIdAuthority;
import com.obbetia.ai.ourex.HuwenAuthentication;
import com.obbetia.ai.ourex.VoicePrint;
import com.obbetia.ai.ourex.asr.ISpeechRecognizer;
import com.obbetia.ai.ourex.common.BaseController.ICallback;
import com.obbetia.ai.ourex.common.BaseController.Mode;
import com.obbetia.ai.ourex.common.audio.AudioSource;
import com.obbetia.ai.ourex.common.audio.IAudioSource;
import com.obbetia.ai.ourex.common.audio.IAudioSourceGenerator;
import com.obbetia.ai.ourex.common.utils.Util;
import com.obbetia.ai.ourex.solution.tenos.api.IDialogStateListener.DialogState;
import com.obbetia.ai.ourex.solution.tenos.mic.MicALGHelper;
import com.obbetia.ai.ourex.solution.tenos.mir.IMIRController;
import com.obbetia.ai.ourex.solution.tenos.voiceprint.VoiceprintProvider;
import com.obbetia.ai.ourex.trigger.HotWordTriggerEvent;
import com.obbetia.ai.ourex.trigger.ITrigger;
import com.obbetia.ai.ourex.trigger.ITriggerListener;
import com.obbetia.ai.ourex.trigger.KeywordTriggerEvent;
import com.obbetia.ai.ourex.trigger.TriggerEvent;
import com.obbetia.ai.ourex.trigger.TriggerInfo;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SoundTrigger implements ITrigger, IAudioSourceGenerator, IWakeupAgentListener, IWakeUpControl, IHotWordsControl, IMIRController {

    private static final String TAG = "SoundTrigger";

    public static final String TYPE = "SOUND_TRIGGER";

    private final Context context;
    private final TenController controller;
    private final ISpeechRecognizer recognizer;

    /**
     * Gates both wake-up dispatch and voice-print forwarding. It starts true only when the wake-up
     * mode is settable and wake-up is switched on; enableWakeup and disableWakeup change it later.
     */
    private boolean enable = true;
    /**
     * Set right after the recognizer starts from a wake-up; onWakeInfo needs it to tie MIR info to
     * that dialog and clears it when MIR is off.
     */
    private String dialogRequestId;

    private TriggerInfo info;

    private ITriggerListener listener;

    /**
     * paused and stopped must both be false for a wake-up or voice print to be forwarded; paused
     * follows onPause/onResume, stopped is only set through setStopped.
     */
    private boolean paused;
    private boolean stopped;
    /**
     * Hot-word phrases are loaded from resources once, in the constructor; hot-word id n looks up
     * index n-2 here.
     */
    final String[] hotWordsNames;


    private boolean hotWordsEnable;

    private boolean mirEnable;

    /**
     * Time of the last accepted wake-up, used by the 500 ms debounce in dispatchEvent; dropped
     * wake-ups leave it unchanged.
     */
    private long lastWakeupTime = 0;
    /**
     * True until the first plain wake-up, which does the one-time thread priority and factory mic
     * test setup.
     */
    private boolean isFirstWakeup = true;
    public SoundTrigger(final Context context, final TenController controller, final ISpeechRecognizer recognizer) {
        this.context = context;
        this.controller = controller;
        this.recognizer = recognizer;
        this.enable = TenUtils.isWakeupModeSettable(context) && TenUtils.getWakeupEnable();
        hotWordsNames=context.getResources().getStringArray(R.array.ourex_hot_words_names);

        hotWordsEnable=TenUtils.getHotWordsEnable();
        mirEnable=TenUtils.getMIREnable();
        startHuwenAuthentication(context);//start_huwen_authentication_server
    }

    /**
     * Starts the authentication server on a new background thread, so the constructor does not
     * wait for it. This happens only when the device supports this wake-up, uses the software
     * algorithm and has authentication on; otherwise nothing starts.
     */
    private void startHuwenAuthentication(Context context) {
        if(TenUtils.isSupportHuwenWakeup(context)&&TenUtils.isAlgSoft()){
            if(TenUtils.isHuwenAuth()){
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        HuwenAuthentication huwenAuthentication=new HuwenAuthentication();
                        Log.d(TAG, "start_huwen_authentication_server");
                        huwenAuthentication.start_huwen_authentication_server();
                    }
                }).start();
            }
        }
    }
    @Override
    public boolean isEnable() {
        return enable;
    }

    @Override
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    @Override
    public void setTriggerListener(ITriggerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {
        this.paused = true;
    }

    @Override
    public void onResume() {
        this.paused = false;
    }

    @Override
    public TriggerInfo getInfo() {
        if (info == null) {
            info = new TriggerInfo(TYPE, "HuwenSoundTrigger", "a huwen sound trigger");
        }
        return info;
    }
    private TriggerInfo hotWordInfo;
    public TriggerInfo getHotWordInfo() {
        if (hotWordInfo == null) {
            hotWordInfo = new TriggerInfo("HOT_WORD_TRIGGER", "HotWordTrigger", "a huwen hot word trigger");
        }
        return hotWordInfo;
    }
    /**
     * wakeupId and isCustomWakeup choose the wake word through the controller; score is carried
     * into the event unchanged.
     */
    private void dispatchEvent(final int wakeupId, final float score,final boolean isCustomWakeup) {
        if (!enable || paused || stopped) {
            return;
        }

        if(!controller.systemCheckBeforeSpeech()){
            return;
        }

        final ITriggerListener listener = this.listener;
        if (listener == null) {
            return;
        }

        // A wake-up that arrives while a near-mode session is listening is dropped, and that
        // session keeps running.
        if (DialogState.LISTENING == controller.getDialogState() && controller.getMode() == Mode.NEAR) {
            Log.i(TAG, "is in near speech,and drop wakeup");
            return;
        }
        final long currentTimeMillis= System.currentTimeMillis();
        // Accepted wake-ups are spaced from the last accepted one: with wake-ups at 1000, 1400 and
        // 1800 ms, 1000 passes, 1400 is dropped (400 < 500), and 1800 passes (800 ms after 1000).
        if (currentTimeMillis - lastWakeupTime < 500){
            // ignore repeated wakeups within 500 ms
            return;
        }else {
            lastWakeupTime=currentTimeMillis;
        }
        final String keyword = controller.getWakeUpWord(isCustomWakeup,wakeupId);

        final KeywordTriggerEvent event = new KeywordTriggerEvent(getInfo(), System.currentTimeMillis(), TriggerEvent.Type.START, new byte[0], keyword, 1.0f, score);
        event.setListeningWithTrigger(true);

        // TTS is stopped before the listener hears of the trigger.
        if (TriggerEvent.Type.START == event.getType()) {
            controller.stopTts();
        }

        listener.onTrigger(getInfo(), event);

        // The listener has already been notified even when this check or the audio sink check
        // stops recognition from starting.
        if (!controller.checkBeforeSpeech()) {
            return;
        }

        if (controller.getAudioSink() == null) {
            return;
        }
        // Recognition starts only after the mode switch reports success; a false result ends this
        // wake-up with no listening.
        controller.asyncChangeMode(Mode.FAR, new ICallback<Boolean, Void>() {
            @Override
            public Void onCallback(Boolean result) {
                if (!result) {
                    return null;
                }

                // Registers this trigger so the controller gets its audio from generate(), which
                // opens the wake-up audio source.
                controller.setAudioSourceGenerator(SoundTrigger.this);

                final HashMap<String, Object> extraRequestParams = new HashMap<>();
                extraRequestParams.put("isVad", true);
                extraRequestParams.put("type", getInfo().getType());
                extraRequestParams.put("wakeupWord", keyword);
                recognizer.startListening(extraRequestParams);
                dialogRequestId = DialogRequestIdAuthority.getInstance().getCurrentDialogRequestId();
                return null;
            }
        });
    }
    @Override
    public IAudioSource generate() {
        return new AudioSource(Util.getWakeupSource(context), false);
    }
    @Override
    public void onWakeupSucceed(final float score) {
        if (isFirstWakeup) {
            isFirstWakeup = false;
            // Process.setThreadPriority affects the calling thread, here the one delivering
            // wake-up callbacks; -19 is near the top of Android's priority range.
            Process.setThreadPriority(-19);
            Util.setFactoryMicTestValue();
        }
        dispatchEvent(0, score,false);
    }
    @Override
    public void onCustomWakeupSucceed(int id, float score) {
        dispatchEvent(id,score,true);
        Util.setFactoryMicTestValue();
    }
    @Override
    public  void onHotWordsSucceed(final int id,final  float score){
        // Hot words need the feature flag and an available wake-up mode. They are dropped while a
        // dialog is listening, so they never cut into an ongoing request.
        if(hotWordsEnable && TenUtils.isWakeupModeAvailable(context)){
            if(DialogState.LISTENING== controller.getDialogState()){
                Log.i(TAG, "onHotWordsSucceed: is listening and drop hot word");
                return;
            }

            // hot word ids start at 2 in hotWordsNames order
            String query=null;
            // Car products post the raw id with no phrase and skip the page check. Other products
            // resolve the phrase: id 4 gives index 2 and needs at least three names. They post
            // only if the page's support list contains that phrase.
            if("car".equalsIgnoreCase(controller.getProductType())){
                postHotWordTrigger(id,score);
            }else {
                int index=id-2;
                if(index>=0&&hotWordsNames.length>index){
                    query=hotWordsNames[index];
                    if(TextUtils.isEmpty(query)){
                        Log.w(TAG, "onHotWordsSucceed: query is empty");
                        return;
                    }

                    if(isPageSupportQuery(query,controller.getPageSupportQueryList())){
                        postHotWordTrigger(id,query,score);
                    }else {
                        Log.i(TAG, "onHotWordsSucceed: the page is not support,id  = "+id);
                    }
                }else {
                    Log.i(TAG, "onHotWordsSucceed: the id is not support,id = "+index);
                }
            }

        }else {
            Log.i(TAG, "onHotWordsSucceed: hotWords is disable,id = "+id);
        }
    }

    @Override
    public void onWakeInfo(String info) {
        // With MIR off, the stored id is cleared so later info cannot attach to a finished dialog.
        if (!mirEnable) {
            dialogRequestId = null;
            return;
        }
        // Info is sent only while a wake-up dialog id exists and the dialog is listening, wrapped
        // as a JSON object under "mirInfo".
        if (!TextUtils.isEmpty(dialogRequestId) && DialogState.LISTENING == controller.getDialogState()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("mirInfo", info);
                controller.onWakeupRms(dialogRequestId, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onVoicePrintInfo(VoicePrint voicePrint) {
        // Uses the same enable, pause and stop gate as wake-ups. The JSON goes out as event 0
        // under voice_print_json, the key TenSpeechRecognizer reads back for event 0. The object
        // is also stored in VoiceprintProvider, and any exception is logged and skipped.
        if (enable && !paused && !stopped) {

            try {
                Bundle extra = new Bundle();
                String voicePrintJson = TenDirectiveParser.getObjectMapper().writeValueAsString(voicePrint);
                extra.putString("voice_print_json", voicePrintJson);
                controller.getInnerRecognitionListener().onEvent(0, extra);

                VoiceprintProvider.getInstance().setVoicePrint(voicePrint);
            } catch (Exception e) {
                Log.e(TAG, "onVoicePrintInfo: failed to deliver voice print", e);
            }
        }
    }

    private void postHotWordTrigger(int id,float score) {
        postHotWordTrigger(id,null,score);
    }

    /**
     * Unlike dispatchEvent, this applies no enable, pause, debounce or mode checks and starts no
     * recognition; it only notifies the current listener, if one is set.
     */
    private void postHotWordTrigger(int id,String query,float score) {
        final ITriggerListener listener = this.listener;
        if (listener == null) {
            return;
        }
        final HotWordTriggerEvent hotWordTriggerEvent = new HotWordTriggerEvent(getHotWordInfo(), System.currentTimeMillis(), TriggerEvent.Type.START, new byte[0],id,query, 1.0f, score);
        listener.onTrigger(getHotWordInfo(), hotWordTriggerEvent);
    }
    /**
     * Returns false for a null or empty list. If the list holds either of two base entries, a
     * paired entry is appended to the caller's list itself; then query must equal an entry
     * exactly, case-sensitively.
     */
    public boolean isPageSupportQuery(String query,List<String> supportList){
        if(supportList==null||supportList.size()==0){
            return false;
        }
        if(supportList.contains("播放")){
            supportList.add("继续播放");
        }
        if(supportList.contains("暂停")){
            supportList.add("暂停播放");
        }
        for(String q:supportList){
            if(q.equals(query))
                return true;
        }
        return false;
    }
    @Override
    public void disableWakeup(boolean animation) {
        Log.i(TAG, "disableWakeup");
        setEnable(false);
    }

    @Override
    public void enableWakeup(boolean animation) {
        Log.i(TAG, "enableWakeup");
        setEnable(true);
    }

    @Override
    public void setHotWordsEnable(boolean hotWordsEnable) {
        // Stays false when no names were loaded, whatever the argument is.
        this.hotWordsEnable = hotWordsEnable&&hotWordsNames!=null;
        MicALGHelper.getInstance(context).setHotWordsEnable(hotWordsEnable);
    }

    @Override
    public void setMIREnable(boolean enable) {
        // The local flag gates onWakeInfo, while MicALGHelper receives the same value for the
        // algorithm side.
        mirEnable = enable;
        MicALGHelper.getInstance(context).setMIREnable(mirEnable);
    }
}
