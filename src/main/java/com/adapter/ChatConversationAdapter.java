/*
 * Renders a chat thread or a notes list from one shared list of MessageModel items, choosing per
 * row between a sent bubble, a received bubble, a note, or nothing, based on the notes mode flag,
 * the isSelf flag and the private flag. While drawing chat rows it scans message text with a date
 * pattern, a time pattern and a "Place :" marker, and hands the first complete meeting it finds to
 * ChatActivity.updateMeetingRequest. Row buttons report replies, reschedule requests and calendar
 * entries back to the same ChatActivity. The update methods append to the list and call
 * notifyDataSetChanged, so getView runs again over the new data.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activity.ChatActivity;
import com.model.MessageModel;
import com.valvinia.eapp.R;
import com.utils.StringChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatConversationAdapter extends BaseAdapter {
    /**
     * Holds the list given to the constructor, not a copy, so items appended here by
     * updateReceiptsList and updateSenderList also appear in the caller's list.
     */
    private List<MessageModel> countries = new ArrayList<MessageModel>();
    private Activity context;
    private boolean isNoteStatus;
    private ChatActivity activity;
    /**
     * Set once the first meeting with a date and a place has been passed to the activity; nothing
     * in this class sets it back, so later meeting messages on any row are not forwarded again.
     */
    boolean meetingDetailSent = false;

    /**
     * Written by getDataTimeVenue and kept between clicks, so a value from an earlier message
     * stays when the clicked message does not supply a new one.
     */
    String meetingDate, meetingTime, meetingPlace;
    /**
     * Matches a day of one or two digits, a three-letter word and a four-digit year, separated by
     * single spaces.
     */
    private String regex = "[0-9]{1,2} [a-zA-Z]{3} [0-9]{4}";
    /**
     * Matches a 12-hour clock time such as 9:05 PM or 11:30 am: hours 1 to 12 with an optional
     * leading zero, and minutes 00 to 59.
     */
    private String regexTime = "(1[0-2]|0?[1-9]):([0-5][0-9]) ([AaPp][Mm])";


    public ChatConversationAdapter(Activity context, int textViewResourceId, ArrayList<MessageModel> countries, boolean isNotes, ChatActivity activity) {
        this.context = context;
        this.activity = activity;
        this.isNoteStatus = isNotes;
        this.countries = countries;
    }

    public void deleteElement() {


    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public MessageModel getItem(int i) {

        return countries.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        final MessageModel messageModel = countries.get(position);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        holder = new ViewHolder();
        // A new row is inflated on every call and convertView is not reused, so each row starts
        // from the layout's default visibilities before the branches below hide or show parts.
        convertView = inflater.inflate(R.layout.chat_message_right, parent, false);
        holder.sendMessage = (TextView) convertView.findViewById(R.id.send_msg);
        holder.sendDate = (TextView) convertView.findViewById(R.id.send_date);
        holder.receiveMessage = (TextView) convertView.findViewById(R.id.recieve_msg);
        holder.notesText = (TextView) convertView.findViewById(R.id.notes_text);
        holder.notesDate = (TextView) convertView.findViewById(R.id.notes_date);
        holder.receiveDate = (TextView) convertView.findViewById(R.id.recieve_date);
        holder.senderView = (RelativeLayout) convertView.findViewById(R.id.sender_view);
        holder.receiveView = (RelativeLayout) convertView.findViewById(R.id.recieve_view);
        holder.notesView = (RelativeLayout) convertView.findViewById(R.id.notes_vew);
        holder.date = (TextView) convertView.findViewById(R.id.date);
        holder.predictiveTextLayout = (LinearLayout) convertView.findViewById(R.id.predictive_text_layout);
        holder.acceptButton = (TextView) convertView.findViewById(R.id.accept);
        holder.deniedButton = (TextView) convertView.findViewById(R.id.denied);
        holder.notAtLocationButton = (TextView) convertView.findViewById(R.id.not_at_location);
        holder.addToCalendar = (TextView) convertView.findViewById(R.id.add_to_calender);
        holder.addToCalendarSender = (TextView) convertView.findViewById(R.id.add_to_calender_sender);
        convertView.setTag(holder);
        // Chat mode: the notes view is hidden for every row, so entries whose private flag is not
        // "0" end up showing nothing.
        if (isNoteStatus == false) {
            List<String> mettingList = new ArrayList<>();
            Matcher m = Pattern.compile(regex,
                    Pattern.CASE_INSENSITIVE).matcher(countries.get(position).getMsg());
            // For each date found, every time in the message is added after it, so a message with
            // two dates lists its times twice; a single date followed by 9:05 PM gives [date, 9:05
            // PM] before any place is added.
            while (m.find()) {
                mettingList.add(m.group());
                Matcher ms = Pattern.compile(regexTime,
                        Pattern.CASE_INSENSITIVE).matcher(countries.get(position).getMsg());
                while (ms.find()) {
                    mettingList.add(ms.group());
                }
                String location = null;
                // below line is use to extract location from responses
                try {
                    if (countries.get(position).getMsg().contains("Place")) {
                        holder.addToCalendarSender.setVisibility(View.VISIBLE);
                        // Takes the text after the marker: "Place :" is seven characters and the
                        // extra one skips the following space, so "... Place : Hall A" yields
                        // "Hall A". If the message has "Place" without " :", indexOf gives -1 and
                        // the cut starts at index 7; a message shorter than that throws, and the
                        // exception is caught below.
                        location = countries.get(position).getMsg().substring(countries.get(position).getMsg().indexOf("Place :") + 8, countries.get(position).getMsg().length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A meeting is forwarded only when a place was found and none has been forwarded
                // yet; the list then holds the date, the times and the place, in that order.
                if (StringChecker.isNotBlank(location) && !meetingDetailSent) {
                    mettingList.add(location);
                    getMettingDetail(mettingList);
                    meetingDetailSent = true;
                }

            }
            holder.notesView.setVisibility(View.GONE);
            if (messageModel.isSelf && messageModel.getIsPrivate().equals("0")) {
                holder.receiveView.setVisibility(View.GONE);
                holder.sendMessage.setText(messageModel.getMsg() + "          ");
                holder.sendDate.setText(messageModel.getTime());
                // A date header shows on the first row and wherever the date string differs from
                // the previous row's, so consecutive messages with equal dates share one header.
                if (position != 0) {
                    if (countries.get(position).getDate().equals(countries.get(position - 1).getDate())) {
                        holder.date.setVisibility(View.GONE);
                    } else {
                        if (holder.date.getVisibility() == View.GONE) {
                            holder.date.setVisibility(View.VISIBLE);
                        }
                        holder.date.setText(messageModel.getDate());
                    }
                } else {
                    if (holder.date.getVisibility() == View.GONE) {
                        holder.date.setVisibility(View.VISIBLE);
                    }
                    holder.date.setText(messageModel.getDate());
                }
            } else {
                if (messageModel.getIsPrivate().equals("0")) {
                    String pic = messageModel.getSender_pic();
                    if (pic.contains("graph.facebook.com") && pic.contains("http")) {
                        pic.replace("http", "https").trim();
                    }

                    Matcher m1 = Pattern.compile(regex,
                            Pattern.CASE_INSENSITIVE).matcher(countries.get(position).getMsg());
                    // A received message containing a date shows the add-to-calendar button, and
                    // shows the reply layout only when it is the last row; a row without a date
                    // hides that layout.
                    if (m1.find()) {
                        holder.addToCalendar.setVisibility(View.VISIBLE);
                        if (position == countries.size() - 1) {
                            holder.predictiveTextLayout.setVisibility(View.VISIBLE);
                        }

                    } else {
                        holder.predictiveTextLayout.setVisibility(View.GONE);
                    }
                    holder.senderView.setVisibility(View.GONE);
                    holder.receiveView.setVisibility(View.VISIBLE);
                    holder.receiveMessage.setText(messageModel.getMsg() + "          ");
                    holder.receiveDate.setText(messageModel.getTime());
                    if (position != 0) {
                        if (countries.get(position).getDate().equals(countries.get(position - 1).getDate())) {
                            holder.date.setVisibility(View.GONE);
                        } else {
                            if (holder.date.getVisibility() == View.GONE) {
                                holder.date.setVisibility(View.VISIBLE);
                            }
                            holder.date.setText(messageModel.getDate());
                        }
                    } else {
                        if (holder.date.getVisibility() == View.GONE) {
                            holder.date.setVisibility(View.VISIBLE);
                        }
                        holder.date.setText(messageModel.getDate());
                    }

                } else {
                    // Private entries are hidden entirely in chat mode, including their date
                    // header.
                    holder.senderView.setVisibility(View.GONE);
                    holder.receiveView.setVisibility(View.GONE);
                    holder.date.setVisibility(View.GONE);
                }
            }
        } else if (isNoteStatus == true) {
            holder.senderView.setVisibility(View.GONE);
            holder.receiveView.setVisibility(View.GONE);
            // Notes mode shows only entries flagged "1", rendered as HTML notes; sent and received
            // bubbles stay hidden, and every other entry is hidden along with its header.
            if (messageModel.getIsPrivate().equals("1")) {
                holder.notesText.setText(Html.fromHtml(messageModel.getMsg() + " &#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;"));
                holder.date.setText(messageModel.getDate());
            } else {
                holder.notesView.setVisibility(View.GONE);
                holder.date.setVisibility(View.GONE);
            }
        }

        // Accept and decline mark the tapped button as selected and pass the localized reply
        // string to ChatActivity.getResponseFromAdapter.
        holder.acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.acceptButton.setSelected(true);
                holder.acceptButton.setPressed(true);
                sendResponseToActivity(context.getString(R.string.accepted));
            }
        });
        holder.deniedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.deniedButton.setSelected(true);
                holder.deniedButton.setPressed(true);
                sendResponseToActivity(context.getString(R.string.declined));

            }
        });
        holder.notAtLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.notAtLocationButton.setSelected(true);
                holder.notAtLocationButton.setPressed(true);
                activity.openScheduleMeeting("Reschedule");
            }
        });
        holder.addToCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both calendar buttons parse this row's message again rather than using the list
                // built while drawing.
                getDataTimeVenue(position);
            }
        });
        holder.addToCalendarSender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getDataTimeVenue(position);
            }
        });
        return convertView;
    }

    //  add an element from the views in the form of model

    public void updateReceiptsList(String data) {
        // Appends a message typed by the user. It is marked as the user's own, stamped with the
        // current HH:mm time and the date "Today", and filed as a note or a chat message according
        // to the current mode. Because the date is the literal "Today", a header appears above it
        // unless the previous row's date is also "Today".
        MessageModel messageModel = new MessageModel();
        String currentTime = new SimpleDateFormat("HH:mm").format(new Date());
        messageModel.setSelf(true);
        messageModel.setMsg(data);
        if (isNoteStatus) {
            messageModel.setIsPrivate("1");
        } else {
            messageModel.setIsPrivate("0");
        }
        messageModel.setTime(currentTime);
        messageModel.setDate("Today");
        countries.add(messageModel);
        notifyDataSetChanged();
    }

    //  add an element from the views in the form of model

    public void updateSenderList(MessageModel msgList) {
        // Appends a copy of an incoming message with its text, date and picture, but stamps it
        // with the local current time instead of the incoming one. It is always filed as a chat
        // entry ("0"), so it is hidden in notes mode.
        MessageModel messageModel = new MessageModel();
        messageModel.setMsg(msgList.getMsg());
        messageModel.setDate(msgList.getDate());
        Calendar cal = Calendar.getInstance();
        String currentTime = new SimpleDateFormat("HH:mm").format(cal.getTime());
        messageModel.setTime(currentTime);
        messageModel.setSender_pic(msgList.getSender_pic());
        messageModel.setIsPrivate("0");
        countries.add(messageModel);
        notifyDataSetChanged();
    }

    /**
     * Switches between chat and notes rendering over the same list; the redraw runs getView again,
     * which also rescans the messages for meetings.
     */
    public void myNotes(boolean isNotes) {
        this.isNoteStatus = isNotes;
        notifyDataSetChanged();

    }

    class ViewHolder {
        TextView sendMessage, sendDate;
        TextView receiveMessage, receiveDate, date;
        TextView notesText, notesDate;
        RelativeLayout senderView, receiveView, notesView;
        LinearLayout predictiveTextLayout;
        TextView addToCalendar, addToCalendarSender;
        TextView acceptButton, deniedButton, notAtLocationButton;
    }

    private void sendResponseToActivity(String reply) {
        activity.getResponseFromAdapter(reply);
    }

    private void getMettingDetail(List<String> list) {
        activity.updateMeetingRequest(list);
    }

    /**
     * Fills the meeting fields from one row and passes them to the activity's calendar method.
     * Date and time each take the last match found, and the time is searched only when a date
     * exists; a field with no new match keeps its previous value, or stays null if it was never
     * set.
     */
    private void getDataTimeVenue(int position) {
        Matcher m1 = Pattern.compile(regex,
                Pattern.CASE_INSENSITIVE).matcher(countries.get(position).getMsg());
        while (m1.find()) {
            meetingDate = m1.group();
            Matcher ms = Pattern.compile(regexTime,
                    Pattern.CASE_INSENSITIVE).matcher(countries.get(position).getMsg());
            while (ms.find()) {
                meetingTime = ms.group();
            }


        }
        // below line is use to extract location from responses
        try {
            if (countries.get(position).getMsg().contains("Place")) {
                meetingPlace = countries.get(position).getMsg().substring(countries.get(position).getMsg().indexOf("Place :") + 8, countries.get(position).getMsg().length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.addValuesToGoogleCalender(meetingDate, meetingTime, meetingPlace);
    }
}
