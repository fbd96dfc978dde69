/*
 * Drives MainActivity under Robolectric with the stubbed Play services. Launch.hostService binds
 * the real LocationService, and Launch.fix feeds GPS fixes through LocationManager. The tests
 * check the speed text, the teardown on unbind and the intent that opens the route screen.
 */
package com.dorrevel.speed.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Application app;
    MainActivity main;

    @Before
    public void setUp() {
        // isTravel and speed are static, so they outlive a test. Resetting them keeps an earlier
        // test from making Start be ignored.
        MainActivity.isTravel = false;
        MainActivity.speed = null;
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        main = Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void speedShowsOnlyWhileTravellingAndUnbindStopsUpdates() {
        // Must run before the Start click so that bindService finds this service's binder.
        LocationService service = Launch.hostService(app);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        main.findViewById(R.id.start).performClick();
        // Runs the onConnected that the stub client posted to the main looper, so the client is
        // connected before the first fix.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainActivity.isTravel);
        Launch.fix(app, 10);
        // 10 m/s times 3.6 gives 36 km/h, shown with two decimals above the unit.
        assertEquals("36.00\nKm/h", MainActivity.speed.getText().toString());

        main.findViewById(R.id.stop).performClick();
        assertFalse(MainActivity.isTravel);
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        // After Stop, isTravel is false. So a 20 m/s fix, 72 km/h, leaves the text at 36.00 while
        // the service is still bound.
        Launch.fix(app, 20);
        assertEquals("36.00\nKm/h", MainActivity.speed.getText().toString());

        // The test calls onUnbind itself, as Launch does on the host's side. After it,
        // LocationManager holds no listener and the client is disconnected.
        service.onUnbind(new Intent(app, LocationService.class));
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
        assertFalse(service.mGoogleApiClient.isConnected());
    }

    @Test
    public void unbindBeforeTheClientConnectsStopsNothingAndDoesNotThrow() {
        LocationService service = Launch.hostService(app);
        // No looper idle has run, so the posted onConnected has not happened and the client is
        // still unconnected when onUnbind runs.
        service.onUnbind(new Intent(app, LocationService.class));
        assertFalse(service.mGoogleApiClient.isConnected());
    }

    @Test
    public void asksForLocationAndRouteControlOpensRouteScreenWithBothPlaces() {
        // onCreate's request is the last one recorded.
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
