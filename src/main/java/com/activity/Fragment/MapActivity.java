/*
 * Shows the stored event's venue on a Google map. onCreate fills the name and address texts, adds
 * a SupportMapFragment and asks it for the map. onMapReady then places the marker and camera from
 * the same eventModel.
 */
package com.activity.Fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.activity.AppController;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.model.EventModel;
import com.utils.StringChecker;
import com.valvinia.eapp.R;

/**
 * Venue map: a marker at the stored event's venue, with the venue name and address above the
 * map. Callers open it only for events with coordinates.
 */
public class MapActivity extends AppCompatActivity implements OnMapReadyCallback {

    private EventModel eventModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_activity);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView venueName = (TextView) findViewById(R.id.venue_name);
        TextView venueAddress = (TextView) findViewById(R.id.venue_address);

        // Kept in a field because onMapReady reads the coordinates later.
        eventModel = AppController.getInstance().getEventModel();

        toolbar.setTitle(getString(R.string.venue_map));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Blank values leave the layout's own text in the view.
        if (StringChecker.isNotBlank(eventModel.getVanueName())) {
            venueName.setText(eventModel.getVanueName());
        }
        if (StringChecker.isNotBlank(eventModel.getVenueAddress())) {
            venueAddress.setText(eventModel.getVenueAddress());
        }

        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        // The map fragment is put into map_container by replace, so a recreated activity swaps out
        // any earlier one.
        getSupportFragmentManager().beginTransaction().replace(R.id.map_container, mapFragment).commit();
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The coordinates are stored as strings and are parsed here.
        LatLng venue = new LatLng(Double.parseDouble(eventModel.getLat()), Double.parseDouble(eventModel.getLongi()));
        googleMap.addMarker(new MarkerOptions().position(venue).title(eventModel.getVanueName()));
        // Zoom 15 is street level, centred on the marker.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(venue, 15));
    }
}
