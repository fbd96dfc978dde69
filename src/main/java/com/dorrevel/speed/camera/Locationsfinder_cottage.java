/*
 * Shows a driving route on a map between two place names passed in the "from" and "to" intent
 * extras. When the map is ready, a background thread geocodes both names. Only if both yield
 * coordinates does it post drawPath(LatLng, LatLng) to the UI thread, which adds two markers,
 * moves the camera, shows a progress dialog and starts DownloadTask on a Directions API URL.
 * DownloadTask fetches the JSON and hands it to ParserTask, which turns it into routes with
 * Friendlocation_cottage, draws a green polyline and shows the distance and duration. Labels and
 * messages come from a Resources object built for the language stored in SaveValue.
 */
package com.dorrevel.speed.camera;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class Locationsfinder_cottage extends FragmentActivity implements
        OnMapReadyCallback {

    GoogleMap mMap;
    LatLng currentPosition;
    LocationManager locationManager;
    double mLatitude = 0;
    double mLongitude = 0;
    LocationListener locationListener;

    /**
     * Points marked so far. The two-argument drawPath appends both ends on every call and never
     * clears the list; the one-argument drawPath clears it once it holds more than one point.
     */
    ArrayList<LatLng> markerPoints;
    ProgressDialog progress;
    /**
     * Geocoded coordinates for the "from" name (no suffix) and the "to" name (suffix 1). They stay
     * null when the geocoder returns no address or an address without coordinates, and the draw
     * check in onMapReady relies on that.
     */
    Double citylatitude, citylongitude, citylatitude1, citylongitude1;

    TextView tvDistanceDuration;
    Activity act = this;
    RadioGroup rgViews;
    RadioButton rb_normal;
    RadioButton rb_satellite;
    RadioButton rb_terrain, rb_hybride;
    List<Address> addresses, addresses1;
/**
 * Built in onCreate for the saved language and used for every label, dialog message and toast in
 * this activity.
 */
private Resources resources;
    String from, to;
    /**
     * Written by the geocoding thread and read on the UI thread by the runnable that it posts.
     */
    LatLng latlng, latlng1;

    TextView tv_distance_time;
    private String TAG = "launcher_cotage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.locationsfinder_cottage);
        rgViews = findViewById(R.id.rg_views);
        rb_hybride = findViewById(R.id.rb_hybride);
        rb_terrain = findViewById(R.id.rb_terrain);
        rb_satellite = findViewById(R.id.rb_satellite);
        rb_normal = findViewById(R.id.rb_normal);
        tvDistanceDuration = findViewById(R.id.tv_distance_time);
        Intent i = getIntent();
        from = i.getStringExtra("from");
        to = i.getStringExtra("to");
        MapFragment fragment = (MapFragment) getFragmentManager()

                .findFragmentById(R.id.map);

        // onMapReady runs later and uses from and to, so both are read from the intent above.
        fragment.getMapAsync(this);

        tvDistanceDuration = findViewById(R.id.tv_distance_time);
        markerPoints = new ArrayList<LatLng>();
        progress = new ProgressDialog(Locationsfinder_cottage.this);
        // The configuration's locale is set to the saved language and a separate Resources object
        // is built from it, so resources.getString returns text in that language.
        Configuration configuration = getResources().getConfiguration();
        configuration.locale = new Locale(new SaveValue(getApplicationContext()).getLanguage());
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        resources = new Resources(getAssets(), dm, configuration);
        rb_normal.setText(resources.getString(R.string.map));
        rb_satellite.setText(resources.getString(R.string.satellite));
        rb_terrain.setText(resources.getString(R.string.train));
        rb_hybride.setText(resources.getString(R.string.hybrid));
        tvDistanceDuration.setText(resources.getString(R.string.totaltimedistance));
    }

    /**
     * Both ends are appended to the list, so the size check always passes, and the route is asked
     * for from l1 to l2.
     */
    private void drawPath(LatLng l1, LatLng l2) {
        try {
            markerPoints.add(l1);
            markerPoints.add(l2);
            MarkerOptions markerOptions = new MarkerOptions();
            MarkerOptions markerOptions1 = new MarkerOptions();
            // Setting the position of the marker
            markerOptions.position(l1);
            markerOptions
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.pointaa));
            mMap.addMarker(markerOptions);
            markerOptions1.position(l2);
            markerOptions1
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.pointb));
            mMap.addMarker(markerOptions1);
            // The camera moves to l1 and then straight on to l2, so it ends centred on the
            // destination before zooming to level 9.
            mMap.moveCamera(CameraUpdateFactory
                    .newLatLng(l1));

            mMap.moveCamera(CameraUpdateFactory
                    .newLatLng(l2));
            mMap.animateCamera(CameraUpdateFactory.zoomTo(9));

            if (markerPoints.size() >= 2) {
                progress.setMessage(resources.getString(R.string.waitfind));
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setIndeterminate(true);
                progress.setCancelable(true);
                progress.setCanceledOnTouchOutside(false);
                progress.show();
                // Raises the dialog's progress by 5 per step, so it reaches 100 after 20 steps,
                // about 100 seconds. The dialog is indeterminate, and it is closed by downloadUrl,
                // not by this thread.
                final Thread background = new Thread() {

                    public void run() {
                        int i = 0;

                        // Advance the progress by 5 every five seconds.

                        while (i < 100) {
                            try {
                                // If the sleep is interrupted, the exception is printed and the
                                // loop goes on without adding 5 for that step.
                                sleep(5000);

                                i = i + 5;
                                progress.setProgress(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                background.start();

                // Getting URL to the Google Directions API

                String url_getDirection = getDirectionsUrl(l1,
                        l2);

                // Each call starts a new DownloadTask, whose onPostExecute then starts a
                // ParserTask on the downloaded text.
                DownloadTask downloadTask = new DownloadTask();

                // Start downloading json data from Google Directions API
                downloadTask.execute(url_getDirection);
            }

        } catch (Exception e) {
            // An exception from the marker, camera, dialog or URL steps is printed, and every step
            // after the one that threw is skipped.
            e.printStackTrace();
        }
    }

    /**
     * Builds the marker list one point at a time. When it already holds two or more points, both
     * the list and the map are cleared, so the new point starts a fresh pair. A marker with the
     * pointa icon is added only when the new point is the first in the list.
     */
    public void drawPath(LatLng location) {
        if (markerPoints.size() > 1) {
            markerPoints.clear();
            mMap.clear();

        }

        // Adding new item to the ArrayList
        markerPoints.add(location);

        // Creating MarkerOptions
        MarkerOptions options = new MarkerOptions();

        // Setting the position of the marker
        options.position(location);

        if (markerPoints.size() == 1) {
            options.icon(BitmapDescriptorFactory
                    .fromResource(R.drawable.pointa));
            mMap.addMarker(options);


            if (markerPoints.size() >= 2) {
                LatLng origin = markerPoints.get(0);
                LatLng dest = markerPoints.get(1);
                String url_dirUrl = getDirectionsUrl(origin,
                        dest);


                if (markerPoints.size() == 2) {
                    options
                            .icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.pointb));
                }
            }
        }
    }

    private String getDirectionsUrl(LatLng origin, LatLng dest) {
        // Origin of route
        String str_origin = "origin=" + origin.latitude + ","
                + origin.longitude;
        // Destination of route
        String str_dest = "destination=" + dest.latitude + ","
                + dest.longitude;
        String sensor = "sensor=false";
        // Building the parameters to the web
        // service
        String parameters = str_origin + "&" + str_dest + "&" + sensor;
        // Output format
        String output = "json";
        // Building the url to the web service
        String url_getDirection = "https://maps.googleapis.com/maps/api/directions/"
                + output + "?" + parameters;
        return url_getDirection;
    }

    /**
     * A method to download json data from url
     */
    private String downloadUrl(String strUrl) throws IOException {
        // Returns the whole body with its line breaks removed, because readLine strips them and
        // the lines are joined as they are. On any exception while connecting or reading, the
        // error is logged and the empty string is returned.
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            // Creating an http connection to communicate with url
            urlConnection = (HttpURLConnection) url.openConnection();
            // Connecting to url
            urlConnection.connect();

            // Reading data from url
            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(
                    iStream));

            StringBuffer sb = new StringBuffer();

            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            data = sb.toString();

            br.close();
            // Closed here after a full read, or in the catch below after a failure.
            progress.dismiss();


        } catch (Exception e) {
            Log.d("Exception downloading", e.toString());
            progress.dismiss();
        } finally {
            // Runs on both paths. A failure while closing the stream leaves this method as an
            // IOException, which doInBackground catches.
            if (iStream != null) {
                iStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return data;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Runs on the UI thread once the map has loaded, and starts with the normal map type.
        mMap = map;
        if (null != mMap) {
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            // Without either location permission there is no my-location layer and no map-type
            // switching. Geocoding and the route need no location and run either way.
            if (ActivityCompat.checkSelfPermission(Locationsfinder_cottage.this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(Locationsfinder_cottage.this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mMap.setMyLocationEnabled(true);

                // The listener maps each radio button id to a map type and ignores any other id.
                rgViews.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup arg0, int id) {

                        if (id == R.id.rb_normal) {
                            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                        } else if (id == R.id.rb_satellite) {
                            mMap
                                    .setMapType(GoogleMap.MAP_TYPE_SATELLITE);

                        } else if (id == R.id.rb_terrain) {
                            mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);

                        } else if (id == R.id.rb_hybride) {
                            mMap
                                    .setMapType(GoogleMap.MAP_TYPE_HYBRID);

                        }
                    }

                });
            }
        }
        // The geocoder's lookups block, so they run off the UI thread; the route is drawn on it.
        new Thread() {

            public void run() {
                // getFromLocationName blocks while it looks up the name, which is why this work
                // runs on a separate thread.
                Geocoder geocoder = new Geocoder(getApplicationContext());
                try {


                    // Each name is looked up for at most one match. A null or empty result leaves
                    // that name's coordinates and LatLng unset.
                    addresses = geocoder.getFromLocationName(from, 1);
                    addresses1 = geocoder.getFromLocationName(to, 1);
                    // only if Geocoder has results
                    if (addresses != null && addresses.size() != 0) {
                        // get the first address because it is the best according to
                        // Geocoder
                        Address address = addresses.get(0);
                        // only if we got coordinates
                        if (address.hasLatitude() && address.hasLongitude()) {
                            citylatitude = address.getLatitude();
                            citylongitude = address.getLongitude();
                        }
                    }
                    if (addresses1 != null && addresses1.size() != 0) {
                        // get the first address because it is the best according to
                        // Geocoder
                        Address address = addresses1.get(0);
                        // only if we got coordinates
                        if (address.hasLatitude() && address.hasLongitude()) {
                            citylatitude1 = address.getLatitude();
                            citylongitude1 = address.getLongitude();
                        }
                    }
                    if (addresses != null && addresses.size() != 0
                            && citylatitude != null) {
                        latlng = new LatLng(citylatitude, citylongitude);

                    }
                    if (addresses1 != null && addresses1.size() != 0
                            && citylatitude1 != null) {
                        latlng1 = new LatLng(citylatitude1, citylongitude1);

                    }
                    // The route is drawn only when both names resolved to coordinates. Otherwise
                    // nothing is drawn and no message is shown.
                    if ((addresses != null && addresses.size() != 0
                            && citylatitude != null)
                            && (addresses1 != null
                            && addresses1.size() != 0 && citylatitude1 != null)) {
                        // Map calls have to run on the UI thread, so drawPath is posted there.
                        // latlng and latlng1 are read when the runnable runs.
                        runOnUiThread(new Runnable() {

                            public void run() {
                                drawPath(latlng, latlng1);
                            }
                        });

                    }

                } catch (IOException e) {
                    // A geocoder IOException is printed, and no route is drawn.
                    e.printStackTrace();
                }
            }
        }.start();

    }

    // Fetches data from url passed
    private class DownloadTask extends AsyncTask<String, Void, String> {
        // Downloading data in non-ui thread
        @Override
        protected String doInBackground(String... url) {
            // For storing data from web service
            String data = "";
            // downloadUrl turns failures in connecting or reading into an empty string. What can
            // reach this catch is an IOException from closing, which also leaves data empty.
            try {
                // Fetching the data from web service
                data = downloadUrl(url[0]);

            } catch (Exception e) {
                Log.d("Background Task", e.toString());

            }
         Log.d(TAG, "doInBackground: "+data);
            return data;
        }

        // Executes in UI thread, after the execution of
        // doInBackground()
        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread and passes the body to a new ParserTask even when it is empty,
            // so a failed download still goes through parsing.
            super.onPostExecute(result);
            ParserTask parserTask = new ParserTask();
            // Invokes the thread for parsing the JSON data
            parserTask.execute(result);

        }

    }

    /**
     * A class to parse the JSON format
     */
    private class ParserTask extends
            AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {

        // Parsing the data in non-ui thread
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(
                String... jsonData) {

            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;

            try {
                // An empty or non-JSON body makes the JSONObject constructor throw. The exception
                // is printed, and routes stays null.
                jObject = new JSONObject(jsonData[0]);
                Friendlocation_cottage parser = new Friendlocation_cottage();

                // Starts parsing data
                routes = parser.parse(jObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        // Executes in UI thread, after the parsing process
        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            // Each route is a list of maps. The entry at index 0 holds the "distance" text, index
            // 1 the "duration" text, and every later entry a "lat" and "lng" pair parsed as
            // doubles. Example: a route of five entries gives a distance, a duration and three
            // LatLng points.
            ArrayList<LatLng> points = null;
            PolylineOptions lineOptions = null;
            String distance = "";
            String duration = "";

            if (result != null) {
                // Traversing through all the routes
                for (int i = 0; i < result.size(); i++) {
                    // points and lineOptions are made fresh for each route. After the loop,
                    // lineOptions holds only the last route, and distance and duration hold that
                    // route's values.
                    points = new ArrayList<LatLng>();
                    lineOptions = new PolylineOptions();

                    // Fetching i-th route
                    List<HashMap<String, String>> path = result.get(i);

                    // Fetching all the points in i-th route
                    for (int j = 0; j < path.size(); j++) {
                        HashMap<String, String> point = path.get(j);

                        if (j == 0) { // Get distance from the list
                            distance = point.get("distance");

                            continue;
                        } else if (j == 1) { // Get duration from the list
                            duration = point.get("duration");

                            continue;
                        }
                        double lat = Double.parseDouble(point.get("lat"));
                        double lng = Double.parseDouble(point.get("lng"));

                        LatLng position = new LatLng(lat, lng);

                        points.add(position);
                    }

                    // Adding all the points in the route to
                    // LineOptions
                    lineOptions.addAll(points);
                    lineOptions.width(10);

                    lineOptions.color(Color.GREEN);
                }
            }
            // Also shown when result is null, with distance and duration left as empty strings.
            tvDistanceDuration.setText(resources.getString(R.string.distancesimple)+":" + distance
                    + ", " +resources.getString(R.string.duration)+ ":"
                    + duration);
            // When no route was parsed, lineOptions is still null here. Any exception from
            // addPolyline is caught, printed and reported with the samecityerror toast.
            try {
                // Drawing polyline in the Google Map for the last route
                mMap.addPolyline(lineOptions);
            } catch (Exception e) {

                e.printStackTrace();
                Toast.makeText(getApplicationContext(), resources.getString(R.string.samecityerror), Toast.LENGTH_LONG).show();
            }
        }
    }
}
