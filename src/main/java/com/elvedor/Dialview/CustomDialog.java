/*
 * Dialog that takes its theme from the given style and shows the given layout resource as its
 * content.
 */
package com.elvedor.Dialview;

import android.app.Dialog;
import android.content.Context;

/**
 * 按给定样式和布局显示的对话框
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int style, int layout) {
		super(context, style);
		setContentView(layout);
	}
}
