/*
 * Binds a list of Charge records to a RecyclerView in two card layouts: a short card with value
 * and date for balance history, and a call card with the other number, value, date and time,
 * direction icon, description and duration. getItemViewType picks the layout from each charge,
 * onCreateViewHolder inflates the matching holder and keeps the parent's Context, and
 * onBindViewHolder dispatches to one setter per layout. The list is held by reference, so the
 * owner fills it and calls notifyDataSetChanged to refresh.
 */
package ru.tallelio.mobile_broker.mobile_app.charges;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.tallelio.mobile_broker.mobile_app.GlobalVariables;
import ru.tallelio.mobile_broker.mobile_app.R;
import ru.tallelio.mobile_broker.mobile_app.data.model.Charge;
import ru.tallelio.mobile_broker.mobile_app.helpers.HelperFunctions;

public class ChargeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final private List<Charge> charges;
    /**
     * Set in onCreateViewHolder and read by the bind helpers; RecyclerView creates a holder before
     * binding it, so it is set by the time they run.
     */
    private Context context;
    private final int BALANCE_HIST_VIEW_TYPE = 0;
    private final int CALLS_VIEW_TYPE= 1;

    ChargeAdapter(List<Charge> charges) {
        this.charges = charges;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // Charge.isCallItem's int result is used directly as the view type, so it must equal
        // BALANCE_HIST_VIEW_TYPE (0) or CALLS_VIEW_TYPE (1) for the layouts to match.
        return charges.get(position).isCallItem();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Any type other than CALLS_VIEW_TYPE gets the balance card; the casts in onBindViewHolder
        // depend on this mapping.
        if (viewType == CALLS_VIEW_TYPE) {
            return new ChargeCallsCardViewHolder(inflater.inflate(R.layout.charge_call_item, viewGroup, false));
        } else {
            return new ChargeBalanceHistCardViewHolder(inflater.inflate(R.layout.charge_item, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Charge charge = getCharge(position);
        switch (holder.getItemViewType()){
            case BALANCE_HIST_VIEW_TYPE:
                setBalanceHistItem((ChargeBalanceHistCardViewHolder) holder, charge);
                break;
            case CALLS_VIEW_TYPE:
                setCallItem((ChargeCallsCardViewHolder) holder, charge);
        }
    }

    private void setCallItem(ChargeCallsCardViewHolder holder, Charge charge) {
        holder.tvOtherNumber.setText(HelperFunctions.formatNumber(charge.otherNumber));
        holder.tvChargeValue.setText(String.format(context.getString(R.string.charge_value), charge.chargeValue, context.getString(R.string.currency_label)));
        setChargeValueColor(holder.tvChargeValue, charge.chargeValue);
        holder.tvChargeDate.setText(HelperFunctions.DateToStr(charge.chargeDate, "dd.MM.yyyy HH:mm:ss"));
        // Hidden first because holders are recycled: without this, a row whose direction code is
        // neither output nor input would keep the icon of the call previously bound to it.
        holder.ivCallDirection.setVisibility(View.GONE);
        switch (charge.serviceDirectionCode){
            case GlobalVariables.SERVICE_DIRECTION_CODE_OUTPUT_CALL:
                holder.ivCallDirection.setImageResource(R.drawable.ic_output_call);
                holder.ivCallDirection.setVisibility(View.VISIBLE);
                break;
            case GlobalVariables.SERVICE_DIRECTION_CODE_INPUT_CALL:
                holder.ivCallDirection.setImageResource(R.drawable.ic_input_call);
                holder.ivCallDirection.setVisibility(View.VISIBLE);
        }
        holder.tvChargeDescription.setText(String.format(context.getString(R.string.tv_charge_description_text),
                                                         charge.serviceDirection, charge.serviceType, charge.roamingZone));
        // trim strips any leading or trailing whitespace left by the formatted pattern.
        holder.tvChargeDuration.setText(String.format(context.getString(R.string.tv_charge_duration_text),
                                                      charge.duration, charge.durationUnit).trim());
   }

    /**
     * Any nonzero amount, positive or negative, gets the highlight color; exactly 0 falls back to
     * the label color.
     */
    private void setChargeValueColor(TextView tvChargeValue, float chargeValue) {
        if (chargeValue!=0)
            tvChargeValue.setTextColor(context.getResources().getColor(R.color.colorChargeNotZeroValue));
        else
            tvChargeValue.setTextColor(context.getResources().getColor(R.color.colorItemLabel));
    }

    private void setBalanceHistItem(ChargeBalanceHistCardViewHolder holder, Charge charge) {
        holder.tvChargeValue.setText(String.format(context.getString(R.string.charge_value), charge.chargeValue, context.getString(R.string.currency_label)));
        // Balance rows show only the day, unlike call rows, which include the time to the second.
        holder.tvChargeDate.setText(HelperFunctions.DateToStr(charge.chargeDate,"dd.MM.yyyy"));
    }

    private Charge getCharge(int position) {
        return charges.get(position);
    }

    @Override
    public int getItemCount() {
        return charges.size();
    }


    /**
     * Holder for the balance card; its views are looked up once here so binding avoids repeated
     * findViewById calls.
     */
    public static class ChargeBalanceHistCardViewHolder extends RecyclerView.ViewHolder {

        final TextView tvChargeValue;
        final TextView tvChargeDate;

        ChargeBalanceHistCardViewHolder(View itemView) {
            super(itemView);
            tvChargeValue = itemView.findViewById(R.id.tvChargeValue);
            tvChargeDate = itemView.findViewById(R.id.tvChargeDate);
        }
    }

    /**
     * Holder for the call card; each view found here is filled by setCallItem.
     */
    public static class ChargeCallsCardViewHolder extends RecyclerView.ViewHolder {

        final TextView tvOtherNumber;
        final TextView tvChargeValue;
        final TextView tvChargeDate;
        final TextView tvChargeDescription;
        final TextView tvChargeDuration;
        final ImageView ivCallDirection;

        ChargeCallsCardViewHolder(View itemView) {
            super(itemView);
            tvOtherNumber = itemView.findViewById(R.id.tvOtherNumber);
            tvChargeValue = itemView.findViewById(R.id.tvChargeValue);
            tvChargeDate = itemView.findViewById(R.id.tvChargeDate);
            tvChargeDescription = itemView.findViewById(R.id.tv_charge_description);
            tvChargeDuration = itemView.findViewById(R.id.tv_charge_duration);
            ivCallDirection = itemView.findViewById(R.id.iv_call_direction);
        }
    }
}
