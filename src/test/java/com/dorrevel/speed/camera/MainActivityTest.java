package com.dorrevel.speed.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Application app;
    MainActivity main;

    @Before
    public void setUp() {
        MainActivity.isTravel = false;
        MainActivity.speed = null;
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        main = Robolectric.setupActivity(MainActivity.class);
    }

    private void fix(LocationManager manager, float metresPerSecond) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setSpeed(metresPerSecond);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(location);
        // Past the 1 s fastest interval, so the next fix is delivered too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void speedShowsOnlyWhileTravellingAndUnbindStopsUpdates() {
        LocationService service = Launch.hostService(app);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        main.findViewById(R.id.start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivity.isTravel);
        fix(manager, 10);
        assertEquals("36.00\nKm/h", MainActivity.speed.getText().toString());

        main.findViewById(R.id.stop).performClick();
        assertFalse(MainActivity.isTravel);
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        fix(manager, 20);
        assertEquals("36.00\nKm/h", MainActivity.speed.getText().toString());

        service.onUnbind(new Intent(app, LocationService.class));
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
        assertFalse(service.mGoogleApiClient.isConnected());
    }

    @Test
    public void asksForLocationAndRouteControlOpensRouteScreenWithBothPlaces() {
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        main.from.setText("Paris");
        main.to.setText("Lyon");
        main.findViewById(R.id.route).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Locationsfinder_cottage.class.getName(), next.getComponent().getClassName());
        assertEquals("Paris", next.getStringExtra("from"));
        assertEquals("Lyon", next.getStringExtra("to"));
    }
}
