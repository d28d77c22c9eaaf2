package com.obbetia.angel.voice.start;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the programs under Robolectric, the host here (README: "Start the program"):
 * {@code mvn -o -q test -Dtest=StartProgram} creates VoiceApplication from the manifest, starts
 * VoiceService and opens VoiceMainActivity, printing what the screen shows; {@code -Dtest=StartIdManager}
 * does the same for IdApplication. A class that is not in the build yet is named as such.
 * Not part of the test run (no *Test name).
 */
@RunWith(StartProgram.Runner.class)
public class StartProgram {
    static final String VOICE_APP = "com.obbetia.angel.voice.app.VoiceApplication";

    /** Starts nothing where the program's application is not in the build yet, and says so. */
    public static class Runner extends RobolectricTestRunner {
        private final String app;

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
            app = testClass == StartIdManager.class ? StartIdManager.ID_APP : VOICE_APP;
        }

        @Override
        public void run(RunNotifier notifier) {
            if (load(app, Object.class) == null) {
                System.out.println("[start] " + app + ": not in the build yet, nothing started");
                return;
            }
            super.run(notifier);
        }
    }

    @Test
    public void voice() {
        report();
        ServiceController<? extends Service> voice = bindable("com.obbetia.angel.voice.service.VoiceService",
                new Intent("com.obbetia.angel.voice.service.start"));
        bindable("com.obbetia.angel.voice.service.VoiceUiService", null).create();
        if (voice != null) {
            voice.create().startCommand(0, 1);
            ShadowLooper.idleMainLooper();
            System.out.println("[start] com.obbetia.angel.voice.service.VoiceService started");
        }
        open("com.obbetia.angel.voice.home.main.VoiceMainActivity");
    }

    static void report() {
        System.out.println("[start] " + RuntimeEnvironment.getApplication().getClass().getName()
                + " created from the manifest, onCreate ran");
    }

    static void start(String name) {
        Class<? extends Service> cls = load(name, Service.class);
        if (cls == null) {
            System.out.println("[start] " + name + ": not in the build yet");
            return;
        }
        Robolectric.buildService(cls, new Intent()).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        System.out.println("[start] " + name + " started");
    }

    /**
     * Robolectric creates no service on bind: a bind (of the intent, or of the class where it is null)
     * reaches this instance of the service, as the TV's system would start it.
     */
    static ServiceController<? extends Service> bindable(String name, Intent intent) {
        Class<? extends Service> cls = load(name, Service.class);
        if (cls == null) {
            System.out.println("[start] " + name + ": not in the build yet");
            return null;
        }
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent bind = intent == null ? new Intent(app, cls) : intent.setPackage(app.getPackageName());
        ServiceController<? extends Service> controller = Robolectric.buildService(cls, new Intent());
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new android.content.ComponentName(app, cls), controller.get().onBind(bind));
        return controller;
    }

    static void open(String name) {
        Class<? extends Activity> cls = load(name, Activity.class);
        if (cls == null) {
            System.out.println("[start] " + name + ": not in the build yet");
            return;
        }
        Activity activity = Robolectric.buildActivity(cls).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("[start] " + name + " shows:");
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }

    private static <T> Class<? extends T> load(String name, Class<T> type) {
        try {
            return Class.forName(name).asSubclass(type);
        } catch (ClassNotFoundException | ClassCastException e) {
            return null;
        }
    }
}
