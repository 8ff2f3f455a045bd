/*
 * Records a bike ride on a Baidu map and uploads it to a web service. Tapping the start view
 * registers GPS listeners. Each fix draws a track segment coloured by speed and adds to distance,
 * climb and calories. A one-second timer splits elapsed time into moving and stopped seconds and
 * samples position, speed and altitude. Tapping again opens an upload dialog; confirming saves a
 * map snapshot, a worker thread waits for the file and converts it, and another thread calls
 * AddCycling. Handler messages 0, 0x123 and 0x234 bring each step back to the handler's thread,
 * and ResetAll clears everything after a successful upload, a cancel or destruction.
 */
package com.elvedor.fragement;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.elvedor.Dialview.CustomDialog;
import com.elvedor.alertdialog.CustomProgressDialog;
import com.elvedor.allbike.OrderByActivity;
import com.elvedor.allbike.R;
import com.elvedor.service.BitmapToString;
import com.elvedor.service.ConnectionDetector;
import com.elvedor.service.WebService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 记录骑行数据
 */
@SuppressLint("SimpleDateFormat")
public class CyclingFragement extends Fragment implements View.OnClickListener {
	/**
	 * Root view inflated in onCreateView; every widget lookup goes through it.
	 */
	private View EntryView;// 带入视图
	/**
	 * Set true on the GPS first-fix event and false when GPS stops; it only chooses which toast
	 * the start tap shows.
	 */
	private boolean conect = false;
	private LocationManager mLocationManager;
	private LocationListener mLocationListener;
	private GpsStatus.Listener statusListener;
	/**
	 * Stays true until the first fix arrives, which seeds altitude, map bounds and zoom and starts
	 * the timer; ResetAll sets it back to true.
	 */
	private boolean isFirstLocation = true;

	/**
	 * lat1/lont1 hold the latest fix in degrees and lat2/lont2 the previous one, used for the
	 * distance step.
	 */
	private double lat1 = 0.0;
	private double lont1 = 0.0;
	private double lat2 = 0.0;
	private double lont2 = 0.0;

	/**
	 * count_long is in kilometres and speeds in km/h; avg_speed is a running sum of now_speed per
	 * timer tick, divided by the sample count only at upload.
	 */
	private double count_long = 0.0;
	private double count_kcal = 0.0;
	private double max_speed = 0.0;
	private double avg_speed = 0.0;
	/**
	 * Altitudes are metres from Location; count_altitude is the total climb, summing only rises.
	 */
	private double now_altitude = 0.0;
	private double max_altitude = 0.0;
	private double min_altitude = 0.0;
	private double count_altitude = 0.0;
	/**
	 * Bounding box of the track in converted map coordinates, widened on each drawn fix to refit
	 * the map.
	 */
	private double minbd_lat = 0.0;
	private double minbd_lng = 0.0;
	private double maxbd_lat = 0.0;
	private double maxbd_lng = 0.0;
	/**
	 * Written by the location callback and read by the timer thread to decide whether a second
	 * counts as moving or stopped.
	 */
	private Double now_speed = 0.0;
	
	/**
	 * Seconds counters; each tick adds one to count_Time and one to exactly one of cyclings_Time
	 * or stops_Time, so the two always sum to count_Time.
	 */
	private long count_Time = 0;
	private long cyclings_Time = 0;
	private long stops_Time = 0;
	private String start_time = "";
	private String end_time = "";
	private String return_message = "";
	/**
	 * Empty until the snapshot callback has finished with the PNG; setMapImg polls it.
	 */
	private String mapfile = "";
	private String mapimg_str = "";
	/**
	 * Parallel per-tick samples appended together in the 0x123 handler, so index i in each list
	 * belongs to the same second.
	 */
	private ArrayList<Double> array_lat = new ArrayList<Double>();
	private ArrayList<Double> array_lng = new ArrayList<Double>();
	private ArrayList<Double> array_speed = new ArrayList<Double>();
	private ArrayList<Double> array_altitude = new ArrayList<Double>();
	
	/**
	 * Created on the first fix and cancelled by ResetAll.
	 */
	Timer mTimer;
    BitmapDescriptor bdBike;
    
    /**
     * At most two decimals with none forced, e.g. 3.14159 becomes "3.14", 2.5 becomes "2.5" and
     * 0.0 becomes "0".
     */
    private DecimalFormat df = new DecimalFormat("#.##");
	/**
	 * Created lazily and nulled on stop, so each upload starts a fresh dialog.
	 */
	private CustomProgressDialog progressDialog = null;
    
	private TextView cycling_start;
	private TextView cycling_run;
	private TextView cycling_stop;
	private TextView cycling_times;
	private TextView cycling_altitude;
	private TextView cycling_orderby;
	private TextView kcal_text;
	private SharedPreferences userInfo;
	MapView mMapView;
	BaiduMap mBaiduMap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * MapView must receive the host lifecycle calls, so pause and resume are forwarded.
	 */
	@Override
	public void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mMapView.onResume();
		super.onResume();
	}
	/**
	 * ResetAll runs first because it clears the map and removes listeners while the MapView still
	 * exists.
	 */
	@Override
	public void onDestroy() {
		ResetAll();
		mMapView.onDestroy();
		super.onDestroy();
	}


	@SuppressWarnings("deprecation")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		EntryView = inflater.inflate(R.layout.activity_cycling, null);
		// Without an activity userInfo stays null, and addCycling reads the user id from it.
		if (getActivity() != null) {
			userInfo = getActivity().getSharedPreferences("userInfo",
					Context.MODE_PRIVATE); // user_id
		}
		cycling_start = (TextView) EntryView
				.findViewById(R.id.cycling_textview_start);
		cycling_run = (TextView) EntryView
				.findViewById(R.id.cycling_textview_run);
		cycling_stop = (TextView) EntryView
				.findViewById(R.id.cycling_textview_stop);
		cycling_times = (TextView) EntryView
				.findViewById(R.id.cycling_textview_times);
		cycling_altitude = (TextView) EntryView
				.findViewById(R.id.cycling_textview_altitude);
		cycling_orderby = (TextView) EntryView
				.findViewById(R.id.cycling_textview_orderby);
		kcal_text = (TextView) EntryView
				.findViewById(R.id.cycling_textview_kCal);
		mMapView = (MapView) EntryView.findViewById(R.id.cycling_mapview);
		mBaiduMap = mMapView.getMap();
		// Timers are shown as minutes'seconds", the same format the 0x123 handler produces.
		cycling_run.setText("00'00\"");
		cycling_stop.setText("00'00\"");
		cycling_start.setOnClickListener(this);
		cycling_orderby.setOnClickListener(this);
		
		return EntryView;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cycling_textview_start:
			// The label text doubles as the mode: the start label means no ride is recording; any
			// other text, such as the distance display set below, means a ride is in progress, so
			// the tap leads to upload instead.
			if (cycling_start.getText().toString().equals("开始骑行")) {
				SimpleDateFormat sDateFormat = new SimpleDateFormat(
						"HH:mm:ss", Locale.getDefault());
				// Only the time of day is kept, with no date.
				start_time = sDateFormat.format(new Date());
				cycling_times.setText(start_time + " - " + "00:00:00");
				cycling_start.setText("总里程" + "\n" + "0.00" + "\n"
						+ "km");
				if (conect) {
					Toast.makeText(getActivity(), "GPS系统启动", Toast.LENGTH_LONG)
							.show();
				} else {
					Toast.makeText(getActivity(), "GPS系统启动" + "\n"
							+ "正在连接卫星!请稍后!", Toast.LENGTH_LONG).show();
				}
				// Stats stay at zero until the first GPS fix arrives through the listeners
				// registered here.
				Location();// 获取经纬度数据
			} else {
				// Upload needs a network connection, so the dialog only opens when one is present.
				ConnectionDetector connectionDetector = new ConnectionDetector(
						getActivity());
				if (connectionDetector.isConnectingToInternet()) {
					UpLoadData();// 上传数据
				} else {
					Toast.makeText(getActivity(), "没有网络连接!", Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.cycling_textview_orderby:
			Intent intent = new Intent(getActivity(),OrderByActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * Shows the distance and calorie totals and asks to confirm. OK uploads when the thresholds
	 * are met and cancel discards the ride through ResetAll; recording keeps running while the
	 * dialog is open.
	 */
	protected void UpLoadData() {
		final Dialog dialog = new CustomDialog(getActivity(),
				R.style.MyDialog, R.layout.dialog_upload);
		dialog.show();
		TextView text01 = (TextView) dialog.findViewById(R.id.upload01);
		TextView text02 = (TextView) dialog.findViewById(R.id.upload02);
		text01.setText("骑行距离" + df.format(count_long) + "公里" + "\n"
				+ "共消耗了" + df.format(count_kcal) + "千卡");
		text02.setText("确认上传?");
		Button cancle = (Button) dialog.findViewById(R.id.upload_btn_cancle);
		Button ok = (Button) dialog.findViewById(R.id.upload_btn_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A ride needs at least 1 km and 20 kcal; for example 0.8 km with 25 kcal is
				// refused, the dialog closes and recording continues.
				if (count_long < 1 || count_kcal < 20) {
					Toast.makeText(getActivity(),
							"你的成绩太少了,再多骑一会吧!", Toast.LENGTH_LONG).show();
				} else {
					startProgressDialog("正在上传...");
					SimpleDateFormat sDateFormat = new SimpleDateFormat(
							"HH:mm:ss", Locale.getDefault());
					end_time = sDateFormat.format(new Date());
					cycling_times.setText(start_time + " - " + end_time);
					
					// The snapshot arrives asynchronously. mapfile becomes non-empty only after
					// the PNG has been written, or has failed and been deleted, which is what
					// setMapImg waits for.
					mapfile = "";
					mBaiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {
						@Override
						public void onSnapshotReady(Bitmap snapshot) {
							// Written to the root of external storage under a fixed name, so each
							// upload overwrites the previous snapshot.
							File file = new File(
									Environment.getExternalStorageDirectory()
											.getPath() + "/imgmap.png");
							FileOutputStream out;
							try {
								out = new FileOutputStream(file);
								// PNG is lossless, so the quality argument does not change the
								// output.
								if (snapshot
										.compress(Bitmap.CompressFormat.PNG,
												100, out)) {
									out.flush();
								}
								out.close();
								mapfile = file.toString();
							} catch (FileNotFoundException e) {
								e.printStackTrace();
								file.delete();
								mapfile = file.toString();
							} catch (IOException e) {
								e.printStackTrace();
								file.delete();
								mapfile = file.toString();
							}
						}
					});
					// The polling thread starts right away and covers the time until the snapshot
					// callback runs.
					setMapImg();
				}
				dialog.dismiss();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cancelling throws the recorded ride away and returns the view to the start
				// state.
				ResetAll();
				dialog.dismiss();
			}
		});
	}

	// 等待地图截图保存完成后再转换并上传
	private void setMapImg() {
		new Thread() {
			@Override
			public void run() {
				try {
					// Checks once a second; an interrupt ends the wait early and conversion
					// proceeds with whatever mapfile holds.
					while (mapfile.length() <= 0) {
						Thread.sleep(1000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				mapimg_str = BitmapToString.getBitmapToString(mapfile,
						480, 400);
				// Message 0 hands control back to the handler, which starts addCycling.
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				addCycling();
				break;
			case 0x123:
				String timer_str = "";
				// Example: 754 seconds gives minute 12 and second 34, shown as 12'34"; 65 gives
				// 01'05". Minutes are not capped, so 3700 seconds shows 61'40".
				long minute = cyclings_Time / 60;
				long second = cyclings_Time % 60;
				if (minute < 10) {
					timer_str += "0" + minute + "'";
				} else {
					timer_str += minute + "'";
				}

				if (second < 10) {
					timer_str += "0" + second + "\"";
				} else {
					timer_str += second + "\"";
				}

				cycling_run.setText(timer_str);

				timer_str = "";
				minute = stops_Time / 60;
				second = stops_Time % 60;
				if (minute < 10) {
					timer_str += "0" + minute + "'";
				} else {
					timer_str += minute + "'";
				}

				if (second < 10) {
					timer_str += "0" + second + "\"";
				} else {
					timer_str += second + "\"";
				}
				cycling_stop.setText(timer_str);
				cycling_altitude.setText("海拔" + "\n" + now_altitude + "m");
				
				// The sum divided by the tick count later gives the average; speeds 10, 20 and 0
				// over three ticks sum to 30 and average 10.
				avg_speed += now_speed;
                // One sample per tick however many fixes arrived; values not above zero, including
                // negative coordinates, are stored as 0.0.
                if (lat1 > 0) {
                    array_lat.add(lat1);
                } else {
                    array_lat.add(0.0);
                }

                if (lont1 > 0) {
                    array_lng.add(lont1);
                } else {
                    array_lng.add(0.0);
                }

                if (now_speed > 0) {
                    array_speed.add(now_speed);
                } else {
                    array_speed.add(0.0);
                }

                if (now_altitude > 0) {
                    array_altitude.add(now_altitude);
                } else {
                    array_altitude.add(0.0);
                }
				break;
			case 0x234:
				stopProgressDialog();
				// Only the exact string "true" counts as success. Any other reply, including the
				// empty string set after an exception, keeps the data and the in-progress label,
				// so the next tap offers the upload again.
				if (return_message.equals("true")) {
					Toast.makeText(getActivity(), "上传成功", Toast.LENGTH_LONG)
							.show();
					ResetAll();
				} else {
					Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_LONG)
							.show();
				}
				break;
			}
		}
	};

	/**
	 * Joins the samples into comma-separated strings and calls the web service on a background
	 * thread, then posts 0x234.
	 */
	private void addCycling() {
		new Thread() {
			@Override
			public void run() {
				try {
					String Count_Farmsg = "";
					String Count_Heightmsg = "";
					String Count_Lat = "";
					String Count_Lng = "";
					// array_lat sets the bound since all four lists grow together. Speeds and
					// altitudes pass through df, so [12.346, 0.0] becomes "12.35,0", while
					// coordinates use the full Double text.
					for (int i = 0; i < array_lat.size(); i++) {
						if (i == 0) {
							Count_Farmsg += df.format(array_speed.get(i));
							Count_Heightmsg += df
									.format(array_altitude.get(i));
							Count_Lat += array_lat.get(i);
							Count_Lng += array_lng.get(i);
						} else {
							Count_Farmsg += ",";
							Count_Heightmsg += ",";
							Count_Lat += ",";
							Count_Lng += ",";

							Count_Farmsg += df.format(array_speed.get(i));
							Count_Heightmsg += df
									.format(array_altitude.get(i));
							Count_Lat += array_lat.get(i);
							Count_Lng += array_lng.get(i);
						}
					}

					// Divides the per-tick speed sum by the sample count; with no samples the raw
					// sum, zero after a reset, is sent.
					double avg = avg_speed;
					if (array_altitude.size() > 0) {
						avg = avg_speed / array_altitude.size();
					}
					
					String methodName = "AddCycling";
					// Names and values are matched by position, 18 of each, so adding a field
					// means inserting into both arrays at the same index.
					String arg[] = { "User_number", "Start_Time", "End_Time",
							"Count_Far", "Count_kCal", "Count_Time",
							"Cycling_Time", "Rest_Time", "Avg_Far", "Max_Far",
							"Count_Height", "Max_Height", "Min_Height",
							"Count_Farmsg", "Count_Heightmsg", "Cycling_Img",
							"Count_Lat", "Count_Lng" };
					// A missing user id is sent as an empty string.
					String param[] = { userInfo.getString("user_id", ""),
							start_time, end_time,
							df.format(count_long) + "", "" + df.format(count_kcal),
							"" + count_Time, "" + cyclings_Time, "" + stops_Time,
							"" + df.format(avg), "" + df.format(max_speed),
							"" + df.format(count_altitude),
							"" + df.format(max_altitude),
							"" + df.format(min_altitude), Count_Farmsg,
							Count_Heightmsg, mapimg_str, Count_Lat, Count_Lng };

					// If the call throws, return_message is emptied so that 0x234 reports the
					// failure, and message 0x234 is still sent so the progress dialog is always
					// dismissed.
					return_message = WebService.connectWebService(methodName,
							arg, param);
				} catch (Exception e) {
					e.printStackTrace();
					return_message = "";
				}

				// Sent outside the try so it is posted whether or not the call threw.
				Message msg = new Message();
				msg.what = 0x234;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Registers a GPS status listener and a location listener on the GPS provider with a 1000 ms
	 * minimum interval and no minimum distance.
	 */
	public void Location() {
		mLocationManager = (LocationManager) this.getActivity()
				.getSystemService(Context.LOCATION_SERVICE);
		// 获取GPS系统状态
		statusListener = new GpsStatus.Listener() {
			// Only toggles conect and shows a toast; no tracking state depends on these events.
			public void onGpsStatusChanged(int event) {
				switch (event) {
				case GpsStatus.GPS_EVENT_STOPPED:
					// GPS系统停止获取卫星定位
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "GPS系统停止", Toast.LENGTH_LONG)
								.show();
					}
					conect = false;
					break;
				case GpsStatus.GPS_EVENT_FIRST_FIX:
					// GPS系统定位成功
					if (getActivity() != null) {
						Toast.makeText(getActivity(), " GPS连接成功！",
								Toast.LENGTH_LONG).show();
					}
					conect = true;
					break;
				default:
					break;
				}
			}
		};
		mLocationManager.addGpsStatusListener(statusListener);
		mLocationListener = new LocationListener() {
			public void onLocationChanged(Location location) {
				// The first fix sets the starting altitude so the first climb step is zero, zooms
				// to level 18, seeds the bounds and starts the timer with a one-second delay and
				// period.
				if (isFirstLocation) {
					now_altitude = location.getAltitude();
					max_altitude = min_altitude = now_altitude;
					isFirstLocation = false;
					MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f); // 缩放地图
					mBaiduMap.setMapStatus(msu);
					
					// Raw GPS coordinates are converted before use because the overlays and bounds
					// are drawn in the map's coordinate system.
					LatLng sourceLatLng = new LatLng(location.getLatitude(),location.getLongitude());
					CoordinateConverter converter= new CoordinateConverter();  
					converter.from(CoordinateConverter.CoordType.GPS);
					converter.coord(sourceLatLng);  
					LatLng desLatLng = converter.convert(); 
					maxbd_lat = minbd_lat = desLatLng.latitude;
					maxbd_lng = minbd_lng = desLatLng.longitude;

					// The TimerTask runs on the Timer's own thread. It only bumps the counters and
					// posts message 0x123, so all view updates happen on the handler's thread.
					mTimer = new Timer();
					mTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							// A second counts as moving whenever the last reported speed is above
							// zero.
							count_Time++;
							if (now_speed > 0) {
								cyclings_Time++;
							} else {
								stops_Time++;
							}

							Message message = new Message();
							message.what = 0x123;
							handler.sendMessage(message);
						}
					}, 1000, 1000);
				} else {
					// GetShortDistance returns kilometres, so segments are drawn only for steps
					// under 90 km.
					double isMoved = GetShortDistance(lont1, lat1,
							location.getLongitude(), location.getLatitude());
					if (isMoved < 90) {
						// lat1/lont1 still hold the previous fix here, so the segment runs from
						// the previous point to the new one, both converted with one converter.
						LatLng sourceLatLngS = new LatLng(lat1,lont1);
						LatLng sourceLatLngE = new LatLng(location.getLatitude(),location.getLongitude());
						CoordinateConverter converter= new CoordinateConverter();  
						converter.from(CoordinateConverter.CoordType.GPS);
						converter.coord(sourceLatLngS);  
						LatLng desLatLngS = converter.convert();
						converter.coord(sourceLatLngE);  
						LatLng desLatLngE = converter.convert();

					    List<LatLng> points = new ArrayList<LatLng>();
					    points.add(desLatLngS);
					    points.add(desLatLngE);
					    // 分段绘制,根据不同的速度
					    OverlayOptions ooPolyline ;
					    // Location speed is m/s, and multiplying by 3.6 gives km/h, split at 5, 10
					    // and 15 with one colour per band; 3 m/s is 10.8 km/h and falls in the
					    // third band.
					    if(location.getSpeed() * 3.6f <= 5) {
					    	ooPolyline = new PolylineOptions().width(10).color(0xAAFF0000).points(points);
					    } else if(location.getSpeed() * 3.6f <= 10) {
					    	ooPolyline = new PolylineOptions().width(10).color(0xAAFF6100).points(points);
					    } else if(location.getSpeed() * 3.6f <= 15) {
					    	ooPolyline = new PolylineOptions().width(10).color(0xAAFFFF00).points(points);
					    } else {
					    	ooPolyline = new PolylineOptions().width(10).color(0xAA00FF7F).points(points);
					    }
					    mBaiduMap.addOverlay(ooPolyline);
					    
						// Each new end point can widen the box, and the map is refitted to it on
						// every drawn fix.
						if(desLatLngE.latitude > maxbd_lat) {
							maxbd_lat = desLatLngE.latitude;
						}  
						
						if(desLatLngE.longitude > maxbd_lng) {
							maxbd_lng = desLatLngE.longitude;
						}
						
						if(desLatLngE.latitude < minbd_lat) {
							minbd_lat = desLatLngE.latitude;
						}  
						
						if(desLatLngE.longitude < minbd_lng) {
							minbd_lng = desLatLngE.longitude;
						}  
						
						LatLng southwest = new LatLng(minbd_lat,minbd_lng);
						LatLng northeast = new LatLng(maxbd_lat,maxbd_lng);
						LatLngBounds bounds = new LatLngBounds.Builder().include(northeast).include(southwest).build();
						MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(bounds); 
						mBaiduMap.setMapStatus(u);
					}
				}
            
				// Updated only after drawing, which needed the previous point.
				lat1 = location.getLatitude();
				lont1 = location.getLongitude();

				// Only rises add to the climb; altitudes 100, 105, 103 and 110 give 5 + 7 = 12 m.
				if (location.getAltitude() > now_altitude) {
					count_altitude += (location.getAltitude() - now_altitude);
				}

				now_altitude = location.getAltitude();
				if (now_altitude > max_altitude) {
					max_altitude = now_altitude;
				}
				if (now_altitude < min_altitude) {
					min_altitude = now_altitude;
				}

				// A longitude at or below 2 degrees, including the reset value 0.0, counts as no
				// previous point. now_speed here still holds the previous fix's speed, so the step
				// is added only when the rider was already moving.
				if (lont2 > 2) {
					if (GetShortDistance(lont2, lat2, lont1, lat1) < 90
							&& now_speed > 0.0) {
						count_long += GetShortDistance(lont2, lat2, lont1,
								lat1);
						cycling_start.setText("总里程" + "\n"
								+ df.format(count_long) + "\n" + "km");
					}
				}

				// m/s to km/h; it also becomes the value the timer reads for the next second.
				now_speed = location.getSpeed() * 3.6;
				if (now_speed > max_speed) {
					max_speed = now_speed;
				}

				// Calories grow by a fixed amount per fix chosen by speed band; with one-second
				// updates, 18 km/h adds 0.2113 each time, and below 1 km/h nothing is added.
				if (now_speed >= 20) {
					count_kcal += 0.2791;
					kcal_text.setText("热量" + "\n" + df.format(count_kcal)
							+ "kCal");
				} else if (now_speed >= 16 && now_speed < 20) {
					count_kcal += 0.2113;
					kcal_text.setText("热量" + "\n" + df.format(count_kcal)
							+ "kCal");

				} else if (now_speed >= 14 && now_speed < 16) {
					count_kcal += 0.175;
					kcal_text.setText("热量" + "\n" + df.format(count_kcal)
							+ "kCal");

				} else if (now_speed >= 12 && now_speed < 14) {
					count_kcal += 0.1303;
					kcal_text.setText("热量" + "\n" + df.format(count_kcal)
							+ "kCal");

				} else if (now_speed >= 10 && now_speed < 12) {
					count_kcal += 0.093;
					kcal_text.setText("热量" + "\n" + df.format(count_kcal)
							+ "kCal");

				} else if (now_speed >= 1 && now_speed < 10) {
					count_kcal += 0.0558;
					kcal_text.setText("热量" + "\n" + df.format(count_kcal)
							+ "kCal");

				}

				// The current fix becomes the previous one for the next distance step.
				lat2 = lat1;
				lont2 = lont1;
			}

			public void onProviderDisabled(String provider) {
				Toast.makeText(getActivity(), "位置提供者被禁用！", Toast.LENGTH_LONG)
						.show();
			}

			public void onProviderEnabled(String provider) {
				Toast.makeText(getActivity(), "位置提供者已开启！", Toast.LENGTH_LONG)
						.show();
			}

			public void onStatusChanged(String provider, int status,
					Bundle extras) {

			}
		};
		// Starts delivery of fixes to the listener above, so nothing is recorded before this call.
		mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
				1000, 0, mLocationListener);
	}

	/**
	 * Flat approximation: the longitude difference is scaled by the radius and the cosine of the
	 * first latitude, the latitude difference by the radius, and Pythagoras gives metres, divided
	 * by 1000 for kilometres. Two points 0.001 degrees of latitude apart give about 111.2 m,
	 * returned as 0.1112. Arguments are longitude before latitude.
	 */
	public double GetShortDistance(double lon1, double lat1, double lon2,
			double lat2) {
		double DEF_PI = 3.14159265359; // PI
		double DEF_2PI = 6.28318530712; // 2*PI
		double DEF_PI180 = 0.01745329252; // PI/180.0
		double DEF_R = 6370693.5; // radius of earth
		double ew1, ns1, ew2, ns2;
		double dx, dy, dew;
		double distance;
		// 角度转换为弧度
		ew1 = lon1 * DEF_PI180;
		ns1 = lat1 * DEF_PI180;
		ew2 = lon2 * DEF_PI180;
		ns2 = lat2 * DEF_PI180;
		// 经度差
		dew = ew1 - ew2;
		// 若跨东经和西经180 度，进行调整
		if (dew > DEF_PI)
			dew = DEF_2PI - dew;
		else if (dew < -DEF_PI)
			dew = DEF_2PI + dew;
		// Only the first point's latitude scales the east-west part, which holds well for the
		// short steps passed in.
		dx = DEF_R * Math.cos(ns1) * dew; // 东西方向长度(在纬度圈上的投影长度)
		dy = DEF_R * (ns1 - ns2); // 南北方向长度(在经度圈上的投影长度)
		// 勾股定理求斜边长
		distance = Math.sqrt(dx * dx + dy * dy) / 1000;
		return distance;
	}

	// 重置所有数据
	public void ResetAll() {
		end_time = "";
		start_time = "";
		mapfile = "";
		count_kcal = 0.0;
		count_long = 0.0;
		max_speed = 0.0;
		avg_speed = 0.0;
		lont2 = 0.0;
		lat2 = 0.0;
		lont1 = 0.0;
		lat1 = 0.0;
		now_altitude = 0.0;
		max_altitude = 0.0;
		min_altitude = 0.0;
		count_altitude = 0.0;
		count_Time = 0;
		cyclings_Time = 0;
		stops_Time = 0;
		now_speed = 0.0;
		conect = false;
		isFirstLocation = true;
		
		cycling_run.setText("00'00\"");
		cycling_stop.setText("00'00\"");
		cycling_start.setText("开始骑行");
		cycling_times.setText("00:00:00 - 00:00:00");
		cycling_altitude.setText("海拔" + "\n" + "0.0" + "m");
		kcal_text.setText("热量" + "\n" + "0.0" + "kCal");
		if (array_lat != null) {
			array_lat.clear();
			array_lng.clear();
			array_speed.clear();
			array_altitude.clear();
		}

		// Stops the ticks so counters stay at zero; the next first fix creates a new Timer.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		
		if (bdBike != null) {
			bdBike.recycle();
		}
		
		// mLocationManager is null if Location never ran, and the catch absorbs the resulting
		// exception.
		try {
			mLocationManager.removeUpdates(mLocationListener);
			mLocationManager.removeGpsStatusListener(statusListener);
		} catch (Exception e) {
		}
		if(mBaiduMap != null) {
			mMapView.getMap().clear();  
		}
		mBaiduMap.clear();
	}

	/**
	 * The message is set only when a new dialog is created; a dialog still held is shown with its
	 * old text.
	 */
	private void startProgressDialog(String msg){
        if (progressDialog == null){
            progressDialog = CustomProgressDialog.createDialog(getActivity());
            progressDialog.setMessage(msg);
        }
        progressDialog.show();
    }
    /**
     * Dropping the reference makes the next start build a new dialog with its own message.
     */
    private void stopProgressDialog(){
        if (progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
