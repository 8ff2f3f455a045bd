/*
 * Login screen: it checks that both fields are filled and that a network is up, shows a progress
 * dialog, and calls the Login web service on a background thread. The thread stores the reply in
 * return_message and posts message 1 to handler, which runs on the main thread, closes the dialog
 * and parses the reply. An empty rows array means a wrong name or password. Otherwise the first
 * row's fields and the typed password go into the userInfo preferences, and the activity finishes
 * with result 8.
 */
package com.elvedor.allbike;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.elvedor.alertdialog.CustomProgressDialog;
import com.elvedor.service.ConnectionDetector;
import com.elvedor.service.WebService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录（切换用户），成功后把用户信息写入userInfo并返回8
 */
public class LoginActivity extends Activity {

	private EditText userText, pwdText;
	/**
	 * Raw reply written by the worker thread and read by handler once message 1 arrives.
	 */
	private String return_message;
	private CustomProgressDialog progressDialog = null;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				stopProgressDialog();
				try {
					// A failed call leaves return_message empty, so this parse throws and the
					// failure toast is shown.
					JSONArray rows = new JSONObject(return_message).getJSONArray("rows");
					if (rows.length() == 0) {
						Toast.makeText(getBaseContext(), "用户名或密码错误!", Toast.LENGTH_LONG).show();
					} else {
						JSONObject user = rows.getJSONObject(0);
						// Preference keys differ from the server field names: for example,
						// user_Name is stored as name and name as nickname.
						SharedPreferences.Editor editor = getSharedPreferences("userInfo", MODE_PRIVATE).edit();
						editor.putString("user_id", user.getString("user_id"));
						editor.putString("name", user.getString("user_Name"));
						editor.putString("nickname", user.getString("name"));
						editor.putString("sex", user.getString("sex"));
						editor.putString("age", user.getString("age"));
						editor.putString("favorite", user.getString("hobbies"));
						editor.putString("tips", user.getString("say"));
						editor.putString("pic", user.getString("pic"));
						editor.putString("alorie", user.getString("count_kcal"));
						editor.putString("km", user.getString("count_far"));
						editor.putString("code", pwdText.getText().toString());
						// commit completes the write before setResult and finish run.
						editor.commit();
						setResult(8);
						finish();
					}
				} catch (JSONException e) {
					Toast.makeText(getBaseContext(), "登录失败!", Toast.LENGTH_LONG).show();
				}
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
		setContentView(R.layout.activity_login);
		userText = (EditText) findViewById(R.id.login_user);
		pwdText = (EditText) findViewById(R.id.login_pwd);
		findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String user = userText.getText().toString();
				final String pwd = pwdText.getText().toString();
				if (user.length() <= 0 || pwd.length() <= 0) {
					Toast.makeText(getBaseContext(), "请将信息填写完整!", Toast.LENGTH_LONG).show();
				} else if (!new ConnectionDetector(LoginActivity.this).isConnectingToInternet()) {
					Toast.makeText(getBaseContext(), "没有网络连接!", Toast.LENGTH_LONG).show();
				} else {
					// The dialog stays up until handler receives the reply, whether the call
					// succeeded or not.
					startProgressDialog("登录中......");
					new Thread() {
						public void run() {
							String[] mtypeName = { "user_Name", "user_Pwd" };
							String[] mtypeValue = { user, pwd };
							try {
								return_message = WebService.connectWebService("Login", mtypeName, mtypeValue);
							} catch (Exception e) {
								return_message = "";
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

	private void startProgressDialog(String message) {
		// Creates and labels the dialog only when none exists; stopProgressDialog drops it, so the
		// next login builds a new one with the given message.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage(message);
		}
		progressDialog.show();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
