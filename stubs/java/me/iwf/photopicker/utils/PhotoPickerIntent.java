// Stand-in for PhotoPicker (me.iwf.photopicker): the intent that starts PhotoPickerActivity.
package me.iwf.photopicker.utils;

import android.content.Context;
import android.content.Intent;

import me.iwf.photopicker.PhotoPickerActivity;

/**
 * Starts PhotoPickerActivity; the result carries the picked file paths in "SELECTED_PHOTOS".
 */
public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context context) {
        super(context, PhotoPickerActivity.class);
    }

    public void setPhotoCount(int photoCount) {
        putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, photoCount);
    }

    /** Accepted and ignored: the system picker offers no camera. */
    public void setShowCamera(boolean showCamera) {
    }

    /** Accepted and ignored: the system picker decides which images it lists. */
    public void setShowGif(boolean showGif) {
    }
}
