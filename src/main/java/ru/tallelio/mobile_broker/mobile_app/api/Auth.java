/*
 * Gson model of a login reply: getToken exposes the token, while meta is parsed but has no getter.
 */
package ru.tallelio.mobile_broker.mobile_app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Auth {

    @SerializedName("meta")
    @Expose
    private Meta meta;

    @SerializedName("token")
    @Expose
    private String token;

    public String getToken() {
        return token;
    }
}
