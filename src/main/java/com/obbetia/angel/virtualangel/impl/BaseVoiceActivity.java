/*
 * Ties an activity's lifecycle to a VoiceServiceManager. onCreate builds the manager and binds it
 * with this activity as all three callbacks, onResume and onPause register and unregister the
 * screen under a package/class key, and onDestroy unbinds and clears the callbacks. Voice events
 * reach SkyIpcDirective.dispatchDirective only while mResumed is true, together with an
 * IpcDirective adapter that forwards each action to this activity's overridable methods. The
 * string each method returns is the answer. The same flag also gates the wake-up hints.
 */
package com.obbetia.angel.virtualangel.impl;

import android.app.Activity;
import android.os.Bundle;

import com.obbetia.ai.ourex.nlu.message.responese.Directive;
import com.obbetia.angel.voice.api.VoiceBindCallback;
import com.obbetia.angel.voice.api.VoiceCallback;
import com.obbetia.angel.voice.api.VoicePipeCallback;
import com.obbetia.angel.voice.api.VoiceServiceManager;
import com.obbetia.angel.voice.utils.directive.CommonDirective;
import com.obbetia.angel.voice.utils.directive.CommonInterface;
import com.obbetia.angel.voice.utils.directive.IpcDirective;
import com.obbetia.angel.voice.utils.directive.SkyIpcDirective;

import java.util.Map;

/**
 * Base of the app's voice screens. It binds the voice service while the screen lives, and while
 * the screen is in front the service's voice events (next page, select an item, play ...) reach
 * the CommonInterface actions, whose answer is spoken. A screen overrides only what it supports;
 * the rest answers that the screen does not support it.
 */
public class BaseVoiceActivity extends Activity implements CommonInterface, VoiceCallback,
        VoicePipeCallback, VoiceBindCallback {

    /**
     * Protected so subclasses can call the voice service directly. It is null until onCreate runs.
     */
    protected VoiceServiceManager mVoiceServiceManager;
    private boolean mResumed;

    /**
     * Hands the service's directives to this screen's actions.
     */
    private final IpcDirective mDirective = new IpcDirective() {
        // Every method here only delegates. Through the adapter the dispatcher calls into the
        // activity, so a subclass's overrides take effect without the dispatcher knowing the
        // subclass.
        @Override
        public Map<String, String> onParams() {
            return BaseVoiceActivity.this.onParams();
        }

        @Override
        public String ttsTag() {
            return BaseVoiceActivity.this.ttsTag();
        }

        @Override
        public String onCustomEvent(String event) {
            return BaseVoiceActivity.this.onCustomEvent(event);
        }

        @Override
        public String onItemSelect(long sortNum, String voiceprintid) {
            return BaseVoiceActivity.this.onItemSelect(sortNum, voiceprintid);
        }

        @Override
        public String gotoItem(long sortNum) {
            return BaseVoiceActivity.this.gotoItem(sortNum);
        }

        // Both gotoItem overloads end in the activity's onItemSelect, so a subclass that overrides
        // only onItemSelect handles them too.
        @Override
        public String gotoItem(long sortNum, String voicePrintId) {
            return BaseVoiceActivity.this.gotoItem(sortNum, voicePrintId);
        }

        @Override
        public String nextPage() {
            return BaseVoiceActivity.this.nextPage();
        }

        @Override
        public String previousPage() {
            return BaseVoiceActivity.this.previousPage();
        }

        @Override
        public String start() {
            return BaseVoiceActivity.this.start();
        }

        @Override
        public String pause() {
            return BaseVoiceActivity.this.pause();
        }

        @Override
        public String next() {
            return BaseVoiceActivity.this.next();
        }

        @Override
        public String previous() {
            return BaseVoiceActivity.this.previous();
        }

        @Override
        public String gotoPage(long page) {
            return BaseVoiceActivity.this.gotoPage(page);
        }

        @Override
        public String gotoEpisode(long epison) {
            return BaseVoiceActivity.this.gotoEpisode(epison);
        }

        @Override
        public String seek(long direction) {
            return BaseVoiceActivity.this.seek(direction);
        }

        @Override
        public String seekTo(long direction) {
            return BaseVoiceActivity.this.seekTo(direction);
        }

        @Override
        public String sort(int sort) {
            return BaseVoiceActivity.this.sort(sort);
        }

        @Override
        public String deleteNum(int num) {
            return BaseVoiceActivity.this.deleteNum(num);
        }

        @Override
        public String speedPlay() {
            return BaseVoiceActivity.this.speedPlay();
        }

        @Override
        public String confirm() {
            return BaseVoiceActivity.this.confirm();
        }

        @Override
        public String getMore(String str) {
            return BaseVoiceActivity.this.getMore(str);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager must exist before onResume and onPause, which use it without a null check.
        mVoiceServiceManager = new VoiceServiceManager(this);
        mVoiceServiceManager.setVoiceCallback(this);
        mVoiceServiceManager.setVoicePipeCallback(this);
        mVoiceServiceManager.setBindCallback(this);
        // The callbacks are set first, so the manager already has them when bind is called.
        mVoiceServiceManager.bind();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
        // The key is the package name, "/", and the fully qualified class name, for example
        // "pkg/pkg.MyActivity". onPause must build the identical string to unregister, so a change
        // to the format must be made in both places.
        mVoiceServiceManager.registControlInterface(getPackageName() + "/" + getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        mResumed = false;
        // Unregistering on every pause means a screen covered by another one gets no control
        // events. Resetting the flag just above also drops any event that still arrives.
        mVoiceServiceManager.unRegistControlInterface(getPackageName() + "/" + getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding and then clearing all three callbacks leaves the manager with no reference
        // back to this destroyed activity.
        mVoiceServiceManager.unbind();
        mVoiceServiceManager.setVoiceCallback(null);
        mVoiceServiceManager.setVoicePipeCallback(null);
        mVoiceServiceManager.setBindCallback(null);
    }

    // ---------------------------- voice service -> screen ----------------------------

    @Override
    public void onVoiceEvent(int id, String response) {
        // Events that arrive between onPause and the next onResume are dropped, not queued.
        if (mResumed) {
            // dispatchDirective gets each action's answer string back through mDirective.
            SkyIpcDirective.dispatchDirective(id, response, mVoiceServiceManager, mDirective);
        }
    }

    @Override
    public void onPipeCallback(String data) {
    }

    /**
     * A wake-up while the screen is in front offers the screen's voice hints.
     */
    @Override
    public void onTrigger(String wakeupPhrase, String preContent) {
        if (mResumed) {
            // The base onTriggerEvent is empty, so hints appear only in a screen that overrides
            // it.
            onTriggerEvent(0);
        }
    }

    /**
     * This callback and those below up to onTtsDone are empty hooks. A subclass overrides only the
     * ones it needs and loses nothing by not calling super.
     */
    @Override
    public void onServiceConnected() {
    }

    @Override
    public void onServiceDisconnected() {
    }

    @Override
    public void initLocalSdkComplete() {
    }

    @Override
    public void initEngineSdkComplete() {
    }

    @Override
    public void onResult(String result) {
    }

    @Override
    public void onPartialResults(String result) {
    }

    @Override
    public void onFinalReconnition(String result) {
    }

    @Override
    public void onVoiceCanceled(String result) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onError(int error) {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onHandleDirective(String data) {
    }

    @Override
    public void onDirective(Directive data) {
    }

    @Override
    public void onTtsStart(String data) {
    }

    @Override
    public void onTtsDone(String data) {
    }

    // ---------------------------- screen actions ----------------------------

    @Override
    public void onTriggerEvent(int vtVoice) {
    }

    @Override
    public Map<String, String> onParams() {
        // Null means the screen adds no parameters of its own.
        return null;
    }

    @Override
    public String ttsTag() {
        // Unlike the registration key, the tag uses the simple class name, for example
        // "pkg/MyActivity".
        return getPackageName() + "/" + getClass().getSimpleName();
    }

    @Override
    public String onCustomEvent(String event) {
        // DIRECTIVE_ANSWER_NO is the answer that says the screen does not support the action.
        return CommonDirective.DIRECTIVE_ANSWER_NO;
    }

    @Override
    public String onItemSelect(long sortNum, String voiceprintid) {
        return CommonDirective.DIRECTIVE_ANSWER_NO;
    }

    @Override
    public String gotoItem(long sortNum) {
        // A gotoItem without an id becomes an onItemSelect with an empty voiceprint id. Overriding
        // onItemSelect alone therefore covers all three item calls.
        return onItemSelect(sortNum, "");
    }

    @Override
    public String gotoItem(long sortNum, String voicePrintId) {
        return onItemSelect(sortNum, voicePrintId);
    }

    @Override
    public String nextPage() {
        // This and every page, playback and list action below give the unsupported answer until a
        // subclass overrides them.
        return CommonDirective.DIRECTIVE_ANSWER_NO;
    }

    @Override
    public String previousPage() {
        return CommonDirective.DIRECTIVE_ANSWER_NO;
    }

    @Override
    public String start() {
        return CommonDirective.DIRECTIVE_ANSWER_NO;
    }

    @Override
    public String pause() {
        return CommonDirective.DIRECTIVE_ANSWER_NO;
    }

    @Override
    public String next() {
        return CommonDirective.DIRECTIVE_ANSWER_NO;
    }

    @Override
    public String previous() {
        return CommonDirective.DIRECTIVE_ANSWER_NO;
    }

    @Override
    public String gotoPage(long page) {
        return CommonDirective.DIRECTIVE_ANSWER_NO;
    }

    @Override
    public String gotoEpisode(long epison) {
        return CommonDirective.DIRECTIVE_ANSWER_NO;
    }

    @Override
    public String seek(long direction) {
        return CommonDirective.DIRECTIVE_ANSWER_NO;
    }

    @Override
    public String seekTo(long direction) {
        return CommonDirective.DIRECTIVE_ANSWER_NO;
    }

    @Override
    public String sort(int sort) {
        return CommonDirective.DIRECTIVE_ANSWER_NO;
    }

    @Override
    public String deleteNum(int num) {
        // Deleting by number is unsupported unless a subclass overrides it.
        return CommonDirective.DIRECTIVE_ANSWER_NO;
    }

    @Override
    public String speedPlay() {
        return CommonDirective.DIRECTIVE_ANSWER_NO;
    }

    @Override
    public String confirm() {
        return CommonDirective.DIRECTIVE_ANSWER_NO;
    }

    @Override
    public String getMore(String str) {
        // getMore ignores str here, so an override decides what the string means.
        return CommonDirective.DIRECTIVE_ANSWER_NO;
    }
}
