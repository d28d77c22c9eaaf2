package com.obbetia.ai.ourex.voiceprint;

/**
 * The server's guess of a speaker's class (gender / age group) and its probability.
 */
public class VoiceprintClassify {
    private String classify;
    private float prob;

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public float getProb() {
        return prob;
    }

    public void setProb(float prob) {
        this.prob = prob;
    }
}
