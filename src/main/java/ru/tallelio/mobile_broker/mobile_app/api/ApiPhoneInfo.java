/*
 * Gson model of the phone info response, holding a meta block and an info block; only the info
 * block has a getter.
 */
package ru.tallelio.mobile_broker.mobile_app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiPhoneInfo {

    @SerializedName("meta")
    @Expose
    private Meta meta;

    @SerializedName("info")
    @Expose
    private Info info;

    public Info getInfo() {
        return info;
    }
}
