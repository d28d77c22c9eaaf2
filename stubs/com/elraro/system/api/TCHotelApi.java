package com.elraro.system.api;

import android.content.Context;

/**
 * Stand-in for the TV system SDK's hotel-mode API: the AI standby state; a home TV's is 0 (off).
 */
public class TCHotelApi {

    private static final TCHotelApi INSTANCE = new TCHotelApi();

    public static TCHotelApi getInstance(Context context) {
        return INSTANCE;
    }

    public int getStandbyAIState() {
        return 0;
    }
}
