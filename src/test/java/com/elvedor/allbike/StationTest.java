/*
 * Checks the bike-station screens and the ride map through Robolectric. It covers the station
 * page's texts and the map and navigation intents it starts, the station map's single marker and
 * popup, and that the application class gives markers an icon. It also checks the ride map's end
 * markers, its fitting and its map-type toggle. station() builds the extras that both station
 * screens read.
 */
package com.elvedor.allbike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.elvedor.AppCase;
import com.elvedor.baidumap.BMapApiDemoApp;
import com.elvedor.stub.Device;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class StationTest extends AppCase {

    private static Intent station(Class<?> screen) {
        Bundle extras = new Bundle();
        extras.putString("name", "乐桥站");
        extras.putInt("id", 7);
        extras.putDouble("howlong", 0.9);
        extras.putDouble("lats", 31.3081);
        extras.putDouble("lngs", 120.62);
        extras.putString("address", "苏州市姑苏区人民路乐桥");
        extras.putInt("capacity", 20);
        // With capacity 20 and 8 bikes available the screens show 8/12, where 12 = 20 - 8.
        extras.putInt("availBike", 8);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void stationPageShowsItsFieldsAndLeadsToMapAndNavigation() {
        // Starting the first screen and then reporting a location supplies the start point of the
        // navigation link.
        Robolectric.buildActivity(FaceOneActivity.class).setup();
        Device.locate(31.3, 120.62, "苏州市", "姑苏区");
        idle();
        ShowBikeActivity activity = Robolectric.buildActivity(ShowBikeActivity.class, station(ShowBikeActivity.class)).setup().get();
        // The name is shown followed by a line break.
        assertEquals("乐桥站\n", text(activity, R.id.textview_showbike01));
        assertEquals("编号：7", text(activity, R.id.textview_showbike02));
        assertEquals("距离:0.9/km", text(activity, R.id.textview_showbike03));
        assertEquals("详细地址：苏州市姑苏区人民路乐桥", text(activity, R.id.textview_showbike04));
        assertEquals("8/12", text(activity, R.id.webview_availBike_text));

        activity.findViewById(R.id.button_showbike01).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        // The map button starts the station map and passes the station's extras on.
        assertEquals(AllMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("乐桥站", map.getStringExtra("name"));
        assertEquals(31.3081, map.getDoubleExtra("lats", 0), 0);
        assertEquals(8, map.getIntExtra("availBike", 0));

        activity.findViewById(R.id.textgo_showbike01).performClick();
        Intent navigation = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        // The geo link puts the station first and the reported location after saddr.
        assertEquals("geo:31.3081,120.62?saddr=31.3,120.62", navigation.getDataString());

        activity.findViewById(R.id.RelativeLayout_showbike01).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stationMapShowsOneMarkerWhosePopupTheMapHides() {
        AllMapActivity activity = Robolectric.buildActivity(AllMapActivity.class, station(AllMapActivity.class)).setup().get();
        MapView map = activity.findViewById(R.id.bmapView_allmap);
        List<View> markers = markers(map);
        assertEquals(1, markers.size());
        markers.get(0).performClick();
        assertEquals("乐桥站", text(activity, R.id.map_bubbleTitle));
        // The popup prefixes the address with 地址：, unlike the 详细地址： label on the station page.
        assertEquals("地址：苏州市姑苏区人民路乐桥", text(activity, R.id.map_bubbleText));
        assertEquals("8/12", text(activity, R.id.webview_text));
        // A tap on the map itself removes the popup views.
        map.performClick();
        assertNull(activity.findViewById(R.id.map_bubbleTitle));
    }

    @Test
    public void applicationStartsTheMapSdkSoMarkersShowTheirIcon() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BMapApiDemoApp);
        AllMapActivity activity = Robolectric.buildActivity(AllMapActivity.class, station(AllMapActivity.class)).setup().get();
        MapView map = activity.findViewById(R.id.bmapView_allmap);
        // A marker has a drawable only when the application class has started the map library.
        assertNotNull(((ImageView) markers(map).get(0)).getDrawable());
    }

    @Test
    public void rideMapDrawsTheTrackFitsItAndSwitchesToSatellite() {
        // The track comes as comma-separated latitudes, longitudes and speeds for three points.
        Intent ride = new Intent(RuntimeEnvironment.getApplication(), ShowCyclingMap.class)
                .putExtra("count_lat", "31.3000,31.3010,31.3020")
                .putExtra("count_lng", "120.6200,120.6210,120.6240")
                .putExtra("count_speed", "3,8,20")
                .putExtra("km", "0.35km").putExtra("time", "02'10\"").putExtra("kcal", "12kCal");
        ShowCyclingMap activity = Robolectric.buildActivity(ShowCyclingMap.class, ride).setup().get();
        idle();
        assertEquals("0.35km", text(activity, R.id.scmap_textView_km));
        assertEquals("02'10\"", text(activity, R.id.scmap_textView_time));
        // The kcal text is shown in the view named for speed.
        assertEquals("12kCal", text(activity, R.id.scmap_textView_speed));
        MapView map = activity.findViewById(R.id.scmap_mapview);
        List<View> ends = markers(map);
        // Only the start and end get markers, not every point.
        assertEquals(2, ends.size());
        // fitted: the start and end markers lie either side of the map's centre
        float middleX = (ends.get(0).getTranslationX() + ends.get(1).getTranslationX()) / 2 + ends.get(0).getWidth() / 2f;
        assertEquals(map.getWidth() / 2f, middleX, 1);

        activity.findViewById(R.id.scmap_imageView).performClick();
        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, map.getMap().getMapType());
        // A second tap switches the map back to the normal type.
        activity.findViewById(R.id.scmap_imageView).performClick();
        assertEquals(BaiduMap.MAP_TYPE_NORMAL, map.getMap().getMapType());
        activity.findViewById(R.id.scmap_relativeLayout).performClick();
        assertTrue(activity.isFinishing());
    }
}
