/*
 * Shows one bike station on a Baidu map, using the launching intent's extras, and pops up an info
 * window when its marker is tapped. onCreate centres the map on the station at zoom 18, stores the
 * station's fields as element 0 of five parallel lists and adds a marker with z-index 0. The
 * marker click handler reads that z-index back as the list index. The popup shows either a plain
 * count or a web page, chosen by the city URL saved in the "userInfo" preferences. The lifecycle
 * overrides forward to the MapView.
 */
package com.elvedor.allbike;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.elvedor.adapter.MyWebChromeClient;

import java.util.ArrayList;

public class AllMapActivity extends Activity {
	MapView mMapView;
	BaiduMap mBaiduMap;
	GeoCoder mSearch = null;
	/**
	 * The marker icon is created once per activity and recycled in onDestroy.
	 */
	BitmapDescriptor bdBike = BitmapDescriptorFactory
			.fromResource(R.drawable.bike);

	// 弹出的气泡
	private InfoWindow mInfoWindow;
	public View popView;
	public View business_popView;
	/**
	 * These are parallel lists indexed by marker z-index. onCreate adds one entry to each, so only
	 * index 0 is filled.
	 */
	ArrayList<Integer> near_id = new ArrayList<Integer>();
	ArrayList<String> near_name = new ArrayList<String>();
	ArrayList<String> near_address = new ArrayList<String>();
	ArrayList<Integer> capacity = new ArrayList<Integer>();
	ArrayList<Integer> availBike = new ArrayList<Integer>();

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_allmap);

		mMapView = (MapView) findViewById(R.id.bmapView_allmap);
		mBaiduMap = mMapView.getMap();
		// 设置地图缩放比
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
		mBaiduMap.setMapStatus(msu);

		Intent intent = getIntent();
		// 移动地图到传入的站点位置
		LatLng ll = new LatLng(intent.getDoubleExtra("lats", 0.00),
				intent.getDoubleExtra("lngs", 0.00));
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		mBaiduMap.animateMapStatus(u);

		// 将传入的站点信息加入ArrayList
		this.near_id.add(intent.getIntExtra("id", 0));
		this.near_name.add(intent.getStringExtra("name"));
		this.near_address.add(intent.getStringExtra("address"));
		this.capacity.add(intent.getIntExtra("capacity", 0));
		this.availBike.add(intent.getIntExtra("availBike", 0));
		// 在站点位置添加标注
		LatLng llA = new LatLng(intent.getDoubleExtra("lats", 0.00),
				intent.getDoubleExtra("lngs", 0.00));
		// zIndex(0) is more than drawing order: onMarkerClick reads it back as the index into the
		// parallel lists, so it must match where this station's entries sit.
		OverlayOptions ooA = new MarkerOptions().position(llA)
				.icon(this.bdBike).zIndex(0);
		mBaiduMap.addOverlay(ooA);

		// 地图点击事件
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			/**
			 * 地图单击事件回调函数
			 * 
			 * @param point
			 *            点击的地理坐标
			 */
			public void onMapClick(LatLng point) {
				mBaiduMap.hideInfoWindow();
			}

			/**
			 * 地图内 Poi 单击事件回调函数
			 * 
			 * @param poi
			 *            点击的 poi 信息
			 */
			public boolean onMapPoiClick(MapPoi poi) {
				// Returning false leaves POI taps to the map's default handling.
				return false;
			}
		});

		// 气泡显示点击事件
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			/**
			 * 地图 Marker 覆盖物点击事件监听函数
			 * 
			 * @param marker
			 *            被点击的 marker
			 */
			public boolean onMarkerClick(Marker marker) {
				// A fresh bubble view is inflated on every tap, so nothing carries over from an
				// earlier popup.
				View view = LayoutInflater.from(AllMapActivity.this).inflate(
						R.layout.popview, null);
				TextView title = ((TextView) view
						.findViewById(R.id.map_bubbleTitle));
				TextView address = ((TextView) view
						.findViewById(R.id.map_bubbleText));
				TextView availBikeText = ((TextView) view
						.findViewById(R.id.webview_text));
				title.setText(near_name.get(marker.getZIndex()));
				address.setText("地址：" + near_address.get(marker.getZIndex()));

				WebView mWebView;
				mWebView = (WebView) view.findViewById(R.id.webview_pop01);
				WebSettings webSettings = mWebView.getSettings();
				webSettings.setJavaScriptEnabled(true);
				webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
				mWebView.requestFocus();
				mWebView.setWebViewClient(new WebViewClient());
				mWebView.setWebChromeClient(new MyWebChromeClient());
				// 从SharedPreferences读取信息
				SharedPreferences uidSp = getSharedPreferences("userInfo",
						MODE_PRIVATE); 
				// indexOf > 0 needs the pattern to appear after the first character. A match at
				// position 0, or an empty city_url, falls through to the text branch. This test
				// must stay ahead of the next one, whose first pattern also matches these URLs.
				if(uidSp.getString("city_url", "").indexOf("203.0.113.59:85/map/wzmap")>0){
					availBikeText.setVisibility(View.VISIBLE);
					mWebView.setVisibility(View.GONE);
					// Shows available over free: with availBike 3 and capacity 10, the text reads
					// 3/7.
					availBikeText.setText(availBike.get(marker.getZIndex())+"/"+(capacity.get(marker.getZIndex())-availBike.get(marker.getZIndex())));
				}else if(uidSp.getString("city_url", "").indexOf("203.0.113.59")>0||
						uidSp.getString("city_url", "").indexOf("www.bike-a.example/ytmap")>0||uidSp.getString("city_url", "").indexOf("www.bike-b.example/hhmap")>0||
						uidSp.getString("city_url", "").indexOf("www.bike-c.example/xzmap")>0||uidSp.getString("city_url", "").indexOf("www.bike-d.example/smmap")>0||
						uidSp.getString("city_url", "").indexOf("www.bike-e.example/tzmap")>0||uidSp.getString("city_url", "").indexOf("www.bike-f.example/bike")>0||
						uidSp.getString("city_url", "").indexOf("map.bike-g.example/bz/map")>0||uidSp.getString("city_url", "").indexOf("map.bike-g.example/jn/map")>0){
					availBikeText.setVisibility(View.GONE);
					mWebView.setVisibility(View.VISIBLE);
					// Keeps city_url up to its last slash and appends the station page. For
					// example, a stored value ending in /page becomes .../ibikegif.asp?id=5&flag=3
					// for station id 5.
					mWebView.loadUrl(uidSp.getString("city_url", "").substring(0,uidSp.getString("city_url", "").lastIndexOf("/"))
							+"/ibikegif.asp?id="+near_id.get(marker.getZIndex())+"&flag=3");
				}else{
					availBikeText.setVisibility(View.VISIBLE);
					mWebView.setVisibility(View.GONE);
					availBikeText.setText(availBike.get(marker.getZIndex())+"/"+(capacity.get(marker.getZIndex())-availBike.get(marker.getZIndex())));
				}
				
				// 准备气泡位置
				LatLng ll = marker.getPosition();
				// 准备信息窗口 信息窗口显示位置 信息窗口 Y 轴偏移量
				mInfoWindow = new InfoWindow(view, ll, 0);
				mBaiduMap.showInfoWindow(mInfoWindow);
				return true;
			}

		});

	}

	@Override
	protected void onPause() {
		// The MapView has to be paused and resumed together with the activity.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁地图
		mMapView.onDestroy();
		mMapView = null;
		// Recycles the marker bitmap after the map is destroyed, so bdBike must not be used after
		// this point.
		bdBike.recycle();
		super.onDestroy();
	}

}
