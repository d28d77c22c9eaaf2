/*
 * Collects the candidate NLU items for one input, along with a chosen suggestion and a sorted copy
 * that is built only when first asked for. setItems copies the given list, drops the sorted cache
 * and resets the suggestion to index 0. SpeechBrain passes one instance to each neuron in turn and
 * copies it before each call, so it can roll back.
 */
package com.obbetia.ai.ourex.nlu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Results {
    private final String input;
    private List<NLU> items;
    private NLU suggested;
    private boolean hitting;

    /**
     * getItems returns the live list, so items added to it directly are not reflected in this
     * cache once it has been built.
     */
    private List<NLU> sortedItems;

    public Results(String input) {
        this.input = input;
        this.items = new ArrayList<>();
        this.suggested = null;
    }

    public Results(Results results) {
        this.input = results.input;
        this.setItems(results.getItems());
        this.setHitting(results.isHitting());
        // The suggestion is carried over by position: the old suggestion's index in the list is
        // looked up, and -1 (not found or no items) falls back to item 0.
        this.setSuggested(results.getItems() == null || results.getItems().size() == 0 ? -1 : results.getItems().indexOf(results.getSuggested()));
    }

    public String getInput() {
        return input;
    }

    public boolean isHitting() {
        return hitting;
    }

    public void setHitting(boolean hitting) {
        this.hitting = hitting;
    }

    public List<NLU> getItems() {
        return items;
    }

    public void setItems(List<NLU> items) {
        // A null list becomes an empty list, and a non-null one is copied into a new list,
        // although the NLU objects inside are shared.
        this.items = items == null ? new ArrayList<>(): new ArrayList<>(items);
        this.sortedItems = null;
        setSuggested(0);
    }

    public NLU getSuggested() {
        // If nothing has been chosen yet, the first item is picked and stored, so later calls
        // return that same object.
        if (suggested == null && items != null && items.size() > 0) {
            suggested = items.get(0);
        }

        return suggested;
    }

    public void setSuggested(int index) {
        if (items == null || items.size() == 0) {
            suggested = null;
        } else {
            // An index outside the range, such as -1 or 5 on a 3-item list, selects item 0 instead
            // of failing.
            if (index > -1 && index < items.size()) {
                suggested = items.get(index);
            } else {
                suggested = items.get(0);
            }
        }
    }

    /**
     * The sorted copy is built once and then reused on later calls until the items are replaced.
     */
    public List<NLU> getSortedItems() {
        if (items == null) {
            return Collections.emptyList();
        }

        if (sortedItems != null) {
            return sortedItems;
        }

        // highest confidence first
        sortedItems = new ArrayList<>(items);
        Collections.sort(sortedItems, new Comparator<NLU>() {
            @Override
            public int compare(NLU o1, NLU o2) {
                // For example, with o1 at 0.9 and o2 at 0.4 the step is -0.5, which returns -1 and
                // places o1 first; differences within 1.0E-40 count as a tie, and Collections.sort
                // is stable, so tied items keep their insertion order.
                float step = o2.getConfidence() - o1.getConfidence();
                if (step > 1.0E-40f) {
                    return 1;
                } else if (step < -1.0E-40f) {
                    return -1;
                }

                return 0;
            }
        });

        return sortedItems;
    }
}
