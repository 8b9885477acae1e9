/*
 * Shows exhibitors as list rows and turns taps on a row into server requests or a detail screen.
 * getView binds each ExhibitorModel through a cached Holder and wires its buttons. The bookmark
 * icon and the meeting dialog both end in makeConnectionAuth, which posts one form request and, on
 * success, updates the model's exhibitor status and redraws the list. The meeting dialog shares
 * state with that request through fields: the date picker writes selectedDateText and selectedDate
 * through onDateSelected, and slot taps write selectedSlotIndex into the timeSlotExhibitor list
 * that showScheduleMeetingDialog fills per time group. Filtering swaps exhibitorList for the
 * search API's results, and tapping a row's body opens VBCard with the exhibitor copied into a
 * SpeakerAndVisitorModel.
 */
package com.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.AppController;
import com.activity.ChatActivity;
import com.activity.ExhibitorsSearchApi;
import com.activity.VBCard;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.jhonnyx2012.horizontalpicker.DatePickerListener;
import com.github.jhonnyx2012.horizontalpicker.HorizontalPicker;
import com.google.gson.Gson;
import com.model.EventModel;
import com.model.ExhibitorModel;
import com.model.ResExhibitorNew;
import com.model.SpeakerAndVisitorModel;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.AlertDialogController;
import com.utils.AppLog;
import com.utils.StringChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DatePickerListener itself so the meeting dialog's date picker reports picks straight
 * into this adapter's fields.
 */
public class ExhibitorListAdapter extends ArrayAdapter<ExhibitorModel> implements Filterable, DatePickerListener {
    private LayoutInflater layoutInflater;
    private Context mcontext;
    private int mresourceID;
    private String from;
    private ResExhibitorNew exhibitorDetailJson;
    private Gson gson;
    private EventModel eventModel;
    private String listing;
    /**
     * Rows actually shown; getCount and getItem read this list, not ArrayAdapter's own storage. It
     * starts as the list passed to the constructor, shared with the caller, and is replaced by
     * search results when a filter finds matches.
     */
    private List<ExhibitorModel> exhibitorList;
    private ExhibitorsSearchApi eSearchApi = new ExhibitorsSearchApi();
    /**
     * Starts as a copy of the initial items and is then overwritten by each filter run with a
     * non-null constraint, holding the search API's result.
     */
    private List<ExhibitorModel> dublicateList = new ArrayList<>();
    private Activity activity;
    private RelativeLayout ll_loader;
    private User user;
    private HorizontalPicker picker;
    private DateTime jodaStartDate;
    private DateTime jodaTEndDate;
    private VenueListAdapter timeScheduleAdapter, venueScheduleAdapter;
    /**
     * errorWhat and errorWhy hold the last invalidData entry of a failed response;
     * selectedTimeSlot holds the label of the last tapped slot.
     */
    String errorWhy, errorWhat, selectedTimeSlot;
    /**
     * Picked date as year, abbreviated month and day text, set only by onDateSelected and sent as
     * the date part of the meeting parameter.
     */
    String selectedDateText;
    DateTime selectedDate;


    /**
     * super is called without the list, so ArrayAdapter's internal list stays empty and what is
     * drawn depends on the getCount and getItem overrides reading exhibitorList. The event model
     * and saved user are read once here and reused by the click handlers.
     */
    public ExhibitorListAdapter(Activity context, int resID, List<ExhibitorModel> exhibitorModelList, String listing, RelativeLayout ll_loader) {
        super(context, resID);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        exhibitorDetailJson = new ResExhibitorNew();
        gson = new Gson();
        this.exhibitorList = exhibitorModelList;
        this.dublicateList.addAll(exhibitorModelList);
        this.mresourceID = resID;
        this.mcontext = context;
        this.activity = context;
        this.ll_loader = ll_loader;
        eventModel = AppController.getInstance().getEventModel();
        this.listing = listing;
        user = AppController.getInstance().getSavedUser();
    }

    /**
     * Kept in step with getItem; both read exhibitorList, so a filter swap changes what is shown.
     */
    @Override
    public int getCount() {
        return exhibitorList.size();
    }

    @Override
    public ExhibitorModel getItem(int position) {
        return exhibitorList.get(position);
    }

    /**
     * Slot labels in "hh:mm AM - hh:mm PM" form. The same list instance is handed to the dialog's
     * adapter, so it is cleared and refilled in place rather than replaced.
     */
    private List<String> timeSlotExhibitor = new ArrayList<>();
    /**
     * Reassigned on every getView call, so by the time a click happens it may point at another
     * row's views; getView copies it into rowHolder for that reason.
     */
    Holder holder = null;
    /**
     * Position tapped in the slot strip; -1, set when the dialog opens, means no slot has been
     * chosen yet.
     */
    int selectedSlotIndex = 0;

    /**
     * Inflates and caches views only when no recycled view is given, then resets every piece of
     * row state a previous exhibitor could have changed (visibility, text, icons, listeners),
     * since a recycled view may have shown another exhibitor.
     */
    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        if (view == null) {
            view = layoutInflater.inflate(mresourceID, parent, false);
            holder = new Holder();
            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.locationView = (TextView) view.findViewById(R.id.content);
            holder.logoView = (ImageView) view.findViewById(R.id.exhibitor_logo);
            holder.boothView = (TextView) view.findViewById(R.id.boothnmbr);
            holder.connectButton = (ImageView) view.findViewById(R.id.connect_btn);
            holder.productsView = (TextView) view.findViewById(R.id.products);
            holder.productsLayout = (LinearLayout) view.findViewById(R.id.products_ll);
            holder.showMoreView = (TextView) view.findViewById(R.id.show);
            holder.fullRowLayout = (LinearLayout) view.findViewById(R.id.full_row);
            holder.exhibitorRowLayout = (LinearLayout) view.findViewById(R.id.rl_exhibitor);
            holder.inviteButton = (ImageView) view.findViewById(R.id.exhibitor_invite);
            // The invite button is made visible once at inflation, and nothing later in this class
            // hides it.
            holder.inviteButton.setVisibility(View.VISIBLE);

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // A recycled row may carry a hidden layout or location from its last exhibitor, so both
        // are made visible again before binding, while productsLayout is always hidden.
        if (holder.fullRowLayout.getVisibility() == View.GONE) {
            holder.fullRowLayout.setVisibility(View.VISIBLE);
        }
        final ExhibitorModel exhibitor = (ExhibitorModel) this.getItem(position);
        if (holder.locationView.getVisibility() == View.GONE) {
            holder.locationView.setVisibility(View.VISIBLE);
        }
        if (holder.productsLayout.getVisibility() == View.VISIBLE) {
            holder.productsLayout.setVisibility(View.GONE);
        }
        // Logos are requested with "?type=large" appended and cropped to a circle. With no logo
        // the view is hidden, and it is shown again when a recycled row gets a logo.
        if (StringChecker.isNotBlank(exhibitor.getLogo())) {
            holder.logoView.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(exhibitor.getLogo() + "?type=large")
                    .transform(new CropCircleTransformation())
                    .into(holder.logoView);
        } else if (holder.logoView.getVisibility() == View.VISIBLE) {
            holder.logoView.setVisibility(View.GONE);
        }

        holder.titleView.setText(exhibitor.getName());
        // Max lines comes from the model's flag, not the view, so an expanded row stays expanded
        // after scrolling away and back.
        holder.productsView.setMaxLines(exhibitor.isShowMore() ? Integer.MAX_VALUE : 1);

        // With no products text the show-more toggle is hidden as well, since there is nothing to
        // expand.
        if (StringChecker.isNotBlank(exhibitor.getProducts())) {
            holder.productsView.setText(exhibitor.getProducts());
            holder.productsView.setVisibility(View.VISIBLE);
            holder.showMoreView.setVisibility(View.VISIBLE);
        } else {
            holder.productsView.setText("");
            holder.productsView.setVisibility(View.GONE);
            holder.showMoreView.setVisibility(View.GONE);
        }

        if (StringChecker.isNotBlank(exhibitor.getCity()) && StringChecker.isNotBlank(exhibitor.getCountry())) {
            holder.locationView.setText(exhibitor.getCity() + ", " + exhibitor.getCountry());
        } else if (StringChecker.isNotBlank(exhibitor.getCountry())) {
            holder.locationView.setText(exhibitor.getCountry());
        } else if (StringChecker.isNotBlank(exhibitor.getCity())) {
            holder.locationView.setText(exhibitor.getCity());
        } else {
            holder.locationView.setVisibility(View.GONE);
        }

        if (exhibitor.getCity() != null) {
            holder.locationView.setText(exhibitor.getCity() + ", " + exhibitor.getCountry());
        } else {
            holder.locationView.setText(exhibitor.getCountry());
        }

        // A null booth number still shows the bare label "Booth#", while booth 12 shows "Booth#
        // 12".
        if (exhibitor.getBoothNmbr() != null) {
            holder.boothView.setText("Booth# " + exhibitor.getBoothNmbr());
        } else {
            holder.boothView.setText("Booth#");
        }
        // A status of "1" shows the bookmarked icon and any other value, blank included, shows
        // the unbookmarked one.
        if (StringChecker.isNotBlank(exhibitor.getExhibitor_status())) {
            if (exhibitor.getExhibitor_status().equals("1")) {
                holder.connectButton.setImageResource(R.drawable.bookmarked);
            } else {
                holder.connectButton.setImageResource(R.drawable.unbookmark);
            }
        } else {
            holder.connectButton.setImageResource(R.drawable.unbookmark);
        }


        // Both buttons compare the saved user's ID with the fixed string shown; a match opens the
        // login alert instead of any network action.
        holder.inviteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!user.getUserID().equals("123456789")) {
                    showScheduleMeetingDialog(exhibitor);
                } else AlertDialogController.AlertDialogController(getContext(), "login");
            }
        });
        holder.connectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!user.getUserID().equals("123456789")) {
                    // Unbookmarking asks for confirmation and checks connectivity first;
                    // bookmarking posts at once, with a null status or any status other than "1"
                    // counting as not bookmarked.
                    if ("1".equals(exhibitor.getExhibitor_status())) {

                        if (ConnectionProvider.isConnectingToInternet(getContext())) {
                            showDialogForunbookmark(exhibitor, "unbookmark");
                        } else
                            Toast.makeText(getContext(), "Please check your network setting!! ", Toast.LENGTH_LONG).show();
                    } else makeConnectionAuth(exhibitor, "bookmark", "connection");
                } else {
                    AlertDialogController.AlertDialogController(getContext(), "login");
                }
            }
        });


        // The listener below uses this final copy because the holder field will point to another
        // row's views by the time the click arrives.
        final Holder rowHolder = holder;
        holder.showMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag on the model is flipped so later getView calls reproduce the state;
                // notifyDataSetChanged then rebinds the visible rows.
                if (!exhibitor.isShowMore()) {
                    rowHolder.productsView.setMaxLines(Integer.MAX_VALUE);
                    exhibitor.setShowMore(true);

                } else {
                    rowHolder.productsView.setMaxLines(1);
                    exhibitor.setShowMore(false);
                }
                notifyDataSetChanged();

            }
        });


        // Without a connection the tap does nothing.
        holder.exhibitorRowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ConnectionProvider.isConnectingToInternet(mcontext))
                    checkForExhibitorDetails(exhibitor, position);
            }
        });


        return view;
    }

    /**
     * Called by the horizontal picker registered in showScheduleMeetingDialog. It keeps both the
     * DateTime, for the range check on the schedule button, and its formatted text, for the
     * meeting parameter.
     */
    @Override
    public void onDateSelected(DateTime dateSelected) {
        long selectedDate = dateSelected.getMillis();
        long jodaEndDateInMillis = jodaTEndDate.getMillis();
        // In SimpleDateFormat a year field with other than two letters prints the full year, so
        // "yyy" gives four digits and matches the yyyy-MMM-dd form used for the event dates; the
        // month abbreviation follows the default locale.
        SimpleDateFormat dt = new SimpleDateFormat("yyy-MMM-dd");
        selectedDateText = dt.format(dateSelected.toDate());
        this.selectedDate = dateSelected;
    }
    /**
     * Posts one exhibitorconnect request for a bookmark, an unbookmark or a meeting, with a
     * progress dialog until a reply. type is checked before action, so "meetingSchedule" wins
     * whatever action is passed; the meeting dialog passes an empty action. On status "1" the
     * exhibitor's status is updated and the list redrawn; on status "0" the server's invalidData
     * reason picks which alert appears.
     */
    public void makeConnectionAuth(final ExhibitorModel exhibitorModel, final String action, final String type) {
        final User user = AppController.getInstance().getSavedUser();
        String displayValues = "abc";
        String url = AppController.getInstance().withoutQuestion(displayValues);

        String baseUrl = "https://api.events.example/index.php/v2/auth/";
        // The query carries the screen name, the sender, the receiving exhibitor, the event and
        // the action; the string from withoutQuestion is appended after it.
        String authPart = "?Screen=" + "Exhibitor_list" + "&" + "User=" + user.getUserID()
                + "&" + "ReceiverID=" + exhibitorModel.getExbId() + "&" + "EventId=" + user.getEvent_id() + "&" + "action=" + "exhibitorconnect";
        url = baseUrl + authPart + url;
        AppController.getInstance().getPackageVersion(displayValues);

        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage(getContext().getString(R.string.please_wait_text));
        progressDialog.show();
        Map<String, String> authParam = null;
        // source is the api_user string resource with the app ID appended to it.
        String api_user = getContext().getString(R.string.api_user) + AppController.getInstance().getAppID();
        authParam = new HashMap<String, String>();
        // The user parameter joins the user ID and encode key as encode_<id>_<key>.
        authParam.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        authParam.put("meinfo", "YOUR_MEINFO_KEY");
        authParam.put("source", api_user);
        authParam.put("euser", "1");
        authParam.put("exhibitor", exhibitorModel.getExbId());
        authParam.put("action", "exhibitorconnect");
        if (type.equals("meetingSchedule")) {
            authParam.put("status", "1");
            try {
                // selectedSlotIndex is set when a slot is tapped in the meeting dialog and is
                // reset when the dialog opens. Any failure reading the slot is caught, and the
                // request then goes out without meeting and time.
                if (selectedSlotIndex >= 0 && selectedSlotIndex < timeSlotExhibitor.size()) {
                    // A slot "09:15 AM - 09:30 AM" splits on "-" into "09:15 AM " and " 09:30 AM".
                    // meeting becomes the picked date text, a space, then "09:15 AM " with its
                    // marker and trailing space; time becomes " 09:30", keeping the leading space
                    // but losing AM or PM.
                    String timeSlot[] = timeSlotExhibitor.get(selectedSlotIndex).split("-");
                    String endTime = timeSlot[1].replace(" AM", "").replace(" PM", "");
                    authParam.put("meeting", selectedDateText + " " + timeSlot[0]);
                    authParam.put("time", endTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (action.equals("bookmark")) {
            // Bookmark sends status 1 and unbookmark 0; the success branch of the reply mirrors
            // these values into exhibitor_status.
            authParam.put("status", "1");
        } else if (action.equals("unbookmark")) {
            authParam.put("status", "0");
        }

        // only the parameter names are logged, the values carry the user's key
        AppLog.d("in on params ==>" + authParam.keySet().toString());
        CustomRequest authRequest = new CustomRequest(Request.Method.POST, url, authParam,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String status;
                        AppLog.d("in on responce ==>" + String.valueOf(response));
                        if (response != null) {
                            // optString returns an empty string when status is missing, so such a
                            // reply matches neither branch below.
                            status = response.optString("status");
                            if (status.equals("1")) {
                                progressDialog.dismiss();
                                if (type.equals("meetingSchedule")) {
                                    exhibitorModel.setExhibitor_status("1");
                                    Toast.makeText(getContext(), "Meeting request successfully sent", Toast.LENGTH_SHORT).show();
                                } else if (action.equals("bookmark")) {
                                    exhibitorModel.setExhibitor_status("1");
                                    Toast.makeText(getContext(), "Successfully bookmarked", Toast.LENGTH_SHORT).show();
                                } else if (action.equals("unbookmark")) {
                                    exhibitorModel.setExhibitor_status("0");
                                    // In the favourites listing an unbookmarked exhibitor is
                                    // removed from exhibitorList, which is still the caller's list
                                    // until a filter runs, instead of showing a toast.
                                    if (!listing.equals("ExhibitorFavourite"))
                                        Toast.makeText(getContext(), "Successfully unbookmarked", Toast.LENGTH_SHORT).show();
                                    else exhibitorList.remove(exhibitorModel);
                                }
                                notifyDataSetChanged();

                            } else if (status.equals("0")) {
                                progressDialog.dismiss();
                                try {
                                    // Only the last invalidData entry survives the loop; errorWhat
                                    // is reset first so an empty array shows no alert. A missing
                                    // error object or array throws JSONException, which is only
                                    // printed.
                                    JSONArray jsonArray = response.getJSONObject("error").getJSONArray("invalidData");
                                    errorWhat = "";
                                    for (int invalidIndex = 0; invalidIndex < jsonArray.length(); invalidIndex++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(invalidIndex);
                                        errorWhat = jsonObject.getString("what");
                                        errorWhy = jsonObject.getString("why");
                                    }
                                    // A city or country failure opens the complete-profile prompt
                                    // and exceed-limit opens the daily-limit alert; any other
                                    // reason shows nothing beyond closing the progress dialog.
                                    if (errorWhat.equals("city") || errorWhat.equals("country")) {
                                        new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
                                                .setTitle("Please complete your profile!!")
                                                .setMessage("To make connection's you need to complete your profile")
                                                .setPositiveButton("Complete", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                    }
                                                })
                                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .show();
                                    } else if (errorWhat.equals("exceed-limit")) {
                                        new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
                                                .setTitle("Limit exceed!!")
                                                .setMessage("You have exhausted your daily limit")
                                                .show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                    }
                }, new Response.ErrorListener(

        ) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error only the progress dialog is closed, and the model
                // keeps its old status.
                progressDialog.dismiss();

            }
        }

        );
        // Volley runs the request on the app-wide queue and delivers both callbacks on the main
        // thread, which is why they may touch views and the adapter.
        AppController.getInstance().addToRequestQueue(authRequest);
    }

    /**
     * Views of one row, kept in the row's tag so findViewById runs once per inflated view rather
     * than on each bind.
     */
    static class Holder {
        TextView boothView;
        TextView titleView;
        TextView locationView;
        TextView productsView;
        TextView showMoreView;
        ImageView connectButton;
        ImageView logoView;
        LinearLayout productsLayout;
        LinearLayout fullRowLayout;
        LinearLayout exhibitorRowLayout;
        ImageView inviteButton;
    }

    /**
     * Each call returns a new Filter. performFiltering runs off the main thread and asks the
     * search API for matches; publishResults runs on the main thread and only then points
     * exhibitorList at them.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint leaves count at 0, which publishResults treats the same as no
                // match.
                if (constraint != null) {
                    // The field is replaced on the worker thread here and read back in
                    // publishResults, which assigns it to exhibitorList.
                    dublicateList = eSearchApi.autocomplete(constraint.toString());
                    filterResults.values = dublicateList;
                    filterResults.count = dublicateList.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // With no matches exhibitorList keeps its previous rows and the adapter is marked
                // invalid rather than emptied.
                if (results != null && results.count > 0) {
                    exhibitorList = dublicateList;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    /**
     * Confirms before unbookmarking; OK posts an unbookmark request through makeConnectionAuth and
     * Cancel only closes the dialog.
     */
    private void showDialogForunbookmark(final ExhibitorModel exhibitorModel, String action) {

        new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
                .setTitle(getContext().getString(R.string.unfollow_exhibitor) + " " + exhibitorModel.getName() + "?")
                .setPositiveButton(getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        makeConnectionAuth(exhibitorModel, "unbookmark", "connection");
                    }
                })
                .setNegativeButton(getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Appends the twelve quarter-hour slots of one three-hour block: 1 gives 09:00 AM to 12:00 PM,
     * 2 gives 12:00 PM to 03:00 PM, 3 gives 03:00 PM to 06:00 PM, and any other value adds
     * nothing. It never clears, so callers clear timeSlotExhibitor first to avoid duplicate slots.
     */
    private void createDynamicTimeList(int selectedGroup) {
        switch (selectedGroup) {

            case 1:
                timeSlotExhibitor.add("09:00 AM - 09:15 AM");
                timeSlotExhibitor.add("09:15 AM - 09:30 AM");
                timeSlotExhibitor.add("09:30 AM - 09:45 AM");
                timeSlotExhibitor.add("09:45 AM - 10:00 AM");
                timeSlotExhibitor.add("10:00 AM - 10:15 AM");
                timeSlotExhibitor.add("10:15 AM - 10:30 AM");
                timeSlotExhibitor.add("10:30 AM - 10:45 AM");
                timeSlotExhibitor.add("10:45 AM - 11:00 AM");
                timeSlotExhibitor.add("11:00 AM - 11:15 AM");
                timeSlotExhibitor.add("11:15 AM - 11:30 AM");
                timeSlotExhibitor.add("11:30 AM - 11:45 AM");
                timeSlotExhibitor.add("11:45 AM - 12:00 PM");
                break;
            case 2:
                timeSlotExhibitor.add("12:00 PM - 12:15 PM");
                timeSlotExhibitor.add("12:15 PM - 12:30 PM");
                timeSlotExhibitor.add("12:30 PM - 12:45 PM");
                timeSlotExhibitor.add("12:45 PM - 01:00 PM");
                timeSlotExhibitor.add("01:00 PM - 01:15 PM");
                timeSlotExhibitor.add("01:15 PM - 01:30 PM");
                timeSlotExhibitor.add("01:30 PM - 01:45 PM");
                timeSlotExhibitor.add("01:45 PM - 02:00 PM");
                timeSlotExhibitor.add("02:00 PM - 02:15 PM");
                timeSlotExhibitor.add("02:15 PM - 02:30 PM");
                timeSlotExhibitor.add("02:30 PM - 02:45 PM");
                timeSlotExhibitor.add("02:45 PM - 03:00 PM");
                break;
            case 3:
                timeSlotExhibitor.add("03:00 PM - 03:15 PM");
                timeSlotExhibitor.add("03:15 PM - 03:30 PM");
                timeSlotExhibitor.add("03:30 PM - 03:45 PM");
                timeSlotExhibitor.add("03:45 PM - 04:00 PM");
                timeSlotExhibitor.add("04:00 PM - 04:15 PM");
                timeSlotExhibitor.add("04:15 PM - 04:30 PM");
                timeSlotExhibitor.add("04:30 PM - 04:45 PM");
                timeSlotExhibitor.add("04:45 PM - 05:00 PM");
                timeSlotExhibitor.add("05:00 PM - 05:15 PM");
                timeSlotExhibitor.add("05:15 PM - 05:30 PM");
                timeSlotExhibitor.add("05:30 PM - 05:45 PM");
                timeSlotExhibitor.add("05:45 PM - 06:00 PM");
                break;
            default:
                break;
        }
    }

    /**
     * Opens the meeting dialog for one exhibitor. It parses the event's start and end dates,
     * leaves the slot strip empty until a time group is tapped, and wires the picker, slot taps
     * and schedule button to the shared fields that makeConnectionAuth reads.
     */
    private void showScheduleMeetingDialog(final ExhibitorModel exhibitorModel) {
        // Clearing the list and setting the index to -1 means a slot from an earlier dialog cannot
        // be sent; selectedDateText and selectedDate are not reset here, so a date picked earlier
        // still counts.
        timeSlotExhibitor.clear();
        selectedSlotIndex = -1;
        try {
            DateTimeFormatter dateStringFormat;
            dateStringFormat = DateTimeFormat.forPattern("yyyy-MMM-dd");
            // Event dates are parsed as "yyyy-MMM-dd", such as "2024-Mar-05". If parsing fails the
            // error is printed and the dialog is not opened.
            jodaStartDate = dateStringFormat.parseDateTime(eventModel.getFullStartDate());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The end date is parsed with the same pattern, and a failure here also returns before any
        // dialog is built.
        try {
            DateTimeFormatter dateStringFormat;
            dateStringFormat = DateTimeFormat.forPattern("yyyy-MMM-dd");
            jodaTEndDate = dateStringFormat.parseDateTime(eventModel.getFullEndDate());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The adapter wraps timeSlotExhibitor itself, so the group handlers below refresh it with
        // notifyDataSetChanged after refilling that list.
        timeScheduleAdapter = new VenueListAdapter(timeSlotExhibitor, R.layout.time_slot_horizontal);
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
        builder.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
        View view1 = inflater.inflate(R.layout.schedule_meeting_exhibitor, null);
        final TextView titleText = (TextView) view1.findViewById(R.id.title_main);
        final TextView morning_text = (TextView) view1.findViewById(R.id.morning_text);
        final TextView morning_text_1 = (TextView) view1.findViewById(R.id.morning_text_1);
        final TextView morning_text_2 = (TextView) view1.findViewById(R.id.morning_text_2);

        // Each of the three group labels refills the strip with its block and marks itself as the
        // only selected label.
        morning_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSlotExhibitor.clear();
                createDynamicTimeList(1);
                morning_text.setSelected(true);
                morning_text_1.setSelected(false);
                morning_text_2.setSelected(false);
                timeScheduleAdapter.notifyDataSetChanged();

            }
        });

        morning_text_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSlotExhibitor.clear();
                createDynamicTimeList(2);
                morning_text.setSelected(false);
                morning_text_1.setSelected(true);
                morning_text_2.setSelected(false);
                timeScheduleAdapter.notifyDataSetChanged();

            }
        });
        morning_text_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSlotExhibitor.clear();
                createDynamicTimeList(3);
                morning_text.setSelected(false);
                morning_text_1.setSelected(false);
                morning_text_2.setSelected(true);
                timeScheduleAdapter.notifyDataSetChanged();

            }
        });

        picker = (HorizontalPicker) view1.findViewById(R.id.datePicker);
        final TextView scheduleMeeting = (TextView) view1.findViewById(R.id.schedule_meeting);
        RecyclerView timeSchedule = (RecyclerView) view1.findViewById(R.id.schedule_list);
        timeSchedule.setLayoutManager(new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false));
        timeSchedule.setAdapter(timeScheduleAdapter);
        titleText.setText(mcontext.getString(R.string.schedule_meeting));
        long jodaEndDateInMillis = jodaTEndDate.getMillis();
        long jodaStartDateInMillis = jodaStartDate.getMillis();
        DateTime currentDate = new DateTime();
        jodaStartDateInMillis = jodaStartDate.getMillis();
        long current_millis = currentDate.getMillis();

        // The adapter itself is the listener, so picks land in onDateSelected; the picker is then
        // positioned on the event start date.
        picker.setListener(this)
                .showTodayButton(false)
                .init();

        picker.setGravity(Gravity.CENTER_HORIZONTAL);
        picker.setDate(jodaStartDate);

        picker.setMotionEventSplittingEnabled(false);


        builder.setView(view1);
        final android.app.AlertDialog dialog = builder.create();
        dialog.show();

        ImageView closeDialog = (ImageView) view1.findViewById(R.id.close_dialog);
        // Only the index is read by the request, so switching group after tapping a slot keeps the
        // same position in the new group's list.
        timeSchedule.addOnItemTouchListener(new ChatActivity.RecyclerTouchListener(getContext(), timeSchedule, new ChatActivity.ClickListner() {
            @Override
            public void onClick(View view, int position) {

                selectedTimeSlot = timeSlotExhibitor.get(position);
                selectedSlotIndex = position;


            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        /* Api call here for request a connection*/
        scheduleMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens until a date has been picked, because selectedDateText stays
                // null before the picker calls back. A missing time slot is asked for.
                if (StringChecker.isNotBlank(selectedDateText)) {
                    // The range check is inclusive at both ends and compares the picked DateTime
                    // with the parsed event start and end.
                    if (selectedDate.getMillis() >= jodaStartDate.getMillis() && selectedDate.getMillis() <= jodaTEndDate.getMillis()) {
                        if (selectedSlotIndex < 0 || selectedSlotIndex >= timeSlotExhibitor.size()) {
                            Toast.makeText(getContext(), "Please select time for the meeting.", Toast.LENGTH_SHORT).show();
                        } else {
                            // The dialog closes first and the request then shows its own progress
                            // dialog; the empty action lets type select the meeting branch.
                            dialog.cancel();
                            makeConnectionAuth(exhibitorModel, "", "meetingSchedule");
                        }
                    } else
                        Toast.makeText(getContext(), "Select date between events dates " + jodaStartDate.getDayOfMonth() + " " + eventModel.getEventStartMonth() + " to " + jodaTEndDate.getDayOfMonth() + " " + eventModel.getEventEndMonth(), Toast.LENGTH_SHORT).show();

                }


            }
        });


    }

    /**
     * Copies the exhibitor into the model VBCard reads, mapping booth number to title, website to
     * company, products to summary and profile to event name. It starts VBCard for a result with
     * request code 5554, so the reply reaches the hosting activity's onActivityResult, and puts
     * the row position in the extras.
     */
    private void checkForExhibitorDetails(ExhibitorModel exhibitorModel, int position) {

        Intent i = new Intent(getContext(), VBCard.class);
        SpeakerAndVisitorModel speakerAndVisitorModel = new SpeakerAndVisitorModel();
        speakerAndVisitorModel.setUserID(exhibitorModel.getExbId());
        speakerAndVisitorModel.setName(exhibitorModel.getName());
        speakerAndVisitorModel.setTitle(exhibitorModel.getBoothNmbr());
        speakerAndVisitorModel.setCity(exhibitorModel.getCity());
        speakerAndVisitorModel.setCountry(exhibitorModel.getCountry());
        speakerAndVisitorModel.setCompany(exhibitorModel.getWebsite());
        speakerAndVisitorModel.setImg_url(exhibitorModel.getLogo());
        speakerAndVisitorModel.setSummary(exhibitorModel.getProducts());
        speakerAndVisitorModel.setConnectStatus(exhibitorModel.getExhibitor_status());
        speakerAndVisitorModel.setEventName(exhibitorModel.getProfile());

        i.putExtra("listData", speakerAndVisitorModel);
        i.putExtra("position", position);
        i.putExtra("activity", "exhibitor_list");
        activity.startActivityForResult(i, 5554);

    }
}
