/*
 * The start: runs the app as a user would, on Robolectric with real drawing. It starts the stub
 * server, launches the launcher activity, gives the device a GPS fix and its city and district
 * (system properties lat, lng, city, district), waits until the home list shows the stations,
 * then prints the screen's views and texts and saves a screenshot under target/screens/.
 * Run: mvn -q test -Dtest=AppStart
 */
package com.elvedor.stub;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvedor.allbike.FaceOneActivity;
import com.elvedor.allbike.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer.start();
        FaceOneActivity activity = Robolectric.buildActivity(FaceOneActivity.class).setup().get();
        Device.locate(Double.parseDouble(System.getProperty("lat", "31.3000")),
                Double.parseDouble(System.getProperty("lng", "120.6200")),
                System.getProperty("city", "苏州市"), System.getProperty("district", "姑苏区"));
        ListView stations = activity.findViewById(R.id.listView_faceone00);
        for (int i = 0; i < 100 && (stations.getAdapter() == null || stations.getAdapter().isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        View screen = activity.getWindow().getDecorView();
        print(screen, "");
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File(System.getProperty("screens.dir", "target/screens"), "start.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
