/*
 * Feeds a ListView with one row per ride record, each record a map of string keys to values.
 * getView inflates or reuses a row layout, fills five text fields from the map and loads the user
 * image, plus an optional map image. Both images go through one Volley ImageLoader that the
 * two-argument constructor builds and every row shares.
 */
package com.elvedor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.elvedor.allbike.R;
import com.elvedor.download.BitmapCache;
import com.elvedor.service.WebService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CyclingListAdapter extends BaseAdapter
{
	
	private Activity mActivity;
	private List<HashMap<String, Object>> mlist;
	private RequestQueue queue;
	private	ImageLoader imageLoader;
	
	private NetworkImageView user_img;
	private NetworkImageView user_mapimg;
	
	private TextView cycling_name;
	private TextView cycling_time;
	private TextView cycling_usetime;
	private TextView cycling_kcal;
	private TextView cycling_km;
	
	/**
	 * Creates one request queue and one BitmapCache-backed ImageLoader, but only when an activity
	 * is given; with a null activity both stay null.
	 */
	public CyclingListAdapter(Activity a,List<HashMap<String, Object>> list) {
		this.mActivity=a;
		this.mlist=list;
		if (mActivity!=null) {
			queue = Volley.newRequestQueue(mActivity);
			imageLoader = new ImageLoader(queue, new BitmapCache());
		}
	}
	
	public CyclingListAdapter(Activity a) {
		this.mActivity=a;
	}
	
	
	@Override
	public int getCount()
	{
		return mlist.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		Map<String, Object> map = mlist.get(position);
		if (view == null)
		{
			view = mActivity.getLayoutInflater().inflate(R.layout.cyclinglist_item, null);
		}
		// Views are looked up on every call, recycled rows included, and kept in fields that each
		// row overwrites, so they only refer to the row currently being bound.
		user_img =(NetworkImageView)view.findViewById(R.id.cyclinglist_item_img);
		user_mapimg =(NetworkImageView)view.findViewById(R.id.cyclinglist_item_imgmap);
		cycling_name =(TextView)view.findViewById(R.id.cyclinglist_item_name);
		cycling_time =(TextView)view.findViewById(R.id.cyclinglist_item_time);
		cycling_usetime =(TextView)view.findViewById(R.id.cyclinglist_item_usetime);
		cycling_kcal =(TextView)view.findViewById(R.id.cyclinglist_item_kcal);
		cycling_km =(TextView)view.findViewById(R.id.cyclinglist_item_km);
		
				
		// Each of these keys is read with toString, so every record must hold non-null values for
		// all of them.
		cycling_name.setText(map.get("cycling_name").toString());
		cycling_time.setText(map.get("cycling_time").toString());
		cycling_usetime.setText(map.get("cycling_usetime").toString());
		cycling_kcal.setText(map.get("cycling_kcal").toString());
		cycling_km.setText(map.get("cycling_km").toString());
		
		//设置图片显示发生错误时显示
		user_img.setDefaultImageResId(R.drawable.ic_launcher);
		user_img.setErrorImageResId(R.drawable.ic_launcher);
		// The URL is WebService.Head, then UserFile/, then the stored file name; ic_launcher is
		// shown while loading and on error.
		user_img.setImageUrl(WebService.Head+"UserFile/"+map.get("user_img").toString(),imageLoader);
		// An empty map image name hides the view. The else branch sets it VISIBLE again because a
		// recycled row may have been hidden by an earlier record.
		if (map.get("user_mapimg").toString().equals("")) {
			user_mapimg.setVisibility(View.GONE);
		}else {
			user_mapimg.setVisibility(View.VISIBLE);
			//设置图片显示发生错误时显示
			user_mapimg.setDefaultImageResId(R.drawable.ic_launcher);
			user_mapimg.setErrorImageResId(R.drawable.ic_launcher);
			user_mapimg.setImageUrl(WebService.Head+"UserFile/"+map.get("user_mapimg").toString(),imageLoader);
		}
		
		
		return view;
	}

}
