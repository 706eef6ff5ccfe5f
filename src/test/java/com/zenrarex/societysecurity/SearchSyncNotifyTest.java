/*
 * Drives the guard app's visitor search, offline sync and member-decision push flows under
 * Robolectric, against the society server returned by TestSupport.server(). Each test except
 * searchRowsShowAndAnswerOnlyTheirOwn first logs a guard in. Tests then write visitors, photos and
 * visits straight into DataBaseHelper through visitor and visit, and open screens from the home
 * activity with openFromHome. Results are checked on the views and, through waitFor, on the
 * server's maps once pending() local rows drain. The push tests build each RemoteMessage from
 * NAMES, MEMBERS and ACTIONS at one index i, and assertDecisionShown checks STATUSES and SHOWN at
 * that same index.
 */
package com.zenrarex.societysecurity;

import static com.zenrarex.societysecurity.TestSupport.nextStarted;
import static com.zenrarex.societysecurity.TestSupport.server;
import static com.zenrarex.societysecurity.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.zenrarex.societysecurity.helper.DataBaseHelper;
import com.zenrarex.societysecurity.search_visitor.AllSearchVisitor;
import com.zenrarex.societysecurity.search_visitor.VisitorAllSearchActivity;
import com.zenrarex.societysecurity.search_visitor.VisitorAllSearchListAdapter;
import com.zenrarex.societysecurity.service.MyFirebaseMessagingService;
import com.zenrarex.societysecurity.view_visitor.DocListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * NAMES, MEMBERS, ACTIONS, STATUSES and SHOWN are parallel arrays: index i ties one visitor, the
 * member visited, the ActionValue pushed, the list filter expected and the row's action label.
 */
@RunWith(AppTestRunner.class)
public class SearchSyncNotifyTest {

    // The two visits a member decides on: approved (ActionValue "1") and denied ("2").
    private static final String[] NAMES = {"Deepak Rao", "Farhan Ali"}, MEMBERS = {"101", "103"}, ACTIONS = {"1", "2"},
            STATUSES = {"IN", "DENIED"}, SHOWN = {"Approved", "Deny"};

    @Test
    public void searchListsMatchingVisitsNewestFirst() {
        TestSupport.loginGuard();
        // Suresh has two visits, to flat 101 and then later to flat 203; Meena has one, to flat
        // 304, dated between them.
        String suresh = visitor("Suresh Kumar", "9000000001", "2024-03-05 09:15:00");
        visit(suresh, "101", 101, "2024-03-05 09:15:00");
        visit(suresh, "203", 102, "2024-03-07 18:40:00");
        visit(visitor("Meena Shah", "9000000002", "2024-03-06 11:00:00"), "304", 103, "2024-03-06 11:00:00");
        VisitorAllSearchActivity search = openFromHome(R.id.btnSearchVisitor, VisitorAllSearchActivity.class).get();
        RecyclerView list = search.findViewById(R.id.recycler_view);
        TextView count = search.findViewById(R.id.txtListSize);
        View noData = search.findViewById(R.id.txtNoData);

        // The lowercase query still finds both of Suresh's visits, and the 203 visit, the later
        // one, comes first.
        search(search, "suresh");
        assertEquals("Records : 2", count.getText().toString());
        assertEquals(View.GONE, noData.getVisibility());
        assertEquals("203", text(list, 0, R.id.txt_FlatNo));
        assertEquals("101", text(list, 1, R.id.txt_FlatNo));
        // Meena's single visit is found both by her mobile and by her flat, and with one result
        // the label drops the plural.
        for (String mobileOrFlat : new String[]{"9000000002", "304"}) {
            search(search, mobileOrFlat);
            assertEquals("Record : 1 Meena Shah", count.getText() + " " + text(list, 0, R.id.txt_Visitorname));
        }

        // A query of only spaces lists nothing and shows the no-data view, instead of matching
        // every row.
        search(search, "  ");
        assertEquals("Record : 0", count.getText().toString());
        assertEquals(View.VISIBLE, noData.getVisibility());
    }

    @Test
    public void longPressMakesVisitorFrequentAndTapOpensAddVisitor() {
        TestSupport.loginGuard();
        String now = now();
        String ravi = visitor("Ravi Verma", "9000000003", now);
        visit(ravi, "101", 101, now);
        VisitorAllSearchActivity search = openFromHome(R.id.btnSearchVisitor, VisitorAllSearchActivity.class).get();
        RecyclerView list = search.findViewById(R.id.recycler_view);
        search(search, "Ravi");

        // A long press asks to mark the visitor frequent; the positive button sends the change and
        // then refreshes the row.
        cell(list, 0, R.id.linearLayout).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to make Ravi Verma Frequent Visitor ??",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the work posted by the button click, the toast and the row
        // rebind, has happened before the checks.
        idle();
        assertEquals("Updated Successfully....!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, cell(list, 0, R.id.imgFrequent).getVisibility());
        // getVisitorDetails lists visitor rows not yet synced, so an empty list means the frequent
        // flag has reached the server.
        waitFor(() -> new DataBaseHelper(search).getVisitorDetails().isEmpty());
        assertEquals(1, server().visitors.get(ravi).get("FrequentVisitor").getAsInt());

        // A plain tap starts AddVisitorActivity; nextStarted peeks its intent without consuming
        // it, and the built screen prefills the visitor's name.
        cell(list, 0, R.id.linearLayout).performClick();
        assertEquals("Ravi Verma", ((TextView) Robolectric.buildActivity(AddVisitorActivity.class, nextStarted(search))
                .setup().get().findViewById(R.id.txtSearchVisitor)).getText().toString());
    }

    /**
     * One recycled holder bound to each row in turn, in a language whose month names are shorter
     * than three letters: it shows that row's times and answers only that row's tap.
     */
    @Test
    public void searchRowsShowAndAnswerOnlyTheirOwn() {
        // The adapter is built directly on a home screen context, with no login and no database
        // rows.
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<AllSearchVisitor> visits = new ArrayList<>();
        // Row 0 is not frequent, with an in time that has seconds and no out time; row 1 is
        // frequent, with both times given only to the minute.
        for (String[] v : new String[][]{{"0", "2024-03-05 09:15:00", ""}, {"1", "2024-03-05 09:15", "2024-03-05 18:40"}}) {
            AllSearchVisitor row = new AllSearchVisitor(); // frequent, in time, out time
            row.setFrequentVisitor(Integer.parseInt(v[0]));
            row.setInTime(v[1]);
            row.setOutTime(v[2]);
            row.setCreateddaten("05-03-2024");
            visits.add(row);
        }
        List<String> taps = new ArrayList<>();
        // The listener records each callback with its position, so the joined list shows which row
        // answered which gesture.
        VisitorAllSearchListAdapter adapter = new VisitorAllSearchListAdapter(screen, visits, new TextView(screen),
                new VisitorAllSearchListAdapter.SearchListLongClickAdapterListener() {
                    @Override
                    public void onLongClick(Context context, List<AllSearchVisitor> list, int position) {
                        taps.add("long " + position);
                    }

                    @Override
                    public void onClick(Context context, List<AllSearchVisitor> list, int position) {
                        taps.add("tap " + position);
                    }
                });
        // The default locale is switched to Japanese for the date checks and restored in finally,
        // so later tests keep their own locale.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.JAPANESE);
        try {
            // One holder is bound to positions 0, 1 and 0 in turn, so any listener or text left
            // from an earlier bind would show up.
            VisitorAllSearchListAdapter.MyViewHolder row = adapter.createViewHolder(new FrameLayout(screen), 0);
            for (int position : new int[]{0, 1, 0}) {
                adapter.bindViewHolder(row, position);
                row.linearLayout.performClick();
                row.linearLayout.performLongClick();
            }
            // Traced: row 0 (not frequent) answers only the long press, row 1 (frequent) answers
            // only the tap, and row 0 again answers only the long press.
            assertEquals("long 0,tap 1,long 0", String.join(",", taps));
            // After the last bind of row 0, its stored in time renders as day, short month, then
            // 12-hour time with the Japanese morning marker.
            assertEquals("InTime : 05 3月 | 9:15 午前", row.date.getText().toString());
            adapter.bindViewHolder(row, 1); // times in another format are shown as stored
            assertEquals("InTime : 2024-03-05 09:15 OutTime : 2024-03-05 18:40", row.date.getText() + " " + row.txt_outdate.getText());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void networkReturnSendsPendingVisitorsVisitsAndPhotos() {
        TestSupport.loginGuard();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Keeps the current network info so the test can bring the app back online later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the app treats itself as offline and keeps the new rows local.
        shadowOf(cm).setActiveNetworkInfo(null);
        String now = now();
        String kiran = visitor("Kiran Patil", "9000000004", now);
        String visit = visit(kiran, "203", 102, now);
        ActivityController<DocListActivity> controller = openFromHome(R.id.btnVisitorList, DocListActivity.class);
        // Advances the looper clock by three seconds, so delayed work started by opening the list
        // runs while still offline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        controller.pause().resume(); // the list left and shown again, still offline
        RecyclerView list = controller.get().findViewById(R.id.recycler_view);
        // The clock icon marks an unsynced visit, and pending() counts 2: one visitor row plus one
        // visit row.
        assertEquals(R.drawable.clock, statusIcon(list));
        assertEquals(2, pending());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Restoring the network and sending the connectivity broadcast is what starts the upload
        // of the pending rows.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        DataBaseHelper db = new DataBaseHelper(app);
        // Waits until no visitor or visit row is pending and the file query for Kiran with true
        // returns nothing.
        waitFor(() -> pending() == 0 && db.getDataFromDatabaseVisitorFile(kiran, true).isEmpty());
        // The visit went up after its visitor: it carries the id the server gave the visitor.
        assertEquals(server().visitors.get(kiran).get("VisitorDetailId"), server().visits.get(visit).get("VisitorDetailId"));
        // At least one uploaded file record on the server refers to Kiran's VisitorDetailRndId.
        assertTrue(server().files.values().stream().anyMatch(f -> f.get("VisitorDetailRndId").getAsString().equals(kiran)));
        // The row's icon turns from the clock to check3 only after the sync result reaches the
        // main looper.
        waitFor(() -> statusIcon(list) == R.drawable.check3);
    }

    @Test
    public void liveDecisionUpdatesOpenVisitorList() {
        TestSupport.loginGuard();
        Application app = RuntimeEnvironment.getApplication();
        String[] ids = twoWaitingVisits();
        DocListActivity docList = openFromHome(R.id.btnVisitorList, DocListActivity.class).get();
        // Both visitors and visits must be on the server before the pushes that decide on them
        // arrive.
        waitFor(() -> pending() == 0);

        // The registration broadcast makes the app subscribe to the global topic, which the test
        // reads back from the topics set in those shared preferences.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(Config.REGISTRATION_COMPLETE));
        idle();
        assertTrue(app.getSharedPreferences("com.google.firebase.messaging.standin", Context.MODE_PRIVATE)
                .getStringSet("topics", null).contains("global"));

        // Pass 0 approves Deepak Rao's visit to member 101 and pass 1 denies Farhan Ali's visit to
        // 103; the toast echoes the pushed message text, and the open list switches to that
        // decision's status.
        for (int i = 0; i < 2; i++) {
            push(ids, i);
            idle();
            assertEquals("Notification: Decision " + ACTIONS[i], ShadowToast.getTextOfLatestToast());
            assertDecisionShown(docList, i);
        }
    }

    @Test
    public void notificationTapAppliesDecision() {
        TestSupport.loginGuard();
        Application app = RuntimeEnvironment.getApplication();
        // The notification sound needs registered media info before ShadowMediaPlayer can play it:
        // a 1000 ms duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Clears the static player, so the one checked next is the one this push created.
        MyFirebaseMessagingService.mPlayer = null;
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        String[] ids = twoWaitingVisits();

        for (int i = 0; i < 2; i++) {
            push(ids, i);
            MediaPlayer player = MyFirebaseMessagingService.mPlayer;
            assertTrue(player.isPlaying());
            // Reads the intent saved in the content PendingIntent of the notification posted with
            // id 0.
            Intent tap = shadowOf(shadowOf(notifications).getNotification(0).contentIntent).getSavedIntent();

            // Opening the list from that intent releases the player to END, clears the static,
            // cancels the notification and applies the decision.
            ActivityController<DocListActivity> controller = Robolectric.buildActivity(DocListActivity.class, tap).setup();
            assertNull(MyFirebaseMessagingService.mPlayer);
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
            assertNull(shadowOf(notifications).getNotification(0));
            assertDecisionShown(controller.get(), i);
            // Odd slots of ids hold visit ids; the server must end up holding that visit with the
            // decision's status.
            String visit = ids[2 * i + 1], status = STATUSES[i];
            waitFor(() -> pending() == 0 && server().visits.get(visit).get("Status").getAsString().equals(status));
            // The list is destroyed before the next push, so each pass opens exactly one list from
            // its own notification.
            controller.pause().stop().destroy();
        }
    }

    private static String now() {
        // Uses the same pattern as the stored times, in the default locale, so rows created now
        // count as today's.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    /** A new visitor with one photo, stored as AddVisitorPhotoActivity does; gives its VisitorDetailRndId. */
    private static String visitor(String name, String mobile, String created) {
        // The nanoTime suffix keeps two visitors created in one test apart, and each photo file
        // name is derived from it.
        String rndId = "V" + System.nanoTime();
        File photo = png("NPAV_SECURITY_IMG", "IMG_" + rndId + ".png");
        File thumb = png("NPAV_SECURITY_IMG_THUMB", "IMG_" + rndId + "_thumb.png");
        DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
        db.saveToVisitorDetails(0, rndId, name, mobile, 0, created, created, 11, 1, 0);
        // Sizes are stored in whole kilobytes by integer division, so a file under 1024 bytes is
        // recorded as 0.
        db.saveToVisitorFiles(0, 0, rndId, photo.getPath(), photo.getName(), (int) (photo.length() / 1024),
                thumb.getName(), thumb.getPath(), 2, 0, created, created, 11);
        return rndId;
    }

    /** Stores a WAITING visit of the visitor to the member; gives its VisitorInOutRndId. */
    private static String visit(String visitorRndId, String flat, int memberId, String created) {
        String rndId = "IO" + System.nanoTime();
        // Each visit starts in status WAITING, with the member name given as "Member " followed by
        // the member id.
        new DataBaseHelper(RuntimeEnvironment.getApplication()).saveToVisitorInOut(0, rndId, visitorRndId,
                "Member " + memberId, "A", flat, "Friend", "", "Walking", "Self", "",
                "WAITING", created, "", 0, created, "", 11, 1, memberId, "0");
        return rndId;
    }

    /** {visitor, visit} ids of each NAMES visitor's WAITING visit to its member. */
    private static String[] twoWaitingVisits() {
        // Both visitors share one timestamp.
        String now = now();
        String[] ids = new String[4];
        for (int i = 0; i < 2; i++) {
            // ids is laid out as {visitor0, visit0, visitor1, visit1}; the mobiles end in 0 and 1
            // and the flats are 100 and 101.
            ids[2 * i] = visitor(NAMES[i], "900000000" + i, now);
            ids[2 * i + 1] = visit(ids[2 * i], "10" + i, Integer.parseInt(MEMBERS[i]), now);
        }
        return ids;
    }

    private static File png(String folder, String name) {
        File file = new File(Environment.getExternalStorageDirectory(), "NPAV_SECURITY/" + folder + "/" + name);
        // Creates any missing folders; if the file still can't be opened, the write below fails
        // the test.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 64x48 bitmap written as PNG; the quality argument of 100 has no effect on
            // lossless PNG.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** Visitor and visit rows not yet marked synced (each test has its own database). */
    private static int pending() {
        DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
        // The sum of the visitor rows and the visit rows that have not yet been marked synced.
        return db.getVisitorDetails().size() + db.getVisitorInOut().size();
    }

    /** Decision i on visit i of twoWaitingVisits, as the messaging host delivers it. */
    private static void push(String[] ids, int i) {
        // Keys sit at even indexes with their values right after them, and the loop below turns
        // each pair into a map entry.
        String[] kv = {"title", "Visitor at the gate", "message", "Decision " + ACTIONS[i], "SocietyId", "1",
                "MemberId", MEMBERS[i], "VisitorInOutRndId", ids[2 * i + 1], "VisitorDetailRndId", ids[2 * i],
                "VisitorDetailId", "0", "GuardId", "11", "ActionValue", ACTIONS[i], "image", "", "timestamp", now()};
        Map<String, String> data = new HashMap<>();
        for (int k = 0; k < kv.length; k += 2) {
            data.put(kv[k], kv[k + 1]);
        }
        // setupService creates the service and runs its onCreate; onMessageReceived is then called
        // directly with the built message.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }

    /**
     * Each call builds a fresh home screen, clicks the given button and builds the activity it
     * started, returning the controller so callers can pause, resume or destroy it.
     */
    private static <T extends Activity> ActivityController<T> openFromHome(int button, Class<T> type) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(button).performClick();
        return Robolectric.buildActivity(type, shadowOf(home).getNextStartedActivity()).setup();
    }

    private static void search(VisitorAllSearchActivity activity, String query) {
        ((TextView) activity.findViewById(R.id.edtSearch)).setText(query);
        activity.findViewById(R.id.search).performClick();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View cell(RecyclerView list, int position, int id) {
        // Idles first so pending adapter updates land, then forces a measure and layout; without
        // layout the list has no children, and findViewHolderForAdapterPosition would return null.
        idle();
        int size = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 2000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) cell(list, position, id)).getText().toString();
    }

    private static int statusIcon(RecyclerView list) {
        // The resource id the top row's status drawable was created from, compared with R.drawable
        // ids.
        return shadowOf(((ImageView) cell(list, 0, R.id.imgStatus)).getDrawable()).getCreatedFromResId();
    }

    /** The Visitor List filtered to decision i's status, showing its visit with the member's action. */
    private static void assertDecisionShown(DocListActivity docList, int i) {
        // Checks that the status spinner shows STATUSES[i] and that the top row shows NAMES[i]
        // with SHOWN[i] as its action label.
        RecyclerView list = docList.findViewById(R.id.recycler_view);
        assertEquals(STATUSES[i], ((Spinner) docList.findViewById(R.id.spin_inout)).getSelectedItem());
        assertEquals(NAMES[i], text(list, 0, R.id.txt_Visitorname));
        assertEquals(SHOWN[i], text(list, 0, R.id.txt_Approve));
    }
}
