/*
 * Shows a recorded ride on a Baidu map: start and end markers, one line per pair of consecutive
 * track points colored by speed, and three figures from the launching Intent in text views.
 * onCreate wires the back and map-type buttons and fills the text views. It then calls
 * initOverlay, which parses comma-separated latitude, longitude and speed lists from the Intent,
 * converts each GPS point to map coordinates and records their bounding box in the min/max fields.
 * When the map has loaded, its callback zooms to that box, and the lifecycle methods pass pause,
 * resume and destroy on to the MapView.
 */
package com.elvedor.allbike;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.CoordinateConverter.CoordType;

import java.util.ArrayList;
import java.util.List;

public class ShowCyclingMap extends Activity {
	private RelativeLayout back;
	private ImageView switch_map;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
    private TextView scmap_km;
    private TextView scmap_time;
    private TextView scmap_speed;
    
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_cycling_map);
		
		back = (RelativeLayout)findViewById(R.id.scmap_relativeLayout);
		back.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
		
		switch_map = (ImageView)findViewById(R.id.scmap_imageView);
		switch_map.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Toggles between normal and satellite; any type other than normal also switches
				// back to normal.
				if (mBaiduMap.getMapType() == BaiduMap.MAP_TYPE_NORMAL) {
					mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
				} else {
					mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
				}
			}
			
		});
		
		// 地图初始化
		mMapView = (MapView) findViewById(R.id.scmap_mapview);
		// 获取地图控制器
		mBaiduMap = mMapView.getMap();
		
		scmap_km = (TextView)findViewById(R.id.scmap_textView_km);
		scmap_time =(TextView)findViewById(R.id.scmap_textView_time);
		scmap_speed = (TextView)findViewById(R.id.scmap_textView_speed);
		Intent it = getIntent();
		scmap_km.setText(it.getStringExtra("km"));
		scmap_time.setText(it.getStringExtra("time"));
		scmap_speed.setText(it.getStringExtra("kcal"));
		
		// Runs before the load callback is registered, so the min/max fields already hold the
		// track's bounds when onMapLoaded reads them.
		initOverlay();
		
		 mBaiduMap.setOnMapLoadedCallback(new OnMapLoadedCallback(){
			 
			 @Override
			 public void onMapLoaded() {
				 // 轨迹范围的西南角
				 LatLng p1 = new LatLng(minlat, minlng); 
				 // 轨迹范围的东北角
				 LatLng p2 = new LatLng(maxlat, maxlng);
				 // The bounds use the converted coordinates collected in initOverlay, like the
				 // markers and lines.
				 LatLngBounds bounds = new LatLngBounds.Builder().include(p2).include(p1).build();
				 //定义地图状态 
				 MapStatusUpdate status =MapStatusUpdateFactory.newLatLngBounds(bounds);
				 // Fits the camera to the box; e.g. converted points (30.1, 120.2) and (30.3,
				 // 120.0) give south-west (30.1, 120.0) and north-east (30.3, 120.2).
				 mBaiduMap.setMapStatus(status);
			 }
		 });
	 }

	 	 // 添加单独的线路与标记
	 double minlat=0;
	 double minlng=0;
	 double maxlat=0;
	 double maxlng=0;
	 /**
	  * Expects the three extras to be comma-separated lists aligned by index, so entry i of each
	  * list describes the same track point.
	  */
	 public void initOverlay(){
		 
		 Intent intent = getIntent();
		 String st_lat=intent.getStringExtra("count_lat");
		 String st_lng=intent.getStringExtra("count_lng");
		 String st_speed=intent.getStringExtra("count_speed");
		 
		 String[] user_lat=st_lat.split(",");
		 String[] user_lng=st_lng.split(",");
		 String[] user_speed=st_speed.split(",");
		 	
		 for (int i=0;i< user_lat.length;i++){
		 	LatLng sourceLatLng = new LatLng(Double.parseDouble(user_lat[i]),Double.parseDouble(user_lng[i]));
		 	
		 	// Every point is converted from GPS to the map's coordinate system, so markers, lines
		 	// and bounds all share one frame.
		 	CoordinateConverter converter  = new CoordinateConverter();
		 	converter.from(CoordType.GPS);
		 	converter.coord(sourceLatLng);
		 	LatLng desLatLng = converter.convert();
		 	
		 	// 起点、终点标记，并以起点初始化范围
		 	if(i==0){
		 		
		 		OverlayOptions ooA =  new MarkerOptions().position(desLatLng).icon( bdA).zIndex(i); 
		 		mBaiduMap.addOverlay(ooA);
		 		// Seeding min and max with the first point keeps the zero defaults out of the box,
		 		// which would otherwise stretch it to latitude or longitude zero.
		 		minlat=maxlat=desLatLng.latitude;
		 		minlng=maxlng=desLatLng.longitude;
		 	}else if(i==user_lat.length-1){
		 		
		 		// A track with only one point gets just the start marker, because the i==0 branch
		 		// is taken first.
		 		OverlayOptions ooA =  new MarkerOptions().position(desLatLng).icon( bdB).zIndex(i); 
		 		mBaiduMap.addOverlay(ooA);
		 	}
		 	
		 	if(desLatLng.latitude>maxlat)
		 		maxlat=desLatLng.latitude;
		 	if(desLatLng.latitude<minlat)
		 		minlat=desLatLng.latitude;
		 	if(desLatLng.longitude>maxlng)
		 		maxlng=desLatLng.longitude;
		 	if(desLatLng.longitude<minlng)
		 		minlng=desLatLng.longitude;	
		 	// Draws the segment from point i to i+1; the last point has no successor, so n points
		 	// give n-1 segments. The converter keeps GPS as its source type from the earlier
		 	// from() call.
		 	if(i+1<user_lat.length){
		 			LatLng sourceLatLng_second = new LatLng(Double.parseDouble(user_lat[i+1]),Double.parseDouble(user_lng[i+1]));
		 		 	
		 		    converter.coord(sourceLatLng_second);
		 		    LatLng desLatLng_second = converter.convert();
		 		    
		 		    List<LatLng> points = new ArrayList<LatLng>();
		 		    points.add(desLatLng); // 起点
		 		    points.add(desLatLng_second); // 终点
		 		    
		 		    // 按速度区间着色（ARGB）
		 		    int activity_color=0xAAFF0000;
		 		    int activity_color_0=0xAAFF6100;
		 		    int activity_color_1=0xAAFFFF00;
		 		    int activity_color_2=0xAA00FF7F;
		 		    
		 		    OverlayOptions ooPolyline;
		 		    // The segment's color comes from the speed at its end point, in bands of up to
		 		    // 5, up to 10, up to 15, and above; a speed of 12 picks activity_color_1.
		 		    if(Double.parseDouble(user_speed[i+1])<=5){
			 		    ooPolyline = new PolylineOptions().width(10).color(activity_color).points(points);
		 		    }else if(Double.parseDouble(user_speed[i+1])<=10){
		 		    	ooPolyline = new PolylineOptions().width(10).color(activity_color_0).points(points);
		 		    }else if(Double.parseDouble(user_speed[i+1])<=15){
		 		    	ooPolyline = new PolylineOptions().width(10).color(activity_color_1).points(points);
		 		    }else{
		 		    	ooPolyline = new PolylineOptions().width(10).color(activity_color_2).points(points);
		 		    }
		 	
		 		    mBaiduMap.addOverlay(ooPolyline);
		 		}
		 }
		 
	 }

	@Override
	protected void onPause() {
		// The MapView has to receive pause, resume and destroy along with the Activity.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	// 应用的组件的终止事件
	 @Override
	 protected void onDestroy() {
	 	mMapView.onDestroy();
	  	super.onDestroy();
	  	// The marker bitmaps are released only after the map that drew them has been destroyed.
	  	bdA.recycle();
	 	bdB.recycle();
	 }

	    // 标记图标  
	    BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.ic_turn_start_s);
	    /**
	     * Field initializers run at construction, so bdA and bdB already exist when onCreate calls
	     * initOverlay.
	     */
	    BitmapDescriptor bdB = BitmapDescriptorFactory.fromResource(R.drawable.ic_turn_dest_s);	
	 
}
