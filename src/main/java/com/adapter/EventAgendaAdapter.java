/*
 * Shows an event's agenda as a list of rows. Each row has a title, times, hall, date header, up to
 * two round speaker photos, a live-stream link and a reminder alarm icon, with styling driven by
 * the event and session status. Tapping a row opens a VBCard detail screen for a result. Tapping
 * the alarm opens a dialog that turns a 10, 30 or 60 minute lead into an alert time and posts it
 * to the server through Volley. A successful response updates the shared Agenda objects and
 * refreshes the list. showCoachMarks relies on getView having already built row 0, because that
 * row supplies the view the guide points at.
 */
package com.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.activity.AppController;
import com.activity.VBCard;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.model.Agenda;
import com.model.CoachMarkScreenData;
import com.model.SpeakerAndVisitorModel;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.AlertDialogController;
import com.utils.CoachMarksSaveddData;
import com.utils.StringChecker;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.json.JSONObject;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

/**
 * ArrayAdapter keeps a reference to the list passed to super, so the agendas field and the
 * adapter's own items are the same list, and remove() also shrinks agendas.
 */
public class EventAgendaAdapter extends ArrayAdapter<Agenda> {
    int layoutResource;
    User user;
    /**
     * Starts as the "set reminder" title; showReminderBoxDialog overwrites it on every opening,
     * depending on whether the agenda already has a reminder.
     */
    String dialogTitle = getContext().getString(R.string.set_reminder_title);
    Activity activity;
    /**
     * formattedTime and resultTime are scratch fields written by substractTime; they keep only the
     * last conversion.
     */
    String eventId, eventStatus, formattedTime, resultTime;
    List<Agenda> agendas;
    /**
     * Rewritten by every getView call, so after a scroll it holds whichever row was built last;
     * the click listeners therefore fetch their item again by position.
     */
    Agenda currentAgenda;
    Context context;
    PublisherAdRequest adRequest;
    /**
     * One holder field shared by all rows; each getView replaces it, and the row keeps its own
     * copy through setTag.
     */
    Holder holder = null;
    /**
     * Captured only when row 0 is built; showCoachMarks uses it as the guide's target.
     */
    RelativeLayout reminderCoachMarkView;
    GuideView guideView;
    GuideView.Builder guideBuilder;
    String requestQuery;
    /**
     * Compared against "AgendaFavourite" when a reminder is removed, so that favourite lists drop
     * the unfollowed item.
     */
    String listSource;

    public EventAgendaAdapter(Activity activity, int resource, List<Agenda> objects, String eventId, String listSource) {
        super(activity, resource, objects);

        this.layoutResource = resource;
        this.context = activity;
        this.listSource = listSource;
        this.activity = activity;
        this.eventId = eventId;
        this.agendas = objects;
        // Event status and the saved user are read once here, so a later status change only shows
        // up in a newly constructed adapter.
        eventStatus = AppController.getInstance().getEventModel().getEventStatus();
        // One ad request is built up front and reused for every ad slot that loads.
        adRequest = new PublisherAdRequest.Builder().build();
        user = AppController.getInstance().getSavedUser();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View row;
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored and a fresh row is inflated every time, so every row starts from
        // the layout's default visibilities and nothing set on an earlier row carries over.
        row = inflater.inflate(R.layout.agenda_row, parent, false);

        holder = new Holder();
        holder.titleText = (TextView) row.findViewById(R.id.tv_agenda_title);
        holder.timeText = (TextView) row.findViewById(R.id.tv_agenda_time);
        holder.descriptionText = (TextView) row.findViewById(R.id.tv_agenda_des);
        holder.dateText = (TextView) row.findViewById(R.id.tv_agenda_date);
        holder.dateLayout = (LinearLayout) row.findViewById(R.id.datelayout);
        holder.backgroundLayout = (LinearLayout) row.findViewById(R.id.ll_agenda_bg);
        holder.mainLayout = (LinearLayout) row.findViewById(R.id.ll_main);
        holder.endTimeText = (TextView) row.findViewById(R.id.agenda_endtime);
        holder.colorView = row.findViewById(R.id.color_view);
        holder.reminderIcon = (ImageView) row.findViewById(R.id.agendaReminder);
        holder.liveStreamIcon = (ImageView) row.findViewById(R.id.live_stream);

        holder.speakerOneImage = (ImageView) row.findViewById(R.id.speaker_one);
        holder.speakerTwoImage = (ImageView) row.findViewById(R.id.speaker_two);
        holder.moreSpeakerText = (TextView) row.findViewById(R.id.more_speaker);

        holder.ongoingView = row.findViewById(R.id.on_going);
        holder.fullAgendaLayout = (LinearLayout) row.findViewById(R.id.full_agenda);
        holder.adView = (PublisherAdView) row.findViewById(R.id.publisherAdView);

        // Only the first row's coach-mark anchor is stored; the other rows never touch the field.
        if (position == 0) reminderCoachMarkView = (RelativeLayout) row.findViewById(R.id.reminder_coach_marks);

        // The ad slot is turned on only in the third row, and only for users whose subscription is
        // "basic"; every other position hides it. For a non-basic user, row 2 keeps the layout
        // default.
        if (position == 2) {
            if (user.getOdashSubscription().equals("basic")) {
                holder.adView.setVisibility(View.VISIBLE);
                holder.adView.loadAd(adRequest);
            }
        } else holder.adView.setVisibility(View.GONE);

        row.setTag(holder);

        // A failed lookup is only logged, so currentAgenda keeps the previous row's agenda, which
        // is then rendered again.
        try {
            currentAgenda = getItem(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The agenda colour must be a string Color.parseColor accepts, such as "#RRGGBB"; it
        // darkens the existing background of the colour strip.
        if (StringChecker.isNotBlank(currentAgenda.getColor())) {
            holder.colorView.getBackground().setColorFilter(Color.parseColor(currentAgenda.getColor()), PorterDuff.Mode.DARKEN);
        }

        String reminderStatus = currentAgenda.getStatus();

        // Status "1" shows the "added" alarm only if an alert time is also present; "0" shows the
        // "add" alarm; any other value leaves the layout's icon.
        if (StringChecker.isNotBlank(reminderStatus)) {
            if (reminderStatus.equals("1") && StringChecker.isNotBlank(currentAgenda.getAlertTime())) {
                holder.reminderIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.alarm_added));
            } else if (reminderStatus.equals("0")) {
                holder.reminderIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.add_alarm));
            }
        }

        if (holder.fullAgendaLayout.getVisibility() == View.GONE)
            holder.fullAgendaLayout.setVisibility(View.VISIBLE);

        holder.titleText.setText(currentAgenda.getTitle());
        holder.dateText.setText(currentAgenda.getDate());

        // At most two photos are shown. An empty URL leaves that slot at its layout default, and
        // lists longer than two add a count label.
        if (currentAgenda.getSpeaker().size() == 1) {
            if (StringChecker.isNotBlank(currentAgenda.getSpeaker().get(0).getImg_url())) {
                holder.speakerOneImage.setVisibility(View.VISIBLE);
                Picasso.get().load(currentAgenda.getSpeaker().get(0).getImg_url())
                        .resize(100, 100)
                        .transform(new CropCircleTransformation())
                        .into(holder.speakerOneImage);
            }
        } else if (currentAgenda.getSpeaker().size() == 2) {
            if (StringChecker.isNotBlank(currentAgenda.getSpeaker().get(0).getImg_url())) {
                holder.speakerOneImage.setVisibility(View.VISIBLE);
                Picasso.get().load(currentAgenda.getSpeaker().get(0).getImg_url())
                        .resize(100, 100)
                        .transform(new CropCircleTransformation())
                        .into(holder.speakerOneImage);
            }
            if (StringChecker.isNotBlank(currentAgenda.getSpeaker().get(1).getImg_url())) {
                holder.speakerTwoImage.setVisibility(View.VISIBLE);
                Picasso.get().load(currentAgenda.getSpeaker().get(1).getImg_url())
                        .resize(100, 100)
                        .transform(new CropCircleTransformation())
                        .into(holder.speakerTwoImage);
            }
        } else if (currentAgenda.getSpeaker().size() > 2) {
            if (StringChecker.isNotBlank(currentAgenda.getSpeaker().get(0).getImg_url())) {
                holder.speakerOneImage.setVisibility(View.VISIBLE);
                Picasso.get().load(currentAgenda.getSpeaker().get(0).getImg_url())
                        .resize(100, 100)
                        .transform(new CropCircleTransformation())
                        .into(holder.speakerOneImage);
            }
            if (StringChecker.isNotBlank(currentAgenda.getSpeaker().get(1).getImg_url())) {
                holder.speakerTwoImage.setVisibility(View.VISIBLE);
                Picasso.get().load(currentAgenda.getSpeaker().get(1).getImg_url())
                        .resize(100, 100)
                        .transform(new CropCircleTransformation())
                        .into(holder.speakerTwoImage);
            }

            holder.moreSpeakerText.setVisibility(View.VISIBLE);
            // Example: five speakers gives two photos plus " +3 more".
            String more = String.valueOf(currentAgenda.getSpeaker().size() - 2);
            holder.moreSpeakerText.setText(" +" + more + " more");
        }

        if (StringChecker.isNotBlank(currentAgenda.getWebcasturl())) {
            holder.liveStreamIcon.setVisibility(View.VISIBLE);
        }

        // Reads the URL from agendas at click time rather than from currentAgenda, which by then
        // may belong to another row.
        holder.liveStreamIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agendas.get(position).getWebcasturl() != null) {
                    Intent goToMap = new Intent(Intent.ACTION_VIEW);
                    String url = agendas.get(position).getWebcasturl();
                    // A URL with no "http" in it is given an https scheme, so a bare host and path
                    // still opens in a browser; a failed launch, for example with no app able to
                    // handle it, is only logged.
                    if (!url.contains("http")) url = "https://" + url;
                    goToMap.setData(Uri.parse(url));
                    try {
                        context.startActivity(goToMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        if (StringChecker.isNotBlank(currentAgenda.getHall())) {
            holder.descriptionText.setText(currentAgenda.getHall());
        } else {
            holder.descriptionText.setVisibility(View.GONE);
        }
        // The check is on getTime but the displayed text is getStartTime and getEndTime; a blank
        // time hides both labels.
        if (StringChecker.isBlank(currentAgenda.getTime())) {
            if (holder.timeText.getVisibility() == View.VISIBLE) {
                holder.timeText.setVisibility(View.GONE);
                holder.endTimeText.setVisibility(View.GONE);
            }
        } else {
            holder.timeText.setText(currentAgenda.getStartTime());
            holder.endTimeText.setText(currentAgenda.getEndTime());
        }

        // A date header appears only where the date changes. For dates Mon, Mon, Tue, rows 0 and 2
        // show a header and row 1 hides it. Any exception, such as a null date on the previous
        // item, hides the header.
        if (StringChecker.isNotBlank(currentAgenda.getDate())) {
            try {
                if (position != 0) {
                    if (agendas.get(position - 1).getDate().equals(currentAgenda.getDate())) {
                        holder.dateLayout.setVisibility(View.GONE);
                    } else {
                        holder.dateLayout.setVisibility(View.VISIBLE);
                        holder.dateText.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.dateLayout.setVisibility(View.VISIBLE);
                    holder.dateText.setVisibility(View.VISIBLE);
                }
            } catch (Exception exception) {
                holder.dateLayout.setVisibility(View.GONE);
                exception.printStackTrace();
            }
        }

        // "eventOver" dims every row to half opacity, hides the alarm and tints the stream icon
        // red. "eventStarted" styles each row by its own session type. Other statuses keep the
        // default look.
        if (eventStatus.equals("eventOver")) {
            if (holder.reminderIcon.getVisibility() == View.VISIBLE)
                holder.reminderIcon.setVisibility(View.INVISIBLE);
            holder.liveStreamIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.material_red));
            holder.backgroundLayout.setAlpha((float) 0.5);
        } else if (eventStatus.equals("eventStarted")) {

            // A running session blinks its "on going" marker from opaque to transparent and back,
            // 1.2 s each way, up to 1000 repeats. The alarm is hidden and disabled, because a
            // reminder no longer makes sense.
            if (currentAgenda.getSessionType().equals("sessionStarted")) {
                Animation animation = new AlphaAnimation((float) 1.0, 0);
                animation.setDuration(1200);
                animation.setInterpolator(new LinearInterpolator());
                animation.setRepeatCount(1000);
                animation.setRepeatMode(Animation.REVERSE);
                holder.ongoingView.setVisibility(View.VISIBLE);
                holder.ongoingView.setAnimation(animation);
                holder.reminderIcon.setVisibility(View.INVISIBLE);
                holder.liveStreamIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.green));
                holder.reminderIcon.setSelected(false);
                holder.reminderIcon.setEnabled(false);
            } else if (currentAgenda.getSessionType().equals("sessionEnd")) {
                holder.backgroundLayout.setAlpha((float) 0.5);
                holder.reminderIcon.setVisibility(View.INVISIBLE);
                holder.ongoingView.setVisibility(View.INVISIBLE);
                holder.liveStreamIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.material_red));
            }

        }

        // The detail screen receives the agenda twice, packed into a SpeakerAndVisitorModel and as
        // the agenda itself. The fields map across as title to name, time to title, type to
        // summary, description to company, tab to city, id to user id and status to access key.
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SpeakerAndVisitorModel newData = new SpeakerAndVisitorModel();
                currentAgenda = getItem(position);
                newData.setName(currentAgenda.getTitle());
                newData.setTitle(currentAgenda.getTime());
                newData.setSummary(currentAgenda.getType());
                newData.setCompany(currentAgenda.getDes());
                newData.setCity(currentAgenda.getTab());
                newData.setUserID(currentAgenda.getAgendaID());
                newData.setAccessKey(currentAgenda.getStatus());

                Intent intent = new Intent(getContext(), VBCard.class);
                intent.putExtra("listData", newData);
                intent.putExtra("position", position);
                intent.putExtra("agendaModel", currentAgenda);
                intent.putExtra("activity", "agenda_list");
                // The same request code is what setReminder passes to setResult, so the host
                // activity can recognise reminder changes from either path.
                activity.startActivityForResult(intent, 5553);
            }
        });

        holder.reminderIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // the placeholder user id marks a guest, who has to log in first
                if (!user.getUserID().equals("123456789")) {
                    // The reminder dialog opens only when a connection is available; offline users
                    // get a toast instead.
                    if (ConnectionProvider.isConnectingToInternet(getContext())) {
                        currentAgenda = getItem(position);
                        showReminderBoxDialog(currentAgenda);
                    } else {
                        Toast.makeText(getContext(), "Please enable your Internet to set reminder", Toast.LENGTH_LONG).show();
                    }

                } else AlertDialogController.AlertDialogController(activity, "login");
            }

        });

        return row;
    }

    // Function For Show Fix Length Of character
    private String getShortDescription(String s, int cut) {
        if (!TextUtils.isEmpty(s)) {
            return s.substring(0, cut);
        } else {
            return s;
        }
    }

    @Override
    public int getCount() {
        // Counts the shared agendas list directly, so removals through the adapter are reflected
        // immediately.
        return agendas.size();
    }

    /**
     * Bundles one row's views so they are looked up once per inflation; each field holds the view
     * with the matching id in agenda_row.
     */
    static class Holder {
        TextView dateText; //tv_agenda_date
        TextView timeText; //tv_agenda_time
        TextView titleText; //tv_agenda_title
        TextView descriptionText; // tv_agenda_des
        TextView endTimeText;//agenda_endtime
        LinearLayout mainLayout;
        LinearLayout dateLayout, backgroundLayout, fullAgendaLayout;
        ImageView reminderIcon, liveStreamIcon, speakerOneImage, speakerTwoImage;
        PublisherAdView adView;
        TextView moreSpeakerText;
        View colorView, ongoingView;
    }

    /**
     * Builds and shows the reminder picker for one agenda. The chosen option is sent through
     * setReminder, and the dialog is dismissed after each choice.
     */
    private void showReminderBoxDialog(Agenda agenda) {
        // getStatus must be non-null here; "1" means a reminder already exists, so the dialog is
        // titled as a change rather than a new reminder.
        if (agenda.getStatus().equals("1")) {
            dialogTitle = context.getString(R.string.modify_reminder_alert);
        } else {
            dialogTitle = context.getString(R.string.set_reminder_title);
        }

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialogView = inflater.inflate(R.layout.set_reminder_dialog, null);

        alertDialogBuilder.setView(dialogView);

        final AlertDialog dialog = alertDialogBuilder.create();
        ImageView ten = (ImageView) dialogView
                .findViewById(R.id.ten_minutes);
        ImageView thirty = (ImageView) dialogView
                .findViewById(R.id.thirty_minutes);
        ImageView sixty = (ImageView) dialogView
                .findViewById(R.id.sixty_minutes);

        TextView text_subject = (TextView) dialogView
                .findViewById(R.id.text_subject);

        ImageView noAlert = (ImageView) dialogView.findViewById(R.id.no_alert);

        ImageView tick_ten = (ImageView) dialogView.findViewById(R.id.tick_ten);
        ImageView tick_thirty = (ImageView) dialogView.findViewById(R.id.tick_thirty);
        ImageView tick_sixty = (ImageView) dialogView.findViewById(R.id.tick_sixty);

        // Ticks the option matching the saved lead, checked in the order 10, 30, 60, so "30
        // minutes" ticks only the thirty option; an empty value ticks none.
        if (agenda.getSetBefore().contains("10")) {
            tick_ten.setVisibility(View.VISIBLE);
        } else if (agenda.getSetBefore().contains("30")) {
            tick_thirty.setVisibility(View.VISIBLE);
        } else if (agenda.getSetBefore().contains("60")) {
            tick_sixty.setVisibility(View.VISIBLE);
        }

        // set dialog title
        text_subject.setText(dialogTitle);

        noAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "No alert" contacts the server only when a reminder exists (status "1");
                // otherwise it simply closes the dialog. The second dismiss covers the
                // blank-status case.
                if (StringChecker.isNotBlank(agenda.getStatus())) {
                    if (agenda.getStatus().equals("1")) {
                        setReminder(agenda, "noAlert", "-");
                    } else {
                        dialog.dismiss();
                    }
                }
                dialog.dismiss();
            }
        });

        ten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 600000 ms is ten minutes. If the date or start time cannot be parsed, no request
                // is sent.
                String time = substractTime(agenda.getDateSimple(), agenda.getStartTime(), 600000);
                if (time == null) { dialog.dismiss(); return; }
                agenda.setPostTime(agenda.getDateSimple() + " " + time);
                setReminder(agenda, time, "10");
                dialog.dismiss();
            }
        });

        thirty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1800000 ms is thirty minutes; for a "02:30 PM" start this gives 14:00:00 on the
                // same day.
                String time = substractTime(agenda.getDateSimple(), agenda.getStartTime(), 1800000);
                if (time == null) { dialog.dismiss(); return; }
                agenda.setPostTime(agenda.getDateSimple() + " " + time);
                setReminder(agenda, time, "30");
                dialog.dismiss();
            }
        });
        sixty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 3600000 ms is sixty minutes. A start shortly after midnight rolls back into the
                // previous day, because the subtraction works on the full timestamp.
                String time = substractTime(agenda.getDateSimple(), agenda.getStartTime(), 3600000);
                if (time == null) { dialog.dismiss(); return; }
                agenda.setPostTime(agenda.getDateSimple() + " " + time);
                setReminder(agenda, time, "60");
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Builds the reminder moment by joining a "yyyy-MM-dd" date with a 12-hour English start time
     * such as "02:30 PM", then subtracting msec. For example, "02:30 PM" with 600000 gives the
     * same date at "14:20:00", formatted in the device locale as "yyyy-MM-dd HH:mm:ss". If either
     * parse fails, the method returns null.
     */
    private String substractTime(String date, String time_item, long msec) {
        // No locale is given, so parsing uses the device default locale and time zone. The later
        // format also uses the default zone, so the zone cancels out and only the subtraction
        // changes the clock time.
        SimpleDateFormat lsSDFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date myDate = null;
        try {
            // Locale.ENGLISH makes the AM/PM marker parse as "AM"/"PM" whatever the device
            // language.
            SimpleDateFormat input = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            Date time = input.parse(time_item);

            SimpleDateFormat output = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            formattedTime = output.format(time);

            String dateTime = date + "T" + formattedTime;

            myDate = lsSDFormat.parse(dateTime);
            long timeInSecs = myDate.getTime();
            // Epoch milliseconds minus the lead time; the string is parsed back into a long just
            // below.
            resultTime = String.valueOf(timeInSecs - (msec));
            Timestamp stamp = new Timestamp(Long.parseLong(resultTime));

            Date date1 = new Date(stamp.getTime());
            SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            resultTime = local.format(date1);
        } catch (Exception e) {
            e.printStackTrace();
            resultTime = null;
        }

        return resultTime;
    }

    /**
     * Posts a follow request for one agenda. time is either the computed alert moment or the
     * marker "noAlert", and minutes records which lead was chosen. All UI and model updates happen
     * in the Volley callbacks, after the request returns.
     */
    private void setReminder(final Agenda agenda, final String time, final String minutes) {
        requestQuery = "?Screen=Profile&&action=connection" + AppController.getInstance().withoutQuestion("abc");

        String url = "https://api.eventhub.example/index.php/v2/auth/" + requestQuery;

        // The progress dialog is shown before the request and dismissed on success, failure or an
        // error response. An error response shows nothing else.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        User user = AppController.getInstance().getSavedUser();
        progressDialog.setMessage(getContext().getString(R.string.please_wait_text));
        progressDialog.show();
        Map<String, String> params = new HashMap<String, String>();
        // The user parameter combines the saved user's id and encode key as "encode_<id>_<key>".
        params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        params.put("euser", "1");
        params.put("source", getContext().getString(R.string.api_user) + AppController.getInstance().getAppID());
        params.put("action", "agenda_follow");
        params.put("meinfo", "MEINFO_KEY_PLACEHOLDER");
        params.put("entity", "agenda" + "_" + agenda.getAgendaID());
        // Removal is sent as status "2" with no alert_time; every other call sends the alert time
        // instead.
        if (time.equals("noAlert")) params.put("status", "2");
        else params.put("alert_time", time);

        CustomRequest jsObjRequest = new CustomRequest(Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // A null response leaves the progress dialog showing, since every dismiss
                        // sits inside this block.
                        if (response != null) {
                            String status = response.optString("status");

                            // On status "1" the agenda object is changed in place, so the shared
                            // list and any open dialog see the new lead time without reloading.
                            if (status.equals("1")) {
                                if (minutes.equals("10")) {
                                    agenda.setSetBefore("10 minutes");
                                    agenda.setAlertTime("10");
                                } else if (minutes.equals("30")) {
                                    agenda.setSetBefore("30 minutes");
                                    agenda.setAlertTime("30 minutes");
                                } else if (minutes.equals("60")) {
                                    agenda.setSetBefore("60 minutes");
                                    agenda.setAlertTime("60 minutes");
                                }

                                progressDialog.dismiss();
                                // Status is set to "1" first and switched to "0" below when the
                                // reminder was removed, so the row's alarm icon matches the
                                // outcome after notifyDataSetChanged.
                                agenda.setStatus("1");
                                if (time.equals("noAlert")) {
                                    agenda.setStatus("0");
                                    Toast.makeText(getContext(), getContext().getString(R.string.your_reminder_successfully_removed), Toast.LENGTH_SHORT).show();
                                    agenda.setSetBefore("");

                                    // In the favourites list, an agenda without a reminder no
                                    // longer belongs, so it is removed from the adapter and the
                                    // shared list.
                                    if (listSource.equals("AgendaFavourite")) remove(agenda);
                                } else {
                                    Toast.makeText(getContext(), getContext().getString(R.string.your_reminder_successfully_added), Toast.LENGTH_SHORT).show();
                                }
                                // Marks the host activity's result so the screen that opened it
                                // can tell that reminders changed.
                                activity.setResult(5553);
                                notifyDataSetChanged();

                            } else if (status.equals("0")) {
                                progressDialog.dismiss();
                                String msg = response.optString("message");
                                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();

                            }
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        });
        AppController.getInstance().addToRequestQueue(jsObjRequest);

    }

    /**
     * Shows a one-time guide over the first row's reminder area. getView must already have built
     * row 0, or the guide's target is null.
     */
    public void showCoachMarks() {
        CoachMarksSaveddData coachMarksSaveddData = null;
        // If the saved-data helper cannot be created, the exception is logged and no guide is
        // shown.
        try {
            coachMarksSaveddData = new CoachMarksSaveddData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (coachMarksSaveddData != null) {
            ArrayList<CoachMarkScreenData> coachMarkScreenArrayList = coachMarksSaveddData.getCoachMarkScreenData(getContext());

            for (int i = 0; i < coachMarkScreenArrayList.size(); i++) {

                if (StringChecker.isNotBlank(coachMarkScreenArrayList.get(i).getScreenName())) {
                    // Only entries for the "agendaTab" screen are handled; the title and text
                    // include the event's own name for the agenda tab.
                    if (coachMarkScreenArrayList.get(i).getScreenName().equals("agendaTab")) {
                        try {

                            if (coachMarkScreenArrayList.get(i).isShowCoachMark()) {
                                guideBuilder = new GuideView.Builder(getContext())
                                        .setTitle(AppController.getInstance().getEventModel().getTabName().getAgendaTab() + " " + context.getString(R.string.agenda_title))
                                        .setTargetView(reminderCoachMarkView)
                                        .setGravity(Gravity.center)
                                        .setDismissType(DismissType.outside)
                                        .setContentText(context.getString(R.string.adenda_description) + " " + AppController.getInstance().getEventModel().getTabName().getAgendaTab())
                                        .setGuideListener(new GuideListener() {
                                            @Override
                                            public void onDismiss(View view) {
                                                // Dismissing the guide on its target ends it;
                                                // dismissing anywhere else rebuilds and shows it
                                                // again.
                                                if (view.getId() == reminderCoachMarkView.getId()) return;
                                                guideView = guideBuilder.build();
                                                guideBuilder.setGravity(Gravity.center);
                                                guideView.show();
                                            }
                                        });

                                guideView = guideBuilder.build();
                                guideView.show();

                                // The flag is cleared in memory and then saved for every
                                // "agendaTab" entry, so the guide is not shown again on later
                                // visits.
                                coachMarkScreenArrayList.get(i).setShowCoachMark(false);
                            }
                            coachMarksSaveddData.saveCoachMarkData(coachMarkScreenArrayList, getContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the alert time, lead and status from the given agenda onto every list item with the
     * same agenda id, refreshing the list after each match. An id with no match changes nothing.
     */
    public void updateReminder(Agenda agenda) {
        for (int i = 0; i < agendas.size(); i++) {
            if (agendas.get(i).getAgendaID().equals(agenda.getAgendaID())) {
                agendas.get(i).setAlertTime(agenda.getAlertTime());
                agendas.get(i).setSetBefore(agenda.getSetBefore());
                agendas.get(i).setStatus(agenda.getStatus());
                notifyDataSetChanged();
            }
        }
    }
}
