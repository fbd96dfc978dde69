// Stand-in for Google Play services (not served by any registry): only what the app calls.
// It extends Android's listener so that the fused API can hand it to LocationManager.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener extends android.location.LocationListener {
    void onLocationChanged(Location location);
}
