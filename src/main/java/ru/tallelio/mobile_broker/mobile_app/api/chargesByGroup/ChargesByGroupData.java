/*
 * Holds one row of grouped charges that Gson maps from JSON: a phone number, a year-month integer,
 * a charge sum and a description, each under the snake_case key given by @SerializedName, with
 * only plain getters and setters.
 */
package ru.tallelio.mobile_broker.mobile_app.api.chargesByGroup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChargesByGroupData {
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;
    @SerializedName("year_month")
    @Expose
    private Integer yearMonth;
    /**
     * The sum arrives as a string, so callers must parse it before computing with it; a missing
     * key leaves it null.
     */
    @SerializedName("charge_sum")
    @Expose
    private String chargeSum;
    @SerializedName("description_for_lk")
    @Expose
    private String descriptionForLk;

    public Integer getYearMonth() {
        return yearMonth;
    }

    public void setYearMonth(Integer yearMonth) {
        this.yearMonth = yearMonth;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getChargeSum() {
        return chargeSum;
    }

    public void setChargeSum(String chargeSum) {
        this.chargeSum = chargeSum;
    }

    public String getDescriptionForLk() {
        return descriptionForLk;
    }

    public void setDescriptionForLk(String descriptionForLk) {
        this.descriptionForLk = descriptionForLk;
    }
}
