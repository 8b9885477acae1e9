/*
 * Runs a blocking HTTP GET that searches the saved user's event for exhibitors and maps the
 * reply's "data" array to ExhibitorModel objects. autocomplete builds the query, reads the whole
 * body in 1024-character chunks, then parses it. A URL, network or top-level JSON failure returns
 * null. A key missing from a single item is printed, and that field is left unset. The network I/O
 * runs on the calling thread, so Android requires calling this off the main thread.
 */
package com.activity;

import com.model.ExhibitorModel;
import com.model.User;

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

public class ExhibitorsSearchApi {

	private static final String EXHIBITORS_SEARCH_API_BASE = "https://serve.eventhub.example/index.php/listing/event_exhibitors";

	private static final String TYPE = "";

	private static final String OUT_JSON = "";

	User user;

	/**
	 * Returns null on failure, and an empty list when "data" is an empty array.
	 */
	public List<ExhibitorModel> autocomplete(String input) {
		

		user= AppController.getInstance().getSavedUser();
		// This suffix is appended as is, after the encoded search term.
		String user_id=AppController.getInstance().withoutQuestion("abc");
		
		
		HttpURLConnection conn = null;
		StringBuilder jsonResults = new StringBuilder();
		
		
		try {
			
			StringBuilder sb = new StringBuilder(EXHIBITORS_SEARCH_API_BASE);
			sb.append("?event=");
			sb.append(user.getEvent_id());
			sb.append("&search=");
			// Form encoding keeps spaces and ampersands from breaking the query; for example, "a
			// b&c" becomes "a+b%26c".
			sb.append(URLEncoder.encode(input, "utf8"));
			sb.append(user_id);

			URL url = new URL(sb.toString());
			conn = (HttpURLConnection) url.openConnection();
			// For HTTP error statuses, getInputStream throws an IOException, which returns null;
			// the body is decoded with the platform default charset.
			InputStreamReader in = new InputStreamReader(conn.getInputStream());

			// Load the result
			int read;
			char[] buff = new char[1024];
			while ((read = in.read(buff)) != -1) {
				// Only the read count is appended, so a short final chunk adds no stale characters
				// from the buffer.
				jsonResults.append(buff, 0, read);
			}
		} catch (MalformedURLException e) {
			
			return null;
		} catch (IOException e) {
			return null;
		} finally {
			// Runs on every path, including the early returns in the catch blocks above.
			if (conn != null) {
				conn.disconnect();
			}
		}

		// Create a JSON object hierarchy from the results
		JSONObject jsonObj = null;
		// If parsing fails or the data array is missing, null is returned as for a read failure.
		try {
			jsonObj = new JSONObject(jsonResults.toString());
		} catch (JSONException e1) {
			e1.printStackTrace();
			return null;
		}
		JSONArray contacts = null;
		try {
			contacts = jsonObj.getJSONArray("data");
		} catch (JSONException e1) {
			e1.printStackTrace();
			return null;
		}

		// Extract the exhibitors from the results
		List<ExhibitorModel> resultList = new ArrayList<ExhibitorModel>(contacts.length());
		
		List<ExhibitorModel> venueModelsList = new ArrayList<ExhibitorModel>(contacts.length());
		
		for (int i = 0; i < contacts.length(); i++) {
			ExhibitorModel model = new ExhibitorModel();
			JSONObject c = null;
			try {
				c = contacts.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				// Each field has its own try, so one missing key loses only that field and the
				// model is still added.
				model.setExbId(c.getString("exhibitor_id"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				model.setWebsite(c.getString("exhibitor_website"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				model.setName(c.getString("exhibitor_name"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			

			
			try {
				model.setCity(c.getString("exhibitor_city"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
			try {
				model.setBoothNmbr(c.getString("exhibitor_booth_no"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			

			try {
				model.setCountry(c.getString("exhibitor_country"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				model.setLogo(c.getString("exhibitor_logo"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			try {
				// A missing connect_status throws JSONException, and the status is left unset.
				if(c.getString("connect_status")!=null) {

					model.setExhibitor_status(c.getString("connect_status"));
				}else {
					model.setExhibitor_status("");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}


			
			resultList.add(model);
		}
		
		 	return resultList;
	}


}
