/*
 * Shows the user's events in a RecyclerView; each row has a logo, a name and a date range built
 * from the event's split day, month and year fields. Tapping a row copies that event's details
 * into an AppData, saves it through AppController, and opens SelectEventScreen with a flag saying
 * whether the app is live.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.AppController;
import com.activity.SelectEventScreen;
import com.model.AppData;
import com.model.MyEventList;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.StringChecker;

import java.util.List;

public class MyEventAdapterList extends RecyclerView.Adapter<MyEventAdapterList.CustomViewHoler> {

    private Context activity;
    List<MyEventList> events;

    public MyEventAdapterList(Context activity, List<MyEventList> events) {
        this.events = events;
        this.activity = activity;
    }

    @NonNull
    @Override
    public MyEventAdapterList.CustomViewHoler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_event_row,null);

        return new CustomViewHoler(view);

    }

    @Override
    public void onBindViewHolder(@NonNull MyEventAdapterList.CustomViewHoler holder, int position) {

        // Name and date are set only when present; otherwise a reused row keeps its earlier text.
        MyEventList eventList = events.get(position);

        if (StringChecker.isNotBlank(eventList.getName())) {
            holder.eventName.setText(eventList.getName());
        }

        if (StringChecker.isNotBlank(eventList.getStart_date())) {

            // Four formats are checked in order. Identical start and end date strings give "D M
            // Y". The same year and month give "D1-D2 M Y". The same year with different months
            // gives "D1 M1-D2 M2 Y". Different years give "D1 M1-D2 Y1 M2 Y2", with the start year
            // placed before the end month. The year and month getters are compared without null
            // checks, so they must be filled whenever a start date is.
            if (eventList.getStart_date().equals(eventList.getEnd_date())) {
                holder.eventDate.setText(eventList.getEventStartDate()+" "+ eventList.getEventStartMonth()+" "+ eventList.getEventStartYear());
            } else if (eventList.getEventEndYear().equals(eventList.getEventStartYear())) {

                if (eventList.getEventStartMonth().equals(eventList.getEventEndMonth())) {
                    holder.eventDate.setText(eventList.getEventStartDate()+"-"+ eventList.getEventEndDate()+" "+eventList.getEventStartMonth() +" "+ eventList.getEventStartYear());
                } else {
                    holder.eventDate.setText(eventList.getEventStartDate()+" "+ eventList.getEventStartMonth()+"-"+ eventList.getEventEndDate()+" "+eventList.getEventEndMonth()+" "+ eventList.getEventStartYear());
                }
            } else {
                holder.eventDate.setText(eventList.getEventStartDate()+" "+ eventList.getEventStartMonth()+"-"+ eventList.getEventEndDate()+" "+eventList.getEventStartYear()+" "+eventList.getEventEndMonth()+" "+eventList.getEventEndYear());
            }
        }

        if (StringChecker.isNotBlank(eventList.getLogo())) {

            // Logos are scaled to 192x192 pixels; on failure the bundled default logo is loaded at
            // the same size.
            Picasso.get().load(eventList.getLogo()).resize(192,192).into(holder.logo, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception ex) {
                    Picasso.get().load(R.drawable.logo_demo).resize(192,192).into(holder.logo);
                }
            });

        } else {
            // Loading the default through Picasso also replaces any logo load still pending on
            // this reused ImageView.
            Picasso.get().load(R.drawable.logo_demo).resize(192,192).into(holder.logo);
        }

    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    public class CustomViewHoler extends RecyclerView.ViewHolder {

        private ImageView logo;
        private TextView eventName, eventDate;
        private LinearLayout selectedEventLL;

        public CustomViewHoler(@NonNull View itemView) {
            super(itemView);

            logo = (ImageView) itemView.findViewById(R.id.app_icon);
            eventName = (TextView) itemView.findViewById(R.id.event_name);
            eventDate = (TextView) itemView.findViewById(R.id.start_date);
            selectedEventLL = (LinearLayout) itemView.findViewById(R.id.select_event_ll);

            // The listener is set once per holder and reads getAdapterPosition at click time, so
            // it picks the item the row currently shows rather than the first item bound to it.
            selectedEventLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int pos = getAdapterPosition();

                    MyEventList eventList = events.get(pos);

                    String appId = eventList.getAppId();
                    String appKey = eventList.getApiKey();

                    Intent intent = new Intent(activity, SelectEventScreen.class);
                    intent.putExtra("last_screen", "container_search");

                    // app_live is true only when getAndroidApp() is "1" and getPublished() is
                    // anything but "0". Android "1" with published "2" counts as live; android "1"
                    // with published "0" does not.
                    if (eventList.getAndroidApp().equals("1") && !eventList.getPublished().equals("0")) {
                        intent.putExtra("app_live", true);
                    } else {
                        intent.putExtra("app_live", false);
                    }

                    AppData appData = new AppData();
                    appData.setName(eventList.getName());
                    appData.setAppId(eventList.getAppId());
                    appData.setLogo(eventList.getLogo());
                    appData.setPublished(eventList.getPublished());
                    appData.setAppKey(eventList.getApiKey());
                    appData.setAndroidDomain(eventList.getAndroidDomain());
                    appData.setAppType(eventList.getAppType());
                    appData.setPlayStoreLink(eventList.getPlaystoreUrl());
                    appData.setPrimaryColor(eventList.getPrimaryColor());
                    appData.setSecondaryColor(eventList.getSecondaryColor());
                    appData.setAppStoreLink(eventList.getAppStoreUrl());

                    // Saved before startActivity, so the event's data is already stored when
                    // SelectEventScreen is created.
                    AppController.getInstance().saveAppData(appData);

                    activity.startActivity(intent);

                }
            });


        }
    }
}
