/*
 * Supplies the city list for a pinyin-indexed picker from a fixed JSON array of city names and a
 * parallel array of station-page addresses. getSampleContactList parses the names and builds one
 * CityItem per name, with its pinyin from PinYin.getPinYin and the address at the same position in
 * cityUrl. The pairing is purely positional, so the two arrays must stay in the same order, and a
 * city added to one must be added at the same index in the other.
 */
package com.elvedor.citylist.widget.pinyin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityData {
	
	/**
	 * Uses single-quoted JSON, which the org.json parser accepts; the one key, cities, lists the
	 * names in the order that fixes each city's index.
	 */
	static String cityJson="{'cities':["+"'潍坊市',"+"'苏州市',"+"'南通市',"
			+"'昆山市',"+"'常熟市',"+"'吴江市',"+"'中山市',"
			+"'绍兴市',"+"'黄岩县',"+"'烟台市',"+"'黑河市',"
			+"'枣庄市',"+"'徐州市',"+"'温州市',"
			+"'温岭市',"+"'宜兴市',"+"'安吉县',"+"'珠海市',"
			+"'永城市',"+"'镇江市',"+"'神木县',"+"'临朐县',"
			+"'伊春市',"+"'台州市',"+"'淮安市',"+"'泗阳县',"
			+"'濉溪县',"+"'安丘市',"+"'瑞安市',"
			+"'湖州市',"+"'乐清市',"+"'昌乐县',"+"'义乌市',"
			+"'泗洪县',"+"'宿州市',"+"'常州市',"
			+"'无锡市',"+"'永康市',"+"'莒县',"+"'扬州市',"
			+"'菏泽市',"+"'滨州市',"+"'济宁市',"
			+"'平谷区',"+"'许昌市',"+"'临沂市',"+"'北安市',"
			+"'大庆市',"+"'青州市',"+"'靖边县',"+"'桂林市',"
			+"'泰州市',"+"'驻马店市',"+"'宁陕县',"
			+"'柘城县',"+"'盐城市',"+"'阜阳市',"+"'平阳县']}";
	
	/**
	 * Entry i belongs to the i-th name in cityJson, and the trailing comment on each row names
	 * that city. Several cities share one host and differ only in path.
	 */
	static String[] cityUrl={
		"http://203.0.113.10:85/map/wfmap/ibikestation.asp",//潍坊市
		"http://203.0.113.10:85/map/szmap/ibikestation.asp",//苏州市
		"http://203.0.113.10:85/map/ntmap/ibikestation.asp",//南通市
		"http://203.0.113.10:85/map/ksmap/ibikestation.asp",//昆山市
		"http://203.0.113.10:85/map/csmap/ibikestation.asp",//常熟市
		"http://203.0.113.10:85/map/wjmap/ibikestation.asp",//吴江市
		"http://www.operator-a.example/zsbicycle/zsmap/ibikestation.asp",//中山市
		"http://www.operator-b.example/sxmap/ibikestation.asp",//绍兴市
		"http://www.operator-c.example/hymap/ibikestation.asp",//黄岩县
		"http://www.operator-d.example/ytmap/ibikestation.asp",//烟台市
		"http://www.operator-e.example/hhmap/ibikestation.asp",//黑河市
		"http://203.0.113.10:85/map/zzmap/ibikestation.asp",//枣庄市
		"http://www.operator-f.example/xzmap/ibikestation.asp", //徐州市
		"http://203.0.113.10:85/map/wzmap/ibikestation.asp", //温州市
		"http://www.operator-g.example/wlmap/ibikestation.asp",//温岭市
		"http://203.0.113.10:85/map/yxmap/ibikestation.asp", //宜兴市
		"http://203.0.113.10:85/map/ajmap/ibikestation.asp",//安吉县
		"http://www.operator-h.example/zhmap/ibikestation.asp",//珠海市
		"http://203.0.113.10:85/map/ycmap/ibikestation.asp",//永城市
		"http://203.0.113.10:85/map/zjmap/ibikestation.asp",//镇江市
		"http://www.operator-i.example/smmap/ibikestation.asp",//神木县
		"http://203.0.113.10:85/map/wfmap/linquibikestation.asp",//临朐县
		"http://203.0.113.10:85/map/yichunmap/ibikestation.asp",//伊春市
		"http://www.operator-j.example/tzmap/ibikestation.asp",//台州市
		"http://203.0.113.10:85/map/huaianmap/ibikestation.asp",//淮安市
		"http://203.0.113.10:85/map/siyangmap/ibikestation.asp",//泗阳县
		"http://203.0.113.10:85/map/suiximap/ibikestation.asp",//濉溪县
		"http://203.0.113.10:85/map/wfmap/aqibikestation.asp",//安丘市
		"http://203.0.113.10:85/map/ruianmap/ibikestation.asp",//瑞安市
		"http://203.0.113.10:85/map/huzhoumap/ibikestation.asp",//湖州市
		"http://www.operator-k.example/bike/ibikestation.asp",//乐清市
		"http://203.0.113.10:85/map/wfmap/changleibikestation.asp",//昌乐县
		"http://203.0.113.10:85/map/yiwumap/ibikestation.asp",//义乌市
		"http://203.0.113.10:85/map/siyangmap/sihongibikestation.asp",//泗洪县
		"http://203.0.113.10:85/map/bike557map/ibikestation.asp",//宿州市
		"http://203.0.113.10:85/map/changzhoumap/ibikestation.asp",//常州市
		"http://www.operator-l.example/wxmap/ibikestation.asp",//无锡市
		"http://203.0.113.10:85/map/yongkangmap/ibikestation.asp",//永康市
		"http://203.0.113.10:85/map/juxianmap/ibikestation.asp",//莒县
		"http://203.0.113.10:85/map/yangzhoumap/ibikestation.asp",//扬州市
		"http://map.operator-m.example/hz/map/ibikestation.asp",//菏泽市
		"http://map.operator-m.example/bz/map/ibikestation.asp",//滨州市
		"http://map.operator-m.example/jn/map/ibikestation.asp",//济宁市
		"http://map.operator-m.example/pg/map/ibikestation.asp",//平谷区
		"http://203.0.113.10:85/map/xcmap/ibikestation.asp",//许昌市
		"http://203.0.113.10:85/map/linshu/ibikestation.asp",//临沂市
		"http://203.0.113.10:85/map/bamap/ibikestation.asp",//北安市
		"http://203.0.113.10:85/map/daqingmap/ibikestation.asp",//大庆市
		"http://203.0.113.10:85/map/qingzhoumap/ibikestation.asp",//青州市
		"http://203.0.113.10:85/map/jingbianmap/ibikestation.asp",//靖边县
		"http://203.0.113.10:85/map/guilinmap/ibikestation.asp",//桂林市
		"http://203.0.113.10:85/map/taizhoumap/ibikestation.asp",//泰州市
		"http://203.0.113.10:85/map/zhuamdian/ibikestation.asp",//驻马店市
		"http://203.0.113.10:85/map/ningshan/ibikestation.asp",//宁陕县
		"http://203.0.113.10:85/map/zhechengmap/ibikestation.asp",//柘城县
		"http://203.0.113.10:85/map/yancheng/ibikestation.asp",//盐城市
		"http://203.0.113.10:85/map/fuyangmap/ibikestation.asp",//阜阳市
		"http://203.0.113.10:85/map/pingyang/ibikestation.asp"//平阳县
		};
	
	/**
	 * Returns the items in JSON order, unsorted. If parsing fails, the stack trace is printed and
	 * the items built so far, possibly none, are returned instead of an exception.
	 */
	public static List<ContactItemInterface> getSampleContactList() {
		List<ContactItemInterface> list = new ArrayList<ContactItemInterface>();
		try {
			JSONObject jb = new JSONObject(cityJson);
			JSONArray ja = jb.getJSONArray("cities");
			
			// cityUrl needs at least as many entries as there are names; an extra name makes
			// cityUrl[i] throw ArrayIndexOutOfBoundsException, which the JSONException handler
			// does not catch.
			for (int i = 0; i < ja.length(); i++) {
				String cityName=ja.getString(i);
				// Each item carries the name, its pinyin form and the address at the same index.
				CityItem city=new CityItem(cityName, PinYin.getPinYin(cityName), cityUrl[i]);
				list.add(city);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
