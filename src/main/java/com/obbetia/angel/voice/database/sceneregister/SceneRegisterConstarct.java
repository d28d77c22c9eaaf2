/*
 * Table and column names for the scene register SQLite table, kept as constants so
 * SceneRegisterDbHelper's CREATE and DROP statements use identical identifiers.
 */
package com.obbetia.angel.voice.database.sceneregister;

import android.provider.BaseColumns;

public class SceneRegisterConstarct {
    public static abstract class SceneRegisterEntry implements BaseColumns{
        /**
         * Redeclares BaseColumns._ID with the same value, so either reference names the
         * autoincrement primary key column.
         */
        public static final String _ID = "_id";
        public static final String SCENE_REGISTER_TABLE = "scene_register";
        public static final String SCENE_REGISTER_KEY = "scene_registe_key";
        public static final String SCENE_REGISTER_VALUE = "scene_registe_value";
        public static final String SCENE_REGISTER_CMD = "scene_registe_cmd";
        public static final String SCENE_REGISTER_TTS = "scene_registe_tts";
        public static final String SCENE_REGISTER_PKG = "scene_registe_pkg";

    }
}
