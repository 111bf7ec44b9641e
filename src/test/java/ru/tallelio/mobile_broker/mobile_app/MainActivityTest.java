/*
 * Drives MainActivity's card list against the server data. Each stored account's card must show
 * its note, formatted number, balance, lock date, status colour and pay link, and it must
 * subscribe to the account's topic. A rejected token, an unreachable server and no network each
 * show their own state. Pull-to-refresh, the add button and the card menu's delete each have their
 * effect. Cards appear in the order the accounts were stored.
 */
package ru.tallelio.mobile_broker.mobile_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import ru.tallelio.mobile_broker.mobile_app.helpers.HelperFunctions;
import ru.tallelio.mobile_broker.mobile_app.ui.login.LoginActivity;

public class MainActivityTest extends HostTestCase {

    @Test
    public void cardsShowWhatUsersInfoGaveForEachStoredAccount() throws Exception {
        // The first account has a note and the second has none, so the second card's note view is
        // hidden.
        storeAccount(PHONE, TOKEN, "Рабочий", System.currentTimeMillis());
        storeAccount("9269876543", "tok-b", "", System.currentTimeMillis());
        MainActivity main = startMain();

        assertEquals(View.GONE, main.findViewById(R.id.noPhoneItems).getVisibility());
        // With accounts stored, MainActivity starts no LoginActivity, unlike the empty case in
        // LaunchTest.
        assertNull(nextStarted());
        View card = item(main, R.id.rvPhoneCards, 0);
        assertEquals("Рабочий", text(card, R.id.phoneItemNote));
        // The ten stored digits appear as +7 followed by groups of three, three and four digits.
        assertEquals("+7 916 123 4567", text(card, R.id.phoneItemLogin));
        // The balance shows as the number's plain Java text, so the refresh test later expects
        // 99.0 with its trailing zero.
        assertEquals("150.5", text(card, R.id.phoneBalance));
        // The lock date appears as day.month.year.
        assertEquals("10.01.2027", text(card, R.id.tv_estimate_lock_date));
        TextView status = card.findViewById(R.id.phoneStatusText);
        assertEquals("Активен", status.getText().toString());
        // The text colour follows the status: this subscriber's status gets colorPhoneActive and
        // the second subscriber's gets colorPhoneBlock.
        assertEquals(main.getColor(R.color.colorPhoneActive), status.getCurrentTextColor());
        Spanned link = (Spanned) ((TextView) card.findViewById(R.id.balancePayLink)).getText();
        // The pay link is a URLSpan whose URL equals the subscriber's payment_url.
        assertEquals("https://pay.example.com/" + PHONE, link.getSpans(0, link.length(), URLSpan.class)[0].getURL());
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("info_" + PHONE));

        View blocked = item(main, R.id.rvPhoneCards, 1);
        assertEquals(View.GONE, blocked.findViewById(R.id.phoneItemNote).getVisibility());
        assertEquals("-42.75", text(blocked, R.id.phoneBalance));
        assertEquals(main.getColor(R.color.colorPhoneBlock), ((TextView) blocked.findViewById(R.id.phoneStatusText)).getCurrentTextColor());

        // A card bound again for another phone, offline, before its reply lands shows none of it.
        RecyclerView list = main.findViewById(R.id.rvPhoneCards);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        list.getAdapter().bindViewHolder(holder, 0);
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        list.getAdapter().bindViewHolder(holder, 1);
        // The first rebind, made while still online, sends a request for PHONE. The sleep lets its
        // reply arrive and waitFor(() -> true) delivers it, so the empty fields show that a late
        // reply is not written into a holder now bound to the second position.
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals("", text(holder.itemView, R.id.phoneBalance));
        assertEquals("", text(holder.itemView, R.id.phoneStatusText));
    }

    @Test
    public void rejectedTokenShowsErrorAndRefreshButtonAndDropsTheTopic() {
        // "stale" is not in the subscriber's tokens list, so the server rejects it and the card
        // shows the unauthorized text.
        storeAccount(PHONE, "stale", "", System.currentTimeMillis());
        // Subscribing first shows that it is the rejection that unsubscribes the topic.
        FirebaseMessaging.getInstance().subscribeToTopic("info_" + PHONE);
        MainActivity main = startMain();

        View card = item(main, R.id.rvPhoneCards, 0);
        assertEquals(main.getString(R.string.error_unauthorized_401), text(card, R.id.tvErrorRefreshDataLabel));
        assertEquals(View.VISIBLE, card.findViewById(R.id.btErrorRefreshData).getVisibility());
        assertFalse(FirebaseMessaging.getInstance().getTopics().contains("info_" + PHONE));

        card.findViewById(R.id.btErrorRefreshData).performClick();
        ShadowActivity.IntentForResult changePassword = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), changePassword.intent.getComponent().getClassName());
        assertEquals(GlobalVariables.CHANGE_PASSWORD_PHONE_ITEM_REQUEST, changePassword.requestCode);
        // Besides the request code, the intent must carry the int extra requestCode equal to 2.
        assertEquals(2, changePassword.intent.getIntExtra("requestCode", 0));
    }

    @Test
    public void unreachableServerShowsTheLabelOnly() {
        storeAccount(PHONE, TOKEN, "", System.currentTimeMillis());
        // With the server stopped, the card shows a label but no refresh button, unlike the
        // rejected-token case.
        server.stop();
        try {
            MainActivity main = startMain();
            View card = item(main, R.id.rvPhoneCards, 0);
            assertEquals("Ошибка: нет связи с сервером", text(card, R.id.tvErrorRefreshDataLabel));
            assertEquals(View.VISIBLE, card.findViewById(R.id.tvErrorRefreshDataLabel).getVisibility());
            assertEquals(View.GONE, card.findViewById(R.id.btErrorRefreshData).getVisibility());
        } finally {
            // Restarted in finally because the static server is shared with later tests.
            server.start();
        }
    }

    @Test
    public void offlineShowsTheNoticeAndAsksNothing() {
        storeAccount(PHONE, TOKEN, "", System.currentTimeMillis());
        // A null active network makes the app treat the device as offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = startMain();

        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNoInternetConnection).getVisibility());
        // The empty balance shows that no request was made or answered.
        assertEquals("", text(item(main, R.id.rvPhoneCards, 0), R.id.phoneBalance));
    }

    @Test
    public void pullToRefreshRebindsTheCards() throws Exception {
        storeAccount(PHONE, TOKEN, "", System.currentTimeMillis());
        MainActivity main = startMain();
        // Changed after the first load, so only a new request can show the new balance.
        server.subscriber(PHONE).addProperty("balance", 99.0);

        SwipeRefreshLayout swipe = main.findViewById(R.id.mainSwipeContainer);
        // SwipeRefreshLayout keeps its listener in the private mListener field; reading it by
        // reflection lets the test call onRefresh directly without simulating a swipe.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor(() -> text(item(main, R.id.rvPhoneCards, 0), R.id.phoneBalance).equals("99.0"));
        // The refresh indicator must be cleared once the new data has arrived.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void addButtonOpensLogin() {
        storeAccount(PHONE, TOKEN, "", System.currentTimeMillis());
        MainActivity main = startMain();

        main.findViewById(R.id.bt_add_phone).performClick();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(GlobalVariables.ADD_PHONE_ITEM_REQUEST, login.requestCode);
    }

    @Test
    public void deletingFromTheCardMenuRemovesTheRowTheCardAndTheTopic() {
        storeAccount(PHONE, TOKEN, "", System.currentTimeMillis());
        MainActivity main = startMain();
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("info_" + PHONE));

        pickMenuItem(item(main, R.id.rvPhoneCards, 0).findViewById(R.id.tvPhoneItemMenu), R.id.menu_delete_item);
        // The confirmation text shows the formatted number, while the toast at the end uses the
        // raw digits.
        assertEquals("Удалить номер +7 916 123 4567?", dialogText(main));
        confirmDialog(main);

        // Confirming removes the card, the stored token (getToken gives an empty string for a
        // login no longer stored) and the topic.
        assertEquals(0, count(main, R.id.rvPhoneCards));
        assertEquals("", HelperFunctions.getToken(PHONE, main));
        assertFalse(FirebaseMessaging.getInstance().getTopics().contains("info_" + PHONE));
        assertEquals("Номер " + PHONE + " удалён", ShadowToast.getTextOfLatestToast());
    }
}
