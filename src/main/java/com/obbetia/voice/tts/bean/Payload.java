package com.obbetia.voice.tts.bean;

import java.io.Serializable;

/**
 * Base of a directive's payload (see Speak).
 */
public class Payload implements Serializable {
    private static final long serialVersionUID = 1L;
}
