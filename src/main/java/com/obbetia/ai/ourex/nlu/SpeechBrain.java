/*
 * Runs speech text or events through a chain of registered neurons ordered by ascending priority,
 * on a single-thread executor. addNeuron and removeNeuron maintain a map keyed by NeuronInfo and
 * rebuild the sorted list after each change. process and reportEvent each submit a callable that
 * holds its own copy of that list and return its Future. Each callable asks neurons in turn until
 * one returns true or throws its checked exception, then posts a result or onError call through a
 * RunnableHandler. The default handler submits that call back to the same single thread, so it
 * runs after the current chain ends.
 */
package com.obbetia.ai.ourex.nlu;

import com.obbetia.ai.ourex.ISendEventListener;
import com.obbetia.ai.ourex.nlu.message.request.Event;
import com.obbetia.ai.ourex.nlu.message.responese.Directive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class SpeechBrain {

    /**
     * Reported by onError when the speech callable finds its neuron list null.
     */
    public static final int ERROR_NO_NEURONS = -100;
    /**
     * Reported when no neuron has handled the input and none has thrown the checked exception, for
     * example when no neurons are registered.
     */
    public static final int ERROR_UNKNOWN = -300;

    /**
     * NeuronInfo equality includes the priority, so the same group and name registered with two
     * different priorities count as two separate keys.
     */
    private Map<NeuronInfo, INeuron> neurons;
    private List<INeuron> sortedNeurons;
    private ExecutorService executor;

    public SpeechBrain() {
        executor = getExecutor();
    }

    private ExecutorService getExecutor() {
        // A null or shut-down executor is replaced with a new single-thread one; the constructor
        // and the default callback handlers go through here, while process and reportEvent use the
        // field directly.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }

        return executor;
    }

    public void addNeuron(INeuron neuron) {
        // A null neuron, or one with no info, is ignored without any error.
        if (neuron == null || neuron.info() == null) {
            return;
        }

        // When the info is already registered, the first neuron is kept and this one is dropped.
        if (getNeurons().containsKey(neuron.info())) {
            return;
        }

        getNeurons().put(neuron.info(), neuron);
        sortNeurons();
    }

    public void removeNeuron(INeuron neuron) {
        if (neuron == null || neuron.info() == null) {
            return;
        }

        // Removal matches on the info key, so any neuron with equal info removes the registered
        // one, even if it is a different object.
        if (!getNeurons().containsKey(neuron.info())) {
            return;
        }

        getNeurons().remove(neuron.info());
        sortNeurons();
    }

    public Future<Results> process(String speech, Object context, ResultsHandler callback) {
        return process(speech, context, callback, null);
    }

    public Future<Results> process(String speech, Object context, ResultsHandler callback, RunnableHandler runnableHandler) {
        // The sorted list is passed in here, and the callable copies it in its constructor.
        return executor.submit(new SpeechCallable(speech, context, getSortedNeurons(), callback, runnableHandler));
    }

    public Future<EventResponse> reportEvent(Event event, ISendEventListener listener, EventResponseHandler callback) {
        return reportEvent(event, listener, callback, null);
    }

    public Future<EventResponse> reportEvent(Event event, ISendEventListener listener, EventResponseHandler callback, RunnableHandler runnableHandler) {
        return executor.submit(new EventReporter(event, listener, getSortedNeurons(), callback, runnableHandler));
    }

    private Map<NeuronInfo, INeuron> getNeurons() {
        if (neurons == null) {
            neurons = new HashMap<>();
        }

        return neurons;
    }

    private List<INeuron> getSortedNeurons() {
        if (sortedNeurons == null) {
            sortedNeurons = new ArrayList<>(10);
        }

        return sortedNeurons;
    }

    private void sortNeurons() {
        getSortedNeurons().clear();
        getSortedNeurons().addAll(getNeurons().values());
        Collections.sort(getSortedNeurons(), new Comparator<INeuron>() {
            @Override
            public int compare(INeuron neuron, INeuron neuron2) {
                // Lower priority runs first, so a neuron with priority 1 runs before one with
                // priority 5; ties fall back to HashMap iteration order, which is not defined.
                return neuron.info().priority - neuron2.info().priority;
            }
        });
    }

    /**
     * Passes one event through a copy of the sorted neurons taken at submission time.
     */
    private class EventReporter implements Callable<EventResponse> {
        Event event;
        List<INeuron> neurons;
        ISendEventListener listener;
        EventResponseHandler callback;
        RunnableHandler runnableHandler;

        public EventReporter(Event event, ISendEventListener listener, List<INeuron> neurons, EventResponseHandler callback, RunnableHandler runnableHandler) {
            this.event = event;
            this.neurons = new ArrayList<>(neurons);
            this.listener = listener;
            // A null callback becomes a handler that does nothing, so the chain still runs and its
            // Future still gets its value.
            this.callback = callback==null ? new EventResponseHandler() {}: callback;
            // By default each callback is queued on the brain's own executor.
            this.runnableHandler = runnableHandler == null ? new RunnableHandler() {
                @Override
                public void onHandle(Runnable runnable) {
                    getExecutor().submit(runnable);
                }

                @Override
                public void onHandle(Runnable runnable, long delay) {
                    // The delayed overload starts a new scheduled single-thread executor on each
                    // call.
                    Executors.newSingleThreadScheduledExecutor().schedule(runnable, delay, TimeUnit.MILLISECONDS);
                }
            } : runnableHandler;
        }

        @Override
        public EventResponse call() throws Exception {
            // A null event returns null at once, without calling any neuron or callback.
            if (event == null) {
                return null;
            }

            EventResponse responseClone;
            EventResponse response = new EventResponse(event, new LinkedBlockingDeque<Directive>());
            INeuron processedNeuron = null;
            INeuron neuron;
            NeuronEventException exception = null;
            Iterator<INeuron> iterator = neurons.iterator();
            // a neuron returning true ends the chain; a neuron that fails unexpectedly is rolled back
            while(iterator.hasNext()){
                neuron = iterator.next();
                // The clone keeps the event and queue references from before this neuron runs, so
                // an unchecked failure undoes any setEvent or setDirectiveQueue call; the queue
                // object itself is shared, so its contents are not restored.
                responseClone = new EventResponse(response);
                try {
                    if (neuron.onReportEvent(event, listener, response)){
                        processedNeuron = neuron;
                        exception = null;
                        break;
                    }
                    // Returning false still counts as handled. For example, if A and B both return
                    // false, onResponse gets B; if B instead throws a RuntimeException, it stays
                    // A.
                    processedNeuron = neuron;
                } catch (NeuronEventException e) {
                    exception = e;
                    response = null;
                    processedNeuron = null;
                    break;
                } catch (Throwable e) {
                    response = responseClone;
                }
            }

            final INeuron fNeuron = processedNeuron;
            final EventResponse fResponse = response;
            final NeuronEventException fException = exception;
            // This branch runs for an empty neuron list, or when every neuron threw an unchecked
            // error, and then reports ERROR_UNKNOWN.
            if (processedNeuron != null) {
                runnableHandler.onHandle(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(fNeuron, fResponse);
                    }
                });
            } else {
                runnableHandler.onHandle(new Runnable() {
                    @Override
                    public void run() {
                        int code;
                        String message;
                        if (fException != null) {
                            code = fException.getCode();
                            message = fException.getMessage();
                        } else {
                            code = ERROR_UNKNOWN;
                            message = "unknown error";
                        }

                        callback.onError(code, message);
                    }
                });
            }

            return processedNeuron == null ? null : response;
        }
    }

    /**
     * Runs the same chain as EventReporter, but for speech text: each neuron may add items to a
     * shared Results object, and the outcome goes to a ResultsHandler.
     */
    private class SpeechCallable implements Callable<Results> {
        String speech;
        Object context;
        List<INeuron> neurons;
        ResultsHandler callback;
        RunnableHandler runnableHandler;

        SpeechCallable(String speech, Object context, List<INeuron> neurons, ResultsHandler callback, RunnableHandler runnableHandler) {
            this.speech = speech;
            this.context = context;
            // The neuron list is copied, so an add or remove made after submission does not change
            // a run that is already queued.
            this.neurons = new ArrayList<>(neurons);
            this.callback = callback;
            this.runnableHandler = runnableHandler == null ? new RunnableHandler() {
                @Override
                public void onHandle(Runnable runnable) {
                    getExecutor().submit(runnable);
                }

                @Override
                public void onHandle(Runnable runnable, long delay) {
                    Executors.newSingleThreadScheduledExecutor().schedule(runnable, delay, TimeUnit.MILLISECONDS);
                }
            } : runnableHandler;
        }

        @Override
        public Results call() throws Exception {
            // Unlike the event path, a null callback skips the whole chain and no neuron runs; the
            // Future gets null.
            if (callback == null) {
                return null;
            }

            if (neurons == null) {
                runnableHandler.onHandle(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(ERROR_NO_NEURONS, "neurons is empty");
                    }
                });
            }

            Results resultsClone;
            Results results = new Results(speech);
            INeuron processedNeuron = null;
            INeuron neuron;
            NeuronProcessException exception = null;
            Iterator<INeuron> iterator = neurons.iterator();
            // a neuron returning true ends the chain; a neuron that fails unexpectedly is rolled back
            while(iterator.hasNext()){
                neuron = iterator.next();
                // The Results copy builds a new item list, so items added by a neuron that then
                // throws an unchecked error are discarded; for example, 2 items plus 1 from a
                // failing neuron go back to the same 2, with the suggestion restored by index.
                resultsClone = new Results(results);
                try {
                    if (neuron.onProcess(speech, context, results)) {
                        processedNeuron = neuron;
                        exception = null;
                        break;
                    }
                    // As with events, the last neuron that returned false without throwing is the
                    // one reported to onResult.
                    processedNeuron = neuron;
                } catch (NeuronProcessException e) {
                    exception = e;
                    results = null;
                    processedNeuron = null;
                    break;
                } catch (Throwable e) {
                    results = resultsClone;
                }
            }

            final INeuron fNeuron = processedNeuron;
            final Results fResults = results;
            final NeuronProcessException fException = exception;
            if (processedNeuron != null) {
                runnableHandler.onHandle(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(fNeuron, fResults);
                    }
                });
            } else {
                runnableHandler.onHandle(new Runnable() {
                    @Override
                    public void run() {
                        int code;
                        String message;
                        if (fException != null) {
                            code = fException.getCode();
                            message = fException.getMessage();
                        } else {
                            code = ERROR_UNKNOWN;
                            message = "unknown error";
                        }

                        callback.onError(code, message);
                    }
                });
            }

            // The Future gets null on either error path; otherwise it gets the same Results object
            // that was passed to onResult.
            return processedNeuron == null ? null : results;
        }
    }

    /**
     * Key that identifies a registered neuron; group, name and priority together decide identity,
     * and priority alone sets the run order.
     */
    public static class NeuronInfo {
        String group;
        String name;
        int priority;

        public NeuronInfo(String group, String name, int priority) {
            this.group = group;
            this.name = name;
            this.priority = priority;
        }

        public String getGroup() {
            return group;
        }

        public String getName() {
            return name;
        }

        public int getPriority() {
            return priority;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            NeuronInfo that = (NeuronInfo) o;

            if (priority != that.priority) return false;
            if (group != null ? !group.equals(that.group) : that.group != null) return false;
            return name != null ? name.equals(that.name) : that.name == null;

        }

        @Override
        public int hashCode() {
            int result = group != null ? group.hashCode() : 0;
            result = 31 * result + (name != null ? name.hashCode() : 0);
            result = 31 * result + priority;
            return result;
        }
    }

    /**
     * Both methods do nothing by default, so a subclass overrides only what it needs.
     */
    public static abstract class ResultsHandler {
        public void onResult(INeuron neuron, Results results) {}

        public void onError(int code, String message) {}
    }

    /**
     * Decides which thread runs each callback; a subclass that does not override onHandle drops
     * the callback, because the default does nothing.
     */
    public static abstract class RunnableHandler {
        public void onHandle(Runnable runnable) {}

        public void onHandle(Runnable runnable, long delay) {}
    }

    public static abstract class EventResponseHandler {
        public void onResponse(INeuron neuron, EventResponse response) {}

        public void onError(int code, String message) {}
    }

    /**
     * Lets a neuron push a directive queue, tagged with its NeuronInfo, outside of the process and
     * event chains.
     */
    public interface INeuronEmitReceiver {
        void onEmitReceive(NeuronInfo neuron, Queue<Directive> directives);
    }

    /**
     * info() must be non-null for addNeuron to register the neuron; returning true from onProcess
     * or onReportEvent ends its chain, and throwing the checked exception turns the result into
     * onError.
     */
    public interface INeuron {
        NeuronInfo info();

        boolean onProcess(String speech, Object context, Results results) throws NeuronProcessException;

        boolean onReportEvent(Event event, ISendEventListener listener, EventResponse response) throws NeuronEventException;

        void setEmitReceiver(INeuronEmitReceiver receiver);
    }
}
