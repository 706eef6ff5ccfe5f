/*
 * Keeps a local SQLite store of visitors, their document files, their in/out visits and society
 * members, all behind one SQLiteOpenHelper. The three visitor tables are tied together by the text
 * column VisitorDetailRndId, with no foreign key. The numeric VisitorDetailId and the sync-status
 * columns are written later through the Update methods. Pending-upload reads select rows whose
 * sync status is 0, and an update that stores a nonzero status drops a row out of them. Wherever a
 * single latest visit is picked, it is the VisitorInOut row with the highest autoincrement Id.
 * Every write method opens the writable database and closes it before returning, and three list
 * queries also switch an ImageView placeholder on when they find nothing.
 */
package com.zenrarex.societysecurity.helper;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenrarex.societysecurity.model.FVisitorData;
import com.zenrarex.societysecurity.model.MemberInfo;
import com.zenrarex.societysecurity.model.VisitorInOut;
import com.zenrarex.societysecurity.search_visitor.AllSearchVisitor;
import com.zenrarex.societysecurity.view_visitor.ImageModel;
import com.zenrarex.societysecurity.view_visitors.VisitorDetail;
import com.zenrarex.societysecurity.view_visitors.VisitorFile;
import com.zenrarex.societysecurity.view_visitors.VisitorsPOJO;

import java.util.ArrayList;

/**
 * SQLiteOpenHelper opens the file lazily, on the first getWritableDatabase or getReadableDatabase
 * call, and runs onCreate at that point. Constructing the helper therefore does not touch the
 * disk. The table definitions are static constants declared at the end of the class, so they are
 * already initialised before any instance method can run.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * Used unchanged as the file name inside the app's database directory; no extension is
     * appended. Changing it makes the app open a new, empty database and leaves the old file in
     * place.
     */
    private static final String DATABASE_NAME = "society_visitor";

    // Database Version
    private static final int DATABASE_VERSION = 1;

    /**
     * A null cursor factory gives the platform's standard cursors. DATABASE_VERSION is compared
     * with the version stored in the file when it is first opened, to decide between onCreate,
     * onUpgrade or neither.
     */
    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not exist yet. IF NOT EXISTS in each statement
        // keeps it harmless if a table is already there. The four tables have no foreign keys
        // between them, so the order of creation does not matter.
        db.execSQL(CREATE_TABLE_VisitorsDetails);
        db.execSQL(CREATE_TABLE_VisitorsFiles);
        db.execSQL(CREATE_TABLE_VisitorInOut);
        db.execSQL(CREATE_TABLE_MEMBER);
    }

    /**
     * SQLiteOpenHelper calls this, instead of onCreate, when DATABASE_VERSION is higher than the
     * version recorded in an existing file. A new table or column for already-installed apps
     * therefore has to be added here, together with raising the version number.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }



    /**
     * Inserts one VisitorsDetails row from the given values. The table has no primary key or
     * unique constraint, so two calls with the same VisitorDetailRndId leave two rows. Every later
     * update, join and lookup keyed on that id then matches both rows.
     */
    public void saveToVisitorDetails(int visitorDetailId,
                                     String visitorDetailRndId,
                                     String vName,
                                     String vmobile,
                                     int vDetailsSyncStatus,
                                     String createdDate,
                                     String updatedDate,
                                     int userId,
                                     int societyId,
                                     int frequentVisitor) {

        // Opens, or reuses, the helper's writable connection. The close at the end releases it,
        // and the next get...Database call on this helper opens it again.
        SQLiteDatabase db = this.getWritableDatabase();

        // Each key must match a column name in CREATE_TABLE_VisitorsDetails. With an unknown key,
        // insert fails, logs the error and writes no row, without throwing to the caller.
        ContentValues values = new ContentValues();
        values.put("VisitorDetailId", visitorDetailId);
        values.put("VisitorDetailRndId", visitorDetailRndId);
        values.put("VName", vName);
        values.put("Vmobile", vmobile);
        values.put("VDetailsSyncStatus", vDetailsSyncStatus);
        values.put("CreatedDate", createdDate);
        values.put("UpdatedDate", updatedDate);
        values.put("UserId", userId);
        values.put("SocietyId", societyId);
        values.put("FrequentVisitor", frequentVisitor);

        db.insert("VisitorsDetails", null, values);
        db.close();


    }

    /**
     * Inserts one row per document file. The row is tied to its visitor by visitorDetailRndId. Its
     * visitorDetailId can be overwritten later by UpdataVisitorFile, and
     * getDataFromDatabaseVisitorFile(..., false) only returns file rows whose VisitorDetailId is
     * not 0.
     */
    public void saveToVisitorFiles(int visitorFileId,
                                   int visitorDetailId,
                                   String visitorDetailRndId,
                                   String visitorFilePath,
                                   String visitorFileName,
                                   int visitorFileSize,
                                   String visitorFileThumb,
                                   String visitorFileThumbPath,
                                   int visitorFileThumbSize,
                                   int visitorFileSyncStatus,
                                   String createdDate,
                                   String updatedDate,
                                   int userId) {

        SQLiteDatabase db = this.getWritableDatabase();

        // Sizes are stored as INTEGER, and the thumbnail name and path are kept in separate
        // columns. getVFileList later reads VisitorFileThumb, from one file of the visitor, as
        // that visitor's thumbnail.
        ContentValues values = new ContentValues();
        values.put("VisitorFileId", visitorFileId);
        values.put("VisitorDetailId", visitorDetailId);
        values.put("VisitorDetailRndId", visitorDetailRndId);
        values.put("VisitorFilePath", visitorFilePath);
        values.put("VisitorFileName", visitorFileName);
        values.put("VisitorFileSize", visitorFileSize);
        values.put("VisitorFileThumb", visitorFileThumb);
        values.put("VisitorFileThumbPath", visitorFileThumbPath);
        values.put("VisitorFileThumbSize", visitorFileThumbSize);
        values.put("VisitorFileSyncStatus", visitorFileSyncStatus);
        values.put("CreatedDate", createdDate);
        values.put("UpdatedDate", updatedDate);
        values.put("UserId", userId);

        db.insert("VisitorsFiles", null, values);
        db.close();
    }

    /**
     * The parameters must be passed in this exact order: visitorDetailId comes before
     * visitorInOutRndId, and several adjacent Strings (meetToWhom, wing, flatNumber, vType and so
     * on) would compile just as well if swapped. The Id column is not set here, so SQLite assigns
     * it.
     */
    public void saveToVisitorInOut(int visitorDetailId, String visitorInOutRndId, String visitorDetailRndId, String meetToWhom, String wing, String flatNumber, String vType, String otherType, String entry, String noOfPerson, String vehNumber, String status, String inTime, String outTime, int visitorInOutSyncStatus, String createdDate, String updatedDate, int userId, int societyId, int memberId, String visitAction) {

        SQLiteDatabase db = this.getWritableDatabase();

        // VisitorInOutRndId identifies one visit, while VisitorDetailRndId identifies the visitor.
        // Update_VisitorInOut matches the first and the InOut update methods match the second.
        ContentValues values = new ContentValues();
        values.put("VisitorInOutRndId", visitorInOutRndId);
        values.put("VisitorDetailId", visitorDetailId);
        values.put("VisitorDetailRndId", visitorDetailRndId);
        values.put("MeetToWhom", meetToWhom);
        values.put("Wing", wing);
        values.put("FlatNumber", flatNumber);
        values.put("VType", vType);
        values.put("OtherType", otherType);
        values.put("Entry", entry);
        values.put("NoOfPerson", noOfPerson);
        values.put("VehNumber", vehNumber);
        values.put("Status", status);
        values.put("InTime", inTime);
        values.put("OutTime", outTime);
        values.put("VisitorInOutSyncStatus", visitorInOutSyncStatus);
        values.put("CreatedDate", createdDate);
        values.put("UpdatedDate", updatedDate);
        values.put("UserId", userId);
        values.put("SocietyId", societyId);
        values.put("MemberId", memberId);
        values.put("VisitAction", visitAction);

        // With AUTOINCREMENT, the new Id is larger than any Id ever used in this table, even after
        // deletes. The latest-visit subqueries elsewhere in this class depend on that ordering.
        db.insert("VisitorInOut", null, values);
        db.close();
    }

    /**
     * Inserts one member row; MemberInfo assigns its own autoincrement Id. MemberId is not unique,
     * so loading the same member twice gives two rows back from getMemberList. FlatNumber is an
     * INTEGER here but TEXT in VisitorInOut.
     */
    public void saveToMemberInfo(int memberId,
                                     String buildingName,
                                     String wingName,
                                     String floorName,
                                     int flatNumber,
                                     String memberName,
                                     String emailId,
                                     String mobile) {

        SQLiteDatabase db = this.getWritableDatabase();

        // Keys must match CREATE_TABLE_MEMBER, since an unknown column makes the insert fail
        // without writing a row.
        ContentValues values = new ContentValues();
        values.put("MemberId", memberId);
        values.put("BuildingName", buildingName);
        values.put("WingName", wingName);
        values.put("FloorName", floorName);
        values.put("FlatNumber", flatNumber);
        values.put("MemberName", memberName);
        values.put("EmailId", emailId);
        values.put("Mobile", mobile);

        db.insert("MemberInfo", null, values);
        db.close();
    }

    /**
     * Finds the visitor by VisitorDetailRndId and writes the numeric id, the update time and the
     * sync status. getVisitorDetails lists only rows whose status is 0, so storing any other value
     * removes the row from that list. If no row has this rnd id, nothing changes and no error is
     * raised.
     */
    public void Update_VisitorDetails(int visitorDetailId, final String updatedDate, final int vDetailsSyncStatus, final String visitorDetailRndId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("VisitorDetailId", visitorDetailId);
        values.put("UpdatedDate", updatedDate);
        values.put("VDetailsSyncStatus", vDetailsSyncStatus);

        db.update("VisitorsDetails", values, "VisitorDetailRndId" + " = ?",
                new String[]{visitorDetailRndId});
        db.close(); // Closing database connection
    }

    /**
     * Copies one VisitorDetailId onto every file row of the visitor. This has to happen before
     * getDataFromDatabaseVisitorFile(..., false) can list those files, because that query skips
     * rows whose id is 0. Example: three files inserted with id 0, then UpdataVisitorFile(57,
     * rnd); all three now hold 57 and appear as pending.
     */
    public void UpdataVisitorFile(int visitorDetailId, String visitorDetailRndId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("VisitorDetailId", visitorDetailId);


        db.update("VisitorsFiles", values, "VisitorDetailRndId" + " = ? ",
                new String[]{visitorDetailRndId});
        db.close(); // Closing database connection
    }

    /**
     * Matches the rnd id and the file name together, so normally a single file row is updated. If
     * two files of the same visitor share a name, both rows get these values. Any status other
     * than 0 takes the file out of both pending queries in getDataFromDatabaseVisitorFile. Only
     * status 2 counts toward FileSync in getVFileList.
     */
    public void Update_VisitorFiles(int visitorFileId, int visitorDetailId, String updatedDate, int visitorFileSyncStatus, String visitorDetailRndId,String VisitorFileName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("VisitorFileId", visitorFileId);
        values.put("VisitorDetailId", visitorDetailId);
        values.put("UpdatedDate", updatedDate);
        values.put("VisitorFileSyncStatus", visitorFileSyncStatus);


        db.update("VisitorsFiles", values, "VisitorDetailRndId" + " = ? and " + "VisitorFileName" + " = ?"  ,
                new String[]{visitorDetailRndId,VisitorFileName});
        db.close(); // Closing database connection
    }

    /**
     * Stores the status, out time and sync status of the visitor's most recent visit; the visit
     * columns are in VisitorInOut.
     */
    public void UpdataVisitorDetailInOut(String inOut, String outTime, int vDetailsSyncStatus, String visitorDetailRndId) {
        // Example: the visitor has rows with Id 4 and Id 9, so only row 9 is changed. With no rows
        // for this rnd id, the subquery yields NULL, "Id = NULL" matches nothing and the update
        // touches no row.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Status", inOut);
        values.put("OutTime", outTime);
        values.put("VisitorInOutSyncStatus", vDetailsSyncStatus);

        db.update("VisitorInOut", values, "Id = (SELECT Id FROM VisitorInOut WHERE VisitorDetailRndId = ? ORDER BY Id DESC LIMIT 1)",
                new String[]{visitorDetailRndId});
        db.close(); // Closing database connection
    }

    /**
     * Marks the latest visit with a new status and out time. It writes VisitorInOutSyncStatus 0,
     * so the row shows up again in getVisitorInOut as pending upload. The same outTime value goes
     * into both OutTime and UpdatedDate.
     */
    public void UpdataVisitorDetailInOut1(String status, String outTime, String visitorDetailRndId) {
        // Each argument passes through String.valueOf, so a null becomes the four-letter text
        // "null". That text is what gets stored, or in the case of visitorDetailRndId, what gets
        // matched.
        SQLiteDatabase db = this.getWritableDatabase();

        // Only the most recent in/out row of the visitor is updated
        db.execSQL("UPDATE VisitorInOut SET STATUS = ?,VisitorInOutSyncStatus = 0, OUTTIME= ?, UpdatedDate= ? WHERE ID = (SELECT ID FROM VisitorInOut VIO WHERE VISITORDETAILRNDID = ? ORDER BY ID DESC LIMIT 1)",
                new Object[]{String.valueOf(status), String.valueOf(outTime), String.valueOf(outTime), String.valueOf(visitorDetailRndId)});

        db.close(); // Closing database connection
    }

    /**
     * getFrequentVisitorDetails selects rows with FrequentVisitor = 1, so writing 1 or another
     * value adds the visitor to that list or removes it. Passing sync status 0 also puts the row
     * back into getVisitorDetails' pending list.
     */
    public void Update_VisitorDetails_FrequentVisitor(int frequentVisitor, final String updatedDate, final int vDetailsSyncStatus, final String visitorDetailRndId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("FrequentVisitor", frequentVisitor);
        values.put("UpdatedDate", updatedDate);
        values.put("VDetailsSyncStatus", vDetailsSyncStatus);
        db.update("VisitorsDetails", values, "VisitorDetailRndId" + " = ?",
                new String[]{visitorDetailRndId});
        db.close(); // Closing database connection
    }

    /**
     * Returns one entry per VisitorInOut row created in the given year and month, and also day
     * when Date is not empty, newest CreatedDate first. Details and file totals of the visitor are
     * attached to each entry. year must be four digits, and month and Date two digits, because
     * they are compared as text with strftime output: a month of "3" never equals "03" and returns
     * nothing.
     */
    public ArrayList<VisitorsPOJO> getVFileList(ImageView recycler_image, String year, String month, String Date, String status) {

        SQLiteDatabase db = this.getReadableDatabase();
        String q = null;
        String[] selectionArgs = null;
        ArrayList<VisitorsPOJO> arrayList = new ArrayList<>();
        // TextUtils.isEmpty treats null and "" alike, so both choose the month-wide query without
        // a day filter.
        if (TextUtils.isEmpty(Date)) {
            // The innermost query groups VisitorsFiles by rnd id: tCount counts all files,
            // FileSync counts files with status 2, and Thumbnail comes from one file row (LIMIT 1
            // with no ORDER BY). The next level turns FileSync into '2' only when every file is at
            // status 2; for example, 3 files with 2 synced gives FileCount 3 and FileSync '1'.
            // Both joins are LEFT joins, so visits without a details row, and visitors without
            // files, still appear with those columns NULL.
            q = "select strftime('%d-%m-%Y', VIO.createddate) as createddaten,* from VisitorInOut as VIO left join (\n" +
                    " select * from VisitorsDetails AS VDS left join (select VisitorDetailRndId,tCount as FileCount,Case When tCount=FileSync then '2' else '1' end as FileSync,Thumbnail \n" +
                    " from (select VisitorDetailRndId,count(VisitorDetailRndId) as tCount,(select  Count(*) from VisitorsFiles where VisitorDetailRndId=VF.VisitorDetailRndId\n" +
                    " and VisitorFileSyncStatus=2)\n" +
                    " as FileSync,(select  VisitorFileThumb from VisitorsFiles where VisitorDetailRndId=VF.VisitorDetailRndId limit 1)as Thumbnail \n" +
                    " from VisitorsFiles as VF group By VisitorDetailRndId)) as VDCount On VDS.VisitorDetailRndId=VDCount.VisitorDetailRndId) as VINOUT\n" +
                    " ON VIO.VisitorDetailRndId=VINOUT.VisitorDetailRndId where " +
                    "strftime('%Y',VIO.CreatedDate) = ? AND " +
                    "strftime('%m',VIO.CreatedDate) = ? \n " +
                    "AND (UPPER(VIO.STATUS) = UPPER(?) OR ? = '') ORDER BY VIO.CREATEDDATE DESC";
            // The arguments follow the placeholders in order: year, month, then status twice. The
            // first status is compared case-insensitively, so "in" matches "IN". The second is the
            // "? = ''" test, so an empty status disables the filter and returns every status. A
            // null status becomes the text "null" and only matches a Status of that text.
            selectionArgs = new String[]{String.valueOf(year), String.valueOf(month), String.valueOf(status), String.valueOf(status)};
        } else {
            // Same query as the month-wide branch, with one extra strftime('%d') test. Rows whose
            // CreatedDate is not in a form strftime can read give NULL there and never match.
            q = "select strftime('%d-%m-%Y', VIO.createddate) as createddaten,* from VisitorInOut as VIO left join (\n" +
                    " select * from VisitorsDetails AS VDS left join (select VisitorDetailRndId,tCount as FileCount,Case When tCount=FileSync then '2' else '1' end as FileSync,Thumbnail \n" +
                    " from (select VisitorDetailRndId,count(VisitorDetailRndId) as tCount,(select  Count(*) from VisitorsFiles where VisitorDetailRndId=VF.VisitorDetailRndId\n" +
                    " and VisitorFileSyncStatus=2)\n" +
                    " as FileSync ,(select  VisitorFileThumb from VisitorsFiles where VisitorDetailRndId=VF.VisitorDetailRndId limit 1)as Thumbnail \n" +
                    " from VisitorsFiles as VF group By VisitorDetailRndId)) as VDCount On VDS.VisitorDetailRndId=VDCount.VisitorDetailRndId) as VINOUT\n" +
                    " ON VIO.VisitorDetailRndId=VINOUT.VisitorDetailRndId where " +
                    "strftime('%Y',VIO.CreatedDate) = ? AND " +
                    "strftime('%m',VIO.CreatedDate) = ? \n " +
                    "AND strftime('%d',VIO.CreatedDate) = ? AND (UPPER(VIO.STATUS) = UPPER(?) OR ? = '') ORDER BY VIO.CREATEDDATE DESC";
            // Five arguments, in placeholder order: year, month, day, status, status. The day
            // needs two digits, like the month.
            selectionArgs = new String[]{String.valueOf(year), String.valueOf(month), String.valueOf(Date), String.valueOf(status), String.valueOf(status)};
        }
        Cursor rs = db.rawQuery(q, selectionArgs);


        // moveToFirst returns false on an empty result, so the loop is skipped and an empty list
        // goes back to the caller.
        if (rs.moveToFirst()) {
            do {
                @SuppressLint("Range") int visitorDetailId = rs.getInt(rs.getColumnIndex("VisitorDetailId"));
                @SuppressLint("Range") String visitorDetailRndId = rs.getString(rs.getColumnIndex("VisitorDetailRndId"));
                @SuppressLint("Range") String VName = rs.getString(rs.getColumnIndex("VName"));
                @SuppressLint("Range") String Vmobile = rs.getString(rs.getColumnIndex("Vmobile"));
                @SuppressLint("Range") String meetToWhom = rs.getString(rs.getColumnIndex("MeetToWhom"));
                @SuppressLint("Range") String wing = rs.getString(rs.getColumnIndex("Wing"));
                @SuppressLint("Range") String flatNumber = rs.getString(rs.getColumnIndex("FlatNumber"));
                @SuppressLint("Range") String vType = rs.getString(rs.getColumnIndex("VType"));
                @SuppressLint("Range") String otherType = rs.getString(rs.getColumnIndex("OtherType"));
                @SuppressLint("Range") String entry = rs.getString(rs.getColumnIndex("Entry"));
                @SuppressLint("Range") String noOfPerson = rs.getString(rs.getColumnIndex("NoOfPerson"));
                @SuppressLint("Range") String vehNumber = rs.getString(rs.getColumnIndex("VehNumber"));
                // The visit's Status column is carried on the POJO as INOUT.
                @SuppressLint("Range") String INOUT = rs.getString(rs.getColumnIndex("Status"));
                @SuppressLint("Range") String InTime = rs.getString(rs.getColumnIndex("InTime"));
                @SuppressLint("Range") String OutTime = rs.getString(rs.getColumnIndex("OutTime"));
                @SuppressLint("Range") String CreatedDate = rs.getString(rs.getColumnIndex("CreatedDate"));
                @SuppressLint("Range") int VDetailsSyncStatus = rs.getInt(rs.getColumnIndex("VDetailsSyncStatus"));
                // FileSync is the text '1' or '2' built in the SQL and is read back through
                // getInt. FileCount is tCount; for a visitor without files both come from the NULL
                // side of the left join.
                @SuppressLint("Range") int visitorFileSyncStatus = rs.getInt(rs.getColumnIndex("FileSync"));
                @SuppressLint("Range") int docFileCount = rs.getInt(rs.getColumnIndex("FileCount"));
                // createddaten is derived from the visit's own CreatedDate as dd-mm-yyyy text,
                // whichever table's CreatedDate the plain CreatedDate lookup returns.
                @SuppressLint("Range") String createddaten = rs.getString(rs.getColumnIndex("createddaten"));
                @SuppressLint("Range") int frequentVisitor = rs.getInt(rs.getColumnIndex("FrequentVisitor"));
                @SuppressLint("Range") String visitorFileThumb = rs.getString(rs.getColumnIndex("Thumbnail"));
                @SuppressLint("Range") String visitAction = rs.getString(rs.getColumnIndex("VisitAction"));


                VisitorsPOJO visitorsPOJO = new VisitorsPOJO();
                visitorsPOJO.setVisitorDetailId(visitorDetailId);
                visitorsPOJO.setVisitorDetailRndId(visitorDetailRndId);
                visitorsPOJO.setVName(VName);
                visitorsPOJO.setVmobile(Vmobile);
                visitorsPOJO.setMeetToWhom(meetToWhom);
                visitorsPOJO.setWing(wing);
                visitorsPOJO.setFlatNumber(flatNumber);
                visitorsPOJO.setVType(vType);
                visitorsPOJO.setOtherType(otherType);
                visitorsPOJO.setEntry(entry);
                visitorsPOJO.setNoOfPerson(noOfPerson);
                visitorsPOJO.setVehNumber(vehNumber);
                visitorsPOJO.setINOUT(INOUT);
                visitorsPOJO.setInTime(InTime);
                visitorsPOJO.setOutTime(OutTime);
                visitorsPOJO.setCreatedDate(CreatedDate);
                visitorsPOJO.setVDetailsSyncStatus(VDetailsSyncStatus);
                visitorsPOJO.setVisitorFileSyncStatus(visitorFileSyncStatus);
                visitorsPOJO.setDocFileCount(docFileCount);
                visitorsPOJO.setCreateddaten(createddaten);
                visitorsPOJO.setFrequentVisitor(frequentVisitor);
                visitorsPOJO.setThumbnail(visitorFileThumb);
                visitorsPOJO.setVisitAction(visitAction);


                arrayList.add(visitorsPOJO);
            } while (rs.moveToNext());
        }
        rs.close();
        // The placeholder view is shown when no visit matched and hidden otherwise. Because this
        // changes a view, Android's view rules require the call to be made on the UI thread.
        if (arrayList.isEmpty()) {
            recycler_image.setVisibility(View.VISIBLE);
        } else {
            recycler_image.setVisibility(View.GONE);
        }


        return arrayList;
    }

    /**
     * Lists every file row of one visitor, synced or not, in the order SQLite returns them, since
     * there is no ORDER BY. A null vid becomes the text "null" through String.valueOf and matches
     * no normal rnd id.
     */
    public ArrayList<ImageModel> getImages(String vid) {
        String selectQuery = "SELECT VisitorFilePath,VisitorFileName,VisitorFileId,VisitorFileSize,VisitorFileSyncStatus FROM VisitorsFiles where VisitorDetailRndId = ?";

        ArrayList<ImageModel> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor rs = db.rawQuery(selectQuery, new String[]{String.valueOf(vid)});


        if (rs.moveToFirst()) {
            do {
                ImageModel imageModel = new ImageModel();
                @SuppressLint("Range") String visitorFilePath = rs.getString(rs.getColumnIndex("VisitorFilePath"));
                @SuppressLint("Range") String name = rs.getString(rs.getColumnIndex("VisitorFileName"));
                @SuppressLint("Range") int visitorFileId = rs.getInt(rs.getColumnIndex("VisitorFileId"));
                @SuppressLint("Range") int VisitorFileSize = rs.getInt(rs.getColumnIndex("VisitorFileSize"));
                @SuppressLint("Range") int VisitorFileSyncStatus = rs.getInt(rs.getColumnIndex("VisitorFileSyncStatus"));
                imageModel.setVisitorFilePath(visitorFilePath);
                imageModel.setVisitorImageFileName(name);
                imageModel.setVisitorFileId(visitorFileId);
                imageModel.setVisitorFileSize(VisitorFileSize);
                imageModel.setVisitorFileSyncStatus(VisitorFileSyncStatus);


                arrayList.add(imageModel);
            } while (rs.moveToNext());
        }
        rs.close();

        return arrayList;
    }


    /**
     * Returns the visitor rows still waiting for upload, those with VDetailsSyncStatus 0. A row
     * whose status is NULL is not returned, because NULL = 0 is not true in SQL.
     */
    public ArrayList<VisitorDetail> getVisitorDetails() {
        ArrayList<VisitorDetail> visitors = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        // No ORDER BY, so rows come back in the order SQLite returns them.
        String selectQuery = "SELECT * FROM  VisitorsDetails WHERE  VDetailsSyncStatus = 0";

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                @SuppressLint("Range") int visitorDetailId = cursor.getInt(cursor.getColumnIndex("VisitorDetailId"));
                @SuppressLint("Range") String visitorDetailRndId = cursor.getString(cursor.getColumnIndex("VisitorDetailRndId"));
                @SuppressLint("Range") String vName = cursor.getString(cursor.getColumnIndex("VName"));
                @SuppressLint("Range") String vmobile = cursor.getString(cursor.getColumnIndex("Vmobile"));
                @SuppressLint("Range") String createdDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                @SuppressLint("Range") String updatedDate = cursor.getString(cursor.getColumnIndex("UpdatedDate"));
                @SuppressLint("Range") int vDetailsSyncStatus = cursor.getInt(cursor.getColumnIndex("VDetailsSyncStatus"));
                @SuppressLint("Range") int userId = cursor.getInt(cursor.getColumnIndex("UserId"));
                @SuppressLint("Range") int societyId = cursor.getInt(cursor.getColumnIndex("SocietyId"));
                @SuppressLint("Range") int frequentVisitor = cursor.getInt(cursor.getColumnIndex("FrequentVisitor"));

                VisitorDetail visitorDetail = new VisitorDetail();
                visitorDetail.setVisitorDetailId(visitorDetailId);
                visitorDetail.setVisitorDetailRndId(visitorDetailRndId);
                visitorDetail.setVName(vName);
                visitorDetail.setVmobile(vmobile);
                visitorDetail.setCreatedDate(createdDate);
                visitorDetail.setUpdatedDate(updatedDate);
                visitorDetail.setVDetailsSyncStatus(vDetailsSyncStatus);
                visitorDetail.setUserId(userId);
                visitorDetail.setSocietyId(societyId);
                visitorDetail.setFrequentVisitor(frequentVisitor);

                visitors.add(visitorDetail);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return visitors;
    }

    /**
     * Returns every MemberInfo row with no filter or ordering. Duplicate MemberIds, if inserted
     * more than once, come back as separate entries.
     */
    public ArrayList<MemberInfo> getMemberList() {
        ArrayList<MemberInfo> memberList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM  MemberInfo";

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                @SuppressLint("Range") int memberId = cursor.getInt(cursor.getColumnIndex("MemberId"));
                @SuppressLint("Range") String buildingName = cursor.getString(cursor.getColumnIndex("BuildingName"));
                @SuppressLint("Range") String wingName = cursor.getString(cursor.getColumnIndex("WingName"));
                @SuppressLint("Range") String floorName = cursor.getString(cursor.getColumnIndex("FloorName"));
                @SuppressLint("Range") int flatNumber = cursor.getInt(cursor.getColumnIndex("FlatNumber"));
                @SuppressLint("Range") String memberName = cursor.getString(cursor.getColumnIndex("MemberName"));
                @SuppressLint("Range") String emailId = cursor.getString(cursor.getColumnIndex("EmailId"));
                @SuppressLint("Range") String mobile = cursor.getString(cursor.getColumnIndex("Mobile"));


                MemberInfo memberInfo = new MemberInfo();
                memberInfo.setMemberId(memberId);
                memberInfo.setBuildingName(buildingName);
                memberInfo.setWingName(wingName);
                memberInfo.setFloorName(floorName);
                memberInfo.setFlatNumber(flatNumber);
                memberInfo.setMemberName(memberName);
                memberInfo.setEmailId(emailId);
                memberInfo.setMobile(mobile);

                memberList.add(memberInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return memberList;
    }

    /**
     * Finds one visit by its own VisitorInOutRndId. Storing a status other than 0 takes that visit
     * out of getVisitorInOut's pending list.
     */
    public void Update_VisitorInOut(final String updatedDate, final int visitorInOutSyncStatus, final String visitorInOutRndId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("UpdatedDate", updatedDate);
        values.put("VisitorInOutSyncStatus", visitorInOutSyncStatus);

        db.update("VisitorInOut", values, "VisitorInOutRndId" + " = ?",
                new String[]{visitorInOutRndId});
        db.close(); // Closing database connection
    }

    /**
     * All three conditions must hold. memberId is bound as text against the INTEGER MemberId
     * column; SQLite applies the column's numeric affinity to the bound value, so "12" matches a
     * stored 12. If any value differs, no row changes.
     */
    public void Update_VisitorInOutVisitAction(final String visitAction, final String visitorInOutRndId,final String visitorDetailRndId, final String memberId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("VisitAction", visitAction);

        db.update("VisitorInOut", values, "VisitorInOutRndId" + " = ? and " + "VisitorDetailRndId" + " = ? and " + "MemberId = ?",
                new String[]{visitorInOutRndId,visitorDetailRndId, memberId});
        db.close(); // Closing database connection
    }

    /**
     * Selects visits by rnd id plus the exact InTime text. The same time written in a different
     * format does not match, and several visits of that visitor with the same InTime are all
     * updated.
     */
    public void Update_VisitorInOutVisitorDetailId(int visitorDetailId, final String visitorDetailRndId, final String inTime) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("VisitorDetailId", visitorDetailId);

        db.update("VisitorInOut", values, "VisitorDetailRndId" + " = ? and " + "InTime" + " = ?",
                new String[]{visitorDetailRndId, inTime});
        db.close(); // Closing database connection
    }

    /**
     * Returns visits waiting for upload (VisitorInOutSyncStatus 0). This includes rows set back to
     * 0 by UpdataVisitorDetailInOut1. Rows come back in the order SQLite returns them, with no
     * ORDER BY.
     */
    public ArrayList<VisitorInOut> getVisitorInOut() {
        ArrayList<VisitorInOut> visitorInOuts = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT * FROM  VisitorInOut WHERE  VisitorInOutSyncStatus = 0";

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                @SuppressLint("Range") int visitorDetailId = cursor.getInt(cursor.getColumnIndex("VisitorDetailId"));
                @SuppressLint("Range") String visitorDetailRndId = cursor.getString(cursor.getColumnIndex("VisitorDetailRndId"));
                @SuppressLint("Range") String visitorInOutRndId = cursor.getString(cursor.getColumnIndex("VisitorInOutRndId"));
                @SuppressLint("Range") String meetToWhom = cursor.getString(cursor.getColumnIndex("MeetToWhom"));
                @SuppressLint("Range") String wing = cursor.getString(cursor.getColumnIndex("Wing"));
                @SuppressLint("Range") String flatNumber = cursor.getString(cursor.getColumnIndex("FlatNumber"));
                @SuppressLint("Range") String vType = cursor.getString(cursor.getColumnIndex("VType"));
                @SuppressLint("Range") String otherType = cursor.getString(cursor.getColumnIndex("OtherType"));
                @SuppressLint("Range") String entry = cursor.getString(cursor.getColumnIndex("Entry"));
                @SuppressLint("Range") String noOfPerson = cursor.getString(cursor.getColumnIndex("NoOfPerson"));
                @SuppressLint("Range") String vehNumber = cursor.getString(cursor.getColumnIndex("VehNumber"));
                @SuppressLint("Range") String status = cursor.getString(cursor.getColumnIndex("Status"));
                @SuppressLint("Range") String inTime = cursor.getString(cursor.getColumnIndex("InTime"));
                @SuppressLint("Range") String outTime = cursor.getString(cursor.getColumnIndex("OutTime"));
                @SuppressLint("Range") int visitorInOutSyncStatus = cursor.getInt(cursor.getColumnIndex("VisitorInOutSyncStatus"));
                @SuppressLint("Range") String createdDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                @SuppressLint("Range") String updatedDate = cursor.getString(cursor.getColumnIndex("UpdatedDate"));
                @SuppressLint("Range") int userId = cursor.getInt(cursor.getColumnIndex("UserId"));
                @SuppressLint("Range") int societyId = cursor.getInt(cursor.getColumnIndex("SocietyId"));
                @SuppressLint("Range") int memberId = cursor.getInt(cursor.getColumnIndex("MemberId"));


                VisitorInOut visitorInOut = new VisitorInOut();
                visitorInOut.setVisitorDetailId(visitorDetailId);
                visitorInOut.setVisitorDetailRndId(visitorDetailRndId);
                visitorInOut.setVisitorInOutRndId(visitorInOutRndId);
                visitorInOut.setMeetToWhom(meetToWhom);
                visitorInOut.setWing(wing);
                visitorInOut.setFlatNumber(flatNumber);
                visitorInOut.setVType(vType);
                visitorInOut.setOtherType(otherType);
                visitorInOut.setEntry(entry);
                visitorInOut.setNoOfPerson(noOfPerson);
                visitorInOut.setVehNumber(vehNumber);
                visitorInOut.setStatus(status);
                visitorInOut.setInTime(inTime);
                visitorInOut.setOutTime(outTime);
                visitorInOut.setVisitorInOutSyncStatus(visitorInOutSyncStatus);
                visitorInOut.setCreatedDate(createdDate);
                visitorInOut.setUpdatedDate(updatedDate);
                visitorInOut.setUserId(userId);
                visitorInOut.setSocietyId(societyId);
                visitorInOut.setMemberId(memberId);

                visitorInOuts.add(visitorInOut);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return visitorInOuts;
    }

    /**
     * Lists one visitor's visits, newest CreatedDate first. The LEFT JOIN starts from
     * VisitorsDetails, so a visitor with no visits still yields one row with every visit column
     * NULL: the list then has one entry and img is hidden. With no details row, the result is
     * empty even if visits exist.
     */
    public ArrayList<VisitorInOut> getVisitorInOutAllEntryOfOnePerson(ImageView img, String visitorDetailRndId) {

        ArrayList<VisitorInOut> visitorInOuts = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT VD.VisitorDetailRndId as vrid, VIO.*,strftime('%d-%m-%Y', VIO.createddate)as createddaten FROM VisitorsDetails VD LEFT JOIN VisitorInOut VIO ON VIO.VisitorDetailRndId = VD.VisitorDetailRndId WHERE VD.VisitorDetailRndId =  ? ORDER BY VIO.CreatedDate desc";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(visitorDetailRndId)});
        if (cursor.moveToFirst()) {
            do {
                // These columns come from VIO.*, because only VD's rnd id is taken, under the
                // alias vrid. In the no-visit row they are therefore NULL rather than the
                // visitor's own values.
                @SuppressLint("Range") int visitorDetailId = cursor.getInt(cursor.getColumnIndex("VisitorDetailId"));
                @SuppressLint("Range") String visitorDetailRndId1 = cursor.getString(cursor.getColumnIndex("VisitorDetailRndId"));
                @SuppressLint("Range") String visitorInOutRndId = cursor.getString(cursor.getColumnIndex("VisitorInOutRndId"));
                @SuppressLint("Range") String meetToWhom = cursor.getString(cursor.getColumnIndex("MeetToWhom"));
                @SuppressLint("Range") String wing = cursor.getString(cursor.getColumnIndex("Wing"));
                @SuppressLint("Range") String flatNumber = cursor.getString(cursor.getColumnIndex("FlatNumber"));
                @SuppressLint("Range") String vType = cursor.getString(cursor.getColumnIndex("VType"));
                @SuppressLint("Range") String otherType = cursor.getString(cursor.getColumnIndex("OtherType"));
                @SuppressLint("Range") String entry = cursor.getString(cursor.getColumnIndex("Entry"));
                @SuppressLint("Range") String noOfPerson = cursor.getString(cursor.getColumnIndex("NoOfPerson"));
                @SuppressLint("Range") String vehNumber = cursor.getString(cursor.getColumnIndex("VehNumber"));
                @SuppressLint("Range") String status = cursor.getString(cursor.getColumnIndex("Status"));
                @SuppressLint("Range") String inTime = cursor.getString(cursor.getColumnIndex("InTime"));
                @SuppressLint("Range") String outTime = cursor.getString(cursor.getColumnIndex("OutTime"));
                @SuppressLint("Range") int visitorInOutSyncStatus = cursor.getInt(cursor.getColumnIndex("VisitorInOutSyncStatus"));
                @SuppressLint("Range") String createdDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                @SuppressLint("Range") String updatedDate = cursor.getString(cursor.getColumnIndex("UpdatedDate"));
                @SuppressLint("Range") String createddaten = cursor.getString(cursor.getColumnIndex("createddaten"));
                @SuppressLint("Range") int userId = cursor.getInt(cursor.getColumnIndex("UserId"));
                @SuppressLint("Range") int societyId = cursor.getInt(cursor.getColumnIndex("SocietyId"));
                @SuppressLint("Range") String visitAction = cursor.getString(cursor.getColumnIndex("VisitAction"));

                VisitorInOut visitorInOut = new VisitorInOut();
                visitorInOut.setVisitorDetailId(visitorDetailId);
                visitorInOut.setVisitorDetailRndId(visitorDetailRndId1);
                visitorInOut.setVisitorInOutRndId(visitorInOutRndId);
                visitorInOut.setMeetToWhom(meetToWhom);
                visitorInOut.setWing(wing);
                visitorInOut.setFlatNumber(flatNumber);
                visitorInOut.setVType(vType);
                visitorInOut.setOtherType(otherType);
                visitorInOut.setEntry(entry);
                visitorInOut.setNoOfPerson(noOfPerson);
                visitorInOut.setVehNumber(vehNumber);
                visitorInOut.setStatus(status);
                visitorInOut.setInTime(inTime);
                visitorInOut.setOutTime(outTime);
                visitorInOut.setVisitorInOutSyncStatus(visitorInOutSyncStatus);
                visitorInOut.setCreatedDate(createdDate);
                visitorInOut.setUpdatedDate(updatedDate);
                visitorInOut.setCreateddaten(createddaten);
                visitorInOut.setUserId(userId);
                visitorInOut.setSocietyId(societyId);
                visitorInOut.setVisitAction(visitAction);

                visitorInOuts.add(visitorInOut);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Same placeholder rule as getVFileList: VISIBLE for an empty list, GONE otherwise.
        if (visitorInOuts.isEmpty()) {
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.GONE);
        }

        return visitorInOuts;
    }

    /**
     * Matches the search text anywhere in the visitor's name, the mobile number, or a visit's flat
     * number. The result has one row per matching visit, newest first. A visitor with no visits
     * can still match on name or mobile and appears once with empty visit fields; their NULL
     * FlatNumber never matches on its own.
     */
    public ArrayList<AllSearchVisitor> getVisitorInOutAllSearchByMobileOrName(ImageView img, String query, String year) {
        ArrayList<AllSearchVisitor> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT VD.VName,VD.Vmobile,VD.Vmobile,VD.FrequentVisitor, VIO.*,strftime('%d-%m-%Y', VIO.createddate)as createddaten FROM VisitorsDetails VD\n" +
                "                LEFT JOIN VisitorInOut VIO ON VD.VisitorDetailRndId = VIO.VisitorDetailRndId \n" +
                " Where ((VD.VName like ?) OR(VD.Vmobile like ? ) OR (VIO.FlatNumber like ?))\n" +
                " ORDER BY VIO.CreatedDate desc";
        // SQLite's LIKE ignores ASCII case, so "ram" finds "Ram". A % or _ in query acts as a
        // wildcard. An empty query gives "%%", which matches every visitor whose name is not NULL.
        // A null query becomes "%null%" through string concatenation.
        String pattern = "%" + query + "%";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{pattern, pattern, pattern});
        if (cursor.moveToFirst()) {
            do {

                @SuppressLint("Range") String vName = cursor.getString(cursor.getColumnIndex("VName"));
                @SuppressLint("Range") String Vmobile = cursor.getString(cursor.getColumnIndex("Vmobile"));
                @SuppressLint("Range") int frequentVisitor = cursor.getInt(cursor.getColumnIndex("FrequentVisitor"));

                @SuppressLint("Range") int visitorDetailId = cursor.getInt(cursor.getColumnIndex("VisitorDetailId"));
                @SuppressLint("Range") String visitorDetailRndId = cursor.getString(cursor.getColumnIndex("VisitorDetailRndId"));
                @SuppressLint("Range") String visitorInOutRndId = cursor.getString(cursor.getColumnIndex("VisitorInOutRndId"));
                @SuppressLint("Range") String meetToWhom = cursor.getString(cursor.getColumnIndex("MeetToWhom"));
                @SuppressLint("Range") String wing = cursor.getString(cursor.getColumnIndex("Wing"));
                @SuppressLint("Range") String flatNumber = cursor.getString(cursor.getColumnIndex("FlatNumber"));
                @SuppressLint("Range") String vType = cursor.getString(cursor.getColumnIndex("VType"));
                @SuppressLint("Range") String otherType = cursor.getString(cursor.getColumnIndex("OtherType"));
                @SuppressLint("Range") String entry = cursor.getString(cursor.getColumnIndex("Entry"));
                @SuppressLint("Range") String noOfPerson = cursor.getString(cursor.getColumnIndex("NoOfPerson"));
                @SuppressLint("Range") String vehNumber = cursor.getString(cursor.getColumnIndex("VehNumber"));
                @SuppressLint("Range") String status = cursor.getString(cursor.getColumnIndex("Status"));
                @SuppressLint("Range") String inTime = cursor.getString(cursor.getColumnIndex("InTime"));
                @SuppressLint("Range") String outTime = cursor.getString(cursor.getColumnIndex("OutTime"));
                @SuppressLint("Range") int visitorInOutSyncStatus = cursor.getInt(cursor.getColumnIndex("VisitorInOutSyncStatus"));
                @SuppressLint("Range") String createdDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                @SuppressLint("Range") String updatedDate = cursor.getString(cursor.getColumnIndex("UpdatedDate"));
                @SuppressLint("Range") String createddaten = cursor.getString(cursor.getColumnIndex("createddaten"));
                @SuppressLint("Range") int userId = cursor.getInt(cursor.getColumnIndex("UserId"));
                @SuppressLint("Range") int societyId = cursor.getInt(cursor.getColumnIndex("SocietyId"));

                AllSearchVisitor allSearchVisitor = new AllSearchVisitor();
                allSearchVisitor.setVName(vName);
                allSearchVisitor.setVmobile(Vmobile);
                allSearchVisitor.setFrequentVisitor(frequentVisitor);

                allSearchVisitor.setVisitorDetailId(visitorDetailId);
                allSearchVisitor.setVisitorDetailRndId(visitorDetailRndId);
                allSearchVisitor.setVisitorInOutRndId(visitorInOutRndId);
                allSearchVisitor.setMeetToWhom(meetToWhom);
                allSearchVisitor.setWing(wing);
                allSearchVisitor.setFlatNumber(flatNumber);
                allSearchVisitor.setVType(vType);
                allSearchVisitor.setOtherType(otherType);
                allSearchVisitor.setEntry(entry);
                allSearchVisitor.setNoOfPerson(noOfPerson);
                allSearchVisitor.setVehNumber(vehNumber);
                allSearchVisitor.setStatus(status);
                allSearchVisitor.setInTime(inTime);
                allSearchVisitor.setOutTime(outTime);
                allSearchVisitor.setVisitorInOutSyncStatus(visitorInOutSyncStatus);
                allSearchVisitor.setCreatedDate(createdDate);
                allSearchVisitor.setUpdatedDate(updatedDate);
                allSearchVisitor.setCreateddaten(createddaten);
                allSearchVisitor.setUserId(userId);
                allSearchVisitor.setSocietyId(societyId);

                arrayList.add(allSearchVisitor);
            } while (cursor.moveToNext());
        }
        cursor.close();
        if (arrayList.isEmpty()) {
            img.setVisibility(View.VISIBLE);
        } else {
            img.setVisibility(View.GONE);
        }

        return arrayList;
    }

    /**
     * Returns at most the latest visit, by highest Id, of one visitor, with only VisitorInOut
     * columns. The inner join on VisitorsDetails needs a details row with the same rnd id. With no
     * visits or no details row, the list is empty. With two details rows for that rnd id, the same
     * visit comes back twice.
     */
    public ArrayList<FVisitorData> getLastFVisitorData(String visitorDetailRndId) {
        ArrayList<FVisitorData> fVisitorData = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = " SELECT VIO.* FROM VisitorsDetails VD JOIN VisitorInOut VIO ON VIO.ID = (SELECT ID FROM VisitorInOut VIO WHERE VISITORDETAILRNDID = ? ORDER BY ID DESC LIMIT 1) AND VD.VisitorDetailRndId = VIO.VisitorDetailRndId";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(visitorDetailRndId)});
        if (cursor.moveToFirst()) {
            do {
                @SuppressLint("Range") int visitorDetailId = cursor.getInt(cursor.getColumnIndex("VisitorDetailId"));
                @SuppressLint("Range") String visitorDetailRndId1 = cursor.getString(cursor.getColumnIndex("VisitorDetailRndId"));
                @SuppressLint("Range") String meetToWhom = cursor.getString(cursor.getColumnIndex("MeetToWhom"));
                @SuppressLint("Range") String wing = cursor.getString(cursor.getColumnIndex("Wing"));
                @SuppressLint("Range") String flatNumber = cursor.getString(cursor.getColumnIndex("FlatNumber"));
                @SuppressLint("Range") String vType = cursor.getString(cursor.getColumnIndex("VType"));
                @SuppressLint("Range") String otherType = cursor.getString(cursor.getColumnIndex("OtherType"));
                @SuppressLint("Range") String entry = cursor.getString(cursor.getColumnIndex("Entry"));
                @SuppressLint("Range") String noOfPerson = cursor.getString(cursor.getColumnIndex("NoOfPerson"));
                @SuppressLint("Range") String vehNumber = cursor.getString(cursor.getColumnIndex("VehNumber"));
                @SuppressLint("Range") String INOUT = cursor.getString(cursor.getColumnIndex("Status"));
                @SuppressLint("Range") String InTime = cursor.getString(cursor.getColumnIndex("InTime"));
                @SuppressLint("Range") String OutTime = cursor.getString(cursor.getColumnIndex("OutTime"));
                @SuppressLint("Range") int visitorInOutSyncStatus = cursor.getInt(cursor.getColumnIndex("VisitorInOutSyncStatus"));
                @SuppressLint("Range") String createdDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                @SuppressLint("Range") String updatedDate = cursor.getString(cursor.getColumnIndex("UpdatedDate"));
                @SuppressLint("Range") int userId = cursor.getInt(cursor.getColumnIndex("UserId"));
                @SuppressLint("Range") int societyId = cursor.getInt(cursor.getColumnIndex("SocietyId"));


                FVisitorData visitorData = new FVisitorData();

                visitorData.setVisitorDetailId(visitorDetailId);
                visitorData.setVisitorDetailRndId(visitorDetailRndId1);
                visitorData.setMeetToWhom(meetToWhom);
                visitorData.setWing(wing);
                visitorData.setFlatNumber(flatNumber);
                visitorData.setVType(vType);
                visitorData.setOtherType(otherType);
                visitorData.setEntry(entry);
                visitorData.setNoOfPerson(noOfPerson);
                visitorData.setVehNumber(vehNumber);
                visitorData.setStatus(INOUT);
                visitorData.setInTime(InTime);
                visitorData.setOutTime(OutTime);
                visitorData.setCreatedDate(createdDate);
                visitorData.setUpdatedDate(updatedDate);
                visitorData.setVisitorInOutSyncStatus(visitorInOutSyncStatus);
                visitorData.setUserId(userId);
                visitorData.setSocietyId(societyId);

                fVisitorData.add(visitorData);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return fVisitorData;
    }

    /**
     * Pairs each VisitorsDetails row flagged FrequentVisitor = 1 with that visitor's latest visit,
     * found by the correlated subquery on the highest Id. The INNER JOIN drops frequent visitors
     * who have no visit rows. CreatedDate and UpdatedDate come from the details row, because the
     * visit's dates are not selected; MemberId comes from the visit.
     */
    public ArrayList<FVisitorData> getFrequentVisitorDetails() {
        ArrayList<FVisitorData> fVisitorData = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT VD.VisitorDetailId,VD.VisitorDetailRndId,VD.VName,VD.Vmobile,VD.CreatedDate,VD.UpdatedDate,VD.VDetailsSyncStatus,VD.UserId,VD.SocietyId,VD.SocietyId,VD.FrequentVisitor, VIO.MeetToWhom,VIO.Wing,VIO.FlatNumber,VIO.STATUS,VIO.VTYPE,VIO.OTHERTYPE,VIO.ENTRY,VIO.NOOFPERSON,VIO.NOOFPERSON,VIO.VEHNUMBER,VIO.INTIME,VIO.OUTTIME,VIO.MemberId FROM  VisitorsDetails  VD INNER JOIN VISITORINOUT VIO ON VIO.ID = (SELECT ID FROM VISITORINOUT WHERE VISITORDETAILRNDID = VD.VISITORDETAILRNDID ORDER BY ID DESC LIMIT 1) WHERE  FrequentVisitor = 1";

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                @SuppressLint("Range") int visitorDetailId = cursor.getInt(cursor.getColumnIndex("VisitorDetailId"));
                @SuppressLint("Range") String visitorDetailRndId = cursor.getString(cursor.getColumnIndex("VisitorDetailRndId"));
                @SuppressLint("Range") String vName = cursor.getString(cursor.getColumnIndex("VName"));
                @SuppressLint("Range") String Vmobile = cursor.getString(cursor.getColumnIndex("Vmobile"));
                @SuppressLint("Range") String meetToWhom = cursor.getString(cursor.getColumnIndex("MeetToWhom"));
                @SuppressLint("Range") String wing = cursor.getString(cursor.getColumnIndex("Wing"));
                @SuppressLint("Range") String flatNumber = cursor.getString(cursor.getColumnIndex("FlatNumber"));
                @SuppressLint("Range") String createdDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                @SuppressLint("Range") String updatedDate = cursor.getString(cursor.getColumnIndex("UpdatedDate"));
                @SuppressLint("Range") int vDetailsSyncStatus = cursor.getInt(cursor.getColumnIndex("VDetailsSyncStatus"));
                @SuppressLint("Range") int userId = cursor.getInt(cursor.getColumnIndex("UserId"));
                @SuppressLint("Range") int societyId = cursor.getInt(cursor.getColumnIndex("SocietyId"));
                @SuppressLint("Range") int frequentVisitor = cursor.getInt(cursor.getColumnIndex("FrequentVisitor"));
                @SuppressLint("Range") String STATUS = cursor.getString(cursor.getColumnIndex("Status"));
                @SuppressLint("Range") String VType = cursor.getString(cursor.getColumnIndex("VType"));
                @SuppressLint("Range") String OtherType = cursor.getString(cursor.getColumnIndex("OtherType"));
                @SuppressLint("Range") String Entry = cursor.getString(cursor.getColumnIndex("Entry"));
                @SuppressLint("Range") String NoOfPerson = cursor.getString(cursor.getColumnIndex("NoOfPerson"));
                @SuppressLint("Range") String VehNumber = cursor.getString(cursor.getColumnIndex("VehNumber"));
                @SuppressLint("Range") String InTime = cursor.getString(cursor.getColumnIndex("InTime"));
                @SuppressLint("Range") String OutTime = cursor.getString(cursor.getColumnIndex("OutTime"));
                @SuppressLint("Range") int memberId = cursor.getInt(cursor.getColumnIndex("MemberId"));


                FVisitorData visitorData = new FVisitorData();
                visitorData.setVisitorDetailId(visitorDetailId);
                visitorData.setVisitorDetailRndId(visitorDetailRndId);
                visitorData.setVName(vName);
                visitorData.setVmobile(Vmobile);
                visitorData.setMeetToWhom(meetToWhom);
                visitorData.setWing(wing);
                visitorData.setFlatNumber(flatNumber);
                visitorData.setVType(VType);
                visitorData.setOtherType(OtherType);
                visitorData.setEntry(Entry);
                visitorData.setNoOfPerson(NoOfPerson);
                visitorData.setVehNumber(VehNumber);
                visitorData.setStatus(STATUS);
                visitorData.setInTime(InTime);
                visitorData.setOutTime(OutTime);
                visitorData.setCreatedDate(createdDate);
                visitorData.setUpdatedDate(updatedDate);
                visitorData.setVDetailsSyncStatus(vDetailsSyncStatus);
                visitorData.setUserId(userId);
                visitorData.setSocietyId(societyId);
                visitorData.setFrequentVisitor(frequentVisitor);
                visitorData.setMemberId(memberId);

                fVisitorData.add(visitorData);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return fVisitorData;
    }

    /**
     * With byRecent true, returns the pending files (status 0) of one visitor. With false, it
     * returns the pending files of all visitors whose VisitorDetailId has been set to a nonzero
     * value; a NULL id is excluded too. byRecent is a boxed Boolean, so null throws a
     * NullPointerException when the if unboxes it.
     */
    public ArrayList<VisitorFile> getDataFromDatabaseVisitorFile(String visitorDetailRndId, Boolean byRecent) {
        String selectQuery;
        String[] selectionArgs = null;
        SQLiteDatabase db = this.getReadableDatabase();

        if (byRecent) {
            selectQuery = "SELECT * FROM VisitorsFiles where  VisitorDetailRndId = ? and VisitorFileSyncStatus = 0";
            selectionArgs = new String[]{String.valueOf(visitorDetailRndId)};
        } else {
            // This branch has no placeholder, so selectionArgs stays null, as rawQuery requires
            // when there is nothing to bind.
            selectQuery = "SELECT * FROM VisitorsFiles where VisitorDetailId != 0 and VisitorFileSyncStatus = 0";
        }

        ArrayList<VisitorFile> visitorFilesArrayList = new ArrayList<>();

        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

        if (cursor.moveToFirst()) {
            do {
                VisitorFile visitorFile = new VisitorFile();

                @SuppressLint("Range") int VisitorFileId = cursor.getInt(cursor.getColumnIndex("VisitorFileId"));
                @SuppressLint("Range") int VisitorDetailId = cursor.getInt(cursor.getColumnIndex("VisitorDetailId"));
                @SuppressLint("Range") String VisitorDetailRndId = cursor.getString(cursor.getColumnIndex("VisitorDetailRndId"));
                @SuppressLint("Range") String VisitorFilePath = cursor.getString(cursor.getColumnIndex("VisitorFilePath"));
                @SuppressLint("Range") String VisitorFileName = cursor.getString(cursor.getColumnIndex("VisitorFileName"));
                @SuppressLint("Range") int VisitorFileSize = cursor.getInt(cursor.getColumnIndex("VisitorFileSize"));
                @SuppressLint("Range") String VisitorFileThumb = cursor.getString(cursor.getColumnIndex("VisitorFileThumb"));
                @SuppressLint("Range") String VisitorFileThumbPath = cursor.getString(cursor.getColumnIndex("VisitorFileThumbPath"));
                @SuppressLint("Range") int VisitorFileThumbSize = cursor.getInt(cursor.getColumnIndex("VisitorFileThumbSize"));
                @SuppressLint("Range") int VisitorFileSyncStatus = cursor.getInt(cursor.getColumnIndex("VisitorFileSyncStatus"));
                @SuppressLint("Range") String VisitorFileCreatedDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                @SuppressLint("Range") String VisitorFileUpdatedDate = cursor.getString(cursor.getColumnIndex("UpdatedDate"));
                @SuppressLint("Range") int VisitorFileUserId = cursor.getInt(cursor.getColumnIndex("UserId"));


                visitorFile.setVisitorFileId(VisitorFileId);
                visitorFile.setVisitorDetailId(VisitorDetailId);
                visitorFile.setVisitorDetailRndId(VisitorDetailRndId);
                visitorFile.setVisitorFilePath(VisitorFilePath);
                visitorFile.setVisitorFileName(VisitorFileName);
                visitorFile.setVisitorFileSize(VisitorFileSize);
                visitorFile.setVisitorFileThumb(VisitorFileThumb);
                visitorFile.setVisitorFileThumbPath(VisitorFileThumbPath);
                visitorFile.setVisitorFileThumbSize(VisitorFileThumbSize);
                visitorFile.setVisitorFileSyncStatus(VisitorFileSyncStatus);
                visitorFile.setCreatedDate(VisitorFileCreatedDate);
                visitorFile.setUpdatedDate(VisitorFileUpdatedDate);
                visitorFile.setUserId(VisitorFileUserId);

                visitorFilesArrayList.add(visitorFile);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // The cursor is closed before the connection. After db.close, the next get...Database call
        // on this helper opens a fresh connection.
        db.close();

        return visitorFilesArrayList;
    }

    /**
     * Visitor master rows. There is no primary key, so VisitorDetailRndId is the id the other
     * tables join on. The dates are TEXT and must be in a form SQLite's strftime can parse, such
     * as "YYYY-MM-DD HH:MM:SS", for the date filters and formatting in the queries above to work.
     */
    private static final String CREATE_TABLE_VisitorsDetails = "CREATE TABLE IF NOT EXISTS " +
            "VisitorsDetails (" +
            "VisitorDetailId INTEGER," +
            "VisitorDetailRndId TEXT," +
            "VName TEXT," +
            "Vmobile TEXT," +
            "VDetailsSyncStatus INTEGER," +
            "CreatedDate TEXT," +
            "UpdatedDate TEXT," +
            "UserId INTEGER," +
            "SocietyId INTEGER," +
            "FrequentVisitor INTEGER)";

    /**
     * One row per document file, linked to its visitor by VisitorDetailRndId, with no key of its
     * own. Sync status 0 marks a pending upload in the file queries; getVFileList counts a file as
     * synced only at status 2.
     */
    private static final String CREATE_TABLE_VisitorsFiles = "CREATE TABLE IF NOT EXISTS " +
            "VisitorsFiles (" +
            "VisitorFileId INTEGER," +
            "VisitorDetailId INTEGER," +
            "VisitorDetailRndId TEXT," +
            "VisitorFilePath TEXT," +
            "VisitorFileName TEXT," +
            "VisitorFileSize INTEGER," +
            "VisitorFileThumb TEXT," +
            "VisitorFileThumbPath TEXT," +
            "VisitorFileThumbSize INTEGER," +
            "VisitorFileSyncStatus INTEGER," +
            "CreatedDate TEXT," +
            "UpdatedDate TEXT," +
            "UserId INTEGER)";

    /**
     * One row per visit. The autoincrement Id orders the visits: every latest-visit lookup takes
     * the highest Id for a rnd id, rather than the latest CreatedDate. Status is free text,
     * compared case-insensitively in getVFileList.
     */
    private static final String CREATE_TABLE_VisitorInOut = "CREATE TABLE IF NOT EXISTS " +
            "VisitorInOut (" +
            "Id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "VisitorInOutRndId TEXT," +
            "VisitorDetailId INTEGER," +
            "VisitorDetailRndId TEXT," +
            "MeetToWhom TEXT," +
            "Wing TEXT," +
            "FlatNumber TEXT," +
            "VType TEXT," +
            "OtherType TEXT," +
            "Entry TEXT," +
            "NoOfPerson TEXT," +
            "VehNumber TEXT," +
            "Status TEXT," +
            "InTime TEXT," +
            "OutTime TEXT," +
            "VisitorInOutSyncStatus INTEGER," +
            "CreatedDate TEXT," +
            "UpdatedDate TEXT," +
            "UserId INTEGER," +
            "SocietyId INTEGER," +
            "MemberId INTEGER," +
            "VisitAction TEXT)";

    /**
     * Society member list with its own autoincrement Id. MemberId carries no unique constraint, so
     * the table accepts repeated members.
     */
    private static final String CREATE_TABLE_MEMBER = "CREATE TABLE IF NOT EXISTS " +
            "MemberInfo (" +
            "Id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "MemberId INTEGER," +
            "BuildingName TEXT," +
            "WingName TEXT," +
            "FloorName TEXT," +
            "FlatNumber INTEGER," +
            "MemberName TEXT," +
            "EmailId TEXT," +
            "Mobile TEXT)";

    private static final String DROP_TABLE_VisitorsDetails =
            "drop table if exists VisitorsDetails";
    private static final String DROP_TABLE_VisitorsFiles =
            "drop table if exists VisitorsFiles";
    private static final String DROP_TABLE_VisitorInOut =
            "drop table if exists VisitorInOut";
    private static final String DROP_TABLE_MEMBER =
            "drop table if exists MemberInfo";

}
