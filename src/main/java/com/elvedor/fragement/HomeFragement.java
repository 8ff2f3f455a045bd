/*
 * Shows the bike stations of one city, ordered by straight-line distance from the device, in five
 * tabs that filter by distance, plus a name search and an auto-scrolling picture banner. The first
 * location fix that carries a city decides what is loaded: the saved city, the located one, or the
 * city picker. GetMessage downloads and parses the stations on a worker thread into index-aligned
 * lists, sorts them, then posts message 0x1230 so the main thread rebuilds the list. Every list,
 * search and detail screen reads the same index across those parallel lists.
 */
package com.elvedor.fragement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.CoordinateConverter.CoordType;
import com.elvedor.Dialview.CustomDialog;
import com.elvedor.alertdialog.CustomProgressDialog;
import com.elvedor.allbike.CityListView;
import com.elvedor.allbike.R;
import com.elvedor.allbike.ShowBikeActivity;
import com.elvedor.download.BitmapCache;
import com.elvedor.service.MyService;
import com.elvedor.service.Myclose;
import com.elvedor.service.Parameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreateView must run before anything else here, because it creates the view tree, the location
 * client, the Volley queue and the banner that the other methods use.
 */
public class HomeFragement extends Fragment {

	private ListView list1;
	private TabHost mTabHost;
	private ListView list2;
	private ListView list3;
	private ListView list4;
	private ListView list5;
	private View EntryView;
	/**
	 * Replaced by every listXX call; updateTabBackground notifies the old one after clearing
	 * listItem, so stale rows vanish before the new adapter is set.
	 */
	private SimpleAdapter listItemAdapter; // ListView数据适配器
	private AutoCompleteTextView autoCompleteTextView;
	/**
	 * Shows the chosen city name; tapping it opens the city picker.
	 */
	public TextView city_Text;
	/**
	 * Message line for the distance tabs: list01 to list04 write a notice into it when their
	 * filter leaves no rows and clear it otherwise.
	 */
	public TextView textview;
	private ImageLoader imageLoader;
	private RequestQueue queue;	
	public Button clearbtn;
	public Button selectButton;
	/**
	 * Banner step created by initViewPager; it reposts itself every 2000 ms, so onDestroy has to
	 * remove it.
	 */
	private Runnable update_thread;

	public long firstTime = 0; 
	private String now_City = "";   //当前定位城市
	/**
	 * setCity tries this district name before the city name.
	 */
	private String now_District = ""; //当前定位县城
	/**
	 * Index of the station to open in the detail screen; set by an exact search match or by the
	 * choice in the ShowWang dialog.
	 */
	private  int arg = 0;
	/**
	 * Static, written by the location listener and read by GetMessage; while no fix has arrived
	 * both stay 0, so distances are measured from 0,0.
	 */
	public static  double nowlat = 0; 
	public static  double nowlng = 0;
	
	
	private MyLocationListenner myListener = new MyLocationListenner();//定义定位监听
	private LocationClient mLocClient;
	
	/**
	 * Start of the parallel station lists: index i of id, lats, lngs, howlong, name, address,
	 * capacity and availBike all describe one station. GetMessage appends to all of them,
	 * BubbleSort swaps all of them and clearAllMsg clears all of them, so a new per-station field
	 * has to be added in all three places.
	 */
	private ArrayList<Integer> id = new ArrayList<Integer>();//id数组
	/**
	 * id_three, id_five, id_eight and id_one map a row position in a distance tab to a station
	 * index; each is rebuilt when its tab's list is rebuilt.
	 */
	private ArrayList<Integer> id_three = new ArrayList<Integer>();
	private ArrayList<Integer> id_five = new ArrayList<Integer>();
	private ArrayList<Integer> id_eight = new ArrayList<Integer>();
	private ArrayList<Integer> id_one = new ArrayList<Integer>();
	private ArrayList<Double> lats = new ArrayList<Double> ();
	private ArrayList<Double> lngs = new ArrayList<Double> ();
	private ArrayList<Double> howlong = new ArrayList<Double> ();
	private ArrayList<String> name = new ArrayList<String> ();
	private ArrayList<String> address = new ArrayList<String> ();
	private ArrayList<Integer> capacity = new ArrayList<Integer> ();
	private ArrayList<Integer> availBike = new ArrayList<Integer> ();
	/**
	 * Station indices, stored as strings, that the last partial-name search matched; ShowWang
	 * parses them back into ints.
	 */
	private ArrayList<String> bikeId = new ArrayList<String> ();
	/**
	 * Rows of the adapter built last: each map holds a station's name under ItemTitle and its
	 * address under ItemTitle2.
	 */
	private ArrayList<HashMap<String, Object>> listItem;// 存放列表项文字的集合
	private CustomProgressDialog progressDialog = null;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0x1230:
				// Only the all-stations tab is rebuilt here; the distance tabs rebuild their lists
				// when the user switches to them.
				list00();//显示所有列表
				stopProgressDialog();
				break;
			}

		}
	};

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
       
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment	
		 EntryView = inflater.inflate(R.layout.activity_faceone, null);
		 // Keeps the keyboard closed when the screen opens, even though the search box is part of
		 // the layout.
		 getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		 Myclose.getInstance().addActivity(getActivity());
		 
		 textview = (TextView) EntryView.findViewById(R.id.textView_faceone01);
		
		 city_Text = (TextView) EntryView.findViewById(R.id.faceone_city_Text);
		 city_Text.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent =new Intent(getActivity(), CityListView.class);
				// The picker gets the located city; its answer arrives in onActivityResult, which
				// switches on the result code.
				intent.putExtra("city_name", now_City);
				startActivityForResult(intent, 0);
			}
		});
		
		clearbtn = (Button) EntryView.findViewById(R.id.button_faceoneclear);
		clearbtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// autoCompleteTextView is assigned in list00, which tabhost() below runs through
				// updateTabBackground, so it is set before any click can arrive.
				autoCompleteTextView.setText("");
			}
	     });
		
		mLocClient = new LocationClient(getActivity());
	    mLocClient.registerLocationListener(myListener);
	    LocationClientOption option = new LocationClientOption();
	    // The address is requested so that BDLocation.getCity() can be non-null; the listener does
	    // nothing about the city without it.
	    option.setIsNeedAddress(true); 
	    option.setOpenGps(true);//打开gps
	    option.setCoorType("bd09ll");//设置坐标类型
	    // A fix every 1000 ms; the listener stops the client after the first fix that carries a
	    // city.
	    option.setScanSpan(1000);                        
	    mLocClient.setLocOption(option);
	    mLocClient.start();
	   
	    // Stays up until the handler shows the station list, or until setCity finds no matching
	    // city.
	    startProgressDialog();
		
		selectButton = (Button) EntryView.findViewById(R.id.button_faceone01);
		selectButton.setOnClickListener(new OnClickListener(){
	    @Override
	     public void onClick(View v) {
	    	bikeId.clear();
	    	
	    	String s = autoCompleteTextView.getText().toString();
	    	// Exact name match first; arg becomes the index of the first station whose name equals
	    	// the text, or -1.
	    	arg = name.indexOf(s);
	    		
	    	// Falls back to a substring search over all names. For "Park" matching stations 2 and
	    	// 7, bikeId becomes ["2","7"] and i is 2. With an empty box and no station named "",
	    	// every name contains "", so every station is listed.
	    	if(arg<0)
	    	{
	    		int i = 0;
	    		int k = -1;
	    		for (String str : name) {
	    		   k++;

    			   if(str.indexOf(s)>=0)
    			   {
    				   // Stores the index k of this station, so two stations that share a name
    				   // each open their own entry.
    				   bikeId.add(""+k);
    				   i++;
    			   } 	
	    		  }
    		   if(i == 0)
    		   {
    			   if(getActivity() != null){
    				Toast.makeText(getActivity(), "未能找到您所查询的站点名称！", Toast.LENGTH_LONG)
		      			.show(); 
    			   }
    		   }else{ 		
    			  ShowWang(i);
    		    }
	    	 
	    	}else{
	    		
	    		// The same eight bundle keys are filled in every launch of ShowBikeActivity in
	    		// this class, always from one index across the parallel lists.
	    		Intent intent =new Intent(getActivity(), ShowBikeActivity.class);
	    		Bundle bundle = new Bundle();
	    		bundle.putString("name", name.get(arg));
	    		bundle.putInt("id", id.get(arg));
	    		bundle.putDouble("howlong", howlong.get(arg));
	    		bundle.putDouble("lats", lats.get(arg));
	    		bundle.putDouble("lngs", lngs.get(arg));
	    		bundle.putString("address", address.get(arg));
	    		bundle.putInt("capacity", capacity.get(arg));
	    		bundle.putInt("availBike", availBike.get(arg));
	    		
	    		intent.putExtras(bundle);  		
	    		startActivity(intent);  
	    		  	 		
	    	}

	    }
	  });  
		
		// Runs list00 once on still-empty lists, which also wires the search box before any search
		// or clear click.
		tabhost(); //顶部Tabhost设置
		
		if(getActivity() != null){
		// Must come before initViewPager, which adds a banner page only when imageLoader is
		// non-null; without it the banner has no pages.
		queue = Volley.newRequestQueue(getActivity());
		imageLoader = new ImageLoader(queue, new BitmapCache());
		}		
		
		initViewPager(EntryView);// 推荐活动
           
		return EntryView;

	}

	/**
	 * Looks up the located district, then the located city, in Parameter.mCitys and saves that
	 * entry with its URL from the same index of Parameter.mCitys_URL. The loops do not break, so
	 * if several entries are equal the last one wins. A match loads the stations; no match closes
	 * the progress dialog and opens the city picker.
	 */
	private void setCity()//设置城市
	{
		if(getActivity() != null){
		   SharedPreferences  settings = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		   boolean isFind = false;
		   for(int i=0;i<Parameter.mCitys.length;i++){
			   if(Parameter.mCitys[i].equals(now_District)){
				   // Both keys are written from the same index, so city_name and city_url always
				   // name the same entry.
				   settings.edit().putString("city_name",Parameter.mCitys[i]).commit();
				   settings.edit().putString("city_url", Parameter.mCitys_URL[i]).commit();
				   city_Text.setText(Parameter.mCitys[i]);
				   isFind = true;
			   }
		   }
		   if(!isFind)
		   {
		       for(int i=0;i<Parameter.mCitys.length;i++){
			      if(Parameter.mCitys[i].equals(now_City)){
				     settings.edit().putString("city_name",Parameter.mCitys[i]).commit();
				     settings.edit().putString("city_url", Parameter.mCitys_URL[i]).commit();
				     city_Text.setText(Parameter.mCitys[i]);
				     isFind = true;
			      }
		       }
		   }

		   if(isFind)
		   {
			  GetMessage();
		   }
		   else
		   {
			   // GetMessage is not called on this path, so the dialog shown in onCreateView has to
			   // be closed here.
			   stopProgressDialog();
			   if(getActivity() != null){
			     Toast.makeText(getActivity(), "没有找到您当前城市的站点信息", Toast.LENGTH_LONG).show(); 
			   Intent intent =new Intent(getActivity(), CityListView.class);
			   intent.putExtra("city_name", now_City);
			   startActivityForResult(intent, 0);
			   }
		   }
		}
	}
	
	//*****************************站点数据*****************************
	
	private void GetMessage()//获取所有站点数据
	{
		// Lists are cleared on the main thread before the worker starts, so the lists read nothing
		// stale while the download runs.
		clearAllMsg();	
		startProgressDialog(); 
		
		// The download and parsing run off the main thread; the result only reaches the views
		// through handler.
		new Thread(){
			 @Override
			 public void run() {
				 if(getActivity() != null){
				 SharedPreferences settings = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
				 // An empty URL is passed when no city has been saved yet.
				 String returnCNXH_Msg = MyService.GetHtmlMessage(settings.getString("city_url", ""));
			
				 // Responses of 10 characters or fewer are skipped; the empty lists are still
				 // sorted and posted, so an empty list is shown.
				 if (returnCNXH_Msg.length() > 10) {
					returnCNXH_Msg = returnCNXH_Msg.replace(" ", "");
					// Removes every space, including those inside names and addresses, then drops
					// the first 9 characters so that parsing starts at the JSON object; a
					// 30-character response leaves 21 characters.
					returnCNXH_Msg = returnCNXH_Msg.substring(9,returnCNXH_Msg.length());
					try {
						JSONObject jsonObject = new JSONObject(returnCNXH_Msg);
						JSONArray jsonArrays = jsonObject.getJSONArray("station");
						for (int i = 0; i < jsonArrays.length(); i++) {
							JSONObject jsonObj = (JSONObject) jsonArrays.opt(i);			  
							id.add(jsonObj.getInt("id"));			
							// The converted coordinate is stored for display, and the distance
							// below measures it against the location client's position, which is
							// converted too.
							LatLng sourceLatLng = new LatLng(jsonObj.getDouble("lat"),jsonObj.getDouble("lng"));
							
							CoordinateConverter converter  = new CoordinateConverter();
							converter.from(CoordType.GPS);
							converter.coord(sourceLatLng);
							LatLng desLatLng = converter.convert();
							lats.add(desLatLng.latitude);
							lngs.add(desLatLng.longitude);
					
							// Dividing by 1000 puts the value on the scale of the thresholds 0.3,
							// 0.5, 0.8 and 1 used by list01 to list04, whose tabs are labelled 300
							// to 1000 metres.
							howlong.add((MyService.DistanceOfTwoPoints(nowlat,nowlng,desLatLng.latitude,desLatLng.longitude))/ 1000);//地图直线距离
                        
							name.add(jsonObj.getString("name"));
							address.add(jsonObj.getString("address"));
							
							//以下是处理可用车辆数或只显示站点的处理
							if(settings.getString("city_url", "").indexOf("218.93.33.59:85/map/wzmap")>0)
							{
								 capacity.add(jsonObj.getInt("capacity"));
								 availBike.add(jsonObj.getInt("availBike"));
							}else if(settings.getString("city_url", "").indexOf("218.93.33.59")>0
									|| settings.getString("city_url", "").indexOf("www.ytzxc.com/ytmap")>0
									|| settings.getString("city_url", "").indexOf("www.heihebike.com/hhmap")>0
									|| settings.getString("city_url", "").indexOf("www.xzbicycle.com/xzmap")>0 
									|| settings.getString("city_url", "").indexOf("www.bike912.com/smmap")>0
									|| settings.getString("city_url", "").indexOf("www.zjtzpb.com/tzmap")>0
									|| settings.getString("city_url", "").indexOf("www.yqbicycle.com/bike")>0
									|| settings.getString("city_url", "").indexOf("map.crsud.cn/bz/map")>0
									|| settings.getString("city_url", "").indexOf("map.crsud.cn/jn/map")>0)
							{//就是那些只能显示站点的地址
								 capacity.add(0);
								 availBike.add(0);
							}else
							{
								 capacity.add(jsonObj.getInt("capacity"));
								 availBike.add(jsonObj.getInt("availBike"));
							}
							
						}
					
					} catch (JSONException e) {
						e.printStackTrace();
						// The station that the exception stopped in is cut off, so that every
						// list keeps one entry per station.
						for (List<?> list : Arrays.<List<?>>asList(id, lats, lngs, howlong, name, address, capacity)) {
							// If station 5 fails after id and lats were added, id holds 5 entries
							// and availBike 4, so index 4 is removed from id and lats.
							list.subList(availBike.size(), list.size()).clear();
						}
					}
				}
				// Runs even after a parse failure, on the stations kept so far.
				BubbleSort(); // 冒泡算法排序
	           
				Message msg = new Message();// 更新UI
				msg.what = 0x1230;
				handler.sendMessage(msg);              
			  }
			}
		}.start();	
	}
	
	//各个标签选项
	
	public void tabhost() {
		// setup() is required before addTab on a TabHost found by id. Each tab's content is one of
		// the five list views; the indicators are empty because updateTabBackground gives each tab
		// a drawable.
		mTabHost = (TabHost) EntryView.findViewById(R.id.mytabhost);
		mTabHost.setup();
		TabWidget tabWidget = mTabHost.getTabWidget(); // 获取TabWidget
		mTabHost.addTab(mTabHost
				.newTabSpec("全部")
				.setIndicator("")
				.setContent(R.id.listView_faceone00));

		mTabHost.addTab(mTabHost
				.newTabSpec("300米")
				.setIndicator("")
				.setContent(R.id.listView_faceone01));

		mTabHost.addTab(mTabHost.newTabSpec("500米").setIndicator("")
				.setContent(R.id.listView_faceone02));

		mTabHost.addTab(mTabHost.newTabSpec("800米").setIndicator("")
				.setContent(R.id.listView_faceone03));

		mTabHost.addTab(mTabHost.newTabSpec("1000米").setIndicator("")
				.setContent(R.id.listView_faceone04));
		// Set before the change listener is registered, so updateTabBackground is called by hand
		// below for the first tab.
		mTabHost.setCurrentTab(0);// default tab

		updateTabBackground(mTabHost);// set background for tabs

		// set a callback which is fired when selected tab change
		mTabHost.setOnTabChangedListener(new OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				updateTabBackground(mTabHost);// update the background for tabs
			}
		});

		// Raw pixels, not density-independent units.
		int height = 50;
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			tabWidget.setStripEnabled(false); // 去掉下横线
			tabWidget.getChildAt(i).getLayoutParams().height = height; // 设置Height
			

		}
	}

	/**
	 * Rebuilds the list of the current tab and gives every tab its selected or unselected
	 * drawable. Only indexes 0 to 4 have drawables and lists; any further tab would get neither.
	 */
	private void updateTabBackground(TabHost tabHost) {
		if(listItem!= null)
		{
			// Emptying the shared row list and notifying the old adapter clears the old rows
			// before the new list's adapter is built.
			listItem.clear();
		}		
		if(listItemAdapter!= null)
		{
            listItemAdapter.notifyDataSetChanged();
		}
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			View tabView = tabHost.getTabWidget().getChildAt(i);//得到对应位置的Tab标签
			if (tabHost.getCurrentTab() == i)// 选中
			{
				if (i == 0) {
					list00();
					tabView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ui_distance_first1));
				} else if (i == 1) {	
					list01();
					tabView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ui_distance_second1));
				} else if (i == 2) {
					list02();
					tabView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ui_distance_third1));
				} else if (i == 3) {
					list03();
					tabView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ui_distance_fourth1));
				} else if (i == 4) {	
					list04();
					tabView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ui_distance_fifth1));
				}

			} else {// 不选中
				if (i == 0 && tabHost.getCurrentTab() != i) {
					tabView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ui_distance_first));
				} else if (i == 1 && tabHost.getCurrentTab() != i) {
					tabView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ui_distance_second));
				} else if (i == 2 && tabHost.getCurrentTab() != i) {
					tabView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ui_distance_third));
				} else if (i == 3 && tabHost.getCurrentTab() != i) {
					tabView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ui_distance_fourth));
				} else if (i == 4 && tabHost.getCurrentTab() != i) {
					tabView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ui_distance_fifth));
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// update_thread always reposts itself, so without this it keeps running on viewHandler
		// after the fragment is gone.
		viewHandler.removeCallbacks(update_thread);
		// The listener may have stopped the client already; this covers the case where no fix with
		// a city arrived.
		mLocClient.stop();
		if (queue != null) {
			queue.stop();
		}
		System.gc();
	}

	//以下为冒泡算法排序
	
	public void BubbleSort() {
		double howlong_s = 0;
		double lat_s = 0;
	    double lng_s = 0;
		int id_s = 0;
		String name_s = "";
		String address_s = "";
	    int capacity_s = 0;
	    int availBike_s = 0;
	
		int len = id.size();
		// After each pass the largest remaining distance sits at index i - 1, so the next pass
		// stops one earlier.
		for (int i = len; i > 0; i--) {
			for (int j = 0; j < i - 1; j++) {
				if (howlong.get(j + 1) < howlong.get(j)) {
				
					howlong_s = howlong.get(j + 1);
					howlong.set(j + 1, howlong.get(j));
					howlong.set(j, howlong_s);
					
					lat_s = lats.get(j + 1);
					lats.set(j + 1, lats.get(j));
					lats.set(j, lat_s);
					
					lng_s = lngs.get(j + 1);
					lngs.set(j + 1, lngs.get(j));
					lngs.set(j, lng_s);
					
					id_s = id.get(j + 1);
					id.set(j + 1, id.get(j));
					id.set(j, id_s);
					
					name_s = name.get(j + 1);
					name.set(j + 1, name.get(j));
					name.set(j, name_s);
					
					address_s = address.get(j + 1);
					address.set(j + 1, address.get(j));
					address.set(j, address_s);
					
					capacity_s = capacity.get(j + 1);
					capacity.set(j + 1, capacity.get(j));
					capacity.set(j, capacity_s);
					
					availBike_s = availBike.get(j + 1);
					availBike.set(j + 1, availBike.get(j));
					availBike.set(j, availBike_s);
				}
			}
		}
	}

	
	//*********************显示全部****************************
	
	public void list00(){
		// Lists every station, so a row position equals a station index and clicks use arg2
		// directly. It also binds the search box to a suggestion adapter over the name list.
		list1 = (ListView) EntryView.findViewById(R.id.listView_faceone00);
		listItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < id.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemTitle", name.get(i)); // 标题文字
			map.put("ItemTitle2", address.get(i)); // 内容文字
			listItem.add(map);		
		}
		
		if(getActivity() != null){
		// ItemTitle and ItemTitle2 fill the two text views of list_view in that order.
		listItemAdapter = new SimpleAdapter(getActivity(), listItem,// 数据源 listItem——Map的集合，存放View中显示的内容
				R.layout.list_view, // ListItem的XML布局实现
				new String[] { "ItemTitle", "ItemTitle2"}, new int[] {
						R.id.ItemTitle, R.id.ItemTitle2});

		list1.setAdapter(listItemAdapter);
		list1.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {	
						Intent intent =new Intent(getActivity(), ShowBikeActivity.class);
			    		Bundle bundle = new Bundle();
			    		bundle.putString("name", name.get(arg2));
			    		bundle.putInt("id", id.get(arg2));
			    		bundle.putDouble("howlong", howlong.get(arg2));
			    		bundle.putDouble("lats", lats.get(arg2));
			    		bundle.putDouble("lngs", lngs.get(arg2));
			    		bundle.putString("address", address.get(arg2));
			    		bundle.putInt("capacity", capacity.get(arg2));
			    		bundle.putInt("availBike", availBike.get(arg2));
			    		intent.putExtras(bundle);  		
			    		startActivity(intent);  
					}
				});
		
		
		// Rebound on every call, so suggestions follow the current name list.
		autoCompleteTextView = (AutoCompleteTextView)EntryView.findViewById(R.id.editText_faceone01);
		ArrayAdapter<String> adapter   = new ArrayAdapter<String>(getActivity(), R.layout.list_item,name); 
		autoCompleteTextView.setAdapter(adapter);
		}
		
	}
	
	//*********************显示300米内****************************
	
	public void list01(){

		// Lists stations closer than 0.3. Because the lists are sorted by distance, the matches
		// are the first rows: howlong [0.12, 0.28, 0.45] gives id_three [0, 1] and two rows.
		list2 = (ListView) EntryView.findViewById(R.id.listView_faceone01);
		listItem = new ArrayList<HashMap<String, Object>>();
		id_three.clear();
		for (int i = 0; i < id.size(); i++) {
			// Strict comparison, so a station at exactly 0.3 falls to the next tab.
			if (howlong.get(i) < 0.3) {
				  
				id_three.add(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ItemTitle", name.get(i)); // 标题文字
				map.put("ItemTitle2", address.get(i)); // 内容文字
				listItem.add(map);
			}
		}
		
		if (listItem.size() == 0) {
			textview.setText("抱歉，当前条件没有站点数据。");
		} else{
			textview.setText("");
		}
		if(getActivity() != null){
		listItemAdapter = new SimpleAdapter(getActivity(), listItem,// 数据源
				R.layout.list_view, // ListItem的XML布局实现
				new String[] { "ItemTitle", "ItemTitle2" }, new int[] {
						R.id.ItemTitle, R.id.ItemTitle2 });

		list2.setAdapter(listItemAdapter);
		list2.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
							
						// Turns the tapped row into the station index before reading the parallel
						// lists.
						int num = id_three.get(arg2);
								
						Intent intent =new Intent(getActivity(), ShowBikeActivity.class);
			    		Bundle bundle = new Bundle();
			    		bundle.putString("name", name.get(num));
			    		bundle.putInt("id", id.get(num));
			    		bundle.putDouble("howlong", howlong.get(num));
			    		bundle.putDouble("lats", lats.get(num));
			    		bundle.putDouble("lngs", lngs.get(num));
			    		bundle.putString("address", address.get(num));
			    		bundle.putInt("capacity", capacity.get(num));
			    		bundle.putInt("availBike", availBike.get(num));
			    		intent.putExtras(bundle);  		
			    		startActivity(intent);            
	
					}
				});
		
		}
	}

	//*********************显示500米内****************************
	
	public void list02(){

		// Same as list01 with a 0.5 threshold; id_five is kept apart so each tab's clicks map
		// through its own rows.
		list3 = (ListView) EntryView.findViewById(R.id.listView_faceone02);
		listItem = new ArrayList<HashMap<String, Object>>();
		id_five.clear();
		for (int i = 0; i < id.size(); i++) {
			if (howlong.get(i) < 0.5) {
			
				id_five.add(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ItemTitle", name.get(i)); // 标题文字
				map.put("ItemTitle2", address.get(i)); // 内容文字
                listItem.add(map);
			}
		}
		
		if (listItem.size() == 0) {
			textview.setText("抱歉，当前条件没有站点数据。");
		} else{
			textview.setText("");
		}	
		
		if(getActivity() != null){
		listItemAdapter = new SimpleAdapter(getActivity(), listItem,// 数据源
				R.layout.list_view, // ListItem的XML布局实现
				new String[] { "ItemTitle", "ItemTitle2" }, new int[] {
						R.id.ItemTitle, R.id.ItemTitle2 });

		list3.setAdapter(listItemAdapter);
		list3.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
							
						// Row position to station index for this tab.
						int num = id_five.get(arg2);
								
						Intent intent =new Intent(getActivity(), ShowBikeActivity.class);
			    		Bundle bundle = new Bundle();
			    		bundle.putString("name", name.get(num));
			    		bundle.putInt("id", id.get(num));
			    		bundle.putDouble("howlong", howlong.get(num));
			    		bundle.putDouble("lats", lats.get(num));
			    		bundle.putDouble("lngs", lngs.get(num));
			    		bundle.putString("address", address.get(num));
			    		bundle.putInt("capacity", capacity.get(num));
			    		bundle.putInt("availBike", availBike.get(num));
			    		intent.putExtras(bundle);  		
			    		startActivity(intent);   
					}
				});
		}
	}

	//*********************显示800米内****************************
	
	public void list03(){

		// Same pattern with a 0.8 threshold and id_eight.
		list4 = (ListView) EntryView.findViewById(R.id.listView_faceone03);
		listItem = new ArrayList<HashMap<String, Object>>();
		id_eight.clear();
		for (int i = 0; i < id.size(); i++) {
			if (howlong.get(i) < 0.8) {
			
				id_eight.add(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ItemTitle", name.get(i)); // 标题文字
				map.put("ItemTitle2", address.get(i)); // 内容文字
                listItem.add(map);
			}
		}
		
		if (listItem.size() == 0) {
			textview.setText("抱歉，当前条件没有站点数据。");
		} else{
			textview.setText("");
		}	
		
		if(getActivity() != null){
		listItemAdapter = new SimpleAdapter(getActivity(), listItem,// 数据源
				R.layout.list_view, // ListItem的XML布局实现
				new String[] { "ItemTitle", "ItemTitle2" }, new int[] {
						R.id.ItemTitle, R.id.ItemTitle2 });

		list4.setAdapter(listItemAdapter);
		list4.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
							
						// Row position to station index for this tab.
						int num = id_eight.get(arg2);
								
						Intent intent =new Intent(getActivity(), ShowBikeActivity.class);
			    		Bundle bundle = new Bundle();
			    		bundle.putString("name", name.get(num));
			    		bundle.putInt("id", id.get(num));
			    		bundle.putDouble("howlong", howlong.get(num));
			    		bundle.putDouble("lats", lats.get(num));
			    		bundle.putDouble("lngs", lngs.get(num));
			    		bundle.putString("address", address.get(num));
			    		bundle.putInt("capacity", capacity.get(num));
			    		bundle.putInt("availBike", availBike.get(num));
			    		intent.putExtras(bundle);  		
			    		startActivity(intent);   
					}
				});
		}

	}

	//*********************显示1000米内****************************
	
	public void list04(){

		// Same pattern with a threshold of 1 and id_one.
		list5 = (ListView) EntryView.findViewById(R.id.listView_faceone04);
		listItem = new ArrayList<HashMap<String, Object>>();
		id_one.clear();
		for (int i = 0; i < id.size(); i++) {
			if (howlong.get(i) < 1) {
			
				id_one.add(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ItemTitle", name.get(i)); // 标题文字
				map.put("ItemTitle2", address.get(i)); // 内容文字
                listItem.add(map);
			}
		}
		
		if (listItem.size() == 0) {
			textview.setText("抱歉，当前条件没有站点数据。");
		} else{
			textview.setText("");
		}	
		
		if(getActivity() != null){
		listItemAdapter = new SimpleAdapter(getActivity(), listItem,// 数据源
				R.layout.list_view, // ListItem的XML布局实现
				new String[] { "ItemTitle", "ItemTitle2" }, new int[] {
						R.id.ItemTitle, R.id.ItemTitle2 });

		list5.setAdapter(listItemAdapter);
		list5.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
							
						// Row position to station index for this tab.
						int num = id_one.get(arg2);
								
						Intent intent =new Intent(getActivity(), ShowBikeActivity.class);
			    		Bundle bundle = new Bundle();
			    		bundle.putString("name", name.get(num));
			    		bundle.putInt("id", id.get(num));
			    		bundle.putDouble("howlong", howlong.get(num));
			    		bundle.putDouble("lats", lats.get(num));
			    		bundle.putDouble("lngs", lngs.get(num));
			    		bundle.putString("address", address.get(num));
			    		bundle.putInt("capacity", capacity.get(num));
			    		bundle.putInt("availBike", availBike.get(num));
			    		intent.putExtras(bundle);  		
			    		startActivity(intent);   
					
					}
				});
		}

	}

	//*************************模糊查询，弹出窗口******************************
	 
	public void  ShowWang(int n)
	{
		// n is the match count from the search, which equals the size of bikeId, so every slot is
		// filled.
		String[] names=new String[n];
	
		for(int i = 0;i<names.length;i++)
		{   
		    names[i] = name.get(Integer.parseInt(bikeId.get(i)));
		}
		
		new AlertDialog.Builder(getActivity())

		.setTitle("共查询到" + n + "个站点")

		.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// which is the position in names, which has the same order as bikeId.
						arg = Integer.parseInt(bikeId.get(which));
						
						Intent intent =new Intent(getActivity(), ShowBikeActivity.class);
			    		Bundle bundle = new Bundle();
			    		bundle.putString("name", name.get(arg));
			    		bundle.putInt("id", id.get(arg));
			    		bundle.putDouble("howlong", howlong.get(arg));
			    		bundle.putDouble("lats", lats.get(arg));
			    		bundle.putDouble("lngs", lngs.get(arg));
			    		bundle.putString("address", address.get(arg));
			    		bundle.putInt("capacity", capacity.get(arg));
			    		bundle.putInt("availBike", availBike.get(arg));
			    		
			    		intent.putExtras(bundle);  		
			    		startActivity(intent);   	
					}
				})

		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			          @Override
			          public void onClick(DialogInterface dialog,
							int whichButton) {
						dialog.dismiss();
					}
				}).show();
		
	}
	
	//***************************************返回值获取*************************************
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on the result code, not the request code: 0 reloads the saved city, 1 picks the
		// city from the location.
		switch (resultCode) {
		case 0:// 读取数据
			
			// Reads the choice the picker left in userInfo; an empty name shows a prompt in place
			// of the city.
			SharedPreferences  settings = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			if(settings.getString("city_name", "").equals(""))
			{
				city_Text.setText("请选择");
			}else{
				 city_Text.setText(settings.getString("city_name", ""));
			}
		
		    // Runs even when no city is saved, in which case the download gets an empty URL.
		    GetMessage();
			break;
		case 1:// 读取数据
			
			setCity();
			break;
		}
	}
	
	//******************************启动滚动进度条********************************	
	
	private void startProgressDialog() {
		// Reuses an open dialog; stopProgressDialog sets it to null, so the next start builds a
		// fresh one.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(getActivity());
			progressDialog.setMessage("正在获取信息...");
		}
		progressDialog.show();	
	}
	
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
		//**********************清空所有信息*****************************************	
		
		
		private void clearAllMsg()
		{
			// name is never null since it is initialised at declaration, so all eight parallel
			// lists are always cleared together.
			if(name != null)
			{
		    name.clear();
		    id.clear();
			howlong.clear();
			lats.clear();
			lngs.clear();
			address.clear();
			capacity.clear();
			availBike.clear();
			}
			
		}
		
	// 按下时隐藏软键盘
	
	@SuppressLint("ClickableViewAccessibility") public boolean onTouchEvent(MotionEvent event) {
		// On a press, hides the keyboard if a focused view holds a window, then hands the event to
		// the activity's own onTouchEvent.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getActivity().getCurrentFocus() != null
					&& getActivity().getCurrentFocus().getWindowToken() != null) {
				InputMethodManager manager = ((InputMethodManager) getActivity()
						.getSystemService(Activity.INPUT_METHOD_SERVICE));
				manager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return getActivity().onTouchEvent(event);
	}
		
	
	/*************************主页顶部滚动推荐区*****************************************/
	private ViewPager advPager = null;// 广告条
	private ViewGroup group = null;
	private ImageView[] pointGroup = null;
	private ImageView point = null;

	/**
	 * One banner page per URL, in this order.
	 */
	private String[] pic = 
		{           
    	   "http://media.vendor.example:8085/photo1.jpg",
    	   "http://media.vendor.example:8085/photo2.jpg",
    	   "http://media.vendor.example:8085/photo3.jpg",
    	   "http://media.vendor.example:8085/photo4.jpg",
    	   "http://media.vendor.example:8085/photo5.jpg"
		};


	/**
	 * Index of the page the next banner step shows; advanced by whatOption and reset by
	 * onPageSelected after a manual swipe.
	 */
	private AtomicInteger what = new AtomicInteger(0);

	/**
	 * False while a finger is down or moving on the banner, which pauses auto-scroll.
	 */
	private boolean isContinue = true;

	/**
	 * Builds one network image page per URL plus one dot per page, then starts the 2000 ms
	 * auto-scroll loop on viewHandler.
	 */
	private void initViewPager(View EntryView) {
		advPager = (ViewPager) EntryView.findViewById(R.id.main_adv_pager);
		group = (ViewGroup) EntryView.findViewById(R.id.main_viewGroup);
		List<View> advPics = new ArrayList<View>();
		for(int i=0;i<pic.length;i++)
		{
			if(getActivity() != null){
				NetworkImageView img = new NetworkImageView(getActivity());
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				
				if(imageLoader !=null)
				{
					img.setDefaultImageResId(R.drawable.photo2);
					img.setErrorImageResId(R.drawable.photo2);
					img.setImageUrl(pic[i], imageLoader);
					advPics.add(img);
				}
				
			}		
		}
		
		// Sized from the pages actually added, which can be fewer than pic when imageLoader is
		// null; whatOption wraps on this length.
		pointGroup = new ImageView[advPics.size()];
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
		params.setMargins(5, 0, 5, 0);
		
		
		// Removes any old dots so a second call does not stack them.
		if (group.getChildCount() > 0) {
			group.removeAllViews();
		}
		

		for (int i = 0; i < advPics.size(); i++) {
          if(getActivity() != null){
			point = new ImageView(getActivity());
			point.setLayoutParams(new ViewGroup.LayoutParams(15, 15));
			pointGroup[i] = point;
			if (i == 0) {
				pointGroup[i].setBackgroundResource(R.drawable.guide_dot_black);
			} else {
				pointGroup[i].setBackgroundResource(R.drawable.guide_dot_white);
			}
			group.addView(pointGroup[i], params);
		  }
		}

		advPager.setAdapter(new AdvAdapter(advPics));
		advPager.setOnPageChangeListener(new GuidePageChangeListener());
		advPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isContinue = false;
					break;
				case MotionEvent.ACTION_MOVE:
					isContinue = false;
					break;
				case MotionEvent.ACTION_UP:
					isContinue = true;
					break;
				default:
					isContinue = true;
					break;
				}
				// Returning false leaves the touch to the pager, so swiping still works.
				return false;
			}
		});

		update_thread = new Runnable() {

			@Override
			public void run() {
				// When paused it skips the page change but still reschedules, so scrolling resumes
				// within 2000 ms of release.
				if (isContinue) {
					viewHandler.sendEmptyMessage(what.get());
					whatOption();
				}
				viewHandler.postDelayed(update_thread, 2000);
			}
		};
		viewHandler.post(update_thread);
	}

	/**
	 * Advances the auto-scroll page index; once past the last page it starts again at page 0.
	 */
	private void whatOption() {
		what.incrementAndGet();
		// With 5 dots, what goes from 4 to 5 and is reset to 0. With no pages the limit is -1, so
		// what is always reset to 0.
		if (what.get() > pointGroup.length - 1) {
			what.set(0);
		}
	}

	/**
	 * Serves a fixed list of page views; each position always returns the same view object.
	 */
	private final class AdvAdapter extends PagerAdapter {
		private List<View> views = null;

		public AdvAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(views.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View view = views.get(position);

			// A page tap opens a web address in an external viewer.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Uri uri = Uri.parse("http://www.vendor.example");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			});
		  
			ViewPager viewPager = (ViewPager) container;
			viewPager.addView(view);

			// Returning the view itself is what lets isViewFromObject compare by identity.
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so nothing is restored either.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

	}

	private final class GuidePageChangeListener implements
			OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Keeps auto-scroll going on from the page the user swiped to.
			what.getAndSet(arg0);

			// Each pass paints the selected dot black and every other dot white, so exactly one
			// dot ends up black.
			for (int i = 0; i < pointGroup.length; i++) {
				pointGroup[arg0].setBackgroundResource(R.drawable.guide_dot_black);
				if (arg0 != i) {
					pointGroup[i].setBackgroundResource(R.drawable.guide_dot_white);
				}
			}
		}
	}
	
	
	@SuppressLint("HandlerLeak")
	private final Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what is the page index, not a message kind: a value of 3 shows the fourth
			// picture.
			advPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};
	
	/*******************************异步获取GPS信息******************************************/
	
	//定位SDK监听函数
	public class MyLocationListenner implements BDLocationListener 
	{
	    /**
	     * Stores the position on every fix. On the first fix with a city it either loads the saved
	     * city, asks whether to switch to the located city, or picks the city from the location,
	     * and then stops the client.
	     */
	    @Override
	    public void onReceiveLocation(BDLocation location) {
	        //Receive Location
	    	
	    	if (location != null){
	    	  nowlat = location.getLatitude();
	    	  nowlng = location.getLongitude();
	    	  // Fixes without a city only update the coordinates; the client keeps sending fixes
	    	  // every 1000 ms.
	    	  if(location.getCity() !=null)
	    		{
	    		  now_City = location.getCity();
	    		  now_District = location.getDistrict();
                 
	    		  if(getActivity() != null){
	    			  
	    	           SharedPreferences  settings = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	                   // The located city is saved under a key of its own, apart from the chosen
	                   // city_name.
	                   settings.edit().putString("nowcity_name",location.getCity()).commit();
                    
	    	           // A city has been chosen before; it is shown while the code decides whether
	    	           // to reload it.
	    	           if(settings.getString("city_name", "").length()>0){
	    	        	   
	    	        	    city_Text.setText(settings.getString("city_name", ""));

	                    // The saved choice equals the located city or district, so its stations
	                    // load directly.
	                    if(settings.getString("city_name", "").equals(location.getCity()) ||
	     	        	   settings.getString("city_name", "").equals(location.getDistrict())){
	     	        	   
	     	        	   city_Text.setText(settings.getString("city_name", ""));
	     	        	   
	                       GetMessage();  //获取站点数据
	     	        	   
	     	           }else{
	     	        	   
	     	        	   if(location.getCity() == null){ 
    	        	          stopProgressDialog();				
	     	        	      Intent intent =new Intent(getActivity(), CityListView.class);
	    	                  intent.putExtra("city_name", now_City);
	    	                  startActivityForResult(intent, 0);
	                       }else{	
	     	                  // Otherwise a dialog names the located city and offers to switch to
	     	                  // it.
	     	                  final Dialog dialog = new CustomDialog(getActivity(), R.style.MyDialog, R.layout.dialog_text);
		                      dialog.show();
		                       
	    	                  Button cancle = (Button) dialog
			                   .findViewById(R.id.text_btn_cancle);
		                      Button ok = (Button) dialog.findViewById(R.id.text_btn_ok);		 
	    	                  TextView titleTextView = (TextView) dialog.findViewById(R.id.text01);
	    	                  TextView titleTextView1 = (TextView) dialog.findViewById(R.id.text02);
	    	                  titleTextView1.setVisibility(View.GONE);
	    	                  titleTextView.setText("您当前定位城市为"+location.getCity()+"，是否切换？");
		                      
		                      ok.setOnClickListener(new OnClickListener() {

			                  @Override
			                  public void onClick(View arg0) {
				                dialog.dismiss();	    	                                     
				                // Switching runs setCity, which overwrites the saved city and URL
				                // with the located match.
				                setCity();				
			                  }
		                     });	 	   
		                     
		                     cancle.setOnClickListener(new OnClickListener() {
			                 @Override
			                 public void onClick(View arg0) {
				              dialog.dismiss();
		                      // Declining keeps the saved city and loads its stations.
		                      GetMessage();  //获取站点数据
			                 }
		                    });
	                      }
	     	           }	                       

	    	           }else{	
	    	        	  
	    	           // No city saved yet, so the location alone decides it.
	    	           setCity();    
	    	                        		    	             		           
			        }				      			  
	    		    // After this the coordinates are no longer updated, so later distances use
	    		    // this fix.
	    		    mLocClient.stop();
	    		}
	    	}
	    }
	    }
	  
	    /**
	     * Left empty; nothing here uses points of interest.
	     */
	    public void onReceivePoi(BDLocation poiLocation) {
	    }
	}
	
}
