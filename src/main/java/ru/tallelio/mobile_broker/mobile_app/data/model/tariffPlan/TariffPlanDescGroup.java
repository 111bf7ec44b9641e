/*
 * One titled section of a tariff plan's description, holding its name and the list of name-value
 * attributes shown under it; the list is stored and returned as the same reference.
 */
package ru.tallelio.mobile_broker.mobile_app.data.model.tariffPlan;

import java.util.List;

public class TariffPlanDescGroup {
    private final String descGroupName;
    private final List<TariffPlanDescGroupAttribute> tariffPlanDescGroupAttributes ;

    public TariffPlanDescGroup(String descGroupName, List<TariffPlanDescGroupAttribute> tariffPlanDescGroupAttributes) {
        this.descGroupName = descGroupName;
        this.tariffPlanDescGroupAttributes = tariffPlanDescGroupAttributes;
    }

    public String getDescGroupName() {
        return descGroupName;
    }

    public List<TariffPlanDescGroupAttribute> getTariffPlanDescGroupAttributes() {
        return tariffPlanDescGroupAttributes;
    }
}
