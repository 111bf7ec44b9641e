/*
 * Gson model of the general account data returned inside the phone info response, read through
 * plain getters and setters. Wrapper types let each value be null when the server omits it; only
 * getPlanId replaces null, with -1.
 */
package ru.tallelio.mobile_broker.mobile_app.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Info {

    @SerializedName("full_name")
    @Expose
    private String fullName;

    /**
     * Typed as Object, so Gson fills it with whatever JSON type arrives: a String for text, a
     * Double for a number, a map or list for structures, or null; callers must check the type
     * before casting.
     */
    @SerializedName("email")
    @Expose
    private Object email;


    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;

    @SerializedName("plan_id")
    @Expose
    private Integer planId;

    @SerializedName("plan_name")
    @Expose
    private String planName;

    @SerializedName("phone_status")
    @Expose
    private String phoneStatus;

    /**
     * Nullable, so unboxing to double without a null check throws NullPointerException.
     */
    @SerializedName("balance")
    @Expose
    private Double balance;

    @SerializedName("estimate_lock_date")
    @Expose
    private Date estimateLockDate;

    @SerializedName("payment_url")
    @Expose
    private String paymentUrl;


    public Object getEmail() {
        return email;
    }

    public void setEmail(Object email) {
        this.email = email;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    /**
     * Returns -1 in place of a missing plan id, so callers compare against -1 rather than null;
     * setting null here brings back that fallback.
     */
    public Integer getPlanId() {
        return planId==null?-1:planId;
    }

    public void setPlanId(Integer planId) {
        this.planId = planId;
    }

    public String getPhoneStatus() {
        return phoneStatus;
    }

    public void setPhoneStatus(String phoneStatus) {
        this.phoneStatus = phoneStatus;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public Date getEstimateLockDate() {
        return estimateLockDate;
    }

    public void setEstimateLockDate(Date estimateLockDate) {
        this.estimateLockDate = estimateLockDate;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public void setPaymentUrl(String paymentUrl) {
        this.paymentUrl = paymentUrl;
    }
}
