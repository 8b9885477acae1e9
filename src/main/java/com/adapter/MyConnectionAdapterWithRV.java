/*
 * Lists a user's connections in a RecyclerView and lets a row open a chat or answer a pending
 * connection request. The listing string passed to the constructor picks which extra part of each
 * row is revealed: the message badge, the confirm/cancel request buttons, or a notes count.
 * Binding fills each row from the Connection_Model at its position. Confirm and cancel call
 * postAction, which posts to the server through AppController's Volley queue and removes the row
 * when the reply status is "1". The field currentConnection is shared by binding and the click
 * listeners, and each listener reloads it from the list before use.
 */
package com.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.activity.AppController;
import com.activity.ChatActivity;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.model.Connection_Model;
import com.model.User;
import com.network.CustomRequest;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.AppLog;
import com.utils.StringChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.json.JSONObject;

public class MyConnectionAdapterWithRV extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes. getItemViewType is not overridden, so RecyclerView's default type 0
     * (TYPE_HEADER) reaches onCreateViewHolder and every row is built as an ItemViewHolder.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 2;
    /**
     * Holds the last model that was bound or clicked. Every bind and every click overwrites it, so
     * between calls it does not belong to any one row.
     */
    Connection_Model currentConnection;
    private ArrayList<Connection_Model> connection_modelArrayList;
    private Activity context;
    /**
     * Compared in onBindViewHolder against "my_connection", "pending_request" and "notes"; any
     * other value reveals none of the mode-specific layouts.
     */
    private String listing;

    public MyConnectionAdapterWithRV(Activity context, String listing, ArrayList<Connection_Model> connection_modelArrayList) {
        this.context = context;
        this.listing = listing;
        this.connection_modelArrayList = connection_modelArrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.myconnection_row,null);
        RecyclerView.ViewHolder vh = new CustomRViewHolder(view);


        // Footer rows get the loading layout; item and header rows share the connection row
        // layout.
        if (viewType == TYPE_FOOTER) {

            View footerView = View.inflate(context, R.layout.view_footerloading,null);

            return new FooterViewHolder(footerView);

        } else if (viewType == TYPE_ITEM || viewType == TYPE_HEADER) {

            View itemView = View.inflate(context, R.layout.myconnection_row,null);

            return new ItemViewHolder(itemView);

        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Assigned to the shared field; the click listeners below do not use this value and read
        // the list again at click time.
        currentConnection = connection_modelArrayList.get(position);


        if (holder instanceof ItemViewHolder) {

            final ItemViewHolder itemHolder = (ItemViewHolder) holder;

            // Each text field is set to empty when blank instead of being left alone, so a reused
            // row never keeps another contact's name, message or date.
            if (StringChecker.isNotBlank(currentConnection.getName())) {
                itemHolder.nameView.setText(currentConnection.getName());
            } else {
                itemHolder.nameView.setText("");
            }

            if (StringChecker.isNotBlank(currentConnection.getMessage())) {
                itemHolder.messageView.setText(currentConnection.getMessage());
            } else {
                itemHolder.messageView.setText("");
            }

            // badgeCountView shows the raw count string whenever one is present, "0" included;
            // whether badgeLayout shows is decided separately in the "my_connection" branch below.
            if (StringChecker.isNotBlank(currentConnection.getMsgCount())) {
                itemHolder.badgeCountView.setVisibility(View.VISIBLE);
                itemHolder.badgeCountView.setText(currentConnection.getMsgCount());
            } else {
                itemHolder.badgeCountView.setVisibility(View.GONE);
            }

            // Clearing the bitmap first stops a recycled row from briefly showing the previous
            // contact's picture; with a blank URL the default picture is shown.
            if (StringChecker.isNotBlank(currentConnection.getImg_url())) {

                itemHolder.connectionImage.setImageBitmap(null);
                Picasso.get().load(currentConnection.getImg_url()).transform(new CropCircleTransformation()).into(itemHolder.connectionImage, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception ex) {
                        // When loading fails, the default profile picture replaces the cleared
                        // bitmap.
                        itemHolder.connectionImage.setImageResource(R.drawable.profile_demo);
                    }
                });

            } else {

                // Cancelling first stops an earlier load that is still running for this reused
                // ImageView from overwriting the default picture.
                Picasso.get().cancelRequest(itemHolder.connectionImage);
                itemHolder.connectionImage.setImageResource(R.drawable.profile_demo);
            }

            if (StringChecker.isNotBlank(currentConnection.getDate())) {
                itemHolder.dateView.setText(currentConnection.getDate());
            } else {
                itemHolder.dateView.setText("");
            }

            // Each branch only turns its layout VISIBLE and never hides it; because listing is
            // fixed for the adapter, every row takes the same branch.
            if (listing.equals("my_connection")) {

                if (itemHolder.badgeRowLayout.getVisibility() == View.GONE) {
                    itemHolder.badgeRowLayout.setVisibility(View.VISIBLE);
                }

                // The badge layout shows for any count other than "0" and hides for "0", so "3"
                // shows it and "0" hides it. A blank count leaves the layout as the reused row had
                // it.
                if (StringChecker.isNotBlank(currentConnection.getMsgCount())) {

                    if (currentConnection.getMsgCount() != "0" && !currentConnection.getMsgCount().equals("0")) {

                        if (itemHolder.badgeLayout.getVisibility() == View.GONE) {
                            itemHolder.badgeLayout.setVisibility(View.VISIBLE);
                        }

                    } else {

                        if (itemHolder.badgeLayout.getVisibility() == View.VISIBLE) {
                            itemHolder.badgeLayout.setVisibility(View.GONE);
                        }

                    }
                }

            } else if (listing.equals("pending_request")) {

                if (itemHolder.requestLayout.getVisibility() == View.GONE) {
                    itemHolder.requestLayout.setVisibility(View.VISIBLE);
                }
            } else if (listing.equals("notes")) {

                if (itemHolder.notes_layout.getVisibility() == View.GONE) {
                    itemHolder.notes_layout.setVisibility(View.VISIBLE);
                }

                // String.valueOf turns the count into text whatever its type, so 4 becomes "4".
                itemHolder.notesCount.setText(String.valueOf(currentConnection.getNotesCount()));
            }


            // Listeners are set again on every bind, replacing the ones from the row's previous
            // item. Each captures the bind-time position and re-reads the model from the list when
            // clicked.
            itemHolder.confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    currentConnection = connection_modelArrayList.get(position);

                    // In postAction, "confirm" sends status 1 and "cancel" sends status -1.
                    postAction(currentConnection, "confirm", position);

                }
            });

            itemHolder.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    currentConnection = connection_modelArrayList.get(position);

                    postAction(currentConnection, "cancel", position);
                }
            });

            itemHolder.totalRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    currentConnection = connection_modelArrayList.get(position);

                    Intent intent = new Intent(context, ChatActivity.class);
                    // The unread count is cleared on the model before it goes into the Intent, so
                    // the chat screen receives a zero count. The notifyDataSetChanged call below
                    // redraws the row, and in "my_connection" mode a count of "0" hides the badge
                    // layout.
                    currentConnection.setMsgCount("0");
                    // putExtra with a model object compiles only if Connection_Model is
                    // Serializable or Parcelable.
                    intent.putExtra("Connection_Pending_model", currentConnection);
                    // Started for a result with request code 6001, which the hosting Activity's
                    // onActivityResult receives when the chat screen finishes.
                    context.startActivityForResult(intent, 6001);
                    notifyDataSetChanged();

                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // Counts the current list, which filterList can replace.
        return connection_modelArrayList.size();
    }



    /**
     * Sends the user's answer to a connection request. It builds the POST form from the saved
     * user, the connection and the action, shows a progress dialog, and queues a CustomRequest.
     * Every response branch and the error listener close the dialog. On success, position is the
     * bind-time index that is removed.
     */
    private void postAction(Connection_Model connection, String action, int position) {

        // Requires a saved user, because its ID and encode key are read below.
        final User user = AppController.getInstance().getSavedUser();

        String qry_param = AppController.getInstance().withoutQuestion("abc");

        String version = AppController.getInstance().getPackageVersion("abc");

        final String response_URL = "?Screen=" + "Request_List"
                + "&SenderId=" + user.getUserID()
                + qry_param
                + "&ConnectionID" + "=" + connection.getConnectionId()
                + "&action=accept";

        Map<String,String> jsonParams = new HashMap<>();

        // The user value has the form encode_<id>_<key>, so user ID 42 with key k9 gives
        // "encode_42_k9".
        jsonParams.put("user","encode_"+user.getUserID()+"_"+user.getEncodeKey());

        jsonParams.put("meinfo", "YOUR_MEINFO_KEY");
        jsonParams.put("action", "connect_response");
        jsonParams.put("euser","1");
        // The source value is the api_user string resource followed by the app ID from
        // AppController.
        jsonParams.put("source", context.getString(R.string.api_user)+AppController.getInstance().getAppID());

        // Status is "1" for confirm and "-1" for cancel; any other action sends no status field.
        if (action.equals("confirm")) {
            jsonParams.put("status", "1");
        } else if (action.equals("cancel")) {
            jsonParams.put("status", "-1");
        }

        jsonParams.put("connection_id", connection.getConnectionId());

        // Created here and captured by both listeners, which close it.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait");
        progressDialog.show();

        final CustomRequest customRequest = new CustomRequest(
                Request.Method.POST,
                "https://api.events.example/index.php/v2/auth/",
                jsonParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        AppLog.d("in on responce ==>"+response);
                        if (response != null) {

                            // Only a reply whose status reads "1" counts as success. optString
                            // returns "" when status is absent, which falls to the failure branch.
                            if (response.optString("status").equals("1")) {

                                progressDialog.cancel();

                                // Removes by the captured index, so the list must not have shifted
                                // since the row was bound. notifyDataSetChanged then rebinds every
                                // row, and the listeners capture the new positions.
                                connection_modelArrayList.remove(position);
                                notifyDataSetChanged();

                                // A success toast follows only confirm; a cancelled request just
                                // disappears from the list.
                                if (action.equals("confirm")) {

                                    Toast.makeText(context, "You are now connected with " + connection.getName(), Toast.LENGTH_SHORT).show();

                                }
                            } else {

                                progressDialog.dismiss();

                                Toast.makeText(context, "Problem while connecting with" + connection.getName(), Toast.LENGTH_SHORT).show();
                            }

                        } else {

                            progressDialog.dismiss();

                            Toast.makeText(context, "Problem while connecting with" + connection.getName(), Toast.LENGTH_SHORT).show();

                        }

                    }
                }
                ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Network or HTTP errors only close the dialog; no message is shown and
                        // the row stays.
                        progressDialog.dismiss();
                    }
                }
        );

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(customRequest, "confirmed_request");

    }

    /**
     * Swaps in a new list reference, for example a search-filtered subset, and redraws. Later
     * binds, clicks and postAction removals all act on this new list.
     */
    public void filterList(ArrayList<Connection_Model> filterdNames) {
        connection_modelArrayList = filterdNames;
        notifyDataSetChanged();
    }

    /**
     * Holds every view of a connection row; all lookups happen once, at creation.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView connectionImage;
        protected TextView messageView;
        protected TextView nameView;
        protected TextView badgeCountView;
        protected TextView dateView;
        private RelativeLayout badgeLayout;
        private LinearLayout totalRow;
        RelativeLayout badgeRowLayout,requestLayout;
        private RelativeLayout notes_layout;
        private ImageView confirm;
        private TextView  notesCount;
        private ImageView cancel;

        public ItemViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.name);
            messageView = (TextView) view.findViewById(R.id.message);
            badgeCountView = (TextView) view.findViewById(R.id.badgeCountText);
            dateView = (TextView) view.findViewById(R.id.msg_date);
            badgeLayout = (RelativeLayout) view.findViewById(R.id.badgeCount);
            connectionImage = (ImageView) view.findViewById(R.id.profile_pic);
            totalRow = (LinearLayout) view.findViewById(R.id.total_row);
            notes_layout = (RelativeLayout) view.findViewById(R.id.notes_layout);
            badgeRowLayout = (RelativeLayout) view.findViewById(R.id.rl_badge_layout);
            requestLayout = (RelativeLayout) view.findViewById(R.id.rl_request_layout);
            confirm = (ImageView) view.findViewById(R.id.confirm);
            notesCount = (TextView) view.findViewById(R.id.notes_count);
            cancel = (ImageView) view.findViewById(R.id.cancel);

        }
    }


    class FooterViewHolder extends RecyclerView.ViewHolder {

        private TextView loading;

        public FooterViewHolder(View view) {

            super(view);
            loading = (TextView) view.findViewById(R.id.text_loader);

        }
    }


    public class CustomRViewHolder extends RecyclerView.ViewHolder {


        public CustomRViewHolder(View itemView) {
            super(itemView);


        }

    }

}
