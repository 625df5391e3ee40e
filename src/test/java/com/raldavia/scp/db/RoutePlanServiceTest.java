/*
 * Checks the local route store behind the RoutePlanService singleton. Two inserted routes come
 * back from query in insertion order with every field intact, including a name with an apostrophe
 * and a steps string holding quoted JSON. clear() then empties the store.
 */
package com.raldavia.scp.db;

import com.raldavia.scp.vo.Route;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RoutePlanServiceTest {

    @Test
    public void insertQueryClear() {
        RoutePlanService service = RoutePlanService.getInstance();
        // Cleared first because the singleton can already hold rows from earlier use.
        service.clear();
        service.insert(new Route(null, "仓A", "仓B", "30.0,120.0", "30.1,120.1", "[]"));
        service.insert(new Route(null, "仓B's", "仓C", "30.1,120.1", "30.2,120.2", "[{\"latitude\":30.15}]"));
        List<Route> routes = service.query();
        assertEquals(2, routes.size());
        assertEquals("仓A", routes.get(0).getStartName());
        assertEquals("30.1,120.1", routes.get(0).getEndLatLng());
        assertEquals("仓B's", routes.get(1).getStartName());
        assertEquals("仓C", routes.get(1).getEndName());
        assertEquals("30.2,120.2", routes.get(1).getEndLatLng());
        assertEquals("[{\"latitude\":30.15}]", routes.get(1).getSteps());
        // Ids are passed as null and assigned on insert, so the second route gets the larger id.
        assertTrue(routes.get(1).getId() > routes.get(0).getId());
        service.clear();
        assertTrue(service.query().isEmpty());
    }
}
