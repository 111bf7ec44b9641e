/*
 * Gson wrapper for the charges response: a meta status block and the value under the charges key,
 * each with a getter and setter. Either stays null when its key is absent.
 */
package ru.tallelio.mobile_broker.mobile_app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhoneCharges {

    @SerializedName("meta")
    @Expose
    private Meta meta;

    @SerializedName("charges")
    @Expose
    private Charges charges;

    public Charges getCharges() {
        return charges;
    }

    public void setCharges(Charges charges) {
        this.charges = charges;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }
}
