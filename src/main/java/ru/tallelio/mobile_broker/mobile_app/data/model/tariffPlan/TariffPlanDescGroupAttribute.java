/*
 * One name-value line of a tariff description.
 */
package ru.tallelio.mobile_broker.mobile_app.data.model.tariffPlan;

public class TariffPlanDescGroupAttribute {
    private final String attrName;
    private final String attrValue ;

    public TariffPlanDescGroupAttribute(String attrName, String attrValue) {
        // Both strings are trimmed on entry, so a null name or value throws NullPointerException
        // here.
        this.attrName = attrName.trim();
        this.attrValue = attrValue.trim();
    }

    public String getAttrName() {
        return attrName;
    }

    public String getAttrValue() {
        return attrValue;
    }
}
