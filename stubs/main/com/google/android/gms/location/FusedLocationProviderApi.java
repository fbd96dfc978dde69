// Stand-in for Google Play services (not served by any registry): only what the app calls.
// Hands on to Android's LocationManager (GPS provider), so a fix delivered there reaches the listener.
// Like the real API, it throws while the client is not connected.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {

    private static LocationManager manager(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("The API client is not connected");
        }
        return (LocationManager) client.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                       LocationListener listener) {
        manager(client).requestLocationUpdates(LocationManager.GPS_PROVIDER,
                request.fastestInterval, 0, listener, Looper.getMainLooper());
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        manager(client).removeUpdates(listener);
    }
}
