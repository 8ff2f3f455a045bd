/*
 * Compares the version code in Parameter.banben_id with the installed package's versionCode. When
 * the server's code is larger, it shows a dialog whose confirm button opens Parameter.banben_url.
 */
package com.elvedor.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;

import com.elvedor.service.Parameter;

/**
 * 版本更新：服务器版本（Parameter.banben_id）比本机版本号新时提示下载
 */
public class UpdateManager {

	private Context mContext;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 有新版本时弹出更新对话框并返回true
	 */
	public boolean checkUpdate() {
		int versionCode;
		try {
			versionCode = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			return false;
		}
		// Example: with installed code 5, a banben_id of "6" shows the dialog, while "5" or null
		// returns false.
		if (Parameter.banben_id == null
				|| Integer.parseInt(Parameter.banben_id) <= versionCode) {
			return false;
		}
		new AlertDialog.Builder(mContext)
				.setTitle("发现新版本 " + Parameter.banben_name)
				.setMessage(mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE)
						.getString("version_msg", ""))
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mContext.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse(Parameter.banben_url)));
					}
				}).setNegativeButton("以后再说", null).show();
		return true;
	}
}
