package com.elraro.de.api;

/**
 * Commands of the DE (device engine) service that SkyDEApi sends.
 */
public class DEDefine {

    public enum CmdEnum {
        CMD_VOLUME_CHANGED,
        CMD_VOLUME_MUTE,
        CMD_KEY_INPUT,
        CMD_REGISTER_DECHANNEL_SESSION,
        CMD_UNREGISTER_DECHANNEL_SESSION,
        CMD_WRITE_DECHANNEL,
        CMD_READ_DECHANNEL,
        CMD_WRITE_BY_DECHANNEL,
        CMD_READ_BY_DECHANNEL
    }
}
