/*
 * Searches the local visitor records by a typed text and lists the matches through
 * VisitorAllSearchListAdapter, which calls back here when a row is tapped or long-pressed. The
 * search button and the "Yes" answer of the frequent-visitor dialog both reload the list from
 * DataBaseHelper, using the trimmed text as both the mobile and the name argument. They then build
 * a fresh adapter and update the record count. After a visitor is marked frequent, Sync posts
 * every local visitor detail to the server and writes the returned server ids back into the local
 * tables. Tapping a frequent visitor hands the name to AddVisitorActivity through its static
 * fields and closes this screen.
 */
package com.zenrarex.societysecurity.search_visitor;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zenrarex.societysecurity.AddVisitorActivity;
import com.zenrarex.societysecurity.Config;
import com.zenrarex.societysecurity.R;
import com.zenrarex.societysecurity.controller.MyApplication;
import com.zenrarex.societysecurity.helper.DataBaseHelper;
import com.zenrarex.societysecurity.util.CustomProgressDialog;
import com.zenrarex.societysecurity.util.SharedPref;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing the adapter's listener lets each row hand taps and long-presses back to this
 * activity, together with the list and the row's position.
 */
public class VisitorAllSearchActivity extends AppCompatActivity implements VisitorAllSearchListAdapter.SearchListLongClickAdapterListener {
    EditText edtSearch;
    CardView search;

    private RecyclerView recyclerView;
    ImageView txtNoData;
    TextView txtListSize;
    private VisitorAllSearchListAdapter mAdapter;
    VisitorAllSearchListAdapter.SearchListLongClickAdapterListener searchListLongClickAdapterListener;
    Activity activity;
    /**
     * Holds the current results; each non-empty search replaces it with the list returned by
     * dbHelper, so the adapter built afterwards must be given this field again, not an older
     * reference.
     */
    private List<AllSearchVisitor> visitorInOutList = new ArrayList<>();
    private DataBaseHelper dbHelper;
    int UserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_search_activity);
        // SharedPref is initialised before the UserId read below, which falls back to 0 when
        // nothing is stored.
        SharedPref.init(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        // The up arrow this enables arrives in onOptionsItemSelected as android.R.id.home and
        // closes the screen there.
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Search Visitor");
        UserId = SharedPref.read("UserId", 0);


        edtSearch = findViewById(R.id.edtSearch);
        search = findViewById(R.id.search);
        recyclerView = findViewById(R.id.recycler_view);
        txtNoData = findViewById(R.id.txtNoData);
        txtListSize = findViewById(R.id.txtListSize);

        activity = VisitorAllSearchActivity.this;
        dbHelper = new DataBaseHelper(VisitorAllSearchActivity.this);
        // Kept as a field so the anonymous click handlers can pass this activity into every
        // adapter they create.
        searchListLongClickAdapterListener = this;

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same trimmed text is passed below as both the mobile and the name argument.
                String searchtext = edtSearch.getText().toString().trim();

                visitorInOutList.clear();
                // On empty text no query runs, but an adapter is still built on the emptied list,
                // so earlier rows disappear and the count reads "Record : 0".
                if (TextUtils.isEmpty(searchtext) ) {
                    visitorInOutList.clear();
                    txtNoData.setVisibility(View.VISIBLE);

                } else {
                    visitorInOutList = dbHelper.getVisitorInOutAllSearchByMobileOrName(txtNoData, searchtext, searchtext);
                }
                // A new adapter and layout manager replace the old ones on every search, rather
                // than notifying the existing adapter.
                mAdapter = new VisitorAllSearchListAdapter(activity, visitorInOutList, txtListSize,searchListLongClickAdapterListener);

                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(mAdapter);
                // Only two or more results take the plural label; 0 and 1 both read "Record : ".
                if(visitorInOutList.size()>1){
                    txtListSize.setText("Records : " + visitorInOutList.size());
                }else{
                    txtListSize.setText("Record : " + visitorInOutList.size());
                }

                // Hides the soft keyboard once results are shown, so it does not cover the list.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onLongClick(Context applicationContext, List<AllSearchVisitor> docListFiltered, int position) {
        AlertDialog.Builder alertadd = new AlertDialog.Builder(this);
        alertadd.setCancelable(false);
        alertadd.setMessage("Do you want to make " + docListFiltered.get(position).getVName() + " Frequent Visitor ??");
        alertadd.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Full local time stamp stored with the update, unlike the date-only value
                        // written in Sync.
                        String updatedDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());

                        // Sets the frequent flag to 1 for the row matched by its
                        // VisitorDetailRndId.
                        dbHelper.Update_VisitorDetails_FrequentVisitor(1, updatedDate, 0, docListFiltered.get(position).getVisitorDetailRndId());
                        Toast.makeText(applicationContext, "Updated Successfully....!!!", Toast.LENGTH_SHORT).show();
                        // Re-runs the current search so the list is reloaded from the database and
                        // the changed row binds with its new state.
                        String searchtext = edtSearch.getText().toString().trim();

                        visitorInOutList.clear();
                        if (TextUtils.isEmpty(searchtext)) {
                            visitorInOutList.clear();
                            txtNoData.setVisibility(View.VISIBLE);

                        } else {
                            visitorInOutList = dbHelper.getVisitorInOutAllSearchByMobileOrName(txtNoData, searchtext, searchtext);
                        }
                        mAdapter = new VisitorAllSearchListAdapter(activity, visitorInOutList, txtListSize,searchListLongClickAdapterListener);
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setAdapter(mAdapter);
                        if(visitorInOutList.size()>1){
                            txtListSize.setText("Records : " + visitorInOutList.size());
                        }else{
                            txtListSize.setText("Record : " + visitorInOutList.size());
                        }

                        // Runs only after the local update, so the changed record is included in
                        // the upload.
                        Sync();
                    }
                });

        alertadd.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }
        );


        final AlertDialog dialog = alertadd.create();
        dialog.show();
    }

    @Override
    public void onClick(Context applicationContext, List<AllSearchVisitor> docListFiltered, int position) {
        AddVisitorActivity.flag = "SearchActivity";
        AddVisitorActivity.VisitorName=docListFiltered.get(position).getVName();
        Intent in = new Intent(VisitorAllSearchActivity.this, AddVisitorActivity.class);
        startActivity(in);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        finish();

    }

    /**
     * Does nothing without internet, and then shows no progress bar. Otherwise it serialises every
     * row from getVisitorDetails with Gson, posts them under "VisitorDetails", and on success
     * copies the server ids back. The progress bar is dismissed on every outcome, including the
     * no-data and error cases.
     */
    public void Sync() {
        if (CustomProgressDialog.isInternetAvailable(this)) {

            CustomProgressDialog.showProgressBar(this, "Loading....", false);

            JSONObject main_Object = new JSONObject();
            JSONArray jsonVisitorDetails = null;

            Gson gson = new Gson();
            String jsonString1;

            try {
                jsonVisitorDetails = null;
                jsonString1 = gson.toJson(dbHelper.getVisitorDetails());

                try {
                    jsonVisitorDetails = new JSONArray(jsonString1);
                } catch (JSONException js) {
                    js.printStackTrace();
                }

                // An empty array is left out, which leaves main_Object as "{}" and skips the
                // request below.
                if (!(jsonVisitorDetails.toString().equals("[]"))) {
                    main_Object.put("VisitorDetails", jsonVisitorDetails);
                }

                System.out.println("Main Json :" + main_Object);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Sends nothing when there are no visitor details; only the progress bar is closed.
            if (!(main_Object.toString().equals("{}"))) {
                final String urlJsonObj = "https://server.example/SocietyV2/api/VisitorsDetails/Visitor";
                final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                        urlJsonObj, main_Object, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println(response);
                        try {
                            // Both the status and the returned VisitorDetails array are read from
                            // inside the "ResposeStatus" object, spelled as the code reads it.
                            JSONObject responseStatus = response.getJSONObject("ResposeStatus");
                            String strStatus = responseStatus.getString("Status");
                            responseStatus.getString("Message");

                            // The status is compared without regard to case; any value other than
                            // "True" just closes the progress bar.
                            if (strStatus.equalsIgnoreCase("True")) {
                                try {
                                    JSONArray json_VisitorDetails = responseStatus.getJSONArray("VisitorDetails");

                                    if (!(json_VisitorDetails.toString().equals("[]"))) {
                                        // For each returned record, the server's VisitorDetailId
                                        // is written into the visitor detail, its files and its
                                        // in/out rows. Each is matched by VisitorDetailRndId, and
                                        // the sync status is marked as success.
                                        for (int i = 0; i < json_VisitorDetails.length(); i++) {
                                            JSONObject jsonObject = json_VisitorDetails.getJSONObject(i);

                                            int VisitorDetailId = jsonObject.getInt("VisitorDetailId");
                                            String VisitorDetailRndId = jsonObject.getString("VisitorDetailRndId");
                                            String CreatedDate = jsonObject.getString("CreatedDate");

                                            // Date only ("yyyy-MM-dd"), formatted in the device's
                                            // default locale.
                                            String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                                            dbHelper.Update_VisitorDetails(VisitorDetailId, date, Config.Sync_Status_success, VisitorDetailRndId);
                                            dbHelper.UpdataVisitorFile(VisitorDetailId, VisitorDetailRndId);
                                            dbHelper.Update_VisitorInOutVisitorDetailId(VisitorDetailId, VisitorDetailRndId, CreatedDate);
                                        }
                                    }
                                    CustomProgressDialog.dismissProgressBar();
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
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CustomProgressDialog.dismissProgressBar();
                    }
                });
                // Waits 6000 ms per attempt with one retry, using Volley's default backoff
                // multiplier.
                jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(6000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // Adding request to request queue
                MyApplication.getInstance().addToRequestQueue(jsonObjReq);
            } else {
                CustomProgressDialog.dismissProgressBar();
            }
        }
    }

}
