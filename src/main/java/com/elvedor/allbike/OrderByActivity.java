/*
 * Cycling ranking screen: if a network is up, it shows a progress dialog, calls GetCyclingOrderBy
 * with no parameters on a background thread, then posts message 0x231. The handler, on the main
 * thread, closes the dialog, turns each row of the reply into a map of display strings and track
 * data, and gives the list to a CyclingListAdapter. Tapping a row opens ShowCyclingMap with that
 * row's coordinates, speed data and totals.
 */
package com.elvedor.allbike;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.elvedor.adapter.CyclingListAdapter;
import com.elvedor.alertdialog.CustomProgressDialog;
import com.elvedor.service.ConnectionDetector;
import com.elvedor.service.WebService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 骑行排行榜
 */
public class OrderByActivity extends Activity {

	private ListView listView;
	/**
	 * Starts empty, so a failed call leaves it empty and the parse below ends with an empty list.
	 */
	private String return_message = "";
	private CustomProgressDialog progressDialog = null;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0x231:
				stopProgressDialog();
				ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
				try {
					// A missing field in any row throws, so the list keeps only the rows before
					// it.
					JSONArray rows = new JSONObject(return_message).getJSONArray("rows");
					for (int i = 0; i < rows.length(); i++) {
						JSONObject row = rows.getJSONObject(i);
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("cycling_name", row.getString("nickname"));
						map.put("cycling_time", row.getString("system_date"));
						// Values are stored already formatted for display: a count_time of 95
						// becomes "用时95秒", and distance and energy get km and kCal suffixes.
						map.put("cycling_usetime", "用时" + row.getString("count_time") + "秒");
						map.put("cycling_kcal", row.getString("count_kcal") + "kCal");
						map.put("cycling_km", row.getString("count_far") + "km");
						map.put("user_img", row.getString("user_pic"));
						map.put("user_mapimg", row.getString("cycling_img"));
						// count_lat, count_lng and count_speed are not shown in the row but are
						// read back when it is tapped.
						map.put("count_lat", row.getString("count_lat"));
						map.put("count_lng", row.getString("count_lng"));
						map.put("count_speed", row.getString("count_farmsg"));
						list.add(map);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				listView.setAdapter(new CyclingListAdapter(OrderByActivity.this, list));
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
		setContentView(R.layout.activity_orderby);
		listView = (ListView) findViewById(R.id.orderby_list);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> map = (HashMap<String, Object>) arg0.getItemAtPosition(arg2);
				Intent intent = new Intent(OrderByActivity.this, ShowCyclingMap.class);
				intent.putExtra("count_lat", map.get("count_lat").toString());
				intent.putExtra("count_lng", map.get("count_lng").toString());
				intent.putExtra("count_speed", map.get("count_speed").toString());
				// km, time and kcal carry the formatted display strings, suffixes included.
				intent.putExtra("km", map.get("cycling_km").toString());
				intent.putExtra("time", map.get("cycling_usetime").toString());
				intent.putExtra("kcal", map.get("cycling_kcal").toString());
				startActivity(intent);
			}
		});
		// Without a network, only a toast is shown and the list stays empty.
		if (new ConnectionDetector(this).isConnectingToInternet()) {
			startProgressDialog("加载中......");
			new Thread() {
				public void run() {
					try {
						return_message = WebService.connectWebService("GetCyclingOrderBy",
								new String[] {}, new String[] {});
					} catch (Exception e) {
						e.printStackTrace();
					}
					Message msg = new Message();
					msg.what = 0x231;
					handler.sendMessage(msg);
				}
			}.start();
		} else {
			Toast.makeText(getBaseContext(), "没有网络连接!", Toast.LENGTH_LONG).show();
		}
	}

	private void startProgressDialog(String message) {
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
