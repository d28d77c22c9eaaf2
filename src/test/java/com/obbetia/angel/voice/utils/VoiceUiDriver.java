package com.obbetia.angel.voice.utils;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.obbetia.ai.ourex.nlu.message.responese.Directive;
import com.obbetia.ai.ourex.solution.tenos.TenDirectiveParser;
import com.obbetia.angel.voice.service.IVoiceService;
import com.obbetia.angel.voice.service.VoiceUiService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs VoiceUiService as VoiceService binds it: the cloud's directive JSON is parsed by the engine's
 * TenDirectiveParser and sent to the service as message 7. The voice service it binds back records
 * what it is asked to speak ({@link #spoken}), the voice events it is sent ({@link #events}) and
 * the pipe calls ({@link #pipe}, answered from {@link #answers});
 * {@link #commonControlled} answers inCommonControled.
 */
class VoiceUiDriver {
    final List<String> spoken = new ArrayList<>();
    final List<String> events = new ArrayList<>();
    final List<String> pipe = new ArrayList<>();
    final Map<String, String> answers = new HashMap<>();
    boolean commonControlled;
    final Application app = RuntimeEnvironment.getApplication();
    private final Messenger messenger;

    VoiceUiDriver() {
        IVoiceService voice = (IVoiceService) Proxy.newProxyInstance(IVoiceService.class.getClassLoader(),
                new Class<?>[]{IVoiceService.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "startTtsWithParams":
                            spoken.add((String) args[0]);
                            return null;
                        case "sendVoiceEvent":
                            events.add(args[0] + ":" + args[1]);
                            return null;
                        case "pipeLine":
                            pipe.add(args[0] + ":" + args[1]);
                            return answers.containsKey((String) args[0]) ? answers.get((String) args[0]) : "";
                        case "inCommonControled":
                        case "inCommonControledType":
                            return commonControlled;
                        default:
                            Class<?> r = method.getReturnType();
                            return r == boolean.class ? false : r == int.class ? 0 : null;
                    }
                });
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app.getPackageName(), "VoiceService"), new Binder() {
                    @Override
                    public IInterface queryLocalInterface(String descriptor) {
                        return voice;
                    }
                });
        VoiceUiService service = Robolectric.buildService(VoiceUiService.class).create().get();
        messenger = new Messenger(service.onBind(null));
        idle();
    }

    /** The cloud's directive {"header":{"namespace":..,"name":..},"payload":{..}}, as the engine parses it. */
    Directive parse(String namespace, String name, String payload) {
        TenDirectiveParser.init();
        return TenDirectiveParser.parseDirective(app, "{\"header\":{\"namespace\":\"" + namespace
                + "\",\"name\":\"" + name + "\",\"messageId\":\"m1\",\"dialogRequestId\":\"d1\"},\"payload\":"
                + payload + "}");
    }

    /** Hands the directive to VoiceUiService and returns what it spoke (null: nothing). */
    String dispatch(String namespace, String name, String payload) throws Exception {
        spoken.clear();
        messenger.send(Message.obtain(null, 7, parse(namespace, name, payload)));
        idle();
        return spoken.isEmpty() ? null : spoken.get(spoken.size() - 1);
    }

    /** Puts the app (package/activity) in front, as the activity manager reports it. */
    void front(String pkg, String activity) {
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, activity);
        shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
