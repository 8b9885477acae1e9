/*
 * Fetches city suggestions from the Google Places autocomplete web service in Chinese. It turns
 * each prediction into a GooglePlaceDetailHolder of description and place ID. The HTTP call runs
 * on the calling thread, so callers must not use the main thread. A network failure returns null.
 */
package com.adapter;

import com.model.GooglePlaceDetailHolder;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleCityAPIChina {

  private static final String PLACES_API_BASE = "https://maps.googleapis.com/maps/api/place";
  private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
  private static final String OUT_JSON = "/json";


  public List<GooglePlaceDetailHolder> autocomplete(String input) {
    List<GooglePlaceDetailHolder> resultList = null;

    HttpURLConnection conn = null;
    StringBuilder jsonResults = new StringBuilder();
    try {

      StringBuilder sb = new StringBuilder(PLACES_API_BASE + TYPE_AUTOCOMPLETE + OUT_JSON);
      sb.append("?key=YOUR_API_KEY");
      // Restricts predictions to cities and asks for the results in Chinese.
      sb.append("&types=(cities)&language=zh");
      // String.valueOf passes a null input through as the text "null" instead of throwing. The
      // text is then URL-encoded as UTF-8.
      sb.append("&input=" + URLEncoder.encode(String.valueOf(input), "UTF-8"));

      URL url = new URL(sb.toString());

      conn = (HttpURLConnection) url.openConnection();
      InputStreamReader in = new InputStreamReader(conn.getInputStream());

      // Load the results into a StringBuilder
      int read;
      // The response is read in 1024-character chunks until read returns -1.
      char[] buff = new char[1024];
      while ((read = in.read(buff)) != -1) {
        jsonResults.append(buff, 0, read);
      }

    } catch (MalformedURLException e) {

      // A malformed URL or any I/O failure returns null, and the finally block still disconnects.
      return null;
    } catch (IOException e) {
      return null;
    } finally {
      if (conn != null) {
        conn.disconnect();
      }
    }

    // If the body does not parse or has no "predictions" array, the result stays null. A failure
    // partway through the loop returns the entries added so far.
    try {
      // Create a JSON object hierarchy from the results
      JSONObject jsonObj = new JSONObject(jsonResults.toString());
      JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");

      // Extract the Place descriptions from the results
      resultList = new ArrayList<>(predsJsonArray.length());
      resultList = new ArrayList<>(predsJsonArray.length());
      for (int i = 0; i < predsJsonArray.length(); i++) {
        // Each prediction must have both "description" and "place_id"; a missing key throws and
        // ends the loop.
        resultList.add(new GooglePlaceDetailHolder(predsJsonArray.getJSONObject(i).getString("description"), predsJsonArray.getJSONObject(i).getString("place_id")));
      }
    } catch (JSONException e) {
    }

    return resultList;

  }
}
