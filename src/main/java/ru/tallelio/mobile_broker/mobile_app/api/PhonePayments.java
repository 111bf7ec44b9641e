/*
 * Gson model of a payments reply nested two levels deep: callers read getPayments().getData() for
 * the PaymentsData list, and either step is null when its key is missing; meta has no getter.
 */
package ru.tallelio.mobile_broker.mobile_app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhonePayments {

    @SerializedName("meta")
    @Expose
    private Meta meta;

    @SerializedName("payments")
    @Expose
    private Payments payments;

    public Payments getPayments() {
        return payments;
    }

    public static class Payments {

        @SerializedName("data")
        @Expose
        private List<PaymentsData> data = null;

        public List<PaymentsData> getData() {
            return data;
        }
    }
}
