/*
 * Opens settings and information screens by firing implicit intents, one public nested class per
 * screen. Each class's static start(Context) builds an Action holding an action string plus an
 * optional extra name and value, and hands it to the private start method, which turns it into a
 * new-task Intent and calls startActivity. Failures to launch are caught there, so callers get no
 * exception and no result. Nothing is shared beyond the string constants, so the start methods can
 * be called in any order and from any Context.
 */
package com.selsarix.os.softsettings.sdk;

import android.content.Context;
import android.content.Intent;

public class ActionSettings {

    /**
     * The constants without private are visible to other classes in this package; the rest are
     * used only by the nested classes here. Each value has to equal an action in the target
     * activity's intent filter exactly, or startActivity finds no match and start swallows the
     * failure.
     */
    static final String ACTION_SETTINGS = "selsarix.intent.action.SETTINGS";
    /**
     * This entry and three further down use the android.settings prefix instead of the selsarix
     * one; start treats them all alike.
     */
    static final String ACTION_GENERAL = "android.settings.GENERAL_SYSTEM_SETTINGS";
    static final String ACTION_APP_MANAGER = "selsarix.intent.action.APP_MANAGER";
    static final String ACTION_NOTIFICATION = "selsarix.intent.action.NOTIFICATION_MANAGER";
    static final String ACTION_PERSONALIZATION = "selsarix.intent.action.PERSONALIZATION";
    private static final String ACTION_SMART_PERSONALIZATION = "selsarix.intent.action.SMART_PERSONALIZATION";
    private static final String ACTION_MODE = "selsarix.intent.action.MODE";
    private static final String USER_IMPROVE_PLAN = "selsarix.intent.action.USER_IMPROVE_PLAN";
    private static final String USER_IMPROVE = "selsarix.intent.action.USER_IMPROVE";
    private static final String ABOUT_TV = "selsarix.intent.action.ABOUT_TV";
    private static final String SYSTEM_UPGRADE = "android.settings.SYSTEM_UPGRADE";
    private static final String DEVICE_NAME = "android.settings.DEVICE_NAME";
    private static final String EQUIP_INFO = "android.settings.EQUIP_INFO";

    private static final String  STORAGE = "coocaaa.intent.action.setting.STORAGE";
    private static final String WARRANTY = "selsarix.intent.action.WARRANTY";
    private static final String INTERACTIVE = "selsarix.intent.action.INTERACTIVE";
    private static final String CUSTOMER_SERVICE = "selsarix.intent.action.CUSTOMER_SERVICE";
    private static final String CERTIFICATION_MARK = "selsarix.intent.action.CERTIFICATION_MARK";
    private static final String LOCATION_MANAGER = "com.selsarix.os.softsettings.LOCATION_MANAGER";
    private static final String LESS_USED_APP_MANAGER = "com.selsarix.os.softsettings.LESS_USED_APP_MANAGER";

    static final String ACTION_FLUENCY = "selsarix.intent.action.FLUENCY";
    private static final String FIND_SYSTEM_APP = "selsarix.intent.action.FIND_SYSTEM_APPS";
    private static final String OPEN_APP = "selsarix.intent.action.OPEN_APP";

    static final String ACTION_LEGAL_SUPERVISION = "selsarix.intent.action.LEGAL_SUPERVISION";

    /**
     * Shared by the five classes at the end of the file, which send the same action and differ
     * only in the value of their extra.
     */
    private static final String WEB_SERVICE = "selsarix.intent.action.WEB_SERVICE";//web service


    /**
     * Builds and fires the intent for one Action. FLAG_ACTIVITY_NEW_TASK is needed because the
     * caller may pass an application or service Context, and starting an activity from a
     * non-Activity Context without it throws. The method returns nothing, so a caller cannot tell
     * whether a screen was opened.
     */
    private static void start(Context context, Action action) {
        Intent intent = new Intent();
        intent.setAction(action.action());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only actions built with a key carry an extra; for the classes that pass null, the intent
        // holds just the action and the flag.
        if (action.key() != null) {
            intent.putExtra(action.key(), action.param());
        }
        // startActivity throws ActivityNotFoundException when no activity matches the action; it
        // and any other exception are caught here and passed to L.d with the Action's text, so the
        // caller keeps running.
        try {
            context.startActivity(intent);
            // Reached only when startActivity returned without throwing; the package named is the
            // caller's, taken from the Context, not the one that handles the intent.
            L.d("ActionSettings", "start package=" + context.getPackageName() + ",action="+action);
        } catch (Exception e) {
            L.d("ActionSettings", "start e=" + e.getMessage()+",action="+action);
        }
    }

    /**
     * Immutable description of one launch: the intent action, and an extra name and value that
     * start adds only when the name is not null. It is abstract, so every launch goes through one
     * of the nested subclasses.
     */
    private static abstract class Action {
        private final String action;
        private final String key;
        private final String param;

        /**
         * Callers in this file pass either a null key and null param, or both non-null.
         */
        Action(String action, String key, String param) {
            this.action = action;
            this.key = key;
            this.param = param;
        }

        public String action() {
            return action;
        }

        public String key() {
            return key;
        }

        public String param() {
            return param;
        }

        /**
         * Produces the text appended to both L.d messages in start, so all three fields show up
         * there.
         */
        @Override
        public String toString() {
            return "Action{" +
                    "action='" + action + '\'' +
                    ", key='" + key + '\'' +
                    ", param='" + param + '\'' +
                    '}';
        }
    }


    /**
     * Wraps an action with no extra. The start methods of the classes from General to
     * OpenAppDeclare also create a Settings rather than an instance of their own class; since all
     * of those pass null key and param, the intent is the same either way.
     */
    public static class Settings extends Action {
        Settings(String action) {
            super(action, null, null);
        }

        public static void start(Context context) {
            ActionSettings.start(context, new Settings(ACTION_SETTINGS));
        }
    }

    public static class General extends Action {
        General(String action) {
            super(action, null, null);
        }

        public static void start(Context context) {
            ActionSettings.start(context, new Settings(ACTION_GENERAL));
        }
    }

    public static class AppManager extends Action {

        AppManager(String action) {
            super(action, null, null);
        }

        public static void start(Context context) {
            ActionSettings.start(context, new Settings(ACTION_APP_MANAGER));
        }
    }

    public static class Notification extends Action {
        Notification(String action) {
            super(action, null, null);
        }

        public static void start(Context context) {
            ActionSettings.start(context, new Settings(ACTION_NOTIFICATION));
        }
    }

    public static class Personalization extends Action {
        Personalization(String action) {
            super(action, null, null);
        }

        public static void start(Context context) {
            ActionSettings.start(context, new Settings(ACTION_PERSONALIZATION));
        }
    }

    public static class SmartPersonalization extends Action {
        SmartPersonalization(String action) {
            super(action, null, null);
        }

        public static void start(Context context) {
            ActionSettings.start(context, new Settings(ACTION_SMART_PERSONALIZATION));
        }
    }

    public static class Mode extends Action {
        Mode(String action) {
            super(action, null, null);
        }

        public static void start(Context context) {
            ActionSettings.start(context, new Settings(ACTION_MODE));
        }
    }

    public static class UserImprovePlan extends Action {
        UserImprovePlan(String action) {
            super(action, null, null);
        }

        public static void start(Context context) {
            ActionSettings.start(context, new Settings(USER_IMPROVE_PLAN));
        }
    }

    public static class UserImprovePlanDetail extends Action {
        UserImprovePlanDetail(String action) {
            super(action, null, null);
        }

        public static void start(Context context) {
            ActionSettings.start(context, new Settings(USER_IMPROVE));
        }
    }

    public static class AboutTV extends Action {
        AboutTV(String action) {
            super(action, null, null);
        }

        public static void start(Context context) {
            ActionSettings.start(context, new Settings(ABOUT_TV));
        }
    }

    public static class SystemUpgrade extends Action {
        SystemUpgrade(String action) {
            super(action, null, null);
        }

        public static void start(Context context) {
            ActionSettings.start(context, new Settings(SYSTEM_UPGRADE));
        }
    }

    public static class DeviceName extends Action {
        DeviceName(String action) {
            super(action, null, null);
        }

        public static void start(Context context) {
            ActionSettings.start(context, new Settings(DEVICE_NAME));
        }
    }

    public static class EquipInfo extends Action {
        EquipInfo(String action) {
            super(action, null, null);
        }

        public static void start(Context context) {
            ActionSettings.start(context, new Settings(EQUIP_INFO));
        }
    }

    public static class Storage extends Action {
        Storage(String action) {
            super(action, null, null);
        }

        public static void start(Context context) {
            ActionSettings.start(context, new Settings(STORAGE));
        }
    }

    public static class Warranty extends Action {
        Warranty(String action) {
            super(action, null, null);
        }

        public static void start(Context context) {
            ActionSettings.start(context, new Settings(WARRANTY));
        }
    }

    public static class Interactive extends Action {
        Interactive(String action) {
            super(action, null, null);
        }

        public static void start(Context context) {
            ActionSettings.start(context, new Settings(INTERACTIVE));
        }
    }

    public static class CustomerService extends Action {
        CustomerService(String action) {
            super(action, null, null);
        }

        public static void start(Context context) {
            ActionSettings.start(context, new Settings(CUSTOMER_SERVICE));
        }
    }

    public static class LegalSupervision extends Action {
        LegalSupervision(String action) {
            super(action, null, null);
        }

        public static void start(Context context) {
            ActionSettings.start(context, new Settings(ACTION_LEGAL_SUPERVISION));
        }
    }

    public static class CertificationMark extends Action {
        CertificationMark(String action) {
            super(action, null, null);
        }

        public static void start(Context context) {
            ActionSettings.start(context, new Settings(CERTIFICATION_MARK));
        }
    }

    public static class LocationManager extends Action {
        LocationManager(String action) {
            super(action, null, null);
        }

        public static void start(Context context) {
            ActionSettings.start(context, new Settings(LOCATION_MANAGER));
        }
    }

    public static class LessUsedApp extends Action {
        LessUsedApp(String action) {
            super(action, null, null);
        }

        public static void start(Context context) {
            ActionSettings.start(context, new Settings(LESS_USED_APP_MANAGER));
        }
    }

    public static class FluencyOptions extends Action {
        FluencyOptions(String action) {
            super(action, null, null);
        }

        public static void start(Context context) {
            ActionSettings.start(context, new Settings(ACTION_FLUENCY));
        }
    }

    public static class FindSystemApp extends Action {
        FindSystemApp(String action) {
            super(action, null, null);
        }

        public static void start(Context context) {
            ActionSettings.start(context, new Settings(FIND_SYSTEM_APP));
        }
    }


    public static class OpenAppDeclare extends Action {
        OpenAppDeclare(String action) {
            super(action, null, null);
        }

        public static void start(Context context) {
            ActionSettings.start(context, new Settings(OPEN_APP));
        }
    }

    public static class ServiceContract extends Action {//用户使用协议
        ServiceContract(String action) {
            // Sends WEB_SERVICE with the extra "modualName" set to "service_contract". This extra
            // value is the only thing that tells the five WEB_SERVICE launches apart, and key and
            // value are sent exactly as written.
            super(action, "modualName", "service_contract");
        }

        public static void start(Context context) {
            // Passes its own instance, not a Settings, because a Settings would carry a null key
            // and start would then drop the extra.
            ActionSettings.start(context, new ServiceContract(WEB_SERVICE));
        }
    }

    public static class ChildrenProtection extends Action {//儿童保护
        ChildrenProtection(String action) {
            // Same WEB_SERVICE action as ServiceContract; only the extra value differs.
            super(action, "modualName", "childProtectionProgram");
        }

        public static void start(Context context) {
            ActionSettings.start(context, new ChildrenProtection(WEB_SERVICE));
        }
    }

    public static class PrivacyPolicy extends Action {//隐私保护
        PrivacyPolicy(String action) {
            // Same WEB_SERVICE action again, told apart by the value "privacy_policy".
            super(action, "modualName", "privacy_policy");
        }

        public static void start(Context context) {
            ActionSettings.start(context, new PrivacyPolicy(WEB_SERVICE));
        }
    }

    public static class LicenseServer extends Action {
        LicenseServer(String action) {
            // The extra value here is "license_server"; like the others it rides the shared
            // WEB_SERVICE action.
            super(action, "modualName", "license_server");
        }

        public static void start(Context context) {
            ActionSettings.start(context, new LicenseServer(WEB_SERVICE));
        }
    }

    public static class PrefabricatedApplication extends Action {//预装应用协议
        PrefabricatedApplication(String action) {
            // Same WEB_SERVICE action, told apart by the value "pre_install_app".
            super(action, "modualName", "pre_install_app");
        }

        public static void start(Context context) {
            ActionSettings.start(context, new PrefabricatedApplication(WEB_SERVICE));
        }
    }

}
