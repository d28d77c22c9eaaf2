package com.obbetia.angel.voice.videocall;

/**
 * The call state the calling app reports under CALL_STATE, as JSON (callType, callState, role);
 * VideoCallUtils.getTvPiContactString answers with an idle video call when the app reports none.
 */
public class ClientContextPayload {
    public enum CallType {
        video
    }

    public enum CallState {
        idle
    }

    public enum Role {
        caller
    }

    private CallType callType;
    private CallState callState;
    private Role role;

    public CallType getCallType() {
        return callType;
    }

    public void setCallType(CallType callType) {
        this.callType = callType;
    }

    public CallState getCallState() {
        return callState;
    }

    public void setCallState(CallState callState) {
        this.callState = callState;
    }

    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        this.role = role;
    }
}
