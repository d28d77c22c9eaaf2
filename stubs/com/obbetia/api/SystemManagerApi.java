package com.obbetia.api;

import android.content.Context;

import com.obbetia.framework.data.Mode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the TV's system manager service (backlight, picture and scene mode, sport mode,
 * colour temperature, voice logo, reboot). It keeps what it is told and answers from it; the
 * device's ids (MAC, bar code) are unknown here and answer "".
 */
public class SystemManagerApi {

    private static final List<Mode> PICTURE_MODES = Arrays.asList(
            new Mode(0, "standard"), new Mode(1, "vivid"), new Mode(2, "movie"), new Mode(3, "sport"));
    private static final List<String> TEMPERATURE_COLORS = Arrays.asList("cold", "standard", "warm");

    private int backlight = 50;
    private Mode pictureMode = PICTURE_MODES.get(0);
    private Mode contentSceneMode;
    private boolean sportMode;
    private String temperatureColor = "standard";
    private int voiceLogoFirst;
    private int voiceLogoLast;
    private int rebootCount;

    public SystemManagerApi(Context context) {
    }

    public int getBacklight() {
        return backlight;
    }

    public void setBacklight(int percentage) {
        backlight = Math.max(0, Math.min(100, percentage));
    }

    public Mode getPictureMode() {
        return pictureMode;
    }

    public List<Mode> getPictureModeList() {
        return new ArrayList<>(PICTURE_MODES);
    }

    public void setPictureMode(Mode mode) {
        for (Mode m : PICTURE_MODES) {
            if (mode != null && m.id == mode.id) {
                pictureMode = m;
            }
        }
    }

    public boolean setContentSceneMode(Mode mode) {
        contentSceneMode = mode;
        return mode != null;
    }

    public boolean getSportMode() {
        return sportMode;
    }

    public boolean setSportMode(boolean open) {
        sportMode = open;
        return true;
    }

    public List<String> getTemperatureColorList() {
        return new ArrayList<>(TEMPERATURE_COLORS);
    }

    public String getCurrentTemperatureColor() {
        return temperatureColor;
    }

    public boolean setTemperatureColor(String color) {
        if (!TEMPERATURE_COLORS.contains(color)) {
            return false;
        }
        temperatureColor = color;
        return true;
    }

    public void setVoiceLogoControl(int percentFirst, int percentLast) {
        voiceLogoFirst = percentFirst;
        voiceLogoLast = percentLast;
    }

    /** The audio stream the TV plays on (AudioManager.STREAM_MUSIC). */
    public int getStreamType() {
        return 3;
    }

    public boolean isSupportCareMode() {
        return false;
    }

    public boolean getQuickDemoMode() {
        return false;
    }

    public String getMacAddress() {
        return "";
    }

    public String getBarcode() {
        return "";
    }

    /** Counts the reboots asked for; the stand-in TV does not go away. */
    public void reboot() {
        rebootCount++;
    }
}
