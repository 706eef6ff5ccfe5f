/*
 * Runs the guard's visitor-entry screen. It collects the visitor's full name, a 10-digit mobile,
 * and the member, wing and flat to visit, then hands them on to a photo step. The search box
 * offers frequent visitors from the local database and the Meet To Whom box offers stored members;
 * picking either fills the form and sets MemberId. On open, the member list is synced with the
 * server in a chain: checkMemberDetailUpdate asks whether a refresh is needed, getMemberInfo
 * downloads and stores members, and MemberDetailUpdateCall reports the stored ids back. The static
 * flag must hold a value before launch, because onCreate and both discard dialogs read it without
 * a null check.
 */
package com.zenrarex.societysecurity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenrarex.societysecurity.add_visitor_photo.AddVisitorPhotoActivity;
import com.zenrarex.societysecurity.controller.MyApplication;
import com.zenrarex.societysecurity.helper.DataBaseHelper;
import com.zenrarex.societysecurity.model.FVisitorData;
import com.zenrarex.societysecurity.model.MemberInfo;
import com.zenrarex.societysecurity.search_visitor.VisitorAllSearchActivity;
import com.zenrarex.societysecurity.util.CustomProgressDialog;
import com.zenrarex.societysecurity.util.SharedPref;
import com.zenrarex.societysecurity.view_visitor.DocListActivity;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddVisitorActivity extends AppCompatActivity {


    EditText txtName, txtMobile, txtWing, txtFlatNumber;
    String date;
    TextView txtDate;
    AppCompatButton btnContinue;
    AutoCompleteTextView txtMeetToWhom;
    /**
     * Set by the name checks: true only when the trimmed name splits into at least two
     * whitespace-separated words.
     */
    boolean fullnameflag = false;
    /**
     * Mirrors the frequent-user checkbox, 1 when checked and 0 otherwise, and is written to
     * SharedPref as FrequentUser on Continue.
     */
    int FrequentUser = 0;
    CheckBox chkFrequentUser;
    AutoCompleteTextView txtSearchVisitor;
    DataBaseHelper dataBaseHelper;
    /**
     * Text restored into the search box on open, used only when flag is "SearchActivity"; being
     * static, it is set without an instance of this screen.
     */
    public static String VisitorName = "";
    /**
     * Frequent visitors loaded from the local database; the ArrayAdapter shows and filters each
     * one by its toString() text.
     */
    ArrayList<FVisitorData> fVisitorList = new ArrayList<>();
    /**
     * adapter backs the frequent-visitor search and adapter1 the member box; adapter1 is replaced
     * after a member download.
     */
    ArrayAdapter adapter;
    ArrayAdapter adapter1;
    /**
     * True only after a frequent visitor with OUT or DENIED status is picked; written to
     * SharedPref as isFrequent.
     */
    Boolean isFrequent = false;
    String visitorRndId = "";
    /**
     * Name of the screen that opened this one, compared case-insensitively with "SearchActivity"
     * and "DocListActivity"; it must be non-null before onCreate runs.
     */
    public static String flag;
    /**
     * VisitorDetailId and visitorRndId come from a picked frequent visitor and stay 0 and empty
     * for a new visitor.
     */
    int VisitorDetailId = 0;
    int SocietyId = 0;
    /**
     * 0 when the local member table already has rows and 1 when it is empty; sent as Status in
     * both member sync requests.
     */
    int status = 0;


    /**
     * Collects one object with MemberId and SocietyId per downloaded member. It is a field that
     * nothing in this class clears, so a second download in the same activity appends to the
     * first.
     */
    JSONArray jsonArrayMember = new JSONArray();
    /**
     * Holds the object for the member currently being read; it is replaced on each loop pass
     * before being appended.
     */
    JSONObject jsonObjectMember = new JSONObject();
    ArrayList<MemberInfo> memberList = new ArrayList<>();
    /**
     * 0 until a member or frequent visitor is picked; Continue refuses to go on while it is 0.
     */
    int MemberId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Add Visitor");
        // SharedPref must be initialised before this read and before the writes on Continue;
        // SocietyId falls back to 0 if none was saved.
        SharedPref.init(this);
        SocietyId = SharedPref.read("SocietyId", 0);
        // inIt binds the views and creates dataBaseHelper, so it has to run before any listener
        // setup or database call below.
        inIt();

        // With flag "SearchActivity", the text passed in VisitorName is put back into the search
        // box and the cursor is moved to its end.
        if (flag.equalsIgnoreCase("SearchActivity")) {
            txtSearchVisitor.setText(VisitorName);
            if (!TextUtils.isEmpty(VisitorName))
                txtSearchVisitor.setSelection(VisitorName.length());
        }

        fVisitorList = dataBaseHelper.getFrequentVisitorDetails();
        adapter = new ArrayAdapter(AddVisitorActivity.this,
                android.R.layout.simple_dropdown_item_1line, fVisitorList);
        txtSearchVisitor.setAdapter(adapter);

        txtSearchVisitor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {


                Object selectedItem = parent.getItemAtPosition(pos);
                String status = "";
                if (selectedItem instanceof FVisitorData) {
                    FVisitorData sp = (FVisitorData) selectedItem;
                    status = sp.getStatus();

                    // An empty status leaves the form untouched.
                    if (!TextUtils.isEmpty(status)) {
                        // Only visitors who are already out (or were denied) may be selected again
                        if (status.equalsIgnoreCase("OUT") || status.equalsIgnoreCase("DENIED")) {
                            // Copies the stored visit into the form and keeps the ids needed to
                            // link this entry to that visitor record.
                            VisitorDetailId = sp.getVisitorDetailId();
                            txtName.setText(sp.getVName());
                            txtMobile.setText(sp.getVmobile());
                            txtMeetToWhom.setText(sp.getMeetToWhom());
                            txtWing.setText(sp.getWing());
                            txtFlatNumber.setText(sp.getFlatNumber());
                            visitorRndId = sp.getVisitorDetailRndId();
                            MemberId = sp.getMemberId();
                            // Name and mobile are locked to the stored values. Checking the box
                            // fires its listener, which sets FrequentUser to 1, and disabling the
                            // box stops the guard from unchecking it.
                            txtName.setEnabled(false);
                            txtMobile.setEnabled(false);
                            isFrequent = true;
                            chkFrequentUser.setChecked(true);
                            chkFrequentUser.setEnabled(false);

                            // Hides the keyboard so the filled form is visible.
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(txtSearchVisitor.getWindowToken(), 0);
                        } else {

                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(txtSearchVisitor.getWindowToken(), 0);

                            // A visitor who is still IN is not reused; the toast shows the
                            // recorded in time and the form stays as it was.
                            Toasty.error(AddVisitorActivity.this, "Visitor is already IN ....\n" +
                                    " In Time : " + sp.getInTime(), Toast.LENGTH_LONG, false).show();
                        }

                    }
                }


            }

        });


        // Shows the current date and a 12-hour time with an AM/PM marker in the device locale; the
        // value is only displayed and is not written to SharedPref.
        date = new SimpleDateFormat("yyyy-MM-dd | hh:mm a", Locale.getDefault()).format(new Date());
        txtDate.setText(date);


        // When the name box loses focus, the trimmed text is split on runs of whitespace: "Sam"
        // gives one word and fails, while "Sam  Lee" gives two and passes. On failure the box
        // keeps only the first word and shows an error.
        txtName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {

                    String des_desc = txtName.getText().toString().trim();
                    String[] str = des_desc.split("\\s+");

                    if (str.length == 0) {
                        txtName.setError("Please Enter Full Name");
                        txtName.setText(str[0]);
                        fullnameflag = false;
                    } else if (str.length < 2) {
                        txtName.setError("Please Enter Full Name");
                        txtName.setText(str[0]);
                        fullnameflag = false;
                    } else {
                        fullnameflag = true;
                    }
                }
            }
        });


        chkFrequentUser.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    FrequentUser = 1;
                } else
                    FrequentUser = 0;
            }
        });

        // Whether members are already stored decides the Status sent to the server; for example,
        // an empty local table sends 1.
        memberList = dataBaseHelper.getMemberList();
        if (memberList.size() > 0) {
            status = 0;
        } else {
            status = 1;
        }

        adapter1 = new ArrayAdapter(AddVisitorActivity.this,
                android.R.layout.simple_dropdown_item_1line, memberList);
        txtMeetToWhom.setAdapter(adapter1);

        // Picking a member fills wing and flat and sets MemberId, which Continue needs to be
        // non-zero.
        txtMeetToWhom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {


                Object selectedItem = parent.getItemAtPosition(pos);

                if (selectedItem instanceof MemberInfo) {
                    MemberInfo sp = (MemberInfo) selectedItem;
                    txtMeetToWhom.setText(sp.getMemberName());
                    txtWing.setText(sp.getWingName());
                    txtFlatNumber.setText(String.valueOf(sp.getFlatNumber()));
                    MemberId = sp.getMemberId();

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(txtSearchVisitor.getWindowToken(), 0);

                }
            }

        });

        // Starts the server sync each time the screen opens; the member dropdown is refreshed
        // later only if the server reports the list as outdated.
        checkMemberDetailUpdate(SocietyId, status);

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order: every field present with a 10-digit mobile, then a two-word
                // name, then a picked member. Each failure shows its own error toast and stops.
                if (isAllFieldsFill()) {
                    // Repeats the name check from the focus listener, because Continue can be
                    // pressed while the name box still has focus and that check has not yet run.
                    String des_desc = txtName.getText().toString().trim();
                    String[] str = des_desc.split("\\s+");

                    if (str.length == 0) {
                        txtName.setError("Please Enter Full Name");
                        txtName.setText(str[0]);
                        fullnameflag = false;
                    } else if (str.length < 2) {
                        txtName.setError("Please Enter Full Name");
                        txtName.setText(str[0]);
                        fullnameflag = false;
                    } else {
                        fullnameflag = true;
                    }

                    if (fullnameflag) {
                        if (MemberId!=0) {
                            String Name = txtName.getText().toString().trim();
                            String Mobile = txtMobile.getText().toString().trim();
                            String MeetToWhom = txtMeetToWhom.getText().toString().trim();
                            String Wing = txtWing.getText().toString().trim();
                            String FlatNumber = txtFlatNumber.getText().toString().trim();



                            // The form is handed on through SharedPref keys rather than intent
                            // extras; request code 1 is the one onActivityResult acts on.
                            SharedPref.write("VisitorName", Name);
                            SharedPref.write("Mobile", Mobile);
                            SharedPref.write("MeetToWhom", MeetToWhom);
                            SharedPref.write("Wing", Wing);
                            SharedPref.write("FlatNumber", FlatNumber);
                            SharedPref.write("FrequentUser", FrequentUser);
                            SharedPref.write("isFrequent", isFrequent);
                            SharedPref.write("visitorRndId", visitorRndId);
                            SharedPref.write("VisitorDetailId", VisitorDetailId);
                            SharedPref.write("MemberId", MemberId);

                            Intent intent = new Intent(AddVisitorActivity.this, AddVisitorPhotoActivity.class);
                            startActivityForResult(intent, 1);
                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                        }else{
                            Toasty.error(AddVisitorActivity.this, "Member not available in the society", Toast.LENGTH_LONG, false).show();
                            return;
                        }

                    } else {
                        Toasty.error(AddVisitorActivity.this, "Please enter full name", Toast.LENGTH_LONG, false).show();
                        return;
                    }
                } else {
                    Toasty.error(AddVisitorActivity.this, "Please fill all the details...", Toast.LENGTH_LONG, false).show();
                    return;
                }


            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request code 1 is handled, and the returned intent must carry a
        // "result" extra because it is read without a null check.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("result");
                // On "Submit" the entry is complete: the document list opens with Class "C" and
                // this screen finishes, so back does not return to the form.
                if (result.equalsIgnoreCase("Submit")) {

                    Intent intent = new Intent(AddVisitorActivity.this, DocListActivity.class);
                    intent.putExtra("Class", "C");
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                    finish();
                }

            }
        }
    }

    /**
     * Binds the views and resets the frequent-visitor state. The Wing filter upper-cases input, so
     * typing "b" stores "B".
     */
    public void inIt() {
        txtDate = findViewById(R.id.txtDate);
        txtName = findViewById(R.id.txtName);
        txtMobile = findViewById(R.id.txtMobile);
        txtMeetToWhom = findViewById(R.id.txtMeetToWhom);
        txtWing = findViewById(R.id.txtWing);
        txtWing.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        txtFlatNumber = findViewById(R.id.txtFlatNumber);
        btnContinue = findViewById(R.id.btnContinue);
        txtName.addTextChangedListener(textWatcher);
        chkFrequentUser = findViewById(R.id.chkFrequentUser);
        txtSearchVisitor = findViewById(R.id.txtSearchVisitor);
        FrequentUser = 0;
        isFrequent = false;
        visitorRndId = "";
        dataBaseHelper = new DataBaseHelper(this);

    }


    /**
     * Checks every field in one pass so each bad field shows its own error, and returns true only
     * if none failed; sum acts as a pass flag.
     */
    public boolean isAllFieldsFill() {


        int sum = 1;
        if (txtName.length() <= 0) {
            txtName.setError("Required");
            txtName.requestFocus();
            sum = 0;
        }
        // The mobile must be exactly 10 characters, so both 9 and 11 fail.
        if (txtMobile.length() != 10) {
            txtMobile.setError("Invalid Mobile No.");
            // Each focus request is guarded by the earlier fields' lengths so focus lands near the
            // first problem. The guards test only for non-empty text, so a 9-digit mobile with an
            // empty Meet To Whom ends with focus on Meet To Whom, the later request.
            if (txtName.length() > 0) {
                txtMobile.requestFocus();
            }
            sum = 0;

        }

        if (txtMeetToWhom.length() <= 0) {
            txtMeetToWhom.setError("Required");
            if (txtName.length() > 0 && txtMobile.length() > 0) {
                txtMeetToWhom.requestFocus();
            }
            sum = 0;
        }
        if (txtWing.length() <= 0) {
            txtWing.setError("Required");
            if (txtName.length() > 0 && txtMobile.length() > 0 && txtMeetToWhom.length() > 0) {
                txtWing.requestFocus();
            }
            sum = 0;
        }
        if (txtFlatNumber.length() <= 0) {
            txtFlatNumber.setError("Required");
            if (txtName.length() > 0 && txtMobile.length() > 0 && txtMeetToWhom.length() > 0 && txtWing.length() > 0) {
                txtFlatNumber.requestFocus();
            }
            sum = 0;
        }

        return sum != 0;

    }


    /**
     * Flags any character other than a letter, digit or space in the name, case-insensitively; for
     * example, "Sam-Lee" gets the error. It only marks the box and does not change the text or
     * block Continue.
     */
    TextWatcher textWatcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        public void afterTextChanged(Editable s) {

            String baseSearch = txtName.getText().toString();

            Pattern letters = Pattern.compile("[^a-z0-9 ]", Pattern.CASE_INSENSITIVE);
            Matcher matcher = letters.matcher(baseSearch);
            boolean specialCharacterSearched = matcher.find();

            if (specialCharacterSearched) {
                txtName.setError("Please do not enter any special character!");
            }
        }
    };

    /**
     * The toolbar's up arrow asks the same discard question as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {

            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            // Not cancelable, so the guard must answer Yes or No.
            dialog.setCancelable(false);
            dialog.setMessage("Discard Changes?");
            dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // Every Yes path finishes this screen; only a "SearchActivity" origin also
                    // reopens the visitor search.
                    if (flag.equalsIgnoreCase("DocListActivity")) {
                        Intent intent = new Intent(AddVisitorActivity.this, DocListActivity.class);
                        intent.putExtra("Class", "B");
                        finish();
                    }

                    if (flag.equalsIgnoreCase("SearchActivity")) {
                        Intent intent = new Intent(AddVisitorActivity.this, VisitorAllSearchActivity.class);
                        startActivity(intent);
                        finish();

                    } else {
                        finish();

                    }
                }
            });

            dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            AlertDialog alert = dialog.create();
            alert.show();


            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Back asks before leaving instead of closing at once; Yes follows the same flag rules as the
     * toolbar up arrow.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setCancelable(false);
        dialog.setMessage("Discard Changes?");
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


                if (flag.equalsIgnoreCase("DocListActivity")) {
                    Intent intent = new Intent(AddVisitorActivity.this, DocListActivity.class);
                    intent.putExtra("Class", "B");
                    finish();
                }

                if (flag.equalsIgnoreCase("SearchActivity")) {
                    Intent intent = new Intent(AddVisitorActivity.this, VisitorAllSearchActivity.class);
                    startActivity(intent);
                    finish();

                } else {
                    finish();

                }
            }
        });

        dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });


        AlertDialog alert = dialog.create();
        alert.show();

    }

    /**
     * Asks the server whether the stored member list for this society is current by posting
     * SocietyId and Status wrapped under "SyncStatus". Without a connection it only shows a toast,
     * and the dropdown keeps the local list.
     */
    public void checkMemberDetailUpdate(int SocietyId, int Status) {
        if (CustomProgressDialog.isInternetAvailable(this)) {
            CustomProgressDialog.showProgressBar(this, "Loading....Please wait..!!", false);
            JSONObject jObject = null;
            try {

                JSONObject Data1 = new JSONObject();
                jObject = new JSONObject();

                Data1.put("SocietyId", SocietyId);
                Data1.put("Status", Status);

                jObject.put("SyncStatus", Data1);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    Config.Server_URL + "MemberSync/CheckStatus",
                    jObject,
                    new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            String status, message;
                            try {
                                // The key must match "ResposeStatus" exactly; a missing key lands
                                // in the catch, which only dismisses the progress bar.
                                JSONObject ResponseStatus = response.getJSONObject("ResposeStatus");
                                status = ResponseStatus.getString("Status");
                                message = ResponseStatus.getString("Message");
                                if (status.equalsIgnoreCase("True")) {
                                    // The SyncDetails value is taken as text and parsed as its own
                                    // JSON object before SyncStatus is read from it.
                                    String SyncDetails = ResponseStatus.getString("SyncDetails");
                                    JSONObject SyncDetails1 = new JSONObject(SyncDetails);
                                    int SyncStatus = SyncDetails1.getInt("SyncStatus");
                                    // A sync status of 0 means the local member list is outdated
                                    if (SyncStatus == 0) {
                                        // The progress bar is dismissed before getMemberInfo shows
                                        // its own.
                                        CustomProgressDialog.dismissProgressBar();
                                        getMemberInfo(SocietyId, Status);
                                    } else {
                                        CustomProgressDialog.dismissProgressBar();
                                    }
                                    // The success toast shows for either sync status.
                                    Toasty.success(AddVisitorActivity.this, message, Toast.LENGTH_SHORT, false).show();

                                } else {
                                    CustomProgressDialog.dismissProgressBar();
                                    Toasty.error(AddVisitorActivity.this, message, Toast.LENGTH_LONG, false).show();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                CustomProgressDialog.dismissProgressBar();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CustomProgressDialog.dismissProgressBar();
                    Toasty.error(AddVisitorActivity.this, AddVisitorActivity.this.getString(R.string.error_msg), Toast.LENGTH_LONG, false).show();
                }
            });
            // This request keeps Volley's default retry policy, unlike the member download.
            MyApplication.getInstance().addToRequestQueue(jsonObjReq);

        } else {
            Toasty.error(this, "No Internet Connection...!!!", Toast.LENGTH_LONG, false).show();
        }
    }

    /**
     * Downloads the society's members by posting SocietyId and Status wrapped under "Member". It
     * stores each member in the local member table and then refreshes the Meet To Whom dropdown.
     */
    public void getMemberInfo(int SocietyId, int status) {
        if (CustomProgressDialog.isInternetAvailable(this)) {
            CustomProgressDialog.showProgressBar(this, "Please wait..Fetching member data....!!", false);
            JSONObject jObject = null;

            try {

                JSONObject jObject1 = new JSONObject();
                jObject = new JSONObject();
                jObject1.put("SocietyId", SocietyId);
                jObject1.put("Status", status);
                jObject.put("Member", jObject1);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // jObject is still "{}" only if a put threw before the nested object was attached; in
            // that case no request is sent and the progress bar is closed.
            if (!jObject.toString().equals("{}")) {
                JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                        Config.Server_URL + "Member/GetMemberList",
                        jObject,
                        new com.android.volley.Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                System.out.println(response);

                                String status, message;
                                try {
                                    JSONObject ResponseStatus = response.getJSONObject("ResposeStatus");

                                    status = ResponseStatus.getString("Status");
                                    message = ResponseStatus.getString("Message");

                                    if (status.equalsIgnoreCase("True")) {
                                        try {
                                            JSONArray MemberDetails = ResponseStatus.getJSONArray("MemberDetails");
                                            int Id = 0;
                                            String Building = "";
                                            String Wing = "";
                                            String Floor = "";
                                            int FlatNo = 0;
                                            String MemberName = "";
                                            String Email = "";
                                            String Mobile = "";
                                            int socieId = 0;

                                            // An empty array only closes the progress bar, so the
                                            // dropdown keeps its current entries and no sync
                                            // update is sent.
                                            if (!MemberDetails.toString().equals("[]")) {
                                                for (int i = 0; i < MemberDetails.length(); i++) {
                                                    JSONObject MemberDetails1 = MemberDetails.getJSONObject(i);
                                                    // Every listed key must be present with the right
                                                    // type, or the get call throws and the remaining
                                                    // members are skipped; members already saved stay in
                                                    // the database.
                                                    Id = MemberDetails1.getInt("MemberId");
                                                    Building = MemberDetails1.getString("BuildingName");
                                                    Wing = MemberDetails1.getString("WingName");
                                                    Floor = MemberDetails1.getString("FloorName");
                                                    FlatNo = MemberDetails1.getInt("FlatNumber");
                                                    MemberName = MemberDetails1.getString("MemberName");
                                                    Email = MemberDetails1.getString("EmailId");
                                                    Mobile = MemberDetails1.getString("Mobile");
                                                    socieId = MemberDetails1.getInt("SocietyId");


                                                    // Each member is saved locally, and its id is paired
                                                    // with its SocietyId for the later sync update.
                                                    dataBaseHelper.saveToMemberInfo(Id, Building, Wing, Floor, FlatNo, MemberName,
                                                            Email, Mobile);
                                                    jsonObjectMember = new JSONObject();
                                                    jsonObjectMember.put("MemberId", Id);
                                                    jsonObjectMember.put("SocietyId", socieId);
                                                    jsonArrayMember.put(jsonObjectMember);

                                                }

                                                Toasty.success(AddVisitorActivity.this, message, Toast.LENGTH_SHORT, false).show();

                                                // Volley delivers responses on the main thread, so
                                                // this Handler runs there. After 200 ms it closes
                                                // the progress bar, reloads members from the
                                                // database into a new adapter, and then reports the
                                                // saved ids.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        CustomProgressDialog.dismissProgressBar();

                                                        memberList = dataBaseHelper.getMemberList();
                                                        adapter1 = new ArrayAdapter(AddVisitorActivity.this,
                                                                android.R.layout.simple_dropdown_item_1line, memberList);
                                                        txtMeetToWhom.setAdapter(adapter1);
                                                        // Runs only after the local save and reload, so the
                                                        // server is told only about members that are already
                                                        // stored.
                                                        MemberDetailUpdateCall(jsonArrayMember);
                                                    }
                                                }, 200);
                                            } else {
                                                CustomProgressDialog.dismissProgressBar();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            CustomProgressDialog.dismissProgressBar();
                                        }

                                    } else {
                                        CustomProgressDialog.dismissProgressBar();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    CustomProgressDialog.dismissProgressBar();
                                }
                            }
                        }, new com.android.volley.Response.ErrorListener() {
                    // A failed download only closes the progress bar, with no toast, unlike the
                    // other two requests.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CustomProgressDialog.dismissProgressBar();
                    }
                });

                // A 5000 ms first timeout with Volley's default of one retry and a backoff
                // multiplier of 1 gives the retry 5000 + 5000 × 1 = 10000 ms.
                int socketTimeout = 5000;//5 seconds
                RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
                jsonObjReq.setRetryPolicy(policy);
                MyApplication.getInstance().addToRequestQueue(jsonObjReq);
            } else {

                CustomProgressDialog.dismissProgressBar();
            }
        } else {
            Toast.makeText(this, "Check your Internet connection in settings...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports the downloaded members back to the server as the array built in getMemberInfo,
     * wrapped under "Member". The reply's message is shown as a success or error toast.
     */
    public void MemberDetailUpdateCall(JSONArray jsonArray) {

        if (CustomProgressDialog.isInternetAvailable(this)) {
            CustomProgressDialog.showProgressBar(this, "Updating data....Please wait..!!", false);
            JSONObject jObject = new JSONObject();
            try {
                jObject.put("Member", jsonArray);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                    Config.Server_URL + "UpdateMember/UpdateMemberSyncStatus",
                    jObject,
                    new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            String status, message;
                            try {
                                JSONObject ResponseStatus = response.getJSONObject("ResposeStatus");
                                status = ResponseStatus.getString("Status");
                                message = ResponseStatus.getString("Message");
                                if (status.equalsIgnoreCase("True")) {
                                    Toasty.success(AddVisitorActivity.this, message, Toast.LENGTH_SHORT, false).show();
                                    CustomProgressDialog.dismissProgressBar();
                                } else {
                                    CustomProgressDialog.dismissProgressBar();
                                    Toasty.error(AddVisitorActivity.this, message, Toast.LENGTH_LONG, false).show();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                CustomProgressDialog.dismissProgressBar();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CustomProgressDialog.dismissProgressBar();
                    Toasty.error(AddVisitorActivity.this, AddVisitorActivity.this.getString(R.string.error_msg), Toast.LENGTH_LONG, false).show();
                }
            });
            MyApplication.getInstance().addToRequestQueue(jsonObjReq);

        } else {
            Toasty.error(this, "No Internet Connection...!!!", Toast.LENGTH_LONG, false).show();
        }
    }
}
