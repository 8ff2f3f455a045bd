/*
 * ListView subclass with only the constructor used when inflating it from layout XML.
 */
package com.elvedor.citylist.widget.pinyin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 城市拼音列表
 */
public class ContactListViewImpl extends ListView {

	public ContactListViewImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
