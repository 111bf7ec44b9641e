/*
 * Walks the app screen by screen: it builds each activity from the intent the previous one
 * started, lets about two seconds of main-looper work and background replies run, then prints the
 * title and visible texts of screens that stayed open. The loop ends when no further activity was
 * started.
 */
package ru.tallelio.mobile_broker.mobile_app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, from SplashActivity against the running stub server,
 * and prints what each screen it lands on shows. Not a test: run it with
 * mvn -q test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        // Initializes WorkManager once with a default configuration, so app code that asks
        // WorkManager for its instance finds one.
        WorkManager.initialize(RuntimeEnvironment.getApplication(), new Configuration.Builder().build());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // The class to build is kept in step with the intent; both start at SplashActivity.
        Class<? extends Activity> screen = SplashActivity.class;
        while (intent != null) {
            // setup() drives the activity through create, start, postCreate, resume and visible
            // before anything is read from it.
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
            // One hundred rounds of idle() with 20 ms sleeps give background threads about two
            // seconds of real time to post results, which each idle() then runs.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // An activity that called finish() while starting only forwarded elsewhere, so it is
            // not printed.
            if (!activity.isFinishing()) {
                System.out.println("== " + activity.getTitle() + " (" + screen.getSimpleName() + ")");
                print(activity.getWindow().getDecorView());
            }
            // getNextStartedActivity removes the intent it returns, so each started screen is
            // visited once and in order; null ends the loop.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            screen = intent == null ? null : Class.forName(intent.getComponent().getClassName(), true, getClass().getClassLoader()).asSubclass(Activity.class);
        }
    }

    /**
     * Skips any view that is not VISIBLE or has alpha 0, together with its whole subtree. It
     * prints non-empty text of every TextView subclass, buttons and edit fields included, then
     * recurses into children in order.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0f)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
