/*
 * Shows a filterable list of events and, when one is picked, stores that event's settings on the
 * saved user and opens MainActivity. Binding shows or collapses each row according to the current
 * eventStatus filter. Tapping a row either navigates at once or, for upcoming events, first asks
 * the server which events the user has acted on. The reply arrives through apiCallResult, tagged
 * with the row position. The user is then sent on, or asked in a dialog whether they want to
 * attend. The adapter, the screen's progress bar and the saved user are shared along this path, so
 * the progress toggle in checkIsAttending and the one in apiCallResult must stay paired.
 */
package com.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.activity.MainActivity;
import com.activity.SelectEventScreen;
import com.model.EventList;
import com.model.User;
import com.network.ConnectionProvider;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.StringChecker;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.CustomViewHolder> implements APIServiceCallback {

  private List<EventList> eventLists;
  /**
   * Kept as the concrete SelectEventScreen, not a plain Context, because showHideProgressBar is
   * called on it.
   */
  private SelectEventScreen context;
  /**
   * Either "allEvents", which shows every row, or a value compared against each event's
   * getEventStatus; changeList replaces it.
   */
  private String eventStatus;
  /**
   * Loaded once when the adapter is built; moveToMain changes and saves this same instance.
   */
  private User user;

  public EventListAdapter( SelectEventScreen context,List<EventList> eventLists,String eventStatus) {
    this.eventLists = eventLists;
    this.context = context;
    this.eventStatus = eventStatus;
    user= AppController.getInstance().getSavedUser();
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty instead of throwing.
    return (null != eventLists ? eventLists.size() : 0);
  }

  public class CustomViewHolder extends RecyclerView.ViewHolder {
    protected ImageView eventLogo;
    protected TextView titleView,eventTypeView;
    protected TextView contentView;
    protected TextView dateView;
    private Button selectEvent;
    private TextView eventName,venue;

    protected LinearLayout eventDetails;

    public CustomViewHolder(View view) {
      super(view);
      this.eventLogo = (ImageView) view.findViewById(R.id.event_logo);
      this.titleView = (TextView) view.findViewById(R.id.title);
      this.contentView = (TextView) view.findViewById(R.id.content);
      this.dateView = (TextView) view.findViewById(R.id.date);
      this.eventTypeView = (TextView) view.findViewById(R.id.event_type);
      this.eventDetails = (LinearLayout) view.findViewById(R.id.event_details);
      this.selectEvent = (Button) view.findViewById(R.id.select_event);
      this.eventName = (TextView) view.findViewById(R.id.event_name);
      this.venue = (TextView) view.findViewById(R.id.venue);
    }
  }

  @Override
  public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.event_list_row, null);
    CustomViewHolder viewHolder = new CustomViewHolder(view);
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(final CustomViewHolder customViewHolder, final int i) {
    EventList eventList = eventLists.get(i);
    // With "allEvents" every row is filled in; otherwise only events whose status equals the
    // filter are filled in, and the rest are collapsed at the else branch.
    if (eventStatus.equals("allEvents")) {
      customViewHolder.eventDetails.setVisibility(View.VISIBLE);
      Picasso.get()
          .load(eventList.getLogoUrl())
          .into(customViewHolder.eventLogo, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {
              // If the logo fails to load, a placeholder drawable is shown instead; success needs
              // no extra work.
              customViewHolder.eventLogo.setImageResource(R.drawable.dummy_image);
            }
          });
      customViewHolder.titleView.setText(eventList.getEvent_month());
      customViewHolder.contentView.setText(eventList.getEvent_date());
      customViewHolder.dateView.setText(eventList.getEventDate());
      customViewHolder.eventName.setText(eventList.getEventName());
      // Status type "C" shows a red "Cancelled" label and "P" a yellow "Postponed" label. Any
      // other non-blank value, or a blank one, hides the label. Visibility is set on every path
      // because holders are recycled and may still show a previous event's label.
      if(StringChecker.isNotBlank(eventList.getEventStatusType())){
        customViewHolder.eventTypeView.setVisibility(View.VISIBLE);
        if(eventList.getEventStatusType().equals("C")){
          customViewHolder.eventTypeView.setText("Cancelled");
          customViewHolder.eventTypeView.setTextColor(context.getResources().getColor(R.color.md_red_600));
        }else if(eventList.getEventStatusType().equals("P")){
          customViewHolder.eventTypeView.setText("Postponed");
          customViewHolder.eventTypeView.setTextColor(context.getResources().getColor(R.color.md_yellow_600));
        }else{
          customViewHolder.eventTypeView.setText("");
          customViewHolder.eventTypeView.setVisibility(View.GONE);
          customViewHolder.eventTypeView.setTextColor(context.getResources().getColor(R.color.grey_medium));
        }
      }else{
        customViewHolder.eventTypeView.setVisibility(View.GONE);
      }
      // An online event shows only its city name, for example "Online". Any other event shows city
      // and country joined, for example "Paris" and "France" give "Paris, France".
      if(eventList.getCityName().equalsIgnoreCase("online")){
        customViewHolder.venue.setText(eventList.getCityName());
      }else {
        customViewHolder.venue.setText(eventList.getCityName() + ", " + eventList.getCountryName());
      }
    }else if(eventList.getEventStatus().equals(eventStatus)){
      customViewHolder.eventDetails.setVisibility(View.VISIBLE);
      Picasso.get()
          .load(eventList.getLogoUrl())
          .into(customViewHolder.eventLogo, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {
              customViewHolder.eventLogo.setImageResource(R.drawable.dummy_image);
            }
          });
      customViewHolder.titleView.setText(eventList.getEvent_month());
      customViewHolder.contentView.setText(eventList.getEvent_date());
      customViewHolder.dateView.setText(eventList.getEventDate());
      customViewHolder.eventName.setText(eventList.getEventName());
      if(StringChecker.isNotBlank(eventList.getEventStatusType())){
        customViewHolder.eventTypeView.setVisibility(View.VISIBLE);
        if(eventList.getEventStatusType().equals("C")){
          customViewHolder.eventTypeView.setText("Cancelled");
          customViewHolder.eventTypeView.setTextColor(context.getResources().getColor(R.color.md_red_600));
        }else if(eventList.getEventStatusType().equals("P")){
          customViewHolder.eventTypeView.setText("Postponed");
          customViewHolder.eventTypeView.setTextColor(context.getResources().getColor(R.color.md_yellow_600));
        }else{
          customViewHolder.eventTypeView.setText("");
          customViewHolder.eventTypeView.setVisibility(View.GONE);
          customViewHolder.eventTypeView.setTextColor(context.getResources().getColor(R.color.grey_medium));
        }
      }else{
        customViewHolder.eventTypeView.setVisibility(View.GONE);
      }
      if(eventList.getCityName().equalsIgnoreCase("online")){
        customViewHolder.venue.setText(eventList.getCityName());
      }else {
        customViewHolder.venue.setText(eventList.getCityName() + ", " + eventList.getCountryName());
      }
    }else{
      // Rows that do not match the filter keep their holder but hide the whole details block.
      customViewHolder.eventDetails.setVisibility(View.GONE);
    }

    // The listener captures the bind-time position i and looks the event up again in eventLists
    // when tapped.
    customViewHolder.eventDetails.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // With no connection nothing navigates, and only a toast is shown.
        if(ConnectionProvider.isConnectingToInternet(context)){
          // A user whose ID equals this fixed string always skips the attendance check. Every
          // other user is checked only for events whose status is "upcoming", and any other status
          // goes straight to MainActivity.
          if(user.getUserID().equals("123456789")) {
            moveToMain(eventLists.get(i));
          }else if(eventLists.get(i).getEventStatus().equals("upcoming")){
            checkIsAttending(i);

          }else{
            moveToMain(eventLists.get(i));
          }
        }else{
          Toast.makeText(context, "Please check your network setting!! ", Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  @Override
  public void apiCallResult(String callResult, String taskType, String jsonReponse) {
    int pos;
    EventList list;
    // The progress bar shown in checkIsAttending is toggled off on every user_action reply.
    if(taskType.contains("user_action")) {
      context.showHideProgressBar();
    }
    // Only successful user_action replies are parsed; failures simply end after the progress
    // toggle above.
    if(callResult.equals("success") && taskType.contains("user_action")) {
      try {
        JSONObject object = new JSONObject(jsonReponse);
        // The row position is recovered from the request tag, for example "user_action_3" becomes
        // 3. That index is then read from eventLists, so the list must not change while the
        // request is in flight.
        pos = Integer.parseInt(taskType.replace("user_action_", ""));
        list = eventLists.get(pos);
        // Only status code 1 leads anywhere; other codes close the progress bar and do nothing
        // more.
        if (object.optJSONObject("status").optInt("code") == 1) {
          JSONObject data = object.optJSONObject("data");
          JSONObject eventAction = null;

          try {
            // A missing "eventActions" object leaves eventAction null, which is handled below by
            // offering the registration dialog.
            eventAction = data.optJSONObject("eventActions");
          } catch (Exception e) {
            e.printStackTrace();
          }
          if (eventAction != null) {
            // eventActions is keyed by event ID; optString returns an empty string for an absent
            // key, which falls to the dialog.
            String userAction = eventAction.optString(list.getEventId());
            // Any of these three recorded actions counts as already attending, so the user goes
            // straight in.
            if (userAction.equals("going") || userAction.equals("interested") || userAction.equals("bookmark")) {
              moveToMain(list);
            } else {
              showDialogToRegister(list);
            }

          } else {
            showDialogToRegister(list);
          }

        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }



  /**
   * Stores only the event ID on the user, saves it, and reopens MainActivity with CLEAR_TOP rather
   * than the NEW_TASK used by moveToMain.
   */
  private void saveDataInUser(EventList eventList){
    user.setEvent_id(eventList.getEventId());
    AppController.getInstance().saveUser(user);
    Intent intent = new Intent(context, MainActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    context.startActivity(intent);

  }

  /**
   * Swaps the status filter and rebinds every row, since visibility is decided in
   * onBindViewHolder.
   */
  public void changeList(String eventSt){
    this.eventStatus = eventSt;
    notifyDataSetChanged();
  }

  /**
   * Follows the same decision as apiCallResult for an already parsed reply. It toggles the
   * progress bar only when eventActions is present.
   */
  private void updateAttending(JSONObject object,int pos){
    EventList eventList = eventLists.get(pos);
    if(object.optJSONObject("status").optInt("code") == 1){
      JSONObject data = object.optJSONObject("data");
      JSONObject eventAction = null;

      try {
        eventAction = data.optJSONObject("eventActions");
      } catch (Exception e) {
        e.printStackTrace();
      }
      if(eventAction != null){
        context.showHideProgressBar();
        String userAction = eventAction.optString(eventList.getEventId());
        if(userAction.equals("going")||userAction.equals("interested")||userAction.equals("bookmark")){
          moveToMain(eventList);
        }else{
          showDialogToRegister(eventList);
        }

      }else{
          showDialogToRegister(eventList);
      }
    }
  }

  /**
   * Shows the progress bar before the request; apiCallResult toggles it again when the tagged
   * reply comes back.
   */
  private void checkIsAttending(int pos){
    context.showHideProgressBar();
    String url = "https://api.events.example/index.php/v1/user/actions?id=" + user.getUserID() + "&include=eventActions";
    // The position is encoded in the tag because the callback receives only the tag, not the row.
    String tag = "user_action_"+String.valueOf(pos);
    APIService.callJsonObjectRequest(context,url,tag, false, false,this);
  }

  /**
   * Not cancelable, so the user must answer. "No" only dismisses the dialog, while "Yes" continues
   * exactly as an attending user would.
   */
  private void showDialogToRegister(final EventList list){
    new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
        .setTitle("Do you want to attend " + list.getEventName()).setCancelable(false)
        .setNegativeButton("No", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        })
        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            moveToMain(list);
          }
        })
        .show();
  }

  /**
   * Copies the chosen event's contact, subscription, ID, edition, privacy and stall-booking values
   * onto the saved user and persists them. MainActivity then opens with tabDataRefresh set to
   * false.
   */
  private void moveToMain(EventList eventList){
    this.user.setAppContact(eventList.getAppContactEvent());
    this.user.setOdashSubscription(eventList.getOdashSubscriptionEvent());
    this.user.setEvent_id(eventList.getEventId());
    this.user.setEditionID(eventList.getEdition_id());
    this.user.setEventPrivacy(eventList.getEvent_privacy());
    this.user.setExhibitorStallBook(eventList.getExhibitorStallBooking());
    // The stored count is the size of the whole list, not just the rows visible under the current
    // filter.
    this.user.setEventCount(eventLists.size());
    AppController.getInstance().saveUser(this.user);
    Intent intent = new Intent(context, MainActivity.class);
    intent.putExtra("tabDataRefresh", false);
    // NEW_TASK is set on the intent before it is started from the adapter.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }
}
