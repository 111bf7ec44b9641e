/*
 * Gson model of a reply whose data array becomes a list of ChargesData, left null when the key is
 * absent.
 */
package ru.tallelio.mobile_broker.mobile_app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Charges {

    @SerializedName("data")
    @Expose
    private List<ChargesData> data = null;

    public List<ChargesData> getData() {
        return data;
    }
}
