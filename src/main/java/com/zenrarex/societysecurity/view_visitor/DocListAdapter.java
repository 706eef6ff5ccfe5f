/*
 * Shows visitor records in a RecyclerView list, with a search filter that narrows the rows shown.
 * The adapter keeps two lists: the full list from the constructor and the list currently shown,
 * which starts as the same list. onBindViewHolder reads only the shown list and turns each
 * record's action code, entry state, in/out times, sync flags, frequent flag and thumbnail file
 * into row views. Taps on the IN and WAITING labels go to the caller's listener. A tap on a row
 * opens the detail screen. getFilter builds a filter that swaps the shown list, updates the
 * external count label and refreshes the whole list.
 */
package com.zenrarex.societysecurity.view_visitor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zenrarex.societysecurity.R;
import com.zenrarex.societysecurity.view_visitors.VisitorsPOJO;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DocListAdapter extends RecyclerView.Adapter<DocListAdapter.MyViewHolder> implements Filterable {

    /**
     * Used both to load thumbnails with Glide and to start the detail activity.
     */
    private Activity context;
    private List<VisitorsPOJO> docList;
    /**
     * The list that getItemCount, onBindViewHolder and the click handlers index into. It is the
     * same list object as docList until a filter publishes a different one.
     */
    private List<VisitorsPOJO> docListFiltered;
    private VisitorListAdapterListener listener;

    /**
     * A label outside the list, owned by the caller, that publishResults rewrites with the number
     * of rows shown.
     */
    TextView txtListSize;

    public DocListAdapter(Activity context, List<VisitorsPOJO> docList, VisitorListAdapterListener listener, TextView txtListSize) {
        this.context = context;
        this.docList = docList;
        this.listener = listener;
        this.docListFiltered = docList;
        this.txtListSize = txtListSize;
    }

    /**
     * Looks up each child view once per inflated row, so binding does not repeat findViewById when
     * a holder is recycled.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_Approve, txtHeader, txt_Visitorname, txtType, txt_VMobile, txt_MeetToWhom, txt_Wing, txt_FlatNo, date, txt_outdate;
        public LinearLayout linearLayout;
        public CircleImageView thumbnail;
        public ImageView imgStatus;
        public TextView txtIN, txtOUT, txtWaiting,txtDenied;
        public ImageView imgFrequent;
        public ImageView img_appdeny;


        public MyViewHolder(View view) {
            super(view);
            txt_Approve = view.findViewById(R.id.txt_Approve);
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
            txtIN = view.findViewById(R.id.txtIN);
            txtOUT = view.findViewById(R.id.txtOUT);
            txtWaiting = view.findViewById(R.id.txtWaiting);
            txtDenied = view.findViewById(R.id.txtDenied);
            imgFrequent = view.findViewById(R.id.imgFrequent);
            img_appdeny = view.findViewById(R.id.img_appdeny);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself, while the
        // parent is still passed so the row's layout params are resolved.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.visitor_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Reads from the filtered list so positions match the count that getItemCount reports.
        VisitorsPOJO visitor = docListFiltered.get(position);


        holder.txt_Visitorname.setText(visitor.getVName());
        holder.txt_VMobile.setText(visitor.getVmobile());
        holder.txtType.setText(" [ " + visitor.getVType() + " ] ");
        holder.txt_MeetToWhom.setText("Meet To :  " + visitor.getMeetToWhom());
        holder.txt_Wing.setText("Wing :  " + visitor.getWing());
        holder.txt_FlatNo.setText(visitor.getFlatNumber());

        // Only "1" and "2" (case ignored) map to Approved and Deny. Any other non-empty value
        // shows "Default" and hides the icon; an empty one shows neither.
        String visitAction = visitor.getVisitAction();
        if (!TextUtils.isEmpty(visitAction)) {

            if (visitAction.equalsIgnoreCase("1")) {
                holder.txt_Approve.setText("Approved");
                holder.img_appdeny.setImageResource(R.drawable.approved);
                holder.img_appdeny.setVisibility(View.VISIBLE);
            } else if (visitAction.equalsIgnoreCase("2")) {
                holder.txt_Approve.setText("Deny");
                holder.img_appdeny.setImageResource(R.drawable.denied);
                holder.img_appdeny.setVisibility(View.VISIBLE);
            } else {
                holder.txt_Approve.setText("Default");
                holder.img_appdeny.setVisibility(View.GONE);
            }
        } else {
            holder.txt_Approve.setText("");
            holder.img_appdeny.setVisibility(View.GONE);
        }

        // Each branch sets all four labels because holders are recycled. IN, OUT, WAITING and
        // DENIED (case ignored) leave exactly that label visible, and any other or empty value
        // hides all four.
        String inout = visitor.getINOUT();
        if (!TextUtils.isEmpty(inout)) {
            if (inout.equalsIgnoreCase("IN")) {
                holder.txtIN.setVisibility(View.VISIBLE);
                holder.txtOUT.setVisibility(View.GONE);
                holder.txtDenied.setVisibility(View.GONE);
                holder.txtWaiting.setVisibility(View.GONE);
            } else if (inout.equalsIgnoreCase("OUT")) {
                holder.txtIN.setVisibility(View.GONE);
                holder.txtOUT.setVisibility(View.VISIBLE);
                holder.txtDenied.setVisibility(View.GONE);
                holder.txtWaiting.setVisibility(View.GONE);
            } else if (inout.equalsIgnoreCase("WAITING")) {
                holder.txtIN.setVisibility(View.GONE);
                holder.txtOUT.setVisibility(View.GONE);
                holder.txtWaiting.setVisibility(View.VISIBLE);
                holder.txtDenied.setVisibility(View.GONE);
            } else if (inout.equalsIgnoreCase("DENIED")) {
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
        } else {
            holder.txtIN.setVisibility(View.GONE);
            holder.txtOUT.setVisibility(View.GONE);
            holder.txtDenied.setVisibility(View.GONE);
            holder.txtWaiting.setVisibility(View.GONE);

        }


        // The IN label calls onOutSelected. The listener gets the filtered list and the bound
        // position, so it indexes the same list the user sees.
        holder.txtIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOutSelected(context, docListFiltered, position);
            }
        });

        holder.txtWaiting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onWaitingSelected(context, docListFiltered, position);
            }
        });


        // These default to empty, so a row with no in-time, or one in another format, gets a blank
        // header text.
        String intimeS = "";
        String headerDay = "";
        String headerMonth = "";
        String headerYear = "";
        String intime = visitor.getInTime();
        if (!TextUtils.isEmpty(intime)) {

            // Both formats use the default locale and time zone, so the parsed time is only
            // rearranged and not shifted. For example, "YYYY-03-05 14:30:00" becomes "05-03-YYYY
            // 2:30 PM" in an English locale.
            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy h:mm aa");
            String inf = null;
            try {
                inf = outputFormat.format(inputFormat.parse(intime));
                System.out.println(inf);

                // Splitting "05-03-YYYY 2:30 PM" on "-" gives "05", "03" and "YYYY 2:30 PM". The
                // third part splits on spaces into year, "2:30" and the AM/PM marker, so the label
                // reads "InTime : 05 Mar | 2:30 PM".
                String[] prepDate = inf.split("\\-");
                String preDate = prepDate[0];
                String preMonth = prepDate[1];
                String yearAndTime = prepDate[2];

                String[] prepTime = yearAndTime.split("\\ ");
                String preyear = prepTime[0];

                String preTime = prepTime[1];
                String preMeridiem = prepTime[2];
                // The month number becomes a full month name, and its first three letters (all of a
                // shorter name) form the short label. For example, 3 gives the third month name cut to
                // three characters.
                String result = getMonthForInt(Integer.parseInt(preMonth));
                String finalMonth = result.substring(0, Math.min(3, result.length()));

                intimeS = "InTime : " + preDate + " " + finalMonth + " | " + preTime + " " + preMeridiem;

                // These three values feed the section header. headerMonth holds the full month name
                // and headerYear holds the year. They stay empty when there is no in-time, or
                // one in another format.
                headerDay = prepDate[0];
                headerMonth = result;
                headerYear = preyear;
                holder.date.setText(intimeS);
            } catch (ParseException e) {
                e.printStackTrace();
                // A time in another format is shown as stored.
                holder.date.setText("InTime : " + intime);
            }

        } else {
            // Cleared explicitly so a recycled holder does not keep an earlier row's in-time.
            holder.date.setText("");
        }


        // The out-time goes through the same parse, split and label steps as the in-time, but it
        // does not feed the header. A value in another format is shown as stored.
        String outtime = visitor.getOutTime();
        if (!TextUtils.isEmpty(outtime)) {

            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy h:mm aa");
            String inf = null;
            try {
                inf = outputFormat.format(inputFormat.parse(outtime));
                System.out.println(inf);
                String[] prepDate = inf.split("\\-");
                String preDate = prepDate[0];
                String preMonth = prepDate[1];
                String yearAndTime = prepDate[2];

                String[] prepTime = yearAndTime.split("\\ ");
                String preyear = prepTime[0];
                String preTime = prepTime[1];
                String preMeridiem = prepTime[2];
                String result = getMonthForInt(Integer.parseInt(preMonth));
                String finalMonth = result.substring(0, Math.min(3, result.length()));

                String outtimeS = "OutTime : " + preDate + " " + finalMonth + " | " + preTime + " " + preMeridiem;
                holder.txt_outdate.setText(outtimeS);
            } catch (ParseException e) {
                e.printStackTrace();
                holder.txt_outdate.setText("OutTime : " + outtime);
            }
        } else {
            holder.txt_outdate.setText("");
        }


        // Built from the in-time parts, for example "MARCH 05 , YYYY". When there is no in-time,
        // only the spaces and comma remain.
        holder.txtHeader.setText(headerMonth.toUpperCase().trim() + " " + headerDay + " , " + headerYear);


        // show the date header only where the created date changes from the previous item
        if (position > 0) {
            // The grouping compares the created-date field of neighbouring rows in the filtered
            // list, so after a search a header appears wherever the remaining rows change date.
            String currentDate = docListFiltered.get(position).getCreateddaten();
            String prevDate = docListFiltered.get(position - 1).getCreateddaten();

            if (currentDate.equalsIgnoreCase(prevDate)) {
                holder.txtHeader.setVisibility(View.GONE);
            } else {
                holder.txtHeader.setVisibility(View.VISIBLE);
            }
        } else {
            holder.txtHeader.setVisibility(View.VISIBLE);
        }

        // Two sync flags choose the icon: both equal to 2 shows check3, exactly one equal to 2
        // shows check4, and any other pair shows the clock.
        int vStatus = visitor.getVDetailsSyncStatus();
        int fStatus = visitor.getVisitorFileSyncStatus();

        if (vStatus == 2 && fStatus == 2) {
            holder.imgStatus.setImageResource(R.drawable.check3);
        } else if (vStatus == 2 || fStatus == 2) {
            holder.imgStatus.setImageResource(R.drawable.check4);
        } else {
            holder.imgStatus.setImageResource(R.drawable.clock);
        }


        // Only a value of 1 shows the frequent-visitor icon, and every other value hides it.
        int status = visitor.getFrequentVisitor();
        if (status == 1) {
            holder.imgFrequent.setVisibility(View.VISIBLE);
        } else {
            holder.imgFrequent.setVisibility(View.GONE);
        }

        // The thumbnail is read from a fixed folder under external storage by the record's file
        // name. Glide shows the noimage drawable while loading and when the file cannot be loaded.
        String recordPath = Environment.getExternalStorageDirectory() + "/NPAV_SECURITY/NPAV_SECURITY_IMG_THUMB/" + visitor.getThumbnail();
        Uri imgUri1 = Uri.fromFile(new File(recordPath));
        Glide.with(context)
                .load(imgUri1)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.noimage)
                .error(R.drawable.noimage)
                .into(holder.thumbnail);

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen record is handed over through a static field on DocDetailActivity
                // rather than as Intent extras. The field is set before the activity starts.
                DocDetailActivity.docFiles = docListFiltered.get(position);
                Intent intent = new Intent(context, DocDetailActivity.class);
                context.startActivity(intent);
            }
        });
    }


    /**
     * Counts the filtered list, so the RecyclerView's size follows the current search.
     */
    @Override
    public int getItemCount() {
        return docListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new Filter whose two methods share this adapter's lists.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // An empty query restores the full list. Otherwise a row matches when its name,
                // mobile or meet-to text contains the query, ignoring case.
                // This runs off the main thread, so the bound list is only replaced in publishResults.
                String charString = charSequence.toString();
                List<VisitorsPOJO> matches;
                // An empty query publishes the full list object itself rather than a copy.
                if (charString.isEmpty()) {
                    matches = docList;
                } else {
                    List<VisitorsPOJO> filteredList = new ArrayList<>();
                    for (VisitorsPOJO row : docList) {

                        // match on visitor name, phone number or the person to meet
                        if (row.getVName().toLowerCase().contains(charString.toLowerCase()) || row.getVmobile().toLowerCase().contains(charString.toLowerCase())
                                || row.getMeetToWhom().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    matches = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = matches;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // A count above 1 uses "Records", while 0 or 1 uses "Record". notifyDataSetChanged
                // then rebinds every row, which also recomputes the date headers.
                docListFiltered = (ArrayList<VisitorsPOJO>) filterResults.values;
                if (docListFiltered.size() > 1) {
                    txtListSize.setText("Records : " + docListFiltered.size());
                } else {
                    txtListSize.setText("Record : " + docListFiltered.size());
                }
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Converts a 1-based month number to the full month name of the default locale, so 1 gives the
     * first name. Numbers above 12 or below 0 return "wrong".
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
     * The adapter calls these callbacks with the calling activity, the filtered list and the
     * tapped row's position.
     */
    public interface VisitorListAdapterListener {

        void onOutSelected(Context context, List<VisitorsPOJO> list, int position);

        void onWaitingSelected(Context context, List<VisitorsPOJO> list, int position);


    }
}
