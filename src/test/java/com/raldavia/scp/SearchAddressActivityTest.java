/*
 * Drives the address-picking screen under Robolectric. Typing a keyword into the search box fills
 * the result list with matching POIs once the main looper runs. A new keyword replaces the list,
 * and an empty keyword clears it and shows the empty view. Tapping a row finishes the activity and
 * hands the chosen PoiItem back as its result.
 */
package com.raldavia.scp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchAddressActivityTest {

    @Test
    public void keywordListsPoisAndTappedRowIsReturned() {
        SearchAddressActivity activity = Robolectric.buildActivity(SearchAddressActivity.class).setup().get();
        assertEquals("地址选择", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        EditText search = activity.findViewById(R.id.search_text);
        ListView list = activity.findViewById(R.id.search_address);

        search.setText("物流园");
        // The list only changes after queued main-thread work runs, so every setText is followed
        // by idling the looper before the adapter is read.
        shadowOf(Looper.getMainLooper()).idle();
        // All six results for "物流园" contain the keyword in their title, so the list holds only
        // matching POIs.
        assertEquals(6, list.getAdapter().getCount());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertTrue(((PoiItem) list.getAdapter().getItem(i)).getTitle().contains("物流园"));
        }

        // a new search replaces the list; an empty keyword empties it
        search.setText("汉阳");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        search.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());

        search.setText("高速");
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts laid-out rows, and setup() has already laid the list out, so index 1
        // is the second "高速" result.
        View row = list.getChildAt(1);
        assertEquals("江夏服务区", ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.performClick();

        assertTrue(activity.isFinishing());
        // The caller receives result code 3 and the PoiItem under the "poi" extra, which keeps its
        // title, city name and latitude.
        assertEquals(3, shadowOf(activity).getResultCode());
        PoiItem poi = shadowOf(activity).getResultIntent().getParcelableExtra("poi");
        assertEquals("江夏服务区", poi.getTitle());
        assertEquals("武汉市", poi.getCityName());
        assertEquals(30.3250, poi.getLatLonPoint().getLatitude(), 1e-9);
    }
}
