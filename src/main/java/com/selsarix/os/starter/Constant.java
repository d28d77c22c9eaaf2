/*
 * Shared keys for starting the center service: the intent action, the extra key holding the
 * command, and the int command codes. Codes 100–105 are top-level commands, and 1011–1013 are
 * control-center variants that CenterStarterApi uses for its function and apps tabs.
 */
package com.selsarix.os.starter;

public class Constant {

    public static final String ACTION_CONTROL_CENTER = "com.selsarix.intent.action.CONTROL_CENTER";
    public static final String CONTROL_CENTER_COMMAND = "control_center_command";

    public static final int COMMAND_OPEN_SIGNAL = 100;
    public static final int COMMAND_OPEN_CONTROL_CENTER = 101;
    public static final int COMMAND_OPEN_MESSAGE_CENTER = 102;
    public static final int COMMAND_OPEN_CENTER = 103;
    public static final int COMMAND_CLOSE_CENTER = 104;
    public static final int COMMAND_CLEAR_MESSAGE = 105;
    public static final int COMMAND_OPEN_CONTROL_CENTER_FUNCALL = 1011;
    public static final int COMMAND_OPEN_CONTROL_CENTER_FUNC = 1012;
    public static final int COMMAND_OPEN_CONTROL_CENTER_APPS = 1013;

    /**
     * A permission name; the classes shown here never check or request it.
     */
    public static final String PERMISSION_CONTROL_CENTER = "com.selsarix.permission.CONTROL_CENTER";


}
