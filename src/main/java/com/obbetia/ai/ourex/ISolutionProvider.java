/*
 * Builds a Solution from any number of Injection objects given as varargs.
 */
package com.obbetia.ai.ourex;

public interface ISolutionProvider {
    Solution getSolution(Injection... injections);
}
