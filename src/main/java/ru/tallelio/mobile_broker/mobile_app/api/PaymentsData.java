/*
 * Gson model of one payment record, read through getters and setters. Date and sum arrive as text
 * and are kept that way, so sorting or totals need the caller to parse them; numeric values use
 * Integer and stay null when absent.
 */
package ru.tallelio.mobile_broker.mobile_app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentsData {

    @SerializedName("payment_date")
    @Expose
    private String paymentDate;

    @SerializedName("payment_sum")
    @Expose
    private String paymentSum;

    @SerializedName("comments")
    @Expose
    private String comments;

    @SerializedName("description_for_lk")
    @Expose
    private String description_for_lk;


    /**
     * Bound to the JSON key with its trailing underscore; changing the annotation value so it no
     * longer matches the server's key leaves this null.
     */
    @SerializedName("raw_rnum_")
    @Expose
    private Integer rawRnum;

    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;

    /**
     * Integer rather than int, so a missing period is null and unboxing it throws
     * NullPointerException.
     */
    @SerializedName("year_month")
    @Expose
    private Integer yearMonth;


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

    public String getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public String getPaymentSum() {
        return paymentSum;
    }

    public void setPaymentSum(String paymentSum) {
        this.paymentSum = paymentSum;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * Exposes the snake_case field under a camelCase name; Gson binds through the annotation, so
     * the field name itself does not affect parsing.
     */
    public String getDescriptionForLk() {
        return description_for_lk;
    }

    public void setDescriptionForLk(String description_for_lk) {
        this.description_for_lk = description_for_lk;
    }

    public Integer getRawRnum() {
        return rawRnum;
    }

    public void setRawRnum(Integer rawRnum) {
        this.rawRnum = rawRnum;
    }

}
