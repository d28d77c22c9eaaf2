/*
 * Holds a single integer constant, zero, under the name _all.
 */
package com.obbetia.ai.ourex.solution.tenos;

public class BR {
    public static final int _all = 0;
}
