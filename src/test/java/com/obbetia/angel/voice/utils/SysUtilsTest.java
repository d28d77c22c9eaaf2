package com.obbetia.angel.voice.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Build;

import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.url.VoiceUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

/** The header and id helpers answer from the TV (its properties and SAL device information) and the stored host map. */
@RunWith(RobolectricTestRunner.class)
public class SysUtilsTest {

    @Test
    public void deviceHeadersComeFromTheTv() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSystemProperties.override("ro.product.brand", "Obbetia");
        assertEquals("Obbetia", SysUtils.getSkyBrand(app));
        // the panel's chip, as the SAL device information gives it
        assertEquals(Build.HARDWARE, SysUtils.getSkyModel(app));
    }

    @Test
    public void domainHostIsTheStoredOneOrTheMainUrl() {
        SkySpUtils.setHostsMap("{\"voice\":[\"https://voice.local/\"]}");
        assertEquals("https://voice.local/", SysUtils.getDomainHost("voice"));
        assertEquals(VoiceUrls.MAIN_URL, SysUtils.getDomainHost("other"));
    }
}
