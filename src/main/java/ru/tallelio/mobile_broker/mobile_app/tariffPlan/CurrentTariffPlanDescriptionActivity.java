/*
 * Shows the description of one tariff plan as a single card. The plan is identified by the plan_id
 * and plan_name intent extras. A button opens TariffPlanActivity with the same plan_id. onCreate
 * reads the extras, builds a TariffPlanAdapter with both card buttons hidden, wires the button and
 * then calls getTariffPlanDescription. That method hides the button while an asynchronous
 * description request runs. On success the response's groups and attributes are converted into
 * model objects and packed into one TariffPlan; on error a dialog is shown. A static reference to
 * the most recently created instance backs getContext.
 */
package ru.tallelio.mobile_broker.mobile_app.tariffPlan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.tallelio.mobile_broker.mobile_app.GlobalVariables;
import ru.tallelio.mobile_broker.mobile_app.NetworkService;
import ru.tallelio.mobile_broker.mobile_app.R;
import ru.tallelio.mobile_broker.mobile_app.UserDialog;
import ru.tallelio.mobile_broker.mobile_app.api.response.RequestResult;
import ru.tallelio.mobile_broker.mobile_app.api.tariffPlan.ApiPlanDescription;
import ru.tallelio.mobile_broker.mobile_app.api.tariffPlan.DescGroup;
import ru.tallelio.mobile_broker.mobile_app.api.tariffPlan.GroupAttribute;
import ru.tallelio.mobile_broker.mobile_app.data.model.tariffPlan.TariffPlan;
import ru.tallelio.mobile_broker.mobile_app.data.model.tariffPlan.TariffPlanDescGroup;
import ru.tallelio.mobile_broker.mobile_app.data.model.tariffPlan.TariffPlanDescGroupAttribute;

public class CurrentTariffPlanDescriptionActivity extends AppCompatActivity {

    private ProgressBar loadingTariffPlanData;
    private Button tbShowAvailableTariffPlans;
    /**
     * Assigned in every onCreate and never cleared, so it points at the latest created instance
     * and is null until the first onCreate runs.
     */
    private static CurrentTariffPlanDescriptionActivity instance;
    private TariffPlanAdapter tariffPlanAdapter;
    private List<TariffPlan> tariffPlans;
    /**
     * Boxed from getLongExtra's primitive result, so it is never null. It is used both as the
     * request key and as the fallback id.
     */
    private Long plan_id;
    private String plan_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before anything else in onCreate, so getContext can be used as soon as this method
        // starts.
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_tariff_plan_description);

        Intent intent = getIntent();
        // A missing extra yields GlobalVariables.DEFAULT_INT_VALUE, and that value is then sent as
        // the plan id in the request.
        plan_id = intent.getLongExtra("plan_id", GlobalVariables.DEFAULT_INT_VALUE);
        // Null when the extra is absent; it is only used when the response carries no tariff id.
        plan_name = intent.getStringExtra("plan_name");

        loadingTariffPlanData = findViewById(R.id.loadingTariffPlanData);

        RecyclerView rv = findViewById(R.id.rvTariffPlanCard);
        tbShowAvailableTariffPlans = findViewById(R.id.tbShowAvailableTariffPlans);
        tariffPlans = new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // Both card buttons are hidden here; TariffPlanActivity shows the description button.
        tariffPlanAdapter = new TariffPlanAdapter(tariffPlans, View.GONE, View.GONE, getSupportFragmentManager());
        rv.setHasFixedSize(false);
        rv.setAdapter(tariffPlanAdapter);

        // Passes plan_id on, so TariffPlanActivity can leave the current plan out of its list.
        tbShowAvailableTariffPlans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CurrentTariffPlanDescriptionActivity.this, TariffPlanActivity.class);
                intent.putExtra("plan_id", plan_id);
                startActivity(intent);
            }
        });

        // Loaded once here rather than in onResume, so coming back to this screen does not refetch
        // the description.
        getTariffPlanDescription();
    }

    /**
     * Requires that onCreate has run at least once; otherwise instance is null and the call throws
     * NullPointerException.
     */
    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public void getTariffPlanDescription(){
        loadingTariffPlanData.setVisibility(View.VISIBLE);
        // The button stays hidden until a callback runs; both callbacks make it visible again.
        tbShowAvailableTariffPlans.setVisibility(View.GONE);
        NetworkService.getInstance()
                .getServiceApi()
                .getTariffPlanDescription(GlobalVariables.token, plan_id)
                .enqueue(new Callback<ApiPlanDescription>() {

                    @Override
                    public void onResponse(Call<ApiPlanDescription> call,  Response<ApiPlanDescription> response) {
                        // The list is cleared before the status is checked, so an error response
                        // also leaves it empty.
                        tariffPlans.clear();
                        // A non-2xx status, a missing body or a present error body all take the
                        // dialog branch instead of building a card.
                        if (!response.isSuccessful() || response.body() == null || response.errorBody() != null) {
                            UserDialog.ShowMessage(getSupportFragmentManager(),
                                    getString(R.string.error_current_tariff_plan_description_activity_header),
                                    RequestResult.getErrorFromResponse(response),
                                    "OK");
                        } else {
                            ApiPlanDescription apiPlanDescription = response.body();
                            String tariffName = apiPlanDescription.getTariffName();
                            // Kept as a primitive double. A present server id is unboxed into it;
                            // in the fallback branch plan_id is unboxed and widened, so 42 becomes
                            // 42.0.
                            double tariffId;
                            if (apiPlanDescription.getTariffId() != null){
                                tariffId = apiPlanDescription.getTariffId();
                            } else {
                                // Without a server id, both id and name come from the intent
                                // extras. For example, plan_id 42 with plan_name from the extra
                                // gives id 42.0 and that name, and any name in the response is
                                // ignored.
                                tariffId = plan_id;
                                tariffName = plan_name;
                            }
                            List<DescGroup> descGroups = apiPlanDescription.getDescGroups();
                            List<TariffPlanDescGroup> tariffPlanDescGroups = new ArrayList<>();
                            // A null group list still yields a card, just with no description
                            // groups.
                            if (descGroups != null){
                                for (int groupIndex=0; groupIndex<descGroups.size(); groupIndex++){
                                    DescGroup descGroup = descGroups.get(groupIndex);
                                    List<GroupAttribute> groupAttributes = descGroup.getGroupAttributes();
                                    List<TariffPlanDescGroupAttribute> tariffPlanDescGroupAttributes = new ArrayList<>();
                                    // A group whose attribute list is null is kept with an empty
                                    // attribute list, so its name still appears.
                                    if (groupAttributes != null) {
                                        for (int attrsIndex = 0; attrsIndex < groupAttributes.size(); attrsIndex++) {
                                            GroupAttribute groupAttribute = groupAttributes.get(attrsIndex);
                                            tariffPlanDescGroupAttributes.add(new TariffPlanDescGroupAttribute(
                                                    groupAttribute.getName(),
                                                    groupAttribute.getValue()));
                                        }
                                    }

                                    tariffPlanDescGroups.add(new TariffPlanDescGroup(descGroup.getDescGroupName(), tariffPlanDescGroupAttributes));
                                }
                            }
                            // The two nulls occupy the arguments that TariffPlanActivity fills
                            // with monthly payment and connection price; this response supplies
                            // neither. The list ends up with exactly one element.
                            tariffPlans.add(new TariffPlan(tariffId,
                                    tariffName,
                                    null,
                                    null,
                                    tariffPlanDescGroups));
                            // Only the success branch notifies the adapter.
                            tariffPlanAdapter.notifyDataSetChanged();
                        }
                        loadingTariffPlanData.setVisibility(View.GONE);
                        // Shown again whether or not the description loaded, so the user can still
                        // open the plan list.
                        tbShowAvailableTariffPlans.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onFailure(Call<ApiPlanDescription> call, Throwable t) {
                        UserDialog.ShowMessage(getSupportFragmentManager(),
                                getString(R.string.error_current_tariff_plan_description_activity_header),
                                RequestResult.getErrorFromThrowable(t),
                                "OK");
                        loadingTariffPlanData.setVisibility(View.GONE);
                        tbShowAvailableTariffPlans.setVisibility(View.VISIBLE);
                        // Logged after the dialog, the spinner and the button are updated.
                        t.printStackTrace();
                    }
                });
    }

}
