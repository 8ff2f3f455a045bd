/*
 * Keeps one lazily created shared instance whose linked list collects activities in the order
 * addActivity receives them, appending an activity again if it is added twice.
 */
package com.elvedor.service;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录程序中打开的Activity
 */
public class Myclose {

	private static Myclose instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	public static synchronized Myclose getInstance() {
		if (instance == null) {
			instance = new Myclose();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}
}
