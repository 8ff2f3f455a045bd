/*
 * List adapter that, when constructed, sorts the given list with ContactItemComparator. It shows
 * each item's getDisplayInfo text in a row inflated from the given layout, whose root must be a
 * TextView.
 */
package com.elvedor.citylist.widget.pinyin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

/**
 * 城市列表适配器：按拼音排序传入的列表本身，每行显示城市名
 */
public class CityAdapter extends ArrayAdapter<ContactItemInterface> {

	private int resource;

	public CityAdapter(Context context, int resource, List<ContactItemInterface> items) {
		super(context, resource, items);
		this.resource = resource;
		// Reorders the caller's list itself.
		Collections.sort(items, new ContactItemComparator());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) convertView;
		if (view == null) {
			view = (TextView) LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		view.setText(getItem(position).getDisplayInfo());
		return view;
	}
}
