/*
 * Stages of a voice interaction, from start and trigger through recognition, directives and TTS
 * playback to errors and dismissal.
 */
package com.obbetia.angel.voice.utils.directive;

public enum VoiceState {
    START,
    END,
    CANCEL,
    ON_TRIGGER,
    ON_BEGING_OF_SPEECH,
    ON_RMS_CHANGE,
    ON_PART_RESULT,
    ON_END_OF_SPEECH,
    ON_FINAL_RESULT,
    ON_DIRECTIVE,
    ON_ERROR,
    ON_TTS_START,
    ON_TTS_DONE,
    ON_DISLOG_DISMISS,
    ON_AI_MANAGER_SCENES
}
