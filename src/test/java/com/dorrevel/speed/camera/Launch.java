package com.dorrevel.speed.camera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.dorrevel.speed.camera.host.DirectionsServer;
import com.dorrevel.speed.camera.host.ShadowPlacesGeocoder;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The start command (README): runs the app under Robolectric, which stands in for the device.
 * This class does the host's part only. Surefire's default names skip it; -Dtest=Launch runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        DirectionsServer.start();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.from.setText(System.getProperty("from", ""));
        main.to.setText(System.getProperty("to", ""));
        main.findViewById(R.id.route).performClick();
        Locationsfinder_cottage route = openRoute(shadowOf(main).getNextStartedActivity());
        System.out.println(route.tvDistanceDuration.getText());
        for (MarkerOptions marker : route.mMap.markers) {
            System.out.println("marker " + marker.position.latitude + "," + marker.position.longitude);
        }
        for (PolylineOptions line : route.mMap.polylines) {
            System.out.println("line of " + line.points.size() + " points");
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println(ShadowToast.getTextOfLatestToast());
        }

        LocationService service = hostService(app);
        main.findViewById(R.id.start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fix(app, Float.parseFloat(System.getProperty("speed", "0")));
        System.out.println(MainActivity.speed.getText());
        main.findViewById(R.id.stop).performClick();
        service.onUnbind(new Intent(app, LocationService.class));
    }

    /**
     * Delivers a GPS fix through LocationManager, as the device would, then runs the main looper
     * past the 1 s fastest interval so that a next fix is delivered too.
     */
    static void fix(Application app, float metresPerSecond) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setSpeed(metresPerSecond);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * The host's side of binding: creates the real service and hands its binder to whoever binds it.
     */
    static LocationService hostService(Application app) {
        Intent intent = new Intent(app, LocationService.class);
        LocationService service = Robolectric.setupService(LocationService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, LocationService.class), service.onBind(intent));
        return service;
    }

    /**
     * Opens the route screen, waits for its geocoding thread, then runs its main looper until the
     * route is shown, no place resolved or ten seconds pass.
     */
    static Locationsfinder_cottage openRoute(Intent intent) throws InterruptedException {
        ShadowPlacesGeocoder.caller = null;
        Locationsfinder_cottage route = Robolectric.buildActivity(Locationsfinder_cottage.class, intent)
                .setup().get();
        String waiting = route.getString(R.string.totaltimedistance);
        long deadline = System.currentTimeMillis() + 10000;
        while (ShadowPlacesGeocoder.caller == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
        }
        Thread lookup = ShadowPlacesGeocoder.caller;
        if (lookup != null && lookup != Thread.currentThread()) {
            lookup.join(10000);
        }
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while ((route.mMap == null || !route.mMap.markers.isEmpty())
                && route.tvDistanceDuration.getText().toString().equals(waiting)
                && System.currentTimeMillis() < deadline);
        return route;
    }
}
