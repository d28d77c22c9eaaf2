/*
 * Handler type held in BaseDirectiveParser's NEED_FIX_EVENT_MAP; handle receives an event with its
 * send listener and neuron receiver and returns a boolean.
 */
package com.obbetia.ai.ourex.common;

import android.content.Context;

import com.obbetia.ai.ourex.ISendEventListener;
import com.obbetia.ai.ourex.nlu.SpeechBrain;
import com.obbetia.ai.ourex.nlu.message.request.Event;

public  interface IUEvent{
     boolean handle(Context context, Event event, ISendEventListener sendEventListener, SpeechBrain.INeuronEmitReceiver neuronEmitReceiver);
}
