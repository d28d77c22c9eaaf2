/*
 * One interpretation of an input: the raw and optimized text, an id and name, a confidence score,
 * named slots and a queue of directives, all tied to a Context. equals and hashCode cover the
 * context, both inputs, the id, the name, the confidence and the slots, but not the directive
 * queue, so two results that differ only in their directives compare equal.
 */
package com.obbetia.ai.ourex.nlu;

import com.obbetia.ai.ourex.nlu.message.responese.Directive;

import java.util.Map;
import java.util.Queue;

public class NLU {
    private Context context;
    private String id;
    private String name;
    private String input;
    private String optimizedInput;
    /**
     * Results.getSortedItems orders items by this value, highest first.
     */
    private float confidence;
    private Map<String, Slot> slots;
    /**
     * This field is left out of equals and hashCode.
     */
    private Queue<Directive> directiveQueue;

    /**
     * Parameter order differs from field order: input and optimizedInput come before id and name,
     * and all four are Strings, so passing them in the wrong order still compiles.
     */
    public NLU(Context context, String input, String optimizedInput, String id, String name, float confidence, Map<String, Slot> slots, Queue<Directive> directiveQueue) {
        this.context = context;
        this.id = id;
        this.name = name;
        this.input = input;
        this.optimizedInput = optimizedInput;
        this.confidence = confidence;
        this.slots = slots;
        this.directiveQueue = directiveQueue;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public String getOptimizedInput() {
        return optimizedInput;
    }

    public void setOptimizedInput(String optimizedInput) {
        this.optimizedInput = optimizedInput;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getConfidence() {
        return confidence;
    }

    public void setConfidence(float confidence) {
        this.confidence = confidence;
    }

    public Map<String, Slot> getSlots() {
        return slots;
    }

    public void setSlots(Map<String, Slot> slots) {
        this.slots = slots;
    }

    public Queue<Directive> getDirectiveQueue() {
        return directiveQueue;
    }

    public void setDirectiveQueue(Queue<Directive> directiveQueue) {
        this.directiveQueue = directiveQueue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NLU nlu = (NLU) o;

        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which == does
        // not.
        if (Float.compare(nlu.confidence, confidence) != 0) return false;
        // Context.equals looks only at the uuid, so contexts holding different histories still
        // count as equal here.
        if (context != null ? !context.equals(nlu.context) : nlu.context != null) return false;
        if (input != null ? !input.equals(nlu.input) : nlu.input != null) return false;
        if (optimizedInput != null ? !optimizedInput.equals(nlu.optimizedInput) : nlu.optimizedInput != null)
            return false;
        if (id != null ? !id.equals(nlu.id) : nlu.id != null) return false;
        if (name != null ? !name.equals(nlu.name) : nlu.name != null) return false;
        return slots != null ? slots.equals(nlu.slots) : nlu.slots == null;
    }

    @Override
    public int hashCode() {
        int result = context != null ? context.hashCode() : 0;
        result = 31 * result + (input != null ? input.hashCode() : 0);
        result = 31 * result + (optimizedInput != null ? optimizedInput.hashCode() : 0);
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        // Both 0.0f and -0.0f skip this test and hash to 0; any other value uses its bit pattern,
        // for example 1.0f contributes 1065353216.
        result = 31 * result + (confidence != +0.0f ? Float.floatToIntBits(confidence) : 0);
        result = 31 * result + (slots != null ? slots.hashCode() : 0);
        return result;
    }
}
