/*
 * Shows bike-sharing stations on a Baidu map around the user's first located position and lets the
 * user search them by name. The first location fix records the position and starts GetMessage,
 * whose worker thread fills parallel per-station lists from the saved city_url and then posts to
 * the handler. The handler copies stations within 5 into the near_* lists, drops one marker per
 * copy and rebuilds the autocomplete list. Marker taps, exact search hits and ShowWang dialog
 * picks all build the same info-window popup from the near_* lists. The full lists are written by
 * the worker, while the near lists, markers and popups are handled on the main thread.
 */
package com.elvedor.allbike;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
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
import com.elvedor.adapter.MyWebChromeClient;
import com.elvedor.service.MyService;
import com.elvedor.service.Myclose;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding two layers of parallel lists: full lists indexed by station order in the feed,
 * and near lists indexed by marker zIndex.
 */
public class BikeMapActivity extends Activity {
    /**
     * Time in milliseconds of the last back press that showed the exit toast; onKeyUp compares the
     * next press against it.
     */
    public long firstTime = 0;
    MapView mMapView;
    BaiduMap mBaiduMap;
    private InfoWindow mInfoWindow;
    /**
     * Position of the first location fix; stays 0 until then, and GetMessage measures every
     * station's howlong from it.
     */
    private double nowlat=0;
    private double nowlng=0;
    public Button selectbtn;
    public Button clearbtn;
    public AutoCompleteTextView edittext;
    public View popView;
    public ImageView imageview;
    GeoCoder mSearch = null;
    /**
     * Marker icon shared by every station overlay; onDestroy recycles it after the map is
     * destroyed.
     */
    BitmapDescriptor bdBike = BitmapDescriptorFactory
            .fromResource(R.drawable.bike);

    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Cleared on the first fix so station loading and map centering happen once, not on every 1000
     * ms update.
     */
    boolean isFirstLoc = true;

    /**
     * String form of each near station's id, in marker order, so indexOf(String.valueOf(id)) turns
     * a full-list index into a near-list index. It is empty until the handler runs, which the
     * search button uses as its "not loaded yet" test.
     */
    ArrayList<String> overitems_id =new ArrayList<String>();
    /**
     * id, lats, lngs, howlong, name, address, capacity and availBike are parallel: index i in each
     * describes the same station from the feed.
     */
    ArrayList<Integer> id = new ArrayList<Integer>();
    ArrayList<Double> lats = new ArrayList<Double>();
    ArrayList<Double> lngs = new ArrayList<Double>();
    /**
     * Distance from the first fix to each station, divided by 1000; both the 5 marker cutoff and
     * the 2.0 search cutoff are compared with this value.
     */
    ArrayList<Double> howlong = new ArrayList<Double>();
    ArrayList<String> name = new ArrayList<String>();
    ArrayList<String> address = new ArrayList<String>();
    /**
     * Full-list indexes, stored as strings, of the stations matched by the latest substring
     * search; ShowWang reads entries 0..num-1.
     */
    ArrayList<String> bikeId = new ArrayList<String>();

    /**
     * Filled from the feed for the recognised city_url hosts, otherwise 0 per station, so both
     * lists always grow with name.
     */
    ArrayList<Integer> capacity = new ArrayList<Integer>();
    ArrayList<Integer> availBike = new ArrayList<Integer>();

    /**
     * Near lists are parallel to each other and to overitems_id; a marker's zIndex is its index
     * here.
     */
    ArrayList<Integer> near_id = new ArrayList<Integer>();
    ArrayList<Double> near_lats = new ArrayList<Double>();
    ArrayList<Double> near_lngs = new ArrayList<Double>();
    ArrayList<String> near_name = new ArrayList<String>();
    ArrayList<String> near_address = new ArrayList<String>();

    ArrayList<Integer> near_capacity = new ArrayList<Integer>();
    ArrayList<Integer> near_availBike = new ArrayList<Integer>();
    FaceOneActivity foa = new FaceOneActivity();
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_map);
        // Keeps the keyboard hidden when the screen opens even though the search field is present.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Myclose.getInstance().addActivity(this);
        selectbtn = (Button) findViewById(R.id.button_map02);
        selectbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Cleared first so ShowWang only sees this search's hits, never indexes left from
                // an earlier one.
                bikeId.clear();

                //隐藏软键盘
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus() can be null when no view has focus, and its window token is
                // needed to hide the keyboard.
                if (getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().
                                    getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                String temp;
                // Until the handler has built the near lists, the worker thread may still be filling
                // the full ones and no station can be shown.
                if(!edittext.getText().toString().equals("") && overitems_id.isEmpty()){
                    Toast.makeText(getBaseContext(), "未能找到您所查询的站点！", Toast.LENGTH_LONG).show();
                }else if(!edittext.getText().toString().equals("")){
                    temp = edittext.getText().toString();
                    int posi_item = -1;
                    // An exact name match wins over substring search; indexOf returns the first
                    // station with that name, so a duplicate name here shows only the earliest
                    // one.
                    int exactIndex = name.indexOf(temp);
                    if(exactIndex<0){
                        int matchCount = 0;
                        int m = -1;
                        for(String string : name){
                            m++;

                            // Plain case-sensitive contains test; typing "Park" matches "North
                            // Park" and "Parkway" but not "park".
                            if(string.indexOf(edittext.getText().toString())>=0){
                                // m counts the loop, so two stations that share a name are both
                                // offered.
                                // The search uses 2.0 km while markers use 5 km, so every search
                                // hit also has an entry in the near_* lists.
                                if(howlong.get(m)<2.0){
                                    bikeId.add(m+"");
                                    matchCount++;
                                }
                            }
                        }
                        if(matchCount==0){
                            Toast.makeText(getBaseContext(), "未能找到您所查询的站点！", Toast.LENGTH_LONG).show();
                        }
                        else {
                            ShowWang(matchCount);
                        }
                        // The dialog path returns here so the exact-match popup code below runs
                        // only when exactIndex >= 0.
                        return;
                    }
                    else{
                        // An exact match farther than 2.0 gets the same not-found toast as no
                        // match at all.
                        if(howlong.get(exactIndex)<2.0){
                            posi_item = exactIndex;
                            mBaiduMap.hideInfoWindow();
                            final View popView = LayoutInflater.from(BikeMapActivity.this).inflate(R.layout.popview, null);
                            final TextView popTitle = (TextView)popView.findViewById(R.id.map_bubbleTitle);
                            final TextView popText = (TextView)popView.findViewById(R.id.map_bubbleText);
                            TextView popBikenum = (TextView)popView.findViewById(R.id.webview_text);

                            // Maps full index to near index: if id holds [5, 9, 12] and only 9 and
                            // 12 are within 5, overitems_id is ["9", "12"], so full index 2 (id
                            // 12) reads near index 1.
                            popTitle.setText(near_name.get(overitems_id.indexOf(String.valueOf(id.get(posi_item)))));
                            popText.setText("地址："+near_address.get(overitems_id.indexOf(String.valueOf(id.get(posi_item)))));
                            WebView mWebView = (WebView)popView.findViewById(R.id.webview_pop01);
                            mWebView.getSettings().setJavaScriptEnabled(true);
                            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                            mWebView.requestFocus();
                            mWebView.setWebViewClient(new WebViewClient());
                            mWebView.setWebChromeClient(new MyWebChromeClient());

                            SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);

                            // indexOf(...) > 0 needs the text to appear after the first character,
                            // which holds for a full URL with a scheme; this narrow case is tested
                            // before the broader host list below.
                            if(sp.getString("city_url","").indexOf("203.0.113.59:85/map/wzmap")>0){
                                popBikenum.setVisibility(View.VISIBLE);
                                mWebView.setVisibility(View.GONE);
                                // Shows available then free places: capacity 20 with availBike 7
                                // displays "7/13".
                                popBikenum.setText(near_availBike.get(overitems_id.indexOf(String.valueOf(id.get(posi_item))))+"/"+(near_capacity.get(overitems_id.indexOf(String.valueOf(id.get(posi_item)))) - near_availBike.get(overitems_id.indexOf(String.valueOf(id.get(posi_item)))))+"");
                            }else {
                                // For the listed hosts the count comes from a web page instead of
                                // the text field; any other host falls to the numeric text, which
                                // reads 0/0 because GetMessage stored zeros.
                                if(sp.getString("city_url","").indexOf("203.0.113.59")>0 || sp.getString("city_url","").indexOf("www.bikemap-a.example/ytmap")>0 ||sp.getString("city_url","").indexOf("www.bikemap-b.example/hhmap")>0 || sp.getString("city_url","").indexOf("www.bikemap-c.example/xzmap")>0 ||sp.getString("city_url","").indexOf("www.bikemap-d.example/smmap")>0 ||sp.getString("city_url","").indexOf("www.bikemap-e.example/tzmap")>0||sp.getString("city_url","").indexOf("www.bikemap-f.example/bike")>0||sp.getString("city_url","").indexOf("map.bikemap-g.example/bz/map")>0||sp.getString("city_url","").indexOf("map.bikemap-g.example/jn/map")>0) {

                                    popBikenum.setVisibility(View.GONE);
                                    mWebView.setVisibility(View.VISIBLE);
                                    // Keeps city_url up to its last slash and appends the page
                                    // name: a city_url of the form base/page becomes
                                    // base/ibikegif.asp?id=42&flag=3 for near id 42.
                                    mWebView.loadUrl(sp.getString("city_url","").substring(0, sp.getString("city_url","").lastIndexOf("/"))+"/ibikegif.asp?id="+near_id.get(overitems_id.indexOf(String.valueOf(id.get(posi_item))))+"&flag=3");

                                }else{
                                    popBikenum.setVisibility(View.VISIBLE);
                                    mWebView.setVisibility(View.GONE);
                                    popBikenum.setText(near_availBike.get(overitems_id.indexOf(String.valueOf(id.get(posi_item))))+"/"+(near_capacity.get(overitems_id.indexOf(String.valueOf(id.get(posi_item)))) - near_availBike.get(overitems_id.indexOf(String.valueOf(id.get(posi_item)))))+"");

                                }
                            }

                            // The window is anchored at the station's converted coordinates, the
                            // same point its marker was drawn at.
                            LatLng ll = new LatLng(near_lats.get(overitems_id.indexOf(String.valueOf(id.get(posi_item)))), near_lngs.get(overitems_id.indexOf(String.valueOf(id.get(posi_item)))));
                            //弹出信息窗口
                            mInfoWindow =new InfoWindow(popView, ll, 0);
                            //显示信息窗口

                            mBaiduMap.showInfoWindow(mInfoWindow);

                        }else{
                            Toast.makeText(getBaseContext(), "未能找到您所查询的站点！", Toast.LENGTH_LONG).show();
                        }
                    }

                }
            }

        });

        // Only empties the field; markers, bikeId and any open info window stay as they are.
        clearbtn = (Button) findViewById(R.id.button_mapclear);
        clearbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edittext.setText("");
            }
        });

        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // Zoom is set before the first fix arrives; the listener later only recenters, keeping
        // this zoom.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18);
        mBaiduMap.setMapStatus(msu);

        //开启定位
        mBaiduMap.setMyLocationEnabled(true);
        //定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//打开gps
        option.setCoorType("bd09ll");     //设置坐标类型
        // Requests a fix every 1000 ms; every fix updates the location dot, but only the first
        // loads stations.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();

        imageview = (ImageView) findViewById(R.id.imageView_map01);
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });




        // Tapping empty map closes the open station popup.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                mBaiduMap.hideInfoWindow();
            }
            @Override
            public boolean onMapPoiClick(MapPoi arg0) {
                // Returning false leaves map POI taps to the map's own handling.
                return false;
            }
        });

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                final View popView = LayoutInflater.from(BikeMapActivity.this).inflate(R.layout.popview, null);
                final TextView popTitle = (TextView)popView.findViewById(R.id.map_bubbleTitle);
                final TextView popText = (TextView)popView.findViewById(R.id.map_bubbleText);
                final TextView popBikenum = (TextView)popView.findViewById(R.id.webview_text);

                // The zIndex set in the handler is the near-list index, so no id lookup is needed
                // on this path.
                popTitle.setText(near_name.get(marker.getZIndex()));
                popText.setText("地址："+near_address.get(marker.getZIndex()));
                WebView mWebView = (WebView)popView.findViewById(R.id.webview_pop01);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                mWebView.requestFocus();
                mWebView.setWebViewClient(new WebViewClient());
                mWebView.setWebChromeClient(new MyWebChromeClient());

                SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                if(sp.getString("city_url","").indexOf("203.0.113.59:85/map/wzmap")>0){
                    popBikenum.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.GONE);
                    popBikenum.setText(near_availBike.get(marker.getZIndex())+"/"+(near_capacity.get(marker.getZIndex()) - near_availBike.get(marker.getZIndex())));

                }else{
                    if(sp.getString("city_url","").indexOf("203.0.113.59")>0 || sp.getString("city_url","").indexOf("www.bikemap-a.example/ytmap")>0 ||sp.getString("city_url","").indexOf("www.bikemap-b.example/hhmap")>0 || sp.getString("city_url","").indexOf("www.bikemap-c.example/xzmap")>0 ||sp.getString("city_url","").indexOf("www.bikemap-d.example/smmap")>0 ||sp.getString("city_url","").indexOf("www.bikemap-e.example/tzmap")>0||sp.getString("city_url","").indexOf("www.bikemap-f.example/bike")>0||sp.getString("city_url","").indexOf("map.bikemap-g.example/bz/map")>0||sp.getString("city_url","").indexOf("map.bikemap-g.example/jn/map")>0) {

                        popBikenum.setVisibility(View.GONE);
                        mWebView.setVisibility(View.VISIBLE);
                        mWebView.loadUrl(sp.getString("city_url","").substring(0, sp.getString("city_url","").lastIndexOf("/"))+"/ibikegif.asp?id="+near_id.get(marker.getZIndex())+"&flag=3");
                    }else{
                        popBikenum.setVisibility(View.VISIBLE);
                        mWebView.setVisibility(View.GONE);
                        popBikenum.setText(near_availBike.get(marker.getZIndex())+"/"+(near_capacity.get(marker.getZIndex()) - near_availBike.get(marker.getZIndex())));

                    }
                }

                LatLng ll = marker.getPosition();
                //弹出信息窗口
                mInfoWindow =new InfoWindow(popView, ll, 0);
                //显示信息窗口
                mBaiduMap.showInfoWindow(mInfoWindow);
                // True tells the map the marker tap is handled here.
                return true;
            }
        });

        // The adapter gets a copy of the name list; the handler builds it again once the
        // worker thread has filled the list.
        list();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch(msg.what){
                case 0x123:
                    //只在地图上标出5公里以内的站点，标记的zIndex即near_*列表的下标
                    int ii=0;
                    // The worker has finished before posting, so the full lists are all the same
                    // length here; an empty feed leaves the loop with nothing to do.
                    for(int xl=0;xl<id.size();xl++){
                        if(howlong.get(xl)<5){
                            near_id.add(id.get(xl));
                            near_name.add(name.get(xl));
                            near_lats.add(lats.get(xl));
                            near_lngs.add(lngs.get(xl));
                            near_address.add(address.get(xl));
                            near_capacity.add(capacity.get(xl));
                            near_availBike.add(availBike.get(xl));

                            // Appended in the same step as the near lists so overitems_id.indexOf
                            // keeps pointing at the right near entry.
                            overitems_id.add(String.valueOf(id.get(xl)));

                            LatLng llA = new LatLng(lats.get(xl), lngs.get(xl));
                            // ii counts only added markers, so it matches the index of the entries
                            // just appended to the near lists.
                            OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdBike).zIndex(ii);
                            mBaiduMap.addOverlay(ooA);
                            ii++;
                        }

                    }
                    // Rebuilds the autocomplete adapter now that name holds every station, not
                    // just the near ones.
                    list();
                    break;
            }
        }
    };

    /**
     * Must run after nowlat/nowlng are set, because each station's distance is computed from them
     * as it is parsed.
     */
    private void GetMessage() {

        new Thread() {
            public void run() {
                SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                // The whole response for the saved city_url is read as one string before parsing.
                String Msg_ALL = MyService.GetHtmlMessage(sp.getString("city_url",""));

                // Shorter replies skip parsing; the message is still sent below, so the handler
                // runs with empty lists and draws nothing.
                if (Msg_ALL.length()>10) {
                    // Removes every space, including those inside station names and addresses,
                    // before parsing.
                    Msg_ALL = Msg_ALL.replace(" ", "");
                    // Drops the first nine characters and parses the rest as a JSON object with a
                    // station array; the length guard above leaves at least two characters.
                    Msg_ALL = Msg_ALL.substring(9, Msg_ALL.length());
                    try {
                        JSONObject json = new JSONObject(Msg_ALL);
                        JSONArray jsonArrays = json.getJSONArray("station");
                        for (int i=0; i<jsonArrays.length(); i++) {
                            JSONObject jsonObj = (JSONObject)jsonArrays.opt(i);
                            // Each station adds exactly one entry to every parallel list in this
                            // iteration, keeping the indexes aligned. A JSONException partway
                            // through leaves earlier lists one longer, and the catch below cuts
                            // that station off again.
                            id.add(jsonObj.getInt("id"));

                            // The source coordinates are treated as GPS and converted for drawing
                            // on the map. howlong below is measured from the converted lat/lng,
                            // like the located position.
                            LatLng sourceLatLng = new LatLng(jsonObj.getDouble("lat"),jsonObj.getDouble("lng"));

                            CoordinateConverter converter = new CoordinateConverter();
                            converter.from(CoordinateConverter.CoordType.GPS);
                            converter.coord(sourceLatLng);

                            LatLng desLatLng = converter.convert();

                            lats.add(desLatLng.latitude);

                            lngs.add(desLatLng.longitude);

                            // Uses the converted coordinates, so the distance is taken between two
                            // points in the same coordinate system as the located position.
                            howlong.add(MyService.DistanceOfTwoPoints(nowlat,nowlng, desLatLng.latitude, desLatLng.longitude)/1000);
                            name.add(jsonObj.getString("name"));
                            address.add(jsonObj.getString("address"));

                            // The same host test as the popups decides whether capacity and
                            // availBike are read from the feed.
                            if(sp.getString("city_url","").indexOf("203.0.113.59:85/map/wzmap")>0){

                                capacity.add(jsonObj.getInt("capacity"));
                                availBike.add(jsonObj.getInt("availBike"));

                            }else{
                                if(sp.getString("city_url","").indexOf("203.0.113.59")>0 || sp.getString("city_url","").indexOf("www.bikemap-a.example/ytmap")>0 ||sp.getString("city_url","").indexOf("www.bikemap-b.example/hhmap")>0 || sp.getString("city_url","").indexOf("www.bikemap-c.example/xzmap")>0 ||sp.getString("city_url","").indexOf("www.bikemap-d.example/smmap")>0 ||sp.getString("city_url","").indexOf("www.bikemap-e.example/tzmap")>0||sp.getString("city_url","").indexOf("www.bikemap-f.example/bike")>0||sp.getString("city_url","").indexOf("map.bikemap-g.example/bz/map")>0||sp.getString("city_url","").indexOf("map.bikemap-g.example/jn/map")>0) {

                                    capacity.add(jsonObj.getInt("capacity"));
                                    availBike.add(jsonObj.getInt("availBike"));
                                }else{
                                    // Zeros keep capacity and availBike the same length as name
                                    // when the feed is not read for them.
                                    capacity.add(0);
                                    availBike.add(0);
                                }
                            }


                        }

                    } catch (JSONException e) {

                        e.printStackTrace();
                        // availBike is the last list written for a station, so its size counts the
                        // fully parsed stations; every other full list is cut back to that size.
                        for (List<?> list : Arrays.<List<?>>asList(id, lats, lngs, howlong, name, address, capacity)) {
                            list.subList(availBike.size(), list.size()).clear();
                        }
                    }


                }

                // Sent on success, on a short reply and after a parse error alike, so the handler
                // always runs once per GetMessage.
                Message msg = new Message();
                msg.what = 0x123;
                handler.sendMessage(msg);
            }
        }.start();
    }
    @SuppressLint("SetJavaScriptEnabled")
    public void ShowWang(int num) {
        // num equals the match count, so the dialog shows exactly the first num entries of bikeId
        // as station names from the full list.
        String items[] = new String[num];
        for (int i = 0; i < items.length; i++) {
            items[i]=name.get(Integer.parseInt(bikeId.get(i)));
        }

        

        // Title shows the hit count, e.g. "共查询到3个站点" for three matches.
        new AlertDialog.Builder(BikeMapActivity.this).setTitle("共查询到"+num+"个站点").setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // which is the tapped row, and rows follow bikeId order, so this recovers the
                // full-list index of that station.
                int posi_item = Integer.parseInt(bikeId.get(which));
                mBaiduMap.hideInfoWindow();
                final View popView = LayoutInflater.from(BikeMapActivity.this).inflate(R.layout.popview, null);
                final TextView popTitle = (TextView)popView.findViewById(R.id.map_bubbleTitle);
                final TextView popText = (TextView)popView.findViewById(R.id.map_bubbleText);
                TextView popBikenum = (TextView)popView.findViewById(R.id.webview_text);

                // Hits were limited to under 2.0, inside the 5 marker cutoff, so overitems_id
                // holds this id and the lookup does not return -1.
                popTitle.setText(near_name.get(overitems_id.indexOf(String.valueOf(id.get(posi_item)))));
                popText.setText("地址："+near_address.get(overitems_id.indexOf(String.valueOf(id.get(posi_item)))));
                WebView mWebView = (WebView)popView.findViewById(R.id.webview_pop01);
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                mWebView.requestFocus();
                mWebView.setWebViewClient(new WebViewClient());
                mWebView.setWebChromeClient(new MyWebChromeClient());

                SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);


                if(sp.getString("city_url","").indexOf("203.0.113.59:85/map/wzmap")>0){
                    popBikenum.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.GONE);
                    popBikenum.setText(near_availBike.get(overitems_id.indexOf(String.valueOf(id.get(posi_item))))+"/"+(near_capacity.get(overitems_id.indexOf(String.valueOf(id.get(posi_item)))) - near_availBike.get(overitems_id.indexOf(String.valueOf(id.get(posi_item)))))+"");
                }else {
                    if(sp.getString("city_url","").indexOf("203.0.113.59")>0 || sp.getString("city_url","").indexOf("www.bikemap-a.example/ytmap")>0 ||sp.getString("city_url","").indexOf("www.bikemap-b.example/hhmap")>0 || sp.getString("city_url","").indexOf("www.bikemap-c.example/xzmap")>0 ||sp.getString("city_url","").indexOf("www.bikemap-d.example/smmap")>0 ||sp.getString("city_url","").indexOf("www.bikemap-e.example/tzmap")>0||sp.getString("city_url","").indexOf("www.bikemap-f.example/bike")>0||sp.getString("city_url","").indexOf("map.bikemap-g.example/bz/map")>0||sp.getString("city_url","").indexOf("map.bikemap-g.example/jn/map")>0) {

                        popBikenum.setVisibility(View.GONE);
                        mWebView.setVisibility(View.VISIBLE);
                        mWebView.loadUrl(sp.getString("city_url","").substring(0, sp.getString("city_url","").lastIndexOf("/"))+"/ibikegif.asp?id="+near_id.get(overitems_id.indexOf(String.valueOf(id.get(posi_item))))+"&flag=3");
                    }else{
                        popBikenum.setVisibility(View.VISIBLE);
                        mWebView.setVisibility(View.GONE);
                        popBikenum.setText(near_availBike.get(overitems_id.indexOf(String.valueOf(id.get(posi_item))))+"/"+(near_capacity.get(overitems_id.indexOf(String.valueOf(id.get(posi_item)))) - near_availBike.get(overitems_id.indexOf(String.valueOf(id.get(posi_item)))))+"");
                    }
                }

                LatLng ll = new LatLng(near_lats.get(overitems_id.indexOf(String.valueOf(id.get(posi_item)))), near_lngs.get(overitems_id.indexOf(String.valueOf(id.get(posi_item)))));
                //弹出信息窗口
                mInfoWindow =new InfoWindow(popView, ll, 0);
                //显示信息窗口

                mBaiduMap.showInfoWindow(mInfoWindow);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog; no popup opens and the map stays as it was.
                dialog.dismiss();
            }
        }).show();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity hides the keyboard; the event still goes on to the
        // default handling below.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (BikeMapActivity.this.getCurrentFocus() != null) {
                if (BikeMapActivity.this.getCurrentFocus().getWindowToken() != null) {
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(BikeMapActivity.this
                                    .getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void list() {
        // edittext is only assigned here, so the search button relies on onCreate having called
        // this before any click.
        edittext = (AutoCompleteTextView) findViewById(R.id.editText_map01);
        ArrayAdapter<String> adapter;
        adapter = new ArrayAdapter<String>(this,
                R.layout.list_item, new ArrayList<String>(name));

        edittext.setAdapter(adapter);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Map view pause and resume follow the activity's own lifecycle calls.
        mMapView.setVisibility(View.INVISIBLE);
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.setVisibility(View.VISIBLE);
        mMapView.onResume();
    }

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // mMapView is set to null in onDestroy, so a fix arriving after destroy is ignored.
            if (location == null || mMapView == null)
                return;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            // Position is stored before GetMessage starts, because the worker reads nowlat/nowlng
            // while parsing.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                nowlat = location.getLatitude();
                nowlng = location.getLongitude();
                GetMessage();
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
    @Override
    protected void onDestroy() {
        // Location updates stop before the map is destroyed, so the listener does not feed a
        // destroyed map.
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        // The icon is recycled after the map that used it is destroyed.
        bdBike.recycle();
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            // Presses more than 1000 ms apart only show the toast: a press 600 ms after the toast
            // exits, one 1500 ms after shows it again and resets firstTime.
            if (secondTime - firstTime > 1000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
                return true;
            } else {
                // Ends the whole process rather than just finishing this activity.
                System.exit(0);
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
