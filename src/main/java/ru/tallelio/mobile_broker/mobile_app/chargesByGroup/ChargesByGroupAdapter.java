/*
 * Binds the activity's shared list of charge groups to legend cards. Each card shows the group's
 * name, its sum with the currency label, and its chart color as a swatch. The adapter keeps the
 * list it was given and reads it on every bind, so after a notify it shows whatever the activity
 * last put there. Tapping a card hands the group's description to
 * ChargesByGroupActivity.ivDetailedChargesOnClick.
 */
package ru.tallelio.mobile_broker.mobile_app.chargesByGroup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.tallelio.mobile_broker.mobile_app.MainActivity;
import ru.tallelio.mobile_broker.mobile_app.R;
import ru.tallelio.mobile_broker.mobile_app.data.model.ChargeByGroup;
import ru.tallelio.mobile_broker.mobile_app.helpers.HelperFunctions;

public class ChargesByGroupAdapter extends RecyclerView.Adapter<ChargesByGroupAdapter.ChargeCardViewHolder> {

    /**
     * Same instance the activity clears and refills; this class only reads it.
     */
    private final List<ChargeByGroup> chargesByGroup;

    ChargesByGroupAdapter(List<ChargeByGroup> chargesByGroup){this.chargesByGroup = chargesByGroup;}

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public ChargeCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View v = inflater.inflate(R.layout.chart_legend_item, parent, false);
        return new ChargeCardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ChargeCardViewHolder holder, int position) {
        ChargeByGroup chargeByGroup = chargesByGroup.get(position);
        // A new listener is set on every bind, so a reused card always opens the group it
        // currently shows.
        holder.cvLegendCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChargesByGroupActivity.ivDetailedChargesOnClick(chargeByGroup.getDescriptionForLk());
            }
        });
        holder.tvChartLabelName.setText(chargeByGroup.getDescriptionForLk());
        // The sum is formatted by FloatToStr and followed by a space and the currency label.
        holder.tvChartLabelValue.setText(HelperFunctions.FloatToStr(chargeByGroup.getChargeSum()).concat(" ").concat(MainActivity.getResourceStringById(R.string.currency_label)));
        holder.tvChartLegendColor.setBackgroundColor(chargeByGroup.getChargeColor());
    }

    @Override
    public int getItemCount() {
        return chargesByGroup.size();
    }

    public static class ChargeCardViewHolder extends RecyclerView.ViewHolder {
        final TextView tvChartLabelName;
        final TextView tvChartLabelValue;
        final TextView tvChartLegendColor;
        final CardView cvLegendCard;

        ChargeCardViewHolder(View itemView) {
            super(itemView);
            tvChartLabelName = itemView.findViewById(R.id.tvChartLabelName);
            tvChartLabelValue = itemView.findViewById(R.id.tvChartLabelValue);
            tvChartLegendColor = itemView.findViewById(R.id.tvChartLegendColor);
            cvLegendCard = itemView.findViewById(R.id.cvLegendCard);
        }
    }

}
