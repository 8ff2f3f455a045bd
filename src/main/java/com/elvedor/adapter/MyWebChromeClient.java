package com.elvedor.adapter;

import android.webkit.WebChromeClient;

/**
 * 气泡和站点页面中WebView使用的WebChromeClient
 */
public class MyWebChromeClient extends WebChromeClient {
}
