/*
 * Bridges the controller's recognition results into the SpeechBrain neuron pipeline. Results
 * arrive as Bundles whose results_recognition string TenDirectiveParser parses into one Directive.
 * Directives rejected by the parser's ignore check or by isIgnore are dropped. onProcess appends
 * one NLU carrying that directive to the shared Results and marks it hit. emit pushes a directive
 * straight to the emit receiver outside a processing round. onReportEvent routes outgoing events:
 * text input and follow-up requests go to the controller, and other registered namespace/name
 * pairs go to their event handler.
 */
package com.obbetia.ai.ourex.solution.tenos;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.obbetia.ai.ourex.ISendEventListener;
import com.obbetia.ai.ourex.Pair;
import com.obbetia.ai.ourex.common.BaseDirectiveParser;
import com.obbetia.ai.ourex.common.IUEvent;
import com.obbetia.ai.ourex.common.utils.Util;
import com.obbetia.ai.ourex.nlu.BotInfo;
import com.obbetia.ai.ourex.nlu.EventResponse;
import com.obbetia.ai.ourex.nlu.NLU;
import com.obbetia.ai.ourex.nlu.NeuronEventException;
import com.obbetia.ai.ourex.nlu.NeuronProcessException;
import com.obbetia.ai.ourex.nlu.Results;
import com.obbetia.ai.ourex.nlu.SpeechBrain;
import com.obbetia.ai.ourex.nlu.message.request.Event;
import com.obbetia.ai.ourex.nlu.message.request.followup.TextInputRequest;
import com.obbetia.ai.ourex.nlu.message.responese.Directive;
import com.obbetia.ai.ourex.nlu.message.responese.screencard.TextCard;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingDeque;

class Neuron implements SpeechBrain.INeuron, SpeechBrain.INeuronEmitReceiver {
    private static final String TAG = Neuron.class.getSimpleName();
    private final Context context;
    private final TenController duerController;
    private SpeechBrain.NeuronInfo info;
    private SpeechBrain.INeuronEmitReceiver emitReceiver;

    Neuron(Context context, TenController controller) {
        this.context = context;
        this.duerController = controller;
        // Registers this object with the controller as its emit receiver. It initialises
        // TenDirectiveParser here, so the parser is ready before the first parse in emit or
        // onProcess.
        this.duerController.setEmitReceiver(this);
        TenDirectiveParser.init();
    }

    @Override
    public SpeechBrain.NeuronInfo info() {
        // Built lazily and reused, so every emitted queue is tagged with the same info instance.
        if (info == null) {
            info = new SpeechBrain.NeuronInfo("com.baidu", "dueros", 10);
        }
        return info;
    }

    @Override
    public void setEmitReceiver(SpeechBrain.INeuronEmitReceiver emitReceiver) {
        this.emitReceiver = emitReceiver;
    }

    /**
     * Expects a Bundle, and any other object fails the cast with ClassCastException. A null or
     * ignored directive emits nothing, so on this path the receiver never gets an empty queue.
     */
    void emit(Object object) {
        Bundle bundle = (Bundle) object;
        String message = bundle.getString("results_recognition");
        Directive directive = TenDirectiveParser.parseDirective(context, message);
        Queue<Directive> directives = new LinkedBlockingDeque<>();
        if (directive != null && !TenDirectiveParser.isIgnoreDirective(directive) && !isIgnore(directive)) {
            directives.add(directive);
            emit(directives);
        }
    }

    private void emit(Queue<Directive> directives) {
        // Read once into a local, so the null check and the call see the same receiver.
        SpeechBrain.INeuronEmitReceiver receiver = emitReceiver;
        if (receiver != null) {
            receiver.onEmitReceive(info(), directives);
        }
    }

    /**
     * Drops two kinds of screen card: a RenderCard whose TextCard text starts with "directive",
     * and any RenderHint. For example, a RenderCard with text "directive:x" returns true. A
     * RenderCard with a non-text payload falls into the else branch and, not being RenderHint,
     * returns false.
     */
    private boolean isIgnore(Directive directive) {
        if (directive != null && "ScreenCard".equalsIgnoreCase(directive.getNamespace()) && "RenderCard".equalsIgnoreCase(directive.getName()) && directive.getPayload() instanceof TextCard) {
            TextCard card = (TextCard) directive.getPayload();
            if (card != null && card.getContent() != null && card.getContent().startsWith("directive")) {
                return true;
            }
        } else {
            if (directive != null && "ScreenCard".equalsIgnoreCase(directive.getNamespace()) && "RenderHint".equalsIgnoreCase(directive.getName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onProcess(String message, Object object, Results results) throws NeuronProcessException {
        // Without the original Bundle there is no recognition string to parse, so processing fails
        // with code 100.
        if (!(object instanceof Bundle)) {
            throw new NeuronProcessException(100, "miss original NLP object");
        }
        Bundle bundle = (Bundle) object;
        String recognition = bundle.getString("results_recognition");
        Directive directive = TenDirectiveParser.parseDirective(this.context, recognition);
        // Copies the incoming items, so the new NLU goes into a fresh list that then replaces the
        // old one via setItems.
        List<NLU> nluList = new ArrayList<>(results.getItems());
        BotInfo botInfo = new BotInfo();
        botInfo.setSource("dueros");
        botInfo.setName("dueros-generic-bot");
        botInfo.setCreateDate(new Date());
        botInfo.setTrustedLevel(BotInfo.TrustedLevel.PARTNER);
        botInfo.setCreator("dueros-developer");
        botInfo.setId(UUID.randomUUID().toString());
        botInfo.setVersion("0.0.1");
        // A fresh context with random ids on every call; its history holds only the NLU built
        // below.
        com.obbetia.ai.ourex.nlu.Context context = new com.obbetia.ai.ourex.nlu.Context(botInfo,
                UUID.randomUUID().toString(), System.currentTimeMillis(), "com.baidu.dueros.generic");
        context.setHistory(new ArrayList<>());
        Queue<Directive> directives = new LinkedBlockingDeque<>();
        if (directive != null && !TenDirectiveParser.isIgnoreDirective(directive) && !isIgnore(directive)) {
            directives.add(directive);
        }
        // The message fills both text fields and confidence is 1.0. The directive queue is empty
        // when the directive was null or ignored.
        NLU nlu = new NLU(context, message, message, UUID.randomUUID().toString(),
                "dialog", 1.0f, null, directives);
        context.getHistory().add(nlu);
        nluList.add(nlu);
        results.setItems(nluList);
        // Suggested is set to 0 however many items were already present.
        results.setSuggested(0);
        results.setHitting(true);
        // A smart-home directive makes this return false, logging a warning when the product check
        // fails; the results above are already updated either way.
        if (isDoSmarthomeRequest(directive)) {
            if (!Util.isJDProduct(this.context)) {
                Log.w(TAG, "Get directive " + directive.getHeader() + " but NOT in JD product");
            }
            return false;
        }
        return true;
    }

    private boolean isDoSmarthomeRequest(Directive directive) {
        return directive != null
                && directive.getHeader().getNamespace().equalsIgnoreCase("SmartHome")
                && directive.getHeader().getName().equalsIgnoreCase("DoSmarthomeRequest");
    }

    @Override
    public boolean onReportEvent(Event event, ISendEventListener sendEventListener, EventResponse response) throws NeuronEventException {
        Log.d(TAG, "onReportEvent " + event.toString());
        // Events missing a name or namespace count as handled and go no further.
        if (event.getName() == null || event.getNamespace() == null) {
            return true;
        }
        // Before init completes, only TextInput/TextInputPayload is cut short: the speech check
        // runs and true is returned without sending. Other events fall through to normal routing.
        if (!duerController.isInitComplete()) {
            Log.w(TAG, "onReportEvent: SDK is not init complete");
            if ("TextInput".equalsIgnoreCase(event.getNamespace()) &&
                    "TextInputPayload".equalsIgnoreCase(event.getName())) {
                duerController.checkBeforeSpeech( false);
                return true;
            }
        }

        // After init, a TextInput event that passes the check sends the text input and ends
        // follow-up. It does not return here, so the registry lookup below decides the result.
        if ("TextInput".equalsIgnoreCase(event.getNamespace()) &&
                "TextInputPayload".equalsIgnoreCase(event.getName())) {
            if (!duerController.checkBeforeSpeech( false)) {
                return false;
            }
            duerController.sendTextInputEvent();
            duerController.endFollowup();
        }
        // A follow-up text request starts follow-up with the payload's full-duplex info. The cast
        // requires the payload to be a TextInputRequest.
        if ("Followup".equalsIgnoreCase(event.getNamespace()) && "TextInputRequest".equalsIgnoreCase(event.getName())) {
            if (!duerController.checkBeforeSpeech( false)) {
                return false;
            }
            TextInputRequest payload = (TextInputRequest) event.getPayload();
            duerController.startFollowup(payload.getFullDuplexInfo(), true);
            return true;
        }

        Pair namespaceName = BaseDirectiveParser.pair(event.getNamespace(), event.getName());

        // Remaining pairs go to the handler registered for them, which decides the result;
        // unregistered pairs return false.
        if (BaseDirectiveParser.getNeedFixEventMap().containsKey(namespaceName)) {
            return ((IUEvent) BaseDirectiveParser.getNeedFixEventMap().get(namespaceName))
                    .handle(context, event, sendEventListener,this);
        }
        return false;
    }

    @Override
    public void onEmitReceive(SpeechBrain.NeuronInfo info, Queue<Directive> directives) {
        // info() runs only to create the cached info. emit always tags the queue with this
        // neuron's own info, not the info passed in.
        if (info == null) {
            info();
        }
        emit(directives);
    }
}
