/*
 * Holds app-wide static values: three version strings that start out null, and two city arrays
 * filled once, when the class loads. Index i of mCitys and of mCitys_URL always refers to the same
 * entry of CityData's list.
 */
package com.elvedor.service;

import com.elvedor.citylist.widget.pinyin.CityData;
import com.elvedor.citylist.widget.pinyin.ContactItemInterface;

import java.util.List;

/**
 * 全局参数：服务器上的版本信息，以及城市列表（与CityData同一顺序的城市名和站点地址）
 */
public class Parameter {

	public static String banben_id;
	public static String banben_name;
	public static String banben_url;

	public static String[] mCitys;
	public static String[] mCitys_URL;

	static {
		// The list is fetched once and read by index, so both arrays take its size and order. An
		// empty list leaves both arrays empty.
		List<ContactItemInterface> cities = CityData.getSampleContactList();
		mCitys = new String[cities.size()];
		mCitys_URL = new String[cities.size()];
		for (int i = 0; i < cities.size(); i++) {
			mCitys[i] = cities.get(i).getDisplayInfo();
			mCitys_URL[i] = cities.get(i).getUrlName();
		}
	}
}
