package com.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Follows the device's GPS position and keeps distance, in kilometres, to the event venue. The
 * venue comes as the "latitude"/"longitude" String extras of the binding intent. After each fix
 * the local broadcast "LocationUpdated" (extra "location") tells the bound screen to read distance;
 * when tracking starts the last known fix, if any, is sent as "PredictLocation".
 */
public class LocationService extends Service {
    private final LocationServiceBinder binder = new LocationServiceBinder();
    private LocationManager locationManager;
    private LocationListener locationListener;
    private Location venue;
    /**
     * Kilometres from the last fix to the venue; 0 until the first fix.
     */
    public double distance;

    public class LocationServiceBinder extends Binder {
        public LocationService getService() {
            return LocationService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The provider only labels this Location. The venue is rebuilt on every bind.
        venue = new Location(LocationManager.GPS_PROVIDER);
        // Both extras are required. A missing one makes parseDouble throw NullPointerException, a
        // non-number throws NumberFormatException, and either way the bind fails.
        venue.setLatitude(Double.parseDouble(intent.getStringExtra("latitude")));
        venue.setLongitude(Double.parseDouble(intent.getStringExtra("longitude")));
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service is not sticky, so it is not recreated after the system kills it.
        return START_NOT_STICKY;
    }

    /**
     * A user who has not checked in yet gets every fix, so arrival is noticed at once; after
     * check-in a fix a minute is enough to follow leaving and coming back.
     */
    public void startUpdatingLocation(boolean checkedIn) {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // distanceTo returns metres. For example, 2500 m becomes 2.5.
                distance = location.distanceTo(venue) / 1000.0;
                Intent intent = new Intent("LocationUpdated");
                // A Location is Parcelable, so receivers read it back with getParcelableExtra.
                intent.putExtra("location", location);
                LocalBroadcastManager.getInstance(LocationService.this).sendBroadcast(intent);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // minTime is 0 or 60000 ms and minDistance is 0 m. This needs the location permission, or
        // it throws SecurityException. The calling thread must have a Looper.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, checkedIn ? 60000 : 0, 0, locationListener);
        // The last known fix may be old. It is sent under its own action and does not update
        // distance.
        Location lastKnown = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (lastKnown != null) {
            Intent intent = new Intent("PredictLocation");
            intent.putExtra("location", lastKnown);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    public void stopUpdatingLocation() {
        // A second call, or a call before startUpdatingLocation, does nothing.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
            locationListener = null;
        }
    }

    @Override
    public void onDestroy() {
        stopUpdatingLocation();
        super.onDestroy();
    }
}
