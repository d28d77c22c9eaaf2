package com.obbetia.angel.virtualangel.controller;

/**
 * Start and end of one angel animation; a listener overrides only the moment it needs.
 */
public interface IAnimListener {

    default void onAnimStart() {
    }

    default void onAnimEnd() {
    }
}
