/*
 * Names for ContentProviderClient.call. enablePopupNotification sends METHOD_POS_NOTIFICATION as
 * the method and METHOD_POPUP_NOTIFICATION as the arg, puts its parameters under KEY_PARAM and
 * reads its reply from KEY_RESULT.
 */
package com.selsarix.os.starter;

public class MethodConstant {

    public static final String METHOD_POS_NOTIFICATION = "postNotification";
    public static final String METHOD_POPUP_NOTIFICATION = "enablePopupNotification";
    public static final String METHOD_POST_NOTIFICATION_ENABLE = "postNotificationEnable";
    public static final String METHOD_CCOS_BUILD_VER = "ccosBuildVersion";
    public static final String KEY_PARAM = "key_param";
    public static final String METHOD_MESSAGE_TOAST = "method_message_toast";
    public static final String KEY_RESULT = "key_result";
}
