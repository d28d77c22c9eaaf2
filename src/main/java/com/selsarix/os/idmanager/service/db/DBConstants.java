/*
 * Names of the three ID tables and their shared columns, used both by the schema in DataBaseHelper
 * and by the queries in DeviceIdManager; both classes implement this interface so the nested names
 * read unqualified.
 */
package com.selsarix.os.idmanager.service.db;

public interface DBConstants {

    /**
     *  对应的表名称及字段名称
     */
    class Tables {
        public static final String OAID = "oaid";
        public static final String VAID = "vaid";
        public static final String AAID = "aaid";
    }

    class Columns {
        public static final String ID = "_id";

        public static final String SIGNATURE = "signature";
        public static final String PKG_NAME = "pkg_name";

        /**
         *  encrypted data
         */
        public static final String ENCRYPTED_DATA = "encryptedData";
        public static final String ENCRYPTION_IV = "encryptionIv";
        public static final String SECRET_KEY = "sec_key";
    }
}
