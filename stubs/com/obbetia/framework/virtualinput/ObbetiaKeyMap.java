package com.obbetia.framework.virtualinput;

/**
 * Stand-in for the TV framework's virtual key table. In the stand-in each key's value is the
 * Android key code it stands for.
 */
public class ObbetiaKeyMap {

    public enum ObbetiaKey {
        SKY_KEY_UP(19), SKY_KEY_DOWN(20), SKY_KEY_LEFT(21), SKY_KEY_RIGHT(22), SKY_KEY_CENTER(23),
        SKY_KEY_BACK(4), SKY_KEY_TV_INPUT(178), SKY_KEY_VOLUME_DOWN(25), SKY_KEY_VOLUME_UP(24),
        SKY_KEY_VOLUME_MUTE(164), SKY_KEY_0(7), SKY_KEY_1(8), SKY_KEY_2(9), SKY_KEY_3(10), SKY_KEY_4(11),
        SKY_KEY_5(12), SKY_KEY_6(13), SKY_KEY_7(14), SKY_KEY_8(15), SKY_KEY_9(16), SKY_KEY_MENU(82),
        SKY_KEY_HOME(3), SKY_KEY_POWER(26), SKY_KEY_CHANNEL_UP(166), SKY_KEY_CHANNEL_DOWN(167);

        private final int value;

        ObbetiaKey(int value) {
            this.value = value;
        }

        public int key_value() {
            return value;
        }
    }
}
