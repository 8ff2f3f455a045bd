// Stand-in for the closed map/location SDK (not served by any registry): opens the route's end
// point, with the start point as saddr, in whatever app handles a geo: link.
package com.baidu.mapapi.navi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapNavigation {
    private BaiduMapNavigation() {
    }

    public static void openWebBaiduMapNavi(NaviPara para, Context context) {
        Uri uri = Uri.parse("geo:" + para.endPoint.latitude + "," + para.endPoint.longitude
                + "?saddr=" + para.startPoint.latitude + "," + para.startPoint.longitude);
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
