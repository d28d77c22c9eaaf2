/*
 * Shared constants for the arbitration protocol: Header values that pair a group name with an
 * event name, plus a switch that decides whether speech state is reported.
 */
package com.obbetia.ai.ourex.mir;

import com.obbetia.ai.ourex.util.Header;

public class MIRUtil {

    /**
     * Six headers share the SpeechRecognizer group and differ only in event name; Directives and
     * Trigger each have one.
     */
    public static final Header HEADER_READYF_OR_SPEECH = new Header("SpeechRecognizer", "ReadyForSpeech");
    public static final Header HEADER_BEGIN_OF_SPEECH = new Header("SpeechRecognizer", "BeginOfSpeech");
    public static final Header HEADER_RMS_CHANGED = new Header("SpeechRecognizer", "RmsChanged");
    public static final Header HEADER_END_OF_SPEECH = new Header("SpeechRecognizer", "EndOfSpeech");
    public static final Header HEADER_SPEECH_RECOGNIZER_RESULTS = new Header("SpeechRecognizer", "Results");
    public static final Header HEADER_RECOGNIZER_ERROR = new Header("SpeechRecognizer", "Error");
    public static final Header HEADER_DIRECTIVES_DIRECTIVES = new Header("Directives", "Directives");

    public static final Header HEADER_TRIGGER_TRIGGER_START = new Header("Trigger", "TriggerStart");

    /* 是否上报语音状态 */
    public static final boolean POST_SPEECH_STATE = false;

}
