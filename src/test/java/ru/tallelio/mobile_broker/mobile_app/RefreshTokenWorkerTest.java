/*
 * Checks the daily token-refresh job. Starting MainActivity repeatedly leaves one job queued. One
 * run of RefreshTokenWorker replaces only tokens whose refresh stamp is seven or more days old and
 * records a new stamp, while newer accounts stay as they were.
 */
package ru.tallelio.mobile_broker.mobile_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import android.content.Intent;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.UUID;

import ru.tallelio.mobile_broker.mobile_app.data.DataBaseApiDBHelper;
import ru.tallelio.mobile_broker.mobile_app.helpers.HelperFunctions;

public class RefreshTokenWorkerTest extends HostTestCase {
    /**
     * Milliseconds per day, 86,400,000, held as a long so that multiples such as 7 * DAY stay in
     * long arithmetic.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static long refreshedAt(String login) {
        SQLiteDatabase db = new DataBaseApiDBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT token_refreshed_at FROM accounts WHERE login = ?", new String[]{login})) {
            // Assumes the row exists; getLong throws on an empty cursor.
            cursor.moveToFirst();
            return cursor.getLong(0);
        } finally {
            db.close();
        }
    }

    @Test
    public void everyMainScreenKeepsTheOneDailyRefreshJob() throws Exception {
        start(MainActivity.class, new Intent());
        start(MainActivity.class, new Intent());
        // Two starts must still leave a single WorkInfo under the worker's class-name tag.
        assertEquals(1, WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosByTag(RefreshTokenWorker.class.getName()).get().size());
    }

    @Test
    public void onlyTokensRefreshedSevenOrMoreDaysAgoAreReplaced() throws Exception {
        long now = System.currentTimeMillis();
        // One minute past seven days makes PHONE due; six days keeps the second account below the
        // threshold.
        storeAccount(PHONE, TOKEN, "", now - 7 * DAY - 60000);
        storeAccount("9269876543", "tok-b", "", now - 6 * DAY);
        // Built by hand with Runnable::run as executor, so the worker can be constructed and run
        // without WorkManager scheduling it.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        RefreshTokenWorker worker = new RefreshTokenWorker(RuntimeEnvironment.getApplication(), parameters);
        ListenableWorker.Result[] result = new ListenableWorker.Result[1];
        // doWork blocks for its wait, so it runs on its own thread while the test thread pumps the
        // main looper through waitFor.
        Thread work = new Thread(() -> result[0] = worker.doWork());
        work.start();

        waitFor(() -> !HelperFunctions.getToken(PHONE, RuntimeEnvironment.getApplication()).equals(TOKEN));
        String token = HelperFunctions.getToken(PHONE, RuntimeEnvironment.getApplication());
        // The new token must be one that the server now lists for the subscriber.
        assertTrue(server.subscriber(PHONE).getAsJsonArray("tokens").contains(new JsonPrimitive(token)));
        assertTrue(refreshedAt(PHONE) >= now);
        assertEquals("tok-b", HelperFunctions.getToken("9269876543", RuntimeEnvironment.getApplication()));
        // The second account keeps both its token and its exact stamp.
        assertEquals(now - 6 * DAY, refreshedAt("9269876543"));

        // Ends the worker's 60-second wait after the requests.
        work.interrupt();
        work.join();
        // The worker still reports success after the interrupt.
        assertEquals(ListenableWorker.Result.success(), result[0]);
    }
}
