/*
 * Drives single screens through Robolectric. It covers the city picker's pinyin order, its saved
 * pick and result codes, and the ride centre's totals and rides from the stub server. It also
 * checks that the about and service-message pages close on a tap, and the business page's
 * struck-through price, submit toast and share chooser.
 */
package com.elvedor.allbike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.widget.ListView;
import android.widget.TextView;

import com.elvedor.AppCase;
import com.elvedor.citylist.widget.pinyin.CityAdapter;
import com.elvedor.citylist.widget.pinyin.CityItem;
import com.elvedor.citylist.widget.pinyin.ContactItemInterface;
import com.elvedor.citylist.widget.pinyin.ContactListViewImpl;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ScreensTest extends AppCase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * An explicit intent for the given screen, created from the test application's context.
     */
    private static Intent to(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void cityPickerSortsByPinyinAndSavesThePick() {
        // city_name is the chosen city and nowcity_name the located one; the picker shows them in
        // separate views.
        prefs().edit().putString("city_name", "苏州市").putString("nowcity_name", "昆山市").commit();
        CityListView picker = Robolectric.buildActivity(CityListView.class, to(CityListView.class)).setup().get();
        assertEquals("苏州市", text(picker, R.id.nowcity_textView));
        assertEquals("昆山市", text(picker, R.id.gpscity_textView));
        ContactListViewImpl list = picker.findViewById(R.id.citypinyin_listview);
        // The list holds all 58 cities of the picker.
        assertEquals(58, list.getCount());
        // The first six rows are expected in pinyin order of the city names.
        String[] first = {"安吉县", "安丘市", "北安市", "滨州市", "昌乐县", "常熟市"};
        for (int i = 0; i < first.length; i++) {
            assertEquals(first[i], ((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        // Clicking row 1 picks the second city. That saves its name and station-map address, sets
        // result 0 and finishes the picker.
        shadowOf(list).performItemClick(1);
        assertEquals("安丘市", prefs().getString("city_name", ""));
        assertEquals("http://203.0.113.10:85/map/wfmap/aqibikestation.asp", prefs().getString("city_url", ""));
        assertEquals(0, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());

        // A second picker shows that tapping the located city returns result 1 and leaves the
        // saved city_name as it was.
        CityListView again = Robolectric.buildActivity(CityListView.class, to(CityListView.class)).setup().get();
        again.findViewById(R.id.gpscity_textView).performClick();
        assertEquals(1, shadowOf(again).getResultCode());
        assertEquals("安丘市", prefs().getString("city_name", ""));

        // an item without an index key sorts first, whichever order it comes in
        CityItem blank = new CityItem("?", null, "");
        // An item whose index key is null has to sort ahead of one with a key.
        CityItem suzhou = new CityItem("苏州市", "suzhoushi", "");
        // Both input orders are tried, so the result does not depend on the starting order.
        for (List<ContactItemInterface> items : List.of(Arrays.<ContactItemInterface>asList(blank, suzhou),
                Arrays.<ContactItemInterface>asList(suzhou, blank))) {
            // Building the adapter sorts the list it is given in place; the list itself is checked
            // afterwards.
            new CityAdapter(again, R.layout.city_item, items);
            assertEquals(blank, items.get(0));
        }
    }

    @Test
    public void rideCenterShowsTotalsAndMyRides() throws Exception {
        // The totals are preset strings, and the screen is expected to show them exactly as
        // stored.
        prefs().edit().putString("user_id", "1").putString("nickname", "骑行者")
                .putString("alorie", "240.50").putString("km", "8.30").commit();
        RideCenterActivity center = Robolectric.buildActivity(RideCenterActivity.class).setup().get();
        // The ride count comes from the stub server, so the test waits until it appears.
        waitUntil(() -> text(center, R.id.ride_user_count).equals("2"));
        assertEquals("240.50", text(center, R.id.ride_user_kcal));
        assertEquals("8.30", text(center, R.id.ride_user_km));
        assertEquals("昵称: 骑行者", text(center, R.id.ride_user_nick));
        ListView rides = center.findViewById(R.id.ride_list);
        assertEquals(2, rides.getCount());
        // The first ride's distance, 5.20, comes from the stub server's ride list.
        assertEquals("5.20", ((TextView) rides.getAdapter().getView(0, null, rides).findViewById(R.id.ride_list_km)).getText().toString());
    }

    @Test
    public void aboutPageClosesOnTap() {
        AboutMyActivity about = Robolectric.buildActivity(AboutMyActivity.class).setup().get();
        assertTrue(text(about, R.id.textView_about_01).contains("晨星公司成立于2011年5月"));
        // A tap on the top layout closes the page.
        about.findViewById(R.id.RelativeLayout_about01).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void serviceMessageShowsByType() {
        // Each row gives the type extra and the two texts expected. Type 2 shows only the first
        // message, while type 7 and a missing type show both.
        String[][] shown = {{"2", "使用帮助", ""}, {"7", "使用帮助", "第二段"}, {null, "使用帮助", "第二段"}};
        for (String[] expected : shown) {
            Intent message = to(ServiceMessageActivity.class).putExtra("type", expected[0])
                    .putExtra("message1", "使用帮助").putExtra("message2", "第二段");
            ServiceMessageActivity screen = Robolectric.buildActivity(ServiceMessageActivity.class, message).setup().get();
            assertEquals(expected[1], text(screen, R.id.textView_servicemessage_01));
            assertEquals(expected[2], text(screen, R.id.textView_servicemessage_02));
            // Each variant also closes on a tap of its top layout.
            screen.findViewById(R.id.RelativeLayout_servicemessage01).performClick();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void businessPageShowsItsNameStrikesThePriceAndShares() {
        ShowBusiness business = Robolectric.buildActivity(ShowBusiness.class,
                to(ShowBusiness.class).putExtra("business_name", "车行优惠")).setup().get();
        assertEquals("车行优惠", text(business, R.id.showbusiness_title));
        // The name from the extra fills both the title and the first text view.
        assertEquals("车行优惠", text(business, R.id.showbusiness_textview01));
        // The original-price view has strike-through set in its paint flags.
        assertTrue((((TextView) business.findViewById(R.id.showbusiness_textview_yj)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        business.findViewById(R.id.showbusiness_textview_submit).performClick();
        assertEquals("努力研发中", toast());
        business.findViewById(R.id.showbusiness_imageview_share).performClick();
        // Sharing starts a chooser, and the SEND intent is carried inside it as EXTRA_INTENT.
        Intent share = shadowOf(business).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
    }
}
