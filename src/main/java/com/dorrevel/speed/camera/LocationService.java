/*
 * A bound service that, when a client binds, builds a Google Play services client and, once it
 * connects, asks the fused location provider for high-accuracy fixes about every two seconds and
 * no more often than once a second. Each fix becomes the newest end location, and the first fix
 * after binding is kept as the start. While MainActivity.isTravel is set, each fix's speed is
 * written in km/h to MainActivity's speed view. Unbinding stops the updates, disconnects the
 * client and clears the stored locations and distance. Clients reach the instance through
 * LocalBinder.getService.
 */
package com.dorrevel.speed.camera;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class LocationService extends Service implements LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    String TAG = "LocationService___";
    /**
     * Static, so these values are shared by every instance and can be read by other classes
     * without the binder; distance is only ever reset to 0.0 in this class.
     */
    static double speed, distance;
    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    private static final long INTERVAL = 1000 * 2;
    private static final long FASTEST_INTERVAL = 1000;
    /**
     * startLocation and lStart are set by the first fix after binding and kept until onUnbind
     * clears them, while endLocation and lEnd move to each newer fix.
     */
    Location mCurrentLocation, startLocation, endLocation, lStart, lEnd;
    private final IBinder mBinder = new LocalBinder();
    SaveValue saveValue;

    public class LocalBinder extends Binder {
        public LocationService getService() {
            return LocationService.this;
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        saveValue = new SaveValue(getApplicationContext());
        Log.d(TAG, "onCreate: servise create");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The request is built before connect because onConnected passes mLocationRequest to
        // requestLocationUpdates.
        createLocationRequest();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        mGoogleApiClient.connect();
        return mBinder;
    }

    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent,flags,startId);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(Bundle bundle) {
        try {
            // Without location permission the request throws SecurityException; it is caught, so
            // no fixes arrive but the service keeps running.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        } catch (SecurityException e) {
        }
    }

    protected void startLocationUpdates() {
        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        } catch (SecurityException e) {

        }

    }

    protected void stopLocationUpdates() {
        // Updates were only requested once connected; an unconnected client would throw here.
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
        distance = 0.0;


    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {
        mCurrentLocation = location;

        if (startLocation == null) {
            startLocation = mCurrentLocation;
            endLocation = mCurrentLocation;
        } else
            endLocation = mCurrentLocation;
        if (lStart == null) {
            lStart = mCurrentLocation;
            lEnd = mCurrentLocation;
        } else
            lEnd = mCurrentLocation;
        if (MainActivity.isTravel) {
            // m/s to km/h
            speed = (location.getSpeed() * 18) / 5;
            // The view is a static on MainActivity and can be null, in which case the display is
            // skipped but speed is still stored.
            if (MainActivity.speed != null) {
                MainActivity.speed.setText(String.format("%.2f", speed) + "\nKm/h");
            }
        }


    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Updates are removed while the client is still connected, before disconnect, because
        // removal needs a connected client.
        stopLocationUpdates();
        Log.d(TAG, "onUnbind:  services");
            if (mGoogleApiClient.isConnected()) {
                mGoogleApiClient.disconnect();
            }
        lStart = null;
        lEnd = null;
        startLocation = null;
        endLocation = null;
        distance = 0.0;
        return super.onUnbind(intent);
    }
}
