/*
 * Opens the app's SQLite file at schema version 3 and, when the file is first created, builds the
 * accounts table from the names in DataBaseApi.
 */
package ru.tallelio.mobile_broker.mobile_app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseApiDBHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "my.db";

    public DataBaseApiDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * IF NOT EXISTS keeps the statement from failing when the table is already there; id is an
     * autoincrementing key, and it is the row id that insert hands back to the data source.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // создаем таблицу аккаунтов
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " +
                DataBaseApi.Accounts.TABLE_NAME + " (" +
                DataBaseApi.Accounts._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                DataBaseApi.Accounts.COLUMN_LOGIN + " VARCHAR(100), " +
                DataBaseApi.Accounts.COLUMN_TOKEN + " VARCHAR(1000), " +
                DataBaseApi.Accounts.COLUMN_DESCRIPTION + " VARCHAR(1000), " +
                DataBaseApi.Accounts.COLUMN_ORDER_NUMBER + " INTEGER, " +
                DataBaseApi.Accounts.COLUMN_TOKEN_REFRESHED_AT + " INTEGER" +
                ");");
    }

    /**
     * Empty, so moving to a higher version runs no migration and existing files keep their schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
