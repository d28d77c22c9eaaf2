/*
 * Enum with no constants and no members; it declares nothing.
 */
package com.obbetia.ai.ourex;

public enum State {

}
