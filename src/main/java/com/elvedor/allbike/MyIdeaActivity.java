/*
 * Feedback screen: a non-empty message is sent with the stored user_id to the AddIdea web service
 * on a background thread. The reply text goes into toastString, or a failure message if the call
 * throws. handler then shows it as a toast on the main thread once message 1 arrives.
 */
package com.elvedor.allbike;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.elvedor.service.WebService;

/**
 * 我的留言：把留言发送到服务器
 */
public class MyIdeaActivity extends Activity {

	private EditText ideaText;
	private String toastString;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Toast.makeText(getBaseContext(), toastString, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myidea);
		ideaText = (EditText) findViewById(R.id.idea_text);
		findViewById(R.id.idea_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String content = ideaText.getText().toString();
				if (content.length() <= 0) {
					Toast.makeText(getBaseContext(), "请填写内容", Toast.LENGTH_LONG).show();
				} else {
					new Thread() {
						public void run() {
							String[] mtypeName = { "user_id", "content" };
							// user_id comes from the userInfo preferences and is empty when no
							// login has stored one.
							String[] mtypeValue = {
									getSharedPreferences("userInfo", MODE_PRIVATE).getString("user_id", ""),
									content };
							try {
								// The server's reply is shown to the user as it stands.
								toastString = WebService.connectWebService("AddIdea", mtypeName, mtypeValue);
							} catch (Exception e) {
								toastString = "留言失败";
							}
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
						}
					}.start();
				}
			}
		});
	}
}
