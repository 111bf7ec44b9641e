/*
 * Follows the tariff flow across three activities. It goes from the current plan's description,
 * opened from the card with plan_id and plan_name extras, to the list of available plans, then to
 * one plan's description. That screen's change button asks for confirmation and sends the change
 * to the server. A second test checks the refusal text when the requested plan is the one already
 * held.
 */
package ru.tallelio.mobile_broker.mobile_app.tariffPlan;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ru.tallelio.mobile_broker.mobile_app.GlobalVariables;
import ru.tallelio.mobile_broker.mobile_app.HostTestCase;
import ru.tallelio.mobile_broker.mobile_app.R;

public class TariffPlanTest extends HostTestCase {

    @Test
    public void tariffButtonLeadsThroughThePlansToAChangedPlan() {
        Intent intent = openFromCard(R.id.btShowTariff);
        // The default of -1 tells a missing extra apart from plan 1.
        assertEquals(1L, intent.getLongExtra("plan_id", -1));
        assertEquals("Базовый", intent.getStringExtra("plan_name"));

        CurrentTariffPlanDescriptionActivity current = start(CurrentTariffPlanDescriptionActivity.class, intent);
        waitFor(() -> count(current, R.id.rvTariffPlanCard) == 1);
        View card = item(current, R.id.rvTariffPlanCard, 0);
        assertEquals("Базовый", text(card, R.id.tvTariffPlanName));
        // On the current plan's screen the change button is GONE.
        assertEquals(View.GONE, card.findViewById(R.id.tbChangeTariffPlan).getVisibility());
        assertEquals("Звонки", text(card, R.id.tvTariffPlanDescGroupName));
        assertEquals("Минуты", text(card, R.id.tvTariffPlanDescGroupAttrName));

        current.findViewById(R.id.tbShowAvailableTariffPlans).performClick();
        TariffPlanActivity plans = start(TariffPlanActivity.class, nextStarted());
        waitFor(() -> count(plans, R.id.rvTariffPlanCard) == 2);
        View unlimited = item(plans, R.id.rvTariffPlanCard, 0);
        assertEquals("Безлимитный", text(unlimited, R.id.tvTariffPlanName));
        // Fee and switch cost are whole-ruble texts: 700 ₽ a month and 100 ₽ to switch.
        assertEquals("Абонентская плата: 700 ₽ в месяц", text(unlimited, R.id.tvMonthlyPayment));
        assertEquals("Стоимость перехода: 100 ₽", text(unlimited, R.id.tvConnectPrice));
        assertEquals("Для планшета", text(item(plans, R.id.rvTariffPlanCard, 1), R.id.tvTariffPlanName));
        assertEquals("Абонентская плата: 250 ₽ в месяц", text(item(plans, R.id.rvTariffPlanCard, 1), R.id.tvMonthlyPayment));

        unlimited.findViewById(R.id.tbShowTariffDescription).performClick();
        Intent description = nextStarted();
        assertEquals(2L, description.getLongExtra("plan_id", -1));
        TariffPlanDescriptionActivity chosen = start(TariffPlanDescriptionActivity.class, description);
        waitFor(() -> count(chosen, R.id.rvTariffPlanCard) == 1);
        item(chosen, R.id.rvTariffPlanCard, 0).findViewById(R.id.tbChangeTariffPlan).performClick();
        // The change button first asks for confirmation, naming the plan; confirmDialog accepts
        // it.
        assertEquals("Перейти на тариф «Безлимитный»?", dialogText(chosen));
        confirmDialog(chosen);
        waitFor(() -> "Заявка на смену тарифа принята".equals(dialogText(chosen)));
        // After the accepted change the server's plan_id for the subscriber is 2, the plan chosen.
        assertEquals(2, server.subscriber(PHONE).get("plan_id").getAsInt());
    }

    @Test
    public void aRefusedChangeSaysSo() {
        GlobalVariables.token = TOKEN;
        // Plan 1 is both the current plan and the plan requested, so the server refuses the
        // change.
        start(CurrentTariffPlanDescriptionActivity.class, new Intent().putExtra("plan_id", 1L));
        ActivityController<TariffPlanDescriptionActivity> controller = Robolectric.buildActivity(
                TariffPlanDescriptionActivity.class, new Intent().putExtra("plan_id", 1L)).setup();
        TariffPlanDescriptionActivity same = controller.get();
        waitFor(() -> count(same, R.id.rvTariffPlanCard) == 1);
        // After pause and resume reload the data, the list must still hold one card, not two.
        controller.pause().resume();
        waitFor(() -> same.findViewById(R.id.loadingTariffPlanData).getVisibility() == View.GONE);
        assertEquals(1, count(same, R.id.rvTariffPlanCard));
        item(same, R.id.rvTariffPlanCard, 0).findViewById(R.id.tbChangeTariffPlan).performClick();
        confirmDialog(same);
        waitFor(() -> "Не удалось сменить тариф".equals(dialogText(same)));
    }
}
