/*
 * Shows the visitor records stored in the local database, filtered by year, month, day and status
 * spinners, and lets the guard change a visitor's status from the list. Every reload queries
 * DataBaseHelper with the four selected filter strings, builds a new DocListAdapter and swaps it
 * into the RecyclerView. On start it applies any member decision carried by a notification and
 * schedules a file upload. It then runs Sync, which posts pending visitor details and always
 * chains into SyncInOut for the in/out rows. UploadFileToServer posts image files on a background
 * thread and then broadcasts a reload, which mListReloadReceiver turns into a fresh list.
 */
package com.zenrarex.societysecurity.view_visitor;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.zenrarex.societysecurity.AddVisitorActivity;
import com.zenrarex.societysecurity.Config;
import com.zenrarex.societysecurity.MainActivity;
import com.zenrarex.societysecurity.R;
import com.zenrarex.societysecurity.controller.MyApplication;
import com.zenrarex.societysecurity.helper.DataBaseHelper;
import com.zenrarex.societysecurity.multipart.AndroidMultiPartEntity;
import com.zenrarex.societysecurity.service.MyFirebaseMessagingService;
import com.zenrarex.societysecurity.util.CustomProgressDialog;
import com.zenrarex.societysecurity.util.NetWorkMonitor;
import com.zenrarex.societysecurity.util.SharedPref;
import com.zenrarex.societysecurity.view_visitors.VisitorFile;
import com.zenrarex.societysecurity.view_visitors.VisitorsPOJO;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.apache.http.util.TextUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the adapter's row callbacks: onWaitingSelected opens the status picker and
 * onOutSelected opens the checkout confirmation, each given the adapter's filtered list and the
 * tapped index. Every reload here builds a new DocListAdapter rather than updating the old one, so
 * mAdapter, which the search box filters, points at the latest load when the next query arrives.
 */
public class DocListActivity extends AppCompatActivity implements DocListAdapter.VisitorListAdapterListener {

    private static final String TAG = DocListActivity.class.getSimpleName();
    /**
     * spin_inout holds All, WAITING, DENIED, IN and OUT at positions 0 to 4, and the
     * setSelection(2) and setSelection(3) calls made for notification actions depend on that
     * order.
     */
    Spinner spin_day, spin_month, spin_year, spin_inout;
    /**
     * The current year as parsed in onCreate; the year spinner's last entry is current + 1.
     */
    int current;
    private SearchView searchView;
    Activity activity;
    /**
     * Reassigned on every reload with the list returned by getVFileList, and its size is what the
     * record count label shows.
     */
    private List<VisitorsPOJO> docFilesList;
    private DocListAdapter mAdapter;
    private RecyclerView recyclerView;
    private DataBaseHelper dbHelper;
    FloatingActionButton fab;
    ImageView txtNoData;
    TextView txtListSize;
    /**
     * Reset to 0 before each file is uploaded and read by the multipart progress listener on the
     * background thread.
     */
    long totalSize = 0;
    private ShimmerFrameLayout mShimmerViewContainer;
    int UserId;
    /**
     * The filters passed, in this order, to every getVFileList call. Year and month start at
     * today's values and the month spinner has no "All" entry, so those two are always concrete;
     * day and in/out use "" to mean no filter, which is what position 0 ("All") maps to.
     */
    String selectedyear = "", selectedmonth = "", selectedday = "", selectedInOut = "";
    NetWorkMonitor netWorkMonitor;
    /**
     * Holds the checkout dialog built by dialog1; each call replaces it, and that dialog's button
     * listeners dismiss whatever this field holds at click time.
     */
    Dialog dialog = null;
    DocListAdapter.VisitorListAdapterListener listener;
    /**
     * mRegistrationBroadcastReceiver is registered in onResume and removed in onPause, so it only
     * runs in the foreground; mListReloadReceiver is registered in onCreate and removed in
     * onDestroy, so it also reloads the list while the screen is paused.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver,mListReloadReceiver;
    /**
     * True only when the launching intent's "Class" extra equals "A"; home and back then open
     * MainActivity before finishing instead of just finishing.
     */
    Boolean flagIsNotifiationLaunch = false;
    /**
     * Filled from the notification payload in onCreate. They stay null when this is not a
     * notification launch, and when a key is missing parsing stops at it, so fields read earlier
     * keep their values and later ones stay null; a null or empty ActionValue means no status
     * change.
     */
    String title ,message,SocietyId, MemberId,VisitorInOutRndId,VisitorDetailRndId,VisitorDetailId,GuardId ,ActionValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_list);

        // Must run before SharedPref.read below.
        SharedPref.init(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Visitor List");
        // Saved here because inside the anonymous listener classes below "this" would mean the
        // anonymous object, not the activity, so they pass this field to DocListAdapter instead.
        listener = DocListActivity.this;

        UserId = SharedPref.read("UserId", 0);

        txtNoData = findViewById(R.id.txtNoData);
        // Kept for the same reason as listener: anonymous callbacks hand this to each new
        // DocListAdapter as its activity.
        activity = DocListActivity.this;
        dbHelper = new DataBaseHelper(DocListActivity.this);
        fab = findViewById(R.id.fab);
        spin_day = findViewById(R.id.spin_day);
        spin_month = findViewById(R.id.spin_month);
        spin_year = findViewById(R.id.spin_year);
        spin_inout = findViewById(R.id.spin_inout);
        txtListSize = findViewById(R.id.txtListSize);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);
        mShimmerViewContainer.startShimmerAnimation();
        recyclerView = findViewById(R.id.recycler_view);
        docFilesList = new ArrayList<>();
        mShimmerViewContainer.stopShimmerAnimation();
        mShimmerViewContainer.setVisibility(View.GONE);


        Intent intent = getIntent();
        if (intent != null) {
            // A "Class" extra of "A" marks a launch from a notification: the flag changes
            // home/back navigation, the notification is cancelled, and the alert sound held by the
            // messaging service is stopped.
            if (getIntent().getStringExtra("Class").equals("A")) {
                flagIsNotifiationLaunch = true;
                // Cancels notification id 0 only; a notification posted under any other id stays
                // in the tray.
                removeNotification(DocListActivity.this,0);
                if (MyFirebaseMessagingService.mPlayer != null) {
                    try {
                        // Stop then release the shared player; the finally block clears the static
                        // field even if stop or release throws, so later null checks here and
                        // elsewhere see that no player is active.
                        MyFirebaseMessagingService.mPlayer.stop();
                        MyFirebaseMessagingService.mPlayer.release();

                    } finally {
                        MyFirebaseMessagingService.mPlayer = null;
                    }
                }
                // The payload is JSON text under "json_data" whose "data" object carries the
                // visitor ids and the action. image and timestamp are read and discarded; because
                // they come last, a missing one only logs, after every field used below is already
                // set.
                String message = intent.getStringExtra("json_data");
                try {
                    JSONObject jsonObj = new JSONObject(message);
                    JSONObject data = jsonObj.getJSONObject("data");
                    title = data.getString("title");
                    this.message = data.getString("message");
                    SocietyId = data.getString("SocietyId");
                    MemberId = data.getString("MemberId");
                    VisitorInOutRndId = data.getString("VisitorInOutRndId");
                    VisitorDetailRndId = data.getString("VisitorDetailRndId");
                    VisitorDetailId = data.getString("VisitorDetailId");
                    GuardId = data.getString("GuardId");
                    ActionValue = data.getString("ActionValue");
                    data.getString("image");
                    data.getString("timestamp");
                } catch (JSONException e) {
                    Log.e(TAG, "Json Exception: " + e.getMessage());
                } catch (Exception e) {
                    Log.e(TAG, "Exception: " + e.getMessage());
                }
            } else {
                flagIsNotifiationLaunch = false;
            }
        }

        // Status filter elements
         ArrayList<String> stringArrayList = new ArrayList<>();
         // This order fixes the positions 0 to 4 that the position > 0 test in the spin_inout
         // listener and the later setSelection(2) and setSelection(3) calls rely on.
         stringArrayList.add("All");
        stringArrayList.add("WAITING");
         stringArrayList.add("DENIED");
         stringArrayList.add("IN");
         stringArrayList.add("OUT");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, stringArrayList);

        // Drop down layout style
        dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);

        spin_inout.setAdapter(dataAdapter);
        // Resolves to position 1. selectedInOut is not set here; it only changes when the
        // spinner's listener delivers the selection.
        spin_inout.setSelection(getIndexByString(spin_inout,"WAITING"));


        // Years from 2017 up to next year
        ArrayList<String> stringArrayList_year = new ArrayList<>();
        // "yyyy", "MM" and "dd" are zero-padded, so they match the spinner labels exactly; for
        // example a day of "07" is found by getIndexByString at index 7 in spin_day because "All"
        // occupies index 0.
        String currentDateTimeYear = new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());
        String currentDateTimeMonth = new SimpleDateFormat("MM", Locale.getDefault()).format(new Date());
        String currentDateTimeDay = new SimpleDateFormat("dd", Locale.getDefault()).format(new Date());
        selectedyear = currentDateTimeYear;
        selectedmonth = currentDateTimeMonth;
        current = Integer.parseInt(currentDateTimeYear);
        // Builds every year from the first one up to current + 1 inclusive, so the list has
        // current - 2017 + 2 entries and the current year sits at index current - 2017; for a
        // current year three after the first, there are five entries and today's year is at index
        // 3.
        int y = 2017;
        while (y <= current + 1) {
            stringArrayList_year.add(y + "");
            y++;
        }

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter_year = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, stringArrayList_year);

        // Drop down layout style
        dataAdapter_year.setDropDownViewResource(android.R.layout.simple_list_item_1);

        // attaching data adapter to spinner
        spin_year.setAdapter(dataAdapter_year);
        spin_year.setSelection(getIndexByString(spin_year, currentDateTimeYear));

        // Month elements
        ArrayList<String> stringArrayList_month = new ArrayList<>();
        // No "All" entry here, so a month label's index is its number minus one, e.g. "03" at
        // index 2, and selectedmonth can never become an empty filter.
        stringArrayList_month.add("01");
        stringArrayList_month.add("02");
        stringArrayList_month.add("03");
        stringArrayList_month.add("04");
        stringArrayList_month.add("05");
        stringArrayList_month.add("06");
        stringArrayList_month.add("07");
        stringArrayList_month.add("08");
        stringArrayList_month.add("09");
        stringArrayList_month.add("10");
        stringArrayList_month.add("11");
        stringArrayList_month.add("12");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter_month = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, stringArrayList_month);

        // Drop down layout style
        dataAdapter_month.setDropDownViewResource(android.R.layout.simple_list_item_1);

        // attaching data adapter to spinner
        spin_month.setAdapter(dataAdapter_month);
        spin_month.setSelection(getIndexByString(spin_month, currentDateTimeMonth));


        // Day elements
        ArrayList<String> stringArrayList_day = new ArrayList<>();
        // "All" takes index 0, which makes each day label's index equal to its number and lets the
        // listener map position 0 to an empty day filter.
        stringArrayList_day.add("All");
        stringArrayList_day.add("01");
        stringArrayList_day.add("02");
        stringArrayList_day.add("03");
        stringArrayList_day.add("04");
        stringArrayList_day.add("05");
        stringArrayList_day.add("06");
        stringArrayList_day.add("07");
        stringArrayList_day.add("08");
        stringArrayList_day.add("09");
        stringArrayList_day.add("10");
        stringArrayList_day.add("11");
        stringArrayList_day.add("12");
        stringArrayList_day.add("13");
        stringArrayList_day.add("14");
        stringArrayList_day.add("15");
        stringArrayList_day.add("16");
        stringArrayList_day.add("17");
        stringArrayList_day.add("18");
        stringArrayList_day.add("19");
        stringArrayList_day.add("20");
        stringArrayList_day.add("21");
        stringArrayList_day.add("22");
        stringArrayList_day.add("23");
        stringArrayList_day.add("24");
        stringArrayList_day.add("25");
        stringArrayList_day.add("26");
        stringArrayList_day.add("27");
        stringArrayList_day.add("28");
        stringArrayList_day.add("29");
        stringArrayList_day.add("30");
        stringArrayList_day.add("31");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter_day = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, stringArrayList_day);

        // Drop down layout style
        dataAdapter_day.setDropDownViewResource(android.R.layout.simple_list_item_1);

        // attaching data adapter to spinner
        spin_day.setAdapter(dataAdapter_day);
        spin_day.setSelection(getIndexByString(spin_day, currentDateTimeDay));


        //check online/offline app status
        netWorkMonitor = new NetWorkMonitor();

        if(mListReloadReceiver == null){
            // Reloads the list whenever a local "BROADCAST_RANDOM_NUMBER" broadcast arrives, which
            // UploadFileToServer sends after each upload batch, so rows reflect sync status
            // written by the background task.
            mListReloadReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    docFilesList.clear();
                    // Queries with the four current filters, then builds a new adapter and a new
                    // vertical LinearLayoutManager and sets both, discarding the previous adapter;
                    // the spinner listeners, the status dialogs and the checkout dialog repeat
                    // this same sequence.
                    docFilesList = dbHelper.getVFileList(txtNoData, selectedyear, selectedmonth, selectedday, selectedInOut);
                    mAdapter = new DocListAdapter(activity, docFilesList, listener, txtListSize);

                    RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(mLayoutManager2);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setAdapter(mAdapter);

                    // Picks the plural label only above one row, so 0 rows show "Record : 0", 1
                    // shows "Record : 1" and 3 show "Records : 3".
                    if (docFilesList.size() > 1) {
                        txtListSize.setText("Records : " + docFilesList.size());
                    } else {
                        txtListSize.setText("Record : " + docFilesList.size());
                    }
                }
            };
        }

        // A Spinner reports its initial selection once it is laid out, so this and the other three
        // listeners can run once after onCreate without user input, each reloading the list with
        // the filters as they stand then.
        spin_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                @Override
                                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                    // The label itself becomes the year filter, so the
                                                    // year list's text format is what getVFileList
                                                    // receives.
                                                    selectedyear = parent.getSelectedItem().toString();
                                                    docFilesList.clear();
                                                    docFilesList = dbHelper.getVFileList(txtNoData, selectedyear, selectedmonth, selectedday, selectedInOut);
                                                    mAdapter = new DocListAdapter(activity, docFilesList, listener, txtListSize);

                                                    RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                                    recyclerView.setLayoutManager(mLayoutManager2);
                                                    recyclerView.setHasFixedSize(true);
                                                    recyclerView.setAdapter(mAdapter);

                                                    if (docFilesList.size() > 1) {
                                                        txtListSize.setText("Records : " + docFilesList.size());
                                                    } else {
                                                        txtListSize.setText("Record : " + docFilesList.size());
                                                    }
                                                }

                                                @Override
                                                public void onNothingSelected(AdapterView<?> parent) {

                                                }
                                            }
        );

        spin_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                 @Override
                                                 public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                     // Like the year listener, the month label text is
                                                     // stored as the filter; there is no "All" case to
                                                     // map.
                                                     selectedmonth = parent.getSelectedItem().toString();

                                                     docFilesList.clear();
                                                     docFilesList = dbHelper.getVFileList(txtNoData, selectedyear, selectedmonth, selectedday, selectedInOut);
                                                     mAdapter = new DocListAdapter(activity, docFilesList, listener, txtListSize);

                                                     RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                                     recyclerView.setLayoutManager(mLayoutManager2);
                                                     recyclerView.setHasFixedSize(true);
                                                     recyclerView.setAdapter(mAdapter);

                                                     if (docFilesList.size() > 1) {
                                                         txtListSize.setText("Records : " + docFilesList.size());
                                                     } else {
                                                         txtListSize.setText("Record : " + docFilesList.size());
                                                     }
                                                 }

                                                 @Override
                                                 public void onNothingSelected(AdapterView<?> parent) {

                                                 }
                                             }
        );

        spin_day.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                               @Override
                                               public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                   // Position 0 is "All" and maps to "" so the query
                                                   // applies no day filter; position 5 gives "05".
                                                   if (position > 0) {
                                                       selectedday = parent.getSelectedItem().toString();
                                                   } else {
                                                       selectedday = "";
                                                   }

                                                   docFilesList.clear();
                                                   docFilesList = dbHelper.getVFileList(txtNoData, selectedyear, selectedmonth, selectedday, selectedInOut);
                                                   mAdapter = new DocListAdapter(activity, docFilesList, listener, txtListSize);

                                                   RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                                   recyclerView.setLayoutManager(mLayoutManager2);
                                                   recyclerView.setHasFixedSize(true);
                                                   recyclerView.setAdapter(mAdapter);

                                                   if (docFilesList.size() > 1) {
                                                       txtListSize.setText("Records : " + docFilesList.size());
                                                   } else {
                                                       txtListSize.setText("Record : " + docFilesList.size());
                                                   }
                                               }

                                               @Override
                                               public void onNothingSelected(AdapterView<?> parent) {

                                               }
                                           }
        );

        spin_inout.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                 @Override
                                                 public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                                     // Position 0 is "All" and maps to ""; any other
                                                     // position stores the status label, e.g. position 1
                                                     // gives "WAITING" and position 4 gives "OUT".
                                                     if (position > 0) {
                                                         selectedInOut = parent.getSelectedItem().toString();
                                                     } else {
                                                         selectedInOut = "";
                                                     }

                                                     docFilesList.clear();
                                                     docFilesList = dbHelper.getVFileList(txtNoData, selectedyear, selectedmonth, selectedday, selectedInOut);
                                                     mAdapter = new DocListAdapter(activity, docFilesList, listener, txtListSize);

                                                     RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                                                     recyclerView.setLayoutManager(mLayoutManager2);
                                                     recyclerView.setHasFixedSize(true);
                                                     recyclerView.setAdapter(mAdapter);

                                                     if (docFilesList.size() > 1) {
                                                         txtListSize.setText("Records : " + docFilesList.size());
                                                     } else {
                                                         txtListSize.setText("Record : " + docFilesList.size());
                                                     }
                                                 }

                                                 @Override
                                                 public void onNothingSelected(AdapterView<?> parent) {

                                                 }
                                             }
        );

        // Registered before the first load and before the delayed upload is scheduled, so the
        // broadcast sent when that upload finishes cannot be missed.
        LocalBroadcastManager.getInstance(this).registerReceiver(mListReloadReceiver, new IntentFilter("BROADCAST_RANDOM_NUMBER"));

        // Nothing in onCreate before this line assigns selectedday or selectedInOut, so this first
        // query runs with both empty and with year and month set to today.
        docFilesList = dbHelper.getVFileList(txtNoData, selectedyear, selectedmonth, selectedday, selectedInOut);
        mAdapter = new DocListAdapter(activity, docFilesList, listener, txtListSize);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdapter);

        // Applies the member's decision from the notification: "2" marks the visit DENIED and
        // moves spin_inout to position 2, "1" marks it IN and moves it to position 3. Any other
        // value, or a null or empty one, changes nothing. The new spinner position makes its
        // listener reload the list filtered to that status.
        if (!TextUtils.isEmpty(ActionValue)) {
            if (ActionValue.equalsIgnoreCase("2")) {
                dbHelper.Update_VisitorInOutVisitAction(ActionValue,VisitorInOutRndId,VisitorDetailRndId,MemberId);
                // Status timestamps are stored as "yyyy-MM-dd HH:mm:ss", the 19-character form
                // that dialog1 later cuts to 16 characters.
                String currentDateTimeString2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                dbHelper.UpdataVisitorDetailInOut1("DENIED",currentDateTimeString2,VisitorDetailRndId);
                spin_inout.setSelection(2);
            }else if (ActionValue.equalsIgnoreCase("1")) {
                dbHelper.Update_VisitorInOutVisitAction(ActionValue,VisitorInOutRndId,VisitorDetailRndId,MemberId);
                String currentDateTimeString2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                dbHelper.UpdataVisitorDetailInOut1("IN",currentDateTimeString2,VisitorDetailRndId);
                spin_inout.setSelection(3);
            }
        }

        // Waits 2000 ms on the main thread's Handler, then uploads every file the helper returns
        // for an empty id with false; an empty result starts no task.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<VisitorFile> visitorFileArrayList = dbHelper.getDataFromDatabaseVisitorFile("", false);
                if (visitorFileArrayList.size() > 0) {
                    new UploadFileToServer().execute(visitorFileArrayList);
                }
            }
        }, 2000);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static flag is set before the launch so AddVisitorActivity can read it while
                // it starts; finish then removes this screen from the back stack.
                AddVisitorActivity.flag = "DocListActivity";
                startActivity(new Intent(DocListActivity.this, AddVisitorActivity.class));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                finish();
            }
        });


        // Handles two local actions: REGISTRATION_COMPLETE subscribes the device to
        // Config.TOPIC_GLOBAL, and PUSH_NOTIFICATION applies a member's decision to a visit while
        // this screen is in the foreground.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals(Config.REGISTRATION_COMPLETE)) {
                    // successfully registered
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic(
                            Config.TOPIC_GLOBAL);

                } else if (intent.getAction().equals(Config.PUSH_NOTIFICATION)) {

                    // Get extra data included in the Intent
                    String message = intent.getStringExtra("message");

                    // These locals shadow the fields of the same names and start as "", so a key
                    // missing from the payload leaves "" behind, which TextUtils.isEmpty treats as
                    // no action; the fields set in onCreate are not touched.
                    String title ="",msg="",SocietyId="",MemberId="",VisitorInOutRndId="",VisitorDetailRndId="",VisitorDetailId="",GuardId="" ,ActionValue="";

                    try {
                        JSONObject jsonObj = new JSONObject(message);
                        JSONObject data = jsonObj.getJSONObject("data");
                        title = data.getString("title");
                        msg = data.getString("message");
                        SocietyId = data.getString("SocietyId");
                        MemberId = data.getString("MemberId");
                        VisitorInOutRndId = data.getString("VisitorInOutRndId");
                        VisitorDetailRndId = data.getString("VisitorDetailRndId");
                        VisitorDetailId = data.getString("VisitorDetailId");
                        GuardId = data.getString("GuardId");
                        ActionValue = data.getString("ActionValue");
                        data.getString("image");
                        data.getString("timestamp");
                    } catch (JSONException e) {
                        Log.e(TAG, "Json Exception: " + e.getMessage());
                    } catch (Exception e) {
                        Log.e(TAG, "Exception: " + e.getMessage());
                    }

                    // Same mapping as the launch path in onCreate ("2" to DENIED at position 2,
                    // "1" to IN at position 3), plus an error-styled toast for a denial and a
                    // success-styled toast for an entry, each showing the payload's message.
                    if (!TextUtils.isEmpty(ActionValue)) {
                        if (ActionValue.equalsIgnoreCase("2")) {
                            dbHelper.Update_VisitorInOutVisitAction(ActionValue,VisitorInOutRndId,VisitorDetailRndId,MemberId);
                            String currentDateTimeString2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                            dbHelper.UpdataVisitorDetailInOut1("DENIED",currentDateTimeString2,VisitorDetailRndId);
                            spin_inout.setSelection(2);

                            Toasty.error(getApplicationContext(), "Notification: " + msg, Toast.LENGTH_LONG, false).show();
                        }else if (ActionValue.equalsIgnoreCase("1")) {
                            dbHelper.Update_VisitorInOutVisitAction(ActionValue,VisitorInOutRndId,VisitorDetailRndId,MemberId);
                            String currentDateTimeString2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                            dbHelper.UpdataVisitorDetailInOut1("IN",currentDateTimeString2,VisitorDetailRndId);
                            spin_inout.setSelection(3);
                            Toasty.success(getApplicationContext(), "Notification: " + msg, Toast.LENGTH_LONG, false).show();
                        }


                    }

                }
            }
        };

        // Starts the upload chain at the end of setup; Sync hands over to SyncInOut on every
        // outcome when the internet check passes.
        Sync();

    }

    /**
     * Cancels by id alone through the application context's NotificationManager, so only an
     * untagged notification with this id is removed.
     */
    public void removeNotification(Context context, int notificationId) {
        NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    /**
     * Linear, case-insensitive match on each item's toString; the first match wins. When nothing
     * matches it returns 0, so an unknown value selects the first entry: "All" for day and status,
     * the first year, or "01" for month.
     */
    private int getIndexByString(Spinner spinner, String string) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(string)) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // searchView is assigned only here, and onOptionsItemSelected and onBackPressed both read
        // it, so those paths rely on the menu having been created first.
        getMenuInflater().inflate(R.menu.menu_doc_list, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchitem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchitem.getActionView();
        // Uses the searchable configuration that the manifest declares for this activity's
        // component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint("Search");

        // Use get Maximum available width  of the searchView
        searchView.setMaxWidth(Integer.MAX_VALUE);

        //searchview Top
        ImageView closeButtonImage = searchView.findViewById(R.id.search_close_btn);
        closeButtonImage.setColorFilter(Color.parseColor("#0C96A3"), PorterDuff.Mode.SRC_ATOP);

        //etBox

        View v = searchView.findViewById(R.id.search_plate);

        v.setBackgroundColor(Color.parseColor("#FFFFFF"));

        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(Color.parseColor("#0C96A3"));
        searchEditText.setHintTextColor(Color.parseColor("#0C96A3"));


        // Submit and every keystroke both run the current adapter's filter, so the list narrows as
        // the user types. Returning false from both leaves the SearchView to do its default
        // handling as well.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                mAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                mAdapter.getFilter().filter(query);
                return false;
            }
        });
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both receivers registered here are removed in onPause, so they are active only while the
        // screen is in the foreground.
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netWorkMonitor, intentFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter(Config.REGISTRATION_COMPLETE));
        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter(Config.PUSH_NOTIFICATION));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // unregister push notification broadcast receiver first: that call cannot fail, while an
        // exception from unregistering the network monitor is caught and ignored.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        try {
            if (netWorkMonitor != null)
                unregisterReceiver(netWorkMonitor);

        } catch (Exception e) {

        }

    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; unregistering here rather than in onPause keeps
        // reloads working while another screen covers this one.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mListReloadReceiver);
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh re-runs the whole Sync then SyncInOut chain. The search item returns true
        // because the SearchView handles its own expansion.
        switch (item.getItemId()) {
            case R.id.action_refresh:
                Sync();
                return true;
            case android.R.id.home:
                // Home first collapses an open search box; only when it is already collapsed does
                // it leave the screen.
                if (!searchView.isIconified()) {
                    searchView.setIconified(true);
                    return true;
                } else {
                    if (flagIsNotifiationLaunch){
                        Intent intent = new Intent(DocListActivity.this, MainActivity.class);
                        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task,
                        // clearing the activities above it and delivering the intent to it,
                        // instead of stacking a second copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    }else {
                        finish();
                    }
                    return true;
                }
            case R.id.action_search:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onBackPressed() {
        // Back follows the same rules as the home button: collapse the search, else return to
        // MainActivity after a notification launch, else just finish.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
        } else {
            if (flagIsNotifiationLaunch){
                Intent intent = new Intent(DocListActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }else {
                finish();
            }
        }
    }

    /**
     * Posts visitor detail rows read from the database and writes the returned ids back locally.
     * When the internet check fails it does nothing at all, not even SyncInOut; otherwise every
     * branch dismisses the progress bar and then calls SyncInOut, so in/out rows are always sent
     * after this request settles.
     */
    public void Sync() {
        if (CustomProgressDialog.isInternetAvailable(DocListActivity.this)) {

            CustomProgressDialog.showProgressBar(DocListActivity.this, "Loading....",false);

            JSONObject jsonObject = new JSONObject();
            final Gson gson = new Gson();
            try {
                // Gson turns the helper's list into JSON text, which is reparsed into an org.json
                // JSONArray so it can be nested in the request object. An empty list yields "[]",
                // the key is not added, and the object stays "{}", which skips the request below.
                String json = gson.toJson(dbHelper.getVisitorDetails());
                JSONArray array = null;

                try {
                    array = new JSONArray(json);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                if (!array.toString().equals("[]")) {

                    jsonObject.put("VisitorDetails", array);
                }

                System.out.println("Main Json :" + jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // send json to server...
            if (!jsonObject.toString().equals("{}")) {
                JsonObjectRequest jsonOblect = new JsonObjectRequest(Request.Method.POST, "https://srv.example/SocietyV2/api/VisitorsDetails/Visitor",
                        jsonObject, new Response.Listener<org.json.JSONObject>() {

                    @Override
                    public void onResponse(org.json.JSONObject response) {

                        System.out.println(response);
                        try {
                            // The response is read as a "ResposeStatus" object holding "Status",
                            // "Message" and a "VisitorDetails" array; Status is compared to "True"
                            // ignoring case.
                            JSONObject jsonObj = response.getJSONObject("ResposeStatus");
                            String status = jsonObj.getString("Status");
                            String userMsg = jsonObj.getString("Message");
                            if (status.equalsIgnoreCase("True")) {

                                try {
                                    JSONArray jsonArray = jsonObj.getJSONArray("VisitorDetails");
                                    if (!jsonArray.toString().equals("[]")) {

                                        // For each returned entry, the local detail row is marked
                                        // with today's "yyyy-MM-dd" date and
                                        // Config.Sync_Status_success, then the returned
                                        // VisitorDetailId is written to the file rows and the
                                        // in/out rows. Those writes come before the file query and
                                        // before SyncInOut, so both read rows that already carry
                                        // the id.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                            int VisitorDetailId = jsonObject1.getInt("VisitorDetailId");
                                            String VisitorDetailRndId = jsonObject1.getString("VisitorDetailRndId");
                                            String CreatedDate = jsonObject1.getString("CreatedDate");
                                            String currentDateTimeString2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

                                            dbHelper.Update_VisitorDetails(VisitorDetailId, currentDateTimeString2, Config.Sync_Status_success, VisitorDetailRndId);
                                            dbHelper.UpdataVisitorFile(VisitorDetailId, VisitorDetailRndId);
                                            dbHelper.Update_VisitorInOutVisitorDetailId(VisitorDetailId, VisitorDetailRndId, CreatedDate);

                                            ArrayList<VisitorFile> visitorFileArrayList = dbHelper.getDataFromDatabaseVisitorFile(VisitorDetailRndId, true);
                                            if (visitorFileArrayList.size() > 0) {
                                                // AsyncTask.execute runs tasks on a serial executor,
                                                // so when several entries have files their batches
                                                // upload one after another, and each batch sends its
                                                // own reload broadcast when done.
                                                new UploadFileToServer().execute(visitorFileArrayList);
                                            }
                                        }

                                        // The progress bar is dismissed before SyncInOut shows its
                                        // own, so only one is open at a time.
                                        CustomProgressDialog.dismissProgressBar();
                                        SyncInOut();
                                    } else {
                                        CustomProgressDialog.dismissProgressBar();
                                        SyncInOut();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();

                                    CustomProgressDialog.dismissProgressBar();
                                    SyncInOut();
                                }
                            } else {

                                // When Status is not "True", every pending file the helper returns
                                // for an empty id with false is uploaded anyway before moving on
                                // to the in/out rows.
                                ArrayList<VisitorFile> visitorFileArrayList = dbHelper.getDataFromDatabaseVisitorFile("", false);
                                if (visitorFileArrayList.size() > 0) {
                                    new UploadFileToServer().execute(visitorFileArrayList);
                                }

                                CustomProgressDialog.dismissProgressBar();
                                SyncInOut();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                            CustomProgressDialog.dismissProgressBar();
                            SyncInOut();
                        }

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {

                        // Volley reports timeouts and failures after its retries here; the chain
                        // still continues to SyncInOut.
                        CustomProgressDialog.dismissProgressBar();
                        SyncInOut();

                    }
                });
                // First attempt times out after 6000 ms, with Volley's default retry count and
                // backoff multiplier; the request goes through the application-wide queue, and
                // Volley delivers the callbacks above on the main thread.
                jsonOblect.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                MyApplication.getInstance().addToRequestQueue(jsonOblect);
            } else {
                CustomProgressDialog.dismissProgressBar();

                SyncInOut();
            }
        }

    }

    @Override
    public void onOutSelected(Context context, List<VisitorsPOJO> docListFiltered, int position) {
        // Called by the adapter for a row's OUT action; the list and index are the adapter's
        // filtered ones, passed straight to the confirmation dialog.
        dialog1(context, docListFiltered, position);
    }

    @Override
    public void onWaitingSelected(Context context, List<VisitorsPOJO> docListFiltered, int position) {
        // Called by the adapter for a WAITING row; the status picker reads the same filtered list
        // and index.
        selectStatus(context, docListFiltered, position);
    }

    /**
     * position indexes docListFiltered, the adapter's filtered list, not docFilesList, so it
     * matches the row the user tapped while a search is active. Every status choice writes the new
     * status locally first, then refreshes the list, then sends in/out rows with SyncInOut.
     */
    private void selectStatus(Context context, List<VisitorsPOJO> docListFiltered, int position) {
        // A TextView serves as the custom dialog title so its padding, size and colours can be set
        // directly.
        TextView myMsg = new TextView(context);
        myMsg.setText("Current Status is WAITING....Mark visitor as following...!!");
        myMsg.setPadding(20, 30, 20, 30);
        myMsg.setTextSize(20);
        myMsg.setBackgroundColor(Color.parseColor("#00574B"));
        myMsg.setTextColor(Color.WHITE);
        // The tapped index is mapped back to these labels by string comparison, so the labels here
        // and the checks below must stay identical.
        final CharSequence[] items = {"DENIED", "IN", "OUT", "CANCEL"};

        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        builder.setCustomTitle(myMsg);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("DENIED")) {
                    String currentDateTimeString2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                    String VisitorDetailRndId = docListFiltered.get(position).getVisitorDetailRndId();
                    dbHelper.UpdataVisitorDetailInOut1("DENIED", currentDateTimeString2, VisitorDetailRndId);

                    // With no status filter the list is reloaded here and scrolled; with a filter
                    // active, selecting position 0 ("All") changes the spinner, and its listener
                    // reloads the list with the filter cleared so the changed row stays visible.
                    if (selectedInOut.equalsIgnoreCase("")) {
                        docFilesList.clear();
                        docFilesList = dbHelper.getVFileList(txtNoData, selectedyear, selectedmonth, selectedday, selectedInOut);
                        mAdapter = new DocListAdapter(activity, docFilesList, listener, txtListSize);

                        RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(mLayoutManager2);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setAdapter(mAdapter);

                        if (docFilesList.size() > 1) {
                            txtListSize.setText("Records : " + docFilesList.size());
                        } else {
                            txtListSize.setText("Record : " + docFilesList.size());
                        }
                        // Scrolls to the index after the tapped one, counted in the filtered list
                        // the row was tapped in.
                        recyclerView.scrollToPosition(position + 1);
                    } else {
                        spin_inout.setSelection(0);
                    }
                    // Sends the status change at once rather than waiting for a refresh or the
                    // next Sync.
                    SyncInOut();

                } else if (items[item].equals("IN")) {
                    String currentDateTimeString2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                    String VisitorDetailRndId = docListFiltered.get(position).getVisitorDetailRndId();
                    // Same flow as DENIED, with "IN" and a fresh "yyyy-MM-dd HH:mm:ss" timestamp
                    // written for the tapped row.
                    dbHelper.UpdataVisitorDetailInOut1("IN", currentDateTimeString2, VisitorDetailRndId);

                    if (selectedInOut.equalsIgnoreCase("")) {
                        docFilesList.clear();
                        docFilesList = dbHelper.getVFileList(txtNoData, selectedyear, selectedmonth, selectedday, selectedInOut);
                        mAdapter = new DocListAdapter(activity, docFilesList, listener, txtListSize);

                        RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(mLayoutManager2);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setAdapter(mAdapter);

                        if (docFilesList.size() > 1) {
                            txtListSize.setText("Records : " + docFilesList.size());
                        } else {
                            txtListSize.setText("Record : " + docFilesList.size());
                        }

                        recyclerView.scrollToPosition(position + 1);
                    } else {
                        spin_inout.setSelection(0);
                    }
                    SyncInOut();

                } else if (items[item].equals("OUT")) {
                    String currentDateTimeString2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                    String VisitorDetailRndId = docListFiltered.get(position).getVisitorDetailRndId();
                    // Same flow again with "OUT"; the checkout dialog's submit button performs the
                    // same write.
                    dbHelper.UpdataVisitorDetailInOut1("OUT", currentDateTimeString2, VisitorDetailRndId);

                    if (selectedInOut.equalsIgnoreCase("")) {
                        docFilesList.clear();
                        docFilesList = dbHelper.getVFileList(txtNoData, selectedyear, selectedmonth, selectedday, selectedInOut);
                        mAdapter = new DocListAdapter(activity, docFilesList, listener, txtListSize);

                        RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                        recyclerView.setLayoutManager(mLayoutManager2);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setAdapter(mAdapter);

                        if (docFilesList.size() > 1) {
                            txtListSize.setText("Records : " + docFilesList.size());
                        } else {
                            txtListSize.setText("Record : " + docFilesList.size());
                        }
                        recyclerView.scrollToPosition(position + 1);
                    } else {
                        spin_inout.setSelection(0);
                    }
                    SyncInOut();

                } else if (items[item].equals("CANCEL")) {
                    // CANCEL writes nothing and starts no sync.
                    dialog.dismiss();
                }
            }
        });

        // The dialog is created before being shown so its list view can get a grey one-pixel
        // divider in between.
        final AlertDialog alert = builder.create();

        ListView listView = alert.getListView();
        listView.setDivider(new ColorDrawable(Color.GRAY)); // set color
        listView.setDividerHeight(1); // set height
        alert.show();
    }

    /**
     * Confirms checking a visitor out, showing the name, mobile number and entry time of the
     * tapped row in the filtered list; only the submit button changes data.
     */
    public void dialog1(final Context context, List<VisitorsPOJO> docListFiltered, int position) {
        // Confirmation dialog before marking the visitor OUT
        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setTitle("Confirmation");
        dialog.setContentView(R.layout.visitorout_confirmation_dialog);
        // Touching outside does not close the dialog, while the back key still cancels it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        TextView txtVName = dialog.findViewById(R.id.txtVName);
        TextView txtVmobile = dialog.findViewById(R.id.txtVmobile);
        TextView txtInTime = dialog.findViewById(R.id.txtInTime);

        Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);

        txtVName.setText(docListFiltered.get(position).getVName());
        txtVmobile.setText(docListFiltered.get(position).getVmobile());

        // Keeps the first 16 characters, so a stored "yyyy-MM-dd HH:mm:ss" value is shown as
        // "yyyy-MM-dd HH:mm" without seconds; the in-time must be at least 16 characters long.
        txtInTime.setText(docListFiltered.get(position).getInTime().substring(0, 16));

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes "OUT" with the current timestamp, refreshes the list the same way as the
                // status picker, then closes the dialog before SyncInOut opens its progress bar.
                String currentDateTimeString2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                String VisitorDetailRndId = docListFiltered.get(position).getVisitorDetailRndId();
                dbHelper.UpdataVisitorDetailInOut1("OUT", currentDateTimeString2, VisitorDetailRndId);

                if (selectedInOut.equalsIgnoreCase("")) {
                    docFilesList.clear();
                    docFilesList = dbHelper.getVFileList(txtNoData, selectedyear, selectedmonth, selectedday, selectedInOut);
                    mAdapter = new DocListAdapter(activity, docFilesList, listener, txtListSize);

                    RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(mLayoutManager2);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setAdapter(mAdapter);

                    if (docFilesList.size() > 1) {
                        txtListSize.setText("Records : " + docFilesList.size());
                    } else {
                        txtListSize.setText("Record : " + docFilesList.size());
                    }

                    recyclerView.scrollToPosition(position + 1);
                } else {
                    spin_inout.setSelection(0);
                }
                dialog.dismiss();
                SyncInOut();
            }
        });

        dialog.show();
    }


    /**
     * Posts in/out rows read from the database and marks the returned ones as synced. It runs
     * after Sync and after every status change. Unlike Sync, it shows a toast when the internet
     * check fails.
     */
    public void SyncInOut() {
        if (CustomProgressDialog.isInternetAvailable(DocListActivity.this)) {

            CustomProgressDialog.showProgressBar(DocListActivity.this, "Please wait..Sending data....!!",false);

            JSONObject jsonObject = new JSONObject();
            final Gson gson = new Gson();
            try {
                // Same packing as in Sync: an empty list leaves out the "VisitorInOutDetails" key,
                // the object stays "{}", and no request is sent.
                String json = gson.toJson(dbHelper.getVisitorInOut());
                JSONArray array = null;

                try {
                    array = new JSONArray(json);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                if (!array.toString().equals("[]")) {

                    jsonObject.put("VisitorInOutDetails", array);
                }

                System.out.println("Main Json :" + jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // send json to server...
            if (!jsonObject.toString().equals("{}")) {
                JsonObjectRequest jsonOblect = new JsonObjectRequest(Request.Method.POST, "https://srv.example/SocietyV2/api/VisitorInOut/VisitorIO",
                        jsonObject, new Response.Listener<org.json.JSONObject>() {

                    @Override
                    public void onResponse(org.json.JSONObject response) {

                        System.out.println(response);
                        try {
                            JSONObject jsonObj = response.getJSONObject("ResposeStatus");
                            String status = jsonObj.getString("Status");
                            String userMsg = jsonObj.getString("Message");
                            if (status.equalsIgnoreCase("True")) {

                                try {
                                    // The returned array is read from "VisitorDetails" here as
                                    // well. Each entry's "VisitorDetailInOutId" is read and
                                    // discarded, so a missing key throws and ends the loop,
                                    // leaving rows already updated as they are; VisitorInOutRndId
                                    // picks the local row to mark with today's date and the
                                    // success status.
                                    JSONArray jsonArray = jsonObj.getJSONArray("VisitorDetails");
                                    if (!jsonArray.toString().equals("[]")) {

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                            jsonObject1.getInt("VisitorDetailInOutId");
                                            String VisitorInOutRndId = jsonObject1.getString("VisitorInOutRndId");
                                            String currentDateTimeString2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

                                            dbHelper.Update_VisitorInOut(currentDateTimeString2, Config.Sync_Status_success, VisitorInOutRndId);
                                        }

                                        // The server's Message is shown only when at least one row
                                        // came back.
                                        Toast.makeText(DocListActivity.this, userMsg, Toast.LENGTH_SHORT).show();
                                        CustomProgressDialog.dismissProgressBar();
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
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError arg0) {

                        CustomProgressDialog.dismissProgressBar();

                    }
                });
                // First attempt times out after 5000 ms, otherwise the same Volley defaults as
                // Sync.
                jsonOblect.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                MyApplication.getInstance().addToRequestQueue(jsonOblect);
            } else {
                CustomProgressDialog.dismissProgressBar();
            }
        } else {
            Toast.makeText(this, "Check your Internet connection in settings...", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Uploads visitor image files as multipart posts on a background thread. Being an inner class,
     * it shares totalSize with the activity and uses DocListActivity.this for the database helper
     * and the reload broadcast.
     */
    public class UploadFileToServer extends AsyncTask<ArrayList<VisitorFile>, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected String doInBackground(ArrayList<VisitorFile>... params) {
            ArrayList<VisitorFile> visitorFileArrayList = new ArrayList<>();
            // Only the first list passed to execute is uploaded.
            return uploadFile(params[0]);
        }

        @SuppressWarnings("deprecation")
        private String uploadFile(ArrayList<VisitorFile> visitorFileArrayList) {
            String responseString = null;
            if (!visitorFileArrayList.isEmpty()) {
                // Each file gets its own HttpClient and post, shut down in the finally block.
                // Protocol and I/O errors are caught inside the loop, so one failing file does not
                // stop the remaining ones.
                for (int i = 0; i < visitorFileArrayList.size(); i++) {
                    totalSize = 0;
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost("https://srv.example/SocietyV2/api/VisitorFiles/PostVisitorFile");

                    try {
                        AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                                new AndroidMultiPartEntity.ProgressListener() {

                                    @Override
                                    public void transferred(long num) {
                                        publishProgress((int) ((num / (float) totalSize) * 100));
                                    }
                                });

                        // Form part names match the record's fields; numeric values are sent as
                        // text through String.valueOf.
                        entity.addPart("VisitorFileId", new StringBody(String.valueOf(visitorFileArrayList.get(i).getVisitorFileId())));
                        entity.addPart("VisitorDetailId", new StringBody(String.valueOf(visitorFileArrayList.get(i).getVisitorDetailId())));
                        entity.addPart("VisitorDetailRndId", new StringBody(visitorFileArrayList.get(i).getVisitorDetailRndId()));

                        // The image and its thumbnail are attached from the paths stored in the
                        // record, so both files must still exist on disk when the upload runs.
                        File VisitorFilePath = new File(visitorFileArrayList.get(i).getVisitorFilePath());
                        entity.addPart("VisitorFilePath", new FileBody(VisitorFilePath));
                        entity.addPart("VisitorFileName", new StringBody(visitorFileArrayList.get(i).getVisitorFileName()));
                        entity.addPart("VisitorFileSize", new StringBody(String.valueOf(visitorFileArrayList.get(i).getVisitorFileSize())));

                        File VisitorFileThumbPath = new File(visitorFileArrayList.get(i).getVisitorFileThumbPath());
                        entity.addPart("VisitorFileThumbPath", new FileBody(VisitorFileThumbPath));
                        entity.addPart("VisitorFileThumb", new StringBody(String.valueOf(visitorFileArrayList.get(i).getVisitorFileThumb())));
                        entity.addPart("VisitorFileThumbSize", new StringBody(String.valueOf(visitorFileArrayList.get(i).getVisitorFileThumbSize())));

                        entity.addPart("CreatedDate", new StringBody(visitorFileArrayList.get(i).getCreatedDate()));
                        entity.addPart("UpdatedDate", new StringBody(visitorFileArrayList.get(i).getUpdatedDate()));
                        entity.addPart("UserId", new StringBody(String.valueOf(visitorFileArrayList.get(i).getUserId())));


                        httpPost.setEntity(entity);

                        // Making server call
                        HttpResponse response = httpClient.execute(httpPost);
                        HttpEntity r_entity = response.getEntity();


                        int statusCode = response.getStatusLine().getStatusCode();
                        // Only status 200 has its body parsed; any other code becomes an error
                        // message in responseString.
                        if (statusCode == 200) {
                            // Server response
                            responseString = EntityUtils.toString(r_entity);
                            System.out.println(responseString);
                            try {
                                JSONObject jsonObj = new JSONObject(responseString);
                                JSONObject jsonObj1 = jsonObj.getJSONObject("ResposeStatus");
                                String status = jsonObj1.getString("Status");
                                String userMsg = jsonObj1.getString("Message");

                                // On "True" the "VisitorFilesDetails" object's ids and file name
                                // are written back with today's "yyyy-MM-dd" date and
                                // Config.Sync_Status_success, through a DataBaseHelper created
                                // here on the background thread.
                                if (status.equalsIgnoreCase("True")) {

                                    try {

                                        JSONObject jsonObject1 = jsonObj1.getJSONObject("VisitorFilesDetails");
                                        if (jsonObject1 != null) {
                                            int VisitorFileId = jsonObject1.getInt("VisitorFileId");
                                            int VisitorDetailId = jsonObject1.getInt("VisitorDetailId");
                                            String VisitorDetailRndId = jsonObject1.getString("VisitorDetailRndId");
                                            String VisitorFileName = jsonObject1.getString("VisitorFileName");
                                            String currentDateTimeString2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                                            new DataBaseHelper(DocListActivity.this).Update_VisitorFiles(VisitorFileId, VisitorDetailId, currentDateTimeString2, Config.Sync_Status_success, VisitorDetailRndId, VisitorFileName);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // responseString is overwritten on each pass, so the returned value
                            // describes only the last file, and it is null when the list is empty.
                            responseString = "Error occurred! Http Status Code: "
                                    + statusCode;
                        }
                    } catch (ClientProtocolException e) {
                        responseString = e.toString();
                    } catch (IOException e) {
                        responseString = e.toString();
                    } finally {
                        // Runs on success and on every caught failure, releasing this file's
                        // connection before the next file starts.
                        httpClient.getConnectionManager().shutdown();
                    }
                }

            }
            return responseString;
        }

        /**
         * Runs on the main thread whatever the upload outcome. The broadcast makes
         * mListReloadReceiver reload the list from the database. If the activity has already
         * been destroyed, that receiver is unregistered and the broadcast is dropped.
         */
        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after doInBackground; the result string is not used, and
            // only the reload broadcast below follows.
            super.onPostExecute(result);

            // ask the list to reload from the local database
            Intent intent = new Intent("BROADCAST_RANDOM_NUMBER");
            LocalBroadcastManager.getInstance(DocListActivity.this).sendBroadcast(intent);

        }
    }

}
