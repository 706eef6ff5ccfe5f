/*
 * Shows one visitor's details, stored files and latest visit, and links to the full visit history.
 * onCreate takes the visitor from the static docFiles field, or from saved state after recreation.
 * It then uses the visitor's detail random id for three DataBaseHelper reads: the stored images
 * fed to DocImgListAdapter, the latest visit record that fills type, entry, person count, status
 * and times, and every in/out entry, whose count labels the history link. Name, mobile, host, wing
 * and flat come straight from docFiles. Tapping the link copies visitor fields into
 * VisitorAllEntryActivity's static fields before starting it.
 */
package com.zenrarex.societysecurity.view_visitor;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrarex.societysecurity.R;
import com.zenrarex.societysecurity.helper.DataBaseHelper;
import com.zenrarex.societysecurity.model.FVisitorData;
import com.zenrarex.societysecurity.model.VisitorInOut;
import com.zenrarex.societysecurity.view_all_entries.VisitorAllEntryActivity;
import com.zenrarex.societysecurity.view_visitors.VisitorsPOJO;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DocDetailActivity extends AppCompatActivity {
    private DocImgListAdapter mAdapter;
    private List<VisitorsPOJO> docImgList;
    private DataBaseHelper dbHelper;
    private TextView txt_Visitorname, txtPhoto, txtType, txtMobile, txtEntry, txtNoOfPerson, txtMeetToWhom,
            txtWing, txtFlatNumber, txtInOut,txtInTime,txtOutTime;
    /**
     * Must be set before this activity starts. The shown visitor is also kept in the saved state,
     * from which onCreate takes it back when the system recreates the screen.
     */
    public static VisitorsPOJO docFiles;
    private ArrayList<ImageModel> imgList = new ArrayList<>();
    /**
     * Placeholder image handed to the in/out entry query, then hidden in onCreate.
     */
    ImageView txtNoData;
    private RecyclerView recyclerView;
    /**
     * Latest visit rows for the shown visitor; onCreate reads only index 0.
     */
    ArrayList<FVisitorData> fLastVData = new ArrayList<>();
    private TextView txtViewAllEntry;
    private List<VisitorInOut> visitorInOutList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Visitor Detail");
        dbHelper = new DataBaseHelper(this);
        // Static fields do not survive the process being killed, so after recreation the visitor
        // comes back from the bundle written in onSaveInstanceState.
        if (savedInstanceState != null) {
            docFiles = (VisitorsPOJO) savedInstanceState.getSerializable("docFiles");
        }


        txt_Visitorname = findViewById(R.id.txt_Visitorname);
        txtType = findViewById(R.id.txtType);
        txtMobile = findViewById(R.id.txtMobile);
        txtMeetToWhom = findViewById(R.id.txtMeetToWhom);
        txtWing = findViewById(R.id.txtWing);
        txtFlatNumber = findViewById(R.id.txtFlatNumber);
        txtEntry = findViewById(R.id.txtEntry);
        txtNoOfPerson = findViewById(R.id.txtNoOfPerson);
        txtInOut = findViewById(R.id.txtInOut);
        txtPhoto = findViewById(R.id.txtPhoto);
        txtInTime=findViewById(R.id.txtInTime);
        txtOutTime=findViewById(R.id.txtOutTime);
        txtViewAllEntry=findViewById(R.id.txtViewAllEntry);
        // Underlined so the entry count reads as a tappable link.
        txtViewAllEntry.setPaintFlags(txtViewAllEntry.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtNoData = findViewById(R.id.txtNoData);

        recyclerView = findViewById(R.id.img_recycle);
        docImgList = new ArrayList<>();
        docImgList.add(docFiles);

        // Loads the visitor's files by detail random id; the same list backs the adapter and the
        // count shown in txtPhoto.
        imgList=dbHelper.getImages(docFiles.getVisitorDetailRndId());
        mAdapter = new DocImgListAdapter(this, imgList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // Row changes do not alter the RecyclerView's own size, so it can skip a full relayout
        // when items change.
        recyclerView.setHasFixedSize(true);
        // to override the existing nested scroll of recyclerview
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter);

        // Expects at least one row: every field below reads index 0, and get(0) throws on an empty
        // list.
        fLastVData=dbHelper.getLastFVisitorData(docFiles.getVisitorDetailRndId());

        txt_Visitorname.setText(docFiles.getVName());
        txtMobile.setText(docFiles.getVmobile());
        txtMeetToWhom.setText(docFiles.getMeetToWhom());
        txtType.setText(fLastVData.get(0).getVType());
        txtWing.setText(docFiles.getWing());
        txtFlatNumber.setText(docFiles.getFlatNumber());
        txtEntry.setText(fLastVData.get(0).getEntry());
        txtNoOfPerson.setText(fLastVData.get(0).getNoOfPerson());
        txtInOut.setText(fLastVData.get(0).getStatus());
        txtPhoto.setText("Files :  [ " + imgList.size() + " ]");

        //-----------------------------In Time
        String [] formatedInDate;
        String strInDate=fLastVData.get(0).getInTime();
        // A null or empty in time leaves txtInTime with its layout text.
        if(!TextUtils.isEmpty(strInDate)) {
            // Converts the stored 24-hour form to a 12-hour form with an AM/PM marker, then splits
            // it: a time of 14:05:00 ends as "2:05 PM". Splitting on '-' gives day, month and
            // "yyyy h:mm aa", and splitting that last part on ' ' gives year, time and marker.
            SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat postFormater = new SimpleDateFormat("dd-MM-yyyy h:mm aa");
            Date dateObj = null;
            try {
                dateObj = curFormater.parse(strInDate);
                String newDateStr = postFormater.format(dateObj);
                System.out.println(newDateStr);
                formatedInDate = newDateStr.split("\\-");
                String inDay = formatedInDate[0];
                String inMonth = formatedInDate[1];
                String [] formatedInDate1 = formatedInDate[2].split("\\ ");
                String inYear = formatedInDate1[0];
                String inTime = formatedInDate1[1];
                String inAP = formatedInDate1[2];
                // Month number to name, cut to three letters: 9 gives "September" then "Sep" in an
                // English locale, so the label reads like "dd Sep | 2:05 PM".
                String getMonth=getMonthForInt(Integer.parseInt(inMonth));
                getMonth=getMonth.substring(0, Math.min(3, getMonth.length()));
                txtInTime.setText(inDay+" "+getMonth+" | "+inTime+ " "+inAP);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        //-----------------------------Out Time
        String [] formatedOutDate;
        String outTime=fLastVData.get(0).getOutTime();
        // Same reformatting as the in time; an empty out time clears the label instead.
        if(!TextUtils.isEmpty(outTime)) {
            SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat postFormater = new SimpleDateFormat("dd-MM-yyyy h:mm aa");
            Date dateObj = null;
            try {
                dateObj = curFormater.parse(outTime);
                String newDateStr = postFormater.format(dateObj);
                System.out.println(newDateStr);
                formatedOutDate = newDateStr.split("\\-");
                String oDay = formatedOutDate[0];
                String oMonth = formatedOutDate[1];
                String [] formatedOutDate1 = formatedOutDate[2].split("\\ ");
                String oYear = formatedOutDate1[0];
                String oTime = formatedOutDate1[1];
                String oAP = formatedOutDate1[2];
                String getMonth=getMonthForInt(Integer.parseInt(oMonth));
                getMonth=getMonth.substring(0, Math.min(3, getMonth.length()));
                txtOutTime.setText(oDay+" "+getMonth+" | "+oTime+ " "+oAP);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        else{
            txtOutTime.setText("");
        }

        // Every in/out entry for this visitor; only the list's size is used here, as the count on
        // the history link.
        visitorInOutList = dbHelper.getVisitorInOutAllEntryOfOnePerson(txtNoData,
                docFiles.getVisitorDetailRndId());

        txtViewAllEntry.setText("View All Entry [ "+visitorInOutList.size()+" ]");
        // Hidden after the query, whatever visibility the helper gave it.
        txtNoData.setVisibility(View.GONE);

        // open visitor all entry
        txtViewAllEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visitor is handed over through static fields, so all four must be assigned
                // before startActivity runs.
                VisitorAllEntryActivity.VisitorName=docFiles.getVName();
                VisitorAllEntryActivity.VisitorRndId=docFiles.getVisitorDetailRndId();
                VisitorAllEntryActivity.Vmobile=docFiles.getVmobile();
                VisitorAllEntryActivity.VisitorAction=docFiles.getVisitAction();
                Intent intent = new Intent(DocDetailActivity.this, VisitorAllEntryActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key as the one read back in onCreate.
        outState.putSerializable("docFiles", docFiles);
    }

    /**
     * Maps a 1-based month number to the default locale's full month name from
     * DateFormatSymbols.getMonths(), so 1 gives the first entry. Numbers above 12 or below 0
     * return "wrong".
     */
    String getMonthForInt(int num) {
        String month = "wrong";
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        if (num >= 0 && num <= 12 ) {
            month = months[num-1];
        }
        return month;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar up arrow closes this screen and returns to whichever screen started it.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
