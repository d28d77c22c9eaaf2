package com.obbetia.angel.voice.database.sceneregister;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SceneRegisterDbHelper extends SQLiteOpenHelper{

    private static final String TAG = "SceneRegisterDbHelper";

    /**
     * 数据库版本号
     */
    public static final int DATABASE_VERSION = 1;
    /**
     * 数据库名称
     */
    public static final String DATABASE_NAME = "scene_register.db";

    /**
     * No column is UNIQUE, so the same key can be inserted more than once. AUTOINCREMENT keeps _id
     * values from being reused after deletes.
     */
    private static final String SQL_CREATE_ENTRIES_SCENE_REGISTER =
            "CREATE TABLE " + SceneRegisterConstarct.SceneRegisterEntry.SCENE_REGISTER_TABLE + " (" +
                    SceneRegisterConstarct.SceneRegisterEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    SceneRegisterConstarct.SceneRegisterEntry.SCENE_REGISTER_KEY + " TEXT, " +
                    SceneRegisterConstarct.SceneRegisterEntry.SCENE_REGISTER_VALUE + " TEXT, " +
                    SceneRegisterConstarct.SceneRegisterEntry.SCENE_REGISTER_CMD + " TEXT, " +
                    SceneRegisterConstarct.SceneRegisterEntry.SCENE_REGISTER_TTS + " TEXT, " +
                    SceneRegisterConstarct.SceneRegisterEntry.SCENE_REGISTER_PKG + " TEXT );";

    private static final String SQL_DELETE_ENTRIES_SCENE_REGISTER =
            "DROP TABLE IF EXISTS " + SceneRegisterConstarct.SceneRegisterEntry.SCENE_REGISTER_TABLE;

    public SceneRegisterDbHelper(Context context) {
        // Raising DATABASE_VERSION makes the next open call onUpgrade, and lowering it calls
        // onDowngrade; both discard every stored row.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Called when the database is created for the first time. This is where the
     * creation of tables and the initial population of the tables should happen.
     *
     * @param db The database.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_ENTRIES_SCENE_REGISTER);
    }

    /**
     * Called when the database needs to be upgraded. The implementation
     * should use this method to drop tables, add tables, or do anything else it
     * needs to upgrade to the new schema version.
     * <p>
     * This method executes within a transaction.  If an exception is thrown, all changes
     * will automatically be rolled back.
     * </p>
     *
     * @param db         The database.
     * @param oldVersion The old database version.
     * @param newVersion The new database version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "onUpgrade: db" + db + ", i :" + oldVersion + ", i1: " + newVersion);
        // The drop must come before onCreate, because CREATE TABLE fails if the table still
        // exists. Any version change therefore loses all registrations.
        db.execSQL(SQL_DELETE_ENTRIES_SCENE_REGISTER);
        onCreate(db);
    }

    /**
     * 重写onDowngrade()方法，实现降级后数据库版本同步更新
     *
     * @param db         The database.
     * @param oldVersion The old database version.
     * @param newVersion The new database version.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Without this override, SQLiteOpenHelper throws on a downgrade and the database cannot be
        // opened. Here it is rebuilt empty instead.
        db.execSQL(SQL_DELETE_ENTRIES_SCENE_REGISTER);
        onCreate(db);
    }
}
