/*
 * Immutable record of one payment category: a caption, the summed amount and an int colour, shaped
 * like ChargeByGroup for payments. Nothing is computed here; callers pass the total and colour
 * already derived.
 */
package ru.tallelio.mobile_broker.mobile_app.data.model;

public class PaymentByGroup {
    private final String descriptionForLk;  // Расшифровка категории (Звонки, Интернет-трафик, ...)
    private final Float paymentSum;          // Сумма списания
    private final int paymentColor;

    public PaymentByGroup(String descriptionForLk, Float paymentSum, int paymentColor) {
        this.descriptionForLk = descriptionForLk;
        this.paymentSum = paymentSum;
        this.paymentColor = paymentColor;
    }

    public String getDescriptionForLk() {
        return descriptionForLk;
    }

    public Float getPaymentSum() {
        return paymentSum;
    }

    public int getPaymentColor() {
        return paymentColor;
    }
}
