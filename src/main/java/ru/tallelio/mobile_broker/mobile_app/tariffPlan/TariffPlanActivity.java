/*
 * Lists the tariff plans other than the current one and reloads them from the server every time
 * the screen resumes. onCreate reads the current plan id from the plan_id extra. onResume sends an
 * asynchronous getTariffPlans request. The callback turns each Plan whose rounded id differs from
 * the current id into a TariffPlan with its monthly payment, connection price and description
 * groups, then notifies the shared adapter. A server error or a network failure shows a dialog,
 * and the progress bar is hidden in both callbacks.
 */
package ru.tallelio.mobile_broker.mobile_app.tariffPlan;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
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
import ru.tallelio.mobile_broker.mobile_app.api.tariffPlan.ApiTariffPlan;
import ru.tallelio.mobile_broker.mobile_app.api.tariffPlan.DescGroup;
import ru.tallelio.mobile_broker.mobile_app.api.tariffPlan.GroupAttribute;
import ru.tallelio.mobile_broker.mobile_app.api.tariffPlan.Plan;
import ru.tallelio.mobile_broker.mobile_app.data.model.tariffPlan.TariffPlan;
import ru.tallelio.mobile_broker.mobile_app.data.model.tariffPlan.TariffPlanDescGroup;
import ru.tallelio.mobile_broker.mobile_app.data.model.tariffPlan.TariffPlanDescGroupAttribute;

public class TariffPlanActivity extends AppCompatActivity {

    /**
     * Filled from the plan_id extra, or GlobalVariables.DEFAULT_INT_VALUE when the extra is
     * absent; any plan whose id matches it is left out of the list.
     */
    private Long currentTariffPlanId;
    /**
     * Shared with the adapter; it is only cleared and refilled, never reassigned.
     */
    private List<TariffPlan> tariffPlans;
    private TariffPlanAdapter tariffPlanAdapter;
    private ProgressBar loadingTariffPlanData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tariff_plan);
        loadingTariffPlanData = findViewById(R.id.loadingTariffPlanData);

        RecyclerView rv = findViewById(R.id.rvTariffPlanCard);
        tariffPlans = new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // The description button is shown here and hidden on the current-plan screen. The same
        // adapter serves both.
        tariffPlanAdapter = new TariffPlanAdapter(tariffPlans, View.VISIBLE, View.GONE, getSupportFragmentManager());
        rv.setHasFixedSize(false);
        rv.setAdapter(tariffPlanAdapter);
        // Read in onCreate, which always runs before onResume, so the id is set before the first
        // response is filtered.
        currentTariffPlanId = getIntent().getLongExtra("plan_id", GlobalVariables.DEFAULT_INT_VALUE);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadingTariffPlanData.setVisibility(View.VISIBLE);
        NetworkService.getInstance()
                .getServiceApi()
                .getTariffPlans(GlobalVariables.token)
                .enqueue(new Callback<ApiTariffPlan>() {
                    @Override
                    public void onResponse(@NonNull Call<ApiTariffPlan> call, Response<ApiTariffPlan> response) {
                        // Any non-2xx status, missing body or present error body shows the dialog
                        // and keeps the previous list on screen.
                        if (!response.isSuccessful() || response.body() == null || response.errorBody() != null) {
                            UserDialog.ShowMessage(getSupportFragmentManager(),
                                    getString(R.string.error_tariff_plan_activity_header),
                                    RequestResult.getErrorFromResponse(response),
                                    "OK");
                        } else {
                            List<Plan> plans = response.body().getPlans();
                            // Cleared before refilling, so each resume replaces the rows instead
                            // of appending duplicates.
                            tariffPlans.clear();
                            for (int planIndex=0; planIndex<plans.size(); planIndex++){
                                Plan plan = plans.get(planIndex);
                                // Every plan must carry an id, because Math.round on the next line
                                // unboxes this Double.
                                Double tariffId = plan.getTariffId();
                                // The Long is unboxed and compared numerically with the rounded
                                // long. For example, an id of 42.0 rounds to 42 and equals a
                                // current id of 42, so that plan is skipped; an id of 41.6 also
                                // rounds to 42 and is skipped.
                                if (currentTariffPlanId != Math.round(tariffId)) {
                                    // getDescription must be non-null for every listed plan, while
                                    // the group list it returns may be null.
                                    List<DescGroup> descGroups = plan.getDescription().getDescGroups();
                                    List<TariffPlanDescGroup> tariffPlanDescGroups = new ArrayList<>();
                                    // A null group list gives the plan an empty description, and
                                    // the plan is still listed.
                                    if (descGroups != null) {
                                        for (int groupIndex = 0; groupIndex < descGroups.size(); groupIndex++) {
                                            DescGroup descGroup = descGroups.get(groupIndex);
                                            List<GroupAttribute> groupAttributes = descGroup.getGroupAttributes();
                                            List<TariffPlanDescGroupAttribute> tariffPlanDescGroupAttributes = new ArrayList<>();
                                            // A null attribute list keeps the group with no
                                            // attributes, so its name still shows.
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
                                    // The id is passed as the original Double, not the rounded
                                    // value used for filtering.
                                    tariffPlans.add(new TariffPlan(tariffId,
                                            plan.getTariffName(),
                                            plan.getMonthlyPayment(),
                                            plan.getConnectPrice(),
                                            tariffPlanDescGroups));
                                }
                            }
                            // One notify after the loop, so the whole filtered list is redrawn
                            // together.
                            tariffPlanAdapter.notifyDataSetChanged();
                        }
                        // Runs after both the success and error branches, so the spinner never
                        // stays up after a response.
                        loadingTariffPlanData.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(@NonNull Call<ApiTariffPlan> call, Throwable t) {
                        UserDialog.ShowMessage(getSupportFragmentManager(),
                                getString(R.string.error_tariff_plan_activity_header),
                                RequestResult.getErrorFromThrowable(t),
                                "OK");
                        loadingTariffPlanData.setVisibility(View.GONE);
                        // Logged after the user has seen the dialog and the spinner has been
                        // hidden.
                        t.printStackTrace();
                    }
                });
    }
}
