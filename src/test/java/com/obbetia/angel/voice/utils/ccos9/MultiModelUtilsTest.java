/*
 * Builds a fake TV mode service in the test process and binds it through Robolectric's
 * bind-service shadow, under a component with a service intent filter registered. It then calls
 * MultiModelUtils.doSwitch with an unlisted mode name and a listed one. ModeService records the
 * last name passed to switchModel, which proves the unlisted mode never reached the service. The
 * fake always reports its first mode as current. Each spoken reply comes from doSwitchTts applied
 * to doSwitch's result and the mode name.
 */
package com.obbetia.angel.voice.utils.ccos9;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Looper;

import com.selsarix.os.multimodel.IMultiModelManagerAidl;
import com.selsarix.os.multimodel.IMultiModelServiceCallBack;
import com.selsarix.os.multimodel.ModelInfo;
import com.selsarix.os.multimodel.sdk.MultiModelSdkClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * TV modes: a mode the TV's multi-model service lists is switched there and the reply names it;
 * a mode it does not list is refused without asking the service.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiModelUtilsTest {

    /** The TV's mode service (another app on the device), as the test sets it up. */
    static class ModeService extends IMultiModelManagerAidl.Stub {
        /**
         * Modes are kept in the order passed to the constructor, and getCurrentModel returns the
         * first of them.
         */
        final List<ModelInfo> models = new ArrayList<>();
        /**
         * Stays null until switchModel is called, so the test can tell whether a switch was ever
         * requested.
         */
        String switchedTo;

        ModeService(String... names) {
            for (String name : names) {
                ModelInfo info = new ModelInfo();
                info.modelName = name;
                models.add(info);
            }
        }

        @Override public void addCallback(IMultiModelServiceCallBack callback) { }
        @Override public List<ModelInfo> getModelList() { return models; }
        @Override public ModelInfo getCurrentModel() { return models.get(0); }
        @Override public int getVersionCode() { return 1; }
        @Override public void notifyEnterModel(ComponentName componentName, String modelId) { }
        @Override public void notifyExitModel(String packageName) { }
        @Override public void notifyVerifySuccess() { }
        @Override public void notifyExtendOption(int opCode, int errorCode, String info) { }
        /**
         * Every switch succeeds and is recorded, whatever the name, so any refusal must come from
         * the caller.
         */
        @Override public String switchModel(String modelName) { switchedTo = modelName; return "TYPE_SWITCH_SUCCESS"; }
        @Override public void updateModelVerifyLocked(String modelName, boolean lock) { }
    }

    @Test
    public void switchesListedModeAndRefusesOthers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName service = new ComponentName("com.selsarix.os.multimodel", "com.selsarix.os.multimodel.ModelService");
        // Registers the service and an intent filter for its action in the shadow package manager,
        // so an intent for that action resolves to this component.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter("com.selsarix.os.multimodel.NOTIFY"));
        ModeService modes = new ModeService("标准模式", "儿童模式", "长辈模式");
        shadowOf(app).setComponentNameAndServiceForBindService(service, modes);

        // a client of its own: the process-wide one only takes its first init (an earlier test's)
        java.lang.reflect.Constructor<MultiModelSdkClient> fresh = MultiModelSdkClient.class.getDeclaredConstructor();
        // setAccessible lets the declared constructor be called even when it is not public. The
        // new instance then replaces sMe.
        fresh.setAccessible(true);
        MultiModelSdkClient.sMe = fresh.newInstance();
        // as VoiceApplication does at start
        MultiModelSdkClient.sMe.init(app);
        // Runs the queued main-looper work, so the binding to the fake has completed before any
        // switch is asked for.
        shadowOf(Looper.getMainLooper()).idle();

        String result = MultiModelUtils.doSwitch(app, "游戏模式");
        assertEquals("抱歉，暂不支持游戏模式", MultiModelUtils.doSwitchTts(result, "游戏模式"));
        assertNull(modes.switchedTo);

        result = MultiModelUtils.doSwitch(app, "儿童模式");
        assertEquals("儿童模式", modes.switchedTo);
        assertEquals("正在为您打开儿童模式", MultiModelUtils.doSwitchTts(result, "儿童模式"));
        // Because the fake always reports its first mode as current, the current name stays the
        // first mode even after a switch to another.
        assertEquals("标准模式", MultiModelUtils.getCurrentModelName());
    }
}
