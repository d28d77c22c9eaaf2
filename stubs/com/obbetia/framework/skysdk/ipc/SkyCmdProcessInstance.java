package com.obbetia.framework.skysdk.ipc;

/**
 * Stand-in for the TV framework's per-process IPC endpoint; only its listener type is used
 * (SkyApplication.setGlobalListener).
 */
public class SkyCmdProcessInstance {

    public interface SkyCmdProcessInstanceListener extends SkyApplication.SkyCmdConnectorListener {
    }
}
