/*
 * Feeds a ListView with rows that show a user image, a name and a message from each map record.
 * The two-argument constructor builds one Volley ImageLoader that all rows share.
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

public class ShowCyclingPageOneAdapter extends BaseAdapter
{
	
	private Activity mActivity;
	private List<HashMap<String, Object>> mlist;
	private RequestQueue queue;
	private	ImageLoader imageLoader;
	
	private NetworkImageView user_img;
	private TextView cycling_name;
	private TextView cycling_msg;
	
	/**
	 * The queue and loader exist only when a non-null activity is passed.
	 */
	public ShowCyclingPageOneAdapter(Activity a,List<HashMap<String, Object>> list) {
		this.mActivity=a;
		this.mlist=list;
		if (mActivity!=null) {
			queue = Volley.newRequestQueue(mActivity);
			imageLoader = new ImageLoader(queue, new BitmapCache());
		}
	}
	
	public ShowCyclingPageOneAdapter(Activity a) {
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
		// A new row is inflated only when no recycled view is offered.
		if (view == null)
		{
			view = mActivity.getLayoutInflater().inflate(R.layout.showcyclingpageone_item, null);
		}
		
		// Views are looked up again on every call because the row may be a recycled one.
		user_img =(NetworkImageView)view.findViewById(R.id.pageone_item_img);
		cycling_name =(TextView)view.findViewById(R.id.pageone_item_name);
		cycling_msg =(TextView)view.findViewById(R.id.pageone_item_msg);
		
				
		// Both keys are read with toString, so each record needs non-null cycling_name and
		// cycling_msg values.
		cycling_name.setText(map.get("cycling_name").toString());
		cycling_msg.setText(map.get("cycling_msg").toString());
		
		//设置图片显示发生错误时显示
		user_img.setDefaultImageResId(R.drawable.ic_launcher);
		user_img.setErrorImageResId(R.drawable.ic_launcher);
		// The URL is WebService.Head, then UserFile/, then the stored name; ic_launcher is shown
		// while loading and on error.
		user_img.setImageUrl(WebService.Head+"UserFile/"+map.get("user_img").toString(),imageLoader);
		
		
		return view;
	}

}
