/*
 * Checks Friendlocation_cottage.parse on inline Directions answers. The two texts come first, then
 * the decoded points of every step in order; an empty or absent routes array gives no route.
 */
package com.dorrevel.speed.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.List;

public class FriendlocationCottageTest {

    @Test
    public void eachStepsPolylineIsDecodedAfterTheRoutesTexts() throws Exception {
        List<List<HashMap<String, String>>> routes = new Friendlocation_cottage().parse(new JSONObject(
                "{\"routes\":[{\"legs\":[{\"distance\":{\"text\":\"1 km\"},\"duration\":{\"text\":\"2 mins\"},"
                        + "\"steps\":[{\"polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC_mqNvxq`@\"}},"
                        + "{\"polyline\":{\"points\":\"_p~iF~ps|U\"}}]}]}]}"));
        assertEquals(1, routes.size());
        List<HashMap<String, String>> path = routes.get(0);
        assertEquals("1 km", path.get(0).get("distance"));
        assertEquals("2 mins", path.get(1).get("duration"));
        // The first polyline holds three delta-encoded pairs. The second step repeats only the
        // first pair, and decodePoly restarts from 0,0 on each call, so it gives 38.5,-120.2 again
        // rather than adding to 43.252.
        double[][] expected = {{38.5, -120.2}, {40.7, -120.95}, {43.252, -126.453}, {38.5, -120.2}};
        assertEquals(2 + expected.length, path.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], Double.parseDouble(path.get(2 + i).get("lat")), 1e-9);
            assertEquals(expected[i][1], Double.parseDouble(path.get(2 + i).get("lng")), 1e-9);
        }
    }

    @Test
    public void answerWithoutRoutesGivesNoRoute() throws Exception {
        Friendlocation_cottage parser = new Friendlocation_cottage();
        assertTrue(parser.parse(new JSONObject("{\"status\":\"ZERO_RESULTS\",\"routes\":[]}")).isEmpty());
        // Without a routes key, getJSONArray throws JSONException, which parse catches. The result
        // is then the empty list created before the try.
        assertTrue(parser.parse(new JSONObject("{\"status\":\"REQUEST_DENIED\"}")).isEmpty());
    }
}
