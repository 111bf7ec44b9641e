/*
 * Holds the table and column names of the local accounts table as constants; the database helper
 * builds its schema from them and the login data source uses them in its queries.
 */
package ru.tallelio.mobile_broker.mobile_app.data;

import android.provider.BaseColumns;

public final class DataBaseApi {
    private DataBaseApi() {
    }

    /* Nested class that defines the table contents */
    public static final class Accounts implements BaseColumns {
        public static final String TABLE_NAME = "accounts";
        /**
         * Redeclared as "id", which hides BaseColumns._ID inside Accounts, so the table's key
         * column is named id.
         */
        public static final String _ID = "id";
        public static final String COLUMN_LOGIN = "login";
        public static final String COLUMN_TOKEN = "token";
        public static final String COLUMN_DESCRIPTION = "description";
        public static final String COLUMN_ORDER_NUMBER = "order_number";
        public static final String COLUMN_TOKEN_REFRESHED_AT = "token_refreshed_at";
    }

}
