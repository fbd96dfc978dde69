/*
 * Runs Locationsfinder_cottage under Robolectric against the local DirectionsServer and the
 * geocoder shadow. Each test opens the screen through Launch.openRoute, which returns once the
 * route is shown, no place resolved or the deadline passed. The test then reads what the stub
 * GoogleMap kept: markers, lines, camera and map type, plus the distance text.
 */
package com.dorrevel.speed.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import com.dorrevel.speed.camera.host.DirectionsServer;
import com.dorrevel.speed.camera.host.ShadowPlacesGeocoder;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LocationsfinderCottageTest {
    /**
     * Granted in setUp and withdrawn in the map-type test to show that only map switching depends
     * on them.
     */
    static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    Application app;
    HttpServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(LOCATION);
        server = DirectionsServer.start();
        // Resets the request counter, so a test counts only the Directions requests its own screen
        // sent.
        DirectionsServer.requests.set(0);
    }

    @After
    public void tearDown() {
        // HttpServer.stop(0) stops at once, without waiting for open exchanges. A test that stops
        // the server early calls it twice.
        server.stop(0);
    }

    /**
     * Builds the same intent that MainActivity's route control sends.
     */
    private Locationsfinder_cottage open(String from, String to) throws InterruptedException {
        return Launch.openRoute(new Intent(app, Locationsfinder_cottage.class)
                .putExtra("from", from).putExtra("to", to));
    }

    @Test
    public void routeBetweenTwoKnownPlacesIsMarkedDrawnAndMeasured() throws Exception {
        Locationsfinder_cottage route = open("Paris", "Lyon");
        // The shadow records in caller the thread that geocoded, which must not be the main
        // looper's thread.
        assertNotSame(Looper.getMainLooper().getThread(), ShadowPlacesGeocoder.caller);
        GoogleMap map = route.mMap;
        assertEquals(2, map.markers.size());
        // pointaa marks the origin (Paris, 48.8566) and pointb the destination. The camera ends on
        // the destination, 45.764, at zoom 9.
        assertEquals(R.drawable.pointaa, map.markers.get(0).icon.resourceId);
        assertEquals(48.8566, map.markers.get(0).position.latitude, 0);
        assertEquals(R.drawable.pointb, map.markers.get(1).icon.resourceId);
        assertEquals(45.764, map.target.latitude, 0);
        assertEquals(9, map.zoom, 0);
        PolylineOptions line = map.polylines.get(0);
        assertEquals(Color.GREEN, line.color);
        assertEquals(10, line.width, 0);
        // The line has STEPS + 1 points, and the point at index STEPS, the last, equals Lyon's
        // coordinates.
        assertEquals(DirectionsServer.STEPS + 1, line.points.size());
        LatLng last = line.points.get(DirectionsServer.STEPS);
        assertEquals(45.764, last.latitude, 1e-9);
        assertEquals(4.8357, last.longitude, 1e-9);
        // The text is "Distance:" plus the distance text, then ", Duration:" plus the duration
        // text.
        assertEquals("Distance:391.5 km, Duration:4 hours 54 mins",
                route.tvDistanceDuration.getText().toString());
    }

    @Test
    public void unknownPlaceGivesNoMarkersAndNoRequest() throws Exception {
        Locationsfinder_cottage route = open("Atlantis", "Lyon");
        assertTrue(route.mMap.markers.isEmpty());
        assertEquals(0, DirectionsServer.requests.get());
    }

    /**
     * With no server answering, both markers still appear because geocoding needs no request. No
     * line is drawn, both texts stay empty and the samecityerror toast shows.
     */
    @Test
    public void serviceNotAnsweringShowsSameCityError() throws Exception {
        server.stop(0);
        Locationsfinder_cottage route = open("Paris", "Berlin");
        assertEquals(2, route.mMap.markers.size());
        assertTrue(route.mMap.polylines.isEmpty());
        assertEquals("Distance:, Duration:", route.tvDistanceDuration.getText().toString());
        assertEquals(app.getString(R.string.samecityerror), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void radioButtonsSwitchMapTypeOnlyWithPermissionButTheRouteNeedsNone() throws Exception {
        // Two unresolved places leave the map without a route, and each radio click is checked on
        // its own map type.
        Locationsfinder_cottage route = open("Atlantis", "Atlantis");
        int[][] types = {{R.id.rb_satellite, GoogleMap.MAP_TYPE_SATELLITE}, {R.id.rb_terrain, GoogleMap.MAP_TYPE_TERRAIN},
                {R.id.rb_hybride, GoogleMap.MAP_TYPE_HYBRID}, {R.id.rb_normal, GoogleMap.MAP_TYPE_NORMAL}};
        for (int[] type : types) {
            route.findViewById(type[0]).performClick();
            assertEquals(type[1], route.mMap.mapType);
        }
        // With permission withdrawn, a satellite click leaves the type at MAP_TYPE_NORMAL on the
        // freshly opened screen. The route still gets both markers and one line.
        shadowOf(app).denyPermissions(LOCATION);
        route = open("Paris", "Lyon");
        route.findViewById(R.id.rb_satellite).performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, route.mMap.mapType);
        assertEquals(2, route.mMap.markers.size());
        assertEquals(1, route.mMap.polylines.size());
    }

    @Test
    public void drawPathMarksTheFirstPointOfEachPair() throws Exception {
        Locationsfinder_cottage route = open("Atlantis", "Atlantis");
        GoogleMap map = route.mMap;
        // Calls 1 and 3 each leave a single pointa marker at their own point, while call 2 adds
        // none. So a third point starts a new pair rather than adding to the old one.
        route.drawPath(new LatLng(1, 1));
        assertEquals(1, map.markers.size());
        assertEquals(R.drawable.pointa, map.markers.get(0).icon.resourceId);
        route.drawPath(new LatLng(2, 2));
        assertEquals(1, map.markers.size());
        route.drawPath(new LatLng(3, 3));
        assertEquals(1, map.markers.size());
        assertEquals(3, map.markers.get(0).position.latitude, 0);
    }

    @Test
    public void languageIsTheStoredOneElseTheDevices() {
        // Nothing is stored yet, so getLanguage falls back to the device locale. commit() writes
        // synchronously, so a new SaveValue reads "fr" at once.
        assertEquals(Locale.getDefault().getLanguage(), new SaveValue(app).getLanguage());
        app.getSharedPreferences("SaveValue", Context.MODE_PRIVATE).edit().putString("language", "fr").commit();
        assertEquals("fr", new SaveValue(app).getLanguage());
    }
}
