package com.belmevex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Opens the camera or the image picker; the picture comes back to the activity's onActivityResult
 * with the given request code. The context must be an Activity.
 */
public class ProfileCamera {

    public static void captureFromCamera(Context context, int requestCode) {
        // Without EXTRA_OUTPUT the camera returns only a small thumbnail bitmap in the result's
        // "data" extra.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void captureFromGallery(Context context, int requestCode) {
        Intent intent = new Intent();
        // Accepts any image type, and the chooser is titled "Select Picture".
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        ((Activity) context).startActivityForResult(Intent.createChooser(intent, "Select Picture"), requestCode);
    }
}
