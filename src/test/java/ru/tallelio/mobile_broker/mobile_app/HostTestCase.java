/*
 * Base for Robolectric tests that drive the app's activities against one StubServer listening at
 * the api_base_url resource. Before each test, startHost hands the server the data() set, clears
 * GlobalVariables.token and drops every FirebaseMessaging topic, so state left by an earlier test
 * cannot show through. The static helpers write accounts straight into the app's SQLite table,
 * start activities and pump the main looper until Retrofit's callbacks arrive. They also read or
 * click views in RecyclerView cards, popup menus and the dialog tagged "DialogFragment".
 */
package ru.tallelio.mobile_broker.mobile_app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import ru.tallelio.mobile_broker.mobile_app.data.DataBaseApiDBHelper;
import stubserver.StubServer;

/**
 * Runs the app in Robolectric against the stub server (stubs/server) on the test data below, and
 * does the host's part: WorkManager is initialized before the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTestCase {
    /**
     * PHONE and TOKEN match the first subscriber in data(), whose tokens list holds TOKEN, so an
     * account stored with this pair is accepted by the server.
     */
    protected static final String PHONE = "9161234567";
    protected static final String TOKEN = "tok-a";
    /**
     * Static and started only while null, so later tests reuse the running server and just reload
     * its data.
     */
    protected static StubServer server;

    @Before
    public void startHost() {
        // A default Configuration is enough; setDelegate makes this instance, built on the current
        // test application, the one WorkManager.getInstance returns to app code.
        Configuration configuration = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(), configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
        if (server == null) {
            // Uses the same resource that NetworkService reads as its base URL, so the app's
            // requests reach this server.
            server = new StubServer(RuntimeEnvironment.getApplication().getString(R.string.api_base_url));
            server.start();
        }
        // Each test hands the server data() afresh; tests such as the pull-to-refresh one then
        // edit a subscriber in place.
        server.load(data());
        // The field is static and OfflineTest sets it, so it is cleared here for the next test.
        GlobalVariables.token = null;
        // Afterwards, topic assertions such as contains("info_" + PHONE) reflect only
        // subscriptions made during the current test.
        for (String topic : FirebaseMessaging.getInstance().getTopics())
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
    }

    /** The month "yyyy-MM" that lies the given number of months before this one. */
    protected static String month(int back) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls the year as well: in a January, month(1) yields December of the
        // previous year.
        calendar.add(Calendar.MONTH, -back);
        return new SimpleDateFormat("yyyy-MM").format(calendar.getTime());
    }

    protected static String data() {
        // now and before are the current and previous month, so every charge and payment below
        // falls in those two months whenever the tests run; day numbers no higher than 20 exist in
        // every month.
        String now = month(0), before = month(1);
        // Three plans, the last without connect_price or desc_groups. PHONE's subscriber has
        // remainings, three charges this month and one last month, and payments split the same
        // way. The second subscriber has a different phone_status, a negative balance and none of
        // those lists.
        return "{plans: ["
                + "{tariff_id: 1, tariff_name: 'Базовый', connect_price: 0, monthly_payment: 300, desc_groups: ["
                + "  {desc_group_name: 'Звонки', group_attributes: [{name: 'Минуты', value: '300'}]}]},"
                + "{tariff_id: 2, tariff_name: 'Безлимитный', connect_price: 100, monthly_payment: 700, desc_groups: ["
                + "  {desc_group_name: 'Интернет', group_attributes: [{name: 'Трафик', value: 'без ограничений'}]}]},"
                + "{tariff_id: 3, tariff_name: 'Для планшета', monthly_payment: 250}],"
                + "subscribers: [{phone_number: '" + PHONE + "', password: 'qwerty', tokens: ['" + TOKEN + "'],"
                + " full_name: 'Иван Петров', plan_id: 1, phone_status: 'Активен', balance: 150.5,"
                + " estimate_lock_date: '2027-01-10T00:00:00', payment_url: 'https://pay.example.com/" + PHONE + "',"
                + " remainings: [{rest_name: 'Интернет', curr_value: 1536.6, initial_size: 10240, unlim: 0},"
                + "   {rest_name: 'SMS', curr_value: 0, initial_size: 0, unlim: 1}],"
                + " charges: ["
                + "  {charge_date: '" + now + "-03T10:15:00', charge_sum: '12.50', description_for_lk: 'Звонки', charge_source_type_id: 2,"
                + "   service_direction_code: 1, service_direction: 'Исходящий', service_type: 'Голосовая связь', other_number: '9031112233',"
                + "   duration: '120', duration_unit: 'сек', roaming_zone: 'Домашний регион'},"
                + "  {charge_date: '" + now + "-04T08:00:00', charge_sum: '4.00', description_for_lk: 'Звонки', charge_source_type_id: 1},"
                + "  {charge_date: '" + now + "-01T00:00:00', charge_sum: '300.00', description_for_lk: 'Абонентская плата', charge_source_type_id: 1},"
                + "  {charge_date: '" + before + "-20T12:00:00', charge_sum: '7.00', description_for_lk: 'SMS', charge_source_type_id: 1}],"
                + " payments: ["
                + "  {payment_date: '" + now + "-01', payment_sum: '500.00', comments: 'Оплата услуг связи', description_for_lk: 'Банковская карта'},"
                + "  {payment_date: '" + now + "-02', payment_sum: '100.00', comments: 'Оплата услуг связи', description_for_lk: 'Банковская карта'},"
                + "  {payment_date: '" + now + "-05', payment_sum: '50.00', comments: 'Бонус', description_for_lk: 'Бонусы'},"
                + "  {payment_date: '" + before + "-10', payment_sum: '300.00', comments: 'Оплата услуг связи', description_for_lk: 'Терминал'}]},"
                + "{phone_number: '9269876543', password: 'secret7', tokens: ['tok-b'], plan_id: 2, phone_status: 'Заблокирован',"
                + " balance: -42.75, estimate_lock_date: '2026-12-01T00:00:00', payment_url: 'https://pay.example.com/9269876543'}]}";
    }

    /** Stores an account as LoginActivity would, refreshed at the given time; returns its id. */
    protected static long storeAccount(String login, String token, String note, long refreshedAt) {
        // Writes the row directly into the accounts table, so a test needs no server exchange to
        // have an account.
        SQLiteDatabase db = new DataBaseApiDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("login", login);
        values.put("token", token);
        values.put("description", note);
        // Milliseconds on the same scale as System.currentTimeMillis, which RefreshTokenWorkerTest
        // relies on when it places stamps days in the past.
        values.put("token_refreshed_at", refreshedAt);
        long id = db.insert("accounts", null, values);
        db.close();
        return id;
    }

    /** Runs the main looper until the condition holds, so that Retrofit's callbacks land. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idleFor advances the main looper's clock by 20 ms and runs what has become due,
            // including Retrofit callbacks posted through NetworkService's main Handler.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Checked only after a pump, so waitFor(() -> true) drains the looper exactly once;
            // tests use this to deliver pending callbacks.
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            try {
                // Gives the network threads time to make progress between pumps.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent);
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // views exist on return.
        return controller.setup().get();
    }

    /** The next activity that the app started. */
    protected static Intent nextStarted() {
        // Each call consumes one started intent and returns null when none remain, so a null
        // result shows that nothing else was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The message of the UserDialog on screen, or null. */
    protected static String dialogText(FragmentActivity activity) {
        // Idles first so that a pending fragment transaction showing the dialog is committed
        // before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("DialogFragment");
        // Null when no fragment has the tag or its view is not created yet.
        if (dialog == null || dialog.getView() == null)
            return null;
        return ((TextView) dialog.getView().findViewById(R.id.messageText)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.findViewById(android.R.id.content), id);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /** Lays the list out in full and returns the view of its item at the position. */
    protected static View item(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // RecyclerView binds only the items that fit its bounds; a layout of 1080 by 20000 pixels
        // has room for every card of this small data set, so findViewHolderForAdapterPosition can
        // find the holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    protected static int count(Activity activity, int listId) {
        // Reads the adapter's count rather than the laid-out children, so cards not yet bound are
        // included.
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    /** Counts from now on the times the list's adapter tells the list that all its items changed. */
    protected static int[] changes(Activity activity, int listId) {
        // A one-element array lets the anonymous observer raise a value the caller keeps reading;
        // only onChanged is counted, so range notifications such as notifyItemRemoved are not.
        int[] changes = {0};
        ((RecyclerView) activity.findViewById(listId)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        return changes;
    }

    /** Opens the popup menu of the anchor and picks the item with the id. */
    protected static void pickMenuItem(View anchor, int itemId) {
        // The click on the anchor opens its popup, and the idle lets it show before the lookup.
        anchor.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Items are matched by id rather than position, so menu order does not matter; every
        // matching item is clicked.
        ListView list = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId)
                list.performItemClick(null, i, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search of the popup's views; returns the first ListView found, or null if there
     * is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView)
            return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null)
                return list;
        }
        return null;
    }

    /** Clicks the positive button of the UserDialog on screen. */
    protected static void confirmDialog(FragmentActivity activity) {
        // Throws NullPointerException if no fragment tagged "DialogFragment" is showing.
        shadowOf(Looper.getMainLooper()).idle();
        activity.getSupportFragmentManager().findFragmentByTag("DialogFragment").getView()
                .findViewById(R.id.dialogPositiveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the button of a stored account's loaded card; returns the activity it started. */
    protected static Intent openFromCard(int buttonId) {
        // Stores PHONE as the only account, so the card at position 0 is its card.
        storeAccount(PHONE, TOKEN, "", System.currentTimeMillis());
        item(startMain(), R.id.rvPhoneCards, 0).findViewById(buttonId).performClick();
        return nextStarted();
    }

    /** MainActivity started with the stored accounts, once every card has loaded. */
    protected static MainActivity startMain() {
        MainActivity main = start(MainActivity.class, new Intent());
        // The count is taken once after start, so cards that appear later are not waited for.
        int cards = count(main, R.id.rvPhoneCards);
        // A card counts as loaded once its loadingPhoneData view is no longer visible; with zero
        // cards the condition holds after the first pump.
        waitFor(() -> {
            for (int i = 0; i < cards; i++)
                if (item(main, R.id.rvPhoneCards, i).findViewById(R.id.loadingPhoneData).getVisibility() == View.VISIBLE)
                    return false;
            return true;
        });
        return main;
    }
}
