/*
 * Shows tariff plans as cards: each card gets the plan's name, an optional monthly payment, an
 * optional connect price and a nested vertical list of description groups drawn by
 * TariffPlanDescGroupAdapter. Each card has two buttons. The first opens
 * TariffPlanDescriptionActivity with the plan's id and name. The second asks a yes/no question
 * through UserDialog; on yes it sends changeTariffPlan with GlobalVariables.token and the plan id,
 * then shows the outcome in a message dialog. The constructor fixes both buttons' visibility for
 * every card, and the adapter reads the caller's list directly, so the caller changes that list
 * and then notifies the adapter.
 */
package ru.tallelio.mobile_broker.mobile_app.tariffPlan;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.tallelio.mobile_broker.mobile_app.GlobalVariables;
import ru.tallelio.mobile_broker.mobile_app.IPositiveButtonCallBack;
import ru.tallelio.mobile_broker.mobile_app.NetworkService;
import ru.tallelio.mobile_broker.mobile_app.R;
import ru.tallelio.mobile_broker.mobile_app.UserDialog;
import ru.tallelio.mobile_broker.mobile_app.api.Meta;
import ru.tallelio.mobile_broker.mobile_app.api.response.RequestResult;
import ru.tallelio.mobile_broker.mobile_app.data.model.tariffPlan.TariffPlan;
import ru.tallelio.mobile_broker.mobile_app.data.model.tariffPlan.TariffPlanDescGroup;

/**
 * Top level of a three-level nesting: plan cards here, group cards in TariffPlanDescGroupAdapter,
 * attribute rows in TariffPlanDescGroupAttributeAdapter.
 */
public class TariffPlanAdapter extends RecyclerView.Adapter<TariffPlanAdapter.TariffPlanCardViewHolder> {

    /**
     * The caller's list itself, not a copy; the owner clears or fills it and calls
     * notifyDataSetChanged to refresh the cards.
     */
    private final List<TariffPlan> tariffPlans;
    /**
     * A View visibility constant such as View.VISIBLE or View.GONE, applied unchanged to the
     * description button of every card.
     */
    private final int tbShowTariffDescriptionVisible;
    private final int tbChangeTariffPlanVisible;
    /**
     * Used to show both the confirmation question and the result message dialogs.
     */
    private final FragmentManager fragmentManager;

    TariffPlanAdapter(List<TariffPlan> tariffPlans, int tbShowTariffDescriptionVisible,
                      int tbChangeTariffPlanVisible, FragmentManager fragmentManager) {
        this.tariffPlans = tariffPlans;
        this.tbShowTariffDescriptionVisible = tbShowTariffDescriptionVisible;
        this.tbChangeTariffPlanVisible = tbChangeTariffPlanVisible;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Only delegates to the base class and adds no behaviour.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public TariffPlanCardViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent is
        // passed only so the layout params are resolved.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tariff_plan_item, viewGroup, false);
        return new TariffPlanCardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TariffPlanCardViewHolder holder, final int position) {

        // This context is captured by the callbacks below, which run after the bind returns, to
        // read strings and to start the description screen.
        final Context context = CurrentTariffPlanDescriptionActivity.getContext();
        final TariffPlan tariffPlan = tariffPlans.get(position);

        // Local class, so it captures this bind's tariffPlan and context; a new instance is built
        // on each bind and handed to ShowQuestion as the action for the yes button.
        class PositiveButtonCallBack implements IPositiveButtonCallBack
        {
            @Override
            public void onButtonCallBackClick()
            {
                NetworkService networkService = NetworkService.getInstance();
                // Asks the server to switch to the plan that was bound to this card at bind time.
                Call<Meta> call = networkService.getServiceApi().changeTariffPlan(GlobalVariables.token, tariffPlan.getTariffId());
                call.enqueue(new Callback<Meta>() {
                    @Override
                    public void onResponse(Call<Meta> call, Response<Meta> response) {

                        String changeTariffPlanText;
                        // Counts as success only for a 2xx status with no error body; every other
                        // response shows the error text, and a dialog appears in both cases.
                        if (response.isSuccessful() && response.errorBody() == null) {
                            changeTariffPlanText =  context.getString(R.string.success_change_tariff_plan_message);
                        }
                        else {
                            changeTariffPlanText =  context.getString(R.string.error_change_tariff_plan_message);
                        }
                        UserDialog.ShowMessage(fragmentManager, context.getString(R.string.change_tariff_plan_dialog_header), changeTariffPlanText, "OK");
                    }

                    @Override
                    public void onFailure(Call<Meta> call, Throwable t) {
                        // Transport failures, such as no connection, get their message from the
                        // throwable instead of from a response.
                        UserDialog.ShowMessage(fragmentManager, context.getString(R.string.change_tariff_plan_dialog_header), RequestResult.getErrorFromThrowable(t), "OK");
                        t.printStackTrace();
                    }
                });
            }
        }
        final PositiveButtonCallBack positiveButtonCallBack = new PositiveButtonCallBack();

        // A fresh manager is built on every bind and replaces the one left by the previous bind of
        // this recycled holder.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        holder.rvTariffPlanDescGroupCard.setLayoutManager(linearLayoutManager);

        List<TariffPlanDescGroup> tariffPlanDescGroup = tariffPlan.getTariffPlanDescGroup();
        holder.tvTariffPlanName.setText(tariffPlan.getName());
        // Plans built with a null monthly payment hide its line.
        if (tariffPlan.getMonthlyPayment() != null) {
            holder.tvMonthlyPayment.setText(tariffPlan.getMonthlyPaymentText());
            holder.tvMonthlyPayment.setVisibility(View.VISIBLE);
        }
        else {
            holder.tvMonthlyPayment.setVisibility(View.GONE);
        }
        // The price line and its separator are shown together only for a positive price; a price
        // of 0 or null hides both.
        if (tariffPlan.getConnectPrice() != null && tariffPlan.getConnectPrice() > 0) {
            holder.tvConnectPrice.setText(tariffPlan.getConnectPriceText());
            holder.tvConnectPrice.setVisibility(View.VISIBLE);
            holder.separatorConnectPrice.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.tvConnectPrice.setVisibility(View.GONE);
            holder.separatorConnectPrice.setVisibility(View.GONE);
        }

        // A new nested adapter is built for each bind and kept on the holder, so a recycled card
        // never shows the groups of an earlier plan.
        holder.tariffPlanDescGroupAdapter = new TariffPlanDescGroupAdapter(tariffPlanDescGroup);
        holder.rvTariffPlanDescGroupCard.setAdapter(holder.tariffPlanDescGroupAdapter);
        // An empty group list shows the not-found text in place of the nested list.
        if (tariffPlanDescGroup.size() > 0) {
            holder.tvTariffDescriptionNoFound.setVisibility(View.GONE);
            holder.rvTariffPlanDescGroupCard.setVisibility(View.VISIBLE);
        }
        else {
            holder.tvTariffDescriptionNoFound.setVisibility(View.VISIBLE);
            holder.rvTariffPlanDescGroupCard.setVisibility(View.GONE);
        }

        // These visibilities come from the constructor and are the same for every card in this
        // adapter.
        holder.tbShowTariffDescription.setVisibility(tbShowTariffDescriptionVisible);
        holder.tbChangeTariffPlan.setVisibility(tbChangeTariffPlanVisible);

        holder.tbShowTariffDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent showDescription = new Intent(context, TariffPlanDescriptionActivity.class);
                // Reads the list at click time, using the position captured when the card was
                // bound.
                showDescription.putExtra("plan_id", tariffPlans.get(position).getTariffId());
                showDescription.putExtra("plan_name", tariffPlans.get(position).getName());
                // With this flag, startActivity also works when the context is not an Activity.
                showDescription.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(showDescription);
            }
        });

        holder.tbChangeTariffPlan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the plan name into the localized question pattern.
                String changeTariffPlanQuestion = String.format(context.getString(R.string.change_tariff_plan_question_pattern), tariffPlan.getName());
                UserDialog.ShowQuestion(fragmentManager, context.getString(R.string.change_tariff_plan_dialog_header), changeTariffPlanQuestion,
                        context.getString(R.string.yes_text), context.getString(R.string.no_text), positiveButtonCallBack);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One card per plan in the shared list.
        return tariffPlans.size();
    }

    /**
     * Looks up each child view once per inflated card, so later binds do not search the view tree
     * again.
     */
    public static class TariffPlanCardViewHolder extends RecyclerView.ViewHolder {

        final TextView tvTariffPlanName;
        final TextView tvMonthlyPayment;
        final TextView tvConnectPrice;
        final View separatorConnectPrice;
        final RecyclerView rvTariffPlanDescGroupCard;
        final Button tbShowTariffDescription;
        final Button tbChangeTariffPlan;
        final TextView tvTariffDescriptionNoFound;
        /**
         * Not final because every bind replaces it with an adapter for the new plan's groups.
         */
        TariffPlanDescGroupAdapter tariffPlanDescGroupAdapter;

        TariffPlanCardViewHolder(View itemView) {
            super(itemView);
            tvTariffPlanName = itemView.findViewById(R.id.tvTariffPlanName);
            tvMonthlyPayment = itemView.findViewById(R.id.tvMonthlyPayment);
            tvConnectPrice = itemView.findViewById(R.id.tvConnectPrice);
            separatorConnectPrice = itemView.findViewById(R.id.separatorConnectPrice);
            rvTariffPlanDescGroupCard = itemView.findViewById(R.id.rvTariffPlanDescGroupCard);
            tbShowTariffDescription = itemView.findViewById(R.id.tbShowTariffDescription);
            tbChangeTariffPlan = itemView.findViewById(R.id.tbChangeTariffPlan);
            tvTariffDescriptionNoFound = itemView.findViewById(R.id.tvTariffDescriptionNoFound);
            // Not fixed size because the nested list's height depends on how many groups each plan
            // has.
            rvTariffPlanDescGroupCard.setHasFixedSize(false);
        }
    }
}
