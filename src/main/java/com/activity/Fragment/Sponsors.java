/*
 * Loads the event detail once in onCreate and shows its sponsors in a ViewPager. apiCallResult
 * parses the reply with sponsorsOf, refills the list and refreshes the adapter. It then shows the
 * current sponsor's name, or a message when there is none. A page listener keeps the name under
 * the pager in step with the page.
 */
package com.activity.Fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.adapter.ViewPagerAdapter;
import com.model.Sponsers;
import com.model.User;
import com.utils.APIService;
import com.utils.StringChecker;
import com.utils.StringUtils;
import com.valvinia.eapp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The event's sponsors, one logo a page with its name below. The list is the "sponsors" array of
 * the event detail (name, logo); "tab_name" is the title.
 */
public class Sponsors extends AppCompatActivity implements APIServiceCallback {

    private ViewPager sponsorPager;
    private TextView sponsorName;
    private TextView defaultText;
    private ProgressBar progressBar;
    /**
     * The same list object is given to the adapter and is refilled in place below rather than
     * replaced.
     */
    private List<Sponsers> sponsersList = new ArrayList<>();
    private ViewPagerAdapter viewPagerAdapter;
    private String tabName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sponsors);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        sponsorPager = (ViewPager) findViewById(R.id.sponsor_pager);
        sponsorName = (TextView) findViewById(R.id.sponsor_name);
        defaultText = (TextView) findViewById(R.id.default_text);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        tabName = getIntent().getStringExtra("tab_name");
        if (StringChecker.isBlank(tabName)) {
            tabName = getString(R.string.sponsors_title);
        }
        toolbar.setTitle(tabName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPagerAdapter = new ViewPagerAdapter(this, sponsersList);
        sponsorPager.setAdapter(viewPagerAdapter);
        // Names follow the page by position in sponsersList.
        sponsorPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                sponsorName.setText(sponsersList.get(position).getTitle());
            }
        });

        User user = AppController.getInstance().getSavedUser();
        String url = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER + "index.php/v1/event/detail?id=" + user.getEvent_id() + "&user=" + user.getUserID() + AppController.getInstance().withoutQuestion("abc");
        progressBar.setVisibility(View.VISIBLE);
        // Replies come back to apiCallResult under the tag "sponsors_data"; the progress bar stays
        // visible until then.
        APIService.callJsonObjectRequest(this, url, "sponsors_data", false, false, this);
    }

    @Override
    public void apiCallResult(String status, String tag, String response) {
        // Replies under other tags are ignored.
        if (tag.equals("sponsors_data")) {
            progressBar.setVisibility(View.GONE);
            if (status.equals("success")) {
                // Cleared first so a repeated load does not add sponsors twice; a reply without
                // sponsors then leaves the list empty.
                sponsersList.clear();
                List<Sponsers> sponsors = sponsorsOf(response);
                if (sponsors != null) {
                    sponsersList.addAll(sponsors);
                }
                viewPagerAdapter.notifyDataSetChanged();
                if (sponsersList.size() > 0) {
                    // Setting the name here is needed because no page change is reported for the
                    // first page when the data arrives.
                    sponsorName.setText(sponsersList.get(sponsorPager.getCurrentItem()).getTitle());
                    defaultText.setVisibility(View.GONE);
                } else {
                    sponsorName.setText("");
                    defaultText.setText(getString(R.string.blank_screen_heading, tabName));
                    defaultText.setVisibility(View.VISIBLE);
                }
            } else if (sponsersList.size() == 0) {
                defaultText.setText(response);
                defaultText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The sponsors of an event detail reply, data.sponsors[] {name, logo}; null when it has none.
     */
    public static List<Sponsers> sponsorsOf(String response) {
        // Static so MainActivity's updateSponsors can parse the same reply format.
        try {
            JSONObject data = new JSONObject(response).optJSONObject("data");
            JSONArray sponsors = data == null ? null : data.optJSONArray("sponsors");
            // Null covers a missing data object or a missing sponsors array; an empty array gives
            // an empty list instead.
            if (sponsors == null) {
                return null;
            }
            List<Sponsers> list = new ArrayList<>();
            for (int i = 0; i < sponsors.length(); i++) {
                JSONObject sponsor = sponsors.optJSONObject(i);
                // Entries that are not objects are skipped: [{"name":"A","logo":"u"}, 5] yields
                // one sponsor.
                if (sponsor == null) {
                    continue;
                }
                Sponsers sponsers = new Sponsers();
                // Missing fields become empty strings through optString.
                sponsers.setTitle(sponsor.optString("name"));
                sponsers.setPic_url(sponsor.optString("logo"));
                list.add(sponsers);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
