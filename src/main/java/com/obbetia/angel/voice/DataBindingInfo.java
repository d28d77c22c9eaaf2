/*
 * Declares an empty public class with no fields or methods.
 */
package com.obbetia.angel.voice;

public class DataBindingInfo {
}
