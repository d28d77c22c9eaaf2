/*
 * Implements IEventHandler. Only client context registration does any work: it is passed to a
 * ClientContextRegister that each handler creates for itself. Every upload, status, alert,
 * interaction and release method has an empty body.
 */
package com.obbetia.ai.ourex.solution.tenos.api;

import androidx.annotation.NonNull;

import com.obbetia.ai.ourex.ISendEventListener;

import java.util.ArrayList;
import java.util.List;

public class EventHandler implements IEventHandler {

    private SdkImpl dcsSdk;
    private ClientContextRegister clientContextRegister;

    public EventHandler(SdkImpl dcsSdk) {
        this.dcsSdk = dcsSdk;
        clientContextRegister = new ClientContextRegister();
    }

    /**
     * The uploadEvent overloads and uploadEventWithClientContext do nothing, so the event is not
     * sent.
     */
    @Override
    public void uploadEvent(String event) {

    }

    @Override
    public void uploadEvent(@NonNull String namespace, @NonNull String name, @NonNull String event) {
    }

    @Override
    public void uploadEvent(@NonNull String namespace, @NonNull String name, String messageId,
            @NonNull String payload) {

    }

    @Override
    public void uploadEvent(@NonNull String namespace, @NonNull String name, String messageId,
            @NonNull String payload, String dialogRequestId) {

    }

    /**
     * The ISendEventListener passed here is never called.
     */
    @Override
    public void uploadEvent(String event, ISendEventListener listener) {
    }


    @Override
    public void uploadEventWithClientContext(String namespace, String name, String payload,
            String dialogRequestId) {

    }


    /**
     * sendPlayStatus and the link, alert, audio status and interaction methods below are also
     * empty.
     */
    @Override
    public void sendPlayStatus(String event) {

    }

    @Override
    public void uploadLinkClickedEvent(@NonNull String type) {

    }

    @Override
    public void uploadAlertEnteredBackgroundEvent(@NonNull List<String> tokens) {

    }

    @Override
    public void uploadAlertEnteredForegroundEvent(@NonNull List<String> tokens) {

    }

    @Override
    public void uploadAlertStartedEvent(@NonNull String token) {

    }

    @Override
    public void uploadAlertStoppedEvent(@NonNull String token) {

    }

    @Override
    public void uploadAlertsState(@NonNull String alerts, @NonNull String dialogRequestId) {

    }

    @Override
    public void uploadSetAlertEvent(String token, boolean success) {

    }

    @Override
    public void uploadDeleteAlertEvent(String token, boolean success) {

    }

    @Override
    public void addLocalAudioStatus(@NonNull String status) {

    }

    @Override
    public void enableCustomUserInteractions(@NonNull String type) {

    }

    @Override
    public void disableCustomUserInteractions() {

    }

    @Override
    public void release() {

    }

    @Override
    public void registerClientContexts(@NonNull ArrayList<String> contexts) {
        // Contexts whose header lacks a namespace or name are dropped by the register.
        clientContextRegister.registerClientContexts(contexts);
    }

    @Override
    public void registerClientContext(@NonNull String namespace, @NonNull String name,
            @NonNull String payload) {
        // The payload is wrapped with a header holding namespace and name, and any earlier context
        // with the same pair is replaced.
        clientContextRegister.registerClientContext(namespace,name,payload);
    }
}
