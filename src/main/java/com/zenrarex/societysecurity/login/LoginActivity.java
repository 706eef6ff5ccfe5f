/*
 * Runs the login screen: it fills in the last username, fetches the Firebase messaging token in
 * the background and, if a session flag is already saved, goes straight to MainActivity. Tapping
 * login checks both fields, requires a stored token, checks the connection and the phone-state
 * permission, then posts the credentials and token as JSON through the shared Volley queue in
 * MyApplication. On a successful reply, the user and society details go into SharedPref with
 * isLogin set to true, which lets later launches skip this screen. SharedPref.init must run before
 * any read or write, so it comes first in onCreate.
 */
package com.zenrarex.societysecurity.login;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.zenrarex.societysecurity.Config;
import com.zenrarex.societysecurity.MainActivity;
import com.zenrarex.societysecurity.R;
import com.zenrarex.societysecurity.controller.MyApplication;
import com.zenrarex.societysecurity.util.CustomProgressDialog;
import com.zenrarex.societysecurity.util.SharedPref;

import es.dmoral.toasty.Toasty;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private final static String TAG = LoginActivity.class.getSimpleName();
    private EditText txtUsername;

    private EditText txtPassword;
    private Button btnLogin;
    TextView txtForgotPassword, txtVersion;

    private Button btnCancel;

    LinearLayout txtHelp, txtFeedback;

    /**
     * Holds the username that login() last saved; onCreate reads it back to fill in the field on
     * the next launch.
     */
    String UsrName;

    /**
     * Holds the Firebase token that onClick reads from preferences; login() sends it with the
     * credentials, so it must be read first.
     */
    String regId;

    Dialog dialog = null;

    ImageView img2;

    Animation animation;

    Boolean flag = false;

    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";

    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        SharedPref.init(LoginActivity.this);
        txtUsername = findViewById(R.id.txtUsername);
        txtForgotPassword = findViewById(R.id.txtForgotPassword);

        txtPassword = findViewById(R.id.txtPassword);
        btnLogin = findViewById(R.id.btn_login);
        txtVersion = findViewById(R.id.txtVersion);

        btnLogin.setOnClickListener(this);
        txtForgotPassword.setOnClickListener(this);

        // login() writes true here after a successful server reply; on a fresh install the value
        // defaults to false.
        boolean islogin = SharedPref.read("isLogin", false);

        UsrName = SharedPref.read("UsrName", "");

        txtUsername.setText(UsrName);
        // Places the cursor after the filled-in text; an empty name gives position 0.
        txtUsername.setSelection(UsrName.length());

        // Runs asynchronously, so the token may not be stored yet if the user taps login quickly;
        // in that case onClick shows the "FirebaseRegId required" toast instead of logging in.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                if (!task.isSuccessful()) {
                    Log.w(TAG, "getInstanceId failed", task.getException());
                    return;
                }

                // Get new Instance ID token
                String token = task.getResult().getToken();

                // Saves the token under regId in the Config.SHARED_PREF preferences, where onClick
                // later reads it, then sends a local broadcast with action REGISTRATION_COMPLETE
                // that carries the token to any registered receiver.
                storeRegIdInPref(token);
                Intent registrationComplete = new Intent(Config.REGISTRATION_COMPLETE);
                registrationComplete.putExtra("token", token);
                LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(registrationComplete);

            }
        });

        String version = getString(R.string.app_version);

        String versionDate = getString(R.string.app_version_rdate);

        txtVersion.setText(version + " ( " + versionDate + " )");

        // An already logged-in user skips the form, and finish() removes this screen so Back does
        // not return to it; the token request above has already been started.
        if (islogin) {
            Intent i = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(i);
            finish();
        }

    }

    /**
     * Logs the stored token and shows it in a long toast, printing null when none is saved.
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getSharedPreferences(Config.SHARED_PREF, 0);
        String regId = pref.getString("regId", null);

        Log.e(TAG, "Firebase reg id: " + regId);

        if (!TextUtils.isEmpty(regId))
            Toast.makeText(getApplicationContext(), "regId : " + regId, Toast.LENGTH_LONG).show();
        else
            Toast.makeText(getApplicationContext(), "regId : " + regId, Toast.LENGTH_LONG).show();
    }

    // Stores the Firebase registration token.
    private void storeRegIdInPref(String token) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences(Config.SHARED_PREF, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        // commit() writes synchronously, so the token is already in preferences when the caller
        // sends its broadcast.
        editor.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Field checks run first and mark empty fields; the token is checked only after
                // both fields are filled.
                if (isAllFieldsFill()) {

                    SharedPreferences pref = getSharedPreferences(Config.SHARED_PREF, 0);
                    regId = pref.getString("regId", null);

                    if (TextUtils.isEmpty(regId))
                        Toast.makeText(this, "FirebaseRegId required...", Toast.LENGTH_SHORT).show();
                    else
                        login();
                } else {

                    Toasty.error(LoginActivity.this, "Please Enter Correct Username/Password", Toasty.LENGTH_LONG, false).show();
                }
                break;
        }
    }


    /**
     * Checks both fields even after the first one fails, so both errors can show at once. Focus
     * goes to the username when it is empty, and to the password only when the username is filled.
     * For example, an empty username and an empty password give two errors, focus on the username,
     * and a result of false.
     */
    public boolean isAllFieldsFill() {

        boolean field = true;

        if (txtUsername.length() <= 0) {
            txtUsername.setError("Username Required");
            txtUsername.requestFocus();
            field = false;
        }

        if (txtPassword.length() <= 0) {
            txtPassword.setError("Password Required");
            if (txtUsername.length() > 0) {
                txtPassword.requestFocus();
            }
            field = false;
        }

        return field;

    }


    /**
     * Reads the menu item id, but every selection goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    public void login() {
        if (CustomProgressDialog.isInternetAvailable(this)) {
            // The spinner is shown before the permission check, so the early return below must
            // dismiss it again.
            CustomProgressDialog.showProgressBar(this, "Loading....", false);
            String username = txtUsername.getText().toString();
            // Saves the username before the request, so it is filled in next time even if the
            // login fails.
            SharedPref.write("UsrName", username);
            String password = txtPassword.getText().toString();
            String Version = this.getString(R.string.app_version);

            // Without READ_PHONE_STATE, nothing is sent: the permission dialog is shown with
            // request code 1, login() returns, and the user has to tap login again.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                CustomProgressDialog.dismissProgressBar();
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                return;
            }

            JSONObject jsonObject = null;

            try {
                // Builds a request body of the form {"Login": {"Mobile": username, "Password":
                // password, "FirebaseRegId": regId}}, so the typed username is sent under the
                // Mobile key.
                JSONObject Login = new JSONObject();
                jsonObject = new JSONObject();
                Login.put("Mobile", username);
                Login.put("Password", password);
                Login.put("FirebaseRegId", regId);


                jsonObject.put("Login", Login);

            } catch (JSONException e) {
                e.printStackTrace();
            }


            JsonObjectRequest jsonObjReqId = new JsonObjectRequest(Request.Method.POST,
                    Config.Server_URL + "login/Checklogin", jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {

                                // Expects the reply to hold ResposeStatus with Status, Message
                                // and, on success, LoginDetails; a missing key throws
                                // JSONException and is handled by the catch below.
                                JSONObject responseObject = response.getJSONObject("ResposeStatus");

                                String Status = responseObject.getString("Status");
                                String Message = responseObject.getString("Message");

                                // Status is a string compared without case, so "True" and "true"
                                // both succeed; any other value shows the server's Message.
                                if (Status.equalsIgnoreCase("True")) {


                                    // Reads LoginDetails as a string and parses it a second time;
                                    // getString also accepts a nested object and returns its JSON
                                    // text.
                                    String getLogindetails = responseObject.getString("LoginDetails");

                                    JSONObject loginObj = new JSONObject(getLogindetails);



                                    String UserName = loginObj.getString("UserName");

                                    int UserId = loginObj.getInt("UserId");

                                    String EmailId = loginObj.getString("EmailId");

                                    String Mobile = loginObj.getString("Mobile");

                                    int SocietyId = loginObj.getInt("SocietyId");

                                    String SocietyName = loginObj.getString("SocietyName");


                                    // Stores the mobile number under the UserEmail key and the
                                    // email address under EmailId.
                                    SharedPref.write("isLogin", true);
                                    SharedPref.write("UserName", UserName);
                                    SharedPref.write("UserId", UserId);
                                    SharedPref.write("EmailId", EmailId);
                                    SharedPref.write("UserEmail", Mobile);
                                    SharedPref.write("SocietyId", SocietyId);
                                    SharedPref.write("SocietyName", SocietyName);


                                    // Clears the fields and dismisses the spinner before
                                    // MainActivity starts; finish() keeps Back from returning to
                                    // the login form.
                                    clearText();
                                    Toasty.success(LoginActivity.this, "" + Message, Toasty.LENGTH_SHORT, false).show();
                                    CustomProgressDialog.dismissProgressBar();

                                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                    startActivity(i);
                                    LoginActivity.this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                    finish();

                                } else {
                                    CustomProgressDialog.dismissProgressBar();
                                    Toasty.error(LoginActivity.this, Message, Toasty.LENGTH_LONG, false).show();

                                }

                            } catch (JSONException e) {
                                // A malformed or incomplete reply is handled here: the spinner is
                                // dismissed and the generic error message is shown.
                                e.printStackTrace();
                                CustomProgressDialog.dismissProgressBar();
                                Toasty.error(LoginActivity.this, getString(R.string.error_msg), Toasty.LENGTH_LONG, false).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures and HTTP error statuses reported by Volley also dismiss the
                    // spinner and show the generic error message.
                    CustomProgressDialog.dismissProgressBar();
                    Toasty.error(LoginActivity.this, getString(R.string.error_msg), Toasty.LENGTH_LONG, false).show();
                }
            });

            // Sends the request through the app-wide queue held by MyApplication; replies arrive
            // later on the callbacks above.
            MyApplication.getInstance().addToRequestQueue(jsonObjReqId);

        } else {
            // With no connection, nothing is saved or sent, and no spinner has been shown.
            Toasty.error(LoginActivity.this, "No Internet Connection...!!!", Toasty.LENGTH_LONG, false).show();
        }

    }

    /**
     * Empties both fields after a successful login.
     */
    public void clearText() {
        txtUsername.setText("");
        txtPassword.setText("");
    }
}
