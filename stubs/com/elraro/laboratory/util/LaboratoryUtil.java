package com.elraro.laboratory.util;

/**
 * Stand-in for the laboratory SDK's connection states and their listener.
 */
public class LaboratoryUtil {

    public enum ConnectState {
        CONNECT_SUCCESS, CONNECT_FAILED, DISCONNECT
    }

    public interface ConnectStateListener {
        void onStateChange(ConnectState state, String msg);
    }
}
