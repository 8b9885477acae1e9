/*
 * Shows app search results in a RecyclerView and runs the search itself. Once the Filter's text is
 * at least four characters long, it is URL-encoded into a request tagged "search_app". The reply
 * comes back through apiCallResult, is parsed by Gson in updateData and is written into
 * searchList, the list that every bind, count and tap reads. Tapping a row saves its AppData
 * through AppController and starts SelectEventScreen with it. The static appData helper turns each
 * found entry into an AppData.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Listner.APIServiceCallback;
import com.ResModel.ResAppData;
import com.activity.AppController;
import com.activity.SelectEventScreen;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.model.AppData;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.StringChecker;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchViewAdapter extends RecyclerView.Adapter<SearchViewAdapter.CustomViewHolder> implements Filterable, APIServiceCallback {

    /**
     * The list handed in by the caller; searchList starts as this same object, so changes made to
     * searchList before it is replaced also show in the caller's list.
     */
    private List<AppData> appDataList;
    /**
     * Rows actually shown: publishResults replaces this list and updateData fills it in place.
     */
    private List<AppData> searchList;
    private Context context;
    /**
     * Last parsed search reply; it starts as an empty ResAppData, and a reply that fails to parse
     * leaves the previous one here.
     */
    ResAppData searchResponse;
    private Gson gson;


    public SearchViewAdapter(Context context, List<AppData> appDataList){
        this.appDataList = appDataList;
        this.context = context;
        searchList = appDataList;
        searchResponse = new ResAppData();
        gson = new Gson();
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_event_list_row, null);
        CustomViewHolder viewHolder = new CustomViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final CustomViewHolder holder, int position) {

        // Positions index searchList, not appDataList, so binding follows whatever the last filter
        // or reply left there.
        final AppData appData = searchList.get(position);

        if (StringChecker.isNotBlank(appData.getName())) {
            holder.eventName.setText(appData.getName());
        }

        if (StringChecker.isNotBlank(appData.getTitle())) {
            holder.eventDescription.setText(appData.getTitle());
        }

        // Picasso shows the demo logo while the image loads, and onError puts it back if loading
        // fails, so a failed load still leaves a logo in the row.
        if (StringChecker.isNotBlank(appData.getLogo())) {


            Picasso.get().load(appData.getLogo())
                    .placeholder(R.drawable.logo_demo)
                    .into(holder.eventImage, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
                            holder.eventImage.setImageResource(R.drawable.logo_demo);
                        }
                    });

        }

    }

    @Override
    public int getItemCount() {
        return searchList.size();
    }

    /**
     * Each call builds a new Filter; as android.widget.Filter does, performFiltering runs on the
     * filter's worker thread and publishResults on the UI thread.
     */
    @Override
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                String charSequence = constraint.toString();
                // Only text of four or more characters starts a search: "conf" sends a request,
                // while "con" or "" falls to the empty-result branch below.
                if (!charSequence.isEmpty() && charSequence.length() >= 4) {

                    if (charSequence.length() > 3 ) {
                        // loadNewSearchData returns searchList as it stands when the request is
                        // sent; the rows for this query are written by updateData when
                        // apiCallResult receives them.
                        searchList = loadNewSearchData(charSequence);
                    }

                } else {
                    // An empty result is handed to publishResults, leaving the list shared with
                    // the caller untouched on this thread.
                    FilterResults emptyResults = new FilterResults();
                    emptyResults.values = new ArrayList<AppData>();
                    emptyResults.count = 0;
                    return emptyResults;
                }
                FilterResults filterResults = new FilterResults();
                // The results carry the searchList object itself, so publishResults assigns it
                // back and refreshes the view.
                filterResults.values = searchList;
                filterResults.count = searchList.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces the shown list with the filter's list; an empty result swaps in a fresh
                // empty ArrayList rather than clearing the old one.
                searchList = (ArrayList<AppData>) results.values;
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Turns a parsed reply into rows: a reply without data clears the list, a reply with status
     * code 1 replaces the rows, and any other code leaves them as they were.
     */
    private void updateData(JSONObject jsonObject) {

        // A Gson parse failure is only logged, so the checks below then test the previous
        // searchResponse.
        try {
            searchResponse = gson.fromJson(jsonObject.toString(), ResAppData.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        if (searchResponse.data == null) {
            searchList.clear();
            notifyDataSetChanged();
            return;
        }

        if (searchResponse != null && searchResponse.data != null
                && searchResponse.status.code == 1) {
            searchList.clear();
            notifyDataSetChanged();
            if (searchResponse.data.size() > 0) {

                // Entries without an androidDomain are skipped, so a reply of five apps in which
                // two lack one adds three rows.
                for (ResAppData.Data data : searchResponse.data) {
                    if (StringChecker.isNotBlank(data.androidDomain)) {
                        searchList.add(appData(data));
                    }
                }
            }

        }

    }

    /**
     * The AppData that a found app stands for, as a picked result or a scanned code saves it.
     */
    public static AppData appData(ResAppData.Data data) {
        AppData model = new AppData();
        // The numeric id is stored as text, so 42 becomes "42".
        model.setAppId(String.valueOf(data.id));
        model.setName(data.name);
        model.setAppKey(data.apiKey);
        model.setAndroidDomain(data.androidDomain);
        model.setDescription(data.description);
        model.setTitle(data.title);
        model.setIosStatus(data.iosStatus);
        model.setWebStatus(data.webStatus);
        model.setAndroidStatus(data.androidStatus);
        // A blank published value is not copied, so the AppData keeps whatever published value it
        // starts with.
        if (StringChecker.isNotBlank(data.published)) {
            model.setPublished(data.published);
        }
        model.setDate(data.created);
        model.setLogo(data.logo);
        model.setAppType(data.appType);
        model.setPrimaryColor(data.primaryColor);
        model.setSecondaryColor(data.secondaryColor);
        model.setPlayStoreLink(data.playStoreLink);
        model.setAppStoreLink(data.appStoreLink);
        return model;
    }

    /**
     * APIService calls this with the adapter as listener. Only a "success" result tagged
     * "search_app" is used, and a response that is not valid JSON is logged and changes nothing.
     */
    @Override
    public void apiCallResult(String resultCode, String tag, String response) {
        if (resultCode.equals("success")) {
            if (tag.equals("search_app")) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    updateData(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    }


    /**
     * Holds one result row's views and opens the tapped app from the row's click area.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        protected TextView eventName;
        protected ImageView eventImage;
        protected TextView eventDescription;
        private RelativeLayout searchItem;

        public CustomViewHolder(@NonNull View itemView) {
            super(itemView);

            eventName = (TextView) itemView.findViewById(R.id.event_name);
            eventImage = (ImageView) itemView.findViewById(R.id.event_image);
            eventDescription = (TextView) itemView.findViewById(R.id.event_descrip);
            searchItem = (RelativeLayout) itemView.findViewById(R.id.search_view_item);

            searchItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The holder's current adapter position picks the AppData from searchList, so
                    // a tap follows the row's place in the list as it stands at that moment.
                    int i = getAdapterPosition();
                    AppData appData = searchList.get(i);
                    moveToSearchData(appData);
                }
            });

        }
    }

    /**
     * Starts SelectEventScreen with the tapped AppData under "app_data" and a live flag under
     * "app_live", after saving that same AppData through AppController.
     */
    private void moveToSearchData(AppData appData) {
        Intent intent = new Intent(context, SelectEventScreen.class);
        intent.putExtra("app_data", appData);
        // Live means Android status "1" and a published value other than "0". Status "1" with
        // published "2" gives true, while status "1" with published "0", or status "0", gives
        // false.
        if (appData.getAndroidStatus().equals("1") && !appData.getPublished().equals("0")) {
            intent.putExtra("app_live", true);
        } else {
            intent.putExtra("app_live", false);
        }
        AppData model = new AppData();
        model.setName(appData.getName());
        model.setAppId(appData.getAppId());
        model.setLogo(appData.getLogo());
        model.setPublished(appData.getPublished());
        model.setAppKey(appData.getAppKey());
        model.setAndroidDomain(appData.getAndroidDomain());
        model.setAppType(appData.getAppType());
        model.setPrimaryColor(appData.getPrimaryColor());
        model.setSecondaryColor(appData.getSecondaryColor());
        appData.setPlayStoreLink(appData.getPlayStoreLink());
        appData.setAppStoreLink(appData.getAppStoreLink());


        // The AppData is saved before the activity starts, so it is already stored when
        // SelectEventScreen is launched.
        AppController.getInstance().saveAppData(appData);
        context.startActivity(intent);
    }

    /**
     * Sends the search request for the given text with this adapter as the callback and returns
     * the current searchList; the matching rows come in through apiCallResult.
     */
    public List<AppData> loadNewSearchData(String data){

        // the search text is encoded so it cannot add or alter query parameters
        String query;
        try {
            query = URLEncoder.encode(String.valueOf(data), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            query = String.valueOf(data);
        }
        String url = "https://api.events.example/index.php/v1/app/search?q=" + query;
        // Pending requests tagged "search_app" are cancelled first so that earlier queries are
        // dropped before the new one is sent.
        AppController.getInstance().cancelPendingRequests("search_app");
        APIService.callJsonObjectRequest(context, url, "search_app", false, false, this);

        return searchList;
    }

}
