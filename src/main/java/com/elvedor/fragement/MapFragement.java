/*
 * Shows bike-share stations on a Baidu map and lets the user search them by name. Location fixes
 * arrive once a second through the inner listener. The first fix records the position and starts
 * GetMessage, whose worker thread downloads the city's station JSON into the parallel full lists
 * and then posts a message. The handler copies stations under 5 km into the parallel near lists,
 * adds one marker per near station with a z-index equal to its near position, and rebuilds the
 * search suggestions. Marker taps, exact search matches and picks from the ShowWang dialog all
 * build the same popup from the near lists, reaching them through overitems_id.
 */
package com.elvedor.fragement;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.CoordinateConverter.CoordType;
import com.elvedor.adapter.MyWebChromeClient;
import com.elvedor.allbike.R;
import com.elvedor.service.MyService;
import com.elvedor.service.Myclose;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图界面（记得先添加百度地图的jar文件和引用SO库的文件）
 */
public class MapFragement extends Fragment {

    MapView mMapView;
    private View EntryView;
    private Button selectbtn;
    private Button clearbtn;
    private ImageView imageview;
    private InfoWindow mInfoWindow;
    /**
     * Position of the first location fix only. It stays 0,0 until that fix arrives, and both the
     * distances in howlong and the recenter button use it.
     */
    private double nowlat=0,nowlng=0;
    private AutoCompleteTextView edittext;
    BaiduMap mBaiduMap;
    // 定位相关
    LocationClient mLocClient;
    GeoCoder mSearch = null;
	/**
	 * Marker icon shared by every station marker; onDestroy recycles it.
	 */
	BitmapDescriptor bdBike = BitmapDescriptorFactory.fromResource(R.drawable.bike);	
    private MyLocationListenner myListener = new MyLocationListenner();
    /**
     * The first fix sets this false so the station load and centring run once; onDestroy sets it
     * back to true.
     */
    boolean isFirstLoc = true;// 是否首次定位
	/**
	 * Ids of near stations as strings, in near-list order. indexOf on the id of a full-list
	 * station gives its near index, which is how the search popups read the near lists.
	 */
	ArrayList<String> overitems_id = new ArrayList<String>();//保存站点覆盖物
	/**
	 * id through availBike are parallel lists with one entry per station read from the JSON, in
	 * feed order, filled on the worker thread.
	 */
	ArrayList<Integer> id = new ArrayList<Integer>();
	ArrayList<Double> lats = new ArrayList<Double>();
	ArrayList<Double> lngs = new ArrayList<Double>();
	ArrayList<Double> howlong = new ArrayList<Double>();
	ArrayList<String> name = new ArrayList<String>();
	ArrayList<String> address = new ArrayList<String>();
	/**
	 * Full-list indexes, as strings, of the partial search matches offered in the ShowWang dialog;
	 * the dialog's item position indexes this list.
	 */
	ArrayList<String> bikeId = new ArrayList<String>();
	ArrayList<Integer> capacity = new ArrayList<Integer>();
	ArrayList<Integer> availBike = new ArrayList<Integer>();
	/**
	 * near_id through near_availBike are parallel lists of the stations under 5 km, in the order
	 * the handler added them; a position here equals that station's marker z-index.
	 */
	ArrayList<Integer> near_id = new ArrayList<Integer>();
	ArrayList<Double> near_lats = new ArrayList<Double>();
	ArrayList<Double> near_lngs = new ArrayList<Double>();
	ArrayList<String> near_name = new ArrayList<String>();
	ArrayList<String> near_address = new ArrayList<String>();
	ArrayList<Integer> near_capacity = new ArrayList<Integer>();
	ArrayList<Integer> near_availBike = new ArrayList<Integer>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {//生命周期 在Fragment所在Activity的on Create後立即執行
		super.onActivityCreated(savedInstanceState);
	} 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		EntryView = inflater.inflate(R.layout.activity_map,null,false);
		getActivity().getWindow().setSoftInputMode(//避免一进入软件盘就弹出，导致遮挡屏幕问题
		        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	    //定义普通Activity退出全局cls！Myclose.java(此行代码，在所有继承activity后面添加)！！
		Myclose.getInstance().addActivity(getActivity());
		selectbtn = (Button) EntryView.findViewById(R.id.button_map02);//实例化~
		selectbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
		
				// Reset before each search so ShowWang only sees this search's matches.
				bikeId.clear();
				// An empty search box does nothing; an exact name match opens its popup directly,
				// and otherwise every name containing the text is collected. Until the handler has
				// built the near lists, the worker thread may still be filling the full ones and no
				// station can be shown.
				if(!edittext.getText().toString().equals("") && overitems_id.isEmpty()){
					Toast.makeText(getActivity(), "未能找到您所查询的站点！", Toast.LENGTH_LONG).show();
				}else if(!edittext.getText().toString().equals("")){
					int arg,i=0;
					String s = edittext.getText().toString();
					// Exact name match, as a full-list index; -1 sends the search to the substring
					// scan below.
					arg = name.indexOf(s);
					if(arg < 0){//找不到
						Iterator<String> it = name.iterator();
						int k = -1;
						while(it.hasNext()){ 
							String str = it.next();
							k++;
							if(str.indexOf(edittext.getText().toString()) >= 0){//搜索匹配
								// Only stations under 2 km are offered. They are also under the 5
								// km marker limit, so each has a near-list entry once the handler
								// has run.
								if(howlong.get(k) < 2){
									// bikeId stores full-list indexes as strings; ShowWang parses
									// them back with Integer.parseInt. k counts the loop, so two
									// stations that share a name are both offered.
									bikeId.add(k + "");
									i++;
								}
							}
						}
						// i counts the matches, so bikeId holds exactly i entries when ShowWang
						// reads it.
						if(i == 0){
							Toast.makeText(getActivity(), "未能找到您所查询的站点！", Toast.LENGTH_LONG).show();
						}else{
							ShowWang(i);
						}
					}else{
						if(howlong.get(arg) < 2){//距离小于2公里才显示
							mBaiduMap.hideInfoWindow();
							// Any open popup is closed first, and each popup is built from a
							// freshly inflated popview layout.
							View view = LayoutInflater.from(getActivity()).inflate(R.layout.popview,null);
							TextView title = (TextView) view.findViewById(R.id.map_bubbleTitle);
							TextView address = (TextView) view.findViewById(R.id.map_bubbleText);
							TextView availBikeText = (TextView) view.findViewById(R.id.webview_text);
							// The full index arg is mapped to a near index through the station id.
							// For example, if id.get(arg) is 1042 and "1042" sits at position 3 of
							// overitems_id, the popup reads near_name.get(3). A repeated id
							// resolves to its first near entry.
							title.setText(near_name.get(overitems_id.indexOf(String.valueOf(id.get(arg)))));
							address.setText("地址："+near_address.get(overitems_id.indexOf(String.valueOf(id.get(arg)))));
							WebView mWebView = (WebView) view.findViewById(R.id.webview_pop01);
							// The WebView skips its cache, so the availability page is fetched
							// again for every popup.
							mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
							mWebView.requestFocus();
							mWebView.setWebViewClient(new WebViewClient());
							mWebView.setWebChromeClient(new MyWebChromeClient());
							SharedPreferences userInfo = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
							// For city URLs containing one of these fragments, availability is
							// shown as an image page in the WebView instead of counts, and the
							// feed's counts were stored as 0.
							if (userInfo.getString("city_url", "").indexOf("203.0.113.59")>0 || //以下城市采用图片形式
								userInfo.getString("city_url", "").indexOf("www.citybike-a.example/amap")>0 ||
								userInfo.getString("city_url", "").indexOf("www.citybike-b.example/bmap")>0 ||
								userInfo.getString("city_url", "").indexOf("www.citybike-c.example/cmap")>0 ||
								userInfo.getString("city_url", "").indexOf("www.citybike-d.example/dmap")>0 ||
								userInfo.getString("city_url", "").indexOf("www.citybike-e.example/emap")>0 ||
								userInfo.getString("city_url", "").indexOf("www.citybike-f.example/bike")>0 ||
								userInfo.getString("city_url", "").indexOf("map.citybike-g.example/g1/map")>0 ||
								userInfo.getString("city_url", "").indexOf("map.citybike-g.example/g2/map")>0) {
								availBikeText.setVisibility(View.GONE);
								mWebView.setVisibility(View.VISIBLE);
								// Keeps the city URL up to its last slash and appends the image
								// page with the station's near id, so a URL ending in /dir/data
								// becomes /dir/ibikegif.asp?id=ID&flag=3.
								mWebView.loadUrl(userInfo.getString("city_url", "").substring(0,
										userInfo.getString("city_url", "").lastIndexOf("/"))+"/ibikegif.asp?id="+near_id.get(overitems_id.indexOf(String.valueOf(id.get(arg))))+"&flag=3");
							}else{
								availBikeText.setVisibility(View.VISIBLE);//显示可借车辆
								mWebView.setVisibility(View.GONE);
								// The text shows available bikes, a slash, then free docks
								// (capacity minus available): capacity 20 with 8 bikes shows 8/12.
								availBikeText.setText(near_availBike.get(overitems_id.indexOf(String.valueOf(id.get(arg))))+"/"+
										(near_capacity.get(overitems_id.indexOf(String.valueOf(id.get(arg)))) - 
												near_availBike.get(overitems_id.indexOf(String.valueOf(id.get(arg))))));
							}
						    // The popup is anchored at the station's converted Baidu coordinates.
						    LatLng ll = new LatLng(near_lats.get(overitems_id.indexOf(String.valueOf(id.get(arg)))), near_lngs.get(overitems_id.indexOf(String.valueOf(id.get(arg)))));
						    mInfoWindow = new InfoWindow(view, ll, 0);
						    mBaiduMap.showInfoWindow(mInfoWindow);
						}else{
							Toast.makeText(getActivity(), "未能找到您所查询的站点！", Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		});
		clearbtn = (Button) EntryView.findViewById(R.id.button_mapclear);//实例化~
		clearbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only empties the box; markers and any open popup stay as they are.
				edittext.setText("");
			}
		});
		// 地图初始化
		mMapView = (MapView) EntryView.findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// The map starts at zoom 18; the later pans keep the zoom and only move the centre.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18f );//默认缩放等级
        mBaiduMap.setMapStatus(msu);
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(getActivity());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix every 1000 ms. Each fix updates the location layer, but only the first
		// moves the map or loads stations.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		// The first fix delivered after this call, not the call itself, starts the station
		// download.
		mLocClient.start();

		imageview = (ImageView) EntryView.findViewById(R.id.imageView_map01);
		imageview.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				//回到当前位置
				LatLng ll = new LatLng(nowlat, nowlng);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		});
		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {//地图点击事件
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
			public void onMapClick(LatLng point) {
				// Tapping bare map closes any popup; POI taps return false and are left to the
				// map.
				mBaiduMap.hideInfoWindow();
			}
		});	
		//单击单车，显示气泡
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.popview,null);
				TextView title = (TextView) view.findViewById(R.id.map_bubbleTitle);
				TextView address = (TextView) view.findViewById(R.id.map_bubbleText);
				TextView availBikeText = (TextView) view.findViewById(R.id.webview_text);
				// The handler set each marker's z-index to its near-list position, so it indexes
				// the near lists directly.
				title.setText(near_name.get(marker.getZIndex()));
				address.setText("地址："+near_address.get(marker.getZIndex()));
				WebView mWebView = (WebView) view.findViewById(R.id.webview_pop01);
				SharedPreferences userInfo = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
				if (userInfo.getString("city_url", "").indexOf("203.0.113.59")>0 ||//以下城市采用图片形式
					userInfo.getString("city_url", "").indexOf("www.citybike-a.example/amap")>0 ||
					userInfo.getString("city_url", "").indexOf("www.citybike-b.example/bmap")>0 ||
					userInfo.getString("city_url", "").indexOf("www.citybike-c.example/cmap")>0 ||
					userInfo.getString("city_url", "").indexOf("www.citybike-d.example/dmap")>0 ||
					userInfo.getString("city_url", "").indexOf("www.citybike-e.example/emap")>0 ||
					userInfo.getString("city_url", "").indexOf("www.citybike-f.example/bike")>0 ||
					userInfo.getString("city_url", "").indexOf("map.citybike-g.example/g1/map")>0 ||
					userInfo.getString("city_url", "").indexOf("map.citybike-g.example/g2/map")>0) {
					availBikeText.setVisibility(View.GONE);
					mWebView.setVisibility(View.VISIBLE);
					mWebView.loadUrl(userInfo.getString("city_url", "").substring(0,
							userInfo.getString("city_url", "").lastIndexOf("/"))+"/ibikegif.asp?id="+near_id.get(marker.getZIndex())+"&flag=3");
				}else{
					availBikeText.setVisibility(View.VISIBLE);//显示可借车辆
					mWebView.setVisibility(View.GONE);
					availBikeText.setText(near_availBike.get(marker.getZIndex())+"/"+(near_capacity.get(marker.getZIndex())-near_availBike.get(marker.getZIndex())));
				}				
			    LatLng ll = marker.getPosition();
			    mInfoWindow = new InfoWindow(view, ll, 0);
			    mBaiduMap.showInfoWindow(mInfoWindow);
				// Returning true marks the marker tap as handled.
				return true;
			}
		});
		// On first creation no stations are loaded yet, so the suggestions start empty until the
		// handler calls list again.
		list();
		return EntryView;
	}
	/**
	 * Clears both sets of lists on the calling thread, then fetches and parses on a new thread.
	 * The handler message is posted when that thread ends, whatever the outcome.
	 */
	private void GetMessage() {   //获取当前城市的站点数据
		clearAllMsg();
		new Thread(){
			public void run(){
				// city_url picks the city whose station feed is downloaded; it is read again on
				// every fetch.
				SharedPreferences userInfo = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);//查看当前城区的json地址
				String returnCNXH_Msg = MyService.GetHtmlMessage(userInfo.getString("city_url", ""));
				// A reply of 10 characters or fewer counts as a failure: nothing is parsed, but
				// the handler is still posted.
				if(returnCNXH_Msg.length()>10){//判断是否成功
					// Every space is stripped, including spaces inside station names and
					// addresses. The first 9 characters are then dropped, and the rest is parsed
					// as an object holding a station array.
					returnCNXH_Msg = returnCNXH_Msg.replace(" ", "");
					returnCNXH_Msg = returnCNXH_Msg.substring(9, returnCNXH_Msg.length());
					try {
						// A JSONException part way through leaves the stations read so far in the
						// lists, and those are still shown; the catch cuts off the station it
						// stopped in.
						JSONObject obj = new JSONObject(returnCNXH_Msg);
						JSONArray jsonArrays = obj.getJSONArray("station");
						for (int i=0; i < jsonArrays.length(); i++){
							JSONObject jsonObj = (JSONObject) jsonArrays.opt(i);
							id.add(jsonObj.getInt("id"));
							//百度自带的地图转换
							LatLng sourceLatLng = new LatLng(jsonObj.getDouble("lat"),jsonObj.getDouble("lng"));
							// Feed coordinates are read as GPS and converted to Baidu's system, so
							// they match the bd09ll fixes used for distances and the location
							// layer.
							CoordinateConverter converter  = new CoordinateConverter() ;
							converter.from(CoordType.GPS) ;
							// sourceLatLng待转换坐标
							converter.coord(sourceLatLng) ;
							LatLng desLatLng = converter. convert();
							lats.add(desLatLng.latitude);
							lngs.add(desLatLng.longitude);
							// Distance from the first fix, divided by 1000. The handler's 5 km and
							// the search's 2 km limits are compared against this value.
							howlong.add(MyService.DistanceOfTwoPoints(nowlat, nowlng, desLatLng.latitude, desLatLng.longitude)/1000.0);//直线距离（公里）
							name.add(jsonObj.getString("name"));
							address.add(jsonObj.getString("address"));
							if (userInfo.getString("city_url", "").indexOf("203.0.113.59")>0 ||//以下城市采用图片形式
								userInfo.getString("city_url", "").indexOf("www.citybike-a.example/amap")>0 ||
								userInfo.getString("city_url", "").indexOf("www.citybike-b.example/bmap")>0 ||
								userInfo.getString("city_url", "").indexOf("www.citybike-c.example/cmap")>0 ||
								userInfo.getString("city_url", "").indexOf("www.citybike-d.example/dmap")>0 ||
								userInfo.getString("city_url", "").indexOf("www.citybike-e.example/emap")>0 ||
								userInfo.getString("city_url", "").indexOf("www.citybike-f.example/bike")>0 ||
								userInfo.getString("city_url", "").indexOf("map.citybike-g.example/g1/map")>0 ||
								userInfo.getString("city_url", "").indexOf("map.citybike-g.example/g2/map")>0) {
								// Image-mode cities get 0 for both counts so every full list keeps
								// the same length.
								capacity.add(0);
								availBike.add(0);
							}else{
								capacity.add(jsonObj.getInt("capacity"));
								availBike.add(jsonObj.getInt("availBike"));
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// availBike is appended last for each station, so its size is the number
						// of stations read in full. For example, a failure while reading the name
						// of the sixth station leaves id, lats, lngs and howlong at 6 entries and
						// the rest at 5, and each list is cut back to 5.
						for (List<?> list : Arrays.<List<?>>asList(id, lats, lngs, howlong, name, address, capacity)) {
							list.subList(availBike.size(), list.size()).clear();
						}
					}
				}
				// This message is sent even after a failed fetch, so the handler still runs and
				// refreshes the suggestions.
				Message msg = new Message();
				msg.what = 0x123;
				handler.sendMessage(msg);
			}
		}.start();
	}
	@SuppressWarnings("deprecation")
	@SuppressLint({ "SetJavaScriptEnabled", "SetJavaScriptEnabled" })
	public void ShowWang(int n){//目的地址显示
		// n must not exceed bikeId's size; the search passes its match count, which equals that
		// size.
		String[] names = new String[n];
		for(int i=0;i<names.length;i++){
			names[i] = name.get(Integer.parseInt(bikeId.get(i)));
		}
		new AlertDialog.Builder(getActivity())
		  .setTitle("共查询到"+n+"个站点")
		  .setItems(names, new DialogInterface.OnClickListener() {  
			  public void onClick(DialogInterface dialog, int which) {
			      // which indexes bikeId and gives back the full-list index. The popup below is
			      // built the same way as for an exact search match.
			      int arg = Integer.parseInt(bikeId.get(which));
			      mBaiduMap.hideInfoWindow();
				  View view = LayoutInflater.from(getActivity()).inflate(R.layout.popview,null);	
				  TextView title = (TextView) view.findViewById(R.id.map_bubbleTitle);
				  TextView address = (TextView) view.findViewById(R.id.map_bubbleText);
				  TextView availBikeText = (TextView) view.findViewById(R.id.webview_text);
				  title.setText(near_name.get(overitems_id.indexOf(String.valueOf(id.get(arg)))));
				  address.setText("地址："+near_address.get(overitems_id.indexOf(String.valueOf(id.get(arg)))));
				  WebView mWebView = (WebView) view.findViewById(R.id.webview_pop01);
				  // JavaScript is turned on for the popup WebView only in this dialog path.
				  mWebView.getSettings().setJavaScriptEnabled(true);
				  mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				  mWebView.requestFocus();
				  mWebView.setWebViewClient(new WebViewClient());
				  mWebView.setWebChromeClient(new MyWebChromeClient());
				  SharedPreferences userInfo = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
				  if (userInfo.getString("city_url", "").indexOf("203.0.113.59")>0 ||//以下城市采用图片形式
					  userInfo.getString("city_url", "").indexOf("www.citybike-a.example/amap")>0 ||
					  userInfo.getString("city_url", "").indexOf("www.citybike-b.example/bmap")>0 ||
					  userInfo.getString("city_url", "").indexOf("www.citybike-c.example/cmap")>0 ||
					  userInfo.getString("city_url", "").indexOf("www.citybike-d.example/dmap")>0 ||
					  userInfo.getString("city_url", "").indexOf("www.citybike-e.example/emap")>0 ||
					  userInfo.getString("city_url", "").indexOf("www.citybike-f.example/bike")>0 ||
					  userInfo.getString("city_url", "").indexOf("map.citybike-g.example/g1/map")>0 ||
					  userInfo.getString("city_url", "").indexOf("map.citybike-g.example/g2/map")>0) {
					  availBikeText.setVisibility(View.GONE);
					  mWebView.setVisibility(View.VISIBLE);
					  mWebView.loadUrl(userInfo.getString("city_url", "").substring(0,
							  userInfo.getString("city_url", "").lastIndexOf("/"))+"/ibikegif.asp?id="+near_id.get(overitems_id.indexOf(String.valueOf(id.get(arg))))+"&flag=3");	  
				  }else{
					  availBikeText.setVisibility(View.VISIBLE);
					  mWebView.setVisibility(View.GONE);
					  availBikeText.setText(near_availBike.get(overitems_id.indexOf(String.valueOf(id.get(arg))))+"/"+ 
							(near_capacity.get(overitems_id.indexOf(String.valueOf(id.get(arg)))) - near_availBike.get(overitems_id.indexOf(String.valueOf(id.get(arg))))));
				  }
				  LatLng ll = new LatLng(near_lats.get(overitems_id.indexOf(String.valueOf(id.get(arg)))), near_lngs.get(overitems_id.indexOf(String.valueOf(id.get(arg)))));
				  mInfoWindow = new InfoWindow(view, ll, 0);
				  mBaiduMap.showInfoWindow(mInfoWindow);
			  }
		  }).setNegativeButton("取消", new DialogInterface.OnClickListener() {  
			  public void onClick(DialogInterface dialog, int which) {  
				  dialog.dismiss();  
			  }
		  })
		  .show();
	}
	/**
	 * On a touch down, hides the soft keyboard if some view has focus, then returns whatever the
	 * activity's own onTouchEvent returns.
	 */
	public boolean onTouchEvent(MotionEvent event) {//点击界面以外的地方隐藏软键盘
		if (event.getAction() == MotionEvent.ACTION_DOWN){
			if ((getActivity().getCurrentFocus() != null)&&(getActivity().getCurrentFocus().getWindowToken() != null))
			{
				InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return getActivity().onTouchEvent(event);
	}
	
	public void list(){
		edittext = (AutoCompleteTextView) EntryView.findViewById(R.id.editText_map01);
		// The adapter gets a copy of the name list; the handler builds it again once the stations
		// are loaded.
		ArrayAdapter<String> adapter  = new ArrayAdapter<String>(getActivity(), R.layout.list_item, new ArrayList<String>(name));
		edittext.setAdapter(adapter);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		// The handler runs on the looper of the thread that built the fragment, so markers and the
		// adapter are changed there rather than on the worker.
		public void handleMessage(android.os.Message msg){
			super.handleMessage(msg);
			switch(msg.what){
				case 0x123:
					// n is the next near-list position and becomes the marker's z-index, which
					// ties each marker to its near entries.
					int n = 0;
					for (int i=0; i<id.size(); i++){
						// Each near list and overitems_id is appended in the same step, so one
						// position refers to the same station in all of them.
						if(howlong.get(i)<5){//距离 小于 5公里 就显示在地图上
							near_id.add(id.get(i));
							near_name.add(name.get(i));
							near_lats.add(lats.get(i));
							near_lngs.add(lngs.get(i));
							near_address.add(address.get(i));
							near_capacity.add(capacity.get(i));
							near_availBike.add(availBike.get(i));
							overitems_id.add(String.valueOf(id.get(i)));
							// 构建Marker图标	
							LatLng llA = new LatLng(lats.get(i), lngs.get(i));
							OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdBike).zIndex(n);
							// 将markor保存在mBaiduMap,同时在地图中显示	
							mBaiduMap.addOverlay(ooA);
							n++;
						}
					}
					// Rebuilds the suggestions from all loaded names, including stations over 5 km
					// that have no marker.
					list();
				break;
				default:
				break;
			}
		}
	};
	@Override
	public void onPause() {
		super.onPause();
		// The map is hidden as well as paused while the fragment is paused, and onResume reverses
		// both.
		mMapView.setVisibility(View.GONE);
		mMapView.onPause();// 生命周期管理
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.setVisibility(View.VISIBLE);
		mMapView.onResume();	
	}
	
	@Override
	public void onDestroy() {//销毁
        // 退出时销毁定位
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();// 生命周期管理，重要
		// With mMapView null, the listener ignores any fix that is still delivered.
		mMapView = null;
		// Reset so that a later first fix loads the stations again.
		isFirstLoc=true;
		// After this the shared icon can no longer be used for new markers.
		bdBike.recycle();
		super.onDestroy();
	}
	/**
	 * Empties every full list, bikeId, overitems_id and every near list so a reload starts from
	 * nothing; markers already on the map are not removed here.
	 */
	private void clearAllMsg() {
		if(name!=null){
			name.clear();
			id.clear();
			howlong.clear();
			lats.clear();
			lngs.clear();
			address.clear();
			capacity.clear();
			availBike.clear();
			bikeId.clear();
			overitems_id.clear();
		}
		if(near_id!=null){
			near_id.clear();
			near_lats.clear();
			near_lngs.clear();
			near_name.clear();
			near_address.clear();
			near_capacity.clear();
			near_availBike.clear();
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// The direction is fixed at 100 for every fix, and the accuracy circle uses the fix's
			// radius.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);// 设置定位图层
			// Only the first fix records the position, starts the station load and centres the
			// map; later fixes only move the location marker.
			if (isFirstLoc) {// 第一次定位
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				nowlat = location.getLatitude();//记录当前经纬度
				nowlng = location.getLongitude();
				// The worker thread reads nowlat and nowlng for its distances, so they are set
				// before GetMessage is called.
				GetMessage();//获取json里面的自行车数据		
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);	
			}
		}
		/**
		 * Left empty; only location fixes are handled.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
