package com.zenrarex.societysecurity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zenrarex.societysecurity.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import societyserver.SocietyServer;

/** What the tests share: the society server stand-in, a guard's login, and waiting on the app. */
public final class TestSupport {

    /** The first guard of stubs/server/guards.json. */
    public static final String GUARD_MOBILE = "9876543210";
    public static final String GUARD_PASSWORD = "guard1pass";

    private TestSupport() {
    }

    public static SocietyServer server() {
        try {
            return SocietyServer.start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper, moving its clock on, until the condition holds: the app's requests go
     * over real sockets to the server stand-in and come back on the main looper.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity that the given one started last, or null. */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).peekNextStartedActivity();
    }

    /** Logs the guard in through LoginActivity against the server stand-in. */
    public static LoginActivity login(String mobile, String password) {
        server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.txtUsername)).setText(mobile);
        ((EditText) activity.findViewById(R.id.txtPassword)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    /** Logs the first guard in and waits for the home screen. */
    public static void loginGuard() {
        LoginActivity activity = login(GUARD_MOBILE, GUARD_PASSWORD);
        waitFor(activity::isFinishing);
    }
}
