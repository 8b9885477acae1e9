/*
 * Shows pending connection requests, each row holding the sender's name, an optional title, a
 * round profile picture and confirm and cancel buttons. The items live in ArrayAdapter's own list.
 * A tap on confirm or cancel posts the answer for that connection to the auth endpoint as the
 * saved user, with a non-cancelable progress dialog shown until the reply. A reply whose status is
 * "1" removes the row and redraws the list; any other reply shows a failure toast, and a network
 * error only closes the dialog, leaving the row in place.
 */
package com.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.AppController;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.model.Connection_Model;
import com.model.User;
import com.network.CustomRequest;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.AppLog;
import com.utils.CircleTransform;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestListAdapter extends ArrayAdapter<Connection_Model> {


    /**
     * Row layout inflated for each new row; it must contain every id looked up in getView.
     */
    private int mresourceID;
    private LayoutInflater layoutInflater;
    private Context context;
    private User user;

    public RequestListAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mresourceID = resource;
        this.context = context;
    }

    static class Holder {
        TextView name;
        TextView title;
        ImageView profilePic;
        ImageView confirmIcon;
        LinearLayout container;
        ImageView confirmButton, cancelButton;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;
        final Connection_Model connection_model = getItem(position);
        // Rows are inflated once and then recycled through the Holder kept in the view's tag.
        // Every value below must therefore be set on each bind, or a recycled row would keep the
        // previous item's data.
        if (convertView == null) {
            convertView = layoutInflater.inflate(mresourceID, parent, false);

            holder = new Holder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.profilePic = (ImageView) convertView.findViewById(R.id.profile_pic);
            holder.title = (TextView) convertView.findViewById(R.id.title); //title
            holder.confirmIcon = (ImageView) convertView.findViewById(R.id.confirm);
            holder.container = convertView.findViewById(R.id.linearLayout2);
            holder.confirmButton = convertView.findViewById(R.id.confirm);
            holder.cancelButton = convertView.findViewById(R.id.cancel);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.name.setText(connection_model.getName());
        // The title is shown when present; otherwise the recycled title text is cleared.
        if(connection_model.getTitle()!=null) {
            holder.title.setText(connection_model.getTitle());
        } else {
            holder.title.setText("");
        }
        String img_url = connection_model.getImg_url();
        // URLs containing that host are switched from http to https and trimmed; other URLs are
        // used as given.
        if (img_url.contains("graph.facebook.com")) {
            img_url = img_url.replace("http://", "https://");
            img_url = img_url.trim();
        }

            // The "?type=large" suffix is appended to every URL. If loading fails, profile_demo is
            // shown instead, and CircleTransform crops the picture to a circle.
            Picasso.get().load(img_url + "?type=large")
                    .error(R.drawable.profile_demo)
                    .transform(new CircleTransform())
                    .into(holder.profilePic);

        // The listeners are replaced on every bind, so a recycled row acts on its current item
        // rather than the one it was first built for.
        holder.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmRequest(connection_model);
            }
        });

        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rejectRequest(connection_model);
            }
        });

        return convertView;
    }

    /**
     * Accepts the request. The query string carries Screen=Request_List, the user id as SenderId,
     * the suffix from withoutQuestion, the connection id and action=accept. The POST body carries
     * the encoded user, the app source and status "1".
     */
    private void confirmRequest(final Connection_Model connection_model) {
        User user = AppController.getInstance().getSavedUser();
        String token = "abc";
        String withoutEmpty = AppController.getInstance().withoutQuestion(token);

        AppController.getInstance().getPackageVersion(token);
        String normalUrl = "https://api.eventsapp.example/index.php/v2/auth/";
        normalUrl += "?Screen=Request_List&SenderId=" + user.getUserID() + withoutEmpty + "&ConnectionID=" + connection_model.getConnectionId() + "&action=accept";


        Map<String, String> params = new HashMap<String, String>();
        // Joins the user id and encode key. For example, id 42 with key k9 gives "encode_42_k9".
        params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        params.put("meinfo", "YOUR_MEINFO_KEY");
        params.put("action", "connect_response");
        params.put("source", getContext().getString(R.string.api_user) + AppController.getInstance().getAppID());
        params.put("status", "1");
        params.put("euser", "1");
        params.put("connection_id", connection_model.getConnectionId());

        // The user cannot dismiss this dialog, which keeps the row's buttons from being pressed
        // again until a response or error closes it.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        CustomRequest jsonObjectRequest = new CustomRequest(Request.Method.POST, normalUrl, params, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AppLog.d("in on responce ==>" + response);
                if (response != null) {
                    if (response.optString("status").equals("1")) {
                        progressDialog.dismiss();
                        Toast.makeText(getContext(), "You are now connected with " + connection_model.getName(), Toast.LENGTH_SHORT).show();
                        // Removing the item from the adapter's list and notifying makes the row
                        // disappear without reloading the whole list.
                        remove(connection_model);
                        notifyDataSetChanged();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(getContext(), "Problem while connecting with" + connection_model.getName(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(getContext(), "Problem while connecting with" + connection_model.getName(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error only the dialog is closed; the request stays in the list and
                // no message is shown.
                progressDialog.dismiss();
            }
        });
        // Queued in the app's request queue under the "confirmed_request" tag.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "confirmed_request");
    }

    /**
     * Declines the request with the same body as confirmRequest except status "-1". The query uses
     * Screen=Request_connection and action=rejected, and puts the withoutQuestion suffix last. A
     * successful reply removes the row without showing a toast.
     */
    private void rejectRequest(final Connection_Model connection_model) {
        User user = AppController.getInstance().getSavedUser();
        String token = "abc";
        String withoutEmpty = AppController.getInstance().withoutQuestion(token);

        AppController.getInstance().getPackageVersion(token);
        String normalUrl = "https://api.eventsapp.example/index.php/v2/auth/";
        normalUrl += "?Screen=Request_connection&SenderId=" + user.getUserID() + "&ConnectionID=" + connection_model.getConnectionId() + "&action=rejected" + withoutEmpty;


        Map<String, String> params = new HashMap<String, String>();
        params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        params.put("meinfo", "YOUR_MEINFO_KEY");
        params.put("action", "connect_response");
        params.put("source", getContext().getString(R.string.api_user) + AppController.getInstance().getAppID());
        params.put("euser", "1");
        params.put("status", "-1");
        params.put("connection_id", connection_model.getConnectionId());

        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        CustomRequest jsonObjectRequest = new CustomRequest(Request.Method.POST, normalUrl, params, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AppLog.d("in on responce ==>" + response);
                if (response != null) {
                    if (response.optString("status").equals("1")) {
                        progressDialog.dismiss();
                        remove(connection_model);
                        notifyDataSetChanged();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(getContext(), "Problem while connecting with" + connection_model.getName(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(getContext(), "Problem while connecting with" + connection_model.getName(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        });
        // Queued under its own "request_rejected" tag, separate from accepted requests.
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "request_rejected");
    }
}
