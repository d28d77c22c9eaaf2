/*
 * Collects the content provider authority, the table URIs, the column keys, the record type codes
 * and the provider command names used to read and refresh the shared public data tables. Type
 * codes select rows through the KEY_TYPE column, and the command strings are passed as the method
 * name to ContentResolver.call to ask the provider to fetch a type.
 */
package com.obbetia.angel.voice.account;

import android.net.Uri;

public class TakeDBConstant {

    /**
     * This is not final, so it is read during class initialisation, and both URIs below are built
     * from whatever value it holds at that moment.
     */
    public   static  String AUTHORITIES ="com.elraro.movieplatform.PublicDataProvider";

    /**
     * TABLE_NAME_USER is declared further down, but it is a compile-time constant, so its value is
     * already filled in here.
     */
    public static final Uri CONTENT_URI_USER= Uri.parse("content://" +AUTHORITIES+ "/"+TakeDBConstant.TABLE_NAME_USER);

    public static final Uri CONTENT_URI_PRODUCT=Uri.parse("content://" + AUTHORITIES+ "/"+TakeDBConstant.TABLE_NAME_PRODUCT);

    /**
     * Used as the path segment of CONTENT_URI_USER, so renaming it changes the URI the provider
     * must match.
     */
    public static final String TABLE_NAME_USER="public_data_user";

    public static final String TABLE_NAME_PRODUCT="public_data_product";

    /**
     * Column holding a record's JSON text; KEY_TYPE holds its type code and is the selection
     * column for queries and deletes.
     */
    public static final String KEY_DATA = "data";

    public static final String KEY_TYPE = "type";

    /**
     * 获取用户账户信息
     */
    public static final int TYPE_USER_ACCOUNT = 1;
    /**
     * 获取用户VIP档次信息
     */
    public static final int TYPE_USER_LEVEL = 2;

    /**
     * 获取单个VIP类型信息
     */
    public static final int TYPE_USER_VIP = 3;

    /**
     * 获取用户权益列表
     */
    public static final int TYPE_USER_PRODUCT_LIST = 4;

    /**
     * 获取全量产品信息
     */
    public static final int TYPE_PRODUCT_LIST_ALL_ATTR =1;

    /**
     * 命令   方法名
     */
    public static class Command{

        /**
         * 获取账号信息
         */
        public static final String CMD_GET_USER_ACCOUNT_DATA="cmd_get_user_account_data";
        /**
         * 获取上一次账号信息
         */
        public static final String CMD_REFRESH_USER_ACCOUNT_DATA="cmd_refresh_user_account_data";
        /**
         * 获取VIP档次
         */
        public static final String CMD_GET_USER_LEVEL_DATA="cmd_get_user_level_data";
        /**
         *  获取上一次VIP档次
         */
        public static final String CMD_REFRESH_USER_LEVEL_DATA="cmd_refresh_user_level_data";
        /**
         * 获取当前用户对应的VIP类型
         */
        public static final String CMD_GET_USER_VIP_DATA="cmd_get_user_vip_data";
        /**
         * 获取当前用户对应的上一次VIP类型
         */
        public static final String CMD_REFRESH_USER_VIP_DATA="cmd_refresh_user_vip_data";
        /**
         * 获取用户所有权益列表
         */
        public static final String CMD_GET_USER_PRODUCT_LIST_DATA="cmd_get_user_product_list_data";
        /**
         *  获取用户所有权益列表上一次
         */
        public static final String CMD_REFRESH_USER_PRODUCT_LIST_DATA="cmd_refresh_user_product_list_data";
        /**
         * 获取当前所有的产品信息
         */
        public static final String CMD_GET_PRODUCT_LIST_ALL_ATTR_DATA="cmd_get_product_list_all_attr_data";
        /**
         *获取当前所有的产品信息上一次
         */
        public static final String CMD_REFRESH_PRODUCT_LIST_ALL_ATTR_DATA="cmd_refresh_product_list_all_attr_data";
    }

}
