/*
 * Wraps the outcome of handling a message into an EventResponse directive and hands it to a
 * receiver. getEventResponseDirective copies the namespace and name of the header being answered,
 * and its message id when it has one, along with the success flag and detail text. emitDirective
 * puts that single directive in a queue and delivers it.
 */
package com.obbetia.ai.ourex.common.utils;

import com.obbetia.ai.ourex.nlu.SpeechBrain;
import com.obbetia.ai.ourex.nlu.message.Header;
import com.obbetia.ai.ourex.nlu.message.MessageIdHeader;
import com.obbetia.ai.ourex.nlu.message.request.eventresponse.EventResponsePayload;
import com.obbetia.ai.ourex.nlu.message.responese.Directive;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class EventResponseUtils {
    public static void emitDirective(SpeechBrain.INeuronEmitReceiver emitReceiver, Header responseHeader, boolean succeed,
                                     String detail) {
        // A null receiver makes the call a no-op, so no directive is built.
        if (emitReceiver == null) {
            return;
        }
        Queue<Directive> directives = new LinkedBlockingQueue<>();
        directives.add(getEventResponseDirective(responseHeader, succeed, detail));
        // Only the directive queue is supplied; the first argument is passed as null.
        emitReceiver.onEmitReceive(null, directives);
    }

    /**
     * @param responseHeader 希望响应的header
     * @param succeed 是否执行正确
     * @param detail 响应详情
     * @return
     */
    public static Directive getEventResponseDirective(Header responseHeader, boolean succeed,
                                                      String detail) {
        Directive directive = new Directive();
        Header header = new Header("EventResponse", "EventResponseDirective");
        header.setStrategy(2);
        directive.setHeader(header);
        EventResponsePayload responsePayload = new EventResponsePayload();
        responsePayload.setNamespace(responseHeader.getNamespace());
        responsePayload.setName(responseHeader.getName());
        // Plain headers carry no message id, so the payload's id is left unset for them.
        if (responseHeader instanceof MessageIdHeader) {
            responsePayload.setMessageId(((MessageIdHeader) responseHeader).getMessageId());
        }
        responsePayload.setSucceed(succeed);
        responsePayload.setDetail(detail);
        directive.setPayload(responsePayload);
        return directive;
    }
}
