/*
 * Hosts a two-tab screen: the first tab lists entries under a configurable title and the second
 * groups them by a category that depends on that title. The activity resolves the title once in
 * onCreate, builds two matching tabs, and links them to a ViewPager through listeners in both
 * directions. TabPagerAdapter reads the shared tabName field each time it creates a page, so the
 * title must be settled before the adapter is attached. Results that come back with code 5554 and
 * a true request_sent flag are passed on to every fragment the fragment manager holds.
 */
package com.activity.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.activity.AppController;
import com.baseActivity.BaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.valvinia.eapp.R;
import com.utils.StringChecker;

import java.util.List;

public class ExhibitorsFragment extends BaseActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    PagerAdapter pagerAdapter;
    private Toolbar toolbar;
    /**
     * Resolved in onCreate before the pager adapter exists, and read by TabPagerAdapter.getItem,
     * so both pages receive the same value in their tab_name argument.
     */
    private String tabName;

    public ExhibitorsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exhibitors_fragment);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // set toolbar text
        try {
            // Any exception thrown anywhere along this chain of getters is caught and printed, so
            // the screen still opens with the fallback title below.
            tabName = AppController.getInstance().getEventModel().getTabName().getExhibitorTab();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This checks the value read above, which stays null when the lookup failed.
        if (!StringChecker.isNotBlank(tabName)) {
            tabName = "Exhibitors";
        }


        // After the fallback, tabName is non-null here, so the equals calls below cannot throw.
        toolbar.setTitle(tabName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The second tab's label depends on an exact, case-sensitive match of the title.
        // "Attendees" or "Attendee" gives the countries string, and "Educators" or "Educator"
        // gives "Programs". Anything else, including the "Exhibitors" fallback, gives the
        // product_industry string.
        tabLayout.addTab(tabLayout.newTab().setText(tabName));
        if (tabName.equals("Attendees") || tabName.equals("Attendee")) {
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.countries)));
        } else if (tabName.equals("Educators") || tabName.equals("Educator")) {
            tabLayout.addTab(tabLayout.newTab().setText("Programs"));
        } else {
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.product_industry)));
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter reports exactly two pages, matching the two tabs added above: index 0 is
        // Exhibitors and index 1 is ExhibitorsProducts.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Swiping the pager selects the tab with the same index, and the tab listener below does
        // the reverse, which keeps tab and page positions in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                PagerAdapter adapter = viewPager.getAdapter();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {


                // Reselecting a tab also moves the pager to it, so a tap always shows that tab's
                // page.
                viewPager.setCurrentItem(tab.getPosition());

            }

        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The intent returned with this code is expected to carry extras, because getExtras() is
        // used directly. Results with any other code, or with request_sent false, are not
        // forwarded.
        if (resultCode == 5554) {
            int position = data.getExtras().getInt("position");
            boolean value = data.getExtras().getBoolean("request_sent");

            if (value) {
                try {
                    // Each fragment the support manager holds, including any pager page already
                    // created, gets the same request code, result code and intent. An exception
                    // from one fragment stops the loop for the rest and is only printed.
                    List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                    for (Fragment obj : fragmentList) {
                        obj.onActivityResult(requestCode, resultCode, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

// paging for tab

    public class TabPagerAdapter extends FragmentPagerAdapter {


        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when it holds no fragment for the position yet, and
         * each page gets its own Bundle carrying tabName. Any position other than 0 or 1 returns
         * null, but getCount keeps the pager from asking for one.
         */
        @Override
        public Fragment getItem(int position) {

            switch (position) {

                case 0:
                    Exhibitors tabFragment = new Exhibitors();
                    Bundle bundle = new Bundle();
                    bundle.putString("tab_name", tabName);
                    tabFragment.setArguments(bundle);
                    saveState();
                    return tabFragment;
                case 1:
                    ExhibitorsProducts industry = new ExhibitorsProducts();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("tab_name", tabName);
                    industry.setArguments(bundle1);
                    saveState();
                    return industry;

            }
            return null;

        }


        @Override
        public int getCount() {

            // This must equal the number of tabs added in onCreate, or tab indexes and page
            // indexes would no longer match.
            return 2;


        }

    }
}
