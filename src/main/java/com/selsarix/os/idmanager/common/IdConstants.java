/*
 * Shared keys and codes: system property names for stored identifiers, handler message codes,
 * broadcast actions, and request paths handed to the HTTP layer alongside the HMAC signature.
 */
package com.selsarix.os.idmanager.common;

public class IdConstants {

    /**
     * IdManager writes these after a successful check and reads them at startup to decide whether
     * a check is needed.
     */
    public static final String PROP_UDID = "persist.sys.id.udid";
    public static final String PROP_CUDID = "persist.sys.id.cudid";
    public static final String PROP_SERVICE_TAG = "persist.sys.id.stag";
    public static final String PROP_OAID = "persist.sys.id.oaid";
    public static final String PROP_VAID_PREFIX = "persist.sys.id.vaid_";
    public static final String ID_PROVIDER_PERMISSION = "com.selsarix.os.idmanager.permission.READ_WRITE_CONTENT";


    public static final String PROP_SID = "persist.sys.id.sid";
    /**
     * Holds the uptime in milliseconds at which a check began; an empty value means no check is
     * running.
     */
    public static final String PROP_TEMP_CHECK_FLAG = "third.get.oneid.check";

    public static final String SP_ID_AAID = "key_id_aaid";

    /**
     * Message codes 256 to 262 are distinct, so one handler can switch on any of them without
     * clashes.
     */
    public static final int MSG_REPEATE_CHECK_UDID = 256;
    public static final int MSG_SAVE_ID_INFO = 257;
    public static final int MSG_UPLOAD_ALL_APP_ID = 258;
    public static final int MSG_REPEATE_UPLOAD_ALL_APP_ID = 259;
    public static final int MSG_REPEATE_GET_BASE_URL = 260;
    public static final int MSG_INIT = 261;
    public static final int MSG_REPAIR_ONLINE_BUG = 262;

    public static final String SKY_BCT_PKG_REMOVED = "android.intent.action.PACKAGE_REMOVED";
    public static final String BCT_UDID_CHECK_SUCCESS = "com.selsarix.broadcast.udid.check.success";
    public static final String BCT_OUTPUT_ONE_ID = "com.selsarix.broadcast.oneid.output2";

    /**
     * Passed to UdidHttpMethod with the body signature.
     */
    public static final String hmacSignUdidCheck = "/oir/udid/udidCheck";
    public static final String hmacSignUploadId = "/oir/oneId/report";

    public static final String SKY_BCT_RECOVERY_START = "com.obbetia.broadcast.recovery.start";
    public static final String SKY_BCT_SWITCH_SOURCE = "com.selsarix.action.SWITCH_SOURCE_OVER";
}
