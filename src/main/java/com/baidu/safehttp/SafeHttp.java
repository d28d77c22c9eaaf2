/*
 * Loads the native mesalink-jni library and registers MesaLink security providers with the JVM,
 * either globally for an app or only as an added provider for an SDK. Every init entry point first
 * tries to load the library again through loadSafeHttpLibraries, which sets initializeSuccess; on
 * failure it logs and returns, and otherwise the static initialized flag limits provider
 * registration to one run per process. The deprecated init overloads route to initForApp.
 * getSocketFactory builds a standalone factory with its own native context.
 */
package com.baidu.safehttp;

import android.content.Context;

import com.baidu.safehttp.logging.Logger;
import com.baidu.safehttp.mesalink.jni.MesaLinkSSLException;
import com.baidu.safehttp.mesalink.jsse.MesaLinkProvider;
import com.baidu.safehttp.mesalink.jsse.MesaLinkSSLProvider;
import com.baidu.safehttp.mesalink.jsse.MesaLinkSSLSocketFactoryImpl;

import java.security.Security;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Initialize MesaLink for the application and get a SafeHttp's own SSL socket factory.
 */
public final class SafeHttp {

    private static final String TAG = "SafeHttp";

    /**
     * Set before the providers are registered, so later init calls skip registration; initForApp
     * and initForSDK share it, so whichever runs first decides which providers are installed.
     */
    private static boolean initialized;
    /**
     * Whether the mesalink library is successfully loaded.
     */
    private static volatile boolean initializeSuccess;

    private SafeHttp() {}

    /**
     * Each call creates a new factory with a fresh native TLS 1.2 client context; if that context
     * cannot be created the exception is printed and null is returned, so callers must check the
     * result.
     */
    public static SSLSocketFactory getSocketFactory() {
        SSLSocketFactory ssf = null;
        try {
            ssf = new MesaLinkSSLSocketFactoryImpl();
        } catch (MesaLinkSSLException e) {
            e.printStackTrace();
        }
        return ssf;
    }

    @Deprecated
    public static SSLSocketFactory getSocketFactoryForHost(String host) {
        // The host argument is not used; every host gets the same kind of factory.
        return getSocketFactory();
    }

    @Deprecated
    public static void init() {
        init(null);
    }

    public static void initForApp(Context context) {
        // Runs on every call, even after a successful init, so each call tries to load the library
        // again before checking the flags.
        loadSafeHttpLibraries();
        if (!initializeSuccess) {
            Logger.error(TAG, "Initialize Failed!");
            return;
        }
        if (!initialized) {
            Logger.info(TAG, "init");
            initialized = true;
            // 1. Insert MesaLinkSSLProvider to intercept TLS handshake with MesaLink
            Security.insertProviderAt(new MesaLinkSSLProvider(), 1);
            Security.addProvider(new MesaLinkProvider());
            // 2. Set a default SSLSocketFactory
            Security.setProperty("ssl.SocketFactory.provider", "com.baidu.safehttp.mesalink.jsse.MesaLinkSSLSocketFactoryImpl");
            try {
                // Makes HttpsURLConnection use a MesaLink factory by default; if native context
                // creation fails only the stack trace is printed, and the providers registered
                // above stay in place.
                HttpsURLConnection.setDefaultSSLSocketFactory(new MesaLinkSSLSocketFactoryImpl());
            } catch (MesaLinkSSLException e) {
                e.printStackTrace();
            }
        }
    }

    public static void initForSDK(Context context) {
        loadSafeHttpLibraries();
        if (!initializeSuccess) {
            // Exit if the mesalink library has not been successfully loaded.
            Logger.error(TAG, "Initialize Failed!");
            return;
        }

        if (!initialized) {
            Logger.info(TAG, "init");
            initialized = true;
            /**
             * Jsse algorithms are not inserted in SDK.
             */
            Security.addProvider(new MesaLinkProvider());
        }
    }

    private static void loadSafeHttpLibraries() {
        System.out.println("Loading mesalink library...");
        try {
            // A missing or incompatible native library is reported as an Error such as
            // UnsatisfiedLinkError, not as an Exception, which is why the catch below takes Error.
            System.loadLibrary("mesalink-jni");
            initializeSuccess = true; // If loadLibrary succeeds, then executes this statement.
            System.out.println("mesalink successfully initialized.");
        } catch (Error error) {
            error.printStackTrace();
            initializeSuccess = false;
        }
    }

    @Deprecated
    public static void init(Context context) {
        initForApp(context);
    }
}
