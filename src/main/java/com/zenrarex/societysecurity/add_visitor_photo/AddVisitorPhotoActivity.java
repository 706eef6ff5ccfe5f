/*
 * Records one visitor entry: the user picks a visitor type, entry mode, party size and an optional
 * vehicle number, takes up to five photos through a separate camera screen, and submits. onCreate
 * reads the visitor and user identity from SharedPref, fills the spinners and binds one of two
 * submit handlers, chosen by whether the visitor is returning (isFrequent). Each photo comes back
 * through onActivityResult and is added to docImgList. Submit validates the form, writes file,
 * detail and in/out rows to the local database, then calls Sync. Sync posts visitor details,
 * writes server ids back, starts file uploads and hands over to SyncInOut, which posts in/out rows
 * and finishes the screen with RESULT_OK.
 */
package com.zenrarex.societysecurity.add_visitor_photo;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.zenrarex.societysecurity.Config;
import com.zenrarex.societysecurity.R;
import com.zenrarex.societysecurity.controller.MyApplication;
import com.zenrarex.societysecurity.custom_camera.CustomCameraActivity1;
import com.zenrarex.societysecurity.helper.DataBaseHelper;
import com.zenrarex.societysecurity.model.FVisitorData;
import com.zenrarex.societysecurity.multipart.AndroidMultiPartEntity;
import com.zenrarex.societysecurity.util.CustomProgressDialog;
import com.zenrarex.societysecurity.util.SharedPref;
import com.zenrarex.societysecurity.view_visitor.ImageModel;
import com.zenrarex.societysecurity.view_visitors.VisitorFile;

import es.dmoral.toasty.Toasty;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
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
 * Form state lives in instance fields. The views, the photo counter and the latest photo's size
 * and thumbnail path are static, so they outlive any one instance and are shared by every copy of
 * this screen. onDestroy clears the static views.
 */
public class AddVisitorPhotoActivity extends AppCompatActivity {
    /**
     * Button that adds one more photo to the current set. It stays hidden until the first photo
     * comes back, and counter caps it at five camera launches in total.
     */
    static AppCompatButton Add_more;

    /**
     * Each spinner's listener copies its selection into the matching selected* string. Submit
     * reads those strings, not the spinners.
     */
    Spinner spinneType, spinVehicleType, spinNoOfPerson, spinINOUT, spinStateCode, spinState;
    EditText txtOther, txtVehicleNo;
    AppCompatButton btnSubmit;
    TextInputLayout linearLayoutOther;
    LinearLayout txtlinearVehicleNo;
    /**
     * For type, entry and person count, an empty string means the placeholder at position 0 is
     * selected, and submit rejects the form with an error toast.
     */
    String selectedType, selectedVehType, selectedNoOfPer, selectedInOut, selectedState, selectedStateCode;
    /**
     * Large camera icon that opens the photo dialog. It is hidden once the first photo is added,
     * after which Add_more is the way to take more.
     */
    static ImageView img_camera;

    /**
     * Ties the camera screen's result to the first branch of onActivityResult. Any other request
     * code falls to that method's later branches.
     */
    private static final int CAMERA_ACTIVITY_REQUEST_CODE = 101;
    /**
     * Photos gathered during this visit, in the order they returned. Each entry holds the full
     * path, file name, size in whole KB as a string, thumbnail path and thumbnail name. Submit
     * writes one visitor file row per entry, and mAdapter displays the list.
     */
    public ArrayList<AddImage> docImgList = new ArrayList<AddImage>();
    static RecyclerView img_recycle_list;
    static TextView doc_img_size;

    /**
     * docImagePath holds the path of the latest captured photo, copied from the camera result's
     * PATH extra.
     */
    static String imageSize, docImagePath;

    AddImageAdapter mAdapter;

    ArrayList<Image> images = new ArrayList<>();
    /**
     * False for camera capture. It is set back to false whenever the camera is opened from the
     * dialog or from Add_more.
     */
    public static boolean isGallery = false;
    int listSize = 0;
    private DataBaseHelper dbHelper;

    /**
     * Identity values loaded from SharedPref in onCreate. VisitorDetailId is read only for a
     * returning visitor; for a new one it stays 0, and the rows saved for that visitor carry 0
     * until Sync passes the server's id to the helper's update calls.
     */
    int VisitorDetailId = 0, SocietyId = 0, FrequentUser = 0, MemberId = 0, UserId = 0;
    String VName, Mobile, MeetToWhom, Wing, FlatNumber;
    LinearLayout img_recycle_layout;
    Boolean isFrequent;
    /**
     * Size in bytes of the latest captured photo. This class only reads it, dividing by 1024 to
     * get KB, so it must already hold the new photo's size when a camera result is handled.
     */
    public static long imagesize;
    /**
     * Full path of the latest photo's thumbnail. Like imagesize it is only read here, and the
     * camera branch of onActivityResult takes a substring of it, so it must hold a path by then.
     */
    public static String thumPath;
    /**
     * Byte total that the upload progress listener divides by. uploadFile resets it to 0 at the
     * start of each file.
     */
    long totalSize = 0;
    /**
     * Number of camera launches counted toward the five-photo limit. selectImage sets it to 1 when
     * it starts a fresh set, and Add_more raises it by one each time it opens the camera.
     */
    public static int counter;


    /**
     * Pool of 36 characters that randomAlphaNumeric draws from: the 26 uppercase letters at
     * indexes 0 to 25, then the digits 0 to 9 at indexes 26 to 35.
     */
    private final String ALPHA_NUMERIC_STRING = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    /**
     * Whether a photo counts as taken; submit refuses to save while it is false. It is set to true
     * when the camera opens, not when a photo arrives, and other branches of onActivityResult
     * recompute or clear it.
     */
    public static boolean imgFlag;

    /**
     * Keys generated on the device that link rows before the server assigns ids. visitorRndId is
     * 22 characters for a new visitor, or the stored key for a returning one. VisitorInOutRndId is
     * a fresh 25-character key for each opening of this screen.
     */
    String visitorRndId = "", VisitorInOutRndId = "";
    /**
     * Rows of the returning visitor's most recent visit, used only to prefill the form. Only the
     * first element is read.
     */
    ArrayList<FVisitorData> fLastVData = new ArrayList<>();

    private RecyclerView recyclerView;
    /**
     * Adapter for the returning visitor's photos already stored in the database. They are shown in
     * a separate horizontal list from the new captures held in docImgList.
     */
    private DocImgListAdapter1 mAdapter1;
    private ArrayList<ImageModel> imgList = new ArrayList<>();


    /**
     * Binds every view field to the layout. It must run after setContentView and before any
     * listener or adapter is attached, because onCreate uses these fields right after it.
     */
    public void inIt() {
        txtOther = findViewById(R.id.txtOther);
        linearLayoutOther = findViewById(R.id.linearLayoutOther);
        txtVehicleNo = findViewById(R.id.txtVehicleNo);
        spinneType = findViewById(R.id.spinneType);
        spinVehicleType = findViewById(R.id.spinVehicleType);
        spinNoOfPerson = findViewById(R.id.spinNoOfPerson);
        spinINOUT = findViewById(R.id.spinINOUT);
        spinState = findViewById(R.id.spinState);
        spinStateCode = findViewById(R.id.spinStateCode);
        img_camera = findViewById(R.id.img_camera);
        Add_more = findViewById(R.id.Add_more);
        btnSubmit = findViewById(R.id.btnSubmit);
        img_recycle_list = findViewById(R.id.img_recycle_list);
        doc_img_size = findViewById(R.id.doc_img_size);
        recyclerView = findViewById(R.id.img_recycle);
        img_recycle_layout = findViewById(R.id.img_recycle_layout);
        txtlinearVehicleNo = findViewById(R.id.txtlinearVehicleNo);


    }

    /**
     * Builds the whole screen in a fixed order: layout and toolbar, view binding, identity from
     * SharedPref, a delayed retry of pending uploads, the spinner lists and their listeners, then
     * the submit handler that matches the visitor kind. The submit handler is bound last because
     * its path depends on isFrequent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_visitor_photo_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Add Visitor Photo");

        // Views must be bound here, before SharedPref, the listeners and the adapters, because the
        // rest of onCreate dereferences them.
        inIt();

        SharedPref.init(this);
        dbHelper = new DataBaseHelper(this);
        // Each opening of the screen starts with no photo marked as taken. A new visitor cannot be
        // submitted until the camera has been opened at least once.
        imgFlag = false;
        // One in/out key per opening of this screen. New and returning visitors both get a fresh
        // 25-character key, so each opening records its in/out entry under its own key.
        VisitorInOutRndId = randomAlphaNumeric(25);

        // The screen does not ask for name, mobile, host, wing or flat. It takes them from
        // SharedPref and passes them unchanged into the saved detail and in/out rows.
        UserId = SharedPref.read("UserId", 0);
        SocietyId = SharedPref.read("SocietyId", 0);
        VName = SharedPref.read("VisitorName", "");
        Mobile = SharedPref.read("Mobile", "");
        MeetToWhom = SharedPref.read("MeetToWhom", "");
        Wing = SharedPref.read("Wing", "");
        FlatNumber = SharedPref.read("FlatNumber", "");
        FrequentUser = SharedPref.read("FrequentUser", 0);
        isFrequent = SharedPref.read("isFrequent", false);
        MemberId = SharedPref.read("MemberId", 0);

        // Two seconds after opening, retries the upload of visitor files the helper still reports
        // as pending, using the same query as the fallbacks in Sync. The Runnable runs on the main
        // thread, but UploadFileToServer does the network work on a background thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                ArrayList<VisitorFile> dataFromDatabaseVisitorFile = dbHelper.getDataFromDatabaseVisitorFile("", false);
                if (dataFromDatabaseVisitorFile.size() > 0) {
                    new UploadFileToServer().execute(dataFromDatabaseVisitorFile);
                }
            }
        }, 2000);

        // Position 0 is a placeholder that the listener turns into an empty selectedType. "Other"
        // is the only entry that reveals the free-text field, which then becomes required on
        // submit.
        List<String> listType = new ArrayList<>();
        listType.add("Select Type");
        listType.add("Relative");
        listType.add("Friend");
        listType.add("Staff");
        listType.add("Sales");
        listType.add("Doctor");
        listType.add("Electrician");
        listType.add("Plumber");
        listType.add("Driver");
        listType.add("POP");
        listType.add("AC");
        listType.add("TILE");
        listType.add("Cleaning");
        listType.add("Modular Furniture");
        listType.add("Painter");
        listType.add("Food Delivery");
        listType.add("Carpenter");
        listType.add("Other");

        // The status spinner is display only and cannot be changed by the user. Submit always
        // stores "WAITING", whatever it shows.
        spinINOUT.setEnabled(false);
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapterType = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listType);

        // attaching data adapter to spinner
        spinneType.setAdapter(dataAdapterType);


        // Position 0 is the placeholder. The three wheeled-vehicle entries reveal the
        // vehicle-number row; Walking and Cycle hide it and clear its text.
        List<String> listVType = new ArrayList<>();
        listVType.add("Select Entry");
        listVType.add("Walking");
        listVType.add("Cycle");
        listVType.add("2-wheeler");
        listVType.add("3-wheeler");
        listVType.add("4-wheeler");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapterVType = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listVType);

        // Drop down list resource
        dataAdapterVType.setDropDownViewResource(android.R.layout.simple_list_item_1);
        // attaching data adapter to spinner
        spinVehicleType.setAdapter(dataAdapterVType);


        // Position 0 is the placeholder. "Self" and the counts 1 to 10 are stored as the exact
        // text chosen, not as numbers.
        List<String> listNoPR = new ArrayList<>();
        listNoPR.add("Select No. of Persons");
        listNoPR.add("Self");
        listNoPR.add("1");
        listNoPR.add("2");
        listNoPR.add("3");
        listNoPR.add("4");
        listNoPR.add("5");
        listNoPR.add("6");
        listNoPR.add("7");
        listNoPR.add("8");
        listNoPR.add("9");
        listNoPR.add("10");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapterNoPR = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listNoPR);

        // Drop down list resource
        dataAdapterNoPR.setDropDownViewResource(android.R.layout.simple_list_item_1);
        // attaching data adapter to spinner
        spinNoOfPerson.setAdapter(dataAdapterNoPR);

        // This list has no placeholder, so its listener copies the text at every position
        // including 0. The first item, WAITING, is the one shown.
        List<String> listio = new ArrayList<>();
        listio.add("WAITING");
        listio.add("DENIED");
        listio.add("IN");
        listio.add("OUT");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapterio = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listio);

        // Drop down list resource
        dataAdapterio.setDropDownViewResource(android.R.layout.simple_list_item_1);
        // attaching data adapter to spinner
        spinINOUT.setAdapter(dataAdapterio);

        // The state prefix list has no placeholder, so selectedState gets a value as soon as the
        // spinner reports its initial selection. It forms the first part of the vehicle number.
        List<String> listState = new ArrayList<>();
        listState.add("MH");
        listState.add("GJ");
        listState.add("MP");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapterState = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listState);

        // Drop down list resource
        dataAdapterState.setDropDownViewResource(android.R.layout.simple_list_item_1);
        // attaching data adapter to spinner
        spinState.setAdapter(dataAdapterState);

        // District codes 01 to 30 are stored as two-digit strings, so the leading zero is kept
        // when the code is joined into the vehicle number.
        List<String> listStateCode = new ArrayList<>();
        listStateCode.add("01");
        listStateCode.add("02");
        listStateCode.add("03");
        listStateCode.add("04");
        listStateCode.add("05");
        listStateCode.add("06");
        listStateCode.add("07");
        listStateCode.add("08");
        listStateCode.add("09");
        listStateCode.add("10");
        listStateCode.add("11");
        listStateCode.add("12");
        listStateCode.add("13");
        listStateCode.add("14");
        listStateCode.add("15");
        listStateCode.add("16");
        listStateCode.add("17");
        listStateCode.add("18");
        listStateCode.add("19");
        listStateCode.add("20");
        listStateCode.add("21");
        listStateCode.add("22");
        listStateCode.add("23");
        listStateCode.add("24");
        listStateCode.add("25");
        listStateCode.add("26");
        listStateCode.add("27");
        listStateCode.add("28");
        listStateCode.add("29");
        listStateCode.add("30");
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapterStateCode = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listStateCode);

        // Drop down list resource
        dataAdapterStateCode.setDropDownViewResource(android.R.layout.simple_list_item_1);
        // attaching data adapter to spinner
        spinStateCode.setAdapter(dataAdapterStateCode);

        // Preselects "12" by matching text rather than by index; getIndexByString finds it at
        // position 11. If the text were missing from the list, the spinner would stay at position
        // 0.
        spinStateCode.setSelection(getIndexByString(spinStateCode, "12"));


        // Copies the state prefix on every change, including the first automatic selection, so
        // vehNo always has a prefix to join.
        spinState.setOnItemSelectedListener(new OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedState = adapterView.getItemAtPosition(i).toString();
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinStateCode.setOnItemSelectedListener(new OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    selectedStateCode = adapterView.getItemAtPosition(i).toString();
                } else {
                    selectedStateCode = "";
                }

            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Tracks the visitor type and toggles the free-text box. Choosing Other shows both the
        // layout and the field, because submit checks the field's own visibility to decide whether
        // that text is required.
        spinneType.setOnItemSelectedListener(new OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (i > 0) {
                    selectedType = adapterView.getItemAtPosition(i).toString();
                    // The comparison ignores case, so only the "Other" entry matches here. Any
                    // other named type hides the box again.
                    if (selectedType.equalsIgnoreCase("Other")) {
                        linearLayoutOther.setVisibility(View.VISIBLE);
                        txtOther.setVisibility(View.VISIBLE);
                    } else {
                        linearLayoutOther.setVisibility(View.GONE);
                        txtOther.setVisibility(View.GONE);
                    }
                } else {
                    selectedType = "";
                }

            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Shows the vehicle-number row only for 2-, 3- and 4-wheeler. Switching to Walking or
        // Cycle also clears the typed number, so the hidden field is empty and submit does not
        // read it.
        spinVehicleType.setOnItemSelectedListener(new OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (i > 0) {
                    selectedVehType = adapterView.getItemAtPosition(i).toString();
                    if (selectedVehType.equalsIgnoreCase("2-wheeler") || selectedVehType.equalsIgnoreCase("3-wheeler") || selectedVehType.equalsIgnoreCase("4-wheeler")) {
                        txtlinearVehicleNo.setVisibility(View.VISIBLE);
                    } else {
                        txtlinearVehicleNo.setVisibility(View.GONE);
                        txtVehicleNo.setText("");
                    }
                } else {
                    selectedVehType = "";
                }

            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Person count is kept as the chosen text. The placeholder maps to an empty string, which
        // submit rejects with "Select No Of Person".
        spinNoOfPerson.setOnItemSelectedListener(new OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i > 0) {
                    selectedNoOfPer = adapterView.getItemAtPosition(i).toString();
                } else {
                    selectedNoOfPer = "";
                }

            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spinINOUT.setOnItemSelectedListener(new OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedInOut = adapterView.getItemAtPosition(i).toString();

            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Tapping the camera icon opens the option dialog. This is the way to start the first
        // capture; after that the icon is hidden and Add_more takes over.
        img_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        // Horizontal strip of this visit's photos. onActivityResult adds to docImgList and then
        // calls notifyDataSetChanged on this adapter to refresh the strip.
        mAdapter = new AddImageAdapter(this, docImgList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
        img_recycle_list.setLayoutManager(mLayoutManager);
        img_recycle_list.setItemAnimator(new DefaultItemAnimator());
        img_recycle_list.setAdapter(mAdapter);

        // Appends one more photo to the current set instead of starting a new one; unlike
        // selectImage, it does not clear docImgList.
        Add_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isGallery = false;

                // Without a camera feature a toast is shown and the screen is finished, so no
                // visit is recorded from here.
                if (!isDeviceSupportCamera()) {
                    Toast.makeText(getApplicationContext(),
                            "Sorry! Your device doesn't support camera",
                            Toast.LENGTH_LONG).show();
                    finish();
                    imgFlag = false;
                } else {

                    // Allows a capture only while counter is below 5. After the first capture
                    // counter is 1, so Add_more permits four more launches, five in total. counter
                    // is raised when the camera opens, before any result arrives.
                    if (counter < 5) {
                        Intent intent = new Intent(AddVisitorPhotoActivity.this, CustomCameraActivity1.class);
                        startActivityForResult(intent, CAMERA_ACTIVITY_REQUEST_CODE);
                        imgFlag = true;
                        counter++;
                    } else {
                        Toast.makeText(AddVisitorPhotoActivity.this, "Max 5 files allowed...", Toast.LENGTH_SHORT).show();
                    }

                }


            }
        });

        // A returning visitor reuses the stored visitorRndId and VisitorDetailId, so no new detail
        // row is written. The form is prefilled from the last visit, and that visit's stored
        // photos are listed.
        if (isFrequent) {
            visitorRndId = SharedPref.read("visitorRndId", "");
            VisitorDetailId = SharedPref.read("VisitorDetailId", 0);

            // Fetches the last visit's rows by the visitor key; only the first row returned is
            // used below.
            fLastVData = dbHelper.getLastFVisitorData(visitorRndId);
            if (!TextUtils.isEmpty(fLastVData.get(0).getVType())) {
                if (fLastVData.get(0).getVType().equalsIgnoreCase("Other")) {
                    String otherType = fLastVData.get(0).getOtherType();
                    txtOther.setText(""+otherType);
                }
            }

            // Each spinner is matched by text. A stored value that is not in its list leaves the
            // spinner at position 0, so the user has to choose again before submit will pass.
            spinneType.setSelection(getIndexByString(spinneType, fLastVData.get(0).getVType()));
            spinNoOfPerson.setSelection(getIndexByString(spinNoOfPerson, fLastVData.get(0).getNoOfPerson()));
            spinVehicleType.setSelection(getIndexByString(spinVehicleType, fLastVData.get(0).getEntry()));
            if (!TextUtils.isEmpty(fLastVData.get(0).getVehNumber())) {
                // Only the last four characters of the stored vehicle number go into the text
                // field, because state and code have their own spinners. For example, a stored "MH
                // 12 4321" fills the field with "4321".
                txtVehicleNo.setText(""+fLastVData.get(0).getVehNumber().substring(fLastVData.get(0).getVehNumber().length()-4, fLastVData.get(0).getVehNumber().length()));
            }

            // The returning visitor's saved photos, shown in a strip of their own that is separate
            // from the new captures.
            imgList = dbHelper.getImages(visitorRndId);

            mAdapter1 = new DocImgListAdapter1(AddVisitorPhotoActivity.this, imgList);
            LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(mLayoutManager1);
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(mAdapter1);

            img_recycle_layout.setVisibility(View.VISIBLE);

            // Checks run in this order and stop at the first failure: type, Other text when that
            // field is visible, entry, person count, vehicle number when its row is visible, then
            // imgFlag. On success it writes one visitor file row per new photo and one in/out row
            // under the existing VisitorDetailId, then calls Sync.
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marking a photo as present up front lets a returning visitor be checked in
                    // with no new photos, because the photo check later in this handler then
                    // always passes.
                    imgFlag = true;

                    if (!selectedType.equalsIgnoreCase("")) {
                        // The Other text is required only when its field is visible, which happens
                        // when the type is Other; it is saved as the other-type string of the
                        // in/out row.
                        if(txtOther.getVisibility()==View.VISIBLE){
                            String txtotheStr = txtOther.getText().toString();
                            if (!txtotheStr.equalsIgnoreCase("")) {

                                if (!selectedVehType.equalsIgnoreCase("")) {
                                    if (!selectedNoOfPer.equalsIgnoreCase("")) {
                                        if (txtlinearVehicleNo.getVisibility() == View.VISIBLE) {

                                            // The vehicle number joins state, code and the typed
                                            // digits with spaces; for example MH, 12 and 4321 give
                                            // "MH 12 4321". It is built before the empty check but
                                            // used only when the field is not empty.
                                            String vehNo = selectedState + " " + selectedStateCode + " " + txtVehicleNo.getText().toString();
                                            if (!txtVehicleNo.getText().toString().equalsIgnoreCase("")) {

                                                if (imgFlag) {
                                                    // Disabling the button before the saves keeps a
                                                    // second tap from writing the same rows again. It is
                                                    // not re-enabled, because every branch of Sync and
                                                    // SyncInOut ends by finishing the screen.
                                                    btnSubmit.setEnabled(false);
                                                    // One timestamp for all rows of this submit, so the
                                                    // file and in/out rows share their created and
                                                    // updated times. HH is the 24-hour clock, so these
                                                    // strings sort in time order as plain text.
                                                    String createdDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());

                                                    if (isGallery) {
                                                        if (!docImgList.isEmpty()) {
                                                            for (int i = 0; i < docImgList.size(); i++) {
                                                                // Each photo's KB string is parsed back to an int.
                                                                // VisitorDetailId links the file to the returning
                                                                // visitor's existing row, and the fixed values 0, 2
                                                                // and 0 are the same for every row written here.
                                                                dbHelper.saveToVisitorFiles(0, VisitorDetailId, visitorRndId, docImgList.get(i).getDocFilePath(),
                                                                        docImgList.get(i).getDocImageFileName(), Integer.parseInt(docImgList.get(i).getImageSize()),
                                                                        docImgList.get(i).getDocFileThumb(), docImgList.get(i).getThumPath(),
                                                                        2, 0, createdDate, createdDate, UserId);
                                                            }
                                                        }
                                                    } else {

                                                        if (!docImgList.isEmpty()) {
                                                            for (int i = 0; i < docImgList.size(); i++) {
                                                                dbHelper.saveToVisitorFiles(0, VisitorDetailId, visitorRndId, docImgList.get(i).getDocFilePath(),
                                                                        docImgList.get(i).getDocImageFileName(), Integer.parseInt(docImgList.get(i).getImageSize()),
                                                                        docImgList.get(i).getDocFileThumb(), docImgList.get(i).getThumPath(),
                                                                        2, 0, createdDate, createdDate, UserId);
                                                            }
                                                        }
                                                    }

                                                    // Save To Visitor IN OUT

                                                    dbHelper.saveToVisitorInOut(VisitorDetailId, VisitorInOutRndId, visitorRndId,
                                                            MeetToWhom, Wing, FlatNumber, selectedType, txtotheStr, selectedVehType,
                                                            selectedNoOfPer, vehNo,
                                                            "WAITING", createdDate,
                                                            "", 0, createdDate, "", UserId, SocietyId, MemberId, "0");

                                                    // Starts the send chain. The screen closes only when
                                                    // SyncInOut finishes, not here.
                                                    Sync();
                                                } else {
                                                    Toasty.error(AddVisitorPhotoActivity.this, "Take Photo", Toast.LENGTH_LONG, false).show();
                                                }

                                            } else {
                                                // An empty vehicle number is flagged on the field
                                                // itself and focus moves there, and nothing is
                                                // saved.
                                                txtVehicleNo.setError("Required");
                                                txtVehicleNo.requestFocus();
                                            }

                                        } else {
                                            // Walking or Cycle entry: the same saves as above, but
                                            // the in/out row gets an empty vehicle number.
                                            if (imgFlag) {
                                                btnSubmit.setEnabled(false);
                                                String createdDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());

                                                if (isGallery) {
                                                    if (!docImgList.isEmpty()) {
                                                        for (int i = 0; i < docImgList.size(); i++) {
                                                            dbHelper.saveToVisitorFiles(0, VisitorDetailId, visitorRndId, docImgList.get(i).getDocFilePath(),
                                                                    docImgList.get(i).getDocImageFileName(), Integer.parseInt(docImgList.get(i).getImageSize()),
                                                                    docImgList.get(i).getDocFileThumb(), docImgList.get(i).getThumPath(),
                                                                    2, 0, createdDate, createdDate, UserId);
                                                        }
                                                    }
                                                } else {

                                                    if (!docImgList.isEmpty()) {
                                                        for (int i = 0; i < docImgList.size(); i++) {
                                                            dbHelper.saveToVisitorFiles(0, VisitorDetailId, visitorRndId, docImgList.get(i).getDocFilePath(),
                                                                    docImgList.get(i).getDocImageFileName(), Integer.parseInt(docImgList.get(i).getImageSize()),
                                                                    docImgList.get(i).getDocFileThumb(), docImgList.get(i).getThumPath(),
                                                                    2, 0, createdDate, createdDate, UserId);
                                                        }
                                                    }
                                                }

                                                // Save To Visitor IN OUT
                                                dbHelper.saveToVisitorInOut(VisitorDetailId, VisitorInOutRndId, visitorRndId,
                                                        MeetToWhom, Wing, FlatNumber, selectedType, txtotheStr,
                                                        selectedVehType, selectedNoOfPer, "",
                                                        "WAITING", createdDate,
                                                        "", 0, createdDate, "", UserId, SocietyId, MemberId, "0");

                                                Sync();
                                            } else {
                                                Toasty.error(AddVisitorPhotoActivity.this, "Take Photo", Toast.LENGTH_LONG, false).show();
                                            }

                                        }
                                    } else {
                                        Toasty.error(AddVisitorPhotoActivity.this, "Select No Of Person", Toast.LENGTH_LONG, false).show();
                                    }
                                } else {
                                    Toasty.error(AddVisitorPhotoActivity.this, "Select Entry", Toast.LENGTH_LONG, false).show();
                                }
                            } else {
                                txtOther.setError("Required");
                                txtOther.requestFocus();
                            }
                        }else{
                            // A type other than Other: the same checks without the free text, and
                            // an empty other-type string is saved.
                            if (!selectedVehType.equalsIgnoreCase("")) {
                                if (!selectedNoOfPer.equalsIgnoreCase("")) {
                                    if (txtlinearVehicleNo.getVisibility() == View.VISIBLE) {

                                        // Built the same way as above, from state, code and typed
                                        // digits joined with single spaces.
                                        String vehNo = selectedState + " " + selectedStateCode + " " + txtVehicleNo.getText().toString();
                                        if (!txtVehicleNo.getText().toString().equalsIgnoreCase("")) {

                                            if (imgFlag) {
                                                btnSubmit.setEnabled(false);
                                                String createdDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());

                                                if (isGallery) {
                                                    if (!docImgList.isEmpty()) {
                                                        for (int i = 0; i < docImgList.size(); i++) {
                                                            dbHelper.saveToVisitorFiles(0, VisitorDetailId, visitorRndId, docImgList.get(i).getDocFilePath(),
                                                                    docImgList.get(i).getDocImageFileName(), Integer.parseInt(docImgList.get(i).getImageSize()),
                                                                    docImgList.get(i).getDocFileThumb(), docImgList.get(i).getThumPath(),
                                                                    2, 0, createdDate, createdDate, UserId);
                                                        }
                                                    }
                                                } else {

                                                    if (!docImgList.isEmpty()) {
                                                        for (int i = 0; i < docImgList.size(); i++) {
                                                            dbHelper.saveToVisitorFiles(0, VisitorDetailId, visitorRndId, docImgList.get(i).getDocFilePath(),
                                                                    docImgList.get(i).getDocImageFileName(), Integer.parseInt(docImgList.get(i).getImageSize()),
                                                                    docImgList.get(i).getDocFileThumb(), docImgList.get(i).getThumPath(),
                                                                    2, 0, createdDate, createdDate, UserId);
                                                        }
                                                    }
                                                }

                                                // Save To Visitor IN OUT

                                                dbHelper.saveToVisitorInOut(VisitorDetailId, VisitorInOutRndId, visitorRndId,
                                                        MeetToWhom, Wing, FlatNumber, selectedType, "", selectedVehType,
                                                        selectedNoOfPer, vehNo,
                                                        "WAITING", createdDate,
                                                        "", 0, createdDate, "", UserId, SocietyId, MemberId, "0");

                                                Sync();
                                            } else {
                                                Toasty.error(AddVisitorPhotoActivity.this, "Take Photo", Toast.LENGTH_LONG, false).show();
                                            }

                                        } else {
                                            txtVehicleNo.setError("Required");
                                            txtVehicleNo.requestFocus();
                                        }

                                    } else {
                                        // Type other than Other with no vehicle row: both the
                                        // other-type and vehicle-number fields of the in/out row
                                        // are saved empty.
                                        if (imgFlag) {
                                            btnSubmit.setEnabled(false);
                                            String createdDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());

                                            if (isGallery) {
                                                if (!docImgList.isEmpty()) {
                                                    for (int i = 0; i < docImgList.size(); i++) {
                                                        dbHelper.saveToVisitorFiles(0, VisitorDetailId, visitorRndId, docImgList.get(i).getDocFilePath(),
                                                                docImgList.get(i).getDocImageFileName(), Integer.parseInt(docImgList.get(i).getImageSize()),
                                                                docImgList.get(i).getDocFileThumb(), docImgList.get(i).getThumPath(),
                                                                2, 0, createdDate, createdDate, UserId);
                                                    }
                                                }
                                            } else {

                                                if (!docImgList.isEmpty()) {
                                                    for (int i = 0; i < docImgList.size(); i++) {
                                                        dbHelper.saveToVisitorFiles(0, VisitorDetailId, visitorRndId, docImgList.get(i).getDocFilePath(),
                                                                docImgList.get(i).getDocImageFileName(), Integer.parseInt(docImgList.get(i).getImageSize()),
                                                                docImgList.get(i).getDocFileThumb(), docImgList.get(i).getThumPath(),
                                                                2, 0, createdDate, createdDate, UserId);
                                                    }
                                                }
                                            }

                                            // Save To Visitor IN OUT
                                            dbHelper.saveToVisitorInOut(VisitorDetailId, VisitorInOutRndId, visitorRndId,
                                                    MeetToWhom, Wing, FlatNumber, selectedType, "",
                                                    selectedVehType, selectedNoOfPer, "",
                                                    "WAITING", createdDate,
                                                    "", 0, createdDate, "", UserId, SocietyId, MemberId, "0");

                                            Sync();
                                        } else {
                                            Toasty.error(AddVisitorPhotoActivity.this, "Take Photo", Toast.LENGTH_LONG, false).show();
                                        }

                                    }
                                } else {
                                    Toasty.error(AddVisitorPhotoActivity.this, "Select No Of Person", Toast.LENGTH_LONG, false).show();
                                }
                            } else {
                                Toasty.error(AddVisitorPhotoActivity.this, "Select Entry", Toast.LENGTH_LONG, false).show();
                            }
                        }

                    } else {
                        Toasty.error(AddVisitorPhotoActivity.this, "Select Type", Toast.LENGTH_LONG, false).show();
                    }
                }


            });
        } else {
            // A new visitor gets a fresh 22-character key. It ties the detail, file and in/out
            // rows together locally until the server returns an id. The strip of stored photos is
            // hidden because there are none.
            visitorRndId = randomAlphaNumeric(22);
            img_recycle_layout.setVisibility(View.GONE);
            // Same validation order as the returning path, but imgFlag is not forced to true, so
            // the camera must have been opened at least once. On success a visitor detail row is
            // written first, then the file rows and the in/out row, all with id 0 and linked by
            // visitorRndId.
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!selectedType.equalsIgnoreCase("")) {
                        if(txtOther.getVisibility()==View.VISIBLE){
                            String txtotheStr = txtOther.getText().toString();
                            if (!txtotheStr.equalsIgnoreCase("")) {

                                if (!selectedVehType.equalsIgnoreCase("")) {
                                    if (!selectedNoOfPer.equalsIgnoreCase("")) {
                                        if (txtlinearVehicleNo.getVisibility() == View.VISIBLE) {

                                            String vehNo = selectedState + " " + selectedStateCode + " " + txtVehicleNo.getText().toString();
                                            if (!txtVehicleNo.getText().toString().equalsIgnoreCase("")) {

                                                if (imgFlag) {
                                                    btnSubmit.setEnabled(false);
                                                    // The detail row is written first with id 0. Sync
                                                    // later sends it and passes the server's
                                                    // VisitorDetailId, together with this key, to the
                                                    // helper's update calls for the detail, file and
                                                    // in/out rows.
                                                    String createdDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());

                                                    // Save To Visitor Details
                                                    dbHelper.saveToVisitorDetails(0, visitorRndId, VName, Mobile, 0, createdDate,
                                                            createdDate, UserId, SocietyId, FrequentUser);

                                                    // Save To Visitor File

                                                    if (isGallery) {
                                                        if (!docImgList.isEmpty()) {
                                                            for (int i = 0; i < docImgList.size(); i++) {
                                                                // Files are saved with VisitorDetailId 0 because the
                                                                // server id is not known yet; visitorRndId is their
                                                                // link to the visitor.
                                                                dbHelper.saveToVisitorFiles(0, 0, visitorRndId, docImgList.get(i).getDocFilePath(),
                                                                        docImgList.get(i).getDocImageFileName(), Integer.parseInt(docImgList.get(i).getImageSize()),
                                                                        docImgList.get(i).getDocFileThumb(), docImgList.get(i).getThumPath(), 2, 0,
                                                                        createdDate, createdDate, UserId);
                                                            }
                                                        } else {
                                                            // When the list is empty the toast only warns. The
                                                            // detail and in/out rows below are still saved and
                                                            // Sync still runs.
                                                            Toast.makeText(AddVisitorPhotoActivity.this, "No Image in Gallery List", Toast.LENGTH_SHORT).show();
                                                        }
                                                    } else {
                                                        if (!docImgList.isEmpty()) {
                                                            for (int i = 0; i < docImgList.size(); i++) {
                                                                dbHelper.saveToVisitorFiles(0, 0, visitorRndId, docImgList.get(i).getDocFilePath(),
                                                                        docImgList.get(i).getDocImageFileName(), Integer.parseInt(docImgList.get(i).getImageSize()),
                                                                        docImgList.get(i).getDocFileThumb(), docImgList.get(i).getThumPath(), 2, 0,
                                                                        createdDate, createdDate, UserId);
                                                            }
                                                        } else {
                                                            Toast.makeText(AddVisitorPhotoActivity.this, "No Image in camera List", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }

                                                    // Save To Visitor IN OUT
                                                    dbHelper.saveToVisitorInOut(0, VisitorInOutRndId, visitorRndId,
                                                            MeetToWhom, Wing, FlatNumber, selectedType, txtotheStr, selectedVehType,
                                                            selectedNoOfPer, vehNo,
                                                            "WAITING", createdDate,
                                                            "", 0, createdDate, "", UserId, SocietyId, MemberId, "0");

                                                    // Sync reads every unsent detail and in/out row from
                                                    // the database, not only the ones just written, so
                                                    // rows left over from earlier offline submits go out
                                                    // in the same batch.
                                                    Sync();
                                                } else {
                                                    Toasty.error(AddVisitorPhotoActivity.this, "Take Photo", Toast.LENGTH_LONG, false).show();
                                                }

                                            } else {
                                                txtVehicleNo.setError("Required");
                                                txtVehicleNo.requestFocus();
                                            }

                                        } else {
                                            // Walking or Cycle entry for a new visitor: the same
                                            // three kinds of rows, with an empty vehicle number in
                                            // the in/out row.
                                            if (imgFlag) {
                                                btnSubmit.setEnabled(false);
                                                String createdDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());

                                                // Save To Visitor Details
                                                dbHelper.saveToVisitorDetails(0, visitorRndId, VName, Mobile, 0, createdDate,
                                                        createdDate, UserId, SocietyId, FrequentUser);

                                                // Save To Visitor File

                                                if (isGallery) {
                                                    if (!docImgList.isEmpty()) {
                                                        for (int i = 0; i < docImgList.size(); i++) {
                                                            dbHelper.saveToVisitorFiles(0, 0, visitorRndId, docImgList.get(i).getDocFilePath(),
                                                                    docImgList.get(i).getDocImageFileName(), Integer.parseInt(docImgList.get(i).getImageSize()),
                                                                    docImgList.get(i).getDocFileThumb(), docImgList.get(i).getThumPath(), 2, 0,
                                                                    createdDate, createdDate, UserId);
                                                        }
                                                    } else {
                                                        Toast.makeText(AddVisitorPhotoActivity.this, "No Image in Gallery List", Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    if (!docImgList.isEmpty()) {
                                                        for (int i = 0; i < docImgList.size(); i++) {
                                                            dbHelper.saveToVisitorFiles(0, 0, visitorRndId, docImgList.get(i).getDocFilePath(),
                                                                    docImgList.get(i).getDocImageFileName(), Integer.parseInt(docImgList.get(i).getImageSize()),
                                                                    docImgList.get(i).getDocFileThumb(), docImgList.get(i).getThumPath(), 2, 0,
                                                                    createdDate, createdDate, UserId);
                                                        }
                                                    } else {
                                                        Toast.makeText(AddVisitorPhotoActivity.this, "No Image in camera List", Toast.LENGTH_SHORT).show();
                                                    }
                                                }

                                                // Save To Visitor IN OUT
                                                dbHelper.saveToVisitorInOut(0, VisitorInOutRndId, visitorRndId,
                                                        MeetToWhom, Wing, FlatNumber, selectedType, txtotheStr,
                                                        selectedVehType, selectedNoOfPer, "",
                                                        "WAITING", createdDate,
                                                        "", 0, createdDate, "", UserId, SocietyId, MemberId, "0");

                                                Sync();
                                            } else {
                                                Toasty.error(AddVisitorPhotoActivity.this, "Take Photo", Toast.LENGTH_LONG, false).show();
                                            }
                                        }
                                    } else {
                                        Toasty.error(AddVisitorPhotoActivity.this, "Select No Of Person", Toast.LENGTH_LONG, false).show();
                                    }
                                } else {
                                    Toasty.error(AddVisitorPhotoActivity.this, "Select Entry", Toast.LENGTH_LONG, false).show();
                                }
                            } else {
                                txtOther.setError("Required");
                                txtOther.requestFocus();
                            }
                        }else{
                            // A type other than Other for a new visitor: the same checks and
                            // saves, with an empty other-type string.
                            if (!selectedVehType.equalsIgnoreCase("")) {
                                if (!selectedNoOfPer.equalsIgnoreCase("")) {
                                    if (txtlinearVehicleNo.getVisibility() == View.VISIBLE) {

                                        // The vehicle number joins state, code and the typed text
                                        // with single spaces, as in the other branches.
                                        String vehNo = selectedState + " " + selectedStateCode + " " + txtVehicleNo.getText().toString();
                                        if (!txtVehicleNo.getText().toString().equalsIgnoreCase("")) {

                                            if (imgFlag) {
                                                btnSubmit.setEnabled(false);
                                                String createdDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());

                                                // Save To Visitor Details
                                                dbHelper.saveToVisitorDetails(0, visitorRndId, VName, Mobile, 0, createdDate,
                                                        createdDate, UserId, SocietyId, FrequentUser);

                                                // Save To Visitor File

                                                if (isGallery) {
                                                    if (!docImgList.isEmpty()) {
                                                        for (int i = 0; i < docImgList.size(); i++) {
                                                            dbHelper.saveToVisitorFiles(0, 0, visitorRndId, docImgList.get(i).getDocFilePath(),
                                                                    docImgList.get(i).getDocImageFileName(), Integer.parseInt(docImgList.get(i).getImageSize()),
                                                                    docImgList.get(i).getDocFileThumb(), docImgList.get(i).getThumPath(), 2, 0,
                                                                    createdDate, createdDate, UserId);
                                                        }
                                                    } else {
                                                        Toast.makeText(AddVisitorPhotoActivity.this, "No Image in Gallery List", Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    if (!docImgList.isEmpty()) {
                                                        for (int i = 0; i < docImgList.size(); i++) {
                                                            dbHelper.saveToVisitorFiles(0, 0, visitorRndId, docImgList.get(i).getDocFilePath(),
                                                                    docImgList.get(i).getDocImageFileName(), Integer.parseInt(docImgList.get(i).getImageSize()),
                                                                    docImgList.get(i).getDocFileThumb(), docImgList.get(i).getThumPath(), 2, 0,
                                                                    createdDate, createdDate, UserId);
                                                        }
                                                    } else {
                                                        Toast.makeText(AddVisitorPhotoActivity.this, "No Image in camera List", Toast.LENGTH_SHORT).show();
                                                    }
                                                }

                                                // Save To Visitor IN OUT
                                                dbHelper.saveToVisitorInOut(0, VisitorInOutRndId, visitorRndId,
                                                        MeetToWhom, Wing, FlatNumber, selectedType, "",
                                                        selectedVehType, selectedNoOfPer, vehNo,
                                                        "WAITING", createdDate,
                                                        "", 0, createdDate, "", UserId, SocietyId, MemberId, "0");

                                                Sync();
                                            } else {
                                                Toasty.error(AddVisitorPhotoActivity.this, "Take Photo", Toast.LENGTH_LONG, false).show();
                                            }

                                        } else {
                                            txtVehicleNo.setError("Required");
                                            txtVehicleNo.requestFocus();
                                        }

                                    } else {
                                        // No Other text and no vehicle row: the in/out row gets
                                        // empty strings for both fields.
                                        if (imgFlag) {
                                            btnSubmit.setEnabled(false);
                                            String createdDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());

                                            // Save To Visitor Details
                                            dbHelper.saveToVisitorDetails(0, visitorRndId, VName, Mobile, 0, createdDate,
                                                    createdDate, UserId, SocietyId, FrequentUser);

                                            // Save To Visitor File

                                            if (isGallery) {
                                                if (!docImgList.isEmpty()) {
                                                    for (int i = 0; i < docImgList.size(); i++) {
                                                        dbHelper.saveToVisitorFiles(0, 0, visitorRndId, docImgList.get(i).getDocFilePath(),
                                                                docImgList.get(i).getDocImageFileName(), Integer.parseInt(docImgList.get(i).getImageSize()),
                                                                docImgList.get(i).getDocFileThumb(), docImgList.get(i).getThumPath(), 2, 0,
                                                                createdDate, createdDate, UserId);
                                                    }
                                                } else {
                                                    Toast.makeText(AddVisitorPhotoActivity.this, "No Image in Gallery List", Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                if (!docImgList.isEmpty()) {
                                                    for (int i = 0; i < docImgList.size(); i++) {
                                                        dbHelper.saveToVisitorFiles(0, 0, visitorRndId, docImgList.get(i).getDocFilePath(),
                                                                docImgList.get(i).getDocImageFileName(), Integer.parseInt(docImgList.get(i).getImageSize()),
                                                                docImgList.get(i).getDocFileThumb(), docImgList.get(i).getThumPath(), 2, 0,
                                                                createdDate, createdDate, UserId);
                                                    }
                                                } else {
                                                    Toast.makeText(AddVisitorPhotoActivity.this, "No Image in camera List", Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                            // Save To Visitor IN OUT
                                            dbHelper.saveToVisitorInOut(0, VisitorInOutRndId, visitorRndId,
                                                    MeetToWhom, Wing, FlatNumber, selectedType, "",
                                                    selectedVehType, selectedNoOfPer, "",
                                                    "WAITING", createdDate,
                                                    "", 0, createdDate, "", UserId, SocietyId, MemberId, "0");

                                            Sync();
                                        } else {
                                            Toasty.error(AddVisitorPhotoActivity.this, "Take Photo", Toast.LENGTH_LONG, false).show();
                                        }

                                    }
                                } else {
                                    Toasty.error(AddVisitorPhotoActivity.this, "Select No Of Person", Toast.LENGTH_LONG, false).show();
                                }
                            } else {
                                Toasty.error(AddVisitorPhotoActivity.this, "Select Entry", Toast.LENGTH_LONG, false).show();
                            }
                        }
                    } else {
                        // The type check comes first, so a form with nothing chosen reports only
                        // "Select Type".
                        Toasty.error(AddVisitorPhotoActivity.this, "Select Type", Toast.LENGTH_LONG, false).show();
                    }
                }


            });

        }


    }

    /**
     * Returns the first position whose text equals the given string, ignoring case, or 0 when none
     * does, including for a null string. For example "4-WHEELER" in the entry list gives 5. For
     * lists that start with a placeholder, 0 means nothing chosen.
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

    /**
     * Builds count characters, each drawn from ALPHA_NUMERIC_STRING. Math.random() lies in [0,1),
     * so multiplying by 36 and truncating gives an index from 0 to 35; for example 0.5 gives 18,
     * the letter S. A count of 0 returns an empty string.
     */
    public String randomAlphaNumeric(int count) {
        StringBuilder builder = new StringBuilder();
        while (count-- != 0) {
            int character = (int) (Math.random() * ALPHA_NUMERIC_STRING.length());
            builder.append(ALPHA_NUMERIC_STRING.charAt(character));
        }
        return builder.toString();
    }

    /**
     * Offers Take Photo or Cancel. Take Photo starts a fresh set: docImgList is cleared and
     * counter is set to 1 before the camera opens, so earlier captures from this visit are
     * dropped.
     */
    private void selectImage() {
        final CharSequence[] options = {"Take Photo", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The chosen item is matched by its label text, so a label changed in options must
                // also be changed here.
                if (options[item].equals("Take Photo")) {
                    isGallery = false;

                    if (!isDeviceSupportCamera()) {
                        Toast.makeText(getApplicationContext(),
                                "Sorry! Your device doesn't support camera",
                                Toast.LENGTH_LONG).show();
                        finish();
                        imgFlag = false;
                    } else {
                        // Clearing here means the dialog always starts the photo set over;
                        // Add_more is the path that appends to it.
                        docImgList.clear();
                        Intent intent = new Intent(AddVisitorPhotoActivity.this, CustomCameraActivity1.class);
                        startActivityForResult(intent, CAMERA_ACTIVITY_REQUEST_CODE);
                        imgFlag = true;
                        // The first launch already counts as one, so Add_more permits four more.
                        counter = 1;
                    }

                } else if (options[item].equals("Choose from Gallery")) {
                    doc_img_size.setText("");
                    images.clear();
                    isGallery = true;
                    img_camera.setImageDrawable(getResources().getDrawable(R.drawable.photocamera));
                    imgFlag = true;
                    Intent intent = new Intent(AddVisitorPhotoActivity.this, AlbumSelectActivity.class);
                    intent.putExtra("limit", 5);
                    startActivityForResult(intent, 2000);

                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Asks the package manager for FEATURE_CAMERA, which stands for a back-facing camera. A device
     * with only a front camera reports false, and callers then close the screen.
     */
    private boolean isDeviceSupportCamera() {
        if (getApplicationContext().getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA)) {
            // this device has a camera
            return true;
        } else {
            // no camera on this device
            return false;
        }
    }

    /**
     * Camera results add one photo each. A camera result that is not RESULT_OK keeps the list and
     * recounts. Any other request, or one that did not succeed, clears imgFlag.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CAMERA_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The camera screen labels its result with WHO, and only "Image" is handled. On
                // RESULT_OK the intent and the WHO extra must be present, since both are
                // dereferenced.
                String who = data.getStringExtra("WHO");
                if (who.equalsIgnoreCase("Image")) {
                    docImagePath = data.getStringExtra("PATH");

                    // The first photo swaps the large camera icon for the thumbnail strip and
                    // reveals Add_more; later photos repeat these calls without visible change.
                    img_camera.setVisibility(View.GONE);
                    img_recycle_list.setVisibility(View.VISIBLE);
                    Add_more.setVisibility(View.VISIBLE);
                    // imagesize is in bytes, and integer division gives whole KB. For example
                    // 2,457,600 bytes gives "2400", which submit later parses back with
                    // Integer.parseInt.
                    long img_size = imagesize / 1024;
                    String imageSize = String.valueOf(img_size);

                    // File names are the text after the last slash; for example "/sdcard/x/p1.jpg"
                    // gives "p1.jpg". A path with no slash is taken whole, since lastIndexOf
                    // returns -1 and the substring then starts at 0.
                    String fileName = docImagePath.substring(docImagePath.lastIndexOf("/") + 1, docImagePath.length());
                    String fileNameThumb = thumPath.substring(thumPath.lastIndexOf("/") + 1, thumPath.length());

                    // One entry per returned photo, pairing the full image with the thumbnail path
                    // read from the static thumPath.
                    AddImage addImage = new AddImage();
                    addImage.setDocImageFileName(fileName);
                    addImage.setDocFilePath(docImagePath);
                    addImage.setImageSize(imageSize);
                    addImage.setThumPath(thumPath);
                    addImage.setDocFileThumb(fileNameThumb);
                    docImgList.add(addImage);

                    mAdapter.notifyDataSetChanged();


                    // The label is rebuilt from the list size after each addition, so it always
                    // matches the strip.
                    doc_img_size.setText(docImgList.size() + " Images are Selected");
                    doc_img_size.setVisibility(View.VISIBLE);

                }
            } else {
                // A cancelled capture still refreshes the label with the photos kept and puts back
                // the camera icon image.
                doc_img_size.setText(docImgList.size() + " Images are Selected");
                img_camera.setImageDrawable(getResources().getDrawable(R.drawable.photocamera));
                // Photos taken before the cancelled one stay, and only they count toward the limit.
                imgFlag = !docImgList.isEmpty();
                counter = docImgList.size();
            }
        } else if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
            images = data.getParcelableArrayListExtra("images");
            StringBuffer stringBuffer = new StringBuffer();
            int len = images.size();
            for (int i = 0; i < len; i++) {
                stringBuffer.append(images.get(i).path + "\n");
            }

            docImgList.clear();
            img_camera.setVisibility(View.GONE);
            img_recycle_list.setVisibility(View.VISIBLE);
            Add_more.setVisibility(View.GONE);

            for (int i = 0; i < images.size(); i++) {
                long file_size = new File(images.get(i).path).length();
                long img_size_ = file_size / 1024;
                String fileSizeStr = String.valueOf(img_size_);
                int img_size = Integer.parseInt(fileSizeStr);
                String srcImagePath = images.get(i).path;
                Bitmap myBitmap = BitmapFactory.decodeFile(srcImagePath);

                storeImage(myBitmap, i + 1, img_size);

            }

            mAdapter.notifyDataSetChanged();
            doc_img_size.setText(docImgList.size() + " Images are Selected");
            doc_img_size.setVisibility(View.VISIBLE);
        } else {
            imgFlag = false;
        }
    }


    /**
     * Writes a copy of the bitmap resized to 500 px and a 64 by 64 thumbnail into two folders on
     * external storage, then appends an AddImage describing them to docImgList. It returns false,
     * without adding an entry, if a file cannot be opened or written.
     */
    public boolean storeImage(Bitmap imageData, int i, int img_size) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_hhmmss", Locale.getDefault()).format(new Date());
        File pictureFile, pictureFileThumb;
        String filename;
        // Names combine a time stamp to the second with the index i, so several images stored
        // within the same second still get distinct names.
        String filenameThumb = "NPAVImageThumb" + timeStamp + "_" + i + ".jpg";
        filename = "NPAVImage" + timeStamp + "_" + i + ".jpg";

        //get path to external storage (SD card)
        File sdIconStorageDir_thumb = new File(Environment.getExternalStorageDirectory() + File.separator + "NPAV_SECURITY/NPAV_SECURITY_IMG_THUMB");
        // The full-size copy and the thumbnail go to sibling folders under one parent on external
        // storage.
        File sdIconStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "NPAV_SECURITY/NPAV_SECURITY_IMG");

        //create storage directories, if they don't exist
        if (!sdIconStorageDir_thumb.exists()) {
            // mkdirs also creates a missing parent. Its result is not checked, so a failure shows
            // up as the FileNotFoundException caught below.
            sdIconStorageDir_thumb.mkdirs();
        }
        if (!sdIconStorageDir.exists()) {
            sdIconStorageDir.mkdirs();
        }


        try {
            String filePath_thumb = sdIconStorageDir_thumb.toString() + File.separator + filenameThumb;
            String filePath = sdIconStorageDir.toString() + File.separator + filename;

            FileOutputStream fileOutputStream_thumb = new FileOutputStream(filePath_thumb);

            BufferedOutputStream bos_thumb = new BufferedOutputStream(fileOutputStream_thumb);

            FileOutputStream fileOutputStream = new FileOutputStream(filePath);

            BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
            // The main copy is scaled so its longer side is 500 px; see getResizedBitmap for the
            // arithmetic.
            Bitmap resizedBitmap = getResizedBitmap(imageData, 500);

            // extractThumbnail scales the source and crops it around the centre to exactly 64 by
            // 64, taken from the original bitmap rather than the resized one.
            Bitmap thumbImg = ThumbnailUtils.extractThumbnail(imageData, 64, 64);

            thumbImg.compress(Bitmap.CompressFormat.PNG, 100, bos_thumb);

            // Quality is chosen from the source size in KB. For example 300 KB falls in the second
            // band and uses 80, 150 KB uses 95, and 50 KB uses 100.
            if (img_size > 4500) {
                // If Size is more than 4500Kb
                resizedBitmap.compress(Bitmap.CompressFormat.PNG, 60, bos);
            } else if (img_size > 200 && img_size < 4500) {
                // If Size is between 200kb to 4500 Kb
                resizedBitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
            } else if (img_size > 100 && img_size < 200) {
                // If Size is between 100kb to 200 Kb
                resizedBitmap.compress(Bitmap.CompressFormat.PNG, 95, bos);
            } else {
                // For Below than 100 Kb
                resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            }

            // Both streams are flushed and closed before the size is read back, so the length
            // below covers the whole written file.
            bos_thumb.flush();
            bos_thumb.close();
            bos.flush();
            bos.close();

            AddImage addImage = new AddImage();
            addImage.setDocImageFileName(filename);
            addImage.setDocFilePath(filePath);
            // The recorded size is that of the written copy, not the source, in whole KB, and it
            // is built from the same folder and name as filePath.
            addImage.setImageSize(String.valueOf(new File(Environment.getExternalStorageDirectory() + "/NPAV_SECURITY/NPAV_SECURITY_IMG/" + filename).length() / 1024));
            addImage.setThumPath(filePath_thumb);
            addImage.setDocFileThumb(filenameThumb);

            docImgList.add(addImage);


        } catch (FileNotFoundException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
            return false;
        } catch (IOException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Scales so the longer side equals maxSize and keeps the aspect ratio. For 4000x3000 the ratio
     * is 1.333, giving 500x375; for 3000x4000 it is 0.75, giving 375x500. A square image takes the
     * else branch and becomes 500x500, and a smaller image is enlarged, for example 200x100
     * becomes 500x250.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        // The ratio is computed in float, so for a 3:2 image it keeps the fraction, 1.5, rather
        // than the integer 1.
        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow asks the same discard question as the back key. Confirming
            // returns RESULT_CANCELED, and nothing new is saved, because this class writes new
            // rows only on submit.
            case android.R.id.home:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The dialog cannot be cancelled, so touching outside it does nothing; only Yes or
                // No closes it.
                builder.setCancelable(false);
                builder.setMessage("Discard Changes?");
                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent result = new Intent();
                                setResult(RESULT_CANCELED, result);
                                AddVisitorPhotoActivity.this.finish();
                            }
                        });
                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key never leaves the screen directly;
        // only Yes in this dialog finishes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage("Discard Changes?");
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent result = new Intent();
                        setResult(RESULT_CANCELED, result);
                        AddVisitorPhotoActivity.this.finish();
                    }
                });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static views would otherwise keep this finished screen in memory.
        Add_more = null;
        img_camera = null;
        img_recycle_list = null;
        doc_img_size = null;
    }

    /**
     * Uploads each visitor file in a list as a multipart POST on a background thread, marks each
     * one the server accepts as synced in the database, then sends a local broadcast. Tasks
     * started with execute run one after another on AsyncTask's shared serial executor, so the
     * several tasks Sync can start queue up rather than overlap.
     */
    @SuppressLint("StaticFieldLeak")
    public class UploadFileToServer extends AsyncTask<ArrayList<VisitorFile>, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        /**
         * Only the first list passed to execute is uploaded.
         */
        @Override
        protected String doInBackground(ArrayList<VisitorFile>... arrayLists) {
            ArrayList<VisitorFile> modalArrayList = new ArrayList<>();
            return uploadFile(arrayLists[0]);
        }

        /**
         * Sends one request per file, each with a new client, and returns the text for the last
         * file only. That text is the server's body on HTTP 200, an error message with the status
         * code otherwise, or the exception text on a network error. A failure for one file does
         * not stop the later ones.
         */
        @SuppressWarnings("deprecation")
        private String uploadFile(ArrayList<VisitorFile> modalArrayList) {
            String responseString = null;
            HttpClient httpClient;
            HttpPost httpPost;
            if (!modalArrayList.isEmpty()) {
                for (int i = 0; i < modalArrayList.size(); i++) {
                    // Progress for each file is measured from zero; the listener below divides
                    // bytes sent by this total.
                    totalSize = 0;
                    httpClient = new DefaultHttpClient();
                    httpPost = new HttpPost("https://api.society-visitors.example/SocietyV2/api/VisitorFiles/PostVisitorFile");
                    try {
                        AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                                new AndroidMultiPartEntity.ProgressListener() {

                                    @Override
                                    public void transferred(long num) {
                                        publishProgress((int) ((num / (float) totalSize) * 100));
                                    }
                                });

                        // Both the numeric VisitorDetailId and the VisitorDetailRndId key are
                        // sent. A file saved before its visitor got a server id still carries 0 as
                        // the id, but it also carries the key.
                        entity.addPart("VisitorFileId", new StringBody(String.valueOf(modalArrayList.get(i).getVisitorFileId())));
                        entity.addPart("VisitorDetailId", new StringBody(String.valueOf(modalArrayList.get(i).getVisitorDetailId())));
                        entity.addPart("VisitorDetailRndId", new StringBody(modalArrayList.get(i).getVisitorDetailRndId()));

                        // The photo and its thumbnail are sent as file parts read from the local
                        // paths stored in the row.
                        File sourceFile = new File(modalArrayList.get(i).getVisitorFilePath());
                        entity.addPart("VisitorFilePath", new FileBody(sourceFile));

                        entity.addPart("VisitorFileName", new StringBody(modalArrayList.get(i).getVisitorFileName()));
                        entity.addPart("VisitorFileSize", new StringBody(String.valueOf(modalArrayList.get(i).getVisitorFileSize())));

                        File sourceFileThumb = new File(modalArrayList.get(i).getVisitorFileThumbPath());
                        entity.addPart("VisitorFileThumbPath", new FileBody(sourceFileThumb));
                        entity.addPart("VisitorFileThumb", new StringBody(String.valueOf(modalArrayList.get(i).getVisitorFileThumb())));
                        entity.addPart("VisitorFileThumbSize", new StringBody(String.valueOf(modalArrayList.get(i).getVisitorFileThumbSize())));

                        entity.addPart("CreatedDate", new StringBody(modalArrayList.get(i).getCreatedDate()));
                        entity.addPart("UpdatedDate", new StringBody(modalArrayList.get(i).getUpdatedDate()));
                        entity.addPart("UserId", new StringBody(String.valueOf(modalArrayList.get(i).getUserId())));

                        // Making server call
                        httpPost.setEntity(entity);
                        // execute blocks this background thread until the whole request has been
                        // sent and the status line has been received.
                        HttpResponse httpResponse = httpClient.execute(httpPost);
                        HttpEntity r_entity = httpResponse.getEntity();

                        // Only HTTP 200 is parsed. The body must hold a ResposeStatus object with
                        // Status and Message, and Status "True", in any case, leads to the local
                        // update.
                        int statusCode = httpResponse.getStatusLine().getStatusCode();
                        if (statusCode == 200) {
                            // Server response
                            responseString = EntityUtils.toString(r_entity);
                            System.out.println(responseString);


                            try {
                                JSONObject jsonObject = new JSONObject(responseString);
                                JSONObject jsonObject1 = jsonObject.getJSONObject("ResposeStatus");
                                String Status = jsonObject1.getString("Status");
                                String Message = jsonObject1.getString("Message");

                                // The Message text is read but does not change the outcome; only
                                // Status decides.
                                if (Status.equalsIgnoreCase("True")) {
                                    try {
                                        JSONObject deatailObj = jsonObject1.getJSONObject("VisitorFilesDetails");

                                        if (deatailObj != null) {
                                            int VisitorFileId = deatailObj.getInt("VisitorFileId");
                                            int VisitorDetailId = deatailObj.getInt("VisitorDetailId");
                                            String VisitorDetailRndId = deatailObj.getString("VisitorDetailRndId");
                                            String VisitorFileName = deatailObj.getString("VisitorFileName");

                                            // The sync date is only the day, yyyy-MM-dd, unlike
                                            // the full timestamp written when the row was created.
                                            String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                                            // A new helper is created here rather than using the
                                            // activity's dbHelper. The row is marked with
                                            // Config.Sync_Status_success and receives the file id,
                                            // detail id and file name that the server returned.
                                            new DataBaseHelper(AddVisitorPhotoActivity.this).Update_VisitorFiles(VisitorFileId, VisitorDetailId, currentDate, Config.Sync_Status_success,
                                                    VisitorDetailRndId, VisitorFileName);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            // A non-200 response leaves the local row unchanged, so the same file
                            // is still pending and can be sent on a later run.
                            responseString = "Error occurred! Http Status Code: "
                                    + statusCode;
                        }
                    } catch (ClientProtocolException e) {
                        // Network failures are caught per file, so the loop moves on to the next
                        // file.
                        responseString = e.toString();
                    } catch (IOException e) {
                        responseString = e.toString();
                    } finally {
                        // The client is shut down after every file, success or failure, because a
                        // new one is created in each pass.
                        httpClient.getConnectionManager().shutdown();
                    }
                }
            }

            // Null when the list is empty, since the loop never runs.
            return responseString;

        }

        /**
         * Runs on the main thread after the uploads. The returned text is not used.
         */
        @Override
        protected void onPostExecute(String string) {
            super.onPostExecute(string);
            // Sent on completion whatever the outcome, and with no extras attached.
            Intent intent = new Intent("BROADCAST_RANDOM_NUMBER");
            LocalBroadcastManager.getInstance(AddVisitorPhotoActivity.this).sendBroadcast(intent);
        }

    }


    /**
     * First half of the send chain. When online it posts every visitor detail row the helper
     * returns, writes the server ids back, starts the file uploads and then continues with
     * SyncInOut. When offline it goes straight to SyncInOut, leaving the saved rows in the
     * database.
     */
    public void Sync() {
        if (CustomProgressDialog.isInternetAvailable(this)) {
            // This dialog is dismissed on every path before SyncInOut shows its own.
            CustomProgressDialog.showProgressBar(AddVisitorPhotoActivity.this, "Loading....", false);

            JSONObject mainObject = new JSONObject();
            Gson gson = new Gson();
            JSONArray jVisitor;

            try {
                // Gson turns the helper's list into a JSON array string, which is parsed back into
                // a JSONArray so it can sit in the request body. An empty list gives "[]", and the
                // VisitorDetails key is then left out.
                String visitor = gson.toJson(dbHelper.getVisitorDetails());
                jVisitor = null;
                try {
                    jVisitor = new JSONArray(visitor);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (!jVisitor.toString().equals("[]")) {
                    mainObject.put("VisitorDetails", jVisitor);
                }
                System.out.println("Main Json :" + mainObject);

            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            // An empty body means nothing to send, so the request is skipped and only the pending
            // files are uploaded. The request times out after 6000 ms and retries once; with a
            // backoff multiplier of 1, Volley doubles the timeout to 12000 ms for the retry.
            if (!mainObject.toString().equals("{}")) {
                // Creating volley request obj
                JsonObjectRequest jsonObjectReq = new JsonObjectRequest(Request.Method.POST,
                        "https://api.society-visitors.example/SocietyV2/api/VisitorsDetails/Visitor", mainObject,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                System.out.println(response);
                                try {
                                    JSONObject jsonObject = response.getJSONObject("ResposeStatus");
                                    String Status = jsonObject.getString("Status");
                                    String Message = jsonObject.getString("Message");

                                    // Status "True" with a VisitorDetails array is the only case
                                    // that writes server ids back. Every other outcome uploads the
                                    // general pending-file list and moves on to SyncInOut.
                                    if (Status.equalsIgnoreCase("True")) {

                                        try {
                                            // A missing VisitorDetails array throws here, and the
                                            // catch below still dismisses the dialog and moves on
                                            // to SyncInOut.
                                            JSONArray vdetails = jsonObject.getJSONArray("VisitorDetails");

                                            if (!vdetails.toString().equals("[]")) {
                                                // For each visitor the server returns, the three
                                                // update calls run before the files are fetched with
                                                // the key and true. That way the files are read only
                                                // after the server id has been written for this key.
                                                for (int i = 0; i < vdetails.length(); i++) {
                                                    JSONObject jobj = vdetails.getJSONObject(i);

                                                    int VisitorDetailId = jobj.getInt("VisitorDetailId");
                                                    String VisitorDetailRndId = jobj.getString("VisitorDetailRndId");
                                                    String CreatedDate = jobj.getString("CreatedDate");

                                                    String updateddate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

                                                    // The helper receives the server id, today's date,
                                                    // the success status and the key that the server
                                                    // echoed back.
                                                    dbHelper.Update_VisitorDetails(VisitorDetailId, updateddate, Config.Sync_Status_success, VisitorDetailRndId);
                                                    dbHelper.UpdataVisitorFile(VisitorDetailId, VisitorDetailRndId);
                                                    dbHelper.Update_VisitorInOutVisitorDetailId(VisitorDetailId, VisitorDetailRndId, CreatedDate);


                                                    // Each visitor's files get their own upload task.
                                                    // The tasks queue on AsyncTask's serial executor.
                                                    ArrayList<VisitorFile> dataFromDatabaseVisitorFileCurrentId = dbHelper.getDataFromDatabaseVisitorFile(VisitorDetailRndId, true);
                                                    listSize = dataFromDatabaseVisitorFileCurrentId.size();
                                                    if (listSize > 0) {
                                                        new UploadFileToServer().execute(dataFromDatabaseVisitorFileCurrentId);
                                                    }
                                                }
                                                // The dialog is dismissed without waiting for the
                                                // uploads, which carry on in the background while
                                                // SyncInOut runs.
                                                CustomProgressDialog.dismissProgressBar();
                                                SyncInOut();
                                            } else {

                                                // The server confirmed no visitor rows, so the
                                                // fallback query for all pending files is used
                                                // instead.
                                                ArrayList<VisitorFile> dataFromDatabaseVisitorFile = dbHelper.getDataFromDatabaseVisitorFile("", false);
                                                if (dataFromDatabaseVisitorFile.size() > 0) {
                                                    new UploadFileToServer().execute(dataFromDatabaseVisitorFile);
                                                }
                                                CustomProgressDialog.dismissProgressBar();
                                                SyncInOut();
                                            }

                                        } catch (JSONException e22) {
                                            e22.printStackTrace();
                                            CustomProgressDialog.dismissProgressBar();
                                            SyncInOut();
                                        }
                                    } else {
                                        // A Status other than "True" writes no ids back but still
                                        // tries to upload the pending files.
                                        ArrayList<VisitorFile> dataFromDatabaseVisitorFile = dbHelper.getDataFromDatabaseVisitorFile("", false);
                                        if (dataFromDatabaseVisitorFile.size() > 0) {
                                            new UploadFileToServer().execute(dataFromDatabaseVisitorFile);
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
                    // A network or server error still uploads the pending files and continues to
                    // SyncInOut, so the screen closes even when the details could not be sent.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ArrayList<VisitorFile> dataFromDatabaseVisitorFile = dbHelper.getDataFromDatabaseVisitorFile("", false);
                        if (dataFromDatabaseVisitorFile.size() > 0) {
                            new UploadFileToServer().execute(dataFromDatabaseVisitorFile);
                        }
                        CustomProgressDialog.dismissProgressBar();
                        SyncInOut();
                    }
                });

                // set the retry policy for the request
                jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(6000, 1, 1f));
                // Adding request to request queue
                MyApplication.getInstance().addToRequestQueue(jsonObjectReq);
            } else {
                // Nothing to send: only the pending files are uploaded, the dialog is closed and
                // the chain continues.
                ArrayList<VisitorFile> dataFromDatabaseVisitorFile = dbHelper.getDataFromDatabaseVisitorFile("", false);
                if (dataFromDatabaseVisitorFile.size() > 0) {
                    new UploadFileToServer().execute(dataFromDatabaseVisitorFile);
                }
                CustomProgressDialog.dismissProgressBar();
                SyncInOut();
            }
        } else {
            SyncInOut();
        }


    }

    /**
     * Second half of the chain. It posts every in/out row the helper returns under
     * VisitorInOutDetails and marks the rows the server echoes back as synced by their
     * VisitorInOutRndId. On every path, including errors and no connection, it finishes the screen
     * with RESULT_OK and result "Submit".
     */
    public void SyncInOut() {
        if (CustomProgressDialog.isInternetAvailable(AddVisitorPhotoActivity.this)) {
            // A new progress dialog is shown; Sync has already dismissed its own before calling
            // this method.
            CustomProgressDialog.showProgressBar(AddVisitorPhotoActivity.this, "Please wait..Sending data....!!", false);


            JSONObject mainObject = new JSONObject();
            Gson gson = new Gson();
            JSONArray jData;

            try {
                String mainObj = gson.toJson(dbHelper.getVisitorInOut());
                jData = null;
                try {
                    jData = new JSONArray(mainObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (!jData.toString().equals("[]")) {
                    mainObject.put("VisitorInOutDetails", jData);
                }
                System.out.println("Main Json :" + mainObject);

            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            // An empty body skips the request and finishes at once. The request times out after
            // 5000 ms and retries once; with a multiplier of 1 the retry waits 10000 ms.
            if (!mainObject.toString().equals("{}")) {
                // Creating volley request obj
                JsonObjectRequest jsonObjectReq = new JsonObjectRequest(Request.Method.POST,
                        "https://api.society-visitors.example/SocietyV2/api/VisitorInOut/VisitorIO", mainObject,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                System.out.println(response);
                                try {
                                    JSONObject jsonObject = response.getJSONObject("ResposeStatus");
                                    String Status = jsonObject.getString("Status");
                                    String Message = jsonObject.getString("Message");

                                    // Only Status "True" marks rows as synced. Every other outcome
                                    // still finishes with RESULT_OK.
                                    if (Status.equalsIgnoreCase("True")) {

                                        try {
                                            // Confirmed rows come back under VisitorDetails, not
                                            // VisitorInOutDetails, and each entry's
                                            // VisitorInOutRndId selects the local row to mark.
                                            JSONArray vdetails = jsonObject.getJSONArray("VisitorDetails");

                                            if (!vdetails.toString().equals("[]")) {
                                                for (int i = 0; i < vdetails.length(); i++) {
                                                    JSONObject jobj = vdetails.getJSONObject(i);

                                                    int VisitorDetailInOutId = jobj.getInt("VisitorDetailInOutId");
                                                    String VisitorInOutRndId = jobj.getString("VisitorInOutRndId");

                                                    String updateddate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

                                                    // Rows are matched by their key alone. The success
                                                    // status and today's date are written to each
                                                    // matched row.
                                                    dbHelper.Update_VisitorInOut(updateddate, Config.Sync_Status_success, VisitorInOutRndId);
                                                }

                                                // The caller receives RESULT_OK with result "Submit"
                                                // whether or not any rows were confirmed.
                                                CustomProgressDialog.dismissProgressBar();
                                                Intent result = new Intent();
                                                result.putExtra("result", "Submit");
                                                setResult(RESULT_OK, result);
                                                AddVisitorPhotoActivity.this.finish();
                                            } else {
                                                CustomProgressDialog.dismissProgressBar();
                                                Intent result = new Intent();
                                                result.putExtra("result", "Submit");
                                                setResult(RESULT_OK, result);
                                                AddVisitorPhotoActivity.this.finish();
                                            }

                                        } catch (JSONException e22) {
                                            e22.printStackTrace();
                                            CustomProgressDialog.dismissProgressBar();
                                            Intent result = new Intent();
                                            result.putExtra("result", "Submit");
                                            setResult(RESULT_OK, result);
                                            AddVisitorPhotoActivity.this.finish();
                                        }
                                    } else {
                                        // A Status other than "True" leaves the in/out rows
                                        // unsynced, but the screen still reports a submit.
                                        CustomProgressDialog.dismissProgressBar();
                                        Intent result = new Intent();
                                        result.putExtra("result", "Submit");
                                        setResult(RESULT_OK, result);
                                        AddVisitorPhotoActivity.this.finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    CustomProgressDialog.dismissProgressBar();
                                    Intent result = new Intent();
                                    result.putExtra("result", "Submit");
                                    setResult(RESULT_OK, result);
                                    AddVisitorPhotoActivity.this.finish();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // After an error the in/out rows stay unsynced in the database, and the
                        // caller still receives RESULT_OK with result "Submit".
                        CustomProgressDialog.dismissProgressBar();
                        Intent result = new Intent();
                        result.putExtra("result", "Submit");
                        setResult(RESULT_OK, result);
                        AddVisitorPhotoActivity.this.finish();
                    }
                });
                // set the retry policy for the request
                jsonObjectReq.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));

                // Adding request to request queue
                MyApplication.getInstance().addToRequestQueue(jsonObjectReq);

            } else {
                // Nothing to send: the screen closes right away and reports a submit.
                CustomProgressDialog.dismissProgressBar();
                Intent result = new Intent();
                result.putExtra("result", "Submit");
                setResult(RESULT_OK, result);
                AddVisitorPhotoActivity.this.finish();
            }


        } else {
            // Offline, the in/out rows stay in the database and the user is told to check the
            // connection. The screen still reports a submit to its caller.
            Toast.makeText(AddVisitorPhotoActivity.this, "Check your Internet connection in settings...", Toast.LENGTH_SHORT).show();
            Intent result = new Intent();
            result.putExtra("result", "Submit");
            setResult(RESULT_OK, result);
            AddVisitorPhotoActivity.this.finish();
        }
    }

}
