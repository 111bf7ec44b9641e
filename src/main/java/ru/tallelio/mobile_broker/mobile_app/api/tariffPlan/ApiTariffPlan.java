/*
 * Gson model of a tariff list reply: plans becomes a list of Plan, null when absent, and meta is
 * parsed without a getter.
 */
package ru.tallelio.mobile_broker.mobile_app.api.tariffPlan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.tallelio.mobile_broker.mobile_app.api.Meta;

public class ApiTariffPlan {
    @SerializedName("plans")
    @Expose
    private List<Plan> plans = null;
    @SerializedName("meta")
    @Expose
    private Meta meta;

    public List<Plan> getPlans() {
        return plans;
    }
}
