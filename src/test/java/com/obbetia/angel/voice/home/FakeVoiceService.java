package com.obbetia.angel.voice.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.obbetia.angel.voice.bean.PipeData;
import com.obbetia.angel.voice.service.IVoicePipeCallback;
import com.obbetia.angel.voice.service.IVoiceService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The voice service as the settings screens bind it ("com.obbetia.angel.voice.service.start"):
 * pipeLine answers from {@link #answers} (method name to reply) and records every call as
 * "method:argument"; getServerState answers {@link #serverState}; {@link #sendPipe} calls back the
 * pipe listener the app registered; the rest does nothing.
 */
public class FakeVoiceService {
    public final Map<String, String> answers = new HashMap<>();
    public final List<String> pipeCalls = new ArrayList<>();
    public int serverState = 1;
    private IVoicePipeCallback pipeCallback;

    /** Every bindService of the application connects to this service. */
    public FakeVoiceService install(Application application) {
        final IVoiceService service = (IVoiceService) Proxy.newProxyInstance(
                IVoiceService.class.getClassLoader(), new Class<?>[]{IVoiceService.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "pipeLine":
                            pipeCalls.add(args[0] + ":" + args[1]);
                            return answers.containsKey((String) args[0]) ? answers.get((String) args[0]) : "";
                        case "getServerState":
                            return serverState;
                        case "registVoicePipeCallback":
                            pipeCallback = (IVoicePipeCallback) args[0];
                            return null;
                        default:
                            Class<?> r = method.getReturnType();
                            return r == boolean.class ? false : r == int.class ? 0 : null;
                    }
                });
        Binder binder = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return service;
            }
        };
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application.getPackageName(), "VoiceService"), binder);
        return this;
    }

    /** The service's pipe message {"key":key,"data":data}, as it sends it to the app. */
    public void sendPipe(String key, String data) throws RemoteException {
        pipeCallback.onPipeCallback(new Gson().toJson(new PipeData(key, data)), "");
    }

    /** Lets the posted service connection (and whatever it starts) run. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
