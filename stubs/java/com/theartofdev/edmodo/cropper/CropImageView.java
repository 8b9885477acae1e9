// Stand-in for Android-Image-Cropper (not served by any registry): only the members this app calls.
package com.theartofdev.edmodo.cropper;

/**
 * Holds the crop shape choice; the crop screen itself is CropImageActivity.
 */
public class CropImageView {

    public enum CropShape {
        RECTANGLE,
        OVAL
    }
}
