/*
 * Shows the signed-in user's cycling history. onCreate binds the views and, when the device is
 * online, MyThread shows a progress dialog and starts a worker thread. The worker downloads the
 * profile picture and calls the GetCycling web service with the stored user_id. It leaves the
 * results in bmp1 and return_message before posting its message. On the main thread the handler
 * dismisses the dialog, parses the "rows" array into three parallel lists, fills the summary views
 * from SharedPreferences, and calls MyList to build the list rows.
 */
package com.elvedor.allbike;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.elvedor.alertdialog.CustomProgressDialog;
import com.elvedor.download.DownloadImage;
import com.elvedor.service.ConnectionDetector;
import com.elvedor.service.WebService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the user's ride history on a background thread and shows it once the handler receives
 * message 0x231.
 */
public class RideCenterActivity extends Activity {

	TextView alorie,km,count,nickname;
	ImageView imageview1;
	SharedPreferences userInfo ;
	ArrayList<HashMap<String, Object>> listItem;
	SimpleAdapter listItemAdapter;
	private CustomProgressDialog progressDialog = null;
	DownloadImage downloadImage = new DownloadImage() ;
	private Bitmap bmp1 ;
	/**
	 * time, kcal and longs are parallel lists: index i in each comes from row i of the same
	 * response, and MyList reads all three at the same index.
	 */
	private ArrayList<String> time = new ArrayList<String>();
	private ArrayList<String> kcal = new ArrayList<String>();
	private ArrayList<String> longs = new ArrayList<String>();
	private ListView listView = null ;
	/**
	 * Written by the worker thread and read by the handler only after message 0x231 arrives; it
	 * stays "" if the web call throws.
	 */
	private String return_message = "";
	ConnectionDetector connectionDetector = new ConnectionDetector(this);
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.what){
			case 0x231:
				stopProgressDialog();
				JSONArray jsonArray;
				try {
					// An empty or malformed response throws here, so the catch shows the
					// load-failure toast and the picture and count are not set.
					jsonArray = new JSONObject(return_message).getJSONArray("rows");
					JSONObject jsonObj;
					imageview1.setImageBitmap(bmp1);
					// The ride count is the number of rows returned, e.g. three rows display "3".
					count.setText(String.valueOf(jsonArray.length()));
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonObj = (JSONObject) jsonArray.opt(i);
						time.add(jsonObj.getString("system_date"));
						longs.add(jsonObj.getString("count_far"));
						kcal.add(jsonObj.getString("count_kcal"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getBaseContext(), "加载失败!", Toast.LENGTH_LONG).show();
				}
				// The totals come from SharedPreferences rather than the response, defaulting to
				// "0.0" when no value is stored.
				alorie.setText(userInfo.getString("alorie", "0.0"));
				km.setText(userInfo.getString("km", "0.0"));
				nickname.setText("昵称: "+userInfo.getString("nickname", ""));
				try{
					// Runs even after a parse failure, listing whatever rows were added before the
					// exception.
					MyList();
				}
				catch(Exception e){
				}
				break;
			}
	}
	};
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ride_center);
		userInfo = getSharedPreferences("userInfo", MODE_PRIVATE);
		imageview1 = (ImageView) findViewById(R.id.ride_user_pic);
		alorie = (TextView) findViewById(R.id.ride_user_kcal);
		km = (TextView) findViewById(R.id.ride_user_km);
		count = (TextView) findViewById(R.id.ride_user_count);
		nickname = (TextView) findViewById(R.id.ride_user_nick);
		listView = (ListView) findViewById(R.id.ride_list);
		
		// Without connectivity no thread starts and no progress dialog is shown.
		if (connectionDetector.isConnectingToInternet()) {
			MyThread();
		}else{
			Toast.makeText(getBaseContext(), "没有网络连接!",Toast.LENGTH_LONG).show();
		}

	}
    private void MyThread(){
    	startProgressDialog("加载中......");
    	new Thread(){
			public void run(){
				try{
					// Falls back to a default picture URL when no "pic" entry is stored.
					bmp1 = downloadImage.startDownload(RideCenterActivity.this, userInfo.getString("pic", "http://webservice.ridecompany.example/photo/PhotoUser/ppb.jpg"));
					String[] mtypeName = { "user_Id" };
					String[] mtypeValue = { userInfo.getString("user_id", "") };
					return_message = WebService
								.connectWebService("GetCycling", mtypeName,
									mtypeValue);
				}
				catch(Exception e){
					
				}
				// Sent whether or not the download and web call succeeded, so the progress dialog
				// is always dismissed.
				Message msg = new Message() ;
				msg.what = 0x231;
			    handler.sendMessage(msg);

			}
		}.start();
    }
    public void MyList(){
        listItem = new ArrayList<HashMap<String,Object>>();
		for (int i = 0; i < time.size(); i++) {
			// These map keys must match the "from" array given to the SimpleAdapter below.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("time", time.get(i));
			map.put("longs", longs.get(i));
			map.put("kcal", kcal.get(i));
			listItem.add(map);
		}
		listItemAdapter = new SimpleAdapter(this,listItem,R.layout.listride_item,
				new String[] { "time", "longs", "kcal" }, new int[] { R.id.ride_list_time, R.id.ride_list_km, R.id.ride_list_kcal });
		listView.setAdapter(listItemAdapter);
    }
	private void startProgressDialog(String message) {
		// An existing dialog is reused; stopProgressDialog nulls the field, so the next call
		// creates a fresh dialog.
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
