/*
 * Shows a three-item photo dialog and routes the tapped choice to ProfileCamera: "Take Photo"
 * calls captureFromCamera with 1016, "Choose from Library" calls captureFromGallery with 1017, and
 * "Cancel" dismisses the dialog. The passed context is stored in a static field, and the click
 * listener reads it later.
 */
package com.belmevex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class CameraPopUp {
    static CharSequence[] options = {"Take Photo",
            "Choose from Library", "Cancel"};
    static Context context;
    static String emptyText = "";
    /**
     * The listener compares the tapped label's text, so the strings in items must match the
     * literals tested in onClick exactly.
     */
    public static void selectProfileImage(Context mContext) {
        context = mContext;
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (items[which].equals("Take Photo")) {
                    ProfileCamera.captureFromCamera(
                            context, 1016);


                } else if (items[which].equals("Choose from Library")) {
                    ProfileCamera.captureFromGallery(
                            context, 1017);


                } else if (items[which].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }
}
