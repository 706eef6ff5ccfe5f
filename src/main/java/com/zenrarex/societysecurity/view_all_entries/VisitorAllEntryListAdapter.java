/*
 * Binds each VisitorInOut row into a list card showing whom the visitor meets, the wing and flat,
 * an approve or deny icon, one status label, formatted in and out times, a date header and a sync
 * icon. Times stored as "yyyy-MM-dd HH:mm:ss" are reformatted and split into day, month name and
 * clock time. The header text comes from the in-time, and it is shown only on the first row and on
 * rows whose creation date differs from the row above, so rows with the same date must be adjacent
 * in the list. The list is the caller's object, so the activity refreshes the cards by changing
 * that list and calling notifyDataSetChanged.
 */
package com.zenrarex.societysecurity.view_all_entries;

import android.app.Activity;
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
import com.zenrarex.societysecurity.model.VisitorInOut;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VisitorAllEntryListAdapter extends RecyclerView.Adapter<VisitorAllEntryListAdapter.MyViewHolder>
{

    private Activity context;
    private List<VisitorInOut> docList;
    /**
     * Both fields start as the same list reference; binding and counting read docListFiltered.
     */
    private List<VisitorInOut> docListFiltered;
    TextView txtListSize;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtHeader,txt_Visitorname,txtType,txt_VMobile,txt_MeetToWhom,txt_Wing,txt_FlatNo,date,txt_outdate;
        public LinearLayout linearLayout;
        public ImageView thumbnail,imgStatus;
        public TextView txtIN,txtOUT,txtWaiting,txtDenied;
        ImageView img_appdeny;

        public MyViewHolder(View view) {
            super(view);
            txtHeader=view.findViewById(R.id.txtHeader);

            txt_Visitorname=view.findViewById(R.id.txt_Visitorname);
            txtType=view.findViewById(R.id.txtType);
            txt_VMobile=view.findViewById(R.id.txt_VMobile);
            txt_MeetToWhom=view.findViewById(R.id.txt_MeetToWhom);
            txt_Wing=view.findViewById(R.id.txt_Wing);
            txt_FlatNo=view.findViewById(R.id.txt_FlatNo);
            date=view.findViewById(R.id.txt_date);
            txt_outdate=view.findViewById(R.id.txt_outdate);

            linearLayout = view.findViewById(R.id.linearLayout);

            thumbnail = view.findViewById(R.id.img_thumbnail);

            imgStatus=view.findViewById(R.id.imgStatus);

            txtIN=view.findViewById(R.id.txtIN);
            txtOUT=view.findViewById(R.id.txtOUT);
            txtWaiting=view.findViewById(R.id.txtWaiting);
            txtWaiting=view.findViewById(R.id.txtWaiting);
            txtDenied=view.findViewById(R.id.txtDenied);

            img_appdeny=view.findViewById(R.id.img_appdeny);


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                }
            });
        }
    }


    /**
     * Keeps the caller's list reference rather than a copy, which is what lets the activity refill
     * the list and notify.
     */
    public VisitorAllEntryListAdapter(Activity context, List<VisitorInOut> docList, TextView txtListSize)
    {
        this.context = context;
        this.docList = docList;
        this.docListFiltered = docList;
        this.txtListSize=txtListSize;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.visitor_all_entry_list_item, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The position indexes docListFiltered, the same list getItemCount counts.
        VisitorInOut data = docListFiltered.get(position);

        holder.txt_MeetToWhom.setText("Meet To :  "+data.getMeetToWhom());
        holder.txt_Wing.setText("Wing :  "+data.getWing());
        holder.txt_FlatNo.setText(data.getFlatNumber());

        String visitoraction = data.getVisitAction();

        // Action "1" shows the approved icon and "2" the denied icon. Any other value, empty
        // included, hides the icon.
        if (!TextUtils.isEmpty(visitoraction))
        {
            if (visitoraction.equalsIgnoreCase("1"))
            {
                holder.img_appdeny.setImageResource(R.drawable.approved);
                holder.img_appdeny.setVisibility(View.VISIBLE);
            }
            else if (visitoraction.equalsIgnoreCase("2"))
            {
                holder.img_appdeny.setImageResource(R.drawable.denied);
                holder.img_appdeny.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.img_appdeny.setVisibility(View.GONE);
            }
        }
        else
        {
            holder.img_appdeny.setVisibility(View.GONE);
        }

        // Compared case-insensitively; IN, OUT, WAITING and DENIED each show exactly their own
        // label, and any other or empty status hides all four.
        String status = data.getStatus();

        if (!TextUtils.isEmpty(status))
        {
            if (status.equalsIgnoreCase("IN"))
            {
                holder.txtIN.setVisibility(View.VISIBLE);
                holder.txtOUT.setVisibility(View.GONE);
                holder.txtDenied.setVisibility(View.GONE);
                holder.txtWaiting.setVisibility(View.GONE);

            }
            else if (status.equalsIgnoreCase("OUT"))
            {
                holder.txtIN.setVisibility(View.GONE);
                holder.txtOUT.setVisibility(View.VISIBLE);
                holder.txtDenied.setVisibility(View.GONE);
                holder.txtWaiting.setVisibility(View.GONE);

            }
            else if (status.equalsIgnoreCase("WAITING"))
            {
                holder.txtIN.setVisibility(View.GONE);
                holder.txtOUT.setVisibility(View.GONE);
                holder.txtWaiting.setVisibility(View.VISIBLE);
                holder.txtDenied.setVisibility(View.GONE);
            }
            else if (status.equalsIgnoreCase("DENIED"))
            {
                holder.txtIN.setVisibility(View.GONE);
                holder.txtOUT.setVisibility(View.GONE);
                holder.txtDenied.setVisibility(View.VISIBLE);
                holder.txtWaiting.setVisibility(View.GONE);

            }
            else
            {
                holder.txtIN.setVisibility(View.GONE);
                holder.txtOUT.setVisibility(View.GONE);
                holder.txtDenied.setVisibility(View.GONE);
                holder.txtWaiting.setVisibility(View.GONE);
            }

        }
        else
        {
            holder.txtIN.setVisibility(View.GONE);
            holder.txtOUT.setVisibility(View.GONE);
            holder.txtDenied.setVisibility(View.GONE);
            holder.txtWaiting.setVisibility(View.GONE);
        }

        String InTime = "";

        // Declared outside the in-time block because the header below reads day, month and year;
        // if InTime is empty or cannot be parsed they stay "", and the header shows only its
        // separators.
        String day="",month="",year="",AM_PM="",mon="";

        String OutTime = "";

        InTime = data.getInTime();

        if (!TextUtils.isEmpty(InTime))
        {
            SimpleDateFormat parseFormatt= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DateFormat date = new SimpleDateFormat("dd-MM-yyyy h:mm aa");


            Date date1 = null;
            String outputText = null;
            try {
                // Reformatting to "dd-MM-yyyy h:mm aa" and splitting on "-" gives day, month
                // number and "yyyy h:mm aa"; splitting that last part on spaces gives the year,
                // the clock time and the marker, so an hour of 13 and minute 26 yield AM_PM =
                // "1:26 PM".
                date1 = parseFormatt.parse(InTime);
                outputText = date.format(date1);
                System.out.println(outputText);

                // date h:mm aa
                String[] split1 = outputText.split("\\-");

                // 07-06-2020 1:26 PM

                day = split1[0];

                mon = split1[1];

                String[] split22 = split1[2].split("\\ ");

                year = split22[0];

                AM_PM = split22[1]+" "+split22[2];

                // Month number 6 selects the sixth of the locale's month names. Its first three
                // letters (all of a shorter name) give the short form, e.g. "June" becomes "Jun" in
                // an English locale.
                month=getMonthForInt(Integer.parseInt(mon));

                String mMonth=month.substring(0,Math.min(3,month.length()));

                // Produces "InTime : " followed by day, the short month name, " | " and the clock
                // time with its marker.
                holder.date.setText("InTime : "+day+ " "+mMonth+" | "+AM_PM);
            } catch (ParseException e) {
                e.printStackTrace();
                // A time in another format is shown as stored.
                holder.date.setText("InTime : "+InTime);
            }

        }
        else
        {
            holder.date.setText("");
        }

        // Same steps as the in-time, but into separate locals, so only the in-time feeds the
        // header.
        OutTime = data.getOutTime();

        if (!TextUtils.isEmpty(OutTime))
        {
            SimpleDateFormat parseFormatt= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DateFormat date = new SimpleDateFormat("dd-MM-yyyy h:mm aa");


            Date date1 = null;
            String outputText = null;
            try {
                date1 = parseFormatt.parse(OutTime);
                outputText = date.format(date1);
                System.out.println(outputText);

                // date h:mm aa
                String[] split1 = outputText.split("\\-");

                // 07-06-2020 1:26 PM

                String    day_2 = split1[0];

                String mon_2 = split1[1];

                String[] split23 = split1[2].split("\\ ");

                String   year_2 = split23[0];

                String AM_PM_2 = split23[1]+" "+split23[2];

                String month_2 = getMonthForInt(Integer.parseInt(mon_2));

                String mMonth_2=month_2.substring(0,Math.min(3,month_2.length()));

                holder.txt_outdate.setText("OutTime : "+day_2+ " "+mMonth_2+" | "+AM_PM_2);
            } catch (ParseException e) {
                e.printStackTrace();
                holder.txt_outdate.setText("OutTime : "+OutTime);
            }

        }
        else
        {
            holder.txt_outdate.setText("");
        }

        // The full month name is upper-cased for the header, so month 6 gives "JUNE" in an English
        // locale, followed by day, " , " and the year.
        String mMonth=month.toUpperCase().trim();

        holder.txtHeader.setText(mMonth+ " "+day+" , "+year);


        int setpos=0;

        // Position 0 always shows its header; a later row hides it when its creation date equals
        // the previous row's, compared case-insensitively.
        if (position>setpos) // this is to show heading on first one item
        {
            if (docListFiltered.get(position).getCreateddaten().equalsIgnoreCase(docListFiltered.get(position - 1).getCreateddaten()))
            {
                holder.txtHeader.setVisibility(View.GONE);
            }
            else
            {
                holder.txtHeader.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            holder.txtHeader.setVisibility(View.VISIBLE);
        }


        // check3 marks rows whose sync status equals Config.Sync_Status_success, the value the
        // activity writes after a successful upload; every other status shows the clock icon.
        if (data.getVisitorInOutSyncStatus()==Config.Sync_Status_success)
        {
            holder.imgStatus.setImageResource(R.drawable.check3);
        }
        else
        {
            holder.imgStatus.setImageResource(R.drawable.clock);
        }

    }

    @Override
    public int getItemCount() {
        return docListFiltered.size();
    }

    /**
     * Maps a month number 1 to 12 onto the default locale's full month names by index m-1, so 1
     * gives the first name; a number above 12 or below 0 returns "wrong".
     */
    String getMonthForInt(int m) {
        String month = "wrong";
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        if (m >= 0 && m <= 12 ) {
            month = months[m-1];
        }
        return month;
    }

}
