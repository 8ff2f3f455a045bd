/*
 * Checks the station map both as a tab of FaceOneActivity and on its own in BikeMapActivity.
 * locateInSuzhou() saves 苏州市 as the city, reports a fix and waits for the six station markers.
 * popup() reads the info window's texts from the MapView, and search() types into the map's field
 * and presses its button. The tests cover marker popups, searches with one, several or no matches,
 * a search made before the markers exist, stations missing a field, and the back key.
 */
package com.elvedor.fragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.elvedor.AppCase;
import com.elvedor.allbike.BikeMapActivity;
import com.elvedor.allbike.FaceOneActivity;
import com.elvedor.allbike.R;
import com.elvedor.stub.Device;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MapTest extends AppCase {

    private Activity activity;
    private MapView map;

    /**
     * Returns null when no view with the id is inside the map, which is the case once the info
     * window has been hidden.
     */
    static String popup(MapView map, int id) {
        TextView text = map.findViewById(id);
        return text == null ? null : text.getText().toString();
    }

    private void locateInSuzhou() throws InterruptedException {
        // Saving the same city as the located one means the app has no city to switch to. The map
        // marks six stations, while the home list for the same city shows seven.
        prefs().edit().putString("city_name", "苏州市")
                .putString("city_url", "http://203.0.113.10:85/map/szmap/ibikestation.asp").commit();
        Device.locate(31.3000, 120.6200, "苏州市", "姑苏区");
        map = activity.findViewById(R.id.bmapView);
        waitUntil(() -> markers(map).size() == 6);
    }

    private Activity open(boolean alone) {
        if (alone) {
            return Robolectric.buildActivity(BikeMapActivity.class).setup().get();
        }
        Activity tabs = Robolectric.buildActivity(FaceOneActivity.class).setup().get();
        tabs.findViewById(R.id.tab_map).performClick();
        return tabs;
    }

    private void search(String text) {
        ((TextView) activity.findViewById(R.id.editText_map01)).setText(text);
        activity.findViewById(R.id.button_map02).performClick();
    }

    @Test
    public void mapTabMarksNearStationsAndShowsTheirPopups() throws Exception {
        activity = Robolectric.buildActivity(FaceOneActivity.class).setup().get();
        activity.findViewById(R.id.tab_map).performClick();
        locateInSuzhou();
        markers(map).get(0).performClick();
        assertEquals("观前街站", popup(map, R.id.map_bubbleTitle));
        assertEquals("地址：苏州市姑苏区观前街玄妙观东侧", popup(map, R.id.map_bubbleText));
        // A tap on the map itself closes the popup, so its title view is gone.
        map.performClick();
        assertNull(popup(map, R.id.map_bubbleTitle));

        search("乐桥站");
        assertEquals("乐桥站", popup(map, R.id.map_bubbleTitle));
        // 石路站 is in the home list but not among the six marked stations, so the map search does
        // not find it.
        search("石路站");
        assertEquals("未能找到您所查询的站点！", toast());
        search("观前");
        ShadowAlertDialog found = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("共查询到2个站点", found.getTitle().toString());
        found.clickOnItem(1);
        assertEquals("观前街北站", popup(map, R.id.map_bubbleTitle));
        search("火车站");
        assertEquals("未能找到您所查询的站点！", toast());
        activity.findViewById(R.id.button_mapclear).performClick();
        assertEquals("", ((TextView) activity.findViewById(R.id.editText_map01)).getText().toString());
    }

    @Test
    public void searchBeforeTheStationsAreMarkedFindsNothingYet() throws Exception {
        // Runs once in the tab host and once in BikeMapActivity.
        for (boolean alone : new boolean[] {false, true}) {
            activity = open(alone);
            Device.locate(31.3000, 120.6200, "苏州市", "姑苏区");
            idle();
            // the stations are read, and the handler that marks them has yet to run
            while (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(20);
            }
            Thread.sleep(300);
            // The stations have been read but not yet marked, so even an exact name is not found;
            // the markers then appear as usual.
            search("乐桥站");
            assertEquals("未能找到您所查询的站点！", toast());
            map = activity.findViewById(R.id.bmapView);
            waitUntil(() -> markers(map).size() == 6);
        }
    }

    @Test
    public void aStationMissingAFieldIsLeftOut() throws Exception {
        prefs().edit().putString("city_name", "吴江市")
                .putString("city_url", "http://203.0.113.10:85/map/wjmap/ibikestation.asp").commit();
        for (boolean alone : new boolean[] {false, true}) {
            activity = open(alone);
            // 吴江市 is both the saved city and the located district. The station that lacks a field
            // is left out, so two are marked and, in the tab host, two are listed.
            Device.locate(31.3000, 120.6200, "苏州市", "吴江市");
            map = activity.findViewById(R.id.bmapView);
            ListView home = activity.findViewById(R.id.listView_faceone00);
            // BikeMapActivity has no home list, so home is null there; the alone check comes
            // first, so home is never read in that case.
            waitUntil(() -> markers(map).size() == 2 && (alone || home.getCount() == 2));
        }
    }

    @Test
    public void bikeMapActivityWorksAloneAndAsksBeforeExit() throws Exception {
        activity = Robolectric.buildActivity(BikeMapActivity.class).setup().get();
        locateInSuzhou();
        // Marker 3 is expected to be 乐桥站.
        markers(map).get(3).performClick();
        assertEquals("乐桥站", popup(map, R.id.map_bubbleTitle));
        map.performClick();
        activity.getWindow().getDecorView().findFocus().clearFocus();
        search("乐桥站");
        assertEquals("乐桥站", popup(map, R.id.map_bubbleTitle));
        // The first back press is consumed, with onKeyUp returning true, and a toast asks for a
        // second press to exit.
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", toast());
    }
}
