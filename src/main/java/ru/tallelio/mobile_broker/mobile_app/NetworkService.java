/*
 * Lazily builds a single Retrofit client for the app and hands out the ServiceApi it generates.
 * getInstance is synchronized, so threads racing on the first call still share one instance. From
 * then on, the base URL read through MainActivity.getResourceStringById stays fixed for the
 * process. Replies are converted by a Gson set to a date pattern with no zone, which affects only
 * java.util.Date fields.
 */
package ru.tallelio.mobile_broker.mobile_app;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.tallelio.mobile_broker.mobile_app.api.ServiceApi;

/**
 * One Retrofit client for the operator's REST server, whose address is the api_base_url setting.
 * Callbacks are delivered on the main thread.
 */
public class NetworkService {
    private static NetworkService instance;
    private final ServiceApi serviceApi;

    private NetworkService() {
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MainActivity.getResourceStringById(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(mainHandler::post)
                .build();
        serviceApi = retrofit.create(ServiceApi.class);
    }

    public static synchronized NetworkService getInstance() {
        if (instance == null)
            instance = new NetworkService();
        return instance;
    }

    public ServiceApi getServiceApi() {
        return serviceApi;
    }
}
