/*
 * Retrofit interface listing the HTTP calls of the mobile account API; each method returns a Call
 * that runs only once execute() or enqueue() is invoked. Every argument, even on POST and PUT,
 * goes as a URL query parameter, and all calls except login and SMS password reset take the token
 * query parameter. Retrofit omits a query parameter whose value is null, while int parameters such
 * as offset, limit and year_month are always sent, 0 included.
 */
package ru.tallelio.mobile_broker.mobile_app.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import ru.tallelio.mobile_broker.mobile_app.api.chargesByGroup.PhoneChargesByGroup;
import ru.tallelio.mobile_broker.mobile_app.api.notification.PhoneNotifications;
import ru.tallelio.mobile_broker.mobile_app.api.tariffPlan.ApiPlanDescription;
import ru.tallelio.mobile_broker.mobile_app.api.tariffPlan.ApiTariffPlan;

public interface ServiceApi {
    /**
     * Sends login and password as query parameters, so they become part of the request URL; the
     * same path also serves token refresh below.
     */
    @POST("users/auth")
    Call<Auth> auth(@Query("login") String login, @Query("password") String password);

    /**
     * Same path and Auth result as login, but sends only the token query parameter.
     */
    @POST("users/auth")
    Call<Auth> refreshToken(@Query("token") String token);

    // Все тарифные планы
    @GET("users/plans")
    Call<ApiTariffPlan> getTariffPlans(@Query("token") String token);

    // Описание тарифа по id
    @GET("users/plan/description")
    Call<ApiPlanDescription> getTariffPlanDescription(@Query("token") String token, @Query("plan_id") Long id);

    // Общая информация по телефону
    @Headers({"Content-Type: application/x-www-form-urlencoded", "charset: UTF-8"})
    @GET("users/info")
    Call<ApiPhoneInfo> getPhoneInfo(@Query("token") String token);

    // Остатки
    @GET("users/remainings")
    Call<PhoneRests> getPhoneRests(@Query("token") String token);

    // Детализация расходов
    @GET("users/charges")
    Call<PhoneCharges> getPhoneCharges(@Query("token") String token, @Query("start_date") String start_date, @Query("end_date") String end_date,
                                       @Query("offset") int offset, @Query("limit") int limit, @Query("service_type_name") String service_type_name);

    // Детализация расходов по группам
    @GET("users/charges_by_group")
    Call<PhoneChargesByGroup> getPhoneChargesByGroup(@Query("token") String token, @Query("year_month") int year_month);


    // Платежи
    @GET("users/payments")
    Call<PhonePayments> getPhonePayments(@Query("token") String token, @Query("start_date") String start_date, @Query("end_date") String end_date,
                                         @Query("offset") int offset, @Query("limit") int limit, @Query("year_month") int year_month);

    // Изменение тарифного плана
    @PUT("users/plan/change")
    Call<Meta> changeTariffPlan(@Query("token") String token, @Query("plan_id") Long plan_id);

    // Список уведомлений
    @GET("users/notifications")
    Call<PhoneNotifications> getNotifications(@Query("token") String token);

    // Фиксируем получение Push сообщения
    @PUT("users/push/delivered")
    Call<Meta> push_delivered(@Query("token") String token, @Query("push_id") int push_id);

    /**
     * Needs no token, only the phone number, and returns just the Meta status block.
     */
    @POST("users/reset_password_by_sms")
    Call<Meta> resetPasswordBySMS(@Query("phone_number") String phone_number);
}
