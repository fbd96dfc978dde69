/*
 * Guards Start and Stop with the static isTravel flag so that binding and unbinding
 * LocationService alternate. It sends the two typed places to Locationsfinder_cottage as the
 * "from" and "to" extras.
 */
package com.dorrevel.speed.camera;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Launcher: shows the live speed, starts and stops travel (binding LocationService for it) and
 * opens the route screen for the two places typed in.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * Read by LocationService: it writes the speed only while travelling, into this view.
     */
    static boolean isTravel;
    /**
     * Static so that LocationService can reach it. Each onCreate sets it again, so it holds the
     * view of the most recently created screen.
     */
    static TextView speed;
    EditText from, to;

    /**
     * Both callbacks are empty and the binder is never used here. The binding only creates
     * LocationService with BIND_AUTO_CREATE and keeps it bound until unbindService.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        speed = findViewById(R.id.speed);
        from = findViewById(R.id.from);
        to = findViewById(R.id.to);
        findViewById(R.id.start).setOnClickListener(this);
        findViewById(R.id.stop).setOnClickListener(this);
        findViewById(R.id.route).setOnClickListener(this);
        // Asks for location with request code 1. This class overrides no result callback, so it
        // never reads the answer.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
    }

    @Override
    public void onClick(View v) {
        // The isTravel checks make a second Start, or a Stop while nothing is bound, do nothing.
        // So unbindService is never called on a connection that is not bound, which Android
        // rejects with IllegalArgumentException.
        if (v.getId() == R.id.start && !isTravel) {
            isTravel = true;
            bindService(new Intent(this, LocationService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        } else if (v.getId() == R.id.stop && isTravel) {
            isTravel = false;
            unbindService(serviceConnection);
        } else if (v.getId() == R.id.route) {
            // Locationsfinder_cottage reads the places back from the "from" and "to" extras.
            Intent i = new Intent(this, Locationsfinder_cottage.class);
            i.putExtra("from", from.getText().toString());
            i.putExtra("to", to.getText().toString());
            startActivity(i);
        }
    }
}
