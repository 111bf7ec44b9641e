/*
 * Application subclass that keeps a static reference to itself for static callers such as
 * MainActivity.getContext, and installs MultiDex when the base context is attached. The field
 * starts as a plain instance and is replaced in onCreate by the instance the framework created.
 */
package ru.tallelio.mobile_broker.mobile_app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.multidex.MultiDex;

public class MyApplication extends Application {
    private static MyApplication singleton = new MyApplication();
    public static MyApplication getInstance( ){
        return singleton;
    }

    private final Handler handler = new Handler();
    private String toastMessage;
    private boolean toastIsError;
    private String incomingInfoMessage;

    @Override
    public final void onCreate() {
        singleton = this;

        super.onCreate();

        Log.d("MAIN", "Application.onCreate");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        MultiDex.install(this);
    }
}
