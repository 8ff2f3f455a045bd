/*
 * Displays an offer named by the "business_name" extra, shown both as the page title and in the
 * first text view. The back layout closes the screen, and the submit text only shows a toast. The
 * share icon sends a plain-text message with a download link through the system chooser.
 */
package com.elvedor.allbike;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ShowBusiness extends Activity {
	TextView text1, text2, text3, xj, yj, title, submit;
	ImageView share;
	RelativeLayout back ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_showbusiness);
		text1 = (TextView) findViewById(R.id.showbusiness_textview01);
		text2 = (TextView) findViewById(R.id.showbusiness_textview02);
		text3 = (TextView) findViewById(R.id.showbusiness_textview03);
		xj = (TextView) findViewById(R.id.showbusiness_textview_xj);
		yj = (TextView) findViewById(R.id.showbusiness_textview_yj);
		title = (TextView) findViewById(R.id.showbusiness_title);
		back = (RelativeLayout) findViewById(R.id.showbusiness_RelativeLayout01);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
	    });
		submit = (TextView) findViewById(R.id.showbusiness_textview_submit);
		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "努力研发中", Toast.LENGTH_SHORT).show();
			}
	    });
		share = (ImageView) findViewById(R.id.showbusiness_imageview_share);
		share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ACTION_SEND with type text/plain lets any app that accepts shared text receive
				// the subject and body set below.
				Intent intent = new Intent(Intent.ACTION_SEND); //"android.intent.action.SEND"
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
				intent.putExtra(Intent.EXTRA_TEXT, "我发现了一个不错的优惠信息，分享给你希望你喜欢\n"+"http://download.bikeshare.example/bike-v1.1.4.apk");
				// createChooser shows the app picker on every tap instead of reusing a default
				// sharing app.
				startActivity(Intent.createChooser(intent, "分享到"));//自定义title
		    }
	    });		
		Intent intent = getIntent();
		text1.setText(intent.getStringExtra("business_name"));
		title.setText(intent.getStringExtra("business_name"));
		// The strike-through flag is set on the view's paint, so it applies to whatever text the
		// view displays.
		yj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	}
}
