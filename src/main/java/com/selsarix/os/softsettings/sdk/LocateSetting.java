/*
 * Opens a settings screen and asks it to jump to one item by firing an implicit intent. Each
 * nested enum constant holds an intent action, an item parameter, an order and a TYPE. Its
 * locate(Context) passes these to the private locate, which packs them as extras together with the
 * caller's package name and starts the activity. The public three-argument locate covers free-form
 * targets, with no order and the ITEM_ID type. Launch failures are swallowed and logged only at
 * debug level.
 */
package com.selsarix.os.softsettings.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * this class is use for soft-settings module,can start system or module settings and locate to target item
 */

public final class LocateSetting {

    /**
     * Entry point for targets not listed in the enums: param is treated as an item id, with order
     * -1 to mark that no category order applies. For example, locate(ctx,
     * "selsarix.intent.action.SETTINGS", "id_sound_setting") sends the same extras as
     * Settings.SOUND.locate(ctx).
     */
    public static void locate(Context context,String action,String param){
        locate(context,action,param,-1,TYPE.ITEM_ID);
    }

    /**
     * Every enum's locate funnels into this method, so the extra names and their value types must
     * match what the receiving settings screen reads. The type is sent as its int val rather than
     * as the enum; for example, VALUE_KEY arrives as 3.
     */
    private static void locate(final Context context,final String action,final String param,final int order,final TYPE type){
        L.d("LocateSetting","locate package="+context.getPackageName()+",action="+action+",param="+param+",order="+order+",type="+type);
        Intent intent=new Intent();
        intent.setAction(action);
        // The item to jump to; how it is read depends on the type extra sent alongside it.
        intent.putExtra("param",param);
        // The sender is identified by its own context's package name, so callers cannot pass a
        // different one.
        intent.putExtra("package",context.getPackageName());
        intent.putExtra("order",order);
        intent.putExtra("type",type.val);
        // Needed because context may be an Application or Service context, and Android refuses to
        // start an activity from those outside a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no activity handles the action, startActivity throws. The exception is caught so
        // callers never see it, and the only trace is a debug log, which disappears after
        // L.init(false).
        try {
            context.startActivity(intent);
        }catch (Exception e){
            L.d("LocateSetting","locate e="+e.getMessage());
        }
    }

    /**
     * Targets on the main settings screen. Most use the two-argument constructor, so they are sent
     * as ITEM_ID with order -1. ACCOUNT and HELP_FEEDBACK name their TYPE explicitly.
     */
    public enum Settings implements  Action{
        NETWORK("selsarix.intent.action.SETTINGS","id_network_setting"),
        BLUETOOTH("selsarix.intent.action.SETTINGS","SKY_CFG_TV_BLUETOOTH"),
        PERIPHERAL("selsarix.intent.action.SETTINGS","SKY_CFG_TV_EQUIPMENT"),
        SOURCE("selsarix.intent.action.SETTINGS","id_signal_source_setting"),
        PICTURE("selsarix.intent.action.SETTINGS","id_picture_setting"),
        SOUND("selsarix.intent.action.SETTINGS","id_sound_setting"),
        LASER("selsarix.intent.action.SETTINGS","SKY_CFG_TV_LASER_SETTING"),
        INTERACTION("selsarix.intent.action.SETTINGS","dynamic_extend_interactive"),
        ACCOUNT("selsarix.intent.action.SETTINGS","setting_user_name", TYPE.VALUE_KEY),
        NOTIFICATION_MANAGER("selsarix.intent.action.SETTINGS","selsarix.intent.action.NOTIFICATION_MANAGER"),
        APP_MANAGER("selsarix.intent.action.SETTINGS","selsarix.intent.action.APP_MANAGER"),
        PERSONALIZATION("selsarix.intent.action.SETTINGS","selsarix.intent.action.PERSONALIZATION"),
        FLUENCY_OPTION("selsarix.intent.action.SETTINGS","selsarix.intent.action.FLUENCY"),
        ASSIST_CARE("selsarix.intent.action.SETTINGS","assist_care_setting"),
        LAW_SUPERVISION("selsarix.intent.action.SETTINGS","selsarix.intent.action.LEGAL_SUPERVISION"),
        USER_IMPROVE_PLAN("selsarix.intent.action.SETTINGS","selsarix.intent.action.USER_IMPROVE_PLAN"),
        /**
         * Uses ACTION_NAME (val 1) instead of the default ITEM_ID, so the receiver gets type 1
         * together with this action-style param.
         */
        HELP_FEEDBACK("selsarix.intent.action.SETTINGS","com.selsarix.os.action.PRESENT_TEAM", TYPE.ACTION_NAME),
        ;
        final String action;
        final String itemId;
        final TYPE type;
        /**
         * -1 means no order; only the order constructors set any other value.
         */
        final int order;
        /**
         * The three shorter constructors all delegate to the four-argument one. With neither order
         * nor TYPE they default to -1 and ITEM_ID; a TYPE alone keeps order -1; an int order alone
         * implies CATEGORY_ORDER. Every enum below repeats this pattern.
         */
        Settings(String action,String itemId){
            this(action,itemId,-1, TYPE.ITEM_ID);
        }
        Settings(String action,String param, TYPE type){
            this(action,param,-1,type);
        }
        Settings(String action,String param,int order){
            this(action,param,order, TYPE.CATEGORY_ORDER);
        }
        Settings(String action,String itemId,int order, TYPE type){
            this.action=action;
            this.itemId =itemId;
            this.order=order;
            this.type = type;
        }

        /**
         * Forwards this constant's stored fields unchanged. For ACCOUNT that means param
         * "setting_user_name", order -1 and type 3.
         */
        @Override
        public void locate(Context context) {
            LocateSetting.locate(context,action,itemId,order,type);
        }
    }

    /**
     * Targets reached through the general system settings action. SYSTEM_UPDATE, LANGUAGE and
     * INPUT_METHOD are sent as VALUE_KEY, and the rest as ITEM_ID.
     */
    public enum General implements  Action{
        SYSTEM_UPDATE("android.settings.GENERAL_SYSTEM_SETTINGS","system_upgrade", TYPE.VALUE_KEY),
        LANGUAGE("android.settings.GENERAL_SYSTEM_SETTINGS","system_language", TYPE.VALUE_KEY),
        INPUT_METHOD("android.settings.GENERAL_SYSTEM_SETTINGS","input_method", TYPE.VALUE_KEY),
        SCREEN_SAVE("android.settings.GENERAL_SYSTEM_SETTINGS","screen_save"),
        SCREENSAVER_SOURCE("android.settings.GENERAL_SYSTEM_SETTINGS","SKY_CFG_TV_SCREENSAVER_SOURCE"),
        CONTROL_POWEROF("android.settings.GENERAL_SYSTEM_SETTINGS","SKY_CFG_TV_SYSTEM_REMOTE_CONTROL_POWEROFF_TYPE"),
        WALLPAPER_SETTINGS("android.settings.GENERAL_SYSTEM_SETTINGS","SKY_CFG_TV_WALLPAPER_SETTINGS"),
        SHUTDOWN_TIMER("android.settings.GENERAL_SYSTEM_SETTINGS","SKY_SYSTEM_ENV_SLEEP_TIMER"),
        SLEEP_MODE("android.settings.GENERAL_SYSTEM_SETTINGS","SKY_SYSTEM_ENV_SLEEP_TIMER_LIGHT_BUSINESS"),
        ARTIST_SHUTDOWN_TIMER("android.settings.GENERAL_SYSTEM_SETTINGS","SKY_CFG_TV_ARTIST_MODE_SLEEP_TIMER"),
        STANDBY_CLOSE_SCREEN("android.settings.GENERAL_SYSTEM_SETTINGS","SKY_CFG_TV_CLOSE_SCREEN_SOUND_SWITCH"),
        STANDBY_AI("android.settings.GENERAL_SYSTEM_SETTINGS","SKY_CFG_TV_AI_CLOSE_SCREEN_SWITCH"),
        STANDBY_AI_SETTING("android.settings.GENERAL_SYSTEM_SETTINGS","SKY_CFG_TV_AI_CLOSE_SCREEN_GROUP"),
        MORE("android.settings.GENERAL_SYSTEM_SETTINGS","SKY_CFG_TV_GENERAL_INS_MORE"),
        RECOVERY("android.settings.GENERAL_SYSTEM_SETTINGS","SKY_CFG_TV_RECOVERY");
        final String action;
        final String itemId;
        final int order;
        final TYPE type;
        General(String action,String itemId){
            this(action,itemId,-1, TYPE.ITEM_ID);
        }

        General(String action,String itemId, TYPE type){
            this(action,itemId,-1,type);
        }

        General(String action,String itemId,int order){
            this(action,itemId,order, TYPE.CATEGORY_ORDER);
        }
        General(String action,String itemId,int order, TYPE type){
            this.action=action;
            this.itemId =itemId;
            this.order=order;
            this.type = type;
        }

        @Override
        public void locate(Context context) {
            LocateSetting.locate(context,action,itemId,order,type);
        }
    }

    /**
     * A single target inside the notification manager screen, addressed by value key.
     */
    public enum Notification implements  Action{
        EARLY_WARNING("selsarix.intent.action.NOTIFICATION_MANAGER","setting_early_warning", TYPE.VALUE_KEY),
        ;
        final String action;
        final String itemId;
        final int order;
        final TYPE type;
        Notification(String action,String itemId){
            this(action,itemId,-1, TYPE.ITEM_ID);
        }
        Notification(String action,String param, TYPE type){
            this(action,param,-1,type);
        }
        Notification(String action,String itemId,int order){
            this(action,itemId,order, TYPE.CATEGORY_ORDER);
        }
        Notification(String action,String itemId,int order, TYPE type){
            this.action=action;
            this.itemId =itemId;
            this.order=order;
            this.type = type;
        }

        @Override
        public void locate(Context context) {
            LocateSetting.locate(context,action,itemId,order,type);
        }
    }

    /**
     * Targets inside the personalization screen, both sent as ITEM_ID with order -1.
     */
    public enum Personalization implements  Action{
        MODE("selsarix.intent.action.PERSONALIZATION","selsarix.intent.action.MODE"),
        SMART("selsarix.intent.action.PERSONALIZATION","selsarix.intent.action.SMART_PERSONALIZATION"),
        ;
        final String action;
        final String itemId;
        final int order;
        final TYPE type;
        Personalization(String action,String itemId){
            this(action,itemId,-1, TYPE.ITEM_ID);
        }
        Personalization(String action,String param, TYPE type){
            this(action,param,-1,type);
        }
        Personalization(String action,String param,int order){
            this(action,param,order, TYPE.CATEGORY_ORDER);
        }
        Personalization(String action,String itemId,int order, TYPE type){
            this.action=action;
            this.itemId =itemId;
            this.order=order;
            this.type = type;
        }

        @Override
        public void locate(Context context) {
            LocateSetting.locate(context,action,itemId,order,type);
        }
    }

    /**
     * Targets inside the app manager screen; only FIND_SYSTEM_APP carries an order.
     */
    public enum AppManager implements  Action{
        /**
         * The int argument selects the order constructor, so this constant is sent with order
         * 10500 and type CATEGORY_ORDER (val 4), while its param is just "FA".
         */
        FIND_SYSTEM_APP("selsarix.intent.action.APP_MANAGER","FA",10500),
        AUTO_UPDATE_APP("selsarix.intent.action.APP_MANAGER","app_install_auto", TYPE.VALUE_KEY),
        INSTALL_LOCATION("selsarix.intent.action.APP_MANAGER","app_install_location"),
        UNKNOWN_SOURCE_APP("selsarix.intent.action.APP_MANAGER","install_unknown_source_app"),
        SHOW_ALL_APP("selsarix.intent.action.APP_MANAGER","show_all_app"),
        ;
        final String action;
        final String itemId;
        final int order;
        final TYPE type;
        AppManager(String action,String itemId){
            this(action,itemId,-1, TYPE.ITEM_ID);
        }
        AppManager(String action,String param, TYPE type){
            this(action,param,-1,type);
        }
        AppManager(String action,String param,int order){
            this(action,param,order, TYPE.CATEGORY_ORDER);
        }
        AppManager(String action,String itemId,int order, TYPE type){
            this.action=action;
            this.itemId =itemId;
            this.order=order;
            this.type = type;
        }

        @Override
        public void locate(Context context) {
            LocateSetting.locate(context,action,itemId,order,type);
        }
    }

    /**
     * Targets inside the fluency screen, all sent as ITEM_ID with order -1.
     */
    public enum Fluency implements  Action{
        POSTER_DEFINITION("selsarix.intent.action.FLUENCY","poster_definition"),
        WINDOW_AUTOPLAY("selsarix.intent.action.FLUENCY","preview_window_autoplay"),
        ADVANCE_EFFECTS("selsarix.intent.action.FLUENCY","advance_effects"),
        IMMERSION_BACKGROUND("selsarix.intent.action.FLUENCY","immersion_background"),
        RAM_EXPANDER("selsarix.intent.action.FLUENCY","SKY_CFG_MEM_EXPAND"),
        FUNCTION_OPTION("selsarix.intent.action.FLUENCY","fluency_function")
        ;
        final String action;
        final String itemId;
        final int order;
        final TYPE type;
        Fluency(String action,String itemId){
            this(action,itemId,-1, TYPE.ITEM_ID);
        }
        Fluency(String action,String itemId, TYPE type){
            this(action,itemId,-1,type);
        }
        Fluency(String action,String itemId,int order){
            this(action,itemId,order, TYPE.CATEGORY_ORDER);
        }
        Fluency(String action,String itemId,int order, TYPE type){
            this.action=action;
            this.itemId =itemId;
            this.order=order;
            this.type = type;
        }

        @Override
        public void locate(Context context) {
            LocateSetting.locate(context,action,itemId,order,type);
        }
    }

    /**
     * Targets inside the legal supervision screen. Every constant uses the two-argument
     * constructor, so each one is an ITEM_ID lookup with order -1.
     */
    public enum LegalSupervision implements  Action{
        SERVICE("selsarix.intent.action.LEGAL_SUPERVISION","personalService"),
        PRIVACY("selsarix.intent.action.LEGAL_SUPERVISION","personalPrivacy"),
        PERSONAL_INFORMATION("selsarix.intent.action.LEGAL_SUPERVISION","personalMessage"),
        CHILD_PROTECTION("selsarix.intent.action.LEGAL_SUPERVISION","childProtectionProgram"),
        THIRD_SDK_SHARE("selsarix.intent.action.LEGAL_SUPERVISION","THIRD_SDK_SHARE"),
        OPEN_SOURCE("selsarix.intent.action.LEGAL_SUPERVISION","openSource"),
        APP_OPEN_DECLARE("selsarix.intent.action.LEGAL_SUPERVISION","appOpenDeclare"),
        PREFABRICATED_APP("selsarix.intent.action.LEGAL_SUPERVISION","prefabricatedApplication")
        ;
        final String action;
        final String itemId;
        final int order;
        final TYPE type;
        LegalSupervision(String action,String param){
            this(action,param,-1, TYPE.ITEM_ID);
        }
        LegalSupervision(String action,String param, TYPE type){
            this(action,param,-1,type);
        }
        LegalSupervision(String action,String param,int order){
            this(action,param,order, TYPE.CATEGORY_ORDER);
        }
        LegalSupervision(String action,String itemId,int order, TYPE type){
            this.action=action;
            this.itemId =itemId;
            this.order=order;
            this.type = type;
        }

        @Override
        public void locate(Context context) {
            LocateSetting.locate(context,action,itemId,order,type);
        }
    }

    /**
     * Package-private, so outside code calls locate on the public enum constants but cannot refer
     * to them through this interface type.
     */
    interface Action{
        void locate(Context context);
    }

    /**
     * Tells the receiver how to read the param. Only val is sent in the intent, so changing a val
     * changes what the receiving side is told.
     */
    public enum TYPE {
        ITEM_ID(0),
        ACTION_NAME(1),
        CLASS_NAME(2),
        VALUE_KEY(3),
        CATEGORY_ORDER(4),
        ;
        public final int val;

        TYPE(int val) {
            this.val = val;
        }

        /**
         * Returns the highest val, 4, whichever constant it is called on, because it reads
         * CATEGORY_ORDER directly.
         */
        public int max(){
            return CATEGORY_ORDER.val;
        }
    }
}
