// Stand-in for the closed map/location SDK (not served by any registry): a plain FrameLayout
// that holds marker and info window views, draws lines, pans with a drag and reports taps to its
// BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap mMap;
    private final int mTouchSlop;
    private boolean mTouched;
    private float mTouchX;
    private float mTouchY;
    private boolean mDragging;
    private float mDragX;
    private float mDragY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMap = new BaiduMap(this);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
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
        mMap.drawOverlays(canvas);
        super.dispatchDraw(canvas);
    }

    // Sees the touches on marker and info window views too, so that a drag that starts on one
    // moves the map.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return drag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drag(event)) {
            return true;
        }
        mTouched = true;
        mTouchX = event.getX();
        mTouchY = event.getY();
        return super.onTouchEvent(event);
    }

    // Once the finger has moved past the touch slop the map follows it, and the touch is no longer
    // a tap; until then it stays one. Returns whether the touch is a drag.
    private boolean drag(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDragging = false;
            mDragX = event.getX();
            mDragY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (!mDragging && Math.hypot(event.getX() - mDragX, event.getY() - mDragY) > mTouchSlop) {
                mDragging = true;
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            if (mDragging) {
                mMap.panBy(event.getX() - mDragX, event.getY() - mDragY);
                mDragX = event.getX();
                mDragY = event.getY();
            }
        }
        return mDragging;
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
