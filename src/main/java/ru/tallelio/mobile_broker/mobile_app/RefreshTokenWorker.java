/*
 * Periodic worker, scheduled by MainActivity every 24 hours, that renews access tokens not
 * refreshed for at least seven days. doWork selects the matching rows from the local accounts
 * table and starts one asynchronous refresh request per row. It closes the cursor and the database
 * and then waits one minute. Each successful response stores the new token for that account id
 * through LoginDataSource.updateToken.
 */
package ru.tallelio.mobile_broker.mobile_app;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.tallelio.mobile_broker.mobile_app.api.Auth;
import ru.tallelio.mobile_broker.mobile_app.data.DataBaseApiDBHelper;
import ru.tallelio.mobile_broker.mobile_app.data.LoginDataSource;

public class RefreshTokenWorker extends Worker {
    private static final String TAG = "RefreshTokenWorker";

    public RefreshTokenWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Result doWork() {
        Log.d(TAG, "doWork: start");

        try{
            SQLiteDatabase database = new DataBaseApiDBHelper(getApplicationContext()).getReadableDatabase();
            try {
                String[] projection = {
                        "id",
                        "token"
                };

                // A row is selected when token_refreshed_at, in milliseconds, is at or before now
                // minus tokenExpirationTime. For example, at now = 1,000,000,000,000 the cutoff is
                // 999,395,200,000, so a row refreshed at 999,000,000,000 is selected.
                String selection = "token_refreshed_at<= ?";
                String[] selectionArgs = { String.valueOf(System.currentTimeMillis() - GlobalVariables.tokenExpirationTime) };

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
                        while (cursor.moveToNext()) {
                            String accessToken = cursor.getString(cursor.getColumnIndex("token"));

                            // The id and token are read from the current row before the call,
                            // which only queues the request; its callback runs later, independent
                            // of this cursor.
                            refreshToken(cursor.getLong(cursor.getColumnIndex("id")), accessToken);
                        }
                    }
                } finally {
                    cursor.close();
                }
            } finally {
                database.close();
            }

            // The worker thread waits one minute after all requests are queued before it finishes.
            Thread.sleep(60000);

            // Failure is reported only when WorkManager has stopped the work by the end of the
            // wait.
            if (isStopped()) // Параметр, указывающий задачу исполнена или отменена
                return Result.failure(); // Указывает о завершении работы с ошибкой
        } catch (Exception e) {
            // Any exception, including an interrupted sleep or a database error, is printed, and
            // the worker still returns success.
            e.printStackTrace();
        }

        Log.d(TAG, "doWork: end");
        return Result.success(); // Указывает, что работа завершена успешно.
    }

    @Override
    public void onStopped() {
        super.onStopped();
        Log.d(TAG, "onStopped");
    }

    /**
     * On a successful response with a body and no error body, the new token is saved for userId.
     * In every other case, including a network failure, the stored token stays unchanged.
     */
    private void refreshToken(Long userId, String token) {
        NetworkService.getInstance().getServiceApi().refreshToken(token).enqueue(new Callback<Auth>() {
            @Override
            public void onResponse(Call<Auth> call, Response<Auth> response) {
                if (response.isSuccessful() && response.body() != null && response.errorBody() == null) {
                    String newToken = response.body().getToken();

                    LoginDataSource.updateToken(userId, newToken);
                }
            }

            @Override
            public void onFailure(Call<Auth> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }
}
