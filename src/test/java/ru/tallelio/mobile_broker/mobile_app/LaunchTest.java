/*
 * Checks the launch path without any stored account: SplashActivity starts MainActivity and
 * finishes, and MainActivity then shows its empty notice and opens LoginActivity. A phone_number
 * extra on the launch intent makes the splash start NotificationActivity for that login instead,
 * with MainActivity beneath it.
 */
package ru.tallelio.mobile_broker.mobile_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import ru.tallelio.mobile_broker.mobile_app.notifications.NotificationActivity;
import ru.tallelio.mobile_broker.mobile_app.ui.login.LoginActivity;

public class LaunchTest extends HostTestCase {

    @Test
    public void launcherOpensMainWhichOpensLoginWithNoAccount() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity mainActivity = start(MainActivity.class, main);
        assertEquals(View.VISIBLE, mainActivity.findViewById(R.id.noPhoneItems).getVisibility());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void phoneNumberExtraOpensNotificationsOverMain() {
        Intent launch = new Intent().putExtra("phone_number", PHONE);
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // The intents are popped one at a time: the NotificationActivity intent comes first and
        // carries the phone as its login extra, then MainActivity.
        Intent top = nextStarted(), parent = nextStarted();
        assertEquals(NotificationActivity.class.getName(), top.getComponent().getClassName());
        assertEquals(PHONE, top.getStringExtra("login"));
        assertEquals(MainActivity.class.getName(), parent.getComponent().getClassName());
    }
}
