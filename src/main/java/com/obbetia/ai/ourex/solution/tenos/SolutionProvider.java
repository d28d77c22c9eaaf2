/*
 * Builds the TenOS voice Solution once per process and returns that same instance on every later
 * call. The first getSolution call creates a TenController and wires the other components around
 * it: recognizer, triggers, TTS, Neuron, settings and voiceprint API. Later calls skip the build,
 * pass the new injections to the controller and post init completion again. A shared static lock
 * serializes both paths.
 */
package com.obbetia.ai.ourex.solution.tenos;

import android.content.Context;
import android.util.Log;

import com.obbetia.ai.ourex.ISolutionProvider;
import com.obbetia.ai.ourex.Injection;
import com.obbetia.ai.ourex.Solution;
import com.obbetia.ai.ourex.common.BluetoothRemoterTrigger;
import com.obbetia.ai.ourex.common.TextToSpeech;
import com.obbetia.ai.ourex.common.audio.LanDataTrigger;
import com.obbetia.ai.ourex.common.utils.MicTestUtils;
import com.obbetia.ai.ourex.common.utils.Util;
import com.obbetia.ai.ourex.nlu.SpeechBrain;
import com.obbetia.ai.ourex.solution.tenos.api.FollowupTrigger;
import com.obbetia.ai.ourex.solution.tenos.mic.LocalSocketClientManager;
import com.obbetia.ai.ourex.solution.tenos.mic.MicALGHelper;
import com.obbetia.ai.ourex.solution.tenos.voiceprint.VoiceprintApiImpl;
import com.obbetia.ai.ourex.trigger.ITrigger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SolutionProvider implements ISolutionProvider {
    private static final String SLU_ID = "91b48da027afa7d9e8c3e2ba6bfec830919ce0b1";
    public static final String SLU_NAME = "TenOS";
    public static final String SLU_VERSION = "1.0.0";
    private static final String TAG = "SolutionProvider";
    /**
     * These fields are static, so every SolutionProvider instance shares one Solution and one
     * controller.
     */
    private static Solution solution = null;
    private Context context;
    private static TenController tenController = null;

    private static final Object lock = new Object();

    public SolutionProvider(Context context) {
        // Keeps the application context, since the static objects built from it outlive any single
        // caller.
        this.context = context.getApplicationContext();
    }

    @Override
    public Solution getSolution(Injection... injection) {
        // The null check and the build happen under the lock, so concurrent first calls cannot
        // build two solutions.
        synchronized (lock) {
            if (solution == null) {
                setupSolution(injection);
            } else if (tenController != null) {
                Log.i(TAG, "getSolution: solution has init");
                tenController.initData(injection);
                tenController.postInitComplete();
            }
        }
        return solution;
    }


    private void setupSolution(Injection... injection) {
        Solution.SolutionInfo solutionInfo = new Solution.SolutionInfo();
        solutionInfo.setId(SLU_ID);
        solutionInfo.setName(SLU_NAME);
        solutionInfo.setVersion(SLU_VERSION);
        solutionInfo.setBuildTime("2023-06-29 10:21:43");
        solutionInfo.setCommit("06ca9e0c");
        MicTestUtils.setSolutionCommitId("06ca9e0c");
        // Setup runs only once, so the factory reset receiver is registered only once.
        Util.registerFactoryResetReceiver(context);
        Log.i(TAG, "setupSolution with information " + solutionInfo);
        // Created first because every later component takes the controller in its constructor.
        tenController = new TenController(context, injection);
        TenSpeechRecognizer tenSpeechRecognizer = new TenSpeechRecognizer(context, tenController);

        SoundTrigger soundTrigger = new SoundTrigger(context, tenController, tenSpeechRecognizer);

        // SoundTrigger is the wakeup control; with huwen support it also becomes the hot-words and
        // MIR controller and receives socket wakeup events.
        tenController.setWakeUpControl(soundTrigger);

        VoiceprintApiImpl voiceprintApi = new VoiceprintApiImpl(context, tenController);

        if (TenUtils.isSupportHuwenWakeup(context)) {
            // The socket client lives only in this local variable. Its listeners are SoundTrigger,
            // MicALGHelper for DSP OTA, two wakeup record uploaders and the controller for
            // algorithm callbacks.
            LocalSocketClientManager localSocketClientManager = new LocalSocketClientManager();
            localSocketClientManager.setWakeupAgentListener(soundTrigger);
            localSocketClientManager.setDspOtaCallback(MicALGHelper.getInstance(context));
            localSocketClientManager.addWakeupRecordList(new WakeUpRecordUploader(context));
            localSocketClientManager.addWakeupRecordList(new WakeUpRecordUploaderToTencent(context, tenController));
            localSocketClientManager.setAlgCallback(tenController);

            tenController.setHotWordsControl(soundTrigger);
            tenController.setMIRController(soundTrigger);
        }

        BluetoothRemoterTrigger bluetoothRemoterTrigger = new BluetoothRemoterTrigger(context, tenController, tenSpeechRecognizer);
        LanDataTrigger lanDataTrigger = new LanDataTrigger(context, tenController, tenSpeechRecognizer);

        FollowupTrigger followupTrigger = new FollowupTrigger(context, tenController);
        tenController.setFollowupEnterExitListener(followupTrigger);

        ClickTrigger clickTrigger = new ClickTrigger(tenController);
        TextToSpeech tts = new TextToSpeech(context, tenController);
        Neuron neuron = new Neuron(context, tenController);
        // The capacity of 4 only presizes the list; one neuron is added, and the same Neuron is
        // also given to the recognizer.
        List<SpeechBrain.INeuron> neurons = new ArrayList<>(4);
        neurons.add(neuron);
        tenSpeechRecognizer.setNeuron(neuron);

        solution = new Solution(solutionInfo);
        solution.setSpeechRecognizer(tenSpeechRecognizer);
        // Triggers are registered in this fixed order: sound, Bluetooth, LAN, click, follow-up.
        solution.setTriggers(Arrays.asList(new ITrigger[]{soundTrigger, bluetoothRemoterTrigger, lanDataTrigger, clickTrigger, followupTrigger}));
        solution.setTextToSpeech(tts);
        solution.setNeurons(neurons);
        solution.setSettings(new Settings(context, tenController));
        // The controller also serves as the MIR response handler and the Ourex callback.
        solution.setMIRResponse(tenController);
        solution.setOurexCallback(tenController);
        solution.setVoiceprintApi(voiceprintApi);

        //时间同步
        Util.timeSync(0L);

        // Completion is set only after the solution is fully wired; repeat getSolution calls
        // signal it through postInitComplete instead.
        tenController.setInitComplete();
    }
}
