/*
 * Robolectric tests of login and the home screen against the society server that TestSupport
 * provides. They check that a guard's login stores the session in SharedPref and the Firebase
 * token on the server, and that a stored session skips the form. They also cover each validation
 * message, the phone-state permission request, and that every home button opens a screen with the
 * expected title.
 */
package com.zenrarex.societysecurity;

import static com.zenrarex.societysecurity.TestSupport.login;
import static com.zenrarex.societysecurity.TestSupport.nextStarted;
import static com.zenrarex.societysecurity.TestSupport.server;
import static com.zenrarex.societysecurity.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrarex.societysecurity.login.LoginActivity;
import com.zenrarex.societysecurity.util.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class LoginTest {

    @Test
    public void guardLogsInAndReachesHome() {
        // Login is answered asynchronously, so the test waits until the activity is finishing
        // before reading what it started and stored.
        LoginActivity activity = login(TestSupport.GUARD_MOBILE, TestSupport.GUARD_PASSWORD);
        waitFor(activity::isFinishing);

        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // The expected name and ids must match the guard record that server() holds for
        // GUARD_MOBILE.
        assertTrue(SharedPref.read("isLogin", false));
        assertEquals("Ramesh Patil", SharedPref.read("UserName", ""));
        assertEquals(11, (int) SharedPref.read("UserId", 0));
        assertEquals(1, (int) SharedPref.read("SocietyId", 0));
        // The token stored locally under regId must equal the FirebaseRegId the server kept from
        // the login request.
        String regId = RuntimeEnvironment.getApplication().getSharedPreferences(Config.SHARED_PREF, Context.MODE_PRIVATE)
                .getString("regId", null);
        assertEquals(regId, server().guards.get(TestSupport.GUARD_MOBILE).get("FirebaseRegId").getAsString());

        // Opened again with the stored session, the app goes straight home.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // There is no waitFor here, because the activity is expected to be finishing as soon as
        // setup() returns.
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void loginErrorPaths() {
        // Called only for its effect on the server before the screen is built, and its return
        // value is unused.
        server();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText username = activity.findViewById(R.id.txtUsername);
        EditText password = activity.findViewById(R.id.txtPassword);

        // An empty form sets an error on both fields and shows the toast, all before any request
        // is made.
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("Username Required", username.getError().toString());
        assertEquals("Password Required", password.getError().toString());
        assertEquals("Please Enter Correct Username/Password", ShadowToast.getTextOfLatestToast());

        // Without the phone-state permission, Login asks for it.
        username.setText(TestSupport.GUARD_MOBILE);
        password.setText("wrong");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Once granted, the same click reaches the server, the refusal arrives later as a toast,
        // and the screen stays open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!activity.isFinishing());

        // commit() writes synchronously, so the next click already finds no token and is refused
        // before any request.
        activity.getSharedPreferences(Config.SHARED_PREF, Context.MODE_PRIVATE).edit().remove("regId").commit();
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("FirebaseRegId required...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeOpensEachScreen() throws Exception {
        TestSupport.loginGuard();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The two arrays run in parallel: button i must open a screen whose action-bar title is
        // titles[i].
        int[] buttons = {R.id.btnAddVisitor, R.id.btnVisitorList, R.id.btnSearchVisitor};
        String[] titles = {"Add Visitor", "Visitor List", "Search Visitor"};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // Reading the started intent right after each click keeps each button paired with its
            // own start.
            Intent intent = shadowOf(home).getNextStartedActivity();
            // Building the class from the intent itself passes its extras, such as Class = "B", to
            // the new screen.
            AppCompatActivity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(AppCompatActivity.class), intent).setup().get();
            assertEquals(titles[i], screen.getSupportActionBar().getTitle().toString());
        }
    }
}
