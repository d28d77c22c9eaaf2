/*
 * Conexant implementation of the mic controller contract; only the version query and the firmware
 * upgrade reach the device through CmdConnection, while the wakeup and speech hooks just report
 * success.
 */
package com.obbetia.ai.ourex.common.usbmic;

import com.obbetia.ai.ourex.common.utils.CmdConnection;

public class ConexantController implements IUsbMicController {
    @Override
    public boolean handleWakeupModeEnable(boolean enable) {
        return true;
    }

    @Override
    public String getVersion() {
        return CmdConnection.get().queryVersion_Conexant();
    }

    /**
     * Blocks the calling thread for seven seconds after the upgrade write, whether or not the
     * write succeeded, and then returns the write result.
     */
    @Override
    public boolean updateVersion(String path) {
        boolean writeUpgrade = CmdConnection.get().writeUpgrade_Conexant(path);
        try {
            Thread.sleep(7000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return writeUpgrade;
    }

    @Override
    public boolean handleOnBeginningOfSpeech() {
        return true;
    }

    @Override
    public boolean handleOnEndOfSpeech() {
        return true;
    }

    @Override
    public boolean handleOther(String key, Object args) {
        return true;
    }
}
