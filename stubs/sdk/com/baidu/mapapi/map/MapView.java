// Stand-in for the closed map/location SDK (not served by any registry): a plain FrameLayout
// that holds marker and info window views, draws lines and reports taps to its BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap mMap;
    private boolean mTouched;
    private float mTouchX;
    private float mTouchY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMap = new BaiduMap(this);
        setClickable(true);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        // Drops the marker views, so their images can be recycled afterwards.
        mMap.clear();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mMap.onLaidOut();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Lines first, so the marker and info window views are drawn over them.
        mMap.drawPolylines(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mTouched = true;
        mTouchX = event.getX();
        mTouchY = event.getY();
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (mTouched) {
            mMap.onMapTapped(mTouchX, mTouchY);
        } else {
            mMap.onMapTapped(getWidth() / 2f, getHeight() / 2f);
        }
        return true;
    }
}
