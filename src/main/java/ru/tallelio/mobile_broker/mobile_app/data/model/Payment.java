/*
 * Immutable record of one payment: its purpose text, amount and date, set once in the constructor
 * and exposed read-only. The amount is a boxed Float, so it can hold null as well as a number.
 */
package ru.tallelio.mobile_broker.mobile_app.data.model;

import java.util.Date;

public class Payment {
    private final String paymentName; // Назначение платежа ("Оплата услуг связи")
    private final Float paymentValue; // Сумма списания в рублях
    private final Date paymentDate;   // Дата списания

    public Payment(String paymentName, Float paymentValue, Date paymentDate) {
        this.paymentName = paymentName;
        this.paymentValue = paymentValue;
        this.paymentDate = paymentDate;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public Float getPaymentValue() {
        return paymentValue;
    }

    public Date getPaymentDate() {
        return paymentDate;
    }
}
