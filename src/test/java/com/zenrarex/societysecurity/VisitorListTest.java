/*
 * Exercises the Visitor List (DocListActivity), the detail, all-entries and zoom screens behind
 * it, and the row binding of two list adapters. Tests write visitors, optional photos and visits
 * into DataBaseHelper through newVisitor and visit, open the list with openList, and reach each
 * row by its visitor name through rows(). Status changes go through the DENIED, IN, OUT and CANCEL
 * dialog driven by pick. stored() is then polled until the society server holds the visit with
 * that status and the local row has been marked synced. All dates derive from NOW, so the list's
 * default filters show the visits created for today, and two tests switch the locale to Japanese
 * to check how dates are shaped.
 */
package com.zenrarex.societysecurity;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static com.zenrarex.societysecurity.TestSupport.nextStarted;
import static com.zenrarex.societysecurity.TestSupport.server;
import static com.zenrarex.societysecurity.TestSupport.waitFor;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrarex.societysecurity.helper.DataBaseHelper;
import com.zenrarex.societysecurity.model.VisitorInOut;
import com.zenrarex.societysecurity.view_all_entries.VisitorAllEntryActivity;
import com.zenrarex.societysecurity.view_all_entries.VisitorAllEntryListAdapter;
import com.zenrarex.societysecurity.view_visitor.DocDetailActivity;
import com.zenrarex.societysecurity.view_visitor.DocListActivity;
import com.zenrarex.societysecurity.view_visitor.DocListAdapter;
import com.zenrarex.societysecurity.view_visitor.DocListAdapter.MyViewHolder;
import com.zenrarex.societysecurity.view_visitors.VisitorsPOJO;
import com.zenrarex.societysecurity.zoom_image.ZoomImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

/**
 * Every test writes its own rows; the Class extra and the member table are the only fixed inputs.
 */
@RunWith(AppTestRunner.class)
public class VisitorListTest {

    /**
     * Each row is {member id, member name, wing, flat}, in the order visit() passes them, and its
     * index is the member argument of newVisitor.
     */
    private static final String[][] MEMBERS = {{"101", "Anil Deshmukh", "A", "101"}, {"102", "Priya Joshi", "A", "203"},
            {"103", "Vikram Rao", "B", "304"}};
    /**
     * NOW is fixed once when the class loads, so TODAY, TODAY_9_05, YEAR and MONTH all describe
     * the same day.
     */
    private static final Date NOW = new Date();
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(NOW);
    /**
     * The expected rendering of today at 09:05 as day, short month and 12-hour time in the default
     * locale.
     */
    private static final String TODAY_9_05 = new SimpleDateFormat("dd MMM").format(NOW) + " | 9:05 AM";
    /**
     * Date.getYear counts from 1900 and getMonth from 0, so a March date yields MONTH 3.
     */
    private static final int YEAR = NOW.getYear() + 1900, MONTH = NOW.getMonth() + 1;

    @Test
    public void listFiltersSearchAndRefresh() throws Exception {
        TestSupport.loginGuard();
        // Ravi and Sunita visit today, Mohan earlier this month, and Farid last year in this
        // month; none of them has a photo.
        String[] a = newVisitor("Ravi Kumar", "9000000001", 0, TODAY + " 10:00:00", 0);
        newVisitor("Sunita Shah", "9000000002", 1, TODAY + " 11:00:00", 0);
        // TODAY.substring(0, 8) is "yyyy-MM-", and day 01 is used unless today is the 1st, when 02
        // is used, so the date is this month but never today.
        newVisitor("Mohan Lal", "9000000003", 2, TODAY.substring(0, 8) + (NOW.getDate() == 1 ? "02" : "01") + " 12:00:00", 0);
        // substring(4, 8) is "-MM-", giving day 15 of this month one year back.
        newVisitor("Farid Khan", "9000000004", 0, (YEAR - 1) + TODAY.substring(4, 8) + "15 12:00:00", 0);
        var list = openList();
        // Opening the list sends the new rows, so Ravi's WAITING visit reaching the server shows
        // that the sync has finished.
        waitFor(() -> stored(a[1], "WAITING"));
        TextView size = list.findViewById(R.id.txtListSize);
        Spinner day = list.findViewById(R.id.spin_day), month = list.findViewById(R.id.spin_month),
                year = list.findViewById(R.id.spin_year), status = list.findViewById(R.id.spin_inout);

        // Today's WAITING visits first; a denied one then shows under All and DENIED.
        assertEquals(Set.of("Ravi Kumar", "Sunita Shah"), rows(list).keySet());
        assertEquals("Records : 2", size.getText().toString());
        // Tapping the WAITING label opens the status dialog, and pick(0) chooses DENIED.
        rows(list).get("Ravi Kumar").txtWaiting.performClick();
        pick(0);
        waitFor(() -> stored(a[1], "DENIED"));

        // Status position 2 leaves only Ravi's denied visit, and the count label becomes singular.
        select(status, 2);
        assertEquals(Set.of("Ravi Kumar"), rows(list).keySet());
        assertEquals("Record : 1", size.getText().toString());
        select(status, 0);
        // Day position 0 widens the view to the whole month, adding Mohan but still leaving out
        // Farid's visit of last year.
        select(day, 0);
        assertEquals(Set.of("Mohan Lal", "Ravi Kumar", "Sunita Shah"), rows(list).keySet());
        // Year positions count from 2017, so YEAR - 1 - 2017 selects last year and only Farid
        // remains.
        select(year, YEAR - 1 - 2017);
        assertEquals(Set.of("Farid Khan"), rows(list).keySet());
        // Month positions are 0-based, so MONTH % 12 is the next month: March gives position 3
        // (April) and December wraps to 0 (January). No visit falls in that month.
        select(month, MONTH % 12);
        assertEquals(Set.of(), rows(list).keySet());
        assertEquals("Record : 0", size.getText().toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.txtNoData).getVisibility());
        // Restores this year and this month before the searches.
        select(year, YEAR - 2017);
        select(month, MONTH - 1);

        // Search by name, mobile or member.
        var menu = ((Toolbar) list.findViewById(R.id.toolbar)).getMenu();
        // setQuery without submit filters as the text changes; the result may arrive after the
        // change, so each check waits.
        var search = (SearchView) menu.findItem(R.id.action_search).getActionView();
        search.setQuery("sunita", false);
        waitFor(() -> rows(list).keySet().equals(Set.of("Sunita Shah")));
        // "0003" is part of Mohan's mobile 9000000003.
        search.setQuery("0003", false);
        waitFor(() -> rows(list).keySet().equals(Set.of("Mohan Lal")));
        // "anil" matches member Anil Deshmukh, whom Ravi visited, so search covers the member's
        // name too.
        search.setQuery("anil", false);
        waitFor(() -> rows(list).keySet().equals(Set.of("Ravi Kumar")));

        // Refresh sends a visitor recorded meanwhile.
        String[] e = newVisitor("Esha Nair", "9000000005", 1, TODAY + " 12:30:00", 0);
        // Esha was recorded after the list opened; the refresh action is what sends her visitor
        // and visit to the server.
        menu.performIdentifierAction(R.id.action_refresh, 0);
        waitFor(() -> server().visitors.containsKey(e[0]) && stored(e[1], "WAITING"));
    }

    @Test
    public void waitingVisitMarkedInThenOut() throws Exception {
        TestSupport.loginGuard();
        String[] v = newVisitor("Ravi Kumar", "9000000011", 0, TODAY + " 10:15:00", 0);
        var list = openList();
        waitFor(() -> stored(v[1], "WAITING"));

        rows(list).get("Ravi Kumar").txtWaiting.performClick();
        // pick(1) marks the waiting visit IN.
        pick(1);
        waitFor(() -> stored(v[1], "IN"));

        // Tapping the IN label opens a confirmation with the name, the mobile and the in time cut
        // to minutes.
        rows(list).get("Ravi Kumar").txtIN.performClick();
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(asList("Ravi Kumar", "9000000011", TODAY + " 10:15"),
                texts(confirm, R.id.txtVName, R.id.txtVmobile, R.id.txtInTime));
        // Submitting marks the visit OUT, and once synced the row shows its OUT label.
        confirm.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> stored(v[1], "OUT"));
        assertEquals(View.VISIBLE, rows(list).get("Ravi Kumar").txtOUT.getVisibility());
    }

    @Test
    public void detailShowsLatestVisitPhotoAndAllEntries() throws Exception {
        TestSupport.loginGuard();
        // Kiran's first visit is last year on 10 Feb at 18:30 with a 400x300 photo, and the later
        // one is today at 09:05 to Priya Joshi (A, 203).
        String[] v = newVisitor("Kiran Patil", "9822001122", 0, (YEAR - 1) + "-02-10 18:30:00", 400);
        String latest = visit(v[0], 1, TODAY + " 09:05:00", "Electrician", "2-wheeler", "2");
        var list = openList();
        // Also waits until the photo's file row reads a sync status of 2.
        waitFor(() -> stored(latest, "WAITING") && db().getImages(v[0]).get(0).getVisitorFileSyncStatus() == 2);

        // Marked OUT offline, the visit stays pending.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        var online = cm.getActiveNetworkInfo();
        // Offline, choosing OUT still records the out time locally, but the app only shows a
        // connection toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        rows(list).get("Kiran Patil").txtWaiting.performClick();
        pick(2);
        assertEquals("Check your Internet connection in settings...", ShadowToast.getTextOfLatestToast());
        // Back online before the detail opens, so the later steps can send the pending visit.
        shadowOf(cm).setActiveNetworkInfo(online);

        rows(list).get("Kiran Patil").linearLayout.performClick();
        var detail = open(nextStarted(list), DocDetailActivity.class);
        // The expected out time is the one stored locally, reparsed from "yyyy-MM-dd HH:mm:ss" and
        // formatted as the screen shows it.
        String out = new SimpleDateFormat("dd MMM | h:mm aa").format(
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(db().getLastFVisitorData(v[0]).get(0).getOutTime()));
        // The detail shows the latest visit with status OUT, one file, and an entry count of 2
        // that covers both visits.
        assertEquals(asList("Kiran Patil", "9822001122", "Electrician", "2-wheeler", "2", "Priya Joshi", "A", "203", "OUT",
                        TODAY_9_05, out, "Files :  [ 1 ]", "View All Entry [ 2 ]"),
                texts(detail.getWindow().getDecorView(), R.id.txt_Visitorname, R.id.txtMobile, R.id.txtType, R.id.txtEntry,
                        R.id.txtNoOfPerson, R.id.txtMeetToWhom, R.id.txtWing, R.id.txtFlatNumber, R.id.txtInOut,
                        R.id.txtInTime, R.id.txtOutTime, R.id.txtPhoto, R.id.txtViewAllEntry));
        // The photo row's size label is the file length in whole kilobytes, and check3 marks the
        // file as synced.
        View photoRow = holder(detail.findViewById(R.id.img_recycle), 0);
        assertEquals(file("IMG", v[2]).length() / 1024 + " KB", texts(photoRow, R.id.txtImageSize).get(0));
        assertEquals(R.drawable.check3,
                shadowOf(((ImageView) photoRow.findViewById(R.id.imgStatus)).getDrawable()).getCreatedFromResId());

        // All entries, newest first (the older without out time); opening it sends the pending visit.
        detail.findViewById(R.id.txtViewAllEntry).performClick();
        // The title carries the visitor's name, and the count covers both of Kiran's visits.
        var all = open(nextStarted(detail), VisitorAllEntryActivity.class);
        assertEquals("All Entries - Kiran Patil", all.getSupportActionBar().getTitle().toString());
        assertEquals("Records : 2", texts(all.getWindow().getDecorView(), R.id.txtListSize).get(0));
        RecyclerView entries = all.findViewById(R.id.recycler_view);
        // Row 0 is today's visit with both times; row 1 is last year's visit with an in time only
        // and a blank out time.
        assertEquals(asList("InTime : " + TODAY_9_05, "OutTime : " + out),
                texts(holder(entries, 0), R.id.txt_date, R.id.txt_outdate));
        assertEquals(asList("InTime : 10 Feb | 6:30 PM", ""), texts(holder(entries, 1), R.id.txt_date, R.id.txt_outdate));
        // Opening All Entries is what sends the visit left pending while offline.
        waitFor(() -> stored(latest, "OUT"));
    }

    @Test
    public void zoomShowsStoredPhoto() throws Exception {
        TestSupport.loginGuard();
        // A 1200x300 photo, so its drawable is four times wider than it is tall.
        newVisitor("Zoya Sheikh", "9000000021", 2, TODAY + " 08:00:00", 1200);
        var list = openList();
        rows(list).get("Zoya Sheikh").linearLayout.performClick();
        var detail = open(nextStarted(list), DocDetailActivity.class);
        // The edit icon on the first photo row opens ZoomImageActivity.
        holder(detail.findViewById(R.id.img_recycle), 0).findViewById(R.id.imgListEdit).performClick();

        ImageView view = open(nextStarted(detail), ZoomImageActivity.class).findViewById(R.id.demoView);
        // The zoom view gets its image after the activity opens, so the test waits for the
        // drawable.
        waitFor(() -> view.getDrawable() != null);
        // This 4:1 photo, not the detail test's 4:3 one.
        assertEquals(4 * view.getDrawable().getIntrinsicHeight(), view.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void detailComesBackAfterTheAppProcessIsKilled() throws Exception {
        TestSupport.loginGuard();
        newVisitor("Zoya Sheikh", "9000000021", 2, TODAY + " 08:00:00", 0);
        var list = openList();
        rows(list).get("Zoya Sheikh").linearLayout.performClick();
        ActivityController<DocDetailActivity> detail = Robolectric.buildActivity(DocDetailActivity.class, nextStarted(list)).setup();
        Bundle saved = new Bundle();
        // The saved state is all the rebuilt activity receives; it is built below with no intent.
        detail.saveInstanceState(saved);
        DocDetailActivity.docFiles = null; // a new process has none of the old one's static fields
        // With its static file list cleared and no intent, the rebuilt detail must restore the
        // name and mobile from the bundle alone.
        var again = Robolectric.buildActivity(DocDetailActivity.class).setup(saved).get();
        assertEquals(asList("Zoya Sheikh", "9000000021"),
                texts(again.getWindow().getDecorView(), R.id.txt_Visitorname, R.id.txtMobile));
    }

    /** One recycled holder bound to each row in turn: it shows only that row's action and times. */
    @Test
    public void listRowsShowOnlyTheirOwnActionAndTimes() {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<VisitorsPOJO> visits = new ArrayList<>();
        // Row 0 has action "0" and an in time with seconds; row 1 has action "1" and no times; row
        // 2 has no action and times given only to the minute.
        for (String[] v : new String[][]{{"0", TODAY + " 10:00:00", ""}, {"1", "", ""}, {"", TODAY + " 10:00", TODAY + " 11:00"}}) {
            VisitorsPOJO row = new VisitorsPOJO(); // action, in time, out time
            row.setVName("Row " + v[0]);
            row.setVmobile("");
            row.setMeetToWhom("");
            row.setVisitAction(v[0]);
            row.setInTime(v[1]);
            row.setOutTime(v[2]);
            row.setCreateddaten(TODAY);
            visits.add(row);
        }
        DocListAdapter adapter = new DocListAdapter(screen, visits, null, new TextView(screen));
        MyViewHolder row = adapter.createViewHolder(new FrameLayout(screen), 0);
        // Binding row 0 and then row 1 shows whether any of row 0's time stays on the holder.
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        // Action "1" shows as "Approved", and row 1's empty in time leaves the date blank rather
        // than keeping row 0's.
        assertEquals(asList("Approved", ""), asList(row.txt_Approve.getText().toString(), row.date.getText().toString()));
        assertEquals(View.VISIBLE, row.img_appdeny.getVisibility());
        adapter.bindViewHolder(row, 2); // no action, and times in another format shown as stored
        assertEquals(asList("", "InTime : " + TODAY + " 10:00", "OutTime : " + TODAY + " 11:00"),
                asList(row.txt_Approve.getText().toString(), row.date.getText().toString(), row.txt_outdate.getText().toString()));
        // With no action, the approve or deny image is hidden again.
        assertEquals(View.GONE, row.img_appdeny.getVisibility());
    }

    /** As above for All Entries, in a language whose month names are shorter than three letters. */
    @Test
    public void allEntryRowsShowOnlyTheirOwnActionAndTimes() {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<VisitorInOut> visits = new ArrayList<>();
        String feb10 = YEAR + "-02-10 ";
        // The actions are "7", "1" and none; the first two rows use full timestamps and the last
        // uses minute-only ones.
        for (String[] v : new String[][]{{"7", feb10 + "09:05:00", ""}, {"1", "", feb10 + "18:30:00"}, {"", feb10 + "09:05", feb10 + "18:30"}}) {
            VisitorInOut row = new VisitorInOut(); // action, in time, out time
            row.setVisitAction(v[0]);
            row.setInTime(v[1]);
            row.setOutTime(v[2]);
            row.setCreateddaten(TODAY);
            visits.add(row);
        }
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.JAPANESE);
        try {
            VisitorAllEntryListAdapter adapter = new VisitorAllEntryListAdapter(screen, visits, new TextView(screen));
            var holder = adapter.createViewHolder(new FrameLayout(screen), 0);
            View row = holder.itemView;
            adapter.bindViewHolder(holder, 0);
            // Action "7" leaves the image hidden, and the in time renders with the Japanese
            // morning marker.
            assertEquals(asList("InTime : 10 2月 | 9:05 午前", ""), texts(row, R.id.txt_date, R.id.txt_outdate));
            assertEquals(View.GONE, row.findViewById(R.id.img_appdeny).getVisibility());
            adapter.bindViewHolder(holder, 1);
            // Action "1" shows the image, and the out time renders with the Japanese afternoon
            // marker.
            assertEquals("OutTime : 10 2月 | 6:30 午後", texts(row, R.id.txt_outdate).get(0));
            assertEquals(View.VISIBLE, row.findViewById(R.id.img_appdeny).getVisibility());
            adapter.bindViewHolder(holder, 2);
            // Minute-only times fail the expected pattern and are shown exactly as stored.
            assertEquals(asList("InTime : " + feb10 + "09:05", "OutTime : " + feb10 + "18:30"),
                    texts(row, R.id.txt_date, R.id.txt_outdate));
            assertEquals(View.GONE, row.findViewById(R.id.img_appdeny).getVisibility());
        } finally {
            Locale.setDefault(before);
        }
    }

    private static DataBaseHelper db() {
        // Each call opens a new helper on the application context.
        return new DataBaseHelper(RuntimeEnvironment.getApplication());
    }

    /** A visit (and width x 300 photo) as AddVisitorPhotoActivity saves them; {visitor, visit, photo}. */
    private static String[] newVisitor(String name, String mobile, int member, String created, int width)
            throws Exception {
        // The visitor id is the first 22 characters of a random UUID, and the photo name is
        // random.
        String id = UUID.randomUUID().toString().substring(0, 22), photo = "NPAVImage" + UUID.randomUUID() + ".png";
        db().saveToVisitorDetails(0, id, name, mobile, 0, created, created, 11, 1, 0);
        // A width of 0 records the visitor without any photo or file row.
        if (width > 0) {
            File img = file("IMG", photo), thumb = file("IMG_THUMB", "Thumb" + photo);
            BufferedImage png = new BufferedImage(width, 300, BufferedImage.TYPE_INT_RGB);
            // Index x walks the pixels row by row, column x % width and row x / width, and gives
            // each pixel a colour computed from x.
            for (int x = 0; x < width * 300; x++) png.setRGB(x % width, x / width, x * 7919);
            // The same image is written as both the photo and the thumbnail.
            for (File f : new File[]{img, thumb}) {
                f.getParentFile().mkdirs();
                ImageIO.write(png, "png", f);
            }
            // The stored size is in whole kilobytes; getImages later reads these rows back for the
            // detail screen.
            db().saveToVisitorFiles(0, 0, id, img.getPath(), photo, (int) (img.length() / 1024), thumb.getName(),
                    thumb.getPath(), 2, 0, created, created, 11);
        }
        // Returns {visitor id, visit id, photo file name}; file("IMG", photo) rebuilds the photo's
        // path.
        return new String[]{id, visit(id, member, created, "Relative", "Walking", "Self"), photo};
    }

    private static String visit(String visitor, int member, String created, String type, String entry, String persons) {
        // The visit id is the first 25 characters of a random UUID.
        String id = UUID.randomUUID().toString().substring(0, 25);
        String[] m = MEMBERS[member];
        db().saveToVisitorInOut(0, id, visitor, m[1], m[2], m[3], type, "", entry, persons, "", "WAITING", created, "", 0,
                created, "", 11, 1, Integer.parseInt(m[0]), "0");
        return id;
    }

    private static File file(String folder, String name) {
        // Files sit under NPAV_SECURITY/NPAV_SECURITY_ followed by the folder, for example
        // NPAV_SECURITY_IMG_THUMB.
        return new File(Environment.getExternalStorageDirectory(), "NPAV_SECURITY/NPAV_SECURITY_" + folder + "/" + name);
    }

    /** The server holds the visit with this status and the local row is marked synced. */
    private static boolean stored(String visit, String status) {
        // held is null until the visit has been sent; getVisitorInOut lists only visits not yet
        // synced.
        var held = server().visits.get(visit);
        return held != null && status.equals(held.get("Status").getAsString())
                && db().getVisitorInOut().stream().noneMatch(v -> v.getVisitorInOutRndId().equals(visit));
    }

    private static void idle() {
        // Advances the main looper's clock by 200 ms, running whatever falls due, without blocking
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static DocListActivity openList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocListActivity.class).putExtra("Class", "B");
        return open(intent, DocListActivity.class);
    }

    private static <T extends AppCompatActivity> T open(Intent intent, Class<T> screen) {
        // Fails at once if the intent targets a different screen than the test expects.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        idle();
    }

    private static void pick(int index) {
        // Checks the four dialog choices and their order before clicking one by index: 0 DENIED, 1
        // IN, 2 OUT, 3 CANCEL.
        var items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(asList("DENIED", "IN", "OUT", "CANCEL"),
                IntStream.range(0, items.getCount()).mapToObj(i -> items.getItemAtPosition(i).toString()).toList());
        // The click carries no view, only the position and id.
        items.performItemClick(null, index, index);
        idle();
    }

    private static View holder(RecyclerView rv, int position) {
        // A 20000-pixel height lays out every row of these short lists, so each position has a
        // holder.
        rv.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(20000, EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Keyed and sorted by visitor name, so two rows with the same name keep only the later one.
     */
    private static TreeMap<String, MyViewHolder> rows(DocListActivity list) {
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        var rows = new TreeMap<String, MyViewHolder>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // holder() lays the list out again on each pass, which keeps every child bound before
            // its holder is read.
            MyViewHolder row = (MyViewHolder) rv.getChildViewHolder(holder(rv, i));
            rows.put(row.txt_Visitorname.getText().toString(), row);
        }
        return rows;
    }

    private static List<String> texts(View view, int... ids) {
        // Reads each id's text in the order given, so lists compare position by position.
        return IntStream.of(ids).mapToObj(id -> ((TextView) view.findViewById(id)).getText().toString()).toList();
    }
}
