/*
 * Displays a notice whose text and picture depend on the "type" extra of the launching intent, and
 * closes when the root layout is tapped.
 */
package com.elvedor.allbike;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ServiceMessageActivity extends Activity {
	RelativeLayout rl;
	TextView message1, message2;
	ImageView image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_servicemessage);
		rl = (RelativeLayout) findViewById(R.id.RelativeLayout_servicemessage01);
		rl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}

		});
		message1 = (TextView) findViewById(R.id.textView_servicemessage_01);
		message2 = (TextView) findViewById(R.id.textView_servicemessage_02);
		image = (ImageView) findViewById(R.id.imageView_servicemessage_01);
		TextPaint tp = message1.getPaint();
		// Only the first message is drawn in fake bold.
		tp.setFakeBoldText(true);
		Intent intent = getIntent();
		// String.valueOf turns a missing extra into the text "null", so the comparisons below
		// never throw and the final branch runs.
		String types = String.valueOf(intent.getStringExtra("type"));
		// Type "2" shows only message1 with the help image; type "7" shows both messages with
		// help_s; any other type shows both messages and leaves the layout's own image.
		if (types.equals("2")) {
			message1.setText(intent.getStringExtra("message1"));
			runOnUiThread(new Runnable() {
				public void run() {
					image.setImageResource(R.drawable.help);
				}
			});
		} else if (types.equals("7")) {
			message1.setText(intent.getStringExtra("message1"));
			message2.setText(intent.getStringExtra("message2"));
			runOnUiThread(new Runnable() {
				public void run() {
					image.setImageResource(R.drawable.help_s);
				}
			});

		} else {
			message1.setText(intent.getStringExtra("message1"));
			message2.setText(intent.getStringExtra("message2"));
		}

	}

}
