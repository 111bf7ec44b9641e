/*
 * Feeds a RecyclerView with one card per PhoneInfo from a list shared with its creator, and fills
 * each card in two stages: local fields such as the note and login are set at bind time, while
 * balance, lock date, status, payment link and tariff plan come from an asynchronous getPhoneInfo
 * request keyed by the phone's token. The card's buttons and popup menu open other screens, most
 * of them after storing the phone's token in GlobalVariables.token, and the change-password and
 * edit-note flows go through MainActivity.startActivityForResult. Deletion goes through a
 * confirmation dialog whose positive callback removes the login from storage, then from the list,
 * and notifies the adapter. Push topic subscriptions follow the login: subscribed after a
 * successful reply, unsubscribed on deletion or on an authorization error.
 */
package ru.tallelio.mobile_broker.mobile_app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.tallelio.mobile_broker.mobile_app.api.ApiPhoneInfo;
import ru.tallelio.mobile_broker.mobile_app.api.Info;
import ru.tallelio.mobile_broker.mobile_app.api.response.RequestResult;
import ru.tallelio.mobile_broker.mobile_app.chargesByGroup.ChargesByGroupActivity;
import ru.tallelio.mobile_broker.mobile_app.data.LoginDataSource;
import ru.tallelio.mobile_broker.mobile_app.data.model.PhoneInfo;
import ru.tallelio.mobile_broker.mobile_app.helpers.HelperFunctions;
import ru.tallelio.mobile_broker.mobile_app.notifications.NotificationActivity;
import ru.tallelio.mobile_broker.mobile_app.payments.PaymentsActivity;
import ru.tallelio.mobile_broker.mobile_app.rest.RestActivity;
import ru.tallelio.mobile_broker.mobile_app.tariffPlan.CurrentTariffPlanDescriptionActivity;
import ru.tallelio.mobile_broker.mobile_app.ui.login.LoginActivity;

public class rvPhoneCardsAdapter extends RecyclerView.Adapter<rvPhoneCardsAdapter.PhoneCardViewHolder>{

    /**
     * Looks up every view of a phone_item card once per inflated view, so rebinding a recycled
     * holder costs no findViewById calls.
     */
    public static class PhoneCardViewHolder extends RecyclerView.ViewHolder{

        final TextView phoneItemNote;
        final TextView phoneItemLogin;
        final Button   btErrorRefreshData;
        final TextView tvErrorRefreshDataLabel;
        final TextView phoneItemBalance;
        final TextView tvEstimateLockDate;
        final TextView balancePaymentLink;
        final TextView phoneStatusText;
        final TextView tvPhoneItemMenu;
        final ProgressBar loadingPhoneData;
        final Button btShowRest;
        final Button btShowTariff;
        final Button btShowCharges;
        final Button btShowPayments;


        PhoneCardViewHolder(View itemView){
            super(itemView);
            this.phoneItemNote          = itemView.findViewById(R.id.phoneItemNote);
            this.phoneItemLogin         = itemView.findViewById(R.id.phoneItemLogin);
            this.btErrorRefreshData     = itemView.findViewById(R.id.btErrorRefreshData);
            this.tvErrorRefreshDataLabel= itemView.findViewById(R.id.tvErrorRefreshDataLabel);
            this.phoneItemBalance       = itemView.findViewById(R.id.phoneBalance);
            this.tvEstimateLockDate     = itemView.findViewById(R.id.tv_estimate_lock_date);
            this.balancePaymentLink     = itemView.findViewById(R.id.balancePayLink);
            this.phoneStatusText        = itemView.findViewById(R.id.phoneStatusText);
            this.tvPhoneItemMenu        = itemView.findViewById(R.id.tvPhoneItemMenu);
            this.loadingPhoneData       = itemView.findViewById(R.id.loadingPhoneData);
            this.btShowRest             = itemView.findViewById(R.id.btShowRest);
            this.btShowTariff           = itemView.findViewById(R.id.btShowTariff);
            this.btShowCharges          = itemView.findViewById(R.id.btShowCharges);
            this.btShowPayments         = itemView.findViewById(R.id.btShowPayments);

        }

        /**
         * Drives the error label and the refresh button together; the visibilities are View
         * constants, and bind resets both to GONE with empty text before each request.
         */
        private void setErrorData(String errorText, int labelVisibility, int buttonVisibility){
            tvErrorRefreshDataLabel.setText(errorText);
            tvErrorRefreshDataLabel.setVisibility(labelVisibility);
            btErrorRefreshData.setVisibility(buttonVisibility);
        }
    }

    /**
     * The list is the caller's own object, not a copy, so the removal in the delete callback also
     * changes the list the caller holds.
     */
    private final List<PhoneInfo> phoneInfos;
    private final Context context;
    private final FragmentManager fragmentManager;
    /**
     * The context supplies resources and the popup theme, and the fragment manager is used only to
     * show the delete confirmation dialog.
     */
    rvPhoneCardsAdapter(List<PhoneInfo> phoneInfos, Context context, FragmentManager fragmentManager) {
        this.phoneInfos     = phoneInfos;
        this.context        = context;
        this.fragmentManager= fragmentManager;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public PhoneCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; passing the
        // parent still lets the layout's params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.phone_item, parent,false);

        return new PhoneCardViewHolder(view);
    }


    /**
     * Reuses LoginActivity for the password change, telling it what to do through the requestCode
     * and activityTitle extras; it is reached both from the popup menu and from the refresh button
     * shown after a server error.
     */
    private void changePassword(PhoneInfo phone, int position){
        /*
         * запускаем активность по смене пароля к паре логин\пароль
         */
        Intent changePasswordActivity = new Intent(MainActivity.getContext(), LoginActivity.class);

        changePasswordActivity.putExtra("login", phone.getLogin());
        changePasswordActivity.putExtra("userId", phone.getUserId());
        changePasswordActivity.putExtra("requestCode", GlobalVariables.CHANGE_PASSWORD_PHONE_ITEM_REQUEST);
        changePasswordActivity.putExtra("activityTitle", MainActivity.getResourceStringById(R.string.title_change_password_phone_item));
        changePasswordActivity.putExtra("itemPosition", position);

        // The result goes back to MainActivity, not to this adapter, carrying the same request
        // code that was put in the extras.
        MainActivity.getActivity().startActivityForResult(changePasswordActivity, GlobalVariables.CHANGE_PASSWORD_PHONE_ITEM_REQUEST);
    }
    @Override
    public void onBindViewHolder(@NonNull PhoneCardViewHolder phoneCardViewHolder, int position) {
        // меняем видимость сообщения об отсутствии интернета
        MainActivity.changeTvNoInternetConnectionVisible(View.GONE);
        // получаем телефон для текущей позиции
        final PhoneInfo     phone         = phoneInfos.get(position);

        class PositiveButtonCallBack implements IPositiveButtonCallBack {
            @Override
            public void onButtonCallBackClick() {
                // position is the index captured when this card was last bound; after a removal
                // the range notification rebinds the later cards, so their callbacks capture their
                // new indices.
                PhoneInfo phone = phoneInfos.get(position);
                // The login is read before the item leaves the list, because it is still needed
                // afterwards for the topic and the message.
                String phoneNumber = phone.getLogin();
                String resultMessage;
                // пробуем удалить логин
                boolean removeResult = LoginDataSource.removeLogin(phone.getUserId());

                // On a false result the list and the views stay as they are, and only the failure
                // message is shown.
                if(removeResult){
                    // если удалился, то удаляем из списочка на фрагменте
                    phoneInfos.remove(position);
                    // уведомляем об удалении элемента
                    notifyItemRemoved(position);
                    // об изменениях в диапазоне оставшихся
                    notifyItemRangeChanged(position, getItemCount());
                    // отписываем устройство от уведомлений
                    MainActivity.unSubscribeFromTopic(phoneNumber);
                    // формируем сообщение пользователю об успешном удалении
                    resultMessage = String.format(
                            MainActivity.getResourceStringById(R.string.success_removed_phone_info),
                            phoneNumber
                    );
                } else{
                    // формируем сообщение пользователю об ошибке удаления
                    resultMessage = String.format(
                            MainActivity.getResourceStringById(R.string.error_removed_phone_info),
                            phoneNumber
                    );
                }
                // выводим небольшое сообщение
                Toast.makeText(MainActivity.getContext(), resultMessage, Toast.LENGTH_LONG)
                        .show();
            }
        }
        // создаем экземпляр класса обработки нажатия кнопки "Да"
        PositiveButtonCallBack positiveButtonCallBack = new PositiveButtonCallBack();
        // исходя из наличия заполненной заметки меняем размер текста и шрифт
        String phoneItemNote = phone.getNote();
        // A non-empty note appears above the login, so the login shrinks to medium regular text;
        // with no note the login alone is the header, in large bold text.
        if(phoneItemNote.length() > 0){
            phoneCardViewHolder.phoneItemNote.setVisibility(View.VISIBLE);
            phoneCardViewHolder.phoneItemNote.setText(phoneItemNote);
            // setTextAppearance resets the text color, which is why the header color is set again
            // after this branch.
            phoneCardViewHolder.phoneItemLogin.setTextAppearance(MainActivity.getContext(), android.R.style.TextAppearance_Medium);
            phoneCardViewHolder.phoneItemLogin.setTypeface(Typeface.DEFAULT);
        } else{
            phoneCardViewHolder.phoneItemNote.setVisibility(View.GONE);
            phoneCardViewHolder.phoneItemLogin.setTextAppearance(MainActivity.getContext(), android.R.style.TextAppearance_Large);
            phoneCardViewHolder.phoneItemLogin.setTypeface(Typeface.DEFAULT_BOLD);
        }
        phoneCardViewHolder.phoneItemLogin.setTextColor(
                MainActivity.getContext().getResources().getColor(R.color.colorItemHeader));
        phoneCardViewHolder.phoneItemLogin.setText(phone.getFormatedLogin());

        // Holders are recycled, so the phone's data, the error label and button are reset and the
        // spinner shown on every bind before the new request can set them again. The tag marks
        // the phone the holder shows, so a late reply for another phone is dropped.
        phoneCardViewHolder.setErrorData("", View.GONE, View.GONE);
        phoneCardViewHolder.phoneItemBalance.setText("");
        phoneCardViewHolder.tvEstimateLockDate.setText("");
        phoneCardViewHolder.phoneStatusText.setText("");
        phoneCardViewHolder.balancePaymentLink.setText("");
        phoneCardViewHolder.loadingPhoneData.setVisibility(View.VISIBLE);
        phoneCardViewHolder.itemView.setTag(phone);
        // проверяем наличие интернета и формируем запрос на детали по телефону
        if(MainActivity.internetIsConnected()) {
            // Получаем данные по телефону
            Call<ApiPhoneInfo> callPhoneInfoApi = NetworkService.getInstance().getServiceApi().getPhoneInfo(phone.getToken());
            callPhoneInfoApi.enqueue(new Callback<ApiPhoneInfo>() {
                @Override
                public void onResponse(Call<ApiPhoneInfo> call, Response<ApiPhoneInfo> response) {
                    // The comparison is by reference: the tag must be the very PhoneInfo object
                    // captured by this bind, not just an equal one.
                    if (phoneCardViewHolder.itemView.getTag() != phone)
                        return;
                    ApiPhoneInfo apiPhoneInfo = response.body();

                    // A reply counts as success only with a 2xx code, a non-null parsed body and
                    // no error body; anything else takes the error branch.
                    if (response.isSuccessful() && apiPhoneInfo != null && response.errorBody() == null) {
                        // добавляем информацию по тарифному плану и дате блокировки
                        Info phoneInfo = apiPhoneInfo.getInfo();
                        // выводим баланс
                        phoneCardViewHolder.phoneItemBalance.setText(phoneInfo.getBalance().toString());
                        // дата предполагаемой блокировки
                        phoneCardViewHolder.tvEstimateLockDate.setText(HelperFunctions.DateToStr(phoneInfo.getEstimateLockDate(), "dd.MM.yyyy"));
                        // получаем статус телефона и выводим его в нужном цвете
                        String phoneStatus = phoneInfo.getPhoneStatus();
                        phoneCardViewHolder.phoneStatusText.setText(phoneStatus);
                        // The status is compared exactly against one fixed string; a match gets
                        // the active color and any other value, including a small change in case,
                        // gets the blocked color.
                        if(phoneStatus.equals("\u0410\u043a\u0442\u0438\u0432\u0435\u043d")) {
                            phoneCardViewHolder.phoneStatusText.setTextColor(context.getResources().getColor(R.color.colorPhoneActive));
                        } else {
                            phoneCardViewHolder.phoneStatusText.setTextColor(context.getResources().getColor(R.color.colorPhoneBlock));
                        }

                        // выводим ссылку на пополнение счета
                        String balanceLink = String.format(MainActivity.getResourceStringById(R.string.balance_pay_link_template), phoneInfo.getPaymentUrl());
                        // The formatted template is parsed as HTML, and LinkMovementMethod on the
                        // next line makes its link respond to taps.
                        phoneCardViewHolder.balancePaymentLink.setText(Html.fromHtml(balanceLink));
                        phoneCardViewHolder.balancePaymentLink.setMovementMethod(LinkMovementMethod.getInstance());
                        // The plan id and name are stored on the PhoneInfo because the tariff
                        // button reads them from there; before a successful reply it sends
                        // whatever values the object already held.
                        phone.setTariffPlanId(phoneInfo.getPlanId());
                        phone.setTariffPlanName(phoneInfo.getPlanName());
                        // подписываемся на уведомления для телефона
                        MainActivity.subscribeToTopic(phone.getLogin());

                    } else{
                        String errorText = RequestResult.getErrorFromResponse(response);
                        // делаем доступной кнопку обновления экрана
                        phoneCardViewHolder.setErrorData(errorText, View.VISIBLE, View.VISIBLE);
                        // An authorization error also drops the push subscription, and the refresh
                        // button then opens the password change so the login can be signed in
                        // again.
                        if(RequestResult.getResponseCode(response) == RequestResult.AUTH_ERROR){
                            MainActivity.unSubscribeFromTopic(phone.getLogin());
                        }
                    }
                    // Reached on both branches, so the spinner is hidden once any reply arrives
                    // for the card it still shows.
                    phoneCardViewHolder.loadingPhoneData.setVisibility(View.GONE);

                }

                @Override
                public void onFailure(Call<ApiPhoneInfo> call, Throwable t) {
                    if (phoneCardViewHolder.itemView.getTag() != phone)
                        return;
                    // A transport failure shows the message but keeps the refresh button hidden,
                    // because that button opens a password change, which would not help here.
                    phoneCardViewHolder.setErrorData(RequestResult.getErrorFromThrowable(t), View.VISIBLE, View.GONE);
                    phoneCardViewHolder.loadingPhoneData.setVisibility(View.GONE);
                    t.printStackTrace();
                }
            });
        } else{
            // The shared no-internet banner is hidden at the start of every bind and shown again
            // here, so its state follows the most recent bind.
            phoneCardViewHolder.loadingPhoneData.setVisibility(View.GONE);
            MainActivity.changeTvNoInternetConnectionVisible(View.VISIBLE);
        }

        phoneCardViewHolder.tvPhoneItemMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // формируем и выводим всплывающее контекстное меню
                ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.PhonePopupMenu);
                PopupMenu popup = new PopupMenu(wrapper, v);
                popup.inflate(R.menu.phone_card_popup_menu);

                // The menu item is hidden only when the resource string named show_change_password
                // is exactly "false"; any other value keeps it.
                if(MainActivity.getResourceStringByName("show_change_password").equals("false")){
                    MenuItem itemChangePassword = popup.getMenu().findItem(R.id.menu_change_password_item);
                    itemChangePassword.setVisible(false);
                }
                // обработка нажатия контекстного меню
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Intent intent;
                        switch (item.getItemId()){
                            case R.id.menu_notification_log_item:
                                // показываем историю уведомлений по телефону
                                intent = new Intent(context, NotificationActivity.class);
                                // находим токен для телефонной записи
                                GlobalVariables.token = phoneInfos.get(position).getToken();
                                intent.putExtra("login", phoneInfos.get(position).getLogin());
                                MainActivity.getActivity().startActivity(intent);
                                return true;
                            case R.id.menu_rename_item:
                                // запускаем активность для редактирования заметки
                                intent = new Intent(context, LoginActivity.class);
                                intent.putExtra("login", phoneInfos.get(position).getLogin());
                                intent.putExtra("note", phoneInfos.get(position).getNote());
                                intent.putExtra("userId", phoneInfos.get(position).getUserId());
                                intent.putExtra("requestCode", GlobalVariables.EDIT_NOTE_PHONE_ITEM_REQUEST);
                                intent.putExtra("activityTitle", MainActivity.getResourceStringById(R.string.title_edit_note_phone_item));
                                // The position travels with the note and userId so the result
                                // delivered to MainActivity can be matched to a card.
                                intent.putExtra("itemPosition", position);
                                MainActivity.getActivity().startActivityForResult(intent, GlobalVariables.EDIT_NOTE_PHONE_ITEM_REQUEST);
                                return true;
                            case R.id.menu_change_password_item:
                                // запуск активности для смены пароля
                                changePassword(phoneInfos.get(position), position);
                                return true;
                            case R.id.menu_delete_item:

                                // вывод диалогового окна с запросом на удаление телефона
                                UserDialog.ShowQuestion(
                                        fragmentManager,
                                        context.getString(R.string.remove_phone_dialog_header),
                                        String.format(context.getString(R.string.remove_phone_pattern), phone.getFormatedLogin()),
                                        context.getString(R.string.yes_text),
                                        context.getString(R.string.cancel_text),
                                        positiveButtonCallBack // экземпляр обработчика нажатия кнопки
                                );

                                return true;
                            default:
                                return false;
                        }
                    }
                });
                popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupMenu menu){

                    }
                });
                popup.show();
            }
        });
        // кнопка переходит на страницу остатков по телефону
        phoneCardViewHolder.btShowRest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // по позиции находим токен для телефонной записи
                GlobalVariables.token = phoneInfos.get(position).getToken();
                // запускаем активити остатков
                Context context = MainActivity.getContext();
                Intent intent = new Intent(context, RestActivity.class);
                // The flag lets startActivity succeed even when the context returned is not an
                // Activity; the same flag is set for the other screens opened this way.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        // кнопка обновления данных по телефону
        phoneCardViewHolder.btErrorRefreshData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // запускаем активность по смене пароля
                changePassword(phoneInfos.get(position), position);
            }
        });
        // кнопка перехода на страницу информации о тарифном плане
        phoneCardViewHolder.btShowTariff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ищем токен авторизации для телефона
                GlobalVariables.token = phoneInfos.get(position).getToken();
                // запускаем активити тарифного плана
                Context context = MainActivity.getContext();
                Intent intent = new Intent(context, CurrentTariffPlanDescriptionActivity.class);
                // These extras are whatever the last successful reply wrote into the PhoneInfo, or
                // the values it held before any reply.
                intent.putExtra("plan_id", phoneInfos.get(position).getTariffPlanId());
                intent.putExtra("plan_name", phoneInfos.get(position).getTariffPlanName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        // кнопка перехода на страницу детализации списаний по номеру
        phoneCardViewHolder.btShowCharges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ищем токен авторизации для телефона
                GlobalVariables.token = phoneInfos.get(position).getToken();
                // запускаем активити списаний
                Context context = MainActivity.getContext();
                Intent intent = new Intent(context, ChargesByGroupActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        // кнопка перехода на страницу платежей по номеру
        phoneCardViewHolder.btShowPayments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ищем токен авторизации для телефона
                GlobalVariables.token = phoneInfos.get(position).getToken();
                // запускаем активити платежей
                Context context = MainActivity.getContext();
                Intent intent = new Intent(context, PaymentsActivity.class);

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly, so the size already reflects a removal made by the
        // delete callback before it notifies the adapter.
        return phoneInfos.size();
    }
}
