/*
 * Drives CustomWakeupWordsActivity against FakeVoiceService. A submitted word reaches the service
 * as the pipeLine call "updateWakeUpWords:<word>". The fake then sends the result back through the
 * registered pipe callback, and the test polls the main looper until the screen shows success or
 * the refusal dialog.
 */
package com.obbetia.angel.voice.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obbetia.angel.voice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A custom wake word: chosen, sent to the voice service, and the service's answer (success or refusal) shown. */
@RunWith(RobolectricTestRunner.class)
public class CustomWakeupWordsActivityTest {

    @Test
    public void aChosenWordIsSentAndItsSuccessShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FakeVoiceService voice = new FakeVoiceService().install(app);

        CustomWakeupWordsActivity words = Robolectric.buildActivity(CustomWakeupWordsActivity.class).setup().get();
        // Runs the posted service connection, so the pipe callback is registered before sendPipe
        // uses it.
        FakeVoiceService.idle();

        Button recommended = words.findViewById(R.id.wakeupWords_2);
        recommended.performClick();
        EditText text = words.findViewById(R.id.words_text);
        assertEquals(recommended.getText().toString(), text.getText().toString());
        words.findViewById(R.id.btn_submit).performClick();
        // FakeVoiceService records each pipeLine call as "method:argument".
        assertTrue(voice.pipeCalls.contains("updateWakeUpWords:" + recommended.getText()));

        voice.sendPipe("onCustomWakeupLoadSuccess", "");
        View success = words.findViewById(R.id.layout_created_success);
        // Up to 1000 passes at 20 ms each, about 20 seconds, until the success layout shows.
        for (int i = 0; i < 1000 && success.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            FakeVoiceService.idle();
        }
        assertEquals(View.VISIBLE, success.getVisibility());
        assertEquals(View.GONE, words.findViewById(R.id.layout_create_words).getVisibility());
        assertTrue(((TextView) words.findViewById(R.id.text_created_success)).getText().toString()
                .contains(recommended.getText()));
    }

    @Test
    public void aWordTheServiceRefusesBringsTheRefusalDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FakeVoiceService voice = new FakeVoiceService().install(app);
        CustomWakeupWordsActivity words = Robolectric.buildActivity(CustomWakeupWordsActivity.class).setup().get();
        FakeVoiceService.idle();

        ((EditText) words.findViewById(R.id.words_text)).setText("");
        words.findViewById(R.id.btn_submit).performClick();
        assertTrue(voice.pipeCalls.contains("updateWakeUpWords:"));
        voice.sendPipe("onCustomWakeupFail", "1");
        // The latest dialog is null until one has been shown, hence the null check inside the
        // wait.
        for (int i = 0; i < 1000 && !(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()); i++) {
            Thread.sleep(20);
            FakeVoiceService.idle();
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, words.findViewById(R.id.layout_created_success).getVisibility());
    }
}
