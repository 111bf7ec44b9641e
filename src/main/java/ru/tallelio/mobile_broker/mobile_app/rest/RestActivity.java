/*
 * Shows the user's phone balance remainders in a vertical list and reloads them from the server
 * each time the screen resumes. onCreate hands an empty list to a RestAdapter. onResume shows the
 * progress bar and sends an asynchronous getPhoneRests request with the global token. The callback
 * either shows an error dialog, or rebuilds the list from the response's Remaining entries as
 * PhoneRest objects and notifies the adapter. The progress bar is hidden on success, on an error
 * response and on a network failure.
 */
package ru.tallelio.mobile_broker.mobile_app.rest;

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
import ru.tallelio.mobile_broker.mobile_app.api.PhoneRests;
import ru.tallelio.mobile_broker.mobile_app.api.Remaining;
import ru.tallelio.mobile_broker.mobile_app.api.response.RequestResult;
import ru.tallelio.mobile_broker.mobile_app.data.model.PhoneRest;

public class RestActivity extends AppCompatActivity {

    /**
     * The same instance the adapter holds; it is only cleared and refilled, never reassigned, so
     * the adapter always reads the current rows.
     */
    private List<PhoneRest> phoneRests;
    private RestAdapter restAdapter;
    private ProgressBar loadingRestData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rest);
        loadingRestData = findViewById(R.id.loadingRestData);

        RecyclerView rv = findViewById(R.id.rvRestCard);
        phoneRests = new ArrayList<>();
        rv.setLayoutManager(new LinearLayoutManager(this));

        restAdapter = new RestAdapter(phoneRests);
        rv.setAdapter(restAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shown before the request starts; both callbacks hide it again.
        loadingRestData.setVisibility(View.VISIBLE);

        // Retrofit's enqueue runs the call off the main thread and on Android delivers the
        // callback on the main thread, which is why the callbacks touch views directly.
        NetworkService.getInstance()
                .getServiceApi()
                .getPhoneRests(GlobalVariables.token)
                .enqueue(new Callback<PhoneRests>() {
                    @Override
                    public void onResponse(@NonNull Call<PhoneRests> call, @NonNull Response<PhoneRests> response) {
                        // A non-2xx status, a missing body or a present error body all count as
                        // failure; the rows already on screen are left unchanged in that case.
                        if (!response.isSuccessful() || response.body() == null || response.errorBody() != null) {
                                UserDialog.ShowMessage(getSupportFragmentManager(),
                                        getString(R.string.error_rest_activity_header),
                                        RequestResult.getErrorFromResponse(response),
                                        "OK");
                        } else {
                            List<Remaining> remainings = response.body().getRemainings();
                            // Clearing first stops each resume from appending another copy of
                            // every remainder.
                            phoneRests.clear();
                            for (int i = 0; i<remainings.size(); i++){
                                Remaining remaining = remainings.get(i);
                                phoneRests.add(new PhoneRest(remaining.getRestName(),
                                        remaining.getCurrValue(),
                                        remaining.getInitialSize(),
                                        remaining.getUnlim()
                                ));
                            }
                            // Called once after the whole list is rebuilt, so all rows are redrawn
                            // together.
                            restAdapter.notifyDataSetChanged();
                        }
                        loadingRestData.setVisibility(View.GONE);
                    }
                    @Override
                    public void onFailure(@NonNull Call<PhoneRests> call, @NonNull Throwable t) {
                        UserDialog.ShowMessage(getSupportFragmentManager(),
                                getString(R.string.error_rest_activity_header),
                                RequestResult.getErrorFromThrowable(t),
                                "OK");
                        loadingRestData.setVisibility(View.GONE);
                        // Printed after the dialog is shown and the spinner hidden, so the user
                        // sees the error before the stack trace reaches the log.
                        t.printStackTrace();
                    }
                });
    }
}
