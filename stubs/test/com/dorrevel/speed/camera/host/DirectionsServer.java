// Replacement for the Directions web service, which can't be reached here: a server on 127.0.0.1
// that computes each route itself. start() also sends every https URL to it (a URL stream handler
// factory, set once per JVM), so the app's fixed Directions address reaches it unchanged.
package com.dorrevel.speed.camera.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class DirectionsServer {
    /**
     * Durations are given at this average speed; the route is a straight run in latitude and
     * longitude, cut into this many steps.
     */
    public static final double AVERAGE_KMH = 80;
    public static final int STEPS = 10;
    public static final AtomicInteger requests = new AtomicInteger();

    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/maps/api/directions/json", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requests.incrementAndGet();
                String query = "&" + exchange.getRequestURI().getQuery() + "&";
                byte[] body = route(point(query, "origin"), point(query, "destination"))
                        .getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        System.setProperty("directions.port", String.valueOf(server.getAddress().getPort()));
        try {
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                @Override
                public URLStreamHandler createURLStreamHandler(String protocol) {
                    return !"https".equals(protocol) ? null : new URLStreamHandler() {
                        @Override
                        protected URLConnection openConnection(URL u) throws IOException {
                            return new URL("http://127.0.0.1:" + System.getProperty("directions.port")
                                    + u.getFile()).openConnection();
                        }
                    };
                }
            });
        } catch (Error alreadySetInThisJvm) {
        }
        return server;
    }

    private static double[] point(String query, String name) {
        int start = query.indexOf("&" + name + "=") + name.length() + 2;
        String[] latLng = query.substring(start, query.indexOf('&', start)).split(",");
        return new double[]{Double.parseDouble(latLng[0]), Double.parseDouble(latLng[1])};
    }

    static String route(double[] from, double[] to) {
        double dLat = Math.toRadians(to[0] - from[0]), dLng = Math.toRadians(to[1] - from[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(from[0]))
                * Math.cos(Math.toRadians(to[0])) * Math.pow(Math.sin(dLng / 2), 2);
        double km = 2 * 6371 * Math.asin(Math.sqrt(h));
        long minutes = Math.round(km / AVERAGE_KMH * 60);
        StringBuilder points = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (int i = 0; i <= STEPS; i++) {
            long lat = Math.round((from[0] + (to[0] - from[0]) * i / STEPS) * 1e5);
            long lng = Math.round((from[1] + (to[1] - from[1]) * i / STEPS) * 1e5);
            encode(points, lat - lastLat);
            encode(points, lng - lastLng);
            lastLat = lat;
            lastLng = lng;
        }
        return String.format(Locale.US, "{\"status\":\"OK\",\"routes\":[{\"legs\":[{"
                        + "\"distance\":{\"text\":\"%.1f km\"},\"duration\":{\"text\":\"%d hours %d mins\"},"
                        + "\"steps\":[{\"polyline\":{\"points\":\"%s\"}}]}]}]}",
                km, minutes / 60, minutes % 60, points.toString().replace("\\", "\\\\"));
    }

    /**
     * The encoded polyline format: the value doubled (inverted when negative), in 5-bit chunks
     * from the lowest, each plus 63, all but the last with 0x20 set.
     */
    private static void encode(StringBuilder out, long value) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }
}
