/*
 * Hosts a tabbed pager of favourite lists for the saved user, or a sign-in prompt when the user id
 * is the fixed value "123456789". onCreateView inflates the layout on its first call and returns
 * that same view on later calls. For other users, createTabs reads the stored tab list, adds one
 * child page for each recognised tab id and links the pager to the TabLayout. getData and
 * handleData fetch a favourites reply through a cached Volley request and turn its exhibitor and
 * speaker entries into model lists kept in fields. onActivityResult passes results marked with
 * "request_sent" on to the child fragments.
 */
package com.activity.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.activity.AppController;
import com.utils.TabsDataController;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.model.ExhibitorModel;
import com.model.ResMyFavrourite;
import com.model.SpeakerAndVisitorModel;
import com.model.TabsInfo;
import com.model.User;
import com.network.CacheRequest;
import com.valvinia.eapp.R;
import com.utils.StringChecker;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class MyFavrouriteTab extends Fragment{

    private View view;
    private Toolbar toolbar;
    private MenuItem exportContact;
    private TabLayout tabLayout;
    private ArrayList<TabsInfo> tabsInfos = new ArrayList<>();
    /**
     * createTabs counts this up and the adapter's getCount returns it, so it must equal the number
     * of pages added. Because onCreateView reuses the cached view, createTabs runs once per
     * fragment instance and the count is not added to twice.
     */
    private int tabCount = 0;
    private View signView;
    /**
     * Holds the tab id string of the current entry in createTabs, not a pager index.
     */
    private String position;
    private ViewPager viewPager;
    private ProgressBar progressBar;
    private LinearLayout tabShow;
    private String apiForFavrourite;
    private User user;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // After the first call the stored view is returned as is, so the layout lookups and the
        // tab setup are not repeated for this instance.
        if (view != null) {
            container.removeView(view);
            return view;
        }


        view = inflater.inflate(R.layout.my_favrourite_tab, container, false);

        tabLayout = (TabLayout) view.findViewById(R.id.tab_favourite);
        viewPager = (ViewPager) view.findViewById(R.id.non_swipe_page);
        user = AppController.getInstance().getSavedUser();
        progressBar =  view.findViewById(R.id.progress_bar);
        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle("My Favourite");
        tabShow = view.findViewById(R.id.tab_layout);
        signView = view.findViewById(R.id.sign_in_login);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        // The guest id shows the sign-in prompt. getSavedUser must not return null here, because
        // nothing checks it.
        if (user.getUserID().equals("123456789")) {

            // The button is looked up inside the sign-in view, not in the root layout.
            Button signIn = signView.findViewById(R.id.enter);
            signView.setVisibility(View.VISIBLE);
            tabShow.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);

            signIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getContext(),Login.class);
                    // Opens Login with the "guest_user" extra set to true.
                    intent.putExtra("guest_user",true);
                    getActivity().startActivity(intent);

                }
            });
        }

        else{

            signView.setVisibility(View.GONE);
            tabShow.setVisibility(View.VISIBLE);

            // The TabLayout is linked before createTabs sets the adapter. Linked this way, the
            // TabLayout follows the pager's adapter, so the tabs appear as soon as the adapter is
            // set.
            tabLayout.setupWithViewPager(viewPager);


            progressBar.setVisibility(View.GONE);

            createTabs();

            if(exportContact != null ){
                exportContact.setVisible(false);
            }

        }

        return view;
    }

    /**
     * Builds one page for each known tab id in the event's stored tab list (the one MainActivity
     * reads too, so any host works); all other ids are skipped.
     */
    private void createTabs(){
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        MyFavouriteTabAdapter myFavouriteTabAdapter = new MyFavouriteTabAdapter(getChildFragmentManager());
        // Copies the stored tab list into a new list, so later changes to this field do not touch
        // the list that was returned.
        tabsInfos = new ArrayList<>(new TabsDataController().getTabsData(getActivity()));

        for (int j = 0; j < tabsInfos.size(); j++) {

            position = tabsInfos.get(j).getTabId();
            // Each tab id must be non-null, because a switch on a null String throws
            // NullPointerException. For example, ids "10", "99" and "13" produce two pages, agenda
            // and then speaker, and leave tabCount at 2.
            switch (position) {


                // Each page receives its tab name both as the "tabName" argument and as its title
                // in the pager.
                case "10":
                    AgendaFavourite agendaFavourite = new AgendaFavourite();
                    Bundle bundle = new Bundle();
                    bundle.putString("tabName", tabsInfos.get(j).getTabName());
                    agendaFavourite.setArguments(bundle);
                    myFavouriteTabAdapter.addFragment(agendaFavourite, tabsInfos.get(j).getTabName());
                    tabCount++;
                    break;

                case "12":
                    ExhibitorFavourite exhibitorFavourite = new ExhibitorFavourite();
                    Bundle exihibitor = new Bundle();
                    exihibitor.putString("tabName", tabsInfos.get(j).getTabName());
                    exhibitorFavourite.setArguments(exihibitor);
                    myFavouriteTabAdapter.addFragment(exhibitorFavourite, tabsInfos.get(j).getTabName());
                    tabCount++;
                    break;

                case "13":
                    SpeakerFavourite speakerFavourite = new SpeakerFavourite();
                    Bundle speakerAndSponser = new Bundle();
                    speakerAndSponser.putString("tabName", tabsInfos.get(j).getTabName());
                    speakerFavourite.setArguments(speakerAndSponser);
                    myFavouriteTabAdapter.addFragment(speakerFavourite, tabsInfos.get(j).getTabName());
                    tabCount++;
                    break;
                default:
                    break;
            }
        }


        viewPager.setAdapter(myFavouriteTabAdapter);

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }


    /**
     * Keeps pages and titles in two parallel lists, so one index picks both a fragment and its tab
     * title.
     */
    class MyFavouriteTabAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> fragmentName = new ArrayList<>();

        public MyFavouriteTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // This returns the outer tabCount rather than fragmentList.size(). The two agree only
            // because createTabs raises tabCount once for each addFragment call.
            return tabCount;

        }

        public void addFragment(Fragment fragment, String name) {
            fragmentList.add(fragment);
            fragmentName.add(name);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return fragmentName.get(position);
        }
    }

    /**
     * Keep the raw last response and its decoded text from getData.
     */
    NetworkResponse networkResponse;
    String responseText ;
    private List<com.model.Agenda> agendaModelList = new ArrayList<>();
    private List<ExhibitorModel> exhibitorModelsList = new ArrayList<>();
    private List<SpeakerAndVisitorModel> speakerModelsList = new ArrayList<>();

    /**
     * A blank url sends no request. Failed requests reach an empty error listener, so nothing
     * changes on error.
     */
    private void getData(String apiUrl) {

        if (StringChecker.isNotBlank(apiUrl)) {

            CacheRequest cacheRequest = new CacheRequest(Request.Method.GET, apiUrl, 300000L, new Response.Listener<NetworkResponse>() {
                @Override
                public void onResponse(NetworkResponse response) {
                    if (response != null) {
                        networkResponse = response;

                        try {
                            // Decodes the body with the charset named in the response headers. If
                            // that encoding is unsupported, the exception is caught and the reply
                            // is dropped without handleData running.
                            responseText = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

                            Gson gson = new Gson();
                            ResMyFavrourite requestAppData = new ResMyFavrourite();
                            requestAppData = gson.fromJson(responseText, ResMyFavrourite.class);

                            handleData(requestAppData);


                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    }

                }


            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {



                }


            });

            // The request goes on the app-wide Volley queue, and Volley calls the listeners on the
            // main thread.
            AppController.getInstance().addToRequestQueue(cacheRequest);
        }


    }

    /**
     * Entries are appended to the field lists, which are never cleared here, so each reply adds to
     * what earlier replies left. A null reply or null data does nothing.
     */
    private void handleData(ResMyFavrourite myFavrourite) {

        if(myFavrourite != null && myFavrourite.data != null){
            List<ResMyFavrourite.Data.AgendaFav> agendaFav = myFavrourite.data.agenda;

            // A missing agenda, exhibitor or speaker list counts as empty. The agenda entries are
            // looped over but not converted.
            if(agendaFav != null && agendaFav.size()!=0){

                for (ResMyFavrourite.Data.AgendaFav agendaFavs: agendaFav) {

                }

            }

            List<ResMyFavrourite.Data.ExhibitorsFav> exhibitorsFav = myFavrourite.data.exhibitors;

            if(exhibitorsFav != null && exhibitorsFav.size() != 0){

                for (ResMyFavrourite.Data.ExhibitorsFav exhibitorsFavs : exhibitorsFav) {



                    ExhibitorModel exhibitorModel = new ExhibitorModel();

                    exhibitorModel.setExbId(exhibitorsFavs.id);
                    // Every converted exhibitor is given the status "1", whatever the reply holds.
                    exhibitorModel.setExhibitor_status("1");
                    exhibitorModel.setLogo(exhibitorsFavs.logo);
                    exhibitorModel.setName(exhibitorsFavs.name);
                    // When the location is null, the city and country become empty strings instead
                    // of null.
                    exhibitorModel.setCity(exhibitorsFavs.location != null ? exhibitorsFavs.location.cityName : "");
                    exhibitorModel.setCountry(exhibitorsFavs.location != null ? exhibitorsFavs.location.countryName : "");

                    exhibitorModelsList.add(exhibitorModel);
                }

                List<ResMyFavrourite.Data.SpeakersFav> speakersFav = myFavrourite.data.speakers;

                if(speakersFav != null && speakersFav.size() != 0){
                    for (ResMyFavrourite.Data.SpeakersFav speakersFavs: speakersFav) {

                        SpeakerAndVisitorModel speakerAndVisitorModel = new SpeakerAndVisitorModel();
                        speakerAndVisitorModel.setConnectStatus("1");
                        speakerAndVisitorModel.setName(speakersFavs.name);
                        speakerAndVisitorModel.setImg_url(speakersFavs.profilePicture);
                        speakerAndVisitorModel.setTitle(speakersFavs.title);
                        speakerAndVisitorModel.setCity(speakersFavs.location != null ? speakersFavs.location.cityName : "");
                        // The location field countryNmae is read exactly as it is spelled in
                        // ResMyFavrourite.
                        speakerAndVisitorModel.setCountry(speakersFavs.location != null ? speakersFavs.location.countryNmae : "");

                        speakerModelsList.add(speakerAndVisitorModel);

                    }
                }
            }


        }

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing result Intent or extras counts as false. Results are
        // forwarded to the child pages only when "request_sent" is true.
        boolean status = data != null && data.getBooleanExtra("request_sent", false);
        if (status) {
            try {
                List<Fragment> fragments;
                fragments = getChildFragmentManager().getFragments();
                // Forwards to every fragment the child manager holds, not only the pager pages. An
                // exception thrown by one child is caught outside the loop, so the children after
                // it do not receive the result.
                for (Fragment fragment : fragments) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
