/*
 * Stand-in for the multiple-image-select library (com.darsh.multipleimageselect), which no registry
 * here serves. AddVisitorPhotoActivity only names this screen, in a gallery branch its photo dialog
 * never offers; nothing more is here.
 */
package com.darsh.multipleimageselect.activities;

import android.app.Activity;

public class AlbumSelectActivity extends Activity {
}
