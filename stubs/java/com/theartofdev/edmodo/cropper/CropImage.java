// Stand-in for Android-Image-Cropper (not served by any registry): only the members this app calls.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts CropImageActivity for request code 203 and reads its result. A crop comes back as
 * RESULT_OK with the Uri of a JPEG file; a failure comes back as result code 204 with the exception.
 */
public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_SOURCE = "crop_source";
    static final String EXTRA_ALLOW_ROTATION = "crop_allow_rotation";
    static final String EXTRA_ALLOW_FLIPPING = "crop_allow_flipping";
    static final String EXTRA_BACKGROUND_COLOR = "crop_background_color";
    static final String EXTRA_TITLE = "crop_title";
    static final String EXTRA_ASPECT_X = "crop_aspect_x";
    static final String EXTRA_ASPECT_Y = "crop_aspect_y";
    static final String EXTRA_SHAPE = "crop_shape";
    static final String EXTRA_RESULT_URI = "crop_result_uri";
    static final String EXTRA_RESULT_ERROR = "crop_result_error";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * The result carried by the crop screen's result Intent, or null when there is none (cancelled).
     */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT_URI), (Exception) data.getSerializableExtra(EXTRA_RESULT_ERROR));
    }

    public static final class ActivityBuilder {

        private final Intent options = new Intent();

        private ActivityBuilder(Uri source) {
            options.putExtra(EXTRA_SOURCE, source);
        }

        public ActivityBuilder setAllowRotation(boolean allowRotation) {
            options.putExtra(EXTRA_ALLOW_ROTATION, allowRotation);
            return this;
        }

        public ActivityBuilder setAllowFlipping(boolean allowFlipping) {
            options.putExtra(EXTRA_ALLOW_FLIPPING, allowFlipping);
            return this;
        }

        public ActivityBuilder setBackgroundColor(int backgroundColor) {
            options.putExtra(EXTRA_BACKGROUND_COLOR, backgroundColor);
            return this;
        }

        public ActivityBuilder setActivityTitle(CharSequence activityTitle) {
            options.putExtra(EXTRA_TITLE, activityTitle);
            return this;
        }

        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            options.putExtra(EXTRA_ASPECT_X, aspectRatioX);
            options.putExtra(EXTRA_ASPECT_Y, aspectRatioY);
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            options.putExtra(EXTRA_SHAPE, cropShape);
            return this;
        }

        /**
         * No option is checked before the start. The library's builder validates its options and
         * throws IllegalArgumentException for invalid ones, such as an aspect ratio of zero or
         * less.
         */
        public void start(Activity activity) {
            Intent intent = new Intent(options);
            intent.setClass(activity, CropImageActivity.class);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {

        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
