/*
 * Tests the manager of MultiModelSdkClient against a MultiModelService built in this process with
 * two models, the second of which needs verification to leave. The service is registered under its
 * action and its binder is handed to bindService. A fresh client is then created by reflection and
 * initialised, and the main looper is idled so the connection is in place before any query. Each
 * switch returns a result-type string; leaving the locked model needs the app's check service,
 * which is registered as a callback.
 */
package com.selsarix.os.multimodel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.selsarix.os.multimodel.sdk.ModelCheckService;
import com.selsarix.os.multimodel.sdk.MultiModelSdkClient;
import com.selsarix.os.standin.MultiModelService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MultiModelSdkClient against the system's multi-model service (stand-in). */
@RunWith(RobolectricTestRunner.class)
public class MultiModelTest {

    /** The app's check service: a verification that always passes. */
    public static class AppCheck extends ModelCheckService {
        @Override
        public void doSwitchModelVerify() {
            // This goes through the static sMe, which the test replaces at its start, so the
            // success reaches this test's manager.
            MultiModelSdkClient.sMe.getMultiModelManager().notifyVerifySuccess();
        }
    }

    private static ModelInfo model(String name, boolean locked) {
        ModelInfo info = new ModelInfo();
        info.modelName = name;
        // A locked model needs verification before it can be left, as the last switch in the test
        // shows.
        info.isNeedVerifyLocked = locked;
        return info;
    }

    @Test
    public void listsCurrentAndSwitchesWithVerify() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MultiModelService system = Robolectric.buildService(MultiModelService.class).create().get();
        system.models.add(model("Standard", false));
        system.models.add(model("ChildMode", true));
        // current is the very object held in the list.
        system.current = system.models.get(0);
        ComponentName cn = new ComponentName("com.selsarix.os.multimodel", MultiModelService.class.getName());
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(cn);
        shadowOf(app.getPackageManager()).addIntentFilterForService(cn, new IntentFilter(MultiModelService.ACTION));
        shadowOf(app).setComponentNameAndServiceForBindService(cn, system.binder);
        // a client of its own: the process-wide one only takes its first init (an earlier test's)
        java.lang.reflect.Constructor<MultiModelSdkClient> fresh = MultiModelSdkClient.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        // The constructor is not public, so reflection makes a new client and overwrites the
        // static sMe that an earlier test may have initialised.
        MultiModelSdkClient.sMe = fresh.newInstance();
        MultiModelSdkClient.sMe.init(app);
        // Idling delivers onServiceConnected, so the manager can reach the service for the queries
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        MultiModelMananger manager = MultiModelSdkClient.sMe.getMultiModelManager();

        assertEquals(2, manager.getModelList().size());
        assertEquals("Standard", manager.getCurrentModel().getModelName());
        // Lowercase "standard" is expected to match the current Standard model, so names match
        // without regard to case.
        assertEquals("TYPE_IN_CURRENT", manager.switchModel("standard"));
        // Leaving the unlocked current model switches at once.
        assertEquals("TYPE_SWITCH_SUCCESS", manager.switchModel("ChildMode"));
        assertEquals("ChildMode", manager.getCurrentModel().getModelName());

        // leaving the locked model waits for the app's check service to verify
        AppCheck check = Robolectric.buildService(AppCheck.class).create().get();
        // The check service's binder is registered as a callback on the system service, which can
        // then ask it to verify.
        system.binder.addCallback(IMultiModelServiceCallBack.Stub.asInterface(check.onBind(new Intent())));
        assertEquals("TYPE_WAIT_VERIFY", manager.switchModel("Standard"));
        // The current model is already Standard with no idling, so the verification ran and
        // succeeded within the switch call.
        assertEquals("Standard", manager.getCurrentModel().getModelName());
        // A name matching no model gives TYPE_NOT_SUPPORT.
        assertEquals("TYPE_NOT_SUPPORT", manager.switchModel("Cinema"));
    }
}
