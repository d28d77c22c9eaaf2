/*
 * Pairs an event with the queue of directives produced for it while neurons handle that event. The
 * response counts as empty when the queue is null or has no items.
 */
package com.obbetia.ai.ourex.nlu;

import com.obbetia.ai.ourex.nlu.message.request.Event;
import com.obbetia.ai.ourex.nlu.message.responese.Directive;

import java.util.Queue;

public class EventResponse {
    private Event event;
    private Queue<Directive> directiveQueue;

    public EventResponse(Event event, Queue<Directive> directiveQueue) {
        this.event = event;
        this.directiveQueue = directiveQueue;
    }

    /**
     * The copy shares the same Event and queue objects, so directives added through the copy are
     * also seen through the original.
     */
    public EventResponse(EventResponse other){
        this.event = other.event;
        this.directiveQueue = other.directiveQueue;
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public Queue<Directive> getDirectiveQueue() {
        return directiveQueue;
    }

    public void setDirectiveQueue(Queue<Directive> directiveQueue) {
        this.directiveQueue = directiveQueue;
    }

    public boolean isEmpty(){
        return directiveQueue == null || directiveQueue.size() == 0;
    }
}
