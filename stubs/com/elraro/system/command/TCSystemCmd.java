package com.elraro.system.command;

/**
 * Stand-in for the TV system service's IPC command names.
 */
public enum TCSystemCmd {
    TC_SYSTEM_CMD_SET_CONFIG, TC_SYSTEM_CMD_GET_CONFIG
}
