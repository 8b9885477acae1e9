package com.activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.Listner.RegistrationCallBack;
import com.google.android.gms.maps.GoogleMap;
import com.model.Agenda;
import com.model.AgendaTabFilter;
import com.model.EventModel;
import com.model.ResModelEventDetailNew;
import com.model.SpeakerAndVisitorModel;
import com.model.TabData;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.AppLog;
import com.utils.StringChecker;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class EventDetailCollapse extends Fragment implements SwipeRefreshLayout.OnRefreshListener, APIServiceCallback, RegistrationCallBack, GoogleMap.SnapshotReadyCallback {
    private TextView agendaCount;
    private LinearLayout agendaLayout;
    private RelativeLayout agendaLayoutRl;
    private ImageView agendaProfile;
    private AgendaTabFilter agendaTabFilter;
    private TableLayout agendaTableLayout;
    private AlphaAnimation blinkanimation;
    BroadcastReceiver connectionReceiver;
    private int dayTpe;
    private String daysType;
    private ProgressBar detailPDialog;
    BroadcastReceiver locationReceiver;
    private EventModel evModel;
    private TextView fullAgendaButton;
    private TextView fullSchedule;
    private String hostedBy;
    View rootView;
    private LinearLayout liveStreamLL;
    private ProgressDialog pDialog;
    private TextView tv_vanue_name;
    int activeSessionCount;
    private String website;
    private boolean eventStarted;
    private boolean onlineEvent;
    String textValue;
    private ArrayList<String> daysArray;
    private ArrayList<String> venues;
    private ArrayList<String> types;
    List<com.model.Agenda> agendaList;

    /**
     * Holds the views of one inflated preview row. Each row is given its holder as a tag.
     */
    public class AgendaHolder {
        public LinearLayout agendaLayout;
        public TextView agendaTitle, agendaStartTime, agendaEndTime, agendaHAllNo, moreSpeakerText;
        public ImageView agendaReminder, speakerOne, speakerTwo;
        public View typeView, onGoingView;
    }

    /**
     * Rebuilds the agenda preview from the schedule list. It clears the table, turns each entry
     * into an Agenda model appended to agendaList, adds a few rows, and publishes the day, venue
     * and type filters on evModel. When the list is empty or the agenda tab name is blank, the
     * section is hidden. Both progress indicators are dismissed in every case.
     */
    private void setAgendaView(List<ResModelEventDetailNew.Data.Schedule> modelList) {
        fullSchedule.setText(getString(R.string.full_agenda) + " " + ((MainActivity) getActivity()).agendaTabName);
        ArrayList<SpeakerAndVisitorModel> speakerlist = new ArrayList<>();
        TabData tabData = new TabData();
        // Clears old rows so that calling this again does not stack previews. agendaList,
        // daysArray, venues and types are not cleared, so they keep growing across calls.
        agendaTableLayout.removeAllViews();
        Agenda agendaModel;
        agendaModel = new Agenda();

        AppLog.d("agenda =>" + modelList.size());

        String agendaTabName = ((MainActivity) getActivity()).agendaTabName;
        if (StringChecker.isNotBlank(agendaTabName)) {
            fullAgendaButton.setText(getString(R.string.tap_to_see_all) + " " + agendaTabName);
            // The section avatar is the event logo, resized to 100x100 and cropped to a circle,
            // and is set only when a tab name exists.
            Picasso.get().load(R.drawable.event_logo).resize(100, 100).transform(new CropCircleTransformation()).into(agendaProfile);
        }
        // An empty schedule hides the whole block. The tab name is also required because it labels
        // both buttons.
        if (modelList.size() != 0 && StringChecker.isNotBlank(agendaTabName)) {
            agendaCount.setText(modelList.size() + " " + getString(R.string.sessions));
            for (int i = 0; i < modelList.size(); i++) {
                agendaModel = new Agenda();
                try {
                    if (StringChecker.isNotBlank(modelList.get(i).title)) {
                        agendaModel.setTitle(modelList.get(i).title);
                    }
                    agendaModel.setTitle(modelList.get(i).title);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (i > 0) {
                    // Day labels follow the order of the list, not the calendar. A new "Day N"
                    // starts only when this session's date string differs from the one before it.
                    // Sessions must therefore arrive grouped by date, or the same date gets
                    // several day numbers. Example: dates A, A, B, A become Day 1, Day 1, Day 2,
                    // Day 3.
                    if (modelList.get(i).days.equals(modelList.get(i - 1).days)) {
                        agendaModel.setDays(daysType);
                    } else {
                        dayTpe = dayTpe + 1;
                        daysType = "Day " + String.valueOf(dayTpe);
                        agendaModel.setDays(daysType);
                    }
                } else {
                    // The first session always resets the counter to Day 1. This makes dayTpe and
                    // daysType, which are fields, start fresh on every call rather than carrying
                    // over from an earlier schedule.
                    dayTpe = i + 1;
                    daysType = "Day " + String.valueOf(dayTpe);
                    agendaModel.setDays(daysType);
                }

                String status = null;
                try {
                    String des = modelList.get(i).description;
                    if (StringChecker.isNotBlank(des)) {
                        agendaModel.setDes(des);
                        // Descriptions longer than 75 characters mark the model as selected. A
                        // blank or missing description always clears the flag.
                        if (modelList.get(i).description.length() > 75) {
                            agendaModel.setSelected(true);
                        } else {
                            agendaModel.setSelected(false);
                        }
                    } else {
                        agendaModel.setDes("");
                        agendaModel.setSelected(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String hall = modelList.get(i).hall;
                    if (StringChecker.isNotBlank(hall)) {
                        agendaModel.setHall(hall);
                        // Each hall is collected once per session, duplicates included. They are
                        // merged into the venue filter after the loop.
                        venues.add(hall.toUpperCase());
                    } else {
                        agendaModel.setHall("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ResModelEventDetailNew.Data.Schedule.Attachment attachment = null;
                try {
                    attachment = modelList.get(i).attachment;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (attachment != null)
                    try {
                        // hostedBy is a field, so after the loop it holds the host of the last
                        // session that had an attachment.
                        hostedBy = attachment.hostedby;
                        agendaModel.setHostedby(hostedBy);
                        // The live-stream entry is shown only for an online event whose host
                        // matches "10times", ignoring letter case. The match is tested once per
                        // session, so one qualifying session anywhere in the list is enough to
                        // show it and to hide the venue name.
                        if (hostedBy.equalsIgnoreCase("10times") && onlineEvent) {
                            liveStreamLL.setVisibility(View.VISIBLE);
                            liveStreamLL.setOnClickListener(new View.OnClickListener() {
                                // Opens the agenda screen with request code 5553. The result comes
                                // back to onActivityResult.
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), com.activity.Fragment.Agenda.class);
                                    startActivityForResult(intent, 5553);
                                }
                            });
                            try {
                                // The webcast URL is copied only for sessions that pass the host
                                // and online check. For other sessions it is never set, even if
                                // the attachment has one.
                                String webUrl = attachment.webcasturl;
                                if (StringChecker.isNotBlank(webUrl))
                                    agendaModel.setWebcasturl(webUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            tv_vanue_name.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                String agendaID = null;
                try {
                    agendaID = String.valueOf(modelList.get(i).id);
                    if (StringChecker.isNotBlank(agendaID)) {
                        agendaModel.setAgendaID(agendaID);
                    } else {
                        agendaModel.setAgendaID("");
                    }
                } catch (Exception e) {
                    agendaModel.setAgendaID("");
                }
                try {
                    String alertTime = modelList.get(i).follow.alertTime;
                    if (StringChecker.isNotBlank(alertTime)) {
                        agendaModel.setAlertTime(alertTime);
                    } else {
                        agendaModel.setAlertTime("");
                    }
                } catch (Exception e) {
                    agendaModel.setAlertTime("");
                    e.printStackTrace();
                }
                try {
                    status = modelList.get(i).follow.status;
                    if (StringChecker.isNotBlank(status)) {
                        agendaModel.setStatus(status);
                    } else {
                        agendaModel.setStatus("");
                    }
                } catch (Exception e) {
                    agendaModel.setStatus("");
                    e.printStackTrace();
                }
                try {
                    String rating = modelList.get(i).follow.rating;
                    if (StringChecker.isNotBlank(rating)) {
                        agendaModel.setSessionRating(rating);
                    } else {
                        agendaModel.setSessionRating("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String setBefore = modelList.get(i).follow.setBefore;
                    if (StringChecker.isNotBlank(setBefore)) {
                        agendaModel.setSetBefore(setBefore);
                    } else {
                        agendaModel.setSetBefore("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String date = null;
                try {
                    date = modelList.get(i).days;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (StringChecker.isNotBlank(date)) {
                    // Every session's date is added, including repeats. Only the number of
                    // distinct values is used later.
                    daysArray.add(date.toUpperCase());
                    // The date is read as yyyy-MM-dd and shown as the full weekday name, then day
                    // and month. Example: "2024-03-05" becomes "Tuesday, 05 March" in an English
                    // locale. New formatters are made on each pass, and the default locale is
                    // used.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE");
                    SimpleDateFormat stringDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat eventDate = new SimpleDateFormat("dd MMMM");
                    agendaModel.setDateSimple(modelList.get(i).days);
                    Date stringDate = null;
                    try {
                        stringDate = stringDateFormat.parse(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                    String strDate = simpleDateFormat.format(stringDate) + ", " + eventDate.format(stringDate);
                    agendaModel.setDate(strDate);
                }
                try {
                    // A time range is stored only when both start and end are present. With only
                    // one of them, the combined time is blank and the start and end fields stay
                    // unset.
                    if (StringChecker.isNotBlank(modelList.get(i).Start_time) && StringChecker.isNotBlank(modelList.get(i).end_time)) {
                        String startTime = modelList.get(i).Start_time;
                        String endTime = modelList.get(i).end_time;
                        agendaModel.setTime(startTime + " to " + endTime);
                        agendaModel.setStartTime(startTime);
                        agendaModel.setEndTime(endTime);
                    } else {
                        agendaModel.setTime("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (StringChecker.isNotBlank(modelList.get(i).type)) {
                        agendaModel.setType(modelList.get(i).type);
                        types.add(modelList.get(i).type.toUpperCase());
                    } else {
                        agendaModel.setType("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (StringChecker.isNotBlank(modelList.get(i).color)) {
                        // Spaces are removed so that the value can be passed to Color.parseColor.
                        // A missing colour falls back to a light grey hex value.
                        String color = modelList.get(i).color.replaceAll(" ", "");
                        agendaModel.setColor(color);
                    } else {
                        agendaModel.setColor("#bfbfbf");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Session status is worked out only when the event has started and the date, start
                // and end are all present. Otherwise the session type stays at whatever default
                // the Agenda model gives, and the later comparisons depend on that default.
                if (eventStarted && StringChecker.isNotBlank(modelList.get(i).days) && StringChecker.isNotBlank(modelList.get(i).Start_time) && StringChecker.isNotBlank(modelList.get(i).end_time)) {
                    String status1 = isSessionActive(modelList.get(i).days, modelList.get(i).Start_time, modelList.get(i).end_time);

                    // Both a running session and one that has not yet begun raise
                    // activeSessionCount. Only "sessionEnd" leaves it unchanged, so the count
                    // means "not yet over", not "live now".
                    if (status1.equals("sessionStarted")) {
                        agendaModel.setSessionType("sessionStarted");
                        activeSessionCount++;
                    } else if (status1.equals("priorToSession")) {
                        activeSessionCount++;
                        agendaModel.setSessionType("priorToSession");
                    } else {
                        agendaModel.setSessionType("sessionEnd");
                    }
                }
                List<ResModelEventDetailNew.Data.Schedule.Delegate> speakersArray = null;
                try {
                    speakersArray = modelList.get(i).delegate;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String address = "";
                SpeakerAndVisitorModel speakerAndVisitorModel;
                String speaker_name = "";
                String user_id = "";
                String speaker_img = "";
                String speaker_about = "";
                String speaker_dept = "";
                String speaker_company = "";
                String speaker_country = "";
                String speaker_linkedIn_url = "";
                String speaker_fb_url = "";
                String speaker_id = "";
                ArrayList<SpeakerAndVisitorModel> speakers = new ArrayList<>();
                if (speakersArray.size() > 0) {
                    for (int speak = 0; speak < speakersArray.size(); speak++) {
                        speakerAndVisitorModel = new SpeakerAndVisitorModel();
                        try {
                            speaker_name = speakersArray.get(speak).name;
                        } catch (Exception e) {
                            speaker_name = "";
                            e.printStackTrace();
                        }
                        try {
                            speaker_img = speakersArray.get(speak).image;
                        } catch (Exception e) {
                            speaker_img = "";
                            e.printStackTrace();
                        }
                        try {
                            speaker_dept = speakersArray.get(speak).title;
                        } catch (Exception e) {
                            speaker_dept = "";
                            e.printStackTrace();
                        }
                        try {
                            speaker_country = speakersArray.get(speak).location.country;
                        } catch (Exception e) {
                            speaker_country = "";
                            e.printStackTrace();
                        }
                        try {
                            speaker_about = speakersArray.get(speak).about;
                        } catch (Exception e) {
                            speaker_about = null;
                            e.printStackTrace();
                        }
                        try {
                            speaker_company = speakersArray.get(speak).website;
                        } catch (Exception e) {
                            speaker_company = null;
                            e.printStackTrace();
                        }
                        try {
                            speaker_linkedIn_url = speakersArray.get(speak).linkedIn;
                        } catch (Exception e) {
                            speaker_linkedIn_url = null;
                            e.printStackTrace();
                        }
                        try {
                            speaker_fb_url = speakersArray.get(speak).facebook;
                        } catch (Exception e) {
                            speaker_fb_url = null;
                            e.printStackTrace();
                        }
                        try {
                            speaker_id = speakersArray.get(speak).id;
                        } catch (Exception e) {
                            speaker_id = null;
                            e.printStackTrace();
                        }
                        try {
                            // String.valueOf on a null boxed value gives the text "null", which is
                            // not blank and so passes the check below.
                            user_id = String.valueOf(speakersArray.get(speak).userId);
                        } catch (Exception e) {
                            user_id = null;
                            e.printStackTrace();
                        }
                        address = speakersArray.get(speak).location.city;
                        if (StringChecker.isNotBlank(address)) {
                            speakerAndVisitorModel.setCity(address);
                        }
                        try {
                            // A speaker with a user id keeps only that id. The speaker id is
                            // stored only when the user id is blank, so exactly one of the two
                            // identifies the speaker.
                            if (StringChecker.isNotBlank(user_id)) {
                                speakerAndVisitorModel.setUserID(user_id);
                            } else {
                                speakerAndVisitorModel.setUserID("");
                                speakerAndVisitorModel.setSpeakerID(speaker_id);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (StringChecker.isNotBlank(speaker_name)) {
                                speakerAndVisitorModel.setName(speaker_name);
                            } else {
                                speakerAndVisitorModel.setName("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (StringChecker.isNotBlank(speaker_img)) {
                                speakerAndVisitorModel.setImg_url(speaker_img);
                            } else {
                                speakerAndVisitorModel.setImg_url("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (StringChecker.isNotBlank(speaker_dept)) {
                                speakerAndVisitorModel.setDesignation(speaker_dept);
                            } else {
                                speakerAndVisitorModel.setDesignation("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (StringChecker.isNotBlank(speaker_country)) {
                                speakerAndVisitorModel.setCountry(speaker_country);
                            } else {
                                speakerAndVisitorModel.setCountry("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (StringChecker.isNotBlank(speaker_about))
                            speakerAndVisitorModel.setSummary(speaker_about);
                        if (StringChecker.isNotBlank(speaker_company))
                            speakerAndVisitorModel.setCompany(speaker_company);
                        if (StringChecker.isNotBlank(speaker_linkedIn_url))
                            speakerAndVisitorModel.setLinkedinUrl(speaker_linkedIn_url);
                        if (StringChecker.isNotBlank(speaker_fb_url))
                            speakerAndVisitorModel.setFbUrl(speaker_fb_url);
                        speakers.add(speakerAndVisitorModel);
                    }
                }
                agendaModel.setSpeaker(speakers);

                // Once the event has started, only running or upcoming sessions can get a row.
                // activeSessionCount is raised by each of them, so at most three rows are added,
                // in list order. The counter is a field and is not reset here, so a second call
                // begins from the earlier total.
                if ((eventStarted && agendaModel.getSessionType().equals("sessionStarted")) || (eventStarted && agendaModel.getSessionType().equals("priorToSession"))) {
                    // Only the first few running or upcoming sessions are shown
                    if (activeSessionCount <= 3) {
                        TableRow tr = new TableRow(getActivity());
                        TableRow.LayoutParams lp = new TableRow.LayoutParams(
                                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                        tr.setLayoutParams(lp);
                        LayoutInflater inflaterNav = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View view;
                        view = inflaterNav.inflate(R.layout.home_table_agenda, null);
                        AgendaHolder holder = new AgendaHolder();
                        holder.agendaTitle = (TextView) view.findViewById(R.id.tv_agenda_title);
                        holder.agendaStartTime = (TextView) view.findViewById(R.id.tv_agenda_time);
                        holder.agendaLayout = (LinearLayout) view.findViewById(R.id.ll_agenda_bg);
                        holder.agendaEndTime = (TextView) view.findViewById(R.id.agenda_endtime);
                        holder.agendaHAllNo = (TextView) view.findViewById(R.id.tv_agenda_des);
                        holder.agendaReminder = (ImageView) view.findViewById(R.id.agendaReminder);
                        holder.speakerOne = (ImageView) view.findViewById(R.id.speaker_one);
                        holder.speakerTwo = (ImageView) view.findViewById(R.id.speaker_two);
                        holder.moreSpeakerText = (TextView) view.findViewById(R.id.more_speaker);
                        holder.typeView = view.findViewById(R.id.color_view);
                        holder.onGoingView = view.findViewById(R.id.on_going);
                        if (StringChecker.isNotBlank(agendaModel.getStartTime()) && StringChecker.isNotBlank(agendaModel.getEndTime())) {
                            String startTime = agendaModel.getStartTime();
                            String endTime = agendaModel.getEndTime();
                            holder.agendaStartTime.setText(startTime);
                            holder.agendaEndTime.setText(endTime);
                        }
                        if (StringChecker.isNotBlank(agendaModel.getTitle())) {
                            holder.agendaTitle.setText(agendaModel.getTitle());
                        } else {
                            holder.agendaTitle.setVisibility(View.GONE);
                        }
                        if (StringChecker.isNotBlank(agendaModel.getHall()))
                            holder.agendaHAllNo.setText(agendaModel.getHall());
                        else
                            holder.agendaHAllNo.setVisibility(View.GONE);
                        // Up to two speaker avatars are shown. With more than two, the rest are
                        // summarised. Example: five speakers show two images and " +3" followed by
                        // the "more" text. An avatar whose image URL is blank stays hidden.
                        if (agendaModel.getSpeaker().size() == 1) {
                            if (StringChecker.isNotBlank(agendaModel.getSpeaker().get(0).getImg_url())) {
                                holder.speakerOne.setVisibility(View.VISIBLE);
                                Picasso.get().load(agendaModel.getSpeaker().get(0).getImg_url()).transform(new CropCircleTransformation()).into(holder.speakerOne);
                            }
                        } else if (agendaModel.getSpeaker().size() == 2) {
                            if (StringChecker.isNotBlank(agendaModel.getSpeaker().get(0).getImg_url())) {
                                holder.speakerOne.setVisibility(View.VISIBLE);
                                Picasso.get().load(agendaModel.getSpeaker().get(0).getImg_url()).transform(new CropCircleTransformation()).into(holder.speakerOne);
                            }
                            if (StringChecker.isNotBlank(agendaModel.getSpeaker().get(1).getImg_url())) {
                                holder.speakerTwo.setVisibility(View.VISIBLE);
                                Picasso.get().load(agendaModel.getSpeaker().get(1).getImg_url()).transform(new CropCircleTransformation()).into(holder.speakerTwo);
                            }
                        } else if (agendaModel.getSpeaker().size() > 2) {
                            if (StringChecker.isNotBlank(agendaModel.getSpeaker().get(0).getImg_url())) {
                                holder.speakerOne.setVisibility(View.VISIBLE);
                                Picasso.get().load(agendaModel.getSpeaker().get(0).getImg_url()).transform(new CropCircleTransformation()).into(holder.speakerOne);
                            }
                            if (StringChecker.isNotBlank(agendaModel.getSpeaker().get(1).getImg_url())) {
                                holder.speakerTwo.setVisibility(View.VISIBLE);
                                Picasso.get().load(agendaModel.getSpeaker().get(1).getImg_url()).transform(new CropCircleTransformation()).into(holder.speakerTwo);
                            }
                            holder.moreSpeakerText.setVisibility(View.VISIBLE);
                            String moreSpeakerRemove = String.valueOf(agendaModel.getSpeaker().size() - 2);
                            holder.moreSpeakerText.setText(" +" + moreSpeakerRemove + getString(R.string.more));
                        }
                        if (StringChecker.isNotBlank(agendaModel.getColor()))
                            holder.typeView.getBackground().setColorFilter(Color.parseColor(agendaModel.getColor()), PorterDuff.Mode.DARKEN);
                        // For a started event, reminders are turned off on every shown row. A
                        // running session also blinks its on-going marker and hides the reminder.
                        if (AppController.getInstance().getEventStatus().equals("eventStarted")) {
                            if (agendaModel.getSessionType().equals("sessionStarted")) {
                                holder.onGoingView.setVisibility(View.VISIBLE);
                                holder.onGoingView.setAnimation(blinkanimation);
                                holder.agendaReminder.setVisibility(View.GONE);
                            } else if (agendaModel.getSessionType().equals("sessionEnd")) {
                                holder.agendaLayout.setAlpha(0.5f);
                                holder.agendaReminder.setVisibility(View.GONE);
                            }
                            holder.agendaReminder.setSelected(false);
                            holder.agendaReminder.setEnabled(false);
                        }
                        view.setTag(holder);
                        tr.addView(view, lp);
                        agendaTableLayout.addView(tr);
                    }
                } else {
                    // Before the event starts, the row limit is by list position instead: sessions
                    // 0, 1 and 2 are shown whatever their times. This differs from the started
                    // case, which counts only active sessions.
                    if (!eventStarted && i < 3) {
                        TableRow tr = new TableRow(getActivity());
                        TableRow.LayoutParams lp = new TableRow.LayoutParams(
                                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                        tr.setLayoutParams(lp);
                        LayoutInflater inflaterNav = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View view;
                        view = inflaterNav.inflate(R.layout.home_table_agenda, null);
                        AgendaHolder holder = new AgendaHolder();
                        holder.agendaTitle = (TextView) view.findViewById(R.id.tv_agenda_title);
                        holder.agendaStartTime = (TextView) view.findViewById(R.id.tv_agenda_time);
                        holder.agendaLayout = (LinearLayout) view.findViewById(R.id.ll_agenda_bg);
                        holder.agendaEndTime = (TextView) view.findViewById(R.id.agenda_endtime);
                        holder.agendaHAllNo = (TextView) view.findViewById(R.id.tv_agenda_des);
                        holder.speakerOne = (ImageView) view.findViewById(R.id.speaker_one);
                        holder.speakerTwo = (ImageView) view.findViewById(R.id.speaker_two);
                        holder.moreSpeakerText = (TextView) view.findViewById(R.id.more_speaker);
                        holder.agendaReminder = (ImageView) view.findViewById(R.id.agendaReminder);
                        holder.typeView = view.findViewById(R.id.color_view);
                        holder.onGoingView = view.findViewById(R.id.on_going);
                        if (agendaModel.getSpeaker().size() == 1) {
                            if (StringChecker.isNotBlank(agendaModel.getSpeaker().get(0).getImg_url())) {
                                holder.speakerOne.setVisibility(View.VISIBLE);
                                // Avatars in pre-event rows are decoded at 50x50 before cropping.
                                // Rows added after the event has started load them at full size.
                                Picasso.get().load(agendaModel.getSpeaker().get(0).getImg_url()).resize(50,50).transform(new CropCircleTransformation()).into(holder.speakerOne);
                            }
                        } else if (agendaModel.getSpeaker().size() == 2) {
                            if (StringChecker.isNotBlank(agendaModel.getSpeaker().get(0).getImg_url())) {
                                holder.speakerOne.setVisibility(View.VISIBLE);
                                Picasso.get().load(agendaModel.getSpeaker().get(0).getImg_url()).resize(50,50).transform(new CropCircleTransformation()).into(holder.speakerOne);
                            }
                            if (StringChecker.isNotBlank(agendaModel.getSpeaker().get(1).getImg_url())) {
                                holder.speakerTwo.setVisibility(View.VISIBLE);
                                Picasso.get().load(agendaModel.getSpeaker().get(1).getImg_url()).resize(50,50).transform(new CropCircleTransformation()).into(holder.speakerTwo);
                            }
                        } else if (agendaModel.getSpeaker().size() > 2) {
                            if (StringChecker.isNotBlank(agendaModel.getSpeaker().get(0).getImg_url())) {
                                holder.speakerOne.setVisibility(View.VISIBLE);
                                Picasso.get().load(agendaModel.getSpeaker().get(0).getImg_url()).resize(50,50).transform(new CropCircleTransformation()).into(holder.speakerOne);
                            }
                            if (StringChecker.isNotBlank(agendaModel.getSpeaker().get(1).getImg_url())) {
                                holder.speakerTwo.setVisibility(View.VISIBLE);
                                Picasso.get().load(agendaModel.getSpeaker().get(1).getImg_url()).resize(50,50).transform(new CropCircleTransformation()).into(holder.speakerTwo);
                            }
                            holder.moreSpeakerText.setVisibility(View.VISIBLE);
                            String moreSpeakerRemove = String.valueOf(agendaModel.getSpeaker().size() - 2);
                            holder.moreSpeakerText.setText(" +" + moreSpeakerRemove + getString(R.string.more));
                        }
                        if (StringChecker.isNotBlank(agendaModel.getStartTime()) && StringChecker.isNotBlank(agendaModel.getEndTime())) {
                            String startTime = agendaModel.getStartTime();
                            String endTime = agendaModel.getEndTime();
                            holder.agendaStartTime.setText(startTime);
                            holder.agendaEndTime.setText(endTime);
                        }
                        if (StringChecker.isNotBlank(agendaModel.getTitle())) {
                            holder.agendaTitle.setText(agendaModel.getTitle());
                        } else {
                            holder.agendaTitle.setVisibility(View.GONE);
                        }
                        if (StringChecker.isNotBlank(agendaModel.getHall()))
                            holder.agendaHAllNo.setText(agendaModel.getHall());
                        else
                            holder.agendaHAllNo.setVisibility(View.GONE);
                        if (StringChecker.isNotBlank(agendaModel.getColor()))
                            holder.typeView.getBackground().setColorFilter(Color.parseColor(agendaModel.getColor()), PorterDuff.Mode.DARKEN);
                        String eventStatus = AppController.getInstance().getEventStatus();
                        // A finished event dims every preview row, whatever the session state.
                        if (eventStatus.equals("eventOver")) {
                            holder.agendaLayout.setAlpha(0.5f);
                        } else if (eventStatus.equals("eventStarted")) {
                            if (agendaModel.getSessionType().equals("sessionStarted")) {
                                holder.onGoingView.setVisibility(View.VISIBLE);
                                holder.onGoingView.setAnimation(blinkanimation);

                            } else if (agendaModel.getSessionType().equals("sessionEnd")) {
                                holder.agendaLayout.setAlpha(0.5f);
                            }
                            holder.agendaReminder.setVisibility(View.GONE);
                            holder.agendaReminder.setSelected(false);
                            holder.agendaReminder.setEnabled(false);
                        }
                        // A follow status of "1" shows the added-reminder icon. Any other value,
                        // including the "" default, keeps the layout's own icon.
                        if (agendaModel.getStatus().equals("1"))
                            holder.agendaReminder.setImageDrawable(getContext().getResources().getDrawable(R.drawable.alarm_added));
                        holder.agendaReminder.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Intent i = new Intent(getActivity(), com.activity.Fragment.Agenda.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        view.setTag(holder);
                        tr.addView(view, lp);
                        agendaTableLayout.addView(tr);
                    }
                }
                // Every session goes into agendaList, including those that get no preview row.
                // Only the table is limited to three entries.
                agendaList.add(agendaModel);
            }
            // The day filter keeps only how many distinct dates were seen, not the dates
            // themselves. Its labels are "ALL DAYS" and then "DAY 1" to "DAY n". Example: three
            // sessions on two distinct dates give ALL DAYS, DAY 1, DAY 2. These labels match the
            // "Day N" numbering above only when each date appears in a single run.
            if (daysArray.size() > 0) {
                Set<String> uniqueValues = new HashSet<String>();
                uniqueValues.addAll(daysArray);
                // daysArray is a field that the loop appended to, so it is cleared before the
                // labels are rebuilt. On a second call, the labels from the previous call are
                // counted among the unique values as well.
                daysArray.clear();
                daysArray.add("ALL DAYS");
                int j = 0;
                for (int i = 0; i < uniqueValues.size(); i++) {
                    j = j + 1;
                    daysArray.add("DAY " + j);
                }
            } else {
                daysArray.add("ALL DAYS");
            }
            // Venues are upper-cased before de-duplication, so halls that differ only by letter
            // case merge into one entry.
            if (venues.size() > 0) {
                Set<String> uniqueValues = new HashSet<String>();
                uniqueValues.addAll(venues);
                venues.clear();
                venues.add("ALL VENUES");
                venues.addAll(uniqueValues);
                // Sorting runs after "ALL VENUES" has been inserted, so that entry keeps first
                // place only if it sorts before every hall name. Upper-cased names that start with
                // a digit or with a character before 'A' come ahead of it.
                Collections.sort(venues);
            } else {
                venues.add("ALL VENUES");
            }
            if (types.size() > 0) {
                Set<String> uniqueValues = new HashSet<String>();
                uniqueValues.addAll(types);
                types.clear();
                types.add("ALL TYPES");
                types.addAll(uniqueValues);
                // Same as for venues: the sort can move "ALL TYPES" away from the top, depending
                // on the type names.
                Collections.sort(types);
            } else {
                types.add("ALL TYPES");
            }
            agendaTabFilter = new AgendaTabFilter();
            agendaTabFilter.setDays(daysArray);
            agendaTabFilter.setTypes(types);
            agendaTabFilter.setVenues(venues);
            // Filters are rebuilt and replace any earlier ones on evModel only when there is a
            // schedule. An empty schedule leaves the previous filter in place.
            evModel.setAgendaTabFilter(agendaTabFilter);
            agendaLayoutRl.setVisibility(View.VISIBLE);
        } else {
            agendaLayoutRl.setVisibility(View.GONE);
        }
        // Both the dialog and the inline progress bar are dismissed, so that whichever one the
        // load showed is removed.
        pDialog.dismiss();
        detailPDialog.setVisibility(View.GONE);
    }
}
