/*
 * Binds each AllSearchVisitor to a row showing name, mobile, meet-to, wing, flat, a frequent
 * badge, one status label, formatted in and out times, and a sync icon. A date header appears only
 * where a row's created date differs from the row above. Non-frequent rows react to long-press and
 * frequent rows to a tap; both report through SearchListLongClickAdapterListener with the list and
 * position.
 */
package com.zenrarex.societysecurity.search_visitor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrarex.societysecurity.Config;
import com.zenrarex.societysecurity.R;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VisitorAllSearchListAdapter extends RecyclerView.Adapter<VisitorAllSearchListAdapter.MyViewHolder> {

    private Activity context;
    private List<AllSearchVisitor> docList;
    /**
     * Refers to the same list object as docList (set in the constructor), so both always hold the
     * same rows.
     */
    private List<AllSearchVisitor> docListFiltered;
    SearchListLongClickAdapterListener searchListLongClickAdapterListener;
    TextView txtListSize;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txtHeader;
        public TextView txt_Visitorname;
        public TextView txtType;
        public TextView txt_VMobile;
        public TextView txt_MeetToWhom;
        public TextView txt_Wing;
        public TextView txt_FlatNo;
        public TextView date;
        public TextView txt_outdate;
        public LinearLayout linearLayout;
        public ImageView thumbnail;
        public ImageView imgStatus;
        public ImageView imgFrequent;
        public TextView txtIN,txtOUT,txtWaiting,txtDenied;

        public MyViewHolder(View view) {
            super(view);
            txtHeader = view.findViewById(R.id.txtHeader);
            txt_Visitorname = view.findViewById(R.id.txt_Visitorname);
            txtType = view.findViewById(R.id.txtType);
            txt_VMobile = view.findViewById(R.id.txt_VMobile);
            txt_MeetToWhom = view.findViewById(R.id.txt_MeetToWhom);
            txt_Wing = view.findViewById(R.id.txt_Wing);
            txt_FlatNo = view.findViewById(R.id.txt_FlatNo);
            date = view.findViewById(R.id.txt_date);
            txt_outdate = view.findViewById(R.id.txt_outdate);
            linearLayout = view.findViewById(R.id.linearLayout);
            thumbnail = view.findViewById(R.id.img_thumbnail);
            imgStatus = view.findViewById(R.id.imgStatus);
            imgFrequent = view.findViewById(R.id.imgFrequent);
            txtIN = view.findViewById(R.id.txtIN);
            txtOUT = view.findViewById(R.id.txtOUT);
            txtWaiting = view.findViewById(R.id.txtWaiting);
            txtDenied = view.findViewById(R.id.txtDenied);

            // The listener on the whole item view does nothing; row taps are handled on
            // linearLayout in onBindViewHolder.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }


    public VisitorAllSearchListAdapter(Activity context, List<AllSearchVisitor> docList, TextView txtListSize, SearchListLongClickAdapterListener searchListLongClickAdapterListener) {
        this.context = context;
        this.docList = docList;
        this.docListFiltered = docList;
        this.txtListSize = txtListSize;
        this.searchListLongClickAdapterListener = searchListLongClickAdapterListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.all_search_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final AllSearchVisitor visitor = docListFiltered.get(position);
        holder.txt_Visitorname.setText(visitor.getVName());
        holder.txt_VMobile.setText(visitor.getVmobile());
        holder.txt_MeetToWhom.setText("Meet To :  " + visitor.getMeetToWhom());
        holder.txt_Wing.setText("Wing :  " + visitor.getWing());
        holder.txt_FlatNo.setText(visitor.getFlatNumber());

        // A value of 1 shows the badge; any other value hides it.
        if(visitor.getFrequentVisitor() == 1){
            holder.imgFrequent.setVisibility(View.VISIBLE);
        }else{
            holder.imgFrequent.setVisibility(View.GONE);
        }

        // At most one of the four labels is visible, matched case-insensitively. An empty, null or
        // unknown status hides all four. Every branch sets all four because a recycled holder
        // keeps the visibility from its previous row.
        String strInOut = visitor.getStatus();
        if (!TextUtils.isEmpty(strInOut)) {
            if (strInOut.equalsIgnoreCase("IN")) {
                holder.txtIN.setVisibility(View.VISIBLE);
                holder.txtOUT.setVisibility(View.GONE);
                holder.txtDenied.setVisibility(View.GONE);
                holder.txtWaiting.setVisibility(View.GONE);
            } else if (strInOut.equalsIgnoreCase("OUT")) {
                holder.txtIN.setVisibility(View.GONE);
                holder.txtOUT.setVisibility(View.VISIBLE);
                holder.txtDenied.setVisibility(View.GONE);
                holder.txtWaiting.setVisibility(View.GONE);
            } else if (strInOut.equalsIgnoreCase("WAITING")) {
                holder.txtIN.setVisibility(View.GONE);
                holder.txtOUT.setVisibility(View.GONE);
                holder.txtWaiting.setVisibility(View.VISIBLE);
                holder.txtDenied.setVisibility(View.GONE);
            } else if (strInOut.equalsIgnoreCase("DENIED")) {
                holder.txtIN.setVisibility(View.GONE);
                holder.txtOUT.setVisibility(View.GONE);
                holder.txtDenied.setVisibility(View.VISIBLE);
                holder.txtWaiting.setVisibility(View.GONE);
            } else {
                holder.txtIN.setVisibility(View.GONE);
                holder.txtOUT.setVisibility(View.GONE);
                holder.txtDenied.setVisibility(View.GONE);
                holder.txtWaiting.setVisibility(View.GONE);
            }
        }else {
            holder.txtIN.setVisibility(View.GONE);
            holder.txtOUT.setVisibility(View.GONE);
            holder.txtDenied.setVisibility(View.GONE);
            holder.txtWaiting.setVisibility(View.GONE);
        }

        String intime, outtime;
        String InDate = "", InYear = "", InMonth = "", outdate = "", outYear = "";

        intime = visitor.getInTime();
        if (!TextUtils.isEmpty(intime)) {
            // Example: a stored time at 14:05 on day 07 of month 03 formats as "07-03-<year> 2:05
            // PM". Splitting on "-" gives "07", "03" and "<year> 2:05 PM", and splitting that on
            // spaces gives year, "2:05" and "PM". The row reads "InTime : 07 Mar | 2:05 PM". The
            // AM/PM text and month names follow the default locale.
            SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat myformat1 = new SimpleDateFormat("dd-MM-yyyy h:mm aa");
            Date date = null;
            String newdate = null;
            try {
                date = myFormat.parse(intime);


                newdate = myformat1.format(date);

                System.out.println(newdate);

                // "dd-MM-yyyy h:mm aa" splits into day, month and "yyyy h:mm aa"
                String[] separated = newdate.split("\\-");
                InDate = separated[0];
                InMonth = separated[1];
                String yearAndTime = separated[2];
                String[] separated1 = yearAndTime.split("\\ ");
                InYear = separated1[0];
                String time = separated1[1];
                String meridiem = separated1[2];
                // InMonth now holds the full month name, which the header at the end uses, while
                // the row line uses its first three letters (Math.min guards shorter names).
                InMonth = getMonthForInt(Integer.parseInt(InMonth));
                String monthname = InMonth.substring(0, Math.min(3, InMonth.length()));
                holder.date.setText("InTime : " + InDate + " " + monthname + " | " + time + " " + meridiem);
            } catch (ParseException e) {
                e.printStackTrace();
                // A time in another format is shown as stored.
                holder.date.setText("InTime : " + intime);
            }
        } else {
            // With no in-time, InDate, InMonth and InYear stay empty, so the header further down
            // holds only its separators.
            holder.date.setText("");
        }

        outtime = visitor.getOutTime();
        if (!TextUtils.isEmpty(outtime)) {
            SimpleDateFormat myFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat myformat2 = new SimpleDateFormat("dd-MM-yyyy h:mm aa");
            Date date1 = null;
            String newdate = null;
            try {
                date1 = myFormat1.parse(outtime);

                newdate = myformat2.format(date1);
                System.out.println(newdate);

                String[] separated = newdate.split("\\-");
                outdate = separated[0];
                String month = separated[1];
                String yearAndTime = separated[2];
                String[] separated1 = yearAndTime.split("\\ ");
                outYear = separated1[0];
                String time = separated1[1];
                String meridiem = separated1[2];
                // Same parsing as the in-time; a value that does not match "yyyy-MM-dd HH:mm:ss"
                // is shown as stored.
                String monthname = getMonthForInt(Integer.parseInt(month));
                monthname = monthname.substring(0, Math.min(3, monthname.length()));
                holder.txt_outdate.setText("OutTime : " + outdate + " " + monthname + " | " + time + " " + meridiem);
            } catch (ParseException e) {
                e.printStackTrace();
                holder.txt_outdate.setText("OutTime : " + outtime);
            }
        } else {
            holder.txt_outdate.setText("");
        }
        // The header text comes from the in-time with the month upper-cased, for example "MARCH 07
        // , <year>". Whether it is shown depends on the created date compared below.
        holder.txtHeader.setText(InMonth.toUpperCase().trim() + " " + InDate + " , " + InYear);

        // The first row always shows a header; later rows show one only when their created date
        // differs, ignoring case, from the previous row's. Grouping is therefore correct only if
        // rows of the same date are adjacent in the list.
        if (position > 0) {
            if (docListFiltered.get(position).getCreateddaten().equalsIgnoreCase(docListFiltered.get(position - 1).getCreateddaten())) {
                holder.txtHeader.setVisibility(View.GONE);
            } else {
                holder.txtHeader.setVisibility(View.VISIBLE);
            }
        } else {
            holder.txtHeader.setVisibility(View.VISIBLE);
        }

        // A check icon marks in/out records whose sync status equals Config.Sync_Status_success;
        // every other value shows the clock icon.
        if (visitor.getVisitorInOutSyncStatus() == Config.Sync_Status_success) {
            holder.imgStatus.setImageResource(R.drawable.check3);
        } else {
            holder.imgStatus.setImageResource(R.drawable.clock);
        }

        // A recycled row drops the listener of the kind it showed before.
        if(visitor.getFrequentVisitor() == 0) {
            holder.linearLayout.setOnClickListener(null);
            holder.linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Passes the position captured at bind time together with the whole list, so
                    // the receiver looks the row up itself.
                    searchListLongClickAdapterListener.onLongClick(context, docListFiltered, position);
                    return true;
                }
            });
        }else{
            holder.linearLayout.setOnLongClickListener(null);
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchListLongClickAdapterListener.onClick(context, docListFiltered, position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // The row count is the size of the shared list.
        return docListFiltered.size();
    }

    /**
     * Maps a 1-based month number to its full name in the default locale, for example 3 to
     * "March"; numbers above 12 or below 0 return "wrong".
     */
    String getMonthForInt(int num) {
        String month = "wrong";
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        if (num >= 0 && num <= 12) {
            month = months[num - 1];
        }
        return month;
    }

    /**
     * Implemented by VisitorAllSearchActivity. onLongClick is raised for non-frequent rows and
     * onClick for frequent ones.
     */
    public interface SearchListLongClickAdapterListener {
        void onLongClick(Context applicationContext, List<AllSearchVisitor> docListFiltered, int position);

        void onClick(Context applicationContext, List<AllSearchVisitor> docListFiltered, int position);

    }
}
