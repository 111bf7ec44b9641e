/*
 * Checks RestActivity, opened from a card's rests button. Each remaining allowance is shown as
 * "current из initial" or as "Безлимит", and a rejected token is reported in a dialog.
 */
package ru.tallelio.mobile_broker.mobile_app.rest;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;

import ru.tallelio.mobile_broker.mobile_app.GlobalVariables;
import ru.tallelio.mobile_broker.mobile_app.HostTestCase;
import ru.tallelio.mobile_broker.mobile_app.R;

public class RestActivityTest extends HostTestCase {

    @Test
    public void restsButtonShowsEachRestAsUnlimitedOrCurrentOfInitial() {
        Intent intent = openFromCard(R.id.btShowRest);
        assertEquals(RestActivity.class.getName(), intent.getComponent().getClassName());

        RestActivity rests = start(RestActivity.class, intent);
        waitFor(() -> count(rests, R.id.rvRestCard) == 2);
        assertEquals("Интернет", text(item(rests, R.id.rvRestCard, 0), R.id.tvPhoneRestName));
        // The current amount comes first, then the initial one.
        assertEquals("1537 из 10240", text(item(rests, R.id.rvRestCard, 0), R.id.tvPhoneRestValue));
        assertEquals("Безлимит", text(item(rests, R.id.rvRestCard, 1), R.id.tvPhoneRestValue));
    }

    @Test
    public void aRejectedTokenShowsADialog() {
        // A token the server rejects, with an empty intent, yields the 401 text in a dialog.
        GlobalVariables.token = "stale";
        RestActivity rests = start(RestActivity.class, new Intent());
        waitFor(() -> dialogText(rests) != null);
        assertEquals(rests.getString(R.string.error_unauthorized_401), dialogText(rests));
    }
}
