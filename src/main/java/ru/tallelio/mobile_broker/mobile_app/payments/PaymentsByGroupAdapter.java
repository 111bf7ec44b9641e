/*
 * Feeds a RecyclerView with one legend row per payment group. Each row comes from
 * chart_legend_item and shows the element's name, its amount followed by the currency label, and a
 * colour swatch. The adapter stores the caller's list reference, so whoever owns that list must
 * change it and then notify the adapter. Each holder looks up its views once and hides the detail
 * icon, so no bound row shows it.
 */
package ru.tallelio.mobile_broker.mobile_app.payments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.tallelio.mobile_broker.mobile_app.MainActivity;
import ru.tallelio.mobile_broker.mobile_app.R;
import ru.tallelio.mobile_broker.mobile_app.data.model.PaymentByGroup;
import ru.tallelio.mobile_broker.mobile_app.helpers.HelperFunctions;

public class PaymentsByGroupAdapter extends RecyclerView.Adapter<PaymentsByGroupAdapter.PaymentByGroupCardViewHolder> {

    /**
     * Shared with the caller and read directly by getItemCount and onBindViewHolder, so adapter
     * positions are plain indexes into this list.
     */
    private final List<PaymentByGroup> paymentsByGroup;

    PaymentsByGroupAdapter(List<PaymentByGroup> paymentByGroups) {
        this.paymentsByGroup = paymentByGroups;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
    @NonNull
    @Override
    public PaymentByGroupCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chart_legend_item, parent, false);
        return new PaymentByGroupCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentByGroupCardViewHolder holder, int position) {
        PaymentByGroup paymentByGroup = paymentsByGroup.get(position);
        holder.tvChartLabelName.setText(paymentByGroup.getDescriptionForLk());
        // The amount text is the sum formatted by HelperFunctions.FloatToStr, then one space, then
        // the currency_label string resource, so its shape is "<formatted sum> <label>".
        String paymentSumText = HelperFunctions.FloatToStr(paymentByGroup.getPaymentSum()).concat(" ").concat(MainActivity.getResourceStringById(R.string.currency_label));
        holder.tvChartLabelValue.setText(paymentSumText);
        // setBackgroundColor takes a packed ARGB colour int, so getPaymentColor must return a
        // colour value rather than a colour resource id.
        holder.tvChartLegendColor.setBackgroundColor(paymentByGroup.getPaymentColor());
    }

    @Override
    public int getItemCount() {
        return paymentsByGroup.size();
    }

    public static class PaymentByGroupCardViewHolder extends RecyclerView.ViewHolder {
        final TextView tvChartLabelName;
        final TextView tvChartLabelValue;
        final TextView tvChartLegendColor;
        final ImageView ivLegendDetailed;


        PaymentByGroupCardViewHolder(View itemView) {
            super(itemView);
            tvChartLabelName = itemView.findViewById(R.id.tvChartLabelName);
            tvChartLabelValue = itemView.findViewById(R.id.tvChartLabelValue);
            tvChartLegendColor = itemView.findViewById(R.id.tvChartLegendColor);
            ivLegendDetailed = itemView.findViewById(R.id.ivLegendDetailed);
            // INVISIBLE keeps the icon's space in the row layout, unlike GONE, so every legend row
            // lines up the same way.
            ivLegendDetailed.setVisibility(View.INVISIBLE);
        }
    }
}
