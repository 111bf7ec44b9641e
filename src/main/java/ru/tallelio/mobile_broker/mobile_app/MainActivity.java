/*
 * Shows the accounts stored in the local SQLite table "accounts" as cards in a RecyclerView, and
 * routes adding and editing through child activities. onCreate builds the adapter over the shared
 * phoneInfos list, schedules the periodic RefreshTokenWorker, and then loads the rows; an empty
 * table sends the user straight to LoginActivity. onActivityResult uses the request code either to
 * append a new row by login or to refresh one card's note by id. Static helpers give other classes
 * the application context, resource strings, Firebase topic subscription and connectivity state,
 * and some of them depend on onCreate having stored the current instance and the no-internet
 * banner.
 */
package ru.tallelio.mobile_broker.mobile_app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.tallelio.mobile_broker.mobile_app.data.DataBaseApiDBHelper;
import ru.tallelio.mobile_broker.mobile_app.data.model.PhoneInfo;
import ru.tallelio.mobile_broker.mobile_app.ui.login.LoginActivity;

public class MainActivity extends SupportBarActivity {

    private DataBaseApiDBHelper dbHelper;
    /**
     * Passed to the adapter's constructor and afterwards changed only in place (clear, add,
     * setNote), each time followed by a notify call on the adapter.
     */
    private List<PhoneInfo> phoneInfos;
    private rvPhoneCardsAdapter phoneCardsAdapter;
    private TextView noPhoneItems;
    private SwipeRefreshLayout mainSwipeContainer;
    /**
     * The activity most recently set by onCreate or onResume; getActivity returns it.
     */
    private static MainActivity instance;
    /**
     * Static so changeTvNoInternetConnectionVisible can be called without an instance; it stays
     * null until onCreate has run.
     */
    private static TextView tvNoInternetConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setSupportFAB();

        // UI
        tvNoInternetConnection = findViewById(R.id.tvNoInternetConnection);
        mainSwipeContainer = findViewById(R.id.mainSwipeContainer);
        RecyclerView rvPhoneCards = findViewById(R.id.rvPhoneCards);
        noPhoneItems = findViewById(R.id.noPhoneItems);

        // The layout manager gets the application context from MyApplication, not this activity.
        rvPhoneCards.setLayoutManager(new LinearLayoutManager(MainActivity.getContext()));
        phoneInfos = new ArrayList<>();
        phoneCardsAdapter = new rvPhoneCardsAdapter(phoneInfos, getContext(), getSupportFragmentManager());
        rvPhoneCards.setAdapter(phoneCardsAdapter);

        // Pull-to-refresh only redraws the existing list and stops the spinner at once; it does
        // not query the database again.
        mainSwipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() { phoneCardsAdapter.notifyDataSetChanged(); mainSwipeContainer.setRefreshing(false); }
        });
        mainSwipeContainer.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary);

        // Refresh token job
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        // Runs RefreshTokenWorker every 24 h, and only when a network is connected. The work is
        // unique, so a later onCreate keeps the request already enqueued.
        PeriodicWorkRequest refreshTokenWorkRequest = new PeriodicWorkRequest.Builder(RefreshTokenWorker.class, GlobalVariables.refreshTokenRepeatInterval, TimeUnit.MILLISECONDS)
                .setConstraints(constraints)
                .build();
        WorkManager workManager = WorkManager.getInstance(getContext());
        workManager.enqueueUniquePeriodicWork("refreshToken", ExistingPeriodicWorkPolicy.KEEP, refreshTokenWorkRequest);

        // Fab
        findViewById(R.id.bt_add_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoginActivity();
            }
        });

        // Other
        dbHelper = new DataBaseApiDBHelper(MainActivity.this);

        // Needs dbHelper, the adapter and noPhoneItems from the steps above; when no accounts are
        // stored it opens LoginActivity right away.
        refreshPhoneCardsData();
    }

    /**
     * Returns the application context held by MyApplication, so static callers can use it without
     * an activity.
     */
    public static Context getContext() {
        return MyApplication.getInstance().getApplicationContext();
    }

    public static String getResourceStringById(int resId) {
        return getContext().getString(resId);
    }

    /**
     * Looks up a string resource by name in this package; getIdentifier returns 0 for an unknown
     * name, which gives an empty string instead of an exception.
     */
    public static String getResourceStringByName(String name) {
        int id =  MyApplication.getInstance().getResources().getIdentifier(name, "string",
                MyApplication.getInstance().getPackageName());

        return id != 0 ? MyApplication.getInstance().getResources().getString(id) : "";
    }

    /**
     * May be null before the first onCreate, and afterwards points to the last instance that was
     * created or resumed.
     */
    public static Activity getActivity(){
        return instance;
    }

    @Override
    public void onResume() {
        super.onResume();

        instance = this;
    }

    /**
     * Subscribes to the Firebase topic for the number, for example "123" becomes "info_123";
     * success or failure is only logged, under the tag MyWorker.
     */
    public static void subscribeToTopic(String phoneNumber) {
        FirebaseMessaging.getInstance().subscribeToTopic(getTopicName(phoneNumber)).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override public void onComplete(@NonNull Task<Void> task) {
                String msg = "подписано на " + phoneNumber;
                if (!task.isSuccessful())
                    msg = "ошибка подписки на " + phoneNumber;
                Log.d("MyWorker", msg);
            }
        });
    }

    /**
     * Reverses subscribeToTopic using the same topic name; the outcome is only logged.
     */
    public static void unSubscribeFromTopic(final String phoneNumber) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(getTopicName(phoneNumber)).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override public void onComplete(@NonNull Task<Void> task) {
                String msg = "Отписался от " + phoneNumber;
                if (!task.isSuccessful())
                    msg = "ошибка отписки от " + phoneNumber;
                Log.d("MyWorker", msg);
            }
        });
    }

    private static String getTopicName(String phoneNumber) {
        return "info_" + phoneNumber;
    }

    /**
     * True when an active network exists and is connected or still connecting; with no active
     * network the result is false.
     */
    public static boolean internetIsConnected() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Expects a View visibility constant such as View.GONE or View.VISIBLE; tvNoInternetConnection
     * must already have been set by onCreate.
     */
    public static void changeTvNoInternetConnectionVisible(int visibilityType) {
        tvNoInternetConnection.setVisibility(visibilityType);
    }

    /**
     * Rebuilds phoneInfos from every row of accounts, ordered by order_number, and toggles the
     * empty-state text and the no-internet banner. The cursor and the database are closed in
     * finally blocks even if a read fails.
     */
    private void refreshPhoneCardsData() {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        try {
            if (internetIsConnected())
                changeTvNoInternetConnectionVisible(View.GONE);
            else
                changeTvNoInternetConnectionVisible(View.VISIBLE);

            String[] projection = {
                    "id",
                    "login",
                    "token",
                    "description",
                    "token_refreshed_at"
            };

            String sortOrder = "order_number";

            Cursor cursor = database.query(
                    "accounts",            // таблица
                    projection,            // столбцы
                    null,                  // столбцы для условия WHERE
                    null,                  // значения для условия WHERE
                    null,                  // Don't group the rows
                    null,                  // Don't filter by row groups
                    sortOrder              // порядок сортировки
            );

            try {
                // Clearing first means the reload replaces the list rather than appending
                // duplicates of the cards already shown.
                if(phoneInfos != null)
                    phoneInfos.clear();

                // With no rows the list stays empty and only the placeholder text is shown.
                if (cursor.getCount() > 0) {
                    noPhoneItems.setVisibility(View.GONE);

                    while(cursor.moveToNext()) {
                        String linePhone = cursor.getString(cursor.getColumnIndex("login"));
                        phoneInfos.add(new PhoneInfo(cursor.getLong(cursor.getColumnIndex("id")),
                                                    linePhone,
                                                    cursor.getString(cursor.getColumnIndex("description"))));
                    }

                    phoneCardsAdapter.notifyDataSetChanged();
                } else
                    noPhoneItems.setVisibility(View.VISIBLE);
            } finally {
                cursor.close();
            }
        } finally {
            database.close();
        }

        // Checked after the database is closed; an empty list means no stored accounts, so the
        // login screen opens to add one.
        if(phoneInfos.size() == 0)
            showLoginActivity();
    }

    /**
     * Always uses ADD_PHONE_ITEM_REQUEST, so every login started here is handled as adding a new
     * account.
     */
    private void showLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, GlobalVariables.ADD_PHONE_ITEM_REQUEST);
    }

    // Обработка результата резвернувшихся активити
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled; any other result leaves the list untouched. Missing
        // extras fall back to -1 (DEFAULT_INT_VALUE) for itemPosition and userId, and to null for
        // login.
        if (resultCode == Activity.RESULT_OK) {
            int itemPosition = data.getIntExtra("itemPosition", GlobalVariables.DEFAULT_INT_VALUE);
            long userId = data.getLongExtra("userId", GlobalVariables.DEFAULT_INT_VALUE);
            String login = data.getStringExtra("login");

            switch (requestCode) {
                // For a new account, its row is fetched by login and appended, and the empty-state
                // text is hidden because the list now has an entry.
                case GlobalVariables.ADD_PHONE_ITEM_REQUEST:
                    getNewPhoneItemByLogin(login);

                    if (noPhoneItems.getVisibility() == View.VISIBLE)
                        noPhoneItems.setVisibility(View.GONE);

                    break;
                // Both an edited note and a changed password refresh the card at itemPosition from
                // the row with userId.
                case GlobalVariables.EDIT_NOTE_PHONE_ITEM_REQUEST:
                case GlobalVariables.CHANGE_PASSWORD_PHONE_ITEM_REQUEST:
                    refreshPhoneItemByID(userId, itemPosition);

                    break;
            }
        }
    }

    /**
     * Appends one card per row whose login equals the given value, then signals an insertion at
     * the last index. For example, with 2 cards and one matching row the list grows to 3 and
     * notifyItemInserted(2) is called. When no row matches, the list and the adapter are left
     * untouched.
     */
    private void getNewPhoneItemByLogin(String login) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        try {
            String[] projection = {
                    "id",
                    "login",
                    "token",
                    "description"
            };

            String selection = "login=?";
            String[] selectionArgs = { login };

            Cursor cursor = database.query(
                    "accounts",            // таблица
                    projection,            // столбцы
                    selection,             // столбцы для условия WHERE
                    selectionArgs,         // значения для условия WHERE
                    null,                  // Don't group the rows
                    null,                  // Don't filter by row groups
                    null                   // порядок сортировки
            );

            try {
                if (cursor.getCount() > 0) {
                    while(cursor.moveToNext()) {
                        phoneInfos.add(new PhoneInfo(cursor.getLong(cursor.getColumnIndex("id")),
                                                    login,
                                                    cursor.getString(cursor.getColumnIndex("description"))));
                    }

                    phoneCardsAdapter.notifyItemInserted(phoneInfos.size() - 1);
                }
            } finally {
                cursor.close();
            }
        } finally {
            database.close();
        }
    }

    /**
     * Reloads the description of the account with this id into the existing card at position and
     * redraws only that card. position must be a valid index into phoneInfos, and when no row
     * matches nothing changes.
     */
    private void refreshPhoneItemByID(Long accountId, int position) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        try {
            String[] projection = {
                    "token",
                    "description"
            };

            String selection = "id=?";
            String[] selectionArgs = { Long.toString(accountId) };

            Cursor cursor = database.query(
                    "accounts",            // таблица
                    projection,            // столбцы
                    selection,             // столбцы для условия WHERE
                    selectionArgs,         // значения для условия WHERE
                    null,                  // Don't group the rows
                    null,                  // Don't filter by row groups
                    null                   // порядок сортировки
            );

            try {
                if (cursor.getCount() > 0) {
                    PhoneInfo pi = phoneInfos.get(position);

                    // If several rows are returned, the description of the last one is kept.
                    while(cursor.moveToNext()) {
                        pi.setNote(cursor.getString(cursor.getColumnIndex("description")));
                    }

                    phoneCardsAdapter.notifyItemChanged(position);
                }
            } finally {
                cursor.close();
            }
        } finally {
            database.close();
        }
    }
}
