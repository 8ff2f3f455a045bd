/*
 * Drives the cycling tab of FaceOneActivity under Robolectric and checks what a ride produces.
 * Every test signs in as user "1", builds the activity and opens the tab. One click on the start
 * view begins a ride, ride() then feeds GPS fixes through the shadow LocationManager while
 * advancing the main looper, and a second click opens the upload dialog. Results are read from the
 * tab's labels, from toasts and from the AddCycling call recorded by the test server. The last
 * test follows the ranking list through to one ride's map.
 */
package com.elvedor.fragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.elvedor.AppCase;
import com.elvedor.allbike.FaceOneActivity;
import com.elvedor.allbike.OrderByActivity;
import com.elvedor.allbike.R;
import com.elvedor.allbike.ShowCyclingMap;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Map;

public class CyclingTest extends AppCase {

    private FaceOneActivity activity;
    private TextView start;

    @Before
    public void openCyclingTab() {
        // The id is stored before the activity is built, and the upload must carry it back as
        // User_number "1".
        prefs().edit().putString("user_id", "1").commit();
        activity = Robolectric.buildActivity(FaceOneActivity.class).setup().get();
        activity.findViewById(R.id.tab_cycling).performClick();
        start = activity.findViewById(R.id.cycling_textview_start);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Rides from 31.3000, 120.6200 in fixes north/east degrees apart, at speed m/s. */
    private void ride(int fixes, double north, double east, float speed) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        for (int i = 0; i < fixes; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(31.3000 + i * north);
            fix.setLongitude(120.6200 + i * east);
            // Altitude cycles through 10, 11 and 12 m, so the last of 80 fixes (i = 79, 79 % 3 =
            // 1) reads 11 m, the value the altitude label must show.
            fix.setAltitude(10 + i % 3);
            fix.setSpeed(speed);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).simulateLocation(fix);
            // Each fix is followed by one second of main-looper time, so it is handled before the
            // next one arrives and an 80-fix ride spans 80 seconds of test time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /**
     * While a ride runs, a click on start does not begin a new one but ends it with the upload
     * dialog, which is returned here as the latest dialog shown.
     */
    private Dialog askToUpload() {
        start.performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void rideIsTimedMeasuredAndUploaded() throws Exception {
        // The first click begins the ride: the start view turns into a zero distance readout and a
        // toast reports that GPS is starting.
        start.performClick();
        assertEquals("总里程\n0.00\nkm", text(R.id.cycling_textview_start));
        assertEquals("GPS系统启动\n正在连接卫星!请稍后!", toast());
        // The 79 gaps of 0.0003° of latitude add up to 0.0237°, about 2.64 km at 111.2 km a
        // degree, which is the distance checked below; 6 m/s is 21.6 km/h.
        ride(80, 0.0003, 0, 6f);
        assertEquals(" GPS连接成功！", toast());
        assertEquals("总里程\n2.64\nkm", text(R.id.cycling_textview_start));
        assertEquals("热量\n22.33kCal", text(R.id.cycling_textview_kCal));
        // The timer label is polled rather than read at once, because it changes only when the app
        // next updates it.
        waitUntil(() -> !text(R.id.cycling_textview_run).equals("00'00\""));
        assertEquals("海拔\n11.0m", text(R.id.cycling_textview_altitude));

        Dialog upload = askToUpload();
        assertEquals("骑行距离2.64公里\n共消耗了22.33千卡", ((TextView) upload.findViewById(R.id.upload01)).getText().toString());
        upload.findViewById(R.id.upload_btn_ok).performClick();
        waitUntil(() -> ShadowToast.showedToast("上传成功"));
        Map<String, String> sent = server.lastCall("AddCycling");
        assertEquals("1", sent.get("User_number"));
        assertEquals("2.64", sent.get("Count_Far"));
        assertEquals("22.33", sent.get("Count_kCal"));
        // The ride moves only north, from 31.3000 to 31.3237, so every latitude in the
        // comma-separated list starts with 31.3.
        assertTrue(sent.get("Count_Lat").matches("31\\.3[0-9]*(,31\\.3[0-9]*)*"));
        assertFalse(sent.get("Cycling_Img").isEmpty());
        // After a successful upload the tab is back at rest, with the start label and a zeroed
        // timer.
        assertEquals("开始骑行", text(R.id.cycling_textview_start));
        assertEquals("00'00\"", text(R.id.cycling_textview_run));
    }

    /**
     * Native graphics make the map snapshot hold drawn pixels, so two routes of different shape
     * can be told apart by their images. The first ride heads north in 0.0003° steps and the
     * second east in 0.00035° steps. At 31.3° a degree of longitude is about 0.85 of a degree of
     * latitude, so both rides come to roughly 2.6 km.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachUploadSendsItsOwnRidesMap() throws Exception {
        String[] maps = new String[2];
        for (int i = 0; i < 2; i++) {
            start.performClick();
            ride(80, i == 0 ? 0.0003 : 0, i == 0 ? 0 : 0.00035, 6f);
            askToUpload().findViewById(R.id.upload_btn_ok).performClick();
            // The reset start label marks the end of the upload, so the server's last call is read
            // only after it.
            waitUntil(() -> text(R.id.cycling_textview_start).equals("开始骑行"));
            maps[i] = server.lastCall("AddCycling").get("Cycling_Img");
        }
        assertNotEquals(maps[0], maps[1]);
    }

    @Test
    public void tooShortRideIsRefusedAndCancelDropsIt() throws Exception {
        // Three fixes give only two gaps of 0.0003°, about 67 m, so the upload is refused and the
        // ride goes on.
        start.performClick();
        ride(3, 0.0003, 0, 2.5f);
        // 9 km/h burns 0.0558 kCal a fix
        assertEquals("热量\n0.17kCal", text(R.id.cycling_textview_kCal));
        askToUpload().findViewById(R.id.upload_btn_ok).performClick();
        assertEquals("你的成绩太少了,再多骑一会吧!", toast());
        assertTrue(text(R.id.cycling_textview_start).startsWith("总里程"));

        // With no active network, a click on start gives the no-network toast.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start.performClick();
        assertEquals("没有网络连接!", toast());

        // With the network back, cancelling the dialog ends the ride without sending anything: the
        // tab resets and no AddCycling call is recorded.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        askToUpload().findViewById(R.id.upload_btn_cancle).performClick();
        assertEquals("开始骑行", text(R.id.cycling_textview_start));
        assertEquals(null, server.lastCall("AddCycling"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void snapshotOrServerFailureLosesNoRide() throws Exception {
        // A directory named imgmap.png is made in external storage where the map image file would
        // go; the upload must still succeed, sending an empty Cycling_Img.
        File snapshot = new File(Environment.getExternalStorageDirectory(), "imgmap.png");
        snapshot.delete();
        assertTrue(snapshot.mkdirs());
        start.performClick();
        ride(80, 0.0003, 0, 6f);
        askToUpload().findViewById(R.id.upload_btn_ok).performClick();
        waitUntil(() -> ShadowToast.showedToast("上传成功"));
        assertEquals("", server.lastCall("AddCycling").get("Cycling_Img"));

        start.performClick();
        ride(80, 0.0003, 0, 6f);
        // Setting the http.proxyPort property to 9 is what this test relies on to make the second
        // upload fail. The ride must then survive, with its 2.64 km still on the start label.
        System.setProperty("http.proxyPort", "9");
        askToUpload().findViewById(R.id.upload_btn_ok).performClick();
        waitUntil(() -> "上传失败".equals(toast()));
        assertEquals("总里程\n2.64\nkm", text(R.id.cycling_textview_start));
    }

    @Test
    public void rankingListsEveryonesRidesByDistanceAndOpensEachRidesMap() throws Exception {
        // The ranking screen is built from the intent that the orderby click started, and its list
        // is filled once the server reply arrives.
        activity.findViewById(R.id.cycling_textview_orderby).performClick();
        OrderByActivity ranking = Robolectric.buildActivity(OrderByActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView list = ranking.findViewById(R.id.orderby_list);
        waitUntil(() -> list.getAdapter() != null);
        // The server's three rides are expected in distance order, with 慢行者's 12.80 km first.
        assertEquals(3, list.getCount());
        android.view.View first = list.getAdapter().getView(0, null, list);
        assertEquals("慢行者", ((TextView) first.findViewById(R.id.cyclinglist_item_name)).getText().toString());
        assertEquals("12.80km", ((TextView) first.findViewById(R.id.cyclinglist_item_km)).getText().toString());

        // Clicking the first row starts ShowCyclingMap. That screen must mark two points on its
        // MapView and show the ride's distance, its 3300 seconds and its kCal; the kCal sits in
        // the view with the speed id.
        shadowOf(list).performItemClick(0);
        ShowCyclingMap map = Robolectric.buildActivity(ShowCyclingMap.class,
                shadowOf(ranking).getNextStartedActivity()).setup().get();
        idle();
        assertEquals(2, markers((MapView) map.findViewById(R.id.scmap_mapview)).size());
        assertEquals("12.80km", ((TextView) map.findViewById(R.id.scmap_textView_km)).getText().toString());
        assertEquals("用时3300秒", ((TextView) map.findViewById(R.id.scmap_textView_time)).getText().toString());
        assertEquals("380.60kCal", ((TextView) map.findViewById(R.id.scmap_textView_speed)).getText().toString());
    }
}
