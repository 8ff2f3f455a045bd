/*
 * Shows one bike station whose details arrive as intent extras. The button forwards the same
 * values to AllMapActivity, and the "go" text opens Baidu web navigation from the position held in
 * HomeFragement's static fields to the station. The stored city_url decides whether availability
 * appears as a text count or as a page loaded into the WebView.
 */
package com.elvedor.allbike;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.elvedor.adapter.MyWebChromeClient;
import com.elvedor.fragement.HomeFragement;
import com.elvedor.service.ConnectionDetector;

public class ShowBikeActivity extends Activity {
	TextView textview1,textview2,textview3,textview4,textgo,availBikeText;
	RelativeLayout backButton;
	Button button;
	WebView mWebView;
	/**
	 * These fields keep copies of the extras so the button listener can pass them on unchanged.
	 */
	private double lat_s = 0;
	private double lng_s = 0;
	private double howlong_s = 0;
	private double now_lat = 0;
	private double now_lng = 0;
	private String name_s;
	private String address_s;
	private int id_s = 0;
	private int capacity = 0; 
	private int availBike = 0; 

	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_showbike);
		textview1 = (TextView)findViewById(R.id.textview_showbike01);
		textview2 = (TextView)findViewById(R.id.textview_showbike02);
		textview3 = (TextView)findViewById(R.id.textview_showbike03);
		textview4 = (TextView)findViewById(R.id.textview_showbike04);
		availBikeText = (TextView) findViewById(R.id.webview_availBike_text);
		mWebView = (WebView) findViewById(R.id.webview_showbike01); 
		// With JavaScript on and caching off, each load fetches the page afresh; the plain
		// WebViewClient keeps navigation inside this view.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setDrawingCacheEnabled(true); 
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);  
		mWebView.requestFocus();
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.setWebChromeClient(new MyWebChromeClient());
		backButton = (RelativeLayout)findViewById(R.id.RelativeLayout_showbike01);
		backButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		Intent intent = getIntent();
		// Assumes the launching intent carries extras; the keys read here are the same ones the
		// button listener puts back.
		Bundle bundle = intent.getExtras();
		name_s = bundle.getString("name");
		id_s = bundle.getInt("id");
		howlong_s = bundle.getDouble("howlong");
		lat_s = bundle.getDouble("lats");
		lng_s = bundle.getDouble("lngs");
		address_s = bundle.getString("address");
		capacity = bundle.getInt("capacity");
		availBike = bundle.getInt("availBike");
		textview1.setText(bundle.getString("name") + "\n");
		textview2.setText("编号：" + bundle.getInt("id"));
		textview3.setText("距离:"+bundle.getDouble("howlong")+"/km");
		textview4.setText("详细地址：" + bundle.getString("address"));
		button = (Button) findViewById(R.id.button_showbike01);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShowBikeActivity.this,AllMapActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("name",name_s);
				bundle.putInt("id", id_s);
				bundle.putDouble("howlong",howlong_s);
				bundle.putDouble("lats", lat_s);
				bundle.putDouble("lngs", lng_s);
				bundle.putString("address", address_s);
				bundle.putInt("capacity", capacity);
				bundle.putInt("availBike", availBike);
				intent.putExtras(bundle);

				startActivity(intent);
			}
		});
		textgo = (TextView) findViewById(R.id.textgo_showbike01);
		textgo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The start point is read when the text is tapped, so it uses whatever position
				// HomeFragement holds at that moment.
				LatLng pt1 = new LatLng(HomeFragement.nowlat, HomeFragement.nowlng);  
				LatLng pt2 = new LatLng(lat_s, lng_s);  
				NaviPara para = new NaviPara();
				para.startPoint = pt1;
				para.endPoint = pt2;
			    BaiduMapNavigation.openWebBaiduMapNavi(para, ShowBikeActivity.this);
			}
			
			
		});
		
		SharedPreferences userInfo = getSharedPreferences("userInfo", MODE_PRIVATE);
		// This branch applies when city_url contains this map path at an index greater than 0, and
		// it shows counts instead of the web page.
		if(userInfo.getString("city_url", "").indexOf("203.0.113.59:85/map/wzmap") > 0){ //温州的显示个数
			availBikeText.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.GONE);
			// For example availBike 4 and capacity 10 display "4/6".
			availBikeText.setText(availBike + "/" + (capacity - availBike)); //可用车辆/可用桩
		}else{
			// Text counts are used unless city_url contains one of the listed hosts; a match on
			// any one of them selects the WebView branch below.
			if(userInfo.getString("city_url", "").indexOf("203.0.113.59") <= 0 && //其他显示图标的请加入这个判断		
				userInfo.getString("city_url", "").indexOf("www.citybike-a.example/ytmap") <= 0 &&
				userInfo.getString("city_url", "").indexOf("www.citybike-b.example/hhmap") <= 0 &&
				userInfo.getString("city_url", "").indexOf("www.citybike-c.example/xzmap") <= 0 &&
				userInfo.getString("city_url", "").indexOf("www.citybike-d.example/smmap") <= 0 &&
				userInfo.getString("city_url", "").indexOf("www.citybike-e.example/tzmap") <= 0 && 
			    userInfo.getString("city_url", "").indexOf("www.citybike-f.example/bike") <= 0 &&
			    userInfo.getString("city_url", "").indexOf("map.citybike-g.example/bz/map") <= 0 &&
			    userInfo.getString("city_url", "").indexOf("map.citybike-g.example/jn/map") <= 0 ){
				availBikeText.setVisibility(View.VISIBLE);
				mWebView.setVisibility(View.GONE);
				availBikeText.setText(availBike + "/" + (capacity - availBike)); //可用车辆/可用桩
			}else{
				availBikeText.setVisibility(View.GONE);
				mWebView.setVisibility(View.VISIBLE);
				ConnectionDetector cd = new ConnectionDetector( getApplicationContext() );
				Boolean isInternetPresent = cd.isConnectingToInternet();
			    // When offline the WebView stays visible but no page is loaded.
			    if (isInternetPresent) {
			    	// Cuts city_url at its last "/" and appends the station page; e.g.
			    	// ".../map/index.asp" with id 12 becomes ".../map/ibikegif.asp?id=12&flag=3".
			    	mWebView.loadUrl(userInfo.getString("city_url", "").substring(0,userInfo.getString("city_url", "").lastIndexOf("/")) + "/ibikegif.asp?id=" + bundle.getInt("id") + "&flag=3");  
			    }				
			}
		}
	}

}
