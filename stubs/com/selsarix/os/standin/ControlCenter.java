// Stand-in for the TV's control center (the system program behind the action
// com.selsarix.intent.action.CONTROL_CENTER and the provider com.selsarix.os.notification.provider),
// which is not part of this project: it keeps which panel is open and the messages posted to it.
package com.selsarix.os.standin;

import java.util.ArrayList;
import java.util.List;

public class ControlCenter {
    public static final String CLOSED = "closed";

    /** "closed", or the command that opened the panel (control, message, center ...). */
    public static volatile String panel = CLOSED;
    public static final List<String> messages = new ArrayList<>();
    public static volatile boolean popupEnabled = true;

    public static void reset() {
        panel = CLOSED;
        popupEnabled = true;
        synchronized (messages) {
            messages.clear();
        }
    }
}
