package com.obbetia.framework.skysdk.ipc;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the TV framework's IPC command bus. A command goes to the listener registered
 * (addCmdListener) under the class name the SkyCmdURI names, else under its package name; its
 * onHandler answers. execCommand returns the answer; sendCommand delivers on a worker thread and
 * hands the answer to the sender's onResult. A command for a service that is not running here (no
 * listener for it) gets no answer: execCommand returns null.
 */
public class SkyApplication {

    public interface SkyCmdConnectorListener {
        void onCmdConnectorInit();

        byte[] onHandler(String source, String cmd, byte[] data);

        void onResult(String source, String cmd, byte[] data);

        String getCmdClassName();
    }

    private static final Map<String, SkyCmdConnectorListener> handlers = new ConcurrentHashMap<>();
    private static final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "SkyApplication-send");
        t.setDaemon(true);
        return t;
    });
    private static volatile SkyCmdConnectorListener globalListener;

    public static void init(Context context) {
        SkyContext.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setGlobalListener(SkyCmdConnectorListener listener) {
        globalListener = listener;
        addCmdListener(listener);
    }

    public static SkyCmdConnectorListener getListener() {
        return globalListener;
    }

    /** Registers listener as the handler of commands addressed to its getCmdClassName(). */
    public static void addCmdListener(SkyCmdConnectorListener listener) {
        if (listener == null || listener.getCmdClassName() == null) {
            return;
        }
        handlers.put(listener.getCmdClassName(), listener);
        listener.onCmdConnectorInit();
    }

    public static byte[] execCommand(SkyCmdConnectorListener from, SkyCmdURI uri, byte[] params) {
        SkyCmdConnectorListener target = target(uri);
        if (target == null) {
            return null;
        }
        return target.onHandler(source(from), uri.getCmd(), params);
    }

    public static void sendCommand(final SkyCmdConnectorListener from, final SkyCmdURI uri, final byte[] params) {
        final SkyCmdConnectorListener target = target(uri);
        if (target == null) {
            return;
        }
        sender.execute(() -> {
            byte[] ret = target.onHandler(source(from), uri.getCmd(), params);
            if (from != null) {
                from.onResult(uri.getClassName() != null ? uri.getClassName() : uri.getPackageName(), uri.getCmd(), ret);
            }
        });
    }

    private static SkyCmdConnectorListener target(SkyCmdURI uri) {
        if (uri == null) {
            return null;
        }
        SkyCmdConnectorListener l = uri.getClassName() == null ? null : handlers.get(uri.getClassName());
        return l != null ? l : handlers.get(uri.getPackageName());
    }

    private static String source(SkyCmdConnectorListener from) {
        if (from != null && from.getCmdClassName() != null) {
            return from.getCmdClassName();
        }
        return SkyContext.context != null ? SkyContext.context.getPackageName() : "";
    }
}
