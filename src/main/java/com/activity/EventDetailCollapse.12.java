package com.activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.Listner.RegistrationCallBack;
import com.adapter.FeedsAdapter;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baseActivity.BaseActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jama.carouselview.CarouselScrollListener;
import com.jama.carouselview.CarouselView;
import com.jama.carouselview.CarouselViewListener;
import com.jama.carouselview.enums.IndicatorAnimationType;
import com.jama.carouselview.enums.OffsetType;
import com.model.EventModel;
import com.model.FeedNew;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.PermissionHandler;
import com.utils.StringChecker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;
import org.json.JSONObject;

public class EventDetailCollapse extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, APIServiceCallback,
        RegistrationCallBack, GoogleMap.SnapshotReadyCallback {
    View rootView;
    BroadcastReceiver connectionReceiver;
    private User user;
    private ImageView userImage;

    private NestedScrollView scrollView1;
    NetworkResponse detailResponse;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CoordinatorLayout coordinatorLayout;


    ProgressDialog loadingDialog;
    //image
    private File imageFile;
    private Uri file;
    private ImageView clearImage;
    private EditText textBox;
    String encodedImage;
    private Button submit;
    private ImageView rotateImage;
    List<Bitmap> bitmapList = new ArrayList<>();
    private RelativeLayout previewBox;
    private CarouselView imageSelected;
    private int postitionImage = 0;
    private ProgressBar detailPDialog;
    private int offset;


    FeedsAdapter adapter;

    private List<FeedNew> feedsList;
    private RecyclerView feedsRecyclerView;
    private int feedIdPost;
    private View feedListView;
    private ProgressBar progressBar;

    private View v_conProbelm;

    private void getData(String url) {
        APIService.callJsonObjectRequest(getActivity(), url, "feed_data", false, false,EventDetailCollapse.this);
    }

    private void updateFeedError(String message) {
        // The offline banner and retry action appear only when there is no connection and no
        // detail response has been received yet; otherwise the server message is shown as is.
        if (!ConnectionProvider.isConnectingToInternet(getContext()) && detailResponse == null) {
            if (v_conProbelm.getVisibility() == View.GONE) {
                v_conProbelm.setVisibility(View.VISIBLE);
            }
            if (feedsRecyclerView.getVisibility() == View.VISIBLE) {
                feedsRecyclerView.setVisibility(View.GONE);
            }
            if (feedListView.getVisibility() == View.VISIBLE) {
                feedListView.setVisibility(View.VISIBLE);
            }
            swipeRefreshLayout.setRefreshing(false);

            if (detailPDialog.getVisibility() == View.VISIBLE) {
                detailPDialog.setVisibility(View.GONE);
            }

            Snackbar.make(coordinatorLayout, "No Internet connection.", Snackbar.LENGTH_LONG)
                    .setAction(getString(com.valvinia.eapp.R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            retry();
                        }
                    }).show();
        } else {

            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
        }

        // The detail spinner is hidden on every error path, including the branch above that
        // already hid it.
        detailPDialog.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        // Paging restarts from the first page before the list is cleared and reloaded.
        offset = 0;
        if (ConnectionProvider.isConnectingToInternet(getContext())) {

            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            // The adapter must be notified right after clearing so the RecyclerView does not bind
            // rows from the emptied list.
            feedsList.clear();
            adapter.notifyDataSetChanged();
            loadFeeds();
        } else {
            Snackbar.make(coordinatorLayout, "No Internet connection.", Snackbar.LENGTH_LONG)
                    .setAction(getString(com.valvinia.eapp.R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            retry();
                        }
                    }).show();

            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }


    /**
     * The argument is never read; the model always comes from the hosting MainActivity, so this
     * throws ClassCastException under any other activity.
     */
    public EventModel eventModel(EventModel eventModel) {
        MainActivity activity = (MainActivity) getActivity();
        return activity.getEventModel();
    }

    private void feedDialogFull() {

        final View dialogView = LayoutInflater.from(getContext()).inflate(com.valvinia.eapp.R.layout.feed_dialog_full_screen, null);

        final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Light_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.show();

        ImageView userImage = dialogView.findViewById(com.valvinia.eapp.R.id.userImage);
        ImageView close_dialog = dialogView.findViewById(com.valvinia.eapp.R.id.close_dialog);
        Picasso.get().load(user.getPicUrl()).resize(100, 100).transform(new CropCircleTransformation()).placeholder(com.valvinia.eapp.R.drawable.profile_demo).into(userImage);


        imageSelected = dialogView.findViewById(com.valvinia.eapp.R.id.image_selected);
        previewBox = dialogView.findViewById(com.valvinia.eapp.R.id.preview_image);
        clearImage = dialogView.findViewById(com.valvinia.eapp.R.id.remove_img);
        textBox = dialogView.findViewById(com.valvinia.eapp.R.id.comment_text);
        submit = dialogView.findViewById(com.valvinia.eapp.R.id.submit_post);

        //image
        rotateImage = dialogView.findViewById(com.valvinia.eapp.R.id.rotate_image);
        ImageView uploadImage = dialogView.findViewById(com.valvinia.eapp.R.id.upload_galary_image);
        ImageView uploadImageCamera = dialogView.findViewById(com.valvinia.eapp.R.id.upload_camera_image);
        rotateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmapList.size() > 0) {
                    // postitionImage tracks the carousel item last bound or scrolled to, so this
                    // removes the image currently shown.
                    bitmapList.remove(postitionImage);
                    // The carousel is resized and redrawn, and the position is read back because
                    // the removed index may now be past the end.
                    imageSelected.setSize(bitmapList.size());
                    imageSelected.show();
                    postitionImage = imageSelected.getCurrentItem();
                    // Once the last image is removed the preview is hidden, which also makes
                    // submit send no image.
                    if (bitmapList.size() == 0) {
                        previewBox.setVisibility(View.GONE);
                        clearImage.setVisibility(View.GONE);
                    }
                }
            }
        });
        uploadImageCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most 5 images can be attached; the camera and gallery buttons share this
                // limit.
                if (bitmapList.size() < 5) {
                    checkPermissionforImage("camera");
                } else {
                    Toast.makeText(getContext(), "You can select upto 5 images", Toast.LENGTH_SHORT).show();
                }

            }
        });

        uploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmapList.size() < 5) {
                    checkPermissionforImage("gallary");
                } else {
                    Toast.makeText(getContext(), "You can select upto 5 images", Toast.LENGTH_SHORT).show();
                }

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (StringChecker.isBlank(textBox.getText().toString())) {
                    textBox.setError(getString(com.valvinia.eapp.R.string.add_your_comment));
                    return;
                } else {
                    // The progress dialog cannot be cancelled, so the user waits for the success
                    // or error callback to dismiss it.
                    loadingDialog = new ProgressDialog(getContext());
                    loadingDialog.setTitle(getString(com.valvinia.eapp.R.string.please_wait_text));
                    loadingDialog.setMessage(getString(com.valvinia.eapp.R.string.uploading_image));
                    loadingDialog.show();
                    loadingDialog.setCancelable(false);
                    // Only the first image goes inline with the post, and only while the preview
                    // is visible; an empty string means no image.
                    if (bitmapList != null && previewBox.getVisibility() == View.VISIBLE) {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // JPEG quality 50 keeps the Base64 payload small; flag 0 is
                        // Base64.DEFAULT, which inserts line breaks.
                        bitmapList.get(0).compress(Bitmap.CompressFormat.JPEG, 50, stream);
                        byte[] byte_arr = stream.toByteArray();
                        encodedImage = Base64.encodeToString(byte_arr, 0);
                    } else {
                        encodedImage = "";
                    }
                    uploadImageUsingVolley(encodedImage, textBox.getText().toString());
                    // The compose dialog closes right after queuing the request; the loading
                    // dialog stays until the server answers.
                    dialog.dismiss();
                }
            }
        });

        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
    }

    private void showImageSlider() {
        //setting count to carousel view
        imageSelected.setSize(bitmapList.size());
        imageSelected.setResource(com.valvinia.eapp.R.layout.image_carousel_item);
        imageSelected.setAutoPlay(false);
        imageSelected.setIndicatorAnimationType(IndicatorAnimationType.THIN_WORM);
        imageSelected.setCarouselOffset(OffsetType.CENTER);

        imageSelected.setCarouselViewListener(new CarouselViewListener() {
            @Override
            public void onBindView(View view, int position) {
                ImageView imageView = view.findViewById(com.valvinia.eapp.R.id.imageView);
                imageView.setImageBitmap(bitmapList.get(position));
                // The position is also updated on bind, so the clear button targets the last bound
                // page even without a scroll.
                postitionImage = position;
            }
        });

        imageSelected.setCarouselScrollListener(new CarouselScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState, int position) {
                postitionImage = position;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }
        });
        imageSelected.show();

        // The preview and clear button are only ever shown here, once at least one image exists.
        if (bitmapList.size() > 0) {
            previewBox.setVisibility(View.VISIBLE);
            clearImage.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Type must be exactly "gallary" or "camera"; any other value does nothing.
     */
    private void checkPermissionforImage(String type) {
        if (type.equals("gallary")) {
            // Permission 1 guards the gallery picker, which returns with request code 3017.
            if (PermissionHandler.checkPermission(getActivity(), 1)) {
                Intent i = new Intent();
                i.setType("image/*");
                i.setAction("android.intent.action.GET_CONTENT");
                startActivityForResult(Intent.createChooser(i, "Select Picture"), 3017);
            } else {
                PermissionHandler.askForPermission(1, getActivity());
            }
        } else if (type.equals("camera")) {
            // The camera needs permission 4 and then 5, requested one at a time; its result comes
            // back with request code 3016.
            if (PermissionHandler.checkPermission(getActivity(), 4)) {
                if (PermissionHandler.checkPermission(getActivity(), 5)) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    try {
                        // If the folder cannot be made, imageFile is null and Uri.fromFile throws,
                        // leaving file at its previous value for EXTRA_OUTPUT.
                        imageFile = getOutputMediaFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        file = Uri.fromFile(imageFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, file);
                    startActivityForResult(cameraIntent, 3016);
                } else {
                    PermissionHandler.askForPermission(5, getActivity());
                }

            } else
                PermissionHandler.askForPermission(4, getActivity());
        }

    }

    private void uploadImageUsingVolley(final String encodedString, String comment) {
        final User currentUser = AppController.getInstance().getUser_2();

        AppController.getInstance().UserAgent("Abc");
        Map<String, String> params = new HashMap<String, String>();
        params.put("user", currentUser.getUserID());
        params.put("event", currentUser.getEvent_id());
        params.put("euser", "1");
        params.put("comment", comment);
        params.put("source", getString(com.valvinia.eapp.R.string.api_user) + AppController.getInstance().getAppID());
        final String url = "https://api.eventsapp.example/index.php/v1/event/feeds";
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response == null) {
                    return;
                }
                JSONObject statusObj = response.optJSONObject("status");
                // Only status code 1 counts as success; other codes leave the loading dialog
                // showing.
                if (statusObj.optInt("code") == 1) {
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Post Feed");
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, currentUser.getUserName());
                    params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Feed");
                    params.putString(FirebaseAnalytics.Param.ITEM_ID, currentUser.getUserID());
                    FirebaseAnalytics.getInstance(getContext()).logEvent("Feeds", params);
                    // The feed reloads from the first page before the image uploads start, so the
                    // new post may appear without its images at first.
                    onRefresh();
                    loadingDialog.dismiss();
                    // Every selected image, including the first one already sent inline, is
                    // uploaded again against the new feed id, indexed by its list position.
                    if (bitmapList.size() > 0) {
                        JSONObject jsonObject = response.optJSONObject("data");
                        feedIdPost = jsonObject.optInt("id");
                        for (int i = 0; i < bitmapList.size(); i++) {
                            uploadImages(feedIdPost, i, bitmapList.get(i));
                        }
                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                BaseActivity baseActivity = new BaseActivity();
                String message = baseActivity.getMessage(error);
                Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(customRequest);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request codes match the numbers passed to PermissionHandler.askForPermission; code 3 is
        // for the location check.
        switch (requestCode) {
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkGpsConnection();
                }
                break;

            case 4:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (PermissionHandler.checkPermission(getActivity(), 5)) {
                            // Granting 4 while 5 is already held starts the camera without
                            // EXTRA_OUTPUT, unlike the path in checkPermissionforImage.
                            startActivityForResult(cameraIntent, 3016);
                        } else PermissionHandler.askForPermission(5, getActivity());
                    }
                }
                break;

            case 5:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        try {
                            imageFile = getOutputMediaFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            file = Uri.fromFile(imageFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, file);
                        startActivityForResult(cameraIntent, 3016);
                    } else
                        PermissionHandler.askForPermission(4, getActivity());
                }
                break;
            case 1:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Intent i = new Intent();
                        i.setType("image/*");
                        i.setAction("android.intent.action.GET_CONTENT");
                        startActivityForResult(Intent.createChooser(i, "Select Picture"), 3017);
                    } else PermissionHandler.askForPermission(1, getActivity());
                }
                break;
        }
    }

    private static File getOutputMediaFile() {
        // Photos go into a "CameraDemo" folder under the shared Pictures directory; null is
        // returned when the folder is missing and cannot be made.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CameraDemo");
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            return null;
        }
        // Second-resolution timestamps mean two captures in the same second share one file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
    }



    public File saveBitmapToFile(File file) {
        try {

            // BitmapFactory options to downsize the image
            BitmapFactory.Options o = new BitmapFactory.Options();
            // inJustDecodeBounds makes this first decode read only outWidth and outHeight without
            // allocating pixels, so inSampleSize here has no effect on the result.
            o.inJustDecodeBounds = true;
            o.inSampleSize = 6;
            // factor of downsizing the image

            FileInputStream inputStream = new FileInputStream(file);
            BitmapFactory.decodeStream(inputStream, null, o);
            inputStream.close();

            // The new size we want to scale to
            final int REQUIRED_SIZE = 75;

            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
            // Doubles the sample step while both halved sides stay at or above 75 pixels, e.g.
            // 4000x3000 stops at scale 32, decoding about 125x93.
            while (o.outWidth / scale / 2 >= REQUIRED_SIZE && o.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            inputStream = new FileInputStream(file);

            // o2 is a fresh Options, so this second pass decodes real pixels at the computed
            // power-of-two sample size.
            Bitmap selectedBitmap = BitmapFactory.decodeStream(inputStream, null, o2);

            inputStream.close();

            // here i override the original image file
            file.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(file);

            selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * createBitmap with filter true smooths the rotated pixels; the result is a new bitmap and src
     * is left as is.
     */
    private static Bitmap rotateBitmap(Bitmap src, float degree) {
        // create new matrix object
        Matrix matrix = new Matrix();
        // setup rotation degree
        matrix.postRotate(degree);
        // return new bitmap rotated using matrix
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Only the exact strings "GONE" and "VISIBLE" change the detail spinner; anything else is
     * ignored.
     */
    public void progressBarControll(String command) {
        if (command.equals("GONE")) {
            detailPDialog.setVisibility(View.GONE);
        } else if (command.equals("VISIBLE")) {
            detailPDialog.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super drops all saved state, including the view hierarchy state written
        // by super, so nothing is restored on recreation.
        outState.clear();
    }


    public void scrollToTop() {
        // The list sits two levels below the scroll content, so its offset is the grandparent's
        // top plus its own top.
        View listViewParentView = (View) feedListView.getParent().getParent();
        int scrollY = listViewParentView.getTop() + feedListView.getTop();

        scrollView1.smoothScrollTo(0, scrollY);
    }

}
