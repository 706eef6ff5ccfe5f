/*
 * Shows one image from external storage in a pinch-zoomable view, with handlers that map switches
 * and a list of reset choices onto the view's zoom settings. The file name comes from the static
 * ImagePath1, which must be set before the activity starts. onCreate joins that name to a fixed
 * folder and loads the file with Glide only if it exists. onCheckedChanged and onClick act on
 * demoView, so they rely on onCreate having assigned it first.
 */
package com.zenrarex.societysecurity.zoom_image;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.Glide;
import com.jsibbold.zoomage.ZoomageView;
import com.zenrarex.societysecurity.R;

import java.io.File;

public class ZoomImageActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Static, so the value outlives any one activity and is shared by all instances. A null value
     * is concatenated into the path as the text "null".
     */
    public static String ImagePath1;

    private ZoomageView demoView;
    private AlertDialog optionsDialog;
    private View optionsView;

    ImageView progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.zoom_layout);

        demoView = findViewById(R.id.demoView);
        progress=findViewById(R.id.progress);

        // For example, with ImagePath1 set to "a.jpg", the path is the external storage root
        // followed by /NPAV_SECURITY/NPAV_SECURITY_IMG/a.jpg.
        String imagePath = Environment.getExternalStorageDirectory() + "/NPAV_SECURITY/NPAV_SECURITY_IMG/" + ImagePath1;
        File imgFile = new File(imagePath);
        // If the file is missing, nothing is loaded, no message is shown, and the view stays
        // empty.
        if (imgFile.exists()) {
            Uri uri = Uri.fromFile(imgFile);

            // Glide decodes off the main thread and ties the request to this activity's lifecycle.
            Glide.with(this)
                    .load(uri)
                    .into(demoView);
        }


    }

    private void setSwitch(int id, boolean on) {
        SwitchCompat swtch = optionsView.findViewById(id);
        swtch.setOnCheckedChangeListener(this);
        swtch.setChecked(on);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each case forwards the new checked state to the matching ZoomageView setting; switches
        // with other ids are ignored.
        switch (buttonView.getId()) {
            case R.id.zoomable:
                demoView.setZoomable(isChecked);
                break;

            case R.id.autoCenter:
                demoView.setAutoCenter(isChecked);
                break;

            case R.id.animateOnReset:
                demoView.setAnimateOnReset(isChecked);
                break;

            case R.id.restrictBounds:
                demoView.setRestrictBounds(isChecked);
                break;

            case R.id.translatable:
                demoView.setTranslatable(isChecked);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The reset view restores the default zoom. A click from any other view using this
        // listener opens the auto-reset choices instead.
        if (v.getId() == R.id.reset) {
            demoView.reset();
        } else {
            showResetOptions();
        }
    }

    private void showResetOptions() {
        // Labels are sent by position, so reordering or inserting one shifts the mode every later
        // label selects.
        CharSequence[] items = {"Under", "Over", "Always", "Never"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // item index matches the zoomage auto-reset mode constants
                demoView.setAutoResetMode(item);
            }
        });
        // The dialog closes on a choice and is not kept in a field, so each click builds a new
        // one.
        builder.create().show();
    }
}
