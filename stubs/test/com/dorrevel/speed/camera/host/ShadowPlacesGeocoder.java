// Stand-in for the device's geocoder under Robolectric (registered in robolectric.properties):
// getFromLocationName answers from the place list in stubs/places.txt; an unknown name gets none.
package com.dorrevel.speed.camera.host;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class ShadowPlacesGeocoder {
    /** The thread of the last lookup, so a run can wait for it. */
    public static volatile Thread caller;

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) throws IOException {
        caller = Thread.currentThread();
        List<Address> found = new ArrayList<Address>();
        for (String line : Files.readAllLines(Paths.get("stubs/places.txt"))) {
            String[] place = line.split(",");
            if (found.size() < maxResults && place[0].equalsIgnoreCase(name)) {
                Address address = new Address(Locale.getDefault());
                address.setLatitude(Double.parseDouble(place[1]));
                address.setLongitude(Double.parseDouble(place[2]));
                found.add(address);
            }
        }
        return found;
    }
}
