/*
 * Holds a city's name, its pinyin and its url, returned by getDisplayInfo, getItemForIndex and
 * getUrlName.
 */
package com.elvedor.citylist.widget.pinyin;

/**
 * 城市：名称、拼音（排序索引）和站点地址
 */
public class CityItem implements ContactItemInterface {

	private String name;
	private String pinyin;
	private String url;

	public CityItem(String name, String pinyin, String url) {
		this.name = name;
		this.pinyin = pinyin;
		this.url = url;
	}

	@Override
	public String getItemForIndex() {
		return pinyin;
	}

	@Override
	public String getDisplayInfo() {
		return name;
	}

	@Override
	public String getUrlName() {
		return url;
	}
}
