/*
 * Main screen with a row of tab buttons. Three of them switch among the fragments held in tabs
 * inside faceone_content, and the settings button opens SettingActivity. showTab adds each
 * fragment the first time it is shown and afterwards only hides and shows it, so the fragments
 * live as long as the activity.
 */
package com.elvedor.allbike;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.elvedor.fragement.CyclingFragement;
import com.elvedor.fragement.HomeFragement;
import com.elvedor.fragement.MapFragement;

/**
 * 主界面：底部 首页 / 地图 / 骑行 / 设置
 */
public class FaceOneActivity extends Activity implements View.OnClickListener {

	/**
	 * Created once per activity; the index order matches the tab_home, tab_map and tab_cycling
	 * buttons.
	 */
	private Fragment[] tabs = { new HomeFragement(), new MapFragement(),
			new CyclingFragement() };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		findViewById(R.id.tab_home).setOnClickListener(this);
		findViewById(R.id.tab_map).setOnClickListener(this);
		findViewById(R.id.tab_cycling).setOnClickListener(this);
		findViewById(R.id.tab_setting).setOnClickListener(this);
		showTab(tabs[0]);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_home:
			showTab(tabs[0]);
			break;
		case R.id.tab_map:
			showTab(tabs[1]);
			break;
		case R.id.tab_cycling:
			showTab(tabs[2]);
			break;
		case R.id.tab_setting:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		}
	}

	// 已打开的页面只隐藏不销毁，骑行记录在切换页面时继续
	private void showTab(Fragment tab) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		for (Fragment other : tabs) {
			if (other != tab && other.isAdded()) {
				transaction.hide(other);
			}
		}
		if (tab.isAdded()) {
			transaction.show(tab);
		} else {
			transaction.add(R.id.faceone_content, tab);
		}
		transaction.commit();
		// Runs the transaction immediately, so isAdded is already true if another tab is tapped
		// straight away.
		getFragmentManager().executePendingTransactions();
	}
}
