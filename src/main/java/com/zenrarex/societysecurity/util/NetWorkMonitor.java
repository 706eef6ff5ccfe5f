/*
 * Pushes locally stored visitor records to a server whenever this receiver gets a broadcast, as a
 * chain of requests. onReceive sets up the shared preferences and a database helper, then Sync
 * posts the visitor details. After a confirmed reply, a rejection, a request error, an empty
 * payload or a missing connection, control moves on to SyncInOut, which posts the visitor in/out
 * records. When the server confirms visitor details, the local rows are updated with the server
 * ids, and the related files are uploaded one by one on a background task that ends with a local
 * broadcast. The context and dbHelper fields are set in onReceive and used by every later step, so
 * onReceive must run before Sync or SyncInOut.
 */
package com.zenrarex.societysecurity.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zenrarex.societysecurity.Config;
import com.zenrarex.societysecurity.controller.MyApplication;
import com.zenrarex.societysecurity.helper.DataBaseHelper;
import com.zenrarex.societysecurity.multipart.AndroidMultiPartEntity;
import com.zenrarex.societysecurity.view_visitors.VisitorFile;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receiver that runs the sync chain; each delivered broadcast replaces the shared context and
 * dbHelper fields before syncing starts.
 */
public class NetWorkMonitor extends BroadcastReceiver {
    Context context;
    private DataBaseHelper dbHelper;
    /**
     * Shared with the upload task: it is set back to zero before each file upload and read by that
     * upload's progress listener.
     */
    long totalSize = 0;

    /**
     * A sticky broadcast replayed at registration is ignored, so a sync starts only for broadcasts
     * delivered after the receiver is registered.
     */
    public void onReceive(Context context, Intent intent) {
        if (isInitialStickyBroadcast()) {
            return;
        }
        // The preferences are assigned only on the first call to init, so calling it on every
        // broadcast is harmless.
        SharedPref.init(context);
        // A new helper is made for each broadcast and kept in the field, because the Volley
        // callbacks use it later on the main thread.
        dbHelper = new DataBaseHelper(context);
        this.context = context;
        Sync();
    }


    /**
     * First step of the chain: sends all visitor detail records in one JSON POST, then hands over
     * to SyncInOut in the cases listed in the overview.
     */
    public void Sync() {
        // Without a connection the details step is skipped, but the in/out step is still tried; it
        // checks the connection again itself.
        if (CustomProgressDialog.isInternetAvailable(context)) {
            JSONObject VisitornewJson = new JSONObject();
            Gson gson = new Gson();
            try {
                // Gson turns the record list into JSON text, which is parsed again into a
                // JSONArray so it can be nested inside the org.json request object.
                String listVisitorDetailsString = gson.toJson(dbHelper.getVisitorDetails());
                JSONArray VisitorDetailsJsonArray = null;
                try {
                    VisitorDetailsJsonArray = new JSONArray(listVisitorDetailsString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The key is added only for a non-empty list, so with no records the object stays
                // "{}", and the check below turns that into a skipped request.
                if(!VisitorDetailsJsonArray.toString().equals("[]")){
                    VisitornewJson.put("VisitorDetails", VisitorDetailsJsonArray);
                }
                System.out.println("Main Json :" + VisitornewJson);


            } catch (JSONException e) {
                e.printStackTrace();
            }
            // With nothing to send, no request is made and the chain goes straight on to the
            // in/out records.
            if(!VisitornewJson.toString().equals("{}")){
                // The body has the form {"VisitorDetails":[...]}; the listener runs when the
                // server replies with a JSON object.
                JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, Config.Server_URL + "VisitorsDetails/Visitor", VisitornewJson, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println(response);
                        try {
                            JSONObject responseStatus = response.getJSONObject("ResposeStatus");

                            String status = responseStatus.getString("Status");
                            String Message = responseStatus.getString("Message");


                            // Status is compared without regard to case, so "true" and "TRUE" both
                            // count as success.
                            if(status.equalsIgnoreCase("True")){

                                try {
                                    // Each entry in this array pairs a server id with the random
                                    // id that the device created, so local rows can be matched to
                                    // the server's.
                                    JSONArray visitorDetails = responseStatus.getJSONArray("VisitorDetails");
                                    if(!visitorDetails.toString().equals("[]")){
                                        for(int i = 0; i < visitorDetails.length(); i++) {
                                            JSONObject visitorDetailsJsonObject = visitorDetails.getJSONObject(i);
                                            // The server id, the random id and the server's
                                            // CreatedDate are passed to the three helper updates
                                            // below.
                                            int VisitorDetailId = visitorDetailsJsonObject.getInt("VisitorDetailId");
                                            String VisitorDetailRndId = visitorDetailsJsonObject.getString("VisitorDetailRndId");
                                            String CreatedDate = visitorDetailsJsonObject.getString("CreatedDate");
                                            // The sync time is stored as the date alone, without
                                            // the time of day.
                                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                            String sync_time = dateFormat.format(new Date());
                                            dbHelper.Update_VisitorDetails(VisitorDetailId,sync_time,Config.Sync_Status_success,VisitorDetailRndId);
                                            dbHelper.UpdataVisitorFile(VisitorDetailId,VisitorDetailRndId);
                                            dbHelper.Update_VisitorInOutVisitorDetailId(VisitorDetailId,VisitorDetailRndId,CreatedDate);

                                            ArrayList<VisitorFile> listVisitorFile = new ArrayList<>();
                                            // With true and the random id, the helper is asked
                                            // only for the files of this one visitor record.
                                            listVisitorFile = dbHelper.getDataFromDatabaseVisitorFile(VisitorDetailRndId,true);
                                            if(listVisitorFile.size()>0){
                                                // Each record that has files starts its own upload
                                                // task; the loop does not wait for any of them.
                                                new UploadFileToServer().execute(listVisitorFile);
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // SyncInOut starts once all returned entries are handled, without
                                // waiting for the file uploads started above.
                                SyncInOut();
                            }
                            else{
                                // When the server rejects the details, files are still fetched
                                // (with an empty id and false) and uploaded, and then the in/out
                                // step runs.
                                ArrayList<VisitorFile> listVisitorFile = new ArrayList<>();
                                listVisitorFile = dbHelper.getDataFromDatabaseVisitorFile("",false);
                                if(listVisitorFile.size()>0){
                                    new UploadFileToServer().execute(listVisitorFile);
                                }
                                SyncInOut();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A timeout or network error on the details request still lets the in/out
                        // records go out.
                        SyncInOut();
                    }
                });
                // Volley grows the timeout by itself times the multiplier on each retry, so with
                // 1.0 the first try waits 6000 ms and a retry waits 12000 ms; the retry count is
                // Volley's default.
                req.setRetryPolicy(new DefaultRetryPolicy(
                        6000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        1.0f
                ));
                // The request goes to the app-wide Volley queue, and Volley delivers the listeners
                // on the main thread.
                MyApplication.getInstance().addToRequestQueue(req);
            }else{
                SyncInOut();
            }


        }else{
            SyncInOut();
        }
    }


    /**
     * Last step of the chain: posts all in/out records in one JSON POST and starts nothing else
     * afterward, whatever the outcome.
     */
    public void SyncInOut(){
        if (CustomProgressDialog.isInternetAvailable(context)) {
            JSONObject VisitorInOutNewJson = new JSONObject();
            Gson gson = new Gson();
            try {
                String listVisitorInOutString = gson.toJson(dbHelper.getVisitorInOut());
                JSONArray VisitorInOutArray = null;
                try {
                    VisitorInOutArray = new JSONArray(listVisitorInOutString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // As in Sync, an empty list leaves the object as "{}", so no request is sent.
                if(!VisitorInOutArray.toString().equals("[]")){
                    VisitorInOutNewJson.put("VisitorInOutDetails", VisitorInOutArray);
                }
                System.out.println("Main Json :" + VisitorInOutNewJson);


            } catch (JSONException e) {
                e.printStackTrace();
            }

            if(!VisitorInOutNewJson.toString().equals("{}")){
                // The body has the form {"VisitorInOutDetails":[...]}, sent to a separate endpoint
                // from the details.
                JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, Config.Server_URL + "VisitorInOut/VisitorIO", VisitorInOutNewJson, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println(response);
                        try {
                            JSONObject responseStatus = response.getJSONObject("ResposeStatus");

                            String status = responseStatus.getString("Status");
                            String Message = responseStatus.getString("Message");


                            if(status.equalsIgnoreCase("True")){

                                try {
                                    // The confirmed in/out entries come back under the
                                    // "VisitorDetails" key as well, each holding
                                    // VisitorDetailInOutId and VisitorInOutRndId.
                                    JSONArray visitorDetails = responseStatus.getJSONArray("VisitorDetails");
                                    if(!visitorDetails.toString().equals("[]")){
                                        for(int i = 0; i < visitorDetails.length(); i++) {
                                            JSONObject visitorDetailsJsonObject = visitorDetails.getJSONObject(i);
                                            int VisitorDetailInOutId = visitorDetailsJsonObject.getInt("VisitorDetailInOutId");
                                            String VisitorInOutRndId = visitorDetailsJsonObject.getString("VisitorInOutRndId");
                                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                            String sync_time = dateFormat.format(new Date());
                                            // The local in/out row is found by its random id and
                                            // gets today's date and the success status.
                                            dbHelper.Update_VisitorInOut(sync_time,Config.Sync_Status_success,VisitorInOutRndId);

                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    // Errors are ignored here: local rows stay as they are, and the chain ends.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
                // Same policy as the details request but with a shorter base: 5000 ms, then 10000
                // ms for a retry.
                req.setRetryPolicy(new DefaultRetryPolicy(
                        5000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        1.0f
                ));
                MyApplication.getInstance().addToRequestQueue(req);
            }
        }
    }

    /**
     * Inner, non-static task, so it can read the receiver's context and totalSize; it uploads a
     * list of visitor files off the main thread.
     */
    public class UploadFileToServer extends AsyncTask<ArrayList<VisitorFile>, Integer, String> {

        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(ArrayList<VisitorFile>... params) {
            ArrayList<VisitorFile> listVisitorFile = new ArrayList<>();
            // Only the first list passed to execute is uploaded.
            return uploadFile(params[0]);
        }

        @SuppressWarnings("deprecation")
        private String uploadFile(ArrayList<VisitorFile> listVisitorFile) {
            String responseString = null;
            if(!listVisitorFile.isEmpty()){
                int NumberOfListSize = listVisitorFile.size();
                for(int i=0;i<NumberOfListSize;i++){
                    // totalSize is reset here, before building each file's multipart entity.
                    totalSize = 0;
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpPost httppost = new HttpPost(Config.Server_URL + "VisitorFiles/PostVisitorFile");
                    try {
                        AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                                new AndroidMultiPartEntity.ProgressListener() {

                                    @Override
                                    public void transferred(long num) {
                                        publishProgress((int) ((num / (float) totalSize) * 100));
                                    }
                                });

                        // Text parts carry the file record's ids, name, sizes, dates and user; the
                        // part names must match the form fields that the server expects.
                        StringBody VisitorFileId = new StringBody(String.valueOf(listVisitorFile.get(i).getVisitorFileId()));
                        entity.addPart("VisitorFileId", VisitorFileId);
                        StringBody VisitorDetailId = new StringBody(String.valueOf(listVisitorFile.get(i).getVisitorDetailId()));
                        entity.addPart("VisitorDetailId", VisitorDetailId);
                        StringBody VisitorDetailRndId = new StringBody(listVisitorFile.get(i).getVisitorDetailRndId());
                        entity.addPart("VisitorDetailRndId", VisitorDetailRndId);
                        // The file and its thumbnail are sent from their stored local paths; if a
                        // file cannot be read, the IOException below records the message and the
                        // loop goes on to the next file.
                        File sourceFile = new File(listVisitorFile.get(i).getVisitorFilePath());
                        FileBody VisitorFilePath = new FileBody(sourceFile);
                        entity.addPart("VisitorFilePath", VisitorFilePath);
                        StringBody VisitorFileName = new StringBody(listVisitorFile.get(i).getVisitorFileName());
                        entity.addPart("VisitorFileName", VisitorFileName);
                        StringBody VisitorFileSize = new StringBody(String.valueOf(listVisitorFile.get(i).getVisitorFileSize()));
                        entity.addPart("VisitorFileSize", VisitorFileSize);
                        File sourceFileImageThumbPath = new File(listVisitorFile.get(i).getVisitorFileThumbPath());
                        FileBody VisitorFileThumbPath = new FileBody(sourceFileImageThumbPath);
                        entity.addPart("VisitorFileThumbPath", VisitorFileThumbPath);
                        StringBody VisitorFileThumb = new StringBody(String.valueOf(listVisitorFile.get(i).getVisitorFileThumb()));
                        entity.addPart("VisitorFileThumb", VisitorFileThumb);
                        StringBody VisitorFileThumbSize = new StringBody(String.valueOf(listVisitorFile.get(i).getVisitorFileThumbSize()));
                        entity.addPart("VisitorFileThumbSize", VisitorFileThumbSize);



                        StringBody CreatedDate = new StringBody(listVisitorFile.get(i).getCreatedDate());
                        entity.addPart("CreatedDate", CreatedDate);
                        StringBody UpdatedDate = new StringBody(listVisitorFile.get(i).getUpdatedDate());
                        entity.addPart("UpdatedDate", UpdatedDate);
                        StringBody UserId = new StringBody(String.valueOf(listVisitorFile.get(i).getUserId()));
                        entity.addPart("UserId", UserId);
                        httppost.setEntity(entity);

                        // Making server call
                        HttpResponse response = httpclient.execute(httppost);
                        HttpEntity r_entity = response.getEntity();


                        // Only a 200 reply is parsed; any other code just becomes the result text,
                        // and the local row is left unchanged.
                        int statusCode = response.getStatusLine().getStatusCode();
                        if (statusCode == 200) {
                            // Server response
                            responseString = EntityUtils.toString(r_entity);
                            try {
                                JSONObject response_obj = new JSONObject(responseString);
                                JSONObject responseStatus = response_obj.getJSONObject("ResposeStatus");

                                String status = responseStatus.getString("Status");
                                String Message = responseStatus.getString("Message");


                                if(status.equalsIgnoreCase("True")){

                                    try {
                                        // The server sends back the file's ids and name, which are
                                        // used to mark the matching local file row as synced.
                                        JSONObject visitorDetails = responseStatus.getJSONObject("VisitorFilesDetails");
                                        if(visitorDetails!= null){
                                            int VisitorFileId_update = visitorDetails.getInt("VisitorFileId");
                                            int VisitorDetailId_update = visitorDetails.getInt("VisitorDetailId");
                                            String VisitorDetailRndId_update = visitorDetails.getString("VisitorDetailRndId");
                                            String VisitorFileName_update= visitorDetails.getString("VisitorFileName");
                                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                            String sync_time = dateFormat.format(new Date());
                                            // A fresh DataBaseHelper is opened on the receiver's
                                            // context here instead of using the dbHelper field.
                                            new DataBaseHelper(context).Update_VisitorFiles(VisitorFileId_update,VisitorDetailId_update,sync_time,Config.Sync_Status_success,VisitorDetailRndId_update,VisitorFileName_update);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            responseString = "Error occurred! Http Status Code: "
                                    + statusCode;
                        }

                    } catch (ClientProtocolException e) {
                        responseString = e.toString();
                    } catch (IOException e) {
                        responseString = e.toString();
                    } finally {
                        // Each iteration creates its own client, so its connection manager is shut
                        // down whether the upload worked or threw.
                        httpclient.getConnectionManager().shutdown();
                    }
                }
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The local broadcast with this action is sent after every upload task, even when
            // uploads failed, so any listener learns only that a batch is finished.
            Intent intent = new Intent("BROADCAST_RANDOM_NUMBER");

            LocalBroadcastManager.getInstance(NetWorkMonitor.this.context).sendBroadcast(intent);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }
    }
}
