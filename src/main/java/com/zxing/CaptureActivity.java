// Device stand-in: there is no camera in this build, so the camera frame source is a plain
// stand-in: a frame is a Bitmap handed in through the "frame" extra or CaptureActivity.setFrame
// (what a camera preview would deliver). Decoding the frame with zxing core is real.
package com.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.Listner.APIServiceCallback;
import com.ResModel.ResAppData;
import com.activity.AppController;
import com.activity.SelectEventScreen;
import com.adapter.SearchViewAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.model.AppData;
import com.utils.APIService;
import com.utils.StringChecker;
import com.valvinia.eapp.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR scanner. A decoded code goes back to the caller as RESULT_OK with the text in "result"
 * (badge scan). Opened with "activity"="event_search", the code is instead looked up as an event
 * app, and the app found opens in SelectEventScreen as a search result would. A frame without a
 * code leaves the scanner waiting for the next one.
 */
public class CaptureActivity extends AppCompatActivity implements APIServiceCallback {

    /**
     * The frame is static so that one set before the activity starts, or kept across recreation,
     * is still read. onResume consumes it once.
     */
    private static Bitmap pendingFrame;

    private ImageView framePreview;
    private TextView scanStatus;
    private String activity;

    /**
     * The stand-in camera: the next frame the scanner reads.
     */
    public static void setFrame(Bitmap frame) {
        pendingFrame = frame;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        framePreview = (ImageView) findViewById(R.id.frame_preview);
        scanStatus = (TextView) findViewById(R.id.scan_status);

        toolbar.setTitle(getString(R.string.scan_qr_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This stays null for a badge scan, and a null value returns the result to the caller.
        activity = getIntent().getStringExtra("activity");
        // A frame in the intent replaces any frame set earlier through setFrame.
        Bitmap frame = getIntent().getParcelableExtra("frame");
        if (frame != null) {
            pendingFrame = frame;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The field is cleared before decoding, so each frame is read only once, even when the
        // screen resumes again.
        if (pendingFrame != null) {
            Bitmap frame = pendingFrame;
            pendingFrame = null;
            onFrame(frame);
        }
    }

    /**
     * Reads one camera frame.
     */
    public void onFrame(Bitmap frame) {
        framePreview.setImageBitmap(frame);
        // Decoding runs on the calling thread, which is the main thread when called from onResume.
        String text = decode(frame);
        if (text == null) {
            scanStatus.setText(getString(R.string.no_qr_found));
            return;
        }
        // In search mode the scanner stays open until apiCallResult answers.
        if ("event_search".equals(activity)) {
            searchApp(text);
        } else {
            Intent intent = new Intent();
            intent.putExtra("result", text);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * The decoded text, or null when the frame holds no readable code.
     */
    private String decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        // Each pixel takes one int, so a 1000x1000 frame needs 4 MB here.
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER trades speed for accuracy. No formats are limited, so any barcode format
        // zxing reads is accepted, not only QR.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(binaryBitmap, hints).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }

    /**
     * The app search that SearchViewActivity uses, with the code as the search text.
     */
    private void searchApp(String text) {
        scanStatus.setText(getString(R.string.please_wait_text));
        String query;
        try {
            // The code is encoded so that characters such as '&', '#' or spaces stay inside q.
            query = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            query = text;
        }
        APIService.callJsonObjectRequest(this, "https://api.events.example/index.php/v1/app/search?q=" + query, "scan_app", false, false, this);
    }

    @Override
    public void apiCallResult(String status, String tag, String response) {
        // This callback can receive other tags. Only the "scan_app" lookup is handled.
        if (!tag.equals("scan_app")) {
            return;
        }
        if (!status.equals("success")) {
            // On failure, the response text is shown as the status message.
            scanStatus.setText(response);
            return;
        }
        ResAppData resAppData = null;
        try {
            resAppData = new Gson().fromJson(response, ResAppData.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        // Only status code 1 with data counts. The first app that has an Android domain opens, and
        // any later ones are ignored.
        if (resAppData != null && resAppData.status != null && resAppData.status.code == 1 && resAppData.data != null) {
            for (ResAppData.Data data : resAppData.data) {
                if (StringChecker.isNotBlank(data.androidDomain)) {
                    openApp(data);
                    return;
                }
            }
        }
        scanStatus.setText(getString(R.string.no_app_for_code));
    }

    /**
     * Same AppData and extras as a tapped search result (SearchViewAdapter).
     */
    private void openApp(ResAppData.Data data) {
        AppData model = SearchViewAdapter.appData(data);
        Intent intent = new Intent(this, SelectEventScreen.class);
        intent.putExtra("app_data", model);
        // The app counts as live when Android status is "1" and published is not "0". Both getters
        // must return non-null, or equals throws.
        intent.putExtra("app_live", model.getAndroidStatus().equals("1") && !model.getPublished().equals("0"));
        // The app data is stored in AppController before SelectEventScreen starts.
        AppController.getInstance().saveAppData(model);
        startActivity(intent);
        // finish removes the scanner from the back stack, so Back does not return to it.
        finish();
    }
}
