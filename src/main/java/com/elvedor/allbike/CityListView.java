/*
 * Lets the user choose a city and reports the choice back to the caller through the activity
 * result. Both labels are read from the "userInfo" preferences. Picking a list entry writes that
 * city's display name and URL to the preferences and returns result 0. Tapping the GPS city
 * returns result 1 and writes nothing. Leaving through the back layout or the Back key also
 * returns 0.
 */
package com.elvedor.allbike;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvedor.citylist.widget.pinyin.CityAdapter;
import com.elvedor.citylist.widget.pinyin.CityData;
import com.elvedor.citylist.widget.pinyin.ContactItemInterface;
import com.elvedor.citylist.widget.pinyin.ContactListViewImpl;

import java.util.List;

public class CityListView extends Activity {

	private TextView nowcity_text, gpscity_text;
	private ContactListViewImpl listview;
	private RelativeLayout back;
	List<ContactItemInterface> contactList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_citylistview);

		// 从SharedPreferences读取信息
		SharedPreferences userInfo = getSharedPreferences("userInfo",
				MODE_PRIVATE);

		nowcity_text = (TextView) findViewById(R.id.nowcity_textView);
		// Shows an empty string when no city has been saved yet.
		nowcity_text.setText(userInfo.getString("city_name", ""));

		gpscity_text = (TextView) findViewById(R.id.gpscity_textView);
		gpscity_text.setText(userInfo.getString("nowcity_name", ""));
		gpscity_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(CityListView.this, "设置成功",
						Toast.LENGTH_LONG).show();
				Intent mIntent = new Intent();
				// Result 1 is the only code that marks the GPS city. The preferences stay
				// unchanged, so the caller has to act on this result itself.
				setResult(1, mIntent);
				finish();
			}
		});

		back = (RelativeLayout) findViewById(R.id.citylist_RelativeLayout);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				setResult(0, mIntent);
				finish();
			}
		});

		// The adapter and the click handler share contactList, so a click position indexes the
		// same list the rows were built from.
		contactList = CityData.getSampleContactList();
		CityAdapter adapter = new CityAdapter(CityListView.this,
				R.layout.city_item, contactList);
		listview = (ContactListViewImpl) this
				.findViewById(R.id.citypinyin_listview);
		listview.setFastScrollEnabled(true);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// 将所选城市保存到SharedPreferences
				SharedPreferences uidSp = getSharedPreferences("userInfo",
						MODE_PRIVATE);
				// Each value is written in its own synchronous commit. city_url is the key that
				// AllMapActivity reads to choose its popup content.
				uidSp.edit()
						.putString("city_name",
								contactList.get(position).getDisplayInfo())
						.commit();
				uidSp.edit()
						.putString("city_url",
								contactList.get(position).getUrlName()).commit();

				Toast.makeText(CityListView.this, "设置成功",
						Toast.LENGTH_LONG).show();
				Intent mIntent = new Intent();
				setResult(0, mIntent);
				finish();
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A Back key-down finishes with result 0 and returns false. Every other key goes to the
		// default handling.
		boolean retVal = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent mIntent = new Intent();
			setResult(0, mIntent);
			finish();
		} else {
			retVal = super.onKeyDown(keyCode, event);
		}
		return retVal;
	}

}
