/*
 * Maps player control outcomes to fixed negative codes from -10001 to -10010 and back, through a
 * lookup table filled once when the enum initializes.
 */
package com.obbetia.srtnj.voice.myplayer;

import java.util.HashMap;
import java.util.Map;

public class SkyPlayerCodeType {
    public enum ControlCode {
        SEEK_TIME_FORWARD_SUCCESS (-10001),
        SEEK_TIME_FORWARD_FAIL(-10002),
        SEEK_TIME_BACK_SUCCESS(-10003),
        SEEK_TIME_BACK_FAIL(-10004),
        SEEK_TO_POSITINON_SUCCESS(-10005),
        SEEK_TO_POSITINON_FAIL(-10006),
        PAUSE_PLAYER_SUCCESS(-10007),
        PAUSE_PALYER_FAIL(-10008),
        RESUME_PLAYER_SUCCESS(-10009),
        RESUME_PALYER_FAIL(-10010);

        private int value;
        private static final Map<Integer, ControlCode> intToEnum =
                new HashMap<Integer, ControlCode>();
        static {
            for (ControlCode type : values()) {
                intToEnum.put(type.value(), type);
            }
        }
        ControlCode(int value) {
            this.value = value;
        }
        public int value() {
            return this.value;
        }
        /**
         * Returns null for any int that is not one of the ten codes, for example valueOf(0).
         */
        public static ControlCode valueOf(int value) {
            return intToEnum.get(value);
        }

        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }
}
