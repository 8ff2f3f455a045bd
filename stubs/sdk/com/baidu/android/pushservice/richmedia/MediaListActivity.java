// Stand-in for the closed push SDK's rich media screen (not served by any registry): a plain
// screen that only shows its title.
package com.baidu.android.pushservice.richmedia;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MediaListActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText("富媒体消息");
        setContentView(title);
    }
}
