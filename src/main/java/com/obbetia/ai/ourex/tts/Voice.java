/*
 * Describes one synthesis voice by name, locale, quality, latency, network need and feature names,
 * as returned by ITextToSpeech.getDefaultVoice and getVoices and passed to setVoice. There are no
 * setters, and equals and hashCode cover all six fields, so voices can be kept in hash-based sets.
 */
package com.obbetia.ai.ourex.tts;

import java.util.Locale;
import java.util.Set;

public class Voice {
    /**
     * Latency and quality scales run from 100 to 500 in steps of 100; the constructor does not
     * check that a given value is one of them.
     */
    public static final int LATENCY_VERY_LOW = 100;
    public static final int LATENCY_LOW = 200;
    public static final int LATENCY_NORMAL = 300;
    public static final int LATENCY_HIGH = 400;
    public static final int LATENCY_VERY_HIGH = 500;

    public static final int QUALITY_VERY_LOW = 100;
    public static final int QUALITY_LOW = 200;
    public static final int QUALITY_NORMAL = 300;
    public static final int QUALITY_HIGH = 400;
    public static final int QUALITY_VERY_HIGH = 500;

    private String name;
    private Locale locale;
    private int quality;
    private int latency;
    private boolean requiresNetworkConnection;
    private Set<String> features;

    public Voice(String name, Locale locale, int quality, int latency, boolean requiresNetworkConnection, Set<String> features) {
        this.name = name;
        this.locale = locale;
        this.quality = quality;
        this.latency = latency;
        this.requiresNetworkConnection = requiresNetworkConnection;
        // The set is stored by reference, so later changes to the caller's set change this voice's
        // equality and hash code.
        this.features = features;
    }

    public Locale getLocale() {
        return locale;
    }

    public int getQuality() {
        return quality;
    }

    public int getLatency() {
        return latency;
    }

    public boolean isRequiresNetworkConnection() {
        return requiresNetworkConnection;
    }

    public String getName() {
        return name;
    }

    public Set<String> getFeatures() {
        return features;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Voice voice = (Voice) o;

        if (quality != voice.quality) return false;
        if (latency != voice.latency) return false;
        if (requiresNetworkConnection != voice.requiresNetworkConnection) return false;
        if (name != null ? !name.equals(voice.name) : voice.name != null) return false;
        if (locale != null ? !locale.equals(voice.locale) : voice.locale != null) return false;
        // Set equality ignores iteration order, so two voices with the same features listed in
        // different orders are equal.
        return features != null ? features.equals(voice.features) : voice.features == null;

    }

    @Override
    public int hashCode() {
        // Folds fields in with multiplier 31 in the order equals checks them; a null name, locale
        // or features contributes 0.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (locale != null ? locale.hashCode() : 0);
        result = 31 * result + quality;
        result = 31 * result + latency;
        result = 31 * result + (requiresNetworkConnection ? 1 : 0);
        result = 31 * result + (features != null ? features.hashCode() : 0);
        return result;
    }
}
