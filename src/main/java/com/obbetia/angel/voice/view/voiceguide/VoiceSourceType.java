/*
 * Integer constants for voice source types, starting from a default of 0.
 */
package com.obbetia.angel.voice.view.voiceguide;

public class VoiceSourceType {

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_YOUBIXUAN = 1;

}
