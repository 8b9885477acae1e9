package com.activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.Listner.APIServiceCallback;
import com.Listner.RegistrationCallBack;
import com.adapter.SlideShowAdapter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baseActivity.BaseActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.model.AppReviewModel;
import com.model.EventDetailData;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.valvinia.eapp.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.utils.AppReviewSavedData;
import com.utils.StringChecker;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;

public class EventDetailCollapse extends Fragment implements SwipeRefreshLayout.OnRefreshListener, APIServiceCallback,
        RegistrationCallBack, GoogleMap.SnapshotReadyCallback {
    View rootView;
    private EventDetailData evDetailData;
    String eventSlug;
    private TabLayout pageIndicator;
    private List<String> slideShowImages;
    private ViewPager slideShowViewPager;
    private int page;
    SlideShowAdapter slideShowAdapter;
    String errorReason;
    String eventPrice;
    BroadcastReceiver locationReceiver;
    BroadcastReceiver connectionReceiver;
    ProgressDialog loadingDialog;
    private CoordinatorLayout coordinatorLayout;
    List<Bitmap> bitmapList = new ArrayList<>();
    String encodedImage;
    String defaultAction;
    double longitude;
    double distance;
    private void startCrop(@NonNull Uri uri) {
        // The crop is fixed to a square rectangle (750:750), with rotation allowed and flipping
        // disabled. The result goes back to the hosting activity, not to this fragment.
        CropImage.activity(uri)
                .setAllowRotation(true)
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setAspectRatio(750, 750)
                .setBackgroundColor(R.color.colorPrimary)
                .setActivityTitle("Upload Image")
                .setAllowFlipping(false)
                .start(getActivity());
    }

    private void createSlideShow() {
        pageIndicator = rootView.findViewById(R.id.viewPagerCountDots);
        slideShowAdapter = new SlideShowAdapter(getContext(), slideShowImages);
        slideShowViewPager.setAdapter(slideShowAdapter);
        pageIndicator.setupWithViewPager(slideShowViewPager, true);

        // With a single image the dot indicator carries no information, so it is hidden.
        if (slideShowImages.size() == 1) {
            pageIndicator.setVisibility(View.GONE);
        }

        final Handler handler = new Handler();
        final Runnable slideRunnable = new Runnable() {
            @Override
            public void run() {
                // page is shown first and then advanced, so each tick moves one slide forward from
                // the current index.
                slideShowViewPager.setCurrentItem(page++, true);

                // Wrap to the first slide once the index reaches the image count. With three
                // images the ticks show 0, 1, 2, 0 and so on.
                if (page == slideShowImages.size()) {
                    page = 0;
                }
                slideShowAdapter.notifyDataSetChanged();
            }
        };

        // The first slide change comes after 4000 ms and repeats every 4000 ms. The timer thread
        // never touches the views itself; it posts to the handler created on the calling thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(slideRunnable);
            }
        }, 4000, 4000);
    }

    public class AgendaHolder {
        public TextView agendaDate;
        public TextView agendaTitle;
        public TextView agendaStartTime;
        public TextView agendaEndTime;
        public TextView agendaHAllNo;
        public ImageView agendaReminder;
        public ImageView speakerOne;
        public ImageView speakerTwo;
        public LinearLayout agendaLayout;
        public TextView moreSpeakerText;
        public View onGoingView;
        public View typeView;
    }

    private void checkInUser() {
    }

    public class CheckIn extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            // The venue latitude and longitude strings are stored in eventPrice and eventSlug
            // before being passed on, which overwrites whatever those fields held.
            eventPrice = evDetailData.getVanueLat();
            eventSlug = evDetailData.getVanueLong();
            return checkUserLocation(distance, longitude, eventPrice, eventSlug);
        }

        @Override
        protected void onPostExecute(Object o) {
            // The result of doInBackground is unboxed here, so a null from checkUserLocation would
            // throw. A value of 1 or less takes the connectivity branch; anything larger shows the
            // "check in at location" message.
            Double userPosition = (Double) o;
            if (userPosition <= 1) {
                if (!ConnectionProvider.isConnectingToInternet(getActivity())) {
                    Toast.makeText(getContext(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(), getString(R.string.checkin_at_location), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(userPosition);
        }
    }

    private double deg2rad(double degree) {
        return (degree * Math.PI / 180.0);
    }

    private double rad2deg(double rad) {
        return (rad * 180 / Math.PI);
    }

    private void showCheckinDialog() {
        AppReviewSavedData appReviewSavedData = new AppReviewSavedData();
        if (getContext() != null) {
            List<AppReviewModel> appReviewModels = appReviewSavedData.getAppReviewScreen(getContext());
            if (appReviewModels != null) {
                for (int i = 0; i < appReviewModels.size(); i++) {
                    // defaultAction must be set before this runs. It is compared against every
                    // saved review entry, and each match that is marked shown triggers the
                    // check-in slider.
                    if (defaultAction.equals(appReviewModels.get(i).getReviewName())) {
                        if (appReviewModels.get(i).isShow()) {
                            ((MainActivity) getActivity()).showAppSliderForConnection("checkin");
                        }
                    }
                }
            }
        }
    }

    public String get_suffix(int n) {
        // Above 20 only the last digit decides the suffix, so 21 gives "21st", 22 gives "22nd" and
        // 25 gives "25th".
        if (n > 20) {
            int lastDigit = n % 10;
            String suffix = "";
            switch (lastDigit) {
                case 1:
                    suffix = "st";
                    break;

                case 2:
                    suffix = "nd";
                    break;

                case 3:
                    suffix = "rd";
                    break;

                default:
                    suffix = "th";
                    break;
            }
            return n + suffix;
        } else {
            // From 1 to 20 only 1, 2 and 3 get special suffixes. Everything else, including 11 to
            // 13, 0 and negatives, gets "th", so 12 gives "12th".
            switch (n) {
                case 1:
                    return n + "st";
                case 2:
                    return n + "nd";
                case 3:
                    return n + "rd";
            }
            return n + "th";
        }
    }

    private void uploadImages(final int feedId, final int position, Bitmap bitmap) {
        String url = "https://api.eventapp.example/index.php/v1/event/feeds";

        // The null check is on bitmapList, not on bitmap. A null bitmap with a non-null list still
        // reaches compress.
        if (bitmapList != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The bitmap is encoded as JPEG at quality 80 and then Base64 encoded for the form
            // field.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            byte[] byteArrayImage = baos.toByteArray();

            encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
        } else {
            encodedImage = "";
        }
        User user = AppController.getInstance().getUser_2();
        AppController.getInstance().UserAgent("Abc");
        Map<String, String> params = new HashMap<>();
        params.put("user", user.getUserID());
        params.put("event", user.getEvent_id());
        params.put("euser", "1");
        params.put("comment", "");
        params.put("id", String.valueOf(feedId));
        // With image data the key uses the batch position, for example "media[2]". Without data an
        // empty "media[0]" is sent instead.
        if (StringChecker.isNotBlank(encodedImage))
            params.put("media[" + position + "]", "data:image/png;base64," + encodedImage);
        else
            params.put("media[0]", "");
        params.put("source", getString(R.string.api_user) + AppController.getInstance().getAppID());

        CustomRequest customRequest = new CustomRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    JSONObject jsonObject = response.optJSONObject("status");
                    // If the response has no "status" object, optJSONObject returns null and this
                    // call throws.
                    int code = jsonObject.optInt("code");
                    if (code == 1) {
                        // the last image of the batch has been uploaded
                        if (position == bitmapList.size() - 1) {
                            bitmapList = new ArrayList<Bitmap>();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The loading dialog is dismissed only on error, and it must already have been
                // created.
                loadingDialog.dismiss();
                BaseActivity baseActivity = new BaseActivity();
                String mes = baseActivity.getMessage(error);
                Snackbar.make(coordinatorLayout, mes, Snackbar.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(customRequest);
    }

    private void showNoEvent() {
    }

    @Override
    public void onSnapshotReady(Bitmap bitmap) {
    }


    public class TimeHolder {
        public TextView time;
        public TextView days;
        public TextView type;
        public TextView spaker;
        public LinearLayout llArea, llVisitors, llSpeaker, llExhibitor;
    }

}
