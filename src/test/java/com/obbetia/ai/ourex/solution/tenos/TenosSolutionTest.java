package com.obbetia.ai.ourex.solution.tenos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.obbetia.ai.ourex.Ourex;
import com.obbetia.ai.ourex.Solution;
import com.obbetia.ai.ourex.common.TextToSpeech;
import com.obbetia.ai.ourex.trigger.ITrigger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice solution as the program builds it (VoiceService.initOurex: the provider found by
 * name, its Solution handed to Ourex).
 */
@RunWith(RobolectricTestRunner.class)
public class TenosSolutionTest {

    @Test
    public void setupBuildsTheSolutionAndTheEngineStartsIt() {
        Context context = RuntimeEnvironment.getApplication();
        Solution solution = new SolutionProvider(context).getSolution();

        assertTrue(solution.getSpeechRecognizer() instanceof TenSpeechRecognizer);
        assertTrue(solution.getTextToSpeech() instanceof TextToSpeech);
        assertTrue(solution.getSettings() instanceof Settings);
        assertTrue(solution.getNeurons().get(0) instanceof Neuron);
        List<String> triggers = new ArrayList<>();
        for (ITrigger trigger : solution.getTriggers()) triggers.add(trigger.getClass().getSimpleName());
        assertEquals("[SoundTrigger, BluetoothRemoterTrigger, LanDataTrigger, ClickTrigger, FollowupTrigger]", triggers.toString());

        Ourex ourex = Ourex.withSolution(solution);
        assertNotNull(ourex);
        ourex.destroy();
    }
}
