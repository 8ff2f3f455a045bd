// Stand-in for the closed map/location SDK (not served by any registry): the controller of one
// MapView. It keeps a centre and zoom, places markers and the info window by a simple linear
// projection, and keeps the lines and the position dot that the MapView draws.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private final MapView mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private final List<PolylineOptions> mPolylines = new ArrayList<PolylineOptions>();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private LatLng mCenter = new LatLng(0, 0);
    private float mZoom = 12;
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mMyLocationEnabled;
    private MyLocationData mMyLocationData;
    private OnMapClickListener mMapClickListener;
    private OnMarkerClickListener mMarkerClickListener;
    private OnMapLoadedCallback mLoadedCallback;
    private InfoWindow mInfoWindow;

    BaiduMap(MapView view) {
        mView = view;
        mDotPaint.setColor(Color.rgb(140, 50, 190));
    }

    public int getMapType() {
        return mMapType;
    }

    /**
     * This stub only stores the type, while the real SDK changes the imagery it shows.
     */
    public void setMapType(int type) {
        mMapType = type;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.center != null) {
            mCenter = update.center;
        }
        if (!Float.isNaN(update.zoom)) {
            mZoom = update.zoom;
        }
        if (update.bounds != null) {
            fit(update.bounds);
        }
        placeOverlays();
        mView.invalidate();
    }

    /**
     * This stub applies the update at once with no animation, whereas the real SDK moves the map
     * there over time.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        mView.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
        mView.invalidate();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        if (options instanceof MarkerOptions) {
            return addMarker((MarkerOptions) options);
        }
        // Every options object other than MarkerOptions is cast to PolylineOptions here. Other
        // overlay kinds that the real SDK draws, such as CircleOptions, throw ClassCastException
        // in this stub.
        mPolylines.add((PolylineOptions) options);
        mView.invalidate();
        return new Overlay();
    }

    private Marker addMarker(MarkerOptions options) {
        ImageView view = new ImageView(mView.getContext());
        view.setImageBitmap(options.icon.getBitmap());
        final Marker marker = new Marker(options.position, options.zIndex, view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMarkerClickListener != null) {
                    mMarkerClickListener.onMarkerClick(marker);
                }
            }
        });
        mMarkers.add(marker);
        // Below the info window, if one is shown; otherwise on top.
        int index = mInfoWindow != null ? mView.indexOfChild(mInfoWindow.view) : -1;
        mView.addView(view, index, wrapContent());
        place(view, marker.position, 0);
        return marker;
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        mInfoWindow = window;
        // A tap on the window stays on it and does not reach the map below.
        window.view.setClickable(true);
        mView.addView(window.view, wrapContent());
        place(window.view, window.position, window.yOffset);
    }

    public void hideInfoWindow() {
        if (mInfoWindow != null) {
            mView.removeView(mInfoWindow.view);
            mInfoWindow = null;
        }
    }

    public void clear() {
        hideInfoWindow();
        for (Marker marker : mMarkers) {
            mView.removeView(marker.view);
        }
        mMarkers.clear();
        mPolylines.clear();
        mView.invalidate();
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mLoadedCallback = callback;
        if (callback != null && mView.isLaidOut()) {
            postLoaded();
        }
    }

    public void snapshot(final SnapshotReadyCallback callback) {
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, mView.getWidth()),
                Math.max(1, mView.getHeight()), Bitmap.Config.ARGB_8888);
        mView.draw(new Canvas(bitmap));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSnapshotReady(bitmap);
            }
        });
    }

    // Called by the MapView after each layout pass.
    void onLaidOut() {
        placeOverlays();
        if (mLoadedCallback != null) {
            postLoaded();
        }
    }

    void onMapTapped(float x, float y) {
        if (mMapClickListener != null) {
            mMapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    // Moves the map with a finger that has moved dx, dy pixels.
    void panBy(float dx, float dy) {
        double ppd = pixelsPerDegree();
        mCenter = new LatLng(mCenter.latitude + dy / ppd, mCenter.longitude - dx / ppd);
        placeOverlays();
        mView.invalidate();
    }

    // The lines, then the position as a plain dot.
    void drawOverlays(Canvas canvas) {
        for (PolylineOptions line : mPolylines) {
            mLinePaint.setColor(line.color);
            mLinePaint.setStrokeWidth(line.width);
            for (int i = 1; i < line.points.size(); i++) {
                PointF a = toScreen(line.points.get(i - 1));
                PointF b = toScreen(line.points.get(i));
                canvas.drawLine(a.x, a.y, b.x, b.y, mLinePaint);
            }
        }
        if (mMyLocationEnabled && mMyLocationData != null) {
            PointF p = toScreen(new LatLng(mMyLocationData.latitude, mMyLocationData.longitude));
            canvas.drawCircle(p.x, p.y, 8 * mView.getResources().getDisplayMetrics().density, mDotPaint);
        }
    }

    private void postLoaded() {
        final OnMapLoadedCallback callback = mLoadedCallback;
        mLoadedCallback = null;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }

    private void placeOverlays() {
        for (Marker marker : mMarkers) {
            place(marker.view, marker.position, 0);
        }
        if (mInfoWindow != null) {
            place(mInfoWindow.view, mInfoWindow.position, mInfoWindow.yOffset);
        }
    }

    // Puts the bottom centre of the view on the point, raised by yOffset pixels.
    private void place(View view, LatLng point, int yOffset) {
        PointF p = toScreen(point);
        view.setTranslationX(p.x - view.getMeasuredWidth() / 2f);
        view.setTranslationY(p.y - view.getMeasuredHeight() - yOffset);
    }

    // Centres the map on the bounds, at the largest zoom (within the SDK's 3 to 21) at which both
    // corners stay inside the view, with a margin so that markers on them show whole.
    private void fit(LatLngBounds bounds) {
        mCenter = bounds.getCenter();
        double width = (bounds.northeast.longitude - bounds.southwest.longitude) * 256 / 360;
        double height = (bounds.northeast.latitude - bounds.southwest.latitude) * 256 / 360;
        int margin = (int) (2 * 40 * mView.getResources().getDisplayMetrics().density);
        double scale = Math.min(Math.max(1, mView.getWidth() - margin) / width,
                Math.max(1, mView.getHeight() - margin) / height);
        mZoom = (float) Math.max(3, Math.min(21, Math.log(scale) / Math.log(2)));
    }

    private double pixelsPerDegree() {
        return 256 * Math.pow(2, mZoom) / 360;
    }

    // Linear projection around the centre of the view; y grows southwards.
    private PointF toScreen(LatLng point) {
        double ppd = pixelsPerDegree();
        return new PointF((float) (mView.getWidth() / 2.0 + (point.longitude - mCenter.longitude) * ppd),
                (float) (mView.getHeight() / 2.0 - (point.latitude - mCenter.latitude) * ppd));
    }

    private LatLng fromScreen(float x, float y) {
        double ppd = pixelsPerDegree();
        return new LatLng(mCenter.latitude - (y - mView.getHeight() / 2.0) / ppd,
                mCenter.longitude + (x - mView.getWidth() / 2.0) / ppd);
    }

    private static FrameLayout.LayoutParams wrapContent() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
