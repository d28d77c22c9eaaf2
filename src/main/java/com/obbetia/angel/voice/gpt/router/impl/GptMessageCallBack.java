/*
 * Holds the registered routers and fans each event out to those implementing the matching
 * interface, in registration order. ASR events go to IGptAsrRouter; start, message, done and
 * finish go to IGptMessageRouter; errors go to IGptErrorRouter; bind goes to IGptConnectRouter. A
 * router implementing several interfaces, such as DefaultGptMessageRouter, receives every matching
 * kind, while one implementing none receives only release().
 */
package com.obbetia.angel.voice.gpt.router.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.angel.voice.gpt.router.BaseGptRouter;
import com.obbetia.angel.voice.gpt.router.IGptAsrRouter;
import com.obbetia.angel.voice.gpt.router.IGptConnectRouter;
import com.obbetia.angel.voice.gpt.router.IGptErrorRouter;
import com.obbetia.angel.voice.gpt.router.IGptMessageRouter;

import java.util.ArrayList;
import java.util.List;

public class GptMessageCallBack {

    /**
     * The 4 is only an initial capacity and the list grows as needed. addGptRouterCallback keeps
     * entries unique and non-null.
     */
    private final List<BaseGptRouter> gptRouters = new ArrayList<>(4);

    public void onAsrStart() {
        for (BaseGptRouter baseGptRouter : gptRouters) {
            if (baseGptRouter instanceof IGptAsrRouter){
                ((IGptAsrRouter) baseGptRouter).onAsrStart();
            }
        }
    }

    public void onAsrPart(@NonNull String partial_asr) {
        for (BaseGptRouter baseGptRouter : gptRouters) {
            if (baseGptRouter instanceof IGptAsrRouter){
                ((IGptAsrRouter) baseGptRouter).onAsrPart(partial_asr);
            }
        }
    }

    public void onAsrResult(@NonNull String final_asr) {
        for (BaseGptRouter baseGptRouter : gptRouters) {
            if (baseGptRouter instanceof IGptAsrRouter){
                ((IGptAsrRouter) baseGptRouter).onAsrResult(final_asr);
            }
        }
    }

    public void onGptStart() {
        for (BaseGptRouter baseGptRouter : gptRouters) {
            if (baseGptRouter instanceof IGptMessageRouter){
                ((IGptMessageRouter) baseGptRouter).onGptStart();
            }
        }
    }

    public void onGptMessage(@NonNull String message) {
        for (BaseGptRouter baseGptRouter : gptRouters) {
            if (baseGptRouter instanceof IGptMessageRouter){
                ((IGptMessageRouter) baseGptRouter).onGptMessage(message);
            }
        }
    }

   public void onGptDone() {
        for (BaseGptRouter baseGptRouter : gptRouters) {
            if (baseGptRouter instanceof IGptMessageRouter){
                ((IGptMessageRouter) baseGptRouter).onGptDone();
            }
        }
    }

    public void onVoiceError(int errorCode) {
        for (BaseGptRouter baseGptRouter : gptRouters) {
            if (baseGptRouter instanceof IGptErrorRouter){
                ((IGptErrorRouter) baseGptRouter).onVoiceError(errorCode);
            }
        }
    }

    public void onGptError(int errorCode) {
        for (BaseGptRouter baseGptRouter : gptRouters) {
            if (baseGptRouter instanceof IGptErrorRouter){
                ((IGptErrorRouter) baseGptRouter).onGptError(errorCode);
            }
        }
    }

    public void onFinishGpt() {
        for (BaseGptRouter baseGptRouter : gptRouters) {
            // Finish is sent to message routers only; error routers are not told.
            if (baseGptRouter instanceof IGptMessageRouter){
                ((IGptMessageRouter) baseGptRouter).onFinishGpt();
            }
        }
    }

    public void onBind() {
        for (BaseGptRouter baseGptRouter : gptRouters) {
            // The event is named onBind here but reaches routers as onBindSuccess.
            if (baseGptRouter instanceof IGptConnectRouter){
                ((IGptConnectRouter) baseGptRouter).onBindSuccess();
            }
        }
    }

    public void addGptRouterCallback(@Nullable BaseGptRouter gptRouter) {
        // contains uses equals, so adding the same router twice leaves one entry and one call per
        // event.
        if (gptRouter != null && !gptRouters.contains(gptRouter)){
            gptRouters.add(gptRouter);
        }
    }

    public void removeGptRouterCallback(@Nullable BaseGptRouter gptRouter) {
        // remove(Object) drops only the first equal entry; since duplicates are never added, there
        // is at most one.
        if (gptRouter != null && gptRouters.contains(gptRouter)){
            gptRouters.remove(gptRouter);
        }
    }

    public void release() {
        // Walks backwards so removing index i never shifts the indices still to visit. Each router
        // is removed before its release() runs, and the list ends empty, so routers must be added
        // again to receive events.
        for (int i = gptRouters.size() - 1; i >= 0; i--) {
            BaseGptRouter baseGptRouter = gptRouters.remove(i);
            baseGptRouter.release();
        }
    }
}
