/*
 * Shows the signed-in user's profile and settings and lets the user edit sex, age, hobbies,
 * signature, nickname, account name, password and avatar, each by an "UpdateUser" web service call
 * on a new thread. A worker thread stores the server reply in toastString and the new value in a
 * field such as newText or newAgeText, then posts a message whose what code picks a handler branch
 * that closes the progress dialog and updates the views on the main thread. Stored profile values
 * come from the "userInfo" preferences. The avatar runs camera or gallery, then crop, then Base64
 * upload, chained through onActivityResult request codes.
 */
package com.elvedor.allbike;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.elvedor.Dialview.CustomDialog;
import com.elvedor.Dialview.StrericWheelAdapter;
import com.elvedor.Dialview.WheelView;
import com.elvedor.alertdialog.CustomProgressDialog;
import com.elvedor.download.DownloadImage;
import com.elvedor.download.UpdateManager;
import com.elvedor.service.ConnectionDetector;
import com.elvedor.service.Myclose;
import com.elvedor.service.Parameter;
import com.elvedor.service.WebService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置主页面
 */
public class SettingActivity extends Activity {

	/**
	 * All of these rows share one click listener, and SearchButtonProcess dispatches on which view
	 * was clicked.
	 */
	private TableRow tableRow01, tableRow02, tableRow03, tableRow11, UserRow01, UserRow02,
			UserRow03, UserRow04;
	private ImageView imageview1, qrcode, Edit01, Edit02;
	/**
	 * Written by the download thread in MyThread and read by the handler's 0x231 branch after that
	 * thread posts its message.
	 */
	private Bitmap bmp1;
	/**
	 * Wheel labels for the sex editor; the chosen label is sent to the server and shown exactly as
	 * listed.
	 */
	public String[] sex = { "帅哥", "美女", "外星人" };
	/**
	 * Digit labels for the two age wheels, which give tens and units: picking 3 and 7 yields age
	 * 37.
	 */
	public String[] age = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };
	/**
	 * Base64 JPEG of the cropped avatar, set on the main thread before the upload thread that
	 * reads it is started.
	 */
	private String bitpic = null;
	/**
	 * Set by the sex worker thread and shown by handler case 2.
	 */
	private String newSexText;
	/**
	 * Set by the age worker thread, for example "37", and shown by handler case 1.
	 */
	private String newAgeText;
	/**
	 * Hobby or signature text from TextDialong; handler cases 3 and 4 show it and then reset it to
	 * null.
	 */
	private String newText;
	/**
	 * Nickname or account text from TextDialong; handler cases 5 and 6 show it, save it to
	 * preferences and then reset it to null.
	 */
	private String newText2;
	/**
	 * Reply text of the latest UpdateUser call, shown in a toast by the handler branch that the
	 * same thread posts.
	 */
	private String toastString;
	private TextView sexText, ageText, favoriteText, tipText, nickText, nameText;
	SharedPreferences userInfo;
	/**
	 * Time in ms of the last back press that showed the exit hint; starting at 0 makes the first
	 * press always show the hint.
	 */
	public long firstTime = 0;
	/**
	 * Null whenever no dialog is showing, because stopProgressDialog clears it after dismissing.
	 */
	private CustomProgressDialog progressDialog = null;

	/**
	 * Request codes for onActivityResult: camera shot, gallery pick (which then goes to crop), and
	 * crop result.
	 */
	public final int TAKE_PHOTO = 1;
	public final int PHOTO_ZOOM = 0;
	public final int PHOTO_RESULT = 2;
	public final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * File name under the external storage root for the camera output, set in ChangePic and read
	 * back when TAKE_PHOTO returns.
	 */
	private String imageDir;

	/*
	 * 处理消息的Handler
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Runs on the main thread that created the activity, so worker threads post here to touch
		// views. Each code matches one operation: 1 age, 2 sex, 3 hobbies, 4 signature, 5
		// nickname, 6 account, 7 password, 8 avatar, 0x123 version check, 0x231 profile load, and
		// 0 a failed request.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 修改头像返回数据
			case 8:
				stopProgressDialog();
				Toast.makeText(getBaseContext(), toastString, Toast.LENGTH_LONG).show();
				break;
			// 修改密码返回数据
			case 7:
				stopProgressDialog();
				Toast.makeText(getBaseContext(), toastString, Toast.LENGTH_LONG).show();
				break;
			// 修改用户昵称返回数据
			case 5:
				// Only the nickname and account branches also write the new value to preferences;
				// hobbies and signature update just the view.
				stopProgressDialog();
				nickText.setText("昵称 : \n" + newText2);
				userInfo.edit().putString("nickname", newText2).commit();
				Toast.makeText(getBaseContext(), toastString, Toast.LENGTH_LONG).show();
				newText2 = null;
				break;
			case 6:
				stopProgressDialog();
				nameText.setText("用户名 : \n" + newText2);
				userInfo.edit().putString("name", newText2).commit();
				Toast.makeText(getBaseContext(), toastString, Toast.LENGTH_LONG).show();
				newText2 = null;
				break;
			// 修改爱好返回数据
			case 3:
				stopProgressDialog();
				favoriteText.setText(newText);
				Toast.makeText(getBaseContext(), toastString, Toast.LENGTH_LONG).show();
				newText = null;
				break;
			// 修改签名返回数据
			case 4:
				stopProgressDialog();
				tipText.setText(newText);
				Toast.makeText(getBaseContext(), toastString, Toast.LENGTH_LONG).show();
				newText = null;
				break;
			// 修改年龄返回数据
			case 1:
				stopProgressDialog();
				ageText.setText(newAgeText);
				Toast.makeText(getBaseContext(), toastString, Toast.LENGTH_LONG).show();
				break;
			// 修改性别返回数据
			case 2:
				stopProgressDialog();
				sexText.setText(newSexText);
				Toast.makeText(getBaseContext(), toastString, Toast.LENGTH_LONG).show();

				break;

			// processThread has filled the Parameter version fields before posting this code; a
			// toast appears only when checkUpdate returns false.
			case 0x123:
				stopProgressDialog();
				UpdateManager um = new UpdateManager(SettingActivity.this);
				if (!um.checkUpdate()) {
					Toast.makeText(SettingActivity.this, "当前为最新版本",
							Toast.LENGTH_SHORT).show();
				}
				break;
			// 请求失败
			case 0:
				stopProgressDialog();
				Toast.makeText(getBaseContext(), "连接服务器失败!", Toast.LENGTH_LONG).show();
				break;
			case 0x231:
				stopProgressDialog();
				// Setting the downloaded bitmap is wrapped so that any exception there still lets
				// the profile text below be filled.
				try {
					imageview1.setImageBitmap(bmp1);
				} catch (Exception e) {
				}

				// Text fields are filled from stored preferences, with an empty string for any
				// missing key.
				sexText.setText(userInfo.getString("sex", ""));
				ageText.setText(userInfo.getString("age", ""));
				favoriteText.setText(userInfo.getString("favorite", ""));
				tipText.setText(userInfo.getString("tips", ""));
				nickText.setText("昵称 : \n" + userInfo.getString("nickname", ""));
				nameText.setText("用户名 : \n" + userInfo.getString("name", ""));
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set);
		Myclose.getInstance().addActivity(SettingActivity.this);
		// 实例化
		userInfo = getSharedPreferences("userInfo", MODE_PRIVATE);
		tableRow01 = (TableRow) findViewById(R.id.more_page_row1);
		tableRow02 = (TableRow) findViewById(R.id.more_page_row2);
		tableRow03 = (TableRow) findViewById(R.id.more_page_row3);
		tableRow11 = (TableRow) findViewById(R.id.rich_push);
		UserRow01 = (TableRow) findViewById(R.id.my_page_row1);
		UserRow02 = (TableRow) findViewById(R.id.my_page_row2);
		UserRow03 = (TableRow) findViewById(R.id.my_page_row3);
		UserRow04 = (TableRow) findViewById(R.id.my_page_row4);
		imageview1 = (ImageView) findViewById(R.id.my_pic);
		nameText = (TextView) findViewById(R.id.my_username);
		nickText = (TextView) findViewById(R.id.my_nickname);
		sexText = (TextView) findViewById(R.id.textview01);
		ageText = (TextView) findViewById(R.id.textview02);
		favoriteText = (TextView) findViewById(R.id.textview03);
		tipText = (TextView) findViewById(R.id.textview04);
		Edit01 = (ImageView) findViewById(R.id.nick_btn);
		Edit02 = (ImageView) findViewById(R.id.name_btn);
		qrcode = (ImageView) findViewById(R.id.qrcode);
		// 检测网络连接

		ConnectionDetector isInternet = new ConnectionDetector(
				SettingActivity.this);
		// Profile loading runs only when a connection is found; otherwise the views keep their
		// layout defaults.
		boolean isInternetPresent = isInternet.isConnectingToInternet();
		if (isInternetPresent == true) {
			// 执行主数据函数
			MyThread();
		} else {
			Toast.makeText(getBaseContext(), "没有网络连接!", Toast.LENGTH_LONG).show();
		}

		// Tapping the avatar opens a menu; the fourth item, cancel, matches no index test, so
		// choosing it only closes the list.
		imageview1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 创建一个选项对话框（普通对话框）
				String[] s = { "修改头像", "修改密码", "切换用户", "取消" };
				new AlertDialog.Builder(SettingActivity.this)
						.setItems(s, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int index) {

								// 修改头像
								if (index == 0) {
									ChangePic();
								}

								// 修改密码
								if (index == 1) {
									ChangePassCode();
								}
								// 切换用户
								else if (index == 2) {
									AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(
											SettingActivity.this);
									// 构造信息提示框
									alertbBuilder
											.setTitle("提示")
											.setMessage("确定要切换用户?")
											.setPositiveButton(
													"确定",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															Intent intent = new Intent(
																	SettingActivity.this,
																	LoginActivity.class);
															// Request code 7 is not checked in onActivityResult,
															// which reloads the profile only when the login
															// screen returns result code 8.
															startActivityForResult(
																	intent, 7);
														}
													})
											.setNegativeButton(
													"我不要",
													null)
											.create();
									alertbBuilder.show();
								}
							}
						}).show();
			}
		});

		// 我的二维码监听
		qrcode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 创建一个选项对话框（普通对话框）
				String[] s = { "分享给好友", "取消" };
				new AlertDialog.Builder(SettingActivity.this)
						.setItems(s, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int index) {

								// 分享给好友
								if (index == 0) {

									// Shares a fixed plain-text message through the system
									// chooser.
									Intent intent = new Intent(
											android.content.Intent.ACTION_SEND);
									intent.setType("text/plain"); // 纯文本
									intent.putExtra(
											android.content.Intent.EXTRA_SUBJECT,
											"分享");
									intent.putExtra(
											android.content.Intent.EXTRA_TEXT,
											"我正在使用<公共自行车快速查询系统>这个软件，分享给你希望你喜欢\nhttp://bike.example/bike-v1.1.4.apk");
									startActivity(Intent.createChooser(intent,
											"分享到"));

								}
							}

						}).show();

			}

		});
		// 单击事件
		OnClickListener listener = new OnClickListener() {
			// A single listener is shared by every row and edit icon so that all routing stays in
			// SearchButtonProcess.
			public void onClick(View v) {
				SearchButtonProcess(v);
			}
		};
		tableRow01.setOnClickListener(listener);
		tableRow02.setOnClickListener(listener);
		tableRow03.setOnClickListener(listener);
		tableRow11.setOnClickListener(listener);
		UserRow01.setOnClickListener(listener);
		UserRow02.setOnClickListener(listener);
		UserRow03.setOnClickListener(listener);
		UserRow04.setOnClickListener(listener);
		nickText.setOnClickListener(listener);
		nameText.setOnClickListener(listener);
		Edit01.setOnClickListener(listener);
		Edit02.setOnClickListener(listener);
	}

	/*
	 * 实现监听
	 */
	void SearchButtonProcess(View v) {
		// Views do not override equals, so each test checks whether the clicked view is that exact
		// instance.
		if (tableRow01.equals(v)) { // 我的留言
			Intent intent = new Intent(SettingActivity.this,
					MyIdeaActivity.class);
			startActivity(intent);
		} else if (tableRow02.equals(v)) { // 检查更新
			processThread();
		} else if (tableRow03.equals(v)) { // 关于
			Intent intent = new Intent(SettingActivity.this,
					AboutMyActivity.class);
			startActivity(intent);
		} else if (tableRow11.equals(v)) { // 富文本消息
			// Opens an activity by class name inside this app's package context; NEW_TASK is added
			// because the start uses the base context.
			Intent sendIntent = new Intent();
			sendIntent.setClassName(getBaseContext(),
					"com.baidu.android.pushservice.richmedia.MediaListActivity");
			sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(sendIntent);
		} else if (UserRow01.equals(v)) { // 性别
			// 修改性别
			SexDialong();
		}

		else if (UserRow02.equals(v)) { // 年龄
			// 修改年龄
			AgeDialong();
		} else if (UserRow03.equals(v)) { // 爱好
			// 爱好修改按钮
			TextDialong("1");
		} else if (UserRow04.equals(v)) {// 签名
			// The string code tells TextDialong which field to edit: "1" hobbies, "2" signature,
			// "3" nickname, "4" account.
			TextDialong("2");
		}

		// 修改昵称
		else if (Edit01.equals(v) || nickText.equals(v)) {
			TextDialong("3");
		} else if (Edit02.equals(v) || nameText.equals(v)) {// 用户名
			TextDialong("4");
		}
	}

	/*
	 * 开启进程
	 */
	private void MyThread() {
		// Shows the loading dialog, then downloads the avatar from the stored "pic" URL, or a
		// default URL if none is stored, and posts 0x231.
		startProgressDialog("加载中......");

		new Thread() {
			@Override
			public void run() {
				bmp1 = downloadImage.startDownload(SettingActivity.this,
						userInfo.getString("pic",
								"http://webservice.example/photo/PhotoUser/ppb.jpg"));
				Message msg = new Message();
				msg.what = 0x231;
				handler.sendMessage(msg);
			}
		}.start();
	}

	// 检查更新
	private void processThread() {

		// Calls "GetVersion" with no parameters. Every row of the reply's "rows" array overwrites
		// the Parameter fields and the stored remark, so the last row wins.
		startProgressDialog("查询当中......");

		new Thread() {

			@Override
			public void run() {
				try {

					String[] mtypeName = {};
					String[] mtypeValue = {};
					String return_message = WebService.connectWebService(
							"GetVersion", mtypeName, mtypeValue);
					// A JSON parse error is only printed and 0x123 is still posted, while an
					// exception from the call itself posts 0.
					try {
						JSONArray jsonArray = new JSONObject(return_message)
								.getJSONArray("rows");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
							Parameter.banben_id = jsonObj.getString("id");
							userInfo.edit()
									.putString("version_msg",
											jsonObj.getString("remark"))
									.commit();
							Parameter.banben_name = jsonObj
									.getString("version_name");
							Parameter.banben_url = jsonObj
									.getString("downloadpath");

						}
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
					Message msg = new Message();
					msg.what = 0x123;
					handler.sendMessage(msg);
				} catch (Exception ex) {
					ex.printStackTrace();
					handler.sendEmptyMessage(0);
				}
			}
		}.start();

	}

	/*
	 * 开启自定义控件
	 */
	private void startProgressDialog(String strMessage) {

		// A new dialog is built only when none exists, so calling this while one is showing keeps
		// the old message.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog
					.createDialog(SettingActivity.this);
			progressDialog.setMessage(strMessage);

		}
		progressDialog.show();
	}

	/*
	 * 取消自定义控件
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * 
	 * 修改年龄
	 */
	private void AgeDialong() {
		// Unlike the other editors this one starts no progress dialog, so the stopProgressDialog
		// in handler case 1 finds null and does nothing.
		final Dialog dialog = new CustomDialog(SettingActivity.this,
				R.style.MyDialog, R.layout.dialog_age);
		dialog.show();
		final WheelView wheel01 = (WheelView) dialog.findViewById(R.id.age_1);
		final WheelView wheel02 = (WheelView) dialog.findViewById(R.id.age_2);
		Button ok = (Button) dialog.findViewById(R.id.age_ok);
		wheel01.setAdapter(new StrericWheelAdapter(age));
		wheel02.setAdapter(new StrericWheelAdapter(age));
		// Both wheels start at index 5 and show five rows; cyclic lets 9 wrap around to 0.
		wheel01.setCurrentItem(5);
		wheel02.setCurrentItem(5);
		wheel01.setVisibleItems(5);
		wheel02.setVisibleItems(5);
		wheel01.setCyclic(true);
		wheel02.setCyclic(true);
		wheel01.setInterpolator(new AnticipateOvershootInterpolator());
		wheel02.setInterpolator(new AnticipateOvershootInterpolator());
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new Thread() {
					public void run() {
						// Values are read on the worker thread, and the tens digit is multiplied
						// by 10: wheels "2" and "4" give 24, and "0" and "7" give "7".
						int age01 = Integer.parseInt(wheel01
								.getCurrentItemValue());
						int age02 = Integer.parseInt(wheel02
								.getCurrentItemValue());
						newAgeText = String.valueOf(age01 * 10 + age02);

						String[] mtypeName = { "user_id", "age" };
						String[] mtypeValue = {
								userInfo.getString("user_id", ""), newAgeText };
						try {
							toastString = WebService.connectWebService(
									"UpdateUser", mtypeName, mtypeValue);
						} catch (IOException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(0);
							return;
						}
						// 消息队列
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);

					}
				}.start();
				// The dialog closes at once, without waiting for the server reply.
				dialog.dismiss();
			}

		});
	}

	/**
	 * 修改性别
	 */
	private void SexDialong() {
		final Dialog dialog = new CustomDialog(SettingActivity.this,
				R.style.MyDialog, R.layout.dialog_sex);
		dialog.show();
		final WheelView sexWheel = (WheelView) dialog
				.findViewById(R.id.sexWheel);
		Button ok = (Button) dialog.findViewById(R.id.sex_ok);
		sexWheel.setAdapter(new StrericWheelAdapter(sex));
		// Starts on the second label of the sex array.
		sexWheel.setCurrentItem(1);
		sexWheel.setVisibleItems(5);
		sexWheel.setCyclic(true);
		sexWheel.setInterpolator(new AnticipateOvershootInterpolator());
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startProgressDialog("修改中......");
				new Thread() {
					public void run() {
						// The label is read inside the worker thread and stored for handler case 2
						// to display.
						newSexText = sexWheel.getCurrentItemValue();
						String[] mtypeName = { "user_id", "sex" };
						String[] mtypeValue = {
								userInfo.getString("user_id", ""), newSexText };

						try {
							toastString = WebService.connectWebService(
									"UpdateUser", mtypeName, mtypeValue);
						} catch (IOException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(0);
							return;
						}
						// 消息队列
						Message msg = new Message();
						msg.what = 2;
						handler.sendMessage(msg);
					}
				}.start();
				dialog.dismiss();
			}
		});

	}

	/**
	 * 修改爱好,签名,昵称,用户名
	 * 
	 * @param judge
	 *            调用的目的
	 */
	private void TextDialong(final String judge) {
		// Hobbies and signature use the first edit field; nickname and account hide it and use the
		// second. The server keys are "hobbies", "say", "name" and "user_Name".
		final Dialog dialog2 = new CustomDialog(SettingActivity.this,
				R.style.MyDialog, R.layout.dialog_alert);
		dialog2.show();
		Button cancle = (Button) dialog2.findViewById(R.id.btn_cancle);
		Button ok = (Button) dialog2.findViewById(R.id.btn_ok);
		TextView titleTextView = (TextView) dialog2
				.findViewById(R.id.dialog_title);
		final EditText text = (EditText) dialog2.findViewById(R.id.get_text);
		final EditText text2 = (EditText) dialog2.findViewById(R.id.get_text2);
		if (judge.equals("1")) {
			titleTextView.setText("请输入您的爱好");
		} else if (judge.equals("2")) {
			titleTextView.setText("请输入您的签名");
		} else if (judge.equals("3")) {
			titleTextView.setText("请输入您的昵称");
			text.setVisibility(View.GONE);
			text2.setVisibility(View.VISIBLE);
		} else if (judge.equals("4")) {
			titleTextView.setText("请输入您的账号");
			text.setVisibility(View.GONE);
			text2.setVisibility(View.VISIBLE);
		}
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				newText = text.getText().toString();
				newText2 = text2.getText().toString();
				// Rejects input only when both fields are empty; each branch below then checks
				// only the field its judge uses.
				if (newText.length() <= 0 && newText2.length() <= 0) {
					Toast.makeText(getBaseContext(), "请填写内容", Toast.LENGTH_LONG)
							.show();
				} else if (judge.equals("1")) {
					// Hobbies and signature must be under 30 characters (29 passes, 30 fails);
					// nickname and account must be under 8 (7 passes). On any rejection the dialog
					// stays open.
					if (newText.length() >= 30) {
						Toast.makeText(getBaseContext(), "填写内容过长",
								Toast.LENGTH_LONG).show();
					} else {
						startProgressDialog("修改中......");
						new Thread() {
							public void run() {
								String[] mtypeName = { "user_id", "hobbies" };
								String[] mtypeValue = {
										userInfo.getString("user_id", ""),
										newText };
								try {
									toastString = WebService.connectWebService(
											"UpdateUser", mtypeName, mtypeValue);
								} catch (IOException e) {
									e.printStackTrace();
									handler.sendEmptyMessage(0);
									return;
								}
								// 消息队列
								Message msg = new Message();
								msg.what = 3;
								handler.sendMessage(msg);
							}
						}.start();
						dialog2.dismiss();
					}
				} else if (judge.equals("2")) {
					if (newText.length() >= 30) {
						Toast.makeText(getBaseContext(), "填写内容过长",
								Toast.LENGTH_LONG).show();
					} else {
						startProgressDialog("修改中......");
						new Thread() {
							public void run() {
								String[] mtypeName = { "user_id", "say" };
								String[] mtypeValue = {
										userInfo.getString("user_id", ""),
										newText };
								try {
									toastString = WebService.connectWebService(
											"UpdateUser", mtypeName, mtypeValue);
								} catch (IOException e) {
									e.printStackTrace();
									handler.sendEmptyMessage(0);
									return;
								}

								Message msg = new Message();
								msg.what = 4;
								handler.sendMessage(msg);
							}
						}.start();
						dialog2.dismiss();
					}
				} else if (judge.equals("3")) {
					if (newText2.length() >= 8) {
						Toast.makeText(getBaseContext(), "填写内容过长",
								Toast.LENGTH_LONG).show();
					} else {
						startProgressDialog("修改中......");
						new Thread() {
							public void run() {
								// The nickname goes to the server under the key "name", while
								// handler case 5 stores it under the preference "nickname".
								String[] mtypeName = { "user_id", "name" };
								String[] mtypeValue = {
										userInfo.getString("user_id", ""),
										newText2 };
								try {
									toastString = WebService.connectWebService(
											"UpdateUser", mtypeName, mtypeValue);
								} catch (IOException e) {
									e.printStackTrace();
									handler.sendEmptyMessage(0);
									return;
								}
								// 消息队列
								Message msg = new Message();
								msg.what = 5;
								handler.sendMessage(msg);
							}
						}.start();
						dialog2.dismiss();
					}
				} else if (judge.equals("4")) {
					if (newText2.length() >= 8) {
						Toast.makeText(getBaseContext(), "填写内容过长",
								Toast.LENGTH_LONG).show();
					} else {
						startProgressDialog("修改中......");
						new Thread() {
							public void run() {
								// The account goes under "user_Name", and handler case 6 stores it
								// under the preference "name".
								String[] mtypeName = { "user_id", "user_Name" };
								String[] mtypeValue = {
										userInfo.getString("user_id", ""),
										newText2 };
								try {
									toastString = WebService.connectWebService(
											"UpdateUser", mtypeName, mtypeValue);
								} catch (IOException e) {
									e.printStackTrace();
									handler.sendEmptyMessage(0);
									return;
								}
								// 消息队列
								Message msg = new Message();
								msg.what = 6;
								handler.sendMessage(msg);
							}
						}.start();
						dialog2.dismiss();
					}

				}

			}
		});
		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog2.dismiss();
			}
		});

	}

	/**
	 * 修改头像
	 */
	private void ChangePic() {

		// The camera writes its full image to imageDir on external storage; the gallery pick
		// returns a content URI through a chooser. Both results then go to photoZoom.
		String[] s = { "拍照上传", "本地上传" };
		new AlertDialog.Builder(SettingActivity.this).setItems(s,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							imageDir = "temp.jpg";
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);

							intent.putExtra(
									MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(new File(Environment
											.getExternalStorageDirectory(),
											imageDir)));

							startActivityForResult(intent, TAKE_PHOTO);
						}

						else if (which == 1) {
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.setType(IMAGE_UNSPECIFIED);
							Intent wrapperIntent = Intent.createChooser(intent,
									null);
							startActivityForResult(wrapperIntent, PHOTO_ZOOM);

						}
					}
				}).show();

	}

	/**
	 * 修改密码
	 */
	private void ChangePassCode() {
		// The checks run in order: all three fields filled, both new entries equal, old entry
		// equal to the stored "code". A missing stored code is read as null, which never equals
		// the typed text.
		final Dialog dialog = new CustomDialog(SettingActivity.this,
				R.style.MyDialog, R.layout.dialog_pass);
		dialog.show();
		Button ok = (Button) dialog.findViewById(R.id.pass_btn_ok);
		Button cancle = (Button) dialog.findViewById(R.id.pass_btn_cancle);
		final EditText oldcode = (EditText) dialog
				.findViewById(R.id.pass_get_code);
		final EditText newcode01 = (EditText) dialog
				.findViewById(R.id.pass_new_code01);
		final EditText newcode02 = (EditText) dialog
				.findViewById(R.id.pass_new_code02);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (oldcode.getText().toString().length() > 0
						&& newcode01.getText().toString().length() > 0
						&& newcode02.getText().toString().length() > 0) {
					if (newcode01.getText().toString()
							.equals(newcode02.getText().toString())) {
						if (oldcode
								.getText()
								.toString()
								.equals(userInfo.getString("code", null))) {
							startProgressDialog("修改中......");
							new Thread() {
								public void run() {
									String[] mtypeName = { "user_id", "user_Pwd" };
									String[] mtypeValue = {
											userInfo.getString("user_id", ""),

											newcode02.getText().toString() };
									try {
										toastString = WebService.connectWebService(
												"UpdateUser", mtypeName, mtypeValue);
										// The stored password changes only after the call returns
										// without an IOException, whatever the reply text says.
										userInfo.edit().putString("code", newcode02.getText().toString()).commit();
									} catch (IOException e) {
										e.printStackTrace();
										handler.sendEmptyMessage(0);
										return;
									}
									dialog.dismiss();
									// 消息队列
									Message msg = new Message();
									msg.what = 7;
									handler.sendMessage(msg);
								}
							}.start();
						} else {
							Toast.makeText(getBaseContext(), "原密码错误!",
									Toast.LENGTH_LONG).show();
						}

					} else {
						Toast.makeText(getBaseContext(), "两次密码输入不一致!",
								Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(getBaseContext(), "请将信息填写完整!",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	/*
	 * 关闭程序
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Two back presses within 1000 ms end the process: a press at 5000 shows the hint and sets
		// firstTime to 5000, and a press at 5600 gives 600, which exits.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 如果两次按键时间间隔大于1秒，则不退出
			long secondTime = System.currentTimeMillis();
			if (secondTime - firstTime > 1000) {
				Toast.makeText(SettingActivity.this, "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				firstTime = secondTime;// 更新firstTime
				return true;
			} else { // 两次按键小于1秒，退出程序
				System.exit(0);
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Asks a crop activity for a square 100x100 image and, through return-data, for the bitmap in
	 * the result extras under "data", which arrives as PHOTO_RESULT.
	 */
	public void photoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_RESULT);
	}

	/**
	 * Compresses to JPEG at quality 100 and Base64-encodes with DEFAULT flags, which wrap lines;
	 * returns null if anything throws.
	 */
	public static String imgToBase64(Bitmap bitmap) {
		ByteArrayOutputStream out = null;
		try {
			out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			byte[] imgBytes = out.toByteArray();
			return Base64.encodeToString(imgBytes, Base64.DEFAULT);
		} catch (Exception e) {
			return null;
		} finally {
			// The finally block flushes and closes again; closing a ByteArrayOutputStream has no
			// effect, so the repeat is harmless.
			try {
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Used by MyThread to fetch the avatar bitmap.
	 */
	DownloadImage downloadImage = new DownloadImage();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A gallery pick or camera shot sends its image to cropping, and the crop result starts
		// the avatar upload.
		if (resultCode == RESULT_OK) {

			if (requestCode == PHOTO_ZOOM) {
				photoZoom(data.getData());
			}
			if (requestCode == TAKE_PHOTO) {
				File picture = new File(Environment
						.getExternalStorageDirectory() + "/" + imageDir);
				photoZoom(Uri.fromFile(picture));
			}

			// Extras can be null if cropping returned no data, and then nothing is uploaded.
			if (requestCode == PHOTO_RESULT) {
				Bundle extras = data.getExtras();

				if (extras != null) {

					Bitmap photo = extras.getParcelable("data");
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 70, stream);
					bitpic = imgToBase64(photo);
					startProgressDialog("修改中......");
					new Thread() {
						public void run() {
							String[] mtypeName = { "user_id", "pic" };
							String[] mtypeValue = {
									userInfo.getString("user_id", ""),
									bitpic };
							try {
								toastString = WebService.connectWebService(
										"UpdateUser", mtypeName, mtypeValue);
							} catch (IOException e) {
								e.printStackTrace();
								handler.sendEmptyMessage(0);
								return;
							}
							// 消息队列
							Message msg = new Message();
							msg.what = 8;
							handler.sendMessage(msg);
						}
					}.start();
					// The new avatar is shown right away, before the server replies in handler
					// case 8.
					imageview1.setImageBitmap(photo);
				}

			}

		}

		super.onActivityResult(requestCode, resultCode, data);
		// Result code 8 reloads the profile and avatar whatever the request code, as after
		// switching user through the login screen.
		if (resultCode == 8) {
			MyThread();

		}

	}
}
