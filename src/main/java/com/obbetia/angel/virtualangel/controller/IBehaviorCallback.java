package com.obbetia.angel.virtualangel.controller;

/**
 * Told when the angel first appears, so the voice bar can show itself.
 */
public interface IBehaviorCallback {

    void onAppear();
}
