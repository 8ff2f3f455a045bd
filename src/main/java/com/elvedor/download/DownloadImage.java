/*
 * Fetches an image url through MyService.open and decodes it. A non-200 reply or a network error
 * yields null, and so can data that does not decode.
 */
package com.elvedor.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elvedor.service.MyService;

import java.io.IOException;
import java.io.InputStream;

/**
 * 下载网络图片，失败时返回null
 */
public class DownloadImage {

	public Bitmap startDownload(Context context, String url) {
		try {
			InputStream in = MyService.open(url);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}
}
