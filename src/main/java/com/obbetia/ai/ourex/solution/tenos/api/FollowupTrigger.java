/*
 * Trigger for follow-up listening. On entering follow-up it sends one START event to its trigger
 * listener, marks FollowupManager as listening, and installs itself as TenController's audio
 * source generator. On exit it clears the listening flag and full-duplex info and sends an END
 * event. The shared FollowupManager flag keeps repeated enter or exit calls from sending duplicate
 * events. The lifecycle methods are empty, and enabled is only stored and returned.
 */
package com.obbetia.ai.ourex.solution.tenos.api;

import android.content.Context;

import com.obbetia.ai.ourex.common.audio.AudioSource;
import com.obbetia.ai.ourex.common.audio.IAudioSource;
import com.obbetia.ai.ourex.common.audio.IAudioSourceGenerator;
import com.obbetia.ai.ourex.common.utils.Util;
import com.obbetia.ai.ourex.solution.tenos.FollowupManager;
import com.obbetia.ai.ourex.solution.tenos.TenController;
import com.obbetia.ai.ourex.trigger.FollowupTriggerEvent;
import com.obbetia.ai.ourex.trigger.ITrigger;
import com.obbetia.ai.ourex.trigger.ITriggerListener;
import com.obbetia.ai.ourex.trigger.TriggerEvent;
import com.obbetia.ai.ourex.trigger.TriggerInfo;

public class FollowupTrigger implements ITrigger, IFollowupEnterExitListener, IAudioSourceGenerator {

    public static final String TYPE = "FOLLOWUP_TRIGGER";
    public static final String NAME = "FollowupTrigger";
    public static final int ID = 4;
    /**
     * Public and writable directly as well as through setEnable; isEnable returns it.
     */
    public boolean enabled = true;
    private TriggerInfo info;
    private ITriggerListener listener;
    private Context context;
    private TenController tenController;

    public FollowupTrigger(Context context, TenController tenController) {
        this.context = context;
        this.tenController = tenController;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public boolean isEnable() {
        return enabled;
    }

    @Override
    public void setEnable(boolean enable) {
        this.enabled = enable;
    }

    @Override
    public void setTriggerListener(ITriggerListener listener) {
        this.listener = listener;
    }

    @Override
    public TriggerInfo getInfo() {
        // Built on first use and cached for later calls.
        if (info == null) {
            info = new TriggerInfo(TYPE, NAME, "a duer OS followup trigger");
        }
        return info;
    }

    @Override
    public void onFollowupEnter() {
        // With no listener set, nothing happens, and the audio source generator is not installed
        // either.
        if (listener == null) {
            return;
        }

        // START is sent only when follow-up listening is not already marked, so a second enter
        // sends no event.
        if (!FollowupManager.getInstance().isFollowupListening()) {
            FollowupTriggerEvent startEvent = new FollowupTriggerEvent(getInfo(),System.currentTimeMillis(),TriggerEvent.Type.START);
            startEvent.setListeningWithTrigger(true);
            listener.onTrigger(getInfo(),startEvent);
            FollowupManager.getInstance().setFollowupListening(true);
        }

        // Runs on every enter, even when already listening, so this trigger is installed again as
        // the generator.
        tenController.setAudioSourceGenerator(this);
    }

    @Override
    public void onFollowupExit() {
        if (listener == null) {
            return;
        }
        if (FollowupManager.getInstance().isFollowupListening()) {
            FollowupManager.getInstance().setFollowupListening(false);
            FollowupManager.getInstance().setFullDuplexInfo(null);
            // A new TriggerInfo with the same type, name and description is made here instead of
            // the cached one.
            TriggerInfo triggerInfo = new TriggerInfo(TYPE, NAME, "a duer OS followup trigger");
            FollowupTriggerEvent startEvent = new FollowupTriggerEvent(triggerInfo,System.currentTimeMillis(),TriggerEvent.Type.END);
            listener.onTrigger(triggerInfo,startEvent);
        }
    }

    @Override
    public IAudioSource generate() {

        // Each call returns a new AudioSource built from the wakeup source, with false as its
        // second argument.
        return new AudioSource(Util.getWakeupSource(context), false);
    }
}
