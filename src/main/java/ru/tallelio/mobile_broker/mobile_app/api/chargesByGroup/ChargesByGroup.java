/*
 * Gson model of a reply whose data array becomes a list of ChargesByGroupData, null when the key
 * is absent.
 */
package ru.tallelio.mobile_broker.mobile_app.api.chargesByGroup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChargesByGroup {

    @SerializedName("data")
    @Expose
    private List<ChargesByGroupData> data = null;

    public List<ChargesByGroupData> getData() {
        return data;
    }
}
