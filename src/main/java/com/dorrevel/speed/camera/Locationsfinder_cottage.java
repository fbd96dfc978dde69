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

/**
 * Geocodes the "from" and "to" intent extras, marks both places and asks the Directions API for a
 * route. It then draws the route line and shows its distance and duration.
 */
public class Locationsfinder_cottage extends FragmentActivity implements
        OnMapReadyCallback {

    GoogleMap mMap_cottage;
    LatLng currentPositon_cottage;
    LocationManager locationManager_cottage;
    double mLatitude_cottage = 0;
    double mLongitude_cottage = 0;
    LocationListener locationListener_cottage;

    ArrayList<LatLng> markerPoints_cottage;
    ProgressDialog progress_cottage;
    Double citylatitude_cottage, citylongitude_cottage, citylatitude1_cottage, citylongitude1_cottage;

    TextView tvDistanceDuration_cottage;
    Activity act = this;
    RadioGroup rgViews;
    RadioButton rb_normal;
    RadioButton rb_satellite;
    RadioButton rb_terrain, rb_hybride;
    List<Address> addresses_cottage, addresses1_cottage;
private Resources resources;
    String from, to;
    LatLng latlng, latlng1;

    TextView tv_distance_time;
    private String TAG = "launcher_cotage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.locationsfinder_cottage);
        rgViews = (RadioGroup) findViewById(R.id.rg_views);
        rb_hybride = (RadioButton) findViewById(R.id.rb_hybride);
        rb_terrain = (RadioButton) findViewById(R.id.rb_terrain);
        rb_satellite = (RadioButton) findViewById(R.id.rb_satellite);
        rb_normal = (RadioButton) findViewById(R.id.rb_normal);
        tvDistanceDuration_cottage = (TextView) findViewById(R.id.tv_distance_time);
        Intent i = getIntent();
        from = i.getStringExtra("from");
        to = i.getStringExtra("to");
        MapFragment fragment_cottage = (MapFragment) getFragmentManager()

                .findFragmentById(R.id.map);

        fragment_cottage.getMapAsync(this);

        tvDistanceDuration_cottage = (TextView) findViewById(R.id.tv_distance_time);
        markerPoints_cottage = new ArrayList<LatLng>();
        progress_cottage = new ProgressDialog(Locationsfinder_cottage.this);
        // Strings come from a Resources built with the language stored in SaveValue, not the
        // device locale. This Resources is used for every label, the dialog and the toast.
        Configuration configuration = getResources().getConfiguration();
        configuration.locale = new Locale(new SaveValue(getApplicationContext()).getLanguage());
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        resources = new Resources(getAssets(), dm, configuration);
        rb_normal.setText(resources.getString(R.string.map));
        rb_satellite.setText(resources.getString(R.string.satellite));
        rb_terrain.setText(resources.getString(R.string.train));
        rb_hybride.setText(resources.getString(R.string.hybrid));
        tvDistanceDuration_cottage.setText(resources.getString(R.string.totaltimedistance));
    }

    /**
     * Both ends are appended to the list, so the size check always passes. Origin and destination
     * are read from index 0 and 1, so they are l1 and l2 only when the list was empty before.
     */
    private void drawPath(LatLng l1, LatLng l2) {
        try {
            markerPoints_cottage.add(l1);
            markerPoints_cottage.add(l2);
            MarkerOptions markerOptions = new MarkerOptions();
            MarkerOptions markerOptions1 = new MarkerOptions();
            // Setting the position of the marker
            markerOptions.position(l1);
            markerOptions
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.pointaa));
            mMap_cottage.addMarker(markerOptions);
            markerOptions1.position(l2);
            markerOptions1
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.pointb));
            mMap_cottage.addMarker(markerOptions1);
            mMap_cottage.moveCamera(CameraUpdateFactory
                    .newLatLng(l1));

            // The second move replaces the first, so the camera ends centred on l2 at zoom 9.
            mMap_cottage.moveCamera(CameraUpdateFactory
                    .newLatLng(l2));
            mMap_cottage.animateCamera(CameraUpdateFactory.zoomTo(9));

            if (markerPoints_cottage.size() >= 2) {
                LatLng origin_cottage = markerPoints_cottage.get(0);
                LatLng dest_cottage = markerPoints_cottage.get(1);

                progress_cottage.setMessage(resources.getString(R.string.waitfind));
                progress_cottage.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress_cottage.setIndeterminate(true);
                progress_cottage.setCancelable(true);
                progress_cottage.setCanceledOnTouchOutside(false);
                progress_cottage.show();
                // Adds 5 every 5 s, so it reaches 100 after 20 steps, about 100 s. It is not
                // stopped when the route arrives.
                final Thread background = new Thread() {

                    public void run() {
                        int i = 0;

                        // Advance the progress by 5 every five seconds.

                        while (i < 100) {
                            try {
                                sleep(5000);

                                i = i + 5;
                                progress_cottage.setProgress(i);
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

                // The download runs off the UI thread and its result is handed to ParserTask.
                DownloadTask downloadTask = new DownloadTask();

                // Start downloading json data from Google Directions API
                downloadTask.execute(url_getDirection);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void drawPath(LatLng location) {
        // More than one stored point means an earlier pair exists. Clearing the list and the map
        // starts a new pair.
        if (markerPoints_cottage.size() > 1) {
            markerPoints_cottage.clear();
            mMap_cottage.clear();

        }

        // Adding new item to the ArrayList
        markerPoints_cottage.add(location);

        // Creating MarkerOptions
        MarkerOptions options_cottage = new MarkerOptions();

        // Setting the position of the marker
        options_cottage.position(location);

        // Only the first point of a pair gets a marker here.
        if (markerPoints_cottage.size() == 1) {
            options_cottage.icon(BitmapDescriptorFactory
                    .fromResource(R.drawable.pointa));
            mMap_cottage.addMarker(options_cottage);


            if (markerPoints_cottage.size() >= 2) {
                LatLng origin_cottage = markerPoints_cottage.get(0);
                LatLng dest_cottage = markerPoints_cottage.get(1);
                String url_dirUrl = getDirectionsUrl(origin_cottage,
                        dest_cottage);


                if (markerPoints_cottage.size() == 2) {
                    options_cottage
                            .icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.pointb));
                }
            }
        }
    }

    /**
     * Coordinates use Java's double formatting. (12.5, 77.25) to (13.0, 77.5) gives
     * ...directions/json?origin=12.5,77.25&destination=13.0,77.5&sensor=false.
     */
    private String getDirectionsUrl(LatLng origin_cottage, LatLng dest_cottage) {
        // Origin of route
        String str_origin = "origin=" + origin_cottage.latitude + ","
                + origin_cottage.longitude;
        // Destination of route
        String str_dest = "destination=" + dest_cottage.latitude + ","
                + dest_cottage.longitude;
        String sensor = "sensor=false";
        // Building the parameters to the web
        // service
        String parameters_cottage = str_origin + "&" + str_dest + "&" + sensor;
        // Output format
        String output_cottage = "json";
        // Building the url to the web service
        String url_getDirection = "https://maps.googleapis.com/maps/api/directions/"
                + output_cottage + "?" + parameters_cottage;
        return url_getDirection;
    }

    /**
     * A method to download json data from url
     */
    private String downloadUrl(String strUrl) throws IOException {
        // Stays "" on any read failure, because the exception is logged and not rethrown. Only
        // close() in finally can throw out of this method.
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
            // readLine drops line breaks, and the joined text still parses as JSON.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            data = sb.toString();

            br.close();
            // Closed here after a full read, or in the catch below after a failure.
            progress_cottage.dismiss();


        } catch (Exception e) {
            Log.d("Exception downloading", e.toString());
            progress_cottage.dismiss();
        } finally {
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
        mMap_cottage = map;
        if (null != mMap_cottage) {
            mMap_cottage.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            // Without either location permission there is no my-location layer and no map-type
            // switching. Geocoding and the route need no location and run either way.
            if (ActivityCompat.checkSelfPermission(Locationsfinder_cottage.this,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(Locationsfinder_cottage.this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mMap_cottage.setMyLocationEnabled(true);

                rgViews.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup arg0, int id) {

                        if (id == R.id.rb_normal) {
                            mMap_cottage.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                        } else if (id == R.id.rb_satellite) {
                            mMap_cottage
                                    .setMapType(GoogleMap.MAP_TYPE_SATELLITE);

                        } else if (id == R.id.rb_terrain) {
                            mMap_cottage.setMapType(GoogleMap.MAP_TYPE_TERRAIN);

                        } else if (id == R.id.rb_hybride) {
                            mMap_cottage
                                    .setMapType(GoogleMap.MAP_TYPE_HYBRID);

                        }
                    }

                });
            }
        }
        // The geocoder's lookups block, so they run off the UI thread; the route is drawn on it.
        new Thread() {

            public void run() {
                Geocoder geocoder = new Geocoder(getApplicationContext());
                try {


                    addresses_cottage = geocoder.getFromLocationName(from, 1);
                    addresses1_cottage = geocoder.getFromLocationName(to, 1);
                    // only if Geocoder has results
                    if (addresses_cottage != null && addresses_cottage.size() != 0) {
                        // get the first address because it is the best according to
                        // Geocoder
                        Address address = addresses_cottage.get(0);
                        // only if we got coordinates
                        if (address.hasLatitude() && address.hasLongitude()) {
                            citylatitude_cottage = address.getLatitude();
                            citylongitude_cottage = address.getLongitude();
                        }
                    }
                    if (addresses1_cottage != null && addresses1_cottage.size() != 0) {
                        // get the first address because it is the best according to
                        // Geocoder
                        Address address = addresses1_cottage.get(0);
                        // only if we got coordinates
                        if (address.hasLatitude() && address.hasLongitude()) {
                            citylatitude1_cottage = address.getLatitude();
                            citylongitude1_cottage = address.getLongitude();
                        }
                    }
                    // The Double fields stay null unless the first geocoder result has coordinates, so
                    // null here means that place was not resolved.
                    if (addresses_cottage != null && addresses_cottage.size() != 0
                            && citylatitude_cottage != null) {
                        latlng = new LatLng(citylatitude_cottage, citylongitude_cottage);

                    }
                    if (addresses1_cottage != null && addresses1_cottage.size() != 0
                            && citylatitude1_cottage != null) {
                        latlng1 = new LatLng(citylatitude1_cottage, citylongitude1_cottage);

                    }
                    // A route is requested only when both places resolved; otherwise the map stays without
                    // markers.
                    if ((addresses_cottage != null && addresses_cottage.size() != 0
                            && citylatitude_cottage != null)
                            && (addresses1_cottage != null
                            && addresses1_cottage.size() != 0 && citylatitude1_cottage != null)) {
                        runOnUiThread(new Runnable() {

                            public void run() {
                                drawPath(latlng, latlng1);
                            }
                        });

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    // Fetches data from url passed
    private class DownloadTask extends AsyncTask<String, Void, String> {
        // Downloading data in non-ui thread
        @Override
        protected String doInBackground(String... url_cottage) {
            // For storing data from web service
            String data_cottage = "";
            try {
                // Fetching the data from web service
                data_cottage = downloadUrl(url_cottage[0]);

            } catch (Exception e) {
                Log.d("Background Task", e.toString());

            }
         Log.d(TAG, "doInBackground: "+data_cottage);
            return data_cottage;
        }

        // Executes in UI thread, after the execution of
        // doInBackground()
        @Override
        protected void onPostExecute(String result) {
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
                String... jsonData_cottage) {

            JSONObject jObject_cottage;
            List<List<HashMap<String, String>>> routes_cottage = null;

            try {
                // An empty download makes this throw; the exception is caught and null is
                // returned.
                jObject_cottage = new JSONObject(jsonData_cottage[0]);
                Friendlocation_cottage parser = new Friendlocation_cottage();

                // Starts parsing data
                routes_cottage = parser.parse(jObject_cottage);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes_cottage;
        }

        // Executes in UI thread, after the parsing process
        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            ArrayList<LatLng> points_cottage = null;
            PolylineOptions lineOptions_cottage = null;
            MarkerOptions markerOptions_cottage = new MarkerOptions();
            String distance_cottage = "";
            String duration_cottage = "";

            // With a null result, distance and duration stay "" and lineOptions stays null.
            if (result != null) {
                // Traversing through all the routes
                for (int i = 0; i < result.size(); i++) {
                    points_cottage = new ArrayList<LatLng>();
                    lineOptions_cottage = new PolylineOptions();

                    // Fetching i-th route
                    List<HashMap<String, String>> path_cottage = result.get(i);

                    // Fetching all the points in i-th route
                    for (int j = 0; j < path_cottage.size(); j++) {
                        HashMap<String, String> point_cottage = path_cottage.get(j);

                        // Each path list keeps distance at index 0 and duration at index 1, and
                        // points with "lat"/"lng" from index 2 on. Each route overwrites the last,
                        // so only the last route's values and line survive.
                        if (j == 0) { // Get distance from the list
                            distance_cottage = point_cottage.get("distance");

                            continue;
                        } else if (j == 1) { // Get duration from the list
                            duration_cottage = point_cottage.get("duration");

                            continue;
                        }
                        // "lat" and "lng" must be numeric strings, since parseDouble throws
                        // otherwise and nothing here catches it.
                        double lat = Double.parseDouble(point_cottage.get("lat"));
                        double lng = Double.parseDouble(point_cottage.get("lng"));

                        LatLng position_cottage = new LatLng(lat, lng);

                        points_cottage.add(position_cottage);
                    }

                    // Adding all the points in the route to
                    // LineOptions
                    lineOptions_cottage.addAll(points_cottage);
                    // Route line is 10 px wide and green.
                    lineOptions_cottage.width(10);

                    lineOptions_cottage.color(Color.GREEN);
                }
            }
            // Shows "<distance label>:<distance>, <duration label>:<duration>", with empty values
            // when no route was parsed.
            tvDistanceDuration_cottage.setText(resources.getString(R.string.distancesimple)+":" + distance_cottage
                    + ", " +resources.getString(R.string.duration)+ ":"
                    + duration_cottage);
            // Any exception from addPolyline, including when no route was parsed, ends in the
            // samecityerror toast.
            try {
                // Drawing polyline in the Google Map for the last route
                mMap_cottage.addPolyline(lineOptions_cottage);
            } catch (Exception e) {

                e.printStackTrace();
                Toast.makeText(getApplicationContext(), resources.getString(R.string.samecityerror), Toast.LENGTH_LONG).show();
            }
        }
    }
}
