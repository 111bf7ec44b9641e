/*
 * Describes one phone account: its id and login are fixed, while the note and the tariff plan id
 * and name can be changed later through setters. The tariff fields stay null until their setters
 * run. The access token is not held in the object; getToken reads it from the local "accounts"
 * table by user id on each call.
 */
package ru.tallelio.mobile_broker.mobile_app.data.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ru.tallelio.mobile_broker.mobile_app.MyApplication;
import ru.tallelio.mobile_broker.mobile_app.data.DataBaseApiDBHelper;
import ru.tallelio.mobile_broker.mobile_app.helpers.HelperFunctions;

public class PhoneInfo {
    private final Long userId;
    private final String login;
    private String note;
    private String tariffPlanName;
    private Long tariffPlanId;

    public PhoneInfo(Long userId, String login, String note) {
        this.userId = userId;
        this.login = login;
        this.note = note;
    }

    public Long getUserId() {
        return userId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String newNote) {
        this.note = newNote;
    }

    public String getLogin() {
        return login;
    }

    /**
     * Opens the database through a fresh helper on every call, reads the token of the row whose id
     * equals userId, and returns an empty string when no row matches. The inner finally closes the
     * cursor before the outer one closes the database, so both are released even if the query
     * throws.
     */
    public String getToken() {
        DataBaseApiDBHelper dbHelper = new DataBaseApiDBHelper(MyApplication.getInstance());

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            String token;
            Cursor cursor = db.query("accounts", new String[] { "token" },
                    "id=?",
                    new String[] { Long.toString(userId) },
                    null,
                    null,
                    null
            );
            try {
                if (cursor.getCount() >0 && cursor.moveToNext()) {
                    token = cursor.getString(cursor.getColumnIndex("token"));
                }
                else {
                    token = "";
                }
            } finally {
                // this gets called even if there is an exception somewhere above
                cursor.close();
            }
            return token;

        } finally {
            // this gets called even if there is an exception somewhere above
            db.close();
        }

    }

    public Long getTariffPlanId() {
        return tariffPlanId;
    }

    public String getTariffPlanName() {
        return tariffPlanName;
    }

    public void setTariffPlanId(long newTariffPlanId) {
        this.tariffPlanId = newTariffPlanId;
    }

    public void setTariffPlanName(String newTariffPlanName) {
        this.tariffPlanName = newTariffPlanName;
    }

    /**
     * For a ten-digit login such as "1234567890" this gives "+7 123 456 7890"; any other login
     * comes back unchanged.
     */
    public String getFormatedLogin(){
        return HelperFunctions.formatNumber(this.login);
    }
}
