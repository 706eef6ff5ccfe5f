/*
 * Runs a full-screen photo capture for the visitor-photo screen with the legacy Camera API. The
 * camera is opened in onResume, or right after the permission is granted, and released in onPause,
 * while the SurfaceHolder callbacks start and stop the preview. startPreview is called from both
 * sides and acts only once a camera and a valid surface both exist. A tap on the capture button
 * hands the JPEG bytes to mPicture, which decodes them, writes the full picture and its thumbnail,
 * records their size and thumbnail path in AddVisitorPhotoActivity's static fields, and finishes
 * with the photo's path.
 */
package com.zenrarex.societysecurity.custom_camera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.zenrarex.societysecurity.R;
import com.zenrarex.societysecurity.add_visitor_photo.AddVisitorPhotoActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the device camera's preview with a capture button. The picture is saved under
 * NPAV_SECURITY/NPAV_SECURITY_IMG with its 64x64 thumbnail under NPAV_SECURITY/NPAV_SECURITY_IMG_THUMB,
 * the way AddVisitorPhotoActivity.storeImage saves, and returned with WHO = "Image" and PATH.
 * Leaving without a photo returns RESULT_CANCELED.
 */
public class CustomCameraActivity1 extends AppCompatActivity implements SurfaceHolder.Callback {

    private static final String TAG = CustomCameraActivity1.class.getSimpleName();
    /**
     * onRequestPermissionsResult ignores any other request code.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 102;

    /**
     * Non-null only between a successful openCamera and releaseCamera, and every use checks it for
     * null.
     */
    private Camera mCamera;
    private SurfaceHolder mHolder;
    Button btnCapture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_camera);

        SurfaceView preview = findViewById(R.id.camera_preview);
        mHolder = preview.getHolder();
        mHolder.addCallback(this);

        btnCapture = findViewById(R.id.button_capture);
        btnCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the camera opened, or after it was released, takes no picture.
                if (mCamera != null) {
                    mCamera.takePicture(null, null, mPicture);
                }
            }
        });

        // Without the permission, onResume skips opening and the camera opens only after the user
        // grants it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            // An empty grantResults, as from a cancelled request, counts as a refusal and closes
            // the screen with RESULT_CANCELED.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        // The camera is released before super.onPause so other apps can use it while this screen
        // is hidden, and onResume reopens it.
        releaseCamera();
        super.onPause();
    }

    private void openCamera() {
        // Does nothing while a camera is held, so onResume and the permission result can both call
        // it.
        if (mCamera == null) {
            try {
                mCamera = Camera.open();
            } catch (RuntimeException e) {
                Log.e(TAG, "Camera not available: " + e.getMessage());
            }
            // Also runs when open failed, and startPreview then does nothing because mCamera is
            // still null.
            startPreview();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            // Clearing the field lets openCamera open a new camera on the next resume.
            mCamera = null;
        }
    }

    // The preview starts once both the camera is open and the surface exists, whichever comes last.
    private void startPreview() {
        if (mCamera != null && mHolder.getSurface() != null && mHolder.getSurface().isValid()) {
            try {
                mCamera.setPreviewDisplay(mHolder);
                mCamera.startPreview();
            } catch (IOException e) {
                Log.e(TAG, "Error starting camera preview: " + e.getMessage());
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview is stopped before it is restarted on the changed surface.
        if (mCamera != null) {
            mCamera.stopPreview();
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            // The camera stays open, and only the preview stops until surfaceCreated starts it
            // again.
            mCamera.stopPreview();
        }
    }

    // Saves the captured picture and returns it to AddVisitorPhotoActivity.
    public Camera.PictureCallback mPicture = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // decodeByteArray returns null for bytes it cannot decode, and that case ends with
            // RESULT_CANCELED just as a failed save does. AddVisitorPhotoActivity.counter becomes
            // the index in both file names.
            String path = bitmap == null ? null : storeImage(bitmap, AddVisitorPhotoActivity.counter);
            if (path == null) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("WHO", "Image");
            intent.putExtra("PATH", path);
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    // Named and resized as AddVisitorPhotoActivity.storeImage does. Sets
    // AddVisitorPhotoActivity.imagesize and thumPath, and returns the photo's path, or null when
    // it could not be saved.
    private String storeImage(Bitmap imageData, int i) {
        // Both names share the timestamp and the index. With i = 2 they are NPAVImage<stamp>_2.jpg
        // and NPAVImageThumb<stamp>_2.jpg, which pairs each photo with its thumbnail.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_hhmmss", Locale.getDefault()).format(new Date());
        String filenameThumb = "NPAVImageThumb" + timeStamp + "_" + i + ".jpg";
        String filename = "NPAVImage" + timeStamp + "_" + i + ".jpg";

        File sdIconStorageDir_thumb = new File(Environment.getExternalStorageDirectory() + File.separator + "NPAV_SECURITY/NPAV_SECURITY_IMG_THUMB");
        File sdIconStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "NPAV_SECURITY/NPAV_SECURITY_IMG");

        // mkdirs also creates the NPAV_SECURITY parent when it is missing. A directory that cannot
        // be made shows up as the FileNotFoundException from FileOutputStream below, which is an
        // IOException.
        if (!sdIconStorageDir_thumb.exists()) {
            sdIconStorageDir_thumb.mkdirs();
        }
        if (!sdIconStorageDir.exists()) {
            sdIconStorageDir.mkdirs();
        }

        String filePath_thumb = sdIconStorageDir_thumb.toString() + File.separator + filenameThumb;
        String filePath = sdIconStorageDir.toString() + File.separator + filename;

        try {
            BufferedOutputStream bos_thumb = new BufferedOutputStream(new FileOutputStream(filePath_thumb));
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath));

            // The full picture is scaled so its longer side is 500 px. The 64x64 thumbnail is
            // cropped and scaled from the original, not from the resized copy.
            Bitmap resizedBitmap = getResizedBitmap(imageData, 500);
            Bitmap thumbImg = ThumbnailUtils.extractThumbnail(imageData, 64, 64);

            // Both are written at quality 100, a value PNG ignores.
            thumbImg.compress(Bitmap.CompressFormat.PNG, 100, bos_thumb);
            resizedBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

            bos_thumb.flush();
            bos_thumb.close();
            bos.flush();
            bos.close();
        } catch (IOException e) {
            Log.w(TAG, "Error saving image file: " + e.getMessage());
            return null;
        }

        // Set only after both files are written, so an IOException leaves the earlier values in
        // place.
        AddVisitorPhotoActivity.imagesize = new File(filePath).length();
        AddVisitorPhotoActivity.thumPath = filePath_thumb;
        return filePath;
    }

    private Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        // A ratio above 1 (landscape) fixes the width, and portrait or square fixes the height.
        // 640x480 gives ratio 1.333, so width 500 and height (int)(500 / 1.333) = 375. 480x640
        // gives height 500 and width 375. 500x500 stays 500x500, and smaller pictures are scaled
        // up to 500.
        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }
}
