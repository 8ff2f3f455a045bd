/*
 * Decodes an image file, shrinks it to fit within the given width and height keeping its aspect
 * ratio, and returns it as Base64-encoded PNG, or "" when the file does not decode.
 */
package com.elvedor.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片文件缩小到指定宽高之内，压缩后转为Base64字符串
 */
public class BitmapToString {

	public static String getBitmapToString(String filePath, int width, int height) {
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		if (bitmap == null) {
			return "";
		}
		// Example: a 2000x1000 image into an 800x800 box gives scale 0.4 and 800x400; images
		// already within the box keep their size.
		float scale = Math.min((float) width / bitmap.getWidth(),
				(float) height / bitmap.getHeight());
		if (scale < 1) {
			bitmap = Bitmap.createScaledBitmap(bitmap,
					Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}
}
