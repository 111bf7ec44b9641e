/*
 * Stores and edits saved accounts in the accounts table through static methods. Each method opens
 * its own helper and database from MainActivity's context and closes the database before
 * returning. login inserts a row and reports the new id; removeLogin, updateNote and updateToken
 * change a row by id and report only whether an exception occurred; loginExists checks for a row
 * with the given login. Token writes go through getTokenRefreshTime, so each stored token carries
 * the time it was written.
 */
package ru.tallelio.mobile_broker.mobile_app.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

import ru.tallelio.mobile_broker.mobile_app.MainActivity;
import ru.tallelio.mobile_broker.mobile_app.data.model.LoggedInUser;

/**
 * Class that stores account logins and tokens in the local database.
 */
public class LoginDataSource {

    /**
     * Inserts a new account: the password argument goes into the token column and order_number is
     * left unset. The display name is the description unless that is null or blank; for example, a
     * description of "  " gives the username.
     */
    public static Result<LoggedInUser> login(String username, String password, String description) {

        try {
            DataBaseApiDBHelper dbHelper = new DataBaseApiDBHelper(MainActivity.getContext());
            // Gets the data repository in write mode
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            String displayName = (description != null && description.trim().length() > 0) ? description : username;
            values.put(DataBaseApi.Accounts.COLUMN_LOGIN, username);
            values.put(DataBaseApi.Accounts.COLUMN_TOKEN, password);
            values.put(DataBaseApi.Accounts.COLUMN_DESCRIPTION, description);

            // Timestamp for new token
            long timestamp = getTokenRefreshTime();
            values.put(DataBaseApi.Accounts.COLUMN_TOKEN_REFRESHED_AT, timestamp);


            // Insert the new row, returning the row ID of the new row
            long newRowId = db.insert(DataBaseApi.Accounts.TABLE_NAME, null, values);

            db.close();

            // SQLiteDatabase.insert returns -1 on failure, which becomes an Error result; any
            // exception thrown above is wrapped in the same way.
            if (newRowId > -1) {
                LoggedInUser loggedInUser =
                        new LoggedInUser(
                                newRowId,
                                displayName);

                return new Result.Success<>(loggedInUser);
            }else{
                return new Result.Error(new IOException("Error logging in", new Exception()));
            }
        } catch (Exception e) {
            return new Result.Error(new IOException("Error logging in", e));
        }
    }

    /**
     * Returns true once delete runs without throwing, even if no row had that id, and false only
     * when an exception was caught.
     */
    public static boolean removeLogin(long id) {

        try {
            DataBaseApiDBHelper dbHelper = new DataBaseApiDBHelper(MainActivity.getContext());
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            // Issue SQL statement.
            db.delete(DataBaseApi.Accounts.TABLE_NAME, DataBaseApi.Accounts._ID + " = ?", new String[]{String.valueOf(id)});

            db.close();

            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Replaces only the description of the row whose id is cid; true means no exception, not that
     * a row changed.
     */
    public static boolean updateNote(long cid, String description) {

        try {

            DataBaseApiDBHelper dbHelper = new DataBaseApiDBHelper(MainActivity.getContext());
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(DataBaseApi.Accounts.COLUMN_DESCRIPTION, description);

            // Issue SQL statement.
            db.update(DataBaseApi.Accounts.TABLE_NAME, values, DataBaseApi.Accounts._ID + " = ?", new String[]{String.valueOf(cid)});

            db.close();

            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Writes the new token and the refresh time in one update, so the two columns always change
     * together for that row.
     */
    public static boolean updateToken(long cid, String token) {

        try {

            DataBaseApiDBHelper dbHelper = new DataBaseApiDBHelper(MainActivity.getContext());
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(DataBaseApi.Accounts.COLUMN_TOKEN, token);
            long timestamp = getTokenRefreshTime();
            values.put(DataBaseApi.Accounts.COLUMN_TOKEN_REFRESHED_AT, timestamp);

            // Issue SQL statement.
            db.update(DataBaseApi.Accounts.TABLE_NAME, values, DataBaseApi.Accounts._ID + " = ?", new String[]{String.valueOf(cid)});

            db.close();

            return true;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * There is no catch here, so query errors reach the caller, while both finally blocks still
     * close the cursor and then the database.
     */
    public static boolean loginExists(String username) {
        DataBaseApiDBHelper dbHelper = new DataBaseApiDBHelper(MainActivity.getContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        boolean result = false;
        try {
            Cursor cursor = db.query(DataBaseApi.Accounts.TABLE_NAME,new String[] {DataBaseApi.Accounts._ID},DataBaseApi.Accounts.COLUMN_LOGIN + "=?",new String[]{username},null,null,null);
            try {
                result = cursor.getCount()>0;
            } finally {
                cursor.close();
            }
        } finally {
            db.close();
        }
        return result;
    }

    /**
     * Milliseconds since the epoch, stored in the INTEGER token_refreshed_at column.
     */
    private static long getTokenRefreshTime(){
        return System.currentTimeMillis();
    }
}
