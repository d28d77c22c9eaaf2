package com.obbetia.angel.voice.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.agreement.AgreementConstant;
import com.obbetia.angel.voice.database.sphelp.SkyLafiteCacheUtils;
import com.obbetia.angel.voice.home.setting.HomeSettingItemLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

/** The agreements list opens each text; the text is the downloaded copy, or the built-in one without it. */
@RunWith(RobolectricTestRunner.class)
public class AgreementTextsTest {

    private static Intent open(int row) {
        UserListAgreementActivity list = Robolectric.buildActivity(UserListAgreementActivity.class).setup().get();
        ((HomeSettingItemLayout) list.findViewById(row)).parentLayout.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(ServiceContractActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(ServiceContractActivity contract, int id) {
        return ((TextView) contract.findViewById(id)).getText().toString();
    }

    @Test
    public void theBuiltInTextsAndTheDownloadedCopy() throws Exception {
        SkyLafiteCacheUtils.setIndexjsonAgreement("");
        ServiceContractActivity contract = Robolectric.buildActivity(ServiceContractActivity.class,
                open(R.id.privacy_user)).setup().get();
        assertEquals(contract.getString(R.string.title_privacy_policy), text(contract, R.id.title));
        assertTrue(text(contract, R.id.notice).length() > 0);
        assertEquals(View.VISIBLE, contract.findViewById(R.id.qr).getVisibility());

        contract = Robolectric.buildActivity(ServiceContractActivity.class, open(R.id.experience_optimization)).setup().get();
        assertEquals(contract.getString(R.string.title_experience_improvement), text(contract, R.id.title));
        assertEquals(View.GONE, contract.findViewById(R.id.qr).getVisibility());

        // once the agreements have been downloaded (ComplianceAgreement), the service agreement is the copy
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "agreement");
        dir.mkdirs();
        try (FileWriter w = new FileWriter(new File(dir, AgreementConstant.service_agreement_file))) {
            w.write("{\"title\":\"Terms v2\",\"content\":\"<p>Be nice.</p>\"}");
        }
        SkyLafiteCacheUtils.setIndexjsonAgreement("{\"v\":2}");
        try {
            contract = Robolectric.buildActivity(ServiceContractActivity.class, open(R.id.serve_user)).setup().get();
            assertEquals("Terms v2", text(contract, R.id.title));
            assertEquals("Be nice.", text(contract, R.id.notice).trim());
        } finally {
            SkyLafiteCacheUtils.setIndexjsonAgreement("");
        }
    }
}
