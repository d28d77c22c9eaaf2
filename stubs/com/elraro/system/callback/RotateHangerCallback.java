package com.elraro.system.callback;

/**
 * Stand-in for the TV system SDK's rotating-stand callback. Nothing in the tree implements or
 * calls it; the stand-in TV has no rotating stand to report from.
 */
public interface RotateHangerCallback {
}
