/*
 * Drives both consent paths under Robolectric: the agreement dialog that
 * ComplianceAgreement.isShowAgreementWindow raises, and the agree button on ComplianceActivity.
 * Each test then checks that consent is stored in SkyLafiteCacheUtils and that VoiceService was
 * started with a "reauth" extra. Both tests find that start through nextVoiceServiceStart, which
 * consumes the shadow application's started-service queue as it scans. The second test installs
 * FakeVoiceService and clears consent itself before building the activity.
 */
package com.obbetia.angel.voice.agreement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.home.FakeVoiceService;
import com.obbetia.angel.voice.database.sphelp.SkyLafiteCacheUtils;
import com.obbetia.angel.voice.service.VoiceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Consent to the service agreement: asked for until given, on the dialog or the compliance screen. */
@RunWith(RobolectricTestRunner.class)
public class ComplianceAgreementTest {

    /**
     * Pops started-service intents in order and returns the first one for VoiceService that
     * carries "reauth", or null once the queue is empty; every intent skipped on the way is
     * removed from the queue.
     */
    private static Intent nextVoiceServiceStart(Application app) {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent() != null
                    && VoiceService.class.getName().equals(started.getComponent().getClassName())
                    && started.hasExtra("reauth")) {
                return started;
            }
        }
        return null;
    }

    @Test
    public void withoutConsentTheDialogAsksAndItsConfirmStoresConsentAndReauthenticates() {
        Application app = RuntimeEnvironment.getApplication();
        ComplianceAgreement agreement = ComplianceAgreement.getInstance(app);

        // With no consent stored, the call answers true, meaning the window is to be shown.
        assertTrue(agreement.isShowAgreementWindow(true));
        // Idling the main looper runs any work posted to show the dialog before ShadowDialog is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog);
        assertTrue(dialog.isShowing());

        // The confirm button is what stores consent and dismisses the dialog; the following idle
        // lets its posted work finish.
        dialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertTrue(SkyLafiteCacheUtils.isAgreementtAgree(app));
        assertNotNull(nextVoiceServiceStart(app));
        // Once consent is stored, the same question answers false.
        assertFalse(agreement.isShowAgreementWindow(false));
    }

    @Test
    public void agreeingOnTheComplianceScreenStoresConsentAndReauthenticates() {
        Application app = RuntimeEnvironment.getApplication();
        new FakeVoiceService().install(app);
        // Consent is cleared before the activity is built, so the assertion that follows starts
        // from the not-agreed state.
        SkyLafiteCacheUtils.setAgreementtAgree(app, false);
        ActivityController<ComplianceActivity> controller = Robolectric.buildActivity(ComplianceActivity.class).setup();
        ComplianceActivity activity = controller.get();
        assertFalse(SkyLafiteCacheUtils.isAgreementtAgree(app));

        activity.findViewById(R.id.btn_agreement).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(SkyLafiteCacheUtils.isAgreementtAgree(app));
        // The agree click also records the agreement version, which must equal the value that
        // ComplianceActivity writes.
        assertEquals("2022-06-24_15:00:00", SkyLafiteCacheUtils.getLastAgreementVersion());
        assertNotNull(nextVoiceServiceStart(app));
        assertTrue(activity.isFinishing());
    }
}
