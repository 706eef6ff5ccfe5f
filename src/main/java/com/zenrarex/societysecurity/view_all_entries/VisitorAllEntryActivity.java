/*
 * Shows every in/out entry of one visitor from the local database in a list, then uploads locally
 * stored in/out rows to a server. onCreate reads the static VisitorName and VisitorRndId, loads
 * that visitor's rows through DataBaseHelper into visitorInOutList, hands the same list object to
 * the adapter, sets the record count label and then calls SyncInOut. SyncInOut serializes the rows
 * returned by getVisitorInOut with Gson and posts them with Volley. On a successful reply it marks
 * each returned row as synced with today's date, then refills the shown list in place so the
 * adapter redraws the new sync icons. A progress dialog is shown before the request and dismissed
 * on every path after it.
 */
package com.zenrarex.societysecurity.view_all_entries;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zenrarex.societysecurity.Config;
import com.zenrarex.societysecurity.R;
import com.zenrarex.societysecurity.controller.MyApplication;
import com.zenrarex.societysecurity.helper.DataBaseHelper;
import com.zenrarex.societysecurity.model.VisitorInOut;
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

public class VisitorAllEntryActivity extends AppCompatActivity
{
    /**
     * Holds the value stored under "UserId" in SharedPref, or 0 when none is stored.
     */
    int UserId;

    /**
     * The adapter keeps a reference to this list, so SyncInOut clears and refills this same
     * instance instead of assigning a new one.
     */
    private List<VisitorInOut> visitorInOutList = new ArrayList<>();

    private VisitorAllEntryListAdapter mAdapter;
    private RecyclerView recyclerView;
    Activity activity;

    ImageView txtNoData;
    TextView txtListSize;

    private DataBaseHelper dbHelper;

    /**
     * Static and read in onCreate: VisitorName fills the toolbar title and VisitorRndId selects
     * which visitor's rows are loaded, so both must hold their values before this activity is
     * created.
     */
    public static String VisitorName="",VisitorRndId="",VisitorAction="",Vmobile="";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_all_entry);

        // SharedPref is initialized before the read of "UserId" below.
        SharedPref.init(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("All Entries - " + VisitorName);

        UserId=SharedPref.read("UserId",0);

        recyclerView = findViewById(R.id.recycler_view);

        txtNoData = findViewById(R.id.txtNoData);

        txtListSize = findViewById(R.id.txtListSize);

        activity=VisitorAllEntryActivity.this;

        dbHelper=new DataBaseHelper(this);

        // The returned list replaces the initial empty one before the adapter is built, so this
        // field and the adapter share one instance from here on.
        visitorInOutList = dbHelper.getVisitorInOutAllEntryOfOnePerson(txtNoData,VisitorRndId);

        mAdapter = new VisitorAllEntryListAdapter(activity,visitorInOutList,txtListSize);


        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);

        // Only a count above one takes the plural label, so 0 and 1 give "Record : 0" and "Record
        // : 1".
        if (visitorInOutList.size() > 1)
        {
            txtListSize.setText("Records : " + visitorInOutList.size());
        }
        else
        {
            txtListSize.setText("Record : " + visitorInOutList.size());
        }

        // The upload runs each time the activity is created, after the local list is already on
        // screen.
        SyncInOut();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Back behaves like the toolbar up button and closes the activity.
     */
    @Override
    public void onBackPressed()
    {
        finish();
    }

    public void SyncInOut()
    {
        // Without a connection only a toast is shown, and no progress dialog is opened.
        if (CustomProgressDialog.isInternetAvailable(VisitorAllEntryActivity.this))
        {

            CustomProgressDialog.showProgressBar(VisitorAllEntryActivity.this,"Please wait..Sending data....!!",false);

            JSONObject jsonobj = new JSONObject();

            // Now convert Array list into json using Gson library
            Gson gson = new Gson();

            try {

                // The rows come from dbHelper.getVisitorInOut(), not from visitorInOutList, and
                // Gson turns them into JSON text that is parsed back into a JSONArray.
                List<VisitorInOut> items = dbHelper.getVisitorInOut();

                String json = gson.toJson(items);

                JSONArray jsonArray = null;
                try {
                    jsonArray = new JSONArray(json);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

                // An empty array is never added, which leaves jsonobj as "{}" so the check below
                // skips the request.
                if (!jsonArray.toString().equals("[]"))
                {
                    jsonobj.put("VisitorInOutDetails", jsonArray);
                }
                System.out.println("Main Json :" + jsonobj);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            // When there is nothing to send, no request is made and the dialog is dismissed in the
            // else branch.
            if (!jsonobj.toString().equals("{}"))
            {
                final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                        "https://srv.example/SocietyV2/api/VisitorInOut/VisitorIO", jsonobj,
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject response) {
                                System.out.println(response);

                                try {
                                    // Parsing json object response
                                    // response will be a json object
                                    JSONObject responsestatus = response.getJSONObject("ResposeStatus");
                                    String status = responsestatus.getString("Status");
                                    String Message = responsestatus.getString("Message");

                                    // Compared case-insensitively, so "true" also counts; any
                                    // other status only dismisses the dialog.
                                    if (status.equalsIgnoreCase("True")) {

                                        try {

                                            JSONArray visitorDetails = responsestatus.getJSONArray("VisitorDetails");

                                            if (!visitorDetails.toString().equals("[]"))
                                            {
                                                for (int i = 0; i < visitorDetails.length(); i++)
                                                {
                                                    JSONObject visitorDetailsJsonObject = visitorDetails.getJSONObject(i);

                                                    int VisitorDetailInOutId = visitorDetailsJsonObject.getInt("VisitorDetailInOutId");
                                                    // Each returned VisitorInOutRndId identifies the
                                                    // local row that is marked with
                                                    // Config.Sync_Status_success.
                                                    String VisitorInOutRndId = visitorDetailsJsonObject.getString("VisitorInOutRndId");

                                                    // Today's date in yyyy-MM-dd form, recomputed for
                                                    // each returned row.
                                                    String createddaten = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

                                                    dbHelper.Update_VisitorInOut(createddaten, Config.Sync_Status_success, VisitorInOutRndId);

                                                }
                                                // The shown rows take their new sync status.
                                                visitorInOutList.clear();
                                                // Reloads only this visitor's rows; the record count
                                                // label is not updated here.
                                                visitorInOutList.addAll(dbHelper.getVisitorInOutAllEntryOfOnePerson(txtNoData, VisitorRndId));
                                                mAdapter.notifyDataSetChanged();

                                                // The server message is shown only when at least one
                                                // row came back.
                                                Toast.makeText(VisitorAllEntryActivity.this, Message, Toast.LENGTH_SHORT).show();
                                                CustomProgressDialog.dismissProgressBar();
                                            }
                                            else
                                            {
                                                CustomProgressDialog.dismissProgressBar();
                                            }

                                        }
                                        catch (JSONException e)
                                        {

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
                    public void onErrorResponse(VolleyError error)
                    {
                        // On a network error or timeout the dialog is only closed; the rows keep
                        // their status and are sent again the next time the activity is created.
                        CustomProgressDialog.dismissProgressBar();

                    }

                });

                // Setting timeout to volley request
                int socketTimeout = 5000;
                // 5000 ms timeout with 1 retry and a backoff multiplier of 1, so Volley grows the
                // timeout to 10000 ms for the second and last attempt.
                RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
                jsonObjReq.setRetryPolicy(policy);

                // Adding the request to the queue
                MyApplication.getInstance().addToRequestQueue(jsonObjReq);

            }
            else
            {
                CustomProgressDialog.dismissProgressBar();
            }

        } else {
            Toast.makeText(VisitorAllEntryActivity.this, "Check your Internet connection in settings...", Toast.LENGTH_SHORT).show();
        }
    }
    
   
}
