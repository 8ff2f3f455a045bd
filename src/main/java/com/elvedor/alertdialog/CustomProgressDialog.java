/*
 * Progress dialog built with the MyDialog style and the dialog_progress layout, whose progress_msg
 * text view shows a message.
 */
package com.elvedor.alertdialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.elvedor.allbike.R;

/**
 * 加载中对话框：转圈与一行提示文字
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_progress);
		return dialog;
	}

	/**
	 * Call only after createDialog, since it looks up progress_msg in the content view set there;
	 * it returns this for chaining.
	 */
	public CustomProgressDialog setMessage(String strMessage) {
		((TextView) findViewById(R.id.progress_msg)).setText(strMessage);
		return this;
	}
}
