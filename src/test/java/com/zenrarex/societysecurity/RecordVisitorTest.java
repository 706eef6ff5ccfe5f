/*
 * Robolectric tests that record visitors end to end through Add Visitor, the photo screen, the
 * custom camera and the list screen. Results are checked against the app's SQLite tables and the
 * records the society server kept. Each test first logs in as the guard and grants the camera in
 * loginWithCamera. The helpers drive real views: record walks one visitor through every screen,
 * feeds a generated JPEG straight to the camera's picture callback, and hands each screen's result
 * back to the screen that started it. db reads the local database and get reads stored server
 * records.
 */
package com.zenrarex.societysecurity;

import static com.zenrarex.societysecurity.TestSupport.server;
import static com.zenrarex.societysecurity.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenrarex.societysecurity.add_visitor_photo.AddVisitorPhotoActivity;
import com.zenrarex.societysecurity.custom_camera.CustomCameraActivity1;
import com.zenrarex.societysecurity.helper.DataBaseHelper;
import com.zenrarex.societysecurity.view_visitor.DocListActivity;
import com.zenrarex.societysecurity.view_visitor.DocListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.stream.Collectors;

@RunWith(AppTestRunner.class)
public class RecordVisitorTest {

    /**
     * One row per visitor name, with its details, file and visit joined by VisitorDetailRndId.
     * Tests read columns by index: 0 detail rnd id, 1 detail id, 2 file id, 3 visit rnd id, 4
     * photo path, 5 thumbnail path, 6 the three sync statuses concatenated, so "222" means all
     * three are at 2.
     */
    private static final String VISIT = "SELECT VisitorDetailRndId, d.VisitorDetailId, VisitorFileId, VisitorInOutRndId, VisitorFilePath,"
            + " VisitorFileThumbPath, VDetailsSyncStatus || VisitorFileSyncStatus || VisitorInOutSyncStatus FROM VisitorsDetails d"
            + " JOIN VisitorsFiles USING (VisitorDetailRndId) JOIN VisitorInOut USING (VisitorDetailRndId) WHERE VName = ?";

    @Before
    public void loginWithCamera() {
        TestSupport.loginGuard();
        // Set before any screen is built, so CustomCameraActivity1 finds the permission already
        // granted and does not ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    }

    @Test
    public void newVisitorsAreRecordedSyncedAndListed() {
        // The last two columns differ because the server is expected to store the number with a
        // prefix: AB1234 is sent as MH 12 AB1234, and an empty number stays empty.
        String[][] visitors = { // name, mobile, member, MemberId, entry, vehicle number typed and sent
                {"Ravi Kumar", "9123456780", "Priya", "102", "Walking", "", ""},
                {"Sunil Patil", "9123456781", "Vikram", "103", "2-wheeler", "AB1234", "MH 12 AB1234"}};
        Intent list = null;
        // Only the last visitor's list intent is kept, which is enough because the list shows
        // every visitor.
        for (String[] v : visitors) list = record(v[0], v[1], v[2], false, v[4], v[5]);

        for (String[] v : visitors) {
            String[] local = db(VISIT, v[0]).split(",");
            assertEquals("222", local[6]); // visitor, file and visit synced
            // The local VisitorDetailId must match the server's record for the same
            // VisitorDetailRndId.
            assertEquals(v[1] + "," + local[1], get(server().visitors.get(local[0]), "Vmobile", "VisitorDetailId"));
            // Every new visit is expected to start as WAITING on the server, tied to the chosen
            // member's MemberId.
            assertEquals(String.join(",", "WAITING", local[1], v[3], v[4], v[6]),
                    get(server().visits.get(local[3]), "Status", "VisitorDetailId", "MemberId", "Entry", "VehNumber"));
            JsonObject file = server().files.get(Integer.parseInt(local[2]));
            assertEquals(local[0] + "," + local[1], get(file, "VisitorDetailRndId", "VisitorDetailId"));
            // Only lengths are compared, which shows the upload is complete but not that its bytes
            // match.
            assertEquals(new File(local[4]).length(), new File(get(file, "PhotoFile")).length());
            File thumb = new File(local[5]);
            // The thumbnail must also be non-empty, because two empty files would have equal
            // lengths.
            assertTrue(thumb.length() > 0 && thumb.length() == new File(get(file, "ThumbFile")).length());
        }

        // Passing Submit's result back makes Add Visitor open the list with Class = "C", beside
        // the "A" from a notification and the "B" from the home button.
        assertEquals("C", list.getStringExtra("Class"));
        DocListActivity screen = Robolectric.buildActivity(DocListActivity.class, list).setup().get();
        // Runs the work posted to the main looper so the rows are in the adapter before it is
        // read.
        idle();
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        DocListAdapter adapter = (DocListAdapter) rows.getAdapter();
        assertEquals(2, adapter.getItemCount());
        String[] shown = new String[2];
        // One holder is reused for both rows, and each bind overwrites its texts.
        DocListAdapter.MyViewHolder row = adapter.createViewHolder(rows, 0);
        for (int i = 0; i < 2; i++) {
            adapter.bindViewHolder(row, i);
            shown[i] = row.txt_Visitorname.getText().toString();
            assertEquals(View.VISIBLE, row.txtWaiting.getVisibility());
        }
        // Row order is not fixed, so the names are sorted before they are compared.
        Arrays.sort(shown);
        assertEquals("Ravi Kumar,Sunil Patil", String.join(",", shown));
    }

    @Test
    public void frequentVisitorIsPickedAndGetsANewVisitOnly() {
        // Recorded as a frequent visitor so Add Visitor's search can offer this visitor later.
        record("Mohan Shetty", "9123456782", "Anil", true, "2-wheeler", "5678");
        String[] first = db(VISIT, "Mohan Shetty").split(",");
        DataBaseHelper helper = new DataBaseHelper(RuntimeEnvironment.getApplication());
        // Marks the visit OUT locally with sync status 0, because a visitor still IN cannot be
        // picked, as the end of this test shows.
        helper.UpdataVisitorDetailInOut("OUT", "2026-01-01 18:00:00", 0, first[0]);
        assertEquals("OUT,2026-01-01 18:00:00,0", db("SELECT Status, OutTime, VisitorInOutSyncStatus FROM VisitorInOut"));

        AddVisitorActivity add = openAddVisitor();
        // Picking the frequent visitor fills name, mobile, member, wing and flat from the stored
        // record.
        pick(add.findViewById(R.id.txtSearchVisitor), "Mohan");
        assertEquals("Mohan Shetty,9123456782,Anil Deshmukh,A,101",
                text(add, R.id.txtName, R.id.txtMobile, R.id.txtMeetToWhom, R.id.txtWing, R.id.txtFlatNumber));
        add.findViewById(R.id.btnContinue).performClick();

        // The photo screen opens with the visitor's earlier type, entry, person count and vehicle
        // number and one photo already listed, so Submit needs no new shot.
        AddVisitorPhotoActivity photo = Robolectric.buildActivity(AddVisitorPhotoActivity.class, lastStarted(add)).setup().get();
        idle();
        assertEquals("Relative,2-wheeler,Self,5678",
                text(photo, R.id.spinneType, R.id.spinVehicleType, R.id.spinNoOfPerson, R.id.txtVehicleNo));
        assertEquals(1, ((RecyclerView) photo.findViewById(R.id.img_recycle)).getAdapter().getItemCount());
        photo.findViewById(R.id.btnSubmit).performClick();
        // Waits until every visit row reaches sync status 2.
        waitFor(() -> db("SELECT count(*) FROM VisitorInOut WHERE VisitorInOutSyncStatus != 2").equals("0"));

        // There is still one visitor and one file, because a repeat visit adds only a VisitorInOut
        // row and its server visit.
        assertEquals("1,1", db("SELECT (SELECT count(*) FROM VisitorsDetails), (SELECT count(*) FROM VisitorsFiles)"));
        // ORDER BY Id DESC puts the newest visit first, and db returns only the first row.
        String visit = db("SELECT VisitorInOutRndId FROM VisitorInOut ORDER BY Id DESC");
        assertEquals(String.join(",", "WAITING", first[0], first[1], "MH 12 5678"),
                get(server().visits.get(visit), "Status", "VisitorDetailRndId", "VisitorDetailId", "VehNumber"));

        // Still IN: picking the visitor fills nothing and says so.
        helper.UpdataVisitorDetailInOut1("IN", "2026-01-01 18:00:00", first[0]);
        AddVisitorActivity again = openAddVisitor();
        pick(again.findViewById(R.id.txtSearchVisitor), "Mohan");
        // The toast starts with a fixed text, and the in time follows it.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Visitor is already IN ....\n In Time : "));
        assertEquals("", text(again, R.id.txtName));
    }

    @Test
    public void memberListIsFetchedOnceAndFillsWingAndFlat() {
        AddVisitorActivity add = openAddVisitor();
        // Picking a member from the suggestions fills wing and flat.
        pick(add.findViewById(R.id.txtMeetToWhom), "Priya");
        assertEquals("Priya Joshi,A,203", text(add, R.id.txtMeetToWhom, R.id.txtWing, R.id.txtFlatNumber));

        // The count stays at 3 after a second open, so the member list is not stored twice.
        openAddVisitor();
        assertEquals("3", db("SELECT count(*) FROM MemberInfo"));
    }

    @Test
    public void eachScreenRefusesIncompleteInput() {
        AddVisitorActivity add = openAddVisitor();
        EditText name = add.findViewById(R.id.txtName);
        View next = add.findViewById(R.id.btnContinue);
        // Each tap reports one missing or wrong input in a toast, in the order the screen checks
        // them.
        assertEquals("Please fill all the details...", tap(next));

        name.setText("Ravi");
        type(add, R.id.txtMobile, "9123456780");
        type(add, R.id.txtMeetToWhom, "Somebody Else");
        type(add, R.id.txtWing, "A");
        type(add, R.id.txtFlatNumber, "101");
        // A single word is refused as not a full name.
        assertEquals("Please enter full name", tap(next));
        assertEquals("Please Enter Full Name", name.getError().toString());

        // A special character sets the field error as soon as the text changes, without a tap.
        name.setText("Ravi K@mble");
        assertEquals("Please do not enter any special character!", name.getError().toString());
        // A member typed by hand instead of picked from the list is refused, and nothing is
        // started.
        assertEquals("Member not available in the society", tap(next));
        assertNull(shadowOf(add).getNextStartedActivityForResult());

        pick(add.findViewById(R.id.txtMeetToWhom), "Priya");
        next.performClick();
        AddVisitorPhotoActivity photo = Robolectric.buildActivity(AddVisitorPhotoActivity.class, lastStarted(add)).setup().get();
        View submit = photo.findViewById(R.id.btnSubmit);
        EditText other = photo.findViewById(R.id.txtOther);
        View vehicleNo = photo.findViewById(R.id.txtlinearVehicleNo);
        // Each Submit on the photo screen reports the first gap in this order: type, the Other
        // text, entry, person count, vehicle number when there is a vehicle, then the photo.
        assertEquals("Select Type", tap(submit));
        select(photo, R.id.spinneType, "Other");
        submit.performClick();
        assertEquals("Required", other.getError().toString());
        other.setText("Courier");
        assertEquals("Select Entry", tap(submit));
        select(photo, R.id.spinVehicleType, "4-wheeler");
        // Choosing a 4-wheeler shows the vehicle-number row, and Walking hides it again.
        assertEquals(View.VISIBLE, vehicleNo.getVisibility());
        assertEquals("Select No Of Person", tap(submit));
        select(photo, R.id.spinNoOfPerson, "2");
        submit.performClick();
        assertEquals("Required", ((EditText) photo.findViewById(R.id.txtVehicleNo)).getError().toString());
        select(photo, R.id.spinVehicleType, "Walking");
        assertEquals(View.GONE, vehicleNo.getVisibility());
        assertEquals("Take Photo", tap(submit));
        // None of the refused Submits stored a visit.
        assertEquals("0", db("SELECT count(*) FROM VisitorInOut"));
    }

    /** Home's Add Visitor, waiting until its member-list requests are done. */
    private static AddVisitorActivity openAddVisitor() {
        // Starting from home matters because its click sets AddVisitorActivity.flag before the
        // screen is built.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnAddVisitor).performClick();
        AddVisitorActivity add = Robolectric.buildActivity(AddVisitorActivity.class, lastStarted(home)).setup().get();
        // getLatestDialog must return a dialog here, so Add Visitor is expected to show one while
        // its requests run and close it when they are done.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return add;
    }

    /** Records a visitor with one camera photo; returns the list screen that Submit opens. */
    private static Intent record(String name, String mobile, String member, boolean frequent, String entry, String vehicleNo) {
        AddVisitorActivity add = openAddVisitor();
        type(add, R.id.txtName, name);
        type(add, R.id.txtMobile, mobile);
        pick(add.findViewById(R.id.txtMeetToWhom), member);
        ((CheckBox) add.findViewById(R.id.chkFrequentUser)).setChecked(frequent);
        add.findViewById(R.id.btnContinue).performClick();
        Intent photoIntent = lastStarted(add);
        AddVisitorPhotoActivity photo = Robolectric.buildActivity(AddVisitorPhotoActivity.class, photoIntent).setup().get();

        // The image button opens a chooser dialog, and item 0 starts the camera screen.
        photo.findViewById(R.id.img_camera).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0); // "Take Photo"
        Intent cameraIntent = lastStarted(photo);
        CustomCameraActivity1 camera = Robolectric.buildActivity(CustomCameraActivity1.class, cameraIntent).setup().get();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A blank 640x480 JPEG goes straight to mPicture, so no preview is needed, and it is saved
        // as a 500x375 photo with a 64x64 thumbnail.
        Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        camera.mPicture.onPictureTaken(jpeg.toByteArray(), null);
        // Robolectric does not deliver activity results by itself, so the camera's result code and
        // intent are handed to the photo screen by hand.
        shadowOf(photo).receiveResult(cameraIntent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        select(photo, R.id.spinneType, "Relative");
        select(photo, R.id.spinVehicleType, entry);
        select(photo, R.id.spinNoOfPerson, "Self");
        // Typed even for Walking, where the row is hidden, and then the text is empty.
        type(photo, R.id.txtVehicleNo, vehicleNo);
        photo.findViewById(R.id.btnSubmit).performClick();
        // Returns only after the photo screen is finishing and every file row has synced.
        waitFor(() -> photo.isFinishing()
                && db("SELECT count(*) FROM VisitorsFiles WHERE VisitorFileSyncStatus != 2").equals("0"));
        // Handing the photo screen's result back makes Add Visitor start the list, which
        // lastStarted then returns.
        shadowOf(add).receiveResult(photoIntent, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
        return lastStarted(add);
    }

    /** The activity started last (Robolectric queues every start in one list). */
    private static Intent lastStarted(Activity activity) {
        Intent last = null;
        // Drains the queue, keeping only the last start, and returns null when nothing was
        // started.
        for (ShadowActivity.IntentForResult i; (i = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            last = i.intent;
        }
        return last;
    }

    /** Types into an AutoCompleteTextView and clicks the first suggestion of its drop-down. */
    private static void pick(AutoCompleteTextView box, String typed) {
        box.setText(typed);
        // The typed text must match exactly one suggestion, and the wait ends only when the
        // adapter holds that one entry.
        waitFor(() -> box.getAdapter().getCount() == 1);
        box.showDropDown();
        idle();
        // Clicking item 0 runs the box's item-click listener the way a user's tap would.
        shadowOf(ShadowListPopupWindow.getLatestListPopupWindow().getListView()).performItemClick(0);
    }

    /** Selects an item on the real Spinner and lets its listener run. */
    private static void select(Activity screen, int spinner, String item) {
        Spinner s = screen.findViewById(spinner);
        // item must match an adapter entry exactly, because getPosition returns -1 otherwise.
        s.setSelection(((ArrayAdapter<String>) s.getAdapter()).getPosition(item));
        idle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The texts (spinners: selected items) of the views, joined by ",". */
    private static String text(Activity screen, int... ids) {
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            View v = screen.findViewById(ids[i]);
            // The leading "" turns a null selected item into the text "null" instead of failing.
            texts[i] = "" + (v instanceof Spinner ? ((Spinner) v).getSelectedItem() : ((TextView) v).getText());
        }
        return String.join(",", texts);
    }

    private static String get(JsonObject stored, String... keys) {
        // A key missing from the record makes get return null, and getAsString then throws a
        // NullPointerException.
        return Arrays.stream(keys).map(k -> stored.get(k).getAsString()).collect(Collectors.joining(","));
    }

    /** Clicks the button and returns the latest toast. */
    private static String tap(View button) {
        button.performClick();
        // If the click shows no toast, the previous one is returned, so consecutive expected
        // messages must differ.
        return ShadowToast.getTextOfLatestToast();
    }

    private static void idle() {
        // Runs everything posted to the main looper, so listeners and loads finish before the next
        // check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first row of a query on the app's database, its columns joined by ",". */
    private static String db(String sql, String... args) {
        // A new helper is opened on each call, and the database is closed in finally even when the
        // assertion fails.
        SQLiteDatabase base = new DataBaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        try (Cursor c = base.rawQuery(sql, args)) {
            // A query that returns no rows fails the test with the SQL as its message.
            assertTrue(sql, c.moveToFirst());
            String[] row = new String[c.getColumnCount()];
            for (int i = 0; i < row.length; i++) row[i] = c.getString(i);
            return String.join(",", row);
        } finally {
            base.close();
        }
    }
}
