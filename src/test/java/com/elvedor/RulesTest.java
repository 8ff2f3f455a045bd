/*
 * Checks calculations and a row adapter that need no server. It compares MyService's distance in
 * metres with CyclingFragement's flat distance in kilometres. It also checks how MyChartView picks
 * its grid and shifts data from a data range, where the chart draws a flat series, and that the
 * page-one adapter fills a row with a rider's name and message.
 */
package com.elvedor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvedor.adapter.MyChartView;
import com.elvedor.adapter.ShowCyclingPageOneAdapter;
import com.elvedor.allbike.R;
import com.elvedor.fragement.CyclingFragement;
import com.elvedor.service.MyService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class RulesTest extends AppCase {

    @Test
    public void distancesInMetresOnTheSphereAndKilometresOnTheFlat() {
        // A 0.0036 degree step north is about 400.75 m. DistanceOfTwoPoints takes latitude before
        // longitude.
        assertEquals(400.75, MyService.DistanceOfTwoPoints(31.3, 120.62, 31.3036, 120.62), 0.5);
        assertEquals(0, MyService.DistanceOfTwoPoints(31.3, 120.62, 31.3, 120.62), 0);
        CyclingFragement cycling = new CyclingFragement();
        // GetShortDistance takes longitude first, so the same two points are passed in the
        // opposite order and give about 0.4003 km.
        assertEquals(0.4003, cycling.GetShortDistance(120.62, 31.3, 120.62, 31.3036), 0.0005);
        // across the 180th meridian the short way round is taken
        assertEquals(0.2224, cycling.GetShortDistance(179.999, 0, -179.999, 0), 0.0005);
        // The reverse direction must also give 0.002 degrees at the equator, about 0.002 × 111.2
        // km = 0.2224 km, rather than nearly the whole way round.
        assertEquals(0.2224, cycling.GetShortDistance(-179.999, 0, 179.999, 0), 0.0005);
    }

    /**
     * Each case takes a fresh view, so scale values from one data set cannot carry into the next.
     */
    private static MyChartView chart() {
        return new MyChartView(RuntimeEnvironment.getApplication());
    }

    @Test
    public void chartScaleFollowsTheDataRange() {
        MyChartView wide = chart();
        ArrayList<Double> data = new ArrayList<Double>(Arrays.asList(17.1, 2.4, 9.0));
        // For 2.4 to 17.1 the chart chooses 18 lines in steps of 6, and a difference value of 2.
        wide.getMinAndMaxDataValue(data);
        assertEquals(18, wide.gethLineCount());
        assertEquals(6, wide.gethLineStep());
        assertEquals(2, wide.getDiffValue(), 0);
        // Each processed value is the input less 2: 17.1 gives 15.1 and 2.4 gives 0.4.
        assertEquals(Arrays.asList(15.1, 0.4, 7.0), round(wide.getProcessData(data)));
        // The caller's list is left unchanged, so the processed data is a separate list.
        assertEquals(Arrays.asList(17.1, 2.4, 9.0), data);

        MyChartView middle = chart();
        // A range of 1.2 to 9.5 gives 12 lines in steps of 4.
        middle.getMinAndMaxDataValue(new ArrayList<Double>(Arrays.asList(1.2, 9.5)));
        assertEquals(12, middle.gethLineCount());
        assertEquals(4, middle.gethLineStep());

        MyChartView narrow = chart();
        // A range of 3.0 to 5.5 gives 6 lines in steps of 3.
        narrow.getMinAndMaxDataValue(new ArrayList<Double>(Arrays.asList(3.0, 5.5)));
        assertEquals(6, narrow.gethLineCount());
        assertEquals(3, narrow.gethLineStep());
        // A null data list yields an empty list rather than an exception.
        assertEquals(0, narrow.getProcessData(null).size());
    }

    /**
     * Rounds to one decimal, because subtracting 2 from 17.1 does not give exactly 15.1 as a
     * double.
     */
    private static List<Double> round(List<Double> values) {
        List<Double> rounded = new ArrayList<Double>();
        for (double value : values) {
            rounded.add(Math.round(value * 10) / 10.0);
        }
        return rounded;
    }

    /**
     * Native graphics mode is needed so that draw produces real pixels that can be read back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chartDrawsItsLineAtTheScaledHeightUnderSixPointsToo() {
        // Twelve points and three points are both drawn; three is below six points.
        for (int points : new int[] {12, 3}) {
            MyChartView chart = chart();
            ArrayList<Double> speeds = new ArrayList<Double>();
            for (int i = 0; i < points; i++) {
                speeds.add(3.0);
            }
            // The line count is fixed at six, so the expected height of a 3.0 series does not
            // depend on the data range.
            chart.sethLineCount(6);
            chart.setData(speeds, Color.RED, 14);
            chart.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            chart.layout(0, 0, 300, 200);
            Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            chart.draw(new Canvas(bitmap));
            // baseline 200 - 35 = 165; half of six lines' height above it, below the 5 px top margin
            assertEquals(Color.RED, bitmap.getPixel(150, 5 + 165 - 82));
            // Row 30 lies above the line and stays fully transparent.
            assertEquals(0, bitmap.getPixel(150, 30));
        }
    }

    @Test
    public void pageOneAdapterShowsRiderAndMessage() {
        // A plain activity is enough as the adapter's context for inflating rows.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, Object> row = new HashMap<String, Object>();
        row.put("cycling_name", "骑行者");
        row.put("cycling_msg", "今天骑了5.2公里");
        row.put("user_img", "user1.jpg");
        List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
        rows.add(row);
        ShowCyclingPageOneAdapter adapter = new ShowCyclingPageOneAdapter(activity, rows);
        // A null convertView makes the adapter inflate a new row.
        View view = adapter.getView(0, null, new ListView(activity));
        assertEquals(1, adapter.getCount());
        assertEquals("骑行者", ((TextView) view.findViewById(R.id.pageone_item_name)).getText().toString());
        assertEquals("今天骑了5.2公里", ((TextView) view.findViewById(R.id.pageone_item_msg)).getText().toString());
    }
}
