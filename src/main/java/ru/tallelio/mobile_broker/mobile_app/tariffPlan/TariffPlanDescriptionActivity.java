/*
 * Shows the full description of one tariff plan as a single card. onCreate reads the plan id and
 * name from the intent, as put there by TariffPlanAdapter, and attaches a TariffPlanAdapter backed
 * by an empty list. Each onResume shows the progress bar and requests the description by token and
 * plan id. On success it turns the API groups and attributes into model objects, replaces the
 * list's contents with one TariffPlan and notifies the adapter. Errors are shown in a dialog, and
 * the progress bar is hidden whatever the outcome.
 */
package ru.tallelio.mobile_broker.mobile_app.tariffPlan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

public class TariffPlanDescriptionActivity extends AppCompatActivity {

    /**
     * Set to the latest created instance; getActivity() returns null until the first onCreate and
     * after that instance is destroyed.
     */
    private static TariffPlanDescriptionActivity instance;
    private ProgressBar loadingTariffPlanData;
    /**
     * Falls back to GlobalVariables.DEFAULT_INT_VALUE when the intent has no plan_id extra.
     */
    private Long plan_id;
    private String plan_name;
    private TariffPlanAdapter tariffPlanAdapter;
    /**
     * The same list object given to tariffPlanAdapter; it holds at most one plan after a
     * successful load.
     */
    private List<TariffPlan> tariffPlans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so getActivity already returns this instance during the rest
        // of creation.
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tariff_plan_description);

        Intent request = getIntent();
        plan_id = request.getLongExtra("plan_id", GlobalVariables.DEFAULT_INT_VALUE);
        plan_name = request.getStringExtra("plan_name");

        loadingTariffPlanData = findViewById(R.id.loadingTariffPlanData);
        RecyclerView rvTariffPlanCard = findViewById(R.id.rvTariffPlanCard);

        tariffPlans = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvTariffPlanCard.setLayoutManager(linearLayoutManager);

        // The show-description button is hidden because this screen already shows the description;
        // the change-plan button stays visible.
        tariffPlanAdapter = new TariffPlanAdapter(tariffPlans, View.GONE, View.VISIBLE, getSupportFragmentManager());
        rvTariffPlanCard.setHasFixedSize(false);
        rvTariffPlanCard.setAdapter(tariffPlanAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen reloads the description.
        loadingTariffPlanData.setVisibility(View.VISIBLE);

        NetworkService networkService = NetworkService.getInstance();
        Call<ApiPlanDescription> call = networkService.getServiceApi().getTariffPlanDescription(GlobalVariables.token, plan_id);

        call.enqueue(new Callback<ApiPlanDescription>() {
            @Override
            public void onResponse(Call<ApiPlanDescription> call, Response<ApiPlanDescription> response) {

                // Success needs a 2xx status, a non-null body and no error body; anything else
                // goes to the error dialog.
                if (response.isSuccessful() && response.body() != null && response.errorBody() == null) {

                    ApiPlanDescription apiPlanDescription = response.body();

                    String tariffName = apiPlanDescription.getTariffName();
                    // The boxed id from the response or plan_id is widened to double to match the
                    // TariffPlan constructor used below.
                    double tariffId;
                    if (apiPlanDescription.getTariffId() != null) {
                        tariffId = apiPlanDescription.getTariffId();
                    } else {
                        // Without an id in the response, use the id and name passed in the intent
                        tariffId = plan_id;
                        tariffName = plan_name;
                    }
                    List<DescGroup> descGroups = apiPlanDescription.getDescGroups();

                    List<TariffPlanDescGroup> tariffPlanDescGroups = new ArrayList<>();
                    // A null group list gives an empty list of groups, so the card shows the
                    // not-found text; a group with null attributes becomes a group with no rows.
                    if (descGroups != null) {
                        for (int i = 0; i < descGroups.size(); i++) {

                            DescGroup descGroup = descGroups.get(i);
                            List<GroupAttribute> groupAttributes = descGroup.getGroupAttributes();
                            List<TariffPlanDescGroupAttribute> tariffPlanDescGroupAttributes = new ArrayList<>();

                            if (groupAttributes != null) {
                                for (int j = 0; j < groupAttributes.size(); j++) {
                                    GroupAttribute groupAttribute = groupAttributes.get(j);
                                    tariffPlanDescGroupAttributes.add(new TariffPlanDescGroupAttribute(groupAttribute.getName(), groupAttribute.getValue()));
                                }
                            }

                            // Groups keep the server's order, and each attribute keeps its place
                            // within its group.
                            tariffPlanDescGroups.add(new TariffPlanDescGroup(descGroup.getDescGroupName(),
                                    tariffPlanDescGroupAttributes));
                        }
                    }

                    // Replaces the card in the same list the adapter holds, which is why
                    // notifyDataSetChanged alone refreshes the view.
                    tariffPlans.clear();
                    // Monthly payment and connect price are passed as null, so TariffPlanAdapter
                    // hides both lines on this card.
                    tariffPlans.add(new TariffPlan(tariffId, tariffName, null,
                            null, tariffPlanDescGroups));

                    tariffPlanAdapter.notifyDataSetChanged();
                }
                else {

                    // The error text is taken from the response, for example from its status or
                    // error body.
                    UserDialog.ShowMessage(getSupportFragmentManager(), getString(R.string.error_tariff_plan_description_activity_header),
                            RequestResult.getErrorFromResponse(response), "OK");
                }
                // Hidden after both the success and the error branch, so the progress bar never
                // stays on after a response.
                loadingTariffPlanData.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ApiPlanDescription> call, Throwable t) {

                // Network failures take their message from the throwable and leave the previously
                // shown card unchanged.
                UserDialog.ShowMessage(getSupportFragmentManager(), getString(R.string.error_tariff_plan_description_activity_header), RequestResult.getErrorFromThrowable(t), "OK");

                loadingTariffPlanData.setVisibility(View.GONE);
                t.printStackTrace();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if no newer instance has replaced it, so destroying an older screen after a
        // newer onCreate keeps the newer reference.
        if (instance == this)
            instance = null;
    }

    /**
     * Returns the latest created instance, or null before the first onCreate and after that
     * instance is destroyed.
     */
    public static Activity getActivity() {
        return instance;
    }
}
