/*
 * Immutable record of one spending category for a chart or list: a category caption, the total
 * charged in it and the int colour to draw it with, all fixed at construction and read through
 * getters.
 */
package ru.tallelio.mobile_broker.mobile_app.data.model;

public class ChargeByGroup {
    private final String descriptionForLk;  // Расшифровка категории (Звонки, Интернет-трафик, ...)
    private final Float chargeSum;          // Сумма списания
    private final int chargeColor;

    public ChargeByGroup(String descriptionForLk, Float chargeSum, int chargeColor) {
        this.descriptionForLk = descriptionForLk;
        this.chargeSum = chargeSum;
        this.chargeColor = chargeColor;
    }

    public String getDescriptionForLk() {
        return descriptionForLk;
    }

    public Float getChargeSum() {
        return chargeSum;
    }

    public int getChargeColor() {
        return chargeColor;
    }
}
