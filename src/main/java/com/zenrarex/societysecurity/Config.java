/*
 * Holds app-wide constants shared by the other classes: sync status codes, preference and
 * notification names, broadcast action names, and server address parts that callers join into
 * request URLs, such as Server_URL plus "login/Checklogin" in LoginActivity.
 */
package com.zenrarex.societysecurity;

public class Config {

    public static final int Sync_Status_dirty = 1;
    public static final int Sync_Status_error = 3;
    public static final int Sync_Status_Failed = 0;
    /**
     * DocImgListAdapter1 compares an image's sync status with this value to pick the check icon;
     * every other status shows the clock icon.
     */
    public static final int Sync_Status_success = 2;
    public static final String ImagePath = "http://images.example/";
    public static final String SHARED_PREF = "ah_firebase";
    public static final String TOPIC_GLOBAL = "global";
    public static final String CHANNEL_NAME = "Notification Channel";
    public static final String NOTIFICATION_CHANNEL_ID = "100";
    public static final String NOTIFICATION_ID_BIG_IMAGE = "101";

    // broadcast receiver intent filters
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String PUSH_NOTIFICATION = "pushNotification";
    public static final String Version = "v1/";
    public static final String UI_UPDATE_BROADCAST = "ui_update_broadcast";
    public static final String Server_URL = "https://api.example/SocietyV2/api/";
    public static final String FILE_UPLOAD_URL = "http://192.168.50.159:4562/api/android/v1/srvDocument/UploadDocFile";

}
