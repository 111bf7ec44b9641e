/*
 * Shows the charges of one month filtered by one description. onCreate reads a yyyyMM integer and
 * the description from the launching Intent, turns the month into first-day and last-day date
 * strings, and wires a ChargeAdapter to a list that the activity owns. onResume, which runs after
 * onCreate and again each time the screen returns, reloads that list from the charges API and
 * refreshes the adapter, so the date strings it sends must be set in onCreate first.
 */
package ru.tallelio.mobile_broker.mobile_app.charges;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.tallelio.mobile_broker.mobile_app.GlobalVariables;
import ru.tallelio.mobile_broker.mobile_app.MainActivity;
import ru.tallelio.mobile_broker.mobile_app.NetworkService;
import ru.tallelio.mobile_broker.mobile_app.R;
import ru.tallelio.mobile_broker.mobile_app.UserDialog;
import ru.tallelio.mobile_broker.mobile_app.api.ChargesData;
import ru.tallelio.mobile_broker.mobile_app.api.PhoneCharges;
import ru.tallelio.mobile_broker.mobile_app.api.response.RequestResult;
import ru.tallelio.mobile_broker.mobile_app.data.model.Charge;

public class ChargesActivity extends AppCompatActivity {


    private ChargeAdapter chargeAdapter;
    private List<Charge> charges;
    private String startDateStr;
    private String endDateStr;
    private String description;
    private ProgressBar pbCharges;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charges);
        pbCharges = findViewById(R.id.pbCharges);
        RecyclerView recyclerView = findViewById(R.id.rvChargeCard);
        charges = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        chargeAdapter = new ChargeAdapter(charges);
        recyclerView.setAdapter(chargeAdapter);
        Intent intent = getIntent();
        // A missing extra gives 0; the code expects a yyyyMM value such as 202403, which the
        // division and remainder below split into year 2024 and month 3.
        int yearMonthInteger = intent.getIntExtra("year_month", 0);
        description = intent.getStringExtra("description");
        ((TextView)findViewById(R.id.chargesDescriptionName)).setText(description);
        String yearMonthStr = Integer.toString(yearMonthInteger);
        int month = yearMonthInteger % 100;
        int year = yearMonthInteger / 100;
        Date startDate = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        try {
            // Appending "01" gives the first day of the month, e.g. "20240301"; a parse failure is
            // only printed and leaves startDate null.
            startDate = simpleDateFormat.parse(yearMonthStr+"01");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The same formatter is reused with a new pattern, so startDateStr becomes "2024-03-01"
        // for 202403.
        simpleDateFormat.applyPattern("yyyy-MM-dd");
        startDateStr = simpleDateFormat.format(startDate);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);

        // getActualMaximum gives the month's last day, e.g. 31 for March or 29 for February 2024;
        // the month is not zero-padded here, so 202403 yields "2024-3-31".
        endDateStr = year + "-" + month + "-" + calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

    }

    @Override
    public void onResume(){
        super.onResume();
        // Offline, nothing is requested and the list keeps whatever the last load left in it.
        if (MainActivity.internetIsConnected()) {
            pbCharges.setVisibility(View.VISIBLE);
            // Cleared before each request so that returning to the screen replaces rows instead of
            // appending duplicates.
            charges.clear();
            NetworkService.getInstance()
                    .getServiceApi()
                    .getPhoneCharges(GlobalVariables.token, startDateStr, endDateStr, 0, 10000, description)
                    .enqueue(new Callback<PhoneCharges>() {
                        @Override
                        public void onResponse(Call<PhoneCharges> call, Response<PhoneCharges> response) {
                            // Rows are added only for a 2xx response with a body and no error
                            // body; a null data list adds nothing and shows an empty list without
                            // any message.
                            if (response.isSuccessful() && response.body() != null && response.errorBody() == null) {
                                List<ChargesData> chargesData = response.body().getCharges().getData();
                                if (chargesData != null) {
                                    for (ChargesData chargesDatum : chargesData) {
                                        // chargeSum must be a numeric string, since
                                        // Float.parseFloat throws on null or non-numeric text.
                                        charges.add(new Charge(chargesDatum.descriptionForLk,
                                                Float.parseFloat(chargesDatum.chargeSum),
                                                chargesDatum.chargeDate,
                                                chargesDatum.chargeSourceTypeId,
                                                chargesDatum.serviceType,
                                                chargesDatum.serviceTypeCode,
                                                chargesDatum.serviceDirection,
                                                chargesDatum.serviceDirectionCode,
                                                chargesDatum.otherNumber,
                                                chargesDatum.duration,
                                                chargesDatum.durationUnit,
                                                chargesDatum.roamingZone,
                                                chargesDatum.roamingZoneCode));
                                    }
                                }
                            } else {
                                UserDialog.ShowMessage(getSupportFragmentManager(),
                                        getString(R.string.error_charges_header),
                                        RequestResult.getErrorFromResponse(response), "OK");

                            }
                            // Runs after both branches because the list was cleared before the
                            // request; on error this shows the now-empty list.
                            chargeAdapter.notifyDataSetChanged();
                            pbCharges.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(Call<PhoneCharges> call, Throwable t) {
                            UserDialog.ShowMessage(getSupportFragmentManager(),
                                    getString(R.string.error_charges_header),
                                    RequestResult.getErrorFromThrowable(t), "OK");
                            t.printStackTrace();
                            // A failed call also leaves the cleared list empty, and the progress
                            // bar is hidden on every path.
                            chargeAdapter.notifyDataSetChanged();
                            pbCharges.setVisibility(View.GONE);
                        }
                    });

        } else {
           pbCharges.setVisibility(View.GONE);
        }
    }

}
