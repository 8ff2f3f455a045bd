/*
 * Checks the home tab of FaceOneActivity. The located city picks which station list is loaded from
 * the test server, and that list is shown by distance and filtered by four more tabs. start()
 * builds the activity and only then reports a position through Device.locate, while startAndLoad()
 * also waits for the first list to fill. The city name and station URL the app keeps in
 * preferences are read back through prefs(). Other tests cover an unknown city, an empty server
 * reply, switching from a saved city, search, the banner pager and reloading after the city picker
 * returns.
 */
package com.elvedor.fragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.elvedor.AppCase;
import com.elvedor.allbike.CityListView;
import com.elvedor.allbike.FaceOneActivity;
import com.elvedor.allbike.R;
import com.elvedor.allbike.SettingActivity;
import com.elvedor.allbike.ShowBikeActivity;
import com.elvedor.stub.Device;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class HomeTest extends AppCase {

    /**
     * This is the station URL the app must store for 苏州市, compared against the city_url
     * preference.
     */
    private static final String SUZHOU = "http://203.0.113.10:85/map/szmap/ibikestation.asp";
    private FaceOneActivity activity;

    private ListView list(int id) {
        return activity.findViewById(id);
    }

    private void start(String city, String district) throws InterruptedException {
        activity = Robolectric.buildActivity(FaceOneActivity.class).setup().get();
        // The fix comes after setup, so it reaches an activity that is already running; every test
        // here uses the same point and varies only the city and district.
        Device.locate(31.3000, 120.6200, city, district);
        idle();
    }

    private void startAndLoad(String city, String district) throws InterruptedException {
        start(city, district);
        // Loading is asynchronous, so the main list's count is polled until a row appears.
        waitUntil(() -> list(R.id.listView_faceone00).getCount() > 0);
    }

    private String row(ListView list, int position) {
        // The row view is built from the adapter rather than taken from the screen, so rows need
        // not be laid out or visible to be read.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.ItemTitle)).getText().toString();
    }

    @Test
    public void bottomBarShowsEachTabAndOpensSettings() {
        activity = Robolectric.buildActivity(FaceOneActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.mytabhost).isShown());
        // Opening the map tab hides the tab host, and going back to the home tab shows it again;
        // settings is a separate activity, started rather than shown in place.
        activity.findViewById(R.id.tab_map).performClick();
        assertTrue(activity.findViewById(R.id.bmapView).isShown());
        assertTrue(!activity.findViewById(R.id.mytabhost).isShown());
        activity.findViewById(R.id.tab_cycling).performClick();
        assertTrue(activity.findViewById(R.id.cycling_textview_start).isShown());
        activity.findViewById(R.id.tab_home).performClick();
        assertTrue(activity.findViewById(R.id.mytabhost).isShown());
        activity.findViewById(R.id.tab_setting).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void locatedCityListsItsStationsByDistanceAndTabsFilterThem() throws Exception {
        // Suzhou's seven stations are loaded, and the expected order below is nearest first from
        // 31.3000, 120.6200.
        startAndLoad("苏州市", "姑苏区");
        assertEquals("苏州市", prefs().getString("city_name", ""));
        assertEquals(SUZHOU, prefs().getString("city_url", ""));
        ListView all = list(R.id.listView_faceone00);
        assertEquals(7, all.getCount());
        String[] byDistance = {"察院场站", "观前街站", "观前街北站", "乐桥站", "苏州博物馆站", "石路站", "苏州乐园站"};
        for (int i = 0; i < byDistance.length; i++) {
            assertEquals(byDistance[i], row(all, i));
        }
        TabHost tabs = activity.findViewById(R.id.mytabhost);
        int[] lists = {R.id.listView_faceone01, R.id.listView_faceone02, R.id.listView_faceone03, R.id.listView_faceone04};
        // Tab i + 1 shows list 0(i + 1) with i + 1 rows, each being the nearest part of the full
        // list. For example, tab 3 has three rows, and the last is byDistance[2], 观前街北站.
        int[] counts = {1, 2, 3, 4};
        for (int i = 0; i < lists.length; i++) {
            tabs.setCurrentTab(i + 1);
            assertEquals(counts[i], list(lists[i]).getCount());
            assertEquals(byDistance[counts[i] - 1], row(list(lists[i]), counts[i] - 1));
        }
        ListView within800 = list(R.id.listView_faceone03);
        // Tab 3 holds list 03, so its row 2 is 观前街北站; the click must start ShowBikeActivity with
        // that name and a howlong of 0.7, within 0.01.
        tabs.setCurrentTab(3);
        shadowOf(within800).performItemClick(2);
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowBikeActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("观前街北站", shown.getStringExtra("name"));
        assertEquals(0.7, shown.getDoubleExtra("howlong", 0), 0.01);
    }

    @Test
    public void districtIsChosenBeforeCity() throws Exception {
        // Here the district is itself a city and it wins over 苏州市: 昆山市 is stored and its stations
        // are loaded.
        startAndLoad("苏州市", "昆山市");
        assertEquals("昆山市", prefs().getString("city_name", ""));
        assertEquals("昆山体育中心站", row(list(R.id.listView_faceone00), 0));
    }

    @Test
    public void unknownCityAsksForOne() throws Exception {
        // With no stations for 北京市, the app says so in a toast and opens CityListView so a city
        // can be chosen.
        start("北京市", "朝阳区");
        assertEquals("没有找到您当前城市的站点信息", toast());
        assertEquals(CityListView.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stationServerWithoutDataLeavesTheListEmpty() throws Exception {
        // The saved and located cities agree here. The test waits for a dialog to have been shown
        // and closed, and the list must then still be empty.
        prefs().edit().putString("city_name", "潍坊市")
                .putString("city_url", "http://203.0.113.10:85/map/wfmap/ibikestation.asp").commit();
        start("潍坊市", "奎文区");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, list(R.id.listView_faceone00).getCount());
    }

    @Test
    public void savedCityDifferentFromLocatedAsksToSwitch() throws Exception {
        // A saved city that differs from the located one makes the app ask before switching.
        // Cancel keeps 昆山市 and loads its three stations; a second start with OK switches to 苏州市,
        // stores it and loads seven stations.
        prefs().edit().putString("city_name", "昆山市")
                .putString("city_url", "http://203.0.113.10:85/map/ksmap/ibikestation.asp").commit();
        start("苏州市", "姑苏区");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您当前定位城市为苏州市，是否切换？", ((TextView) ask.findViewById(R.id.text01)).getText().toString());
        ask.findViewById(R.id.text_btn_cancle).performClick();
        waitUntil(() -> list(R.id.listView_faceone00).getCount() == 3);
        assertEquals("昆山市", prefs().getString("city_name", ""));

        start("苏州市", "姑苏区");
        ShadowDialog.getLatestDialog().findViewById(R.id.text_btn_ok).performClick();
        waitUntil(() -> list(R.id.listView_faceone00).getCount() == 7);
        assertEquals("苏州市", prefs().getString("city_name", ""));
    }

    @Test
    public void searchFindsExactPartialOrNothingAndClears() throws Exception {
        startAndLoad("苏州市", "姑苏区");
        TextView field = activity.findViewById(R.id.editText_faceone01);
        // An exact name opens that station directly. Part of a name that matches two stations
        // lists them in a dialog whose item 1 is 观前街北站, the second of the two by distance. A name
        // that matches nothing gives a toast.
        field.setText("乐桥站");
        activity.findViewById(R.id.button_faceone01).performClick();
        assertEquals("乐桥站", shadowOf(activity).getNextStartedActivity().getStringExtra("name"));

        field.setText("观前");
        activity.findViewById(R.id.button_faceone01).performClick();
        ShadowAlertDialog found = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("共查询到2个站点", found.getTitle().toString());
        found.clickOnItem(1);
        assertEquals("观前街北站", shadowOf(activity).getNextStartedActivity().getStringExtra("name"));

        field.setText("火车站");
        activity.findViewById(R.id.button_faceone01).performClick();
        assertEquals("未能找到您所查询的站点名称！", toast());

        // The clear button empties the search field.
        activity.findViewById(R.id.button_faceoneclear).performClick();
        assertEquals("", field.getText().toString());
    }

    @Test
    public void bannerShowsFivePagesAdvancesAndOpensTheVendor() {
        activity = Robolectric.buildActivity(FaceOneActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.main_adv_pager);
        // The five pages go with five children in main_viewGroup.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, ((ViewGroup) activity.findViewById(R.id.main_viewGroup)).getChildCount());
        int before = pager.getCurrentItem();
        // Two seconds of main-looper time move the pager on by exactly one page.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(before + 1, pager.getCurrentItem());
        // A click on a page opens the vendor's web address as an ACTION_VIEW intent.
        pager.getChildAt(0).performClick();
        Intent vendor = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, vendor.getAction());
        assertEquals("http://www.vendor.example", vendor.getDataString());
    }

    @Test
    public void cityPickerResultReloadsHome() throws Exception {
        startAndLoad("苏州市", "姑苏区");
        prefs().edit().putString("city_name", "昆山市")
                .putString("city_url", "http://203.0.113.10:85/map/ksmap/ibikestation.asp").commit();
        // The home fragment is the first one in the manager. It must reload from the preferences
        // changed above even with a request and result of 0 and null data.
        Fragment home = activity.getFragmentManager().getFragments().get(0);
        home.onActivityResult(0, 0, null);
        waitUntil(() -> list(R.id.listView_faceone00).getCount() == 3);
        assertEquals("昆山市", ((TextView) activity.findViewById(R.id.faceone_city_Text)).getText().toString());
    }
}
