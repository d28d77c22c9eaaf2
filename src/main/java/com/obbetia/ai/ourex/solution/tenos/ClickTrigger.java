/*
 * Turns a click reported by the controller into a far-field listening trigger. The constructor
 * registers a click listener on the controller. On each click it asks for an asynchronous switch
 * to FAR mode. Only if that switch succeeds does it stop speech output, install itself as the
 * controller's audio source generator and post a START trigger event. The enabled flag and the
 * listener gate posting, so the event is dropped while the trigger is disabled or before a
 * listener is set.
 */
package com.obbetia.ai.ourex.solution.tenos;

import androidx.annotation.NonNull;

import com.obbetia.ai.ourex.common.BaseController;
import com.obbetia.ai.ourex.common.IClickTriggerListener;
import com.obbetia.ai.ourex.common.audio.AudioSource;
import com.obbetia.ai.ourex.common.audio.IAudioSource;
import com.obbetia.ai.ourex.common.audio.IAudioSourceGenerator;
import com.obbetia.ai.ourex.common.utils.SystemServiceManager;
import com.obbetia.ai.ourex.common.utils.Util;
import com.obbetia.ai.ourex.trigger.ClickTriggerEvent;
import com.obbetia.ai.ourex.trigger.ITrigger;
import com.obbetia.ai.ourex.trigger.ITriggerListener;
import com.obbetia.ai.ourex.trigger.TriggerEvent;
import com.obbetia.ai.ourex.trigger.TriggerInfo;

public class ClickTrigger implements ITrigger, IAudioSourceGenerator {
    public static final int ID = 3;
    public static final String TYPE = "CLICK_TRIGGER";
    private TriggerInfo info;
    public boolean enabled = true;
    private ITriggerListener listener;
    public ClickTrigger(@NonNull TenController duerController) {
        duerController.setOnClickTriggerListening(new IClickTriggerListener() {
            @Override
            public void onTrigger() {
                duerController.asyncChangeMode(BaseController.Mode.FAR, new BaseController.ICallback<Boolean, Void>() {
                    @Override
                    public Void onCallback(Boolean changeResult) {
                        // A failed mode change ends the click here: TTS is not stopped, the
                        // generator is not replaced and no event is posted.
                        if (!changeResult) {
                            return null;
                        }
                        duerController.stopTts();
                        // Installed before postTrigger, so this object's generate() is already in
                        // place when the listener receives the event.
                        duerController.setAudioSourceGenerator(ClickTrigger.this);
                        postTrigger();
                        return null;
                    }
                });
            }

            @Override
            public void onDispatchEvent() {
            }
        });
    }

    @Override
    public boolean isEnable() {
        return enabled;
    }

    @Override
    public void setEnable(boolean enable) {
        enabled = enable;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void setTriggerListener(ITriggerListener iTriggerListener) {
        listener = iTriggerListener;
    }

    @Override
    public TriggerInfo getInfo() {
        // Created lazily on the first call and then reused, so every posted event carries the same
        // info instance.
        if (info == null) {
            info = new TriggerInfo(TYPE, "ClickTrigger", "a duer OS click trigger");
        }
        return info;
    }

    private void postTrigger() {
        if (enabled && listener != null) {
            ClickTriggerEvent event = new ClickTriggerEvent(
                    getInfo(), System. currentTimeMillis(), TriggerEvent.Type.START);
            // Marks the event as one that starts listening together with the trigger.
            event.setListeningWithTrigger( true);
            listener.onTrigger(getInfo(), event);
        }
    }

    @Override
    public IAudioSource generate() {
        // Each call builds a new audio source from the wake-up source looked up for the
        // application context, with the flag passed as false.
        return new AudioSource(Util.getWakeupSource(SystemServiceManager.getAppContext()), false);
    }
}
