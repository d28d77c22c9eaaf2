/*
 * Holds the parts of one voice solution. The SolutionInfo is fixed at construction; every other
 * component is set later through setters. Triggers and neurons start as empty lists, and the other
 * components are null until set, so callers must allow for null. The list getters return the
 * stored lists themselves, so adding to them changes the solution.
 */
package com.obbetia.ai.ourex;

import com.obbetia.ai.ourex.asr.ISpeechRecognizer;
import com.obbetia.ai.ourex.callback.IOurexCallback;
import com.obbetia.ai.ourex.mir.IMIRResponse;
import com.obbetia.ai.ourex.nlu.SpeechBrain;
import com.obbetia.ai.ourex.settings.ISettings;
import com.obbetia.ai.ourex.trigger.ITrigger;
import com.obbetia.ai.ourex.tts.ITextToSpeech;
import com.obbetia.ai.ourex.voiceprint.IVoiceprintApi;

import java.util.ArrayList;
import java.util.List;

/**
 * The components of one voice solution (recognizer, TTS, triggers, neurons, settings ...) that
 * Ourex.withSolution builds the engine around.
 */
public class Solution {
    private final SolutionInfo info;
    private ISpeechRecognizer speechRecognizer;
    private ITextToSpeech textToSpeech;
    /**
     * Starts empty, not null. setTriggers replaces the whole list and accepts null, which
     * getTriggers then returns.
     */
    private List<ITrigger> triggers = new ArrayList<>();
    /**
     * Same rules as triggers: starts empty, and setNeurons replaces it, null included.
     */
    private List<SpeechBrain.INeuron> neurons = new ArrayList<>();
    private ISettings settings;
    private IMIRResponse mIRResponse;
    private IOurexCallback ourexCallback;
    private IVoiceprintApi voiceprintApi;

    /**
     * Only info is taken at construction; it is not checked, so it may be null.
     */
    public Solution(SolutionInfo info) {
        this.info = info;
    }

    public SolutionInfo getInfo() {
        return info;
    }

    public ISpeechRecognizer getSpeechRecognizer() {
        return speechRecognizer;
    }

    public void setSpeechRecognizer(ISpeechRecognizer speechRecognizer) {
        this.speechRecognizer = speechRecognizer;
    }

    public ITextToSpeech getTextToSpeech() {
        return textToSpeech;
    }

    public void setTextToSpeech(ITextToSpeech textToSpeech) {
        this.textToSpeech = textToSpeech;
    }

    /**
     * Returns the field itself, so changes made through it are seen by every later reader.
     */
    public List<ITrigger> getTriggers() {
        return triggers;
    }

    public void setTriggers(List<ITrigger> triggers) {
        this.triggers = triggers;
    }

    public List<SpeechBrain.INeuron> getNeurons() {
        return neurons;
    }

    public void setNeurons(List<SpeechBrain.INeuron> neurons) {
        this.neurons = neurons;
    }

    public ISettings getSettings() {
        return settings;
    }

    public void setSettings(ISettings settings) {
        this.settings = settings;
    }

    /**
     * The getter and setter keep the capital MIR spelling of the field, so callers use
     * getMIRResponse and setMIRResponse.
     */
    public IMIRResponse getMIRResponse() {
        return mIRResponse;
    }

    public void setMIRResponse(IMIRResponse mIRResponse) {
        this.mIRResponse = mIRResponse;
    }

    public IOurexCallback getOurexCallback() {
        return ourexCallback;
    }

    public void setOurexCallback(IOurexCallback ourexCallback) {
        this.ourexCallback = ourexCallback;
    }

    public IVoiceprintApi getVoiceprintApi() {
        return voiceprintApi;
    }

    public void setVoiceprintApi(IVoiceprintApi voiceprintApi) {
        this.voiceprintApi = voiceprintApi;
    }

    /**
     * Who the solution is: MIRController reports name and version to the server.
     */
    public static class SolutionInfo {
        /**
         * All five fields start as null and are filled one by one through setters.
         */
        private String id;
        private String name;
        private String version;
        private String buildTime;
        private String commit;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getBuildTime() {
            return buildTime;
        }

        public void setBuildTime(String buildTime) {
            this.buildTime = buildTime;
        }

        public String getCommit() {
            return commit;
        }

        public void setCommit(String commit) {
            this.commit = commit;
        }

        /**
         * Quotes every field and prints unset ones as null, e.g. SolutionInfo{id='null', name='a',
         * version='null', buildTime='null', commit='null'}.
         */
        @Override
        public String toString() {
            return "SolutionInfo{id='" + id + "', name='" + name + "', version='" + version
                    + "', buildTime='" + buildTime + "', commit='" + commit + "'}";
        }
    }
}
