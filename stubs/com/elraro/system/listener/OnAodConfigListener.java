package com.elraro.system.listener;

/**
 * Stand-in for the TV system SDK's always-on-display configuration listener. Nothing in the tree
 * implements or calls it; the stand-in TV's AOD configuration does not change by itself.
 */
public interface OnAodConfigListener {
}
