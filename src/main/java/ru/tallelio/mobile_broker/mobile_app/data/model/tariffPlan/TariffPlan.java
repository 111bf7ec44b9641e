/*
 * Describes one tariff plan: id, name, monthly fee, connection price and grouped description
 * attributes; the two text getters put the prices into localized patterns fetched through
 * MainActivity.
 */
package ru.tallelio.mobile_broker.mobile_app.data.model.tariffPlan;

import java.util.List;

import ru.tallelio.mobile_broker.mobile_app.MainActivity;
import ru.tallelio.mobile_broker.mobile_app.R;

public class TariffPlan {

    private final long tariffId;
    private final String name;      // Название
    private final Double monthlyPayment;
    private final Double connectPrice;
    private final List<TariffPlanDescGroup> tariffPlanDescGroup ;

    /**
     * The id arrives as a Double and is rounded to the nearest long, so 42.0 becomes 42; a null id
     * is stored as -1. The description list is kept as the same reference the caller passed.
     */
    public TariffPlan(Double paramTariffId, String paramName, Double paramMonthlyPayment, Double paramConnectPrice, List<TariffPlanDescGroup> paramTariffPlanDescGroup) {
        if (paramTariffId != null) {
            this.tariffId = Math.round(paramTariffId);
        }
        else {
            this.tariffId= -1;
        }
        this.name = paramName;
        this.monthlyPayment = paramMonthlyPayment;
        this.connectPrice = paramConnectPrice;

        this.tariffPlanDescGroup = paramTariffPlanDescGroup;
    }

    public String getName() {
        return name;
    }

    public Double getMonthlyPayment() {
        return monthlyPayment;
    }

    public Double getConnectPrice() {
        return connectPrice;
    }

    public long getTariffId() {
        return tariffId;
    }

    public String getMonthlyPaymentText(){
        // Prices are rounded to whole units by %.0f before substitution, e.g. 299.5 gives "300";
        // the connection price below follows the same rule.
        return String.format(MainActivity.getResourceStringById(R.string.tariff_plane_monthly_payment_pattern), String.format("%.0f", monthlyPayment));
    }

    public String getConnectPriceText(){
        return String.format(MainActivity.getResourceStringById(R.string.tariff_plane_connect_price_pattern), String.format("%.0f", connectPrice));
    }

    public List<TariffPlanDescGroup> getTariffPlanDescGroup() {
        return tariffPlanDescGroup;
    }
}
