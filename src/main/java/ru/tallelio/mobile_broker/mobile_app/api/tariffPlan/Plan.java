/*
 * Gson model of the tariff plan attached to a phone number: tariff id and name, connection price,
 * monthly payment, a discr_spisanie text, a nested Description object and a filial id, exposed
 * through plain getters and setters.
 */
package ru.tallelio.mobile_broker.mobile_app.api.tariffPlan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Plan {
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    @SerializedName("tariff_id")
    @Expose
    private Double tariffId;
    @SerializedName("tariff_name")
    @Expose
    private String tariffName;
    @SerializedName("connect_price")
    @Expose
    private Double connectPrice;
    @SerializedName("monthly_payment")
    @Expose
    private Double monthlyPayment;
    @SerializedName("discr_spisanie")
    @Expose
    private String discrSpisanie;
    @SerializedName("description")
    @Expose
    private Description description;
    @SerializedName("filial_id")
    @Expose
    private Double filialId;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public Double getTariffId() {
        return tariffId;
    }

    public void setTariffId(Double tariffId) {
        this.tariffId = tariffId;
    }

    public String getTariffName() {
        return tariffName;
    }

    public void setTariffName(String tariffName) {
        this.tariffName = tariffName;
    }

    public Double getConnectPrice() {
        return connectPrice;
    }

    public void setConnectPrice(Double connectPrice) {
        this.connectPrice = connectPrice;
    }

    public Double getMonthlyPayment() {
        return monthlyPayment;
    }

    public void setMonthlyPayment(Double monthlyPayment) {
        this.monthlyPayment = monthlyPayment;
    }

    public String getDiscrSpisanie() {
        return discrSpisanie;
    }

    public void setDiscrSpisanie(String discrSpisanie) {
        this.discrSpisanie = discrSpisanie;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Double getFilialId() {
        return filialId;
    }

    public void setFilialId(Double filialId) {
        this.filialId = filialId;
    }
}
