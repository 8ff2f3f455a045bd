package com.elvedor.baidumap;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;

/**
 * 自定义Application类，需要在AndroidManifest.xml中的application标签中声明name参数
 */
public class BMapApiDemoApp extends Application{

	/**
	 * Must be registered as the application class so the map SDK starts before any MapView is
	 * inflated.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		//在使用 SDK 各组间之前初始化 context 信息，传入 ApplicationContext
        SDKInitializer.initialize(this);
	}
}
