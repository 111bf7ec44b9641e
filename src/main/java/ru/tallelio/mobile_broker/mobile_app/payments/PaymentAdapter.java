/*
 * Binds each Payment in a list owned by the caller to one payment_item row, showing its name, its
 * amount followed by a space and the currency label, and its date as dd.MM.yyyy. There is a single
 * view type, and PaymentCardViewHolder looks up the three TextViews once per inflated row.
 */
package ru.tallelio.mobile_broker.mobile_app.payments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.tallelio.mobile_broker.mobile_app.MainActivity;
import ru.tallelio.mobile_broker.mobile_app.R;
import ru.tallelio.mobile_broker.mobile_app.data.model.Payment;
import ru.tallelio.mobile_broker.mobile_app.helpers.HelperFunctions;

public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.PaymentCardViewHolder> {

    /**
     * Kept by reference, so the activity's clear and add calls followed by notifyDataSetChanged
     * change what is shown; getItemCount does not check for null.
     */
    private final List<Payment> payments;

    PaymentAdapter(List<Payment> payments) {
        this.payments = payments;
    }


    /**
     * Only delegates to the superclass; nothing else is set up when the adapter is attached.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    @NonNull
    @Override
    public PaymentCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.payment_item, parent, false);
        return new PaymentCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentCardViewHolder holder, int position) {
        Payment payment = payments.get(position);
        holder.tvPaymentName.setText(payment.getPaymentName());
        // The text is the FloatToStr result, then " ", then the currency label from resources; for
        // example an amount rendered as "150" and a label "R" become "150 R".
        holder.tvPaymentValue.setText(HelperFunctions.FloatToStr(payment.getPaymentValue())
                        			.concat(" ")
                        			.concat(MainActivity.getResourceStringById(R.string.currency_label)));
        // The date goes through the shared helper with a fixed day.month.year pattern, not the
        // device locale's format.
        holder.tvPaymentDate.setText(HelperFunctions.DateToStr(payment.getPaymentDate(), "dd.MM.yyyy"));
    }

    @Override
    public int getItemCount() {
        return payments.size();
    }


    public static class PaymentCardViewHolder extends RecyclerView.ViewHolder {
        final TextView tvPaymentName;
        final TextView tvPaymentValue;
        final TextView tvPaymentDate;

        PaymentCardViewHolder(View itemView) {
            super(itemView);
            tvPaymentName = itemView.findViewById(R.id.tvPaymentName);
            tvPaymentValue = itemView.findViewById(R.id.tvPaymentValue);
            tvPaymentDate = itemView.findViewById(R.id.tvPaymentDate);
        }
    }
}
