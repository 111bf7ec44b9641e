/*
 * Gson wrapper for the remainings response, holding the meta status block and a list of Remaining
 * entries.
 */
package ru.tallelio.mobile_broker.mobile_app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhoneRests {

    @SerializedName("meta")
    @Expose
    private Meta meta;

    /**
     * Starts null and stays null when the key is missing, so callers check before iterating.
     */
    @SerializedName("remainings")
    @Expose
    private List<Remaining> remainings = null;

    public List<Remaining> getRemainings() {
        return remainings;
    }

    public void setRemainings(List<Remaining> remainings) {
        this.remainings = remainings;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

}
