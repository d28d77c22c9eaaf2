package com.obbetia.ai.ourex;

/**
 * The device's location as the controller keeps it.
 */
public class Location {
}
