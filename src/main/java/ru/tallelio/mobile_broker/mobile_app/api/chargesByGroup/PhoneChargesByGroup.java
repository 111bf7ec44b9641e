/*
 * Top-level response body that pairs the grouped charges object under "charges_by_group" with the
 * shared Meta block under "meta"; Gson fills both fields, and either stays null when its key is
 * absent.
 */
package ru.tallelio.mobile_broker.mobile_app.api.chargesByGroup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ru.tallelio.mobile_broker.mobile_app.api.Meta;

public class PhoneChargesByGroup {
    @SerializedName("charges_by_group")
    @Expose
    private ChargesByGroup chargesByGroup;
    @SerializedName("meta")
    @Expose
    private Meta meta;

    public ChargesByGroup getChargesByGroup() {
        return chargesByGroup;
    }

    public void setChargesByGroup(ChargesByGroup chargesByGroup) {
        this.chargesByGroup = chargesByGroup;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }
}
