/*
 * Supplies place suggestions to an autocomplete text field. Each time the filter runs, the app's
 * current translation language picks the source. For "zh", the chinaCityApi lookup returns a list
 * directly. Otherwise a city search request is sent, and the list from the last completed search
 * is returned at once. When that request answers, apiCallResult hands the JSON to updateData,
 * which turns it into label/placeId holders, and setNewData swaps them into places, the list that
 * getCount, getItem and getView read.
 */
package com.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.model.GooglePlaceDetailHolder;
import com.model.User;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.StringChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceAutoCompleteAdapter extends ArrayAdapter<GooglePlaceDetailHolder> implements Filterable, APIServiceCallback {

    /**
     * Holds the rows the dropdown shows. It becomes null when setNewData is given null, and
     * getCount then reports zero items.
     */
    List<GooglePlaceDetailHolder> places = new ArrayList<>();
    Context context;
    /**
     * Reassigned from the app's translation language on every filter pass, so this initial value
     * only lasts until the first query.
     */
    String language = "en";
    /**
     * Holds the results of the latest completed city search. updateData writes it in the response
     * callback and LoadLocationData reads it; it is null until the first response arrives.
     */
    List<GooglePlaceDetailHolder> locationResults = null;
    GoogleCityAPIChina chinaCityApi;
    User user;

    public PlaceAutoCompleteAdapter(Context context) {
        super(context, 0);
        this.context = context;
        user = AppController.getInstance().getSavedUser();
        chinaCityApi = new GoogleCityAPIChina();
    }

    @Override
    public int getCount() {
        if (places != null) {
            return places.size();
        } else {
            return 0;
        }
    }

    @Override
    public GooglePlaceDetailHolder getItem(int position) {
        return places.get(position);
    }


    @NonNull
    @Override
    public Filter getFilter() {

        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                FilterResults results = new FilterResults();
                // A null constraint yields empty results with count 0, so publishResults leaves
                // places alone and invalidates the list.
                if (charSequence != null) {

                    language = AppController.getInstance().getAppTranslationLang();
                    List<GooglePlaceDetailHolder> found;
                    if (language.equals("zh"))
                        found = chinaCityApi.autocomplete(charSequence.toString());
                    else
                        found = LoadLocationData(charSequence.toString());

                    // The filter thread only builds the results; places is assigned on the UI
                    // thread in publishResults and setNewData.
                    results.values = found;
                    // On the first query in a language other than "zh", LoadLocationData still
                    // returns null, so the count is 0 here and suggestions appear only once
                    // setNewData runs from the response.
                    results.count = found != null ? found.size() : 0;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // Null values keep the current places instead of emptying them.
                if (filterResults != null && filterResults.values != null) {
                    places = (List<GooglePlaceDetailHolder>) filterResults.values;
                }
                // Zero results invalidate the dropdown, while any results redraw it.
                if (filterResults != null && filterResults.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };

        return filter;
    }

    public void setNewData(List<GooglePlaceDetailHolder> places) {

        // The outgoing list is cleared only when a non-empty replacement arrives; a null or empty
        // replacement is simply assigned.
        if (this.places != null && places != null && places.size() > 0) {
            this.places.clear();
            notifyDataSetInvalidated();
        }
        this.places = places;
        notifyDataSetChanged();

    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder = new ViewHolder();

        // A fresh row is inflated for every position, so the passed convertview is replaced rather
        // than reused.
        convertview = inflater.inflate(R.layout.app_main_autocomplete, null);
        holder.description = convertview.findViewById(R.id.tv_dis);
        holder.place = convertview.findViewById(R.id.tv_place);

        convertview.setTag(holder);
        // Any failure while reading the item, such as a position past the end or a null list, is
        // printed, and the row keeps its layout's default texts.
        try {
            GooglePlaceDetailHolder detailHolder = getItem(position);

            holder.description.setText(detailHolder.getDescrpition());
            holder.place.setText(detailHolder.getPlaceid());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertview;
    }

    @Override
    public void apiCallResult(String result, String tag, String json) {
        // Only successful responses carrying the "location" tag, the same tag LoadLocationData
        // sends, are parsed; all others are ignored.
        if (result.equals("success") && tag.equals("location")) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                updateData(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // Starts an async search; returns the results of the previous completed search
    public List<GooglePlaceDetailHolder> LoadLocationData(String searchTxt) {

        AppController.getInstance().cancelPendingRequests("location");
        // The search text is URI-encoded into the query. The request carries the "location" tag,
        // which is cancelled just before and checked in apiCallResult.
        APIService.callJsonObjectRequest(context, "https://api.eventsapp.example/index.php/v1/city/search?searchType=es&q=" + Uri.encode(searchTxt), "location", false, false, this);
        return locationResults;
    }

    private void updateData(JSONObject jsonObject) {

        // Without a "data" key, locationResults keeps its previous value, and setNewData is called
        // with it again.
        if (jsonObject.has("data")) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                locationResults = new ArrayList<>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    StringBuilder all = new StringBuilder("");
                    String palceId = "";
                    // Builds the label as name, then state, then country. Example: name "Paris",
                    // state "Ile-de-France", countryName "France" gives "Paris, Ile-de-France,
                    // France". A state of "PARIS" is skipped because the state check ignores case,
                    // while the country check compares with case. An entry without a name gets an
                    // empty label but still keeps its placeId.
                    if (jsonArray.getJSONObject(i).has("name")) {
                        all.append(jsonArray.getJSONObject(i).getString("name"));
                        if (jsonArray.getJSONObject(i).has("state") && StringChecker.isNotBlank(jsonArray.getJSONObject(i).getString("state")) &&
                                !jsonArray.getJSONObject(i).getString("state").toLowerCase().equals(jsonArray.getJSONObject(i).getString("name").toLowerCase())) {
                            all.append(", ");
                            all.append(jsonArray.getJSONObject(i).getString("state"));
                        }

                        if (jsonArray.getJSONObject(i).has("countryName") && !jsonArray.getJSONObject(i).getString("name").equals(jsonArray.getJSONObject(i).getString("countryName"))) {
                            all.append(", ");
                            all.append(jsonArray.getJSONObject(i).getString("countryName"));
                        }
                    }
                    if (jsonArray.getJSONObject(i).has("placeId")) {
                        palceId = jsonArray.getJSONObject(i).getString("placeId");
                    }

                    locationResults.add(new GooglePlaceDetailHolder(all.toString(), palceId));
                }

            } catch (JSONException e) {
                // A parse error stops the loop, but the entries built before it stay in
                // locationResults and are still passed to setNewData.
                e.printStackTrace();
            }
        }
        setNewData(locationResults);
    }


    class ViewHolder {
        TextView description;
        TextView place;
    }

}
