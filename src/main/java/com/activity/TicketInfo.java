/*
 * Shows the tickets passed in the launching intent as a list. The intent's "ticketData" extra is
 * read as a serializable List of TicketDataModel and given to TicketInfoAdapter in a vertical
 * RecyclerView. The toolbar is titled "Ticket Info", and its up arrow simply finishes the
 * activity.
 */
package com.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adapter.TicketInfoAdapter;
import com.model.TicketDataModel;
import com.valvinia.eapp.R;

import java.util.ArrayList;
import java.util.List;

public class TicketInfo extends AppCompatActivity {
    private Toolbar toolbar;
    private RecyclerView ticketInfoList;
    private List<TicketDataModel> ticketDataModels = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_info);
        toolbar = findViewById(R.id.toolbar);
        ticketInfoList = findViewById(R.id.ticket_info_list);
        toolbar.setTitle("Ticket Info");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        ticketInfoList.setLayoutManager(layoutManager);

        if (getIntent() != null) {

            // The cast is unchecked. The caller must put a serializable List under "ticketData",
            // and the element type is not checked here.
            ticketDataModels = (List<TicketDataModel>) getIntent().getSerializableExtra("ticketData");
            TicketInfoAdapter ticketInfoAdapter = new TicketInfoAdapter(getBaseContext(), ticketDataModels);
            ticketInfoList.setAdapter(ticketInfoAdapter);
        }


    }


}
