package ru.tallelio.mobile_broker.mobile_app.data.model;

import java.util.Date;

/**
 * One charge (debit) entry. All fields are final and set only in the constructor. duration may be
 * null, but durationUnit never is.
 */
public class Charge {
    public final String chargeName; // Название
    public final float chargeValue; // Сумма списания в рублях
    public final Date chargeDate;   // Дата списания
    public final int chargeSourceTypeId;
    // Тип оборудования/Услуга ГМ (Голосовая связь, SMS, Голосовая почта, README, ...)
    public final String serviceType; // Наименование типа оборудования/услуги
    public final String serviceTypeCode; // Код типа оборудования/услуги
    public final String serviceDirection;   // Направление - общее для Звонков, SMS и Интернет-трафика
    public final int serviceDirectionCode;  // соответствующие коды
    public final String otherNumber;    // Номер абонента для Звонков\SMS, IP-Адрес для Интернет-Трафика
    public final String duration;   // Пример: 33 сек, 26 Мб., null для SMS-сообщений
    public final String durationUnit;   // Единица изменения продолжительности
    public final String roamingZone;   // Роуминговая зона звонка
    public final int roamingZoneCode; // Код роуминговой зоны звонка

    public Charge(String chargeName, float chargeValue, Date chargeDate, int chargeSourceTypeId, String serviceType,
                  String serviceTypeCode, String serviceDirection, int serviceDirectionCode, String otherNumber,
                  String duration, String durationUnit, String roamingZone, int roamingZoneCode){
        this.chargeName = chargeName;
        this.chargeValue = chargeValue;
        this.chargeDate = chargeDate;

        this.chargeSourceTypeId = chargeSourceTypeId;

        this.serviceType = serviceType;
        this.serviceTypeCode = serviceTypeCode;
        this.serviceDirection = serviceDirection;
        this.serviceDirectionCode = serviceDirectionCode;

        this.otherNumber = otherNumber;
        this.duration = duration;
        // A null unit is stored as an empty string, so callers can append it to duration without a
        // null check.
        if (durationUnit == null) {
            this.durationUnit = "";
        }
        else {
            this.durationUnit = durationUnit;
        }
        this.roamingZone = roamingZone;
        this.roamingZoneCode = roamingZoneCode;
    }

    /**
     * Returns an int flag rather than a boolean: 1 only when chargeSourceTypeId is 2, and 0 for
     * every other value.
     */
    public int isCallItem(){
        if (chargeSourceTypeId == 2){
            return 1;
        }
        else {
            return 0;
        }
    }
}
