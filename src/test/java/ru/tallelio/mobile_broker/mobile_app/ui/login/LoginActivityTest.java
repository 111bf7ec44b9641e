/*
 * Covers LoginActivity in its modes, chosen by the requestCode extra. Without one it logs in a new
 * phone; 1 edits the note and 2 changes the password; the screen also has a button to get a
 * password by SMS. Some tests start the screen from MainActivity and hand its result back through
 * receiveResult. Others start it alone and check the stored token, the server's issued tokens,
 * field errors and whether save is enabled.
 */
package ru.tallelio.mobile_broker.mobile_app.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import ru.tallelio.mobile_broker.mobile_app.HostTestCase;
import ru.tallelio.mobile_broker.mobile_app.MainActivity;
import ru.tallelio.mobile_broker.mobile_app.R;
import ru.tallelio.mobile_broker.mobile_app.helpers.HelperFunctions;

public class LoginActivityTest extends HostTestCase {

    private static String storedToken(String login) {
        // Reads the token HelperFunctions keeps for a login; after a failed login it is the empty
        // string.
        return HelperFunctions.getToken(login, RuntimeEnvironment.getApplication());
    }

    private static boolean serverIssued(String token) {
        // True when the token is among those the server recorded for the subscriber, proving the
        // stored token came from the server.
        return server.subscriber(PHONE).getAsJsonArray("tokens").contains(new JsonPrimitive(token));
    }

    @Test
    public void addingAPhoneStoresTheServersTokenAndAppendsItsCard() {
        // A second account is stored first, so the new phone's card is appended at index 1.
        storeAccount("9269876543", "tok-b", "", System.currentTimeMillis());
        MainActivity main = startMain();
        main.findViewById(R.id.bt_add_phone).performClick();
        // The add button starts LoginActivity for a result; the recorded request lets the result
        // be fed back to MainActivity later.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();

        LoginActivity login = start(LoginActivity.class, request.intent);
        type(login, R.id.phone_number, PHONE);
        type(login, R.id.password, "qwerty");
        type(login, R.id.note, "Рабочий");
        login.findViewById(R.id.bt_save_password).performClick();
        // The login request is asynchronous, and the screen finishes only after the server
        // replies.
        waitFor(login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        Intent result = shadowOf(login).getResultIntent();
        assertEquals(PHONE, result.getStringExtra("login"));
        assertNotEquals(TOKEN, storedToken(PHONE));
        assertTrue(serverIssued(storedToken(PHONE)));

        // receiveResult hands the result to MainActivity as the system would; the new card then
        // loads its balance of 150.5 from the server.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
        waitFor(() -> text(item(main, R.id.rvPhoneCards, 1), R.id.phoneBalance).equals("150.5"));
        assertEquals("Рабочий", text(item(main, R.id.rvPhoneCards, 1), R.id.phoneItemNote));
    }

    @Test
    public void aServerErrorIsShownAndTheScreenStaysOpen() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.phone_number, PHONE);
        type(login, R.id.password, "wrong");
        login.findViewById(R.id.bt_save_password).performClick();
        waitFor(() -> dialogText(login) != null);

        // The server's message gets the "Ошибка: " prefix. The screen stays open with the spinner
        // hidden, and no token is stored.
        assertEquals("Ошибка: Неверный номер телефона или пароль", dialogText(login));
        assertFalse(login.isFinishing());
        assertEquals(View.GONE, login.findViewById(R.id.loading).getVisibility());
        assertEquals("", storedToken(PHONE));
    }

    @Test
    public void keyboardDoneLogsInWithTheServersToken() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.phone_number, PHONE);
        type(login, R.id.password, "qwerty");
        ((TextView) login.findViewById(R.id.password)).onEditorAction(EditorInfo.IME_ACTION_DONE);

        waitFor(login::isFinishing);
        assertTrue(serverIssued(storedToken(PHONE)));
    }

    @Test
    public void phoneAndPasswordRulesDecideTheSaveButtonInLoginMode() {
        storeAccount("9269876543", "tok-b", "", System.currentTimeMillis());
        LoginActivity login = start(LoginActivity.class, new Intent());
        EditText phone = login.findViewById(R.id.phone_number);
        EditText password = login.findViewById(R.id.password);
        View save = login.findViewById(R.id.bt_save_password);

        // Login needs ten plain digits; these cases have nine digits, eleven digits, and digits
        // with spaces.
        for (String wrong : new String[]{"916123456", "79161234567", "916 123 456"}) {
            phone.setText(wrong);
            assertEquals(login.getString(R.string.invalid_phone_number), phone.getError().toString());
            assertFalse(save.isEnabled());
        }
        // A number already stored on the device is refused with phone_number_is_exists.
        phone.setText("9269876543");
        assertEquals(login.getString(R.string.phone_number_is_exists), phone.getError().toString());
        // A valid new number moves the error to the empty password, and a password of only spaces
        // still keeps save disabled.
        phone.setText(PHONE);
        assertEquals(login.getString(R.string.invalid_password), password.getError().toString());
        assertFalse(save.isEnabled());
        password.setText("   ");
        assertFalse(save.isEnabled());
        password.setText("qwerty");
        assertTrue(save.isEnabled());
    }

    @Test
    public void noteModeAndPasswordModeEnableSaveByTheirOwnFields() {
        long id = storeAccount(PHONE, TOKEN, "Рабочий", System.currentTimeMillis());
        // requestCode 1 opens note mode for the stored account, with userId from storeAccount and
        // its current note.
        Intent edit = new Intent().putExtra("login", PHONE).putExtra("userId", id).putExtra("requestCode", 1).putExtra("note", "Рабочий");
        LoginActivity note = start(LoginActivity.class, edit);
        assertEquals(View.GONE, note.findViewById(R.id.tilPassword).getVisibility());
        assertEquals(View.GONE, note.findViewById(R.id.bt_get_password_by_sms).getVisibility());
        assertFalse(note.findViewById(R.id.phone_number).isEnabled());
        assertEquals(PHONE, text(note, R.id.phone_number));
        // Save starts disabled while the note is unchanged and turns on once it differs, even when
        // the note is cleared to empty.
        assertFalse(note.findViewById(R.id.bt_save_password).isEnabled());
        type(note, R.id.note, "");
        assertTrue(note.findViewById(R.id.bt_save_password).isEnabled());

        // A copy of the edit intent with requestCode 2 opens password mode. The note is hidden and
        // typing into it does not enable save; only a password does.
        LoginActivity password = start(LoginActivity.class, new Intent(edit).putExtra("requestCode", 2));
        assertEquals(View.GONE, password.findViewById(R.id.tilNote).getVisibility());
        type(password, R.id.note, "x");
        assertFalse(password.findViewById(R.id.bt_save_password).isEnabled());
        type(password, R.id.password, "qwerty");
        assertTrue(password.findViewById(R.id.bt_save_password).isEnabled());
    }

    @Test
    public void passwordBySmsGivesTheNumberANewPassword() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.phone_number, PHONE);
        login.findViewById(R.id.bt_get_password_by_sms).performClick();
        waitFor(() -> dialogText(login) != null);

        assertEquals("Новый пароль отправлен в SMS на номер " + PHONE, dialogText(login));
        // The server now holds a new password instead of "qwerty".
        assertNotEquals("qwerty", server.subscriber(PHONE).get("password").getAsString());
    }

    @Test
    public void passwordBySmsRefusesAnUntouchedOrUnknownNumber() {
        LoginActivity untouched = start(LoginActivity.class, new Intent());
        // An untouched field and a six-digit number fail locally with the same message, shown at
        // once without waiting for any request.
        untouched.findViewById(R.id.bt_get_password_by_sms).performClick();
        assertEquals("Ошибка: Введите номер из 10 цифр", dialogText(untouched));

        LoginActivity invalid = start(LoginActivity.class, new Intent());
        type(invalid, R.id.phone_number, "916123");
        invalid.findViewById(R.id.bt_get_password_by_sms).performClick();
        assertEquals("Ошибка: Введите номер из 10 цифр", dialogText(invalid));

        LoginActivity unknown = start(LoginActivity.class, new Intent());
        // An unknown number is sent to the server, which answers with an error; the known
        // subscriber's password stays "qwerty".
        type(unknown, R.id.phone_number, "9990001122");
        unknown.findViewById(R.id.bt_get_password_by_sms).performClick();
        waitFor(() -> dialogText(unknown) != null);
        assertEquals("Ошибка: Номер телефона не найден", dialogText(unknown));
        assertEquals("qwerty", server.subscriber(PHONE).get("password").getAsString());
    }

    @Test
    public void renameFromTheCardMenuUpdatesTheNoteAndTheCard() {
        storeAccount(PHONE, TOKEN, "Рабочий", System.currentTimeMillis());
        MainActivity main = startMain();
        pickMenuItem(item(main, R.id.rvPhoneCards, 0).findViewById(R.id.tvPhoneItemMenu), R.id.menu_rename_item);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The rename menu item starts the screen with request code 1.
        assertEquals(1, request.requestCode);

        LoginActivity edit = start(LoginActivity.class, request.intent);
        assertEquals("Рабочий", text(edit, R.id.note));
        type(edit, R.id.note, "Личный");
        edit.findViewById(R.id.bt_save_password).performClick();
        // Note mode finishes immediately on save, without waiting for a server reply.
        assertTrue(edit.isFinishing());

        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        waitFor(() -> text(item(main, R.id.rvPhoneCards, 0), R.id.phoneItemNote).equals("Личный"));
    }

    @Test
    public void changePasswordFromTheCardMenuReplacesTheTokenAndReloadsTheCard() {
        // The stored token "stale" leaves the card failing to load until the password change
        // stores a token the server issued.
        storeAccount(PHONE, "stale", "", System.currentTimeMillis());
        MainActivity main = startMain();
        pickMenuItem(item(main, R.id.rvPhoneCards, 0).findViewById(R.id.tvPhoneItemMenu), R.id.menu_change_password_item);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The change-password menu item starts the screen with request code 2.
        assertEquals(2, request.requestCode);

        LoginActivity change = start(LoginActivity.class, request.intent);
        type(change, R.id.password, "qwerty");
        change.findViewById(R.id.bt_save_password).performClick();
        waitFor(change::isFinishing);
        assertTrue(serverIssued(storedToken(PHONE)));

        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(change).getResultIntent());
        waitFor(() -> text(item(main, R.id.rvPhoneCards, 0), R.id.phoneBalance).equals("150.5"));
        // After the reload with the new token, the card's refresh-error label is GONE.
        assertEquals(View.GONE, item(main, R.id.rvPhoneCards, 0).findViewById(R.id.tvErrorRefreshDataLabel).getVisibility());
    }
}
