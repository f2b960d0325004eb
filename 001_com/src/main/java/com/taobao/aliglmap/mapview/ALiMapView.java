/*
 * A FrameLayout that stacks a GL rendering view beneath an overlay view, with both sharing one
 * JniGLMap renderer. It implements IMap mostly by delegating to that overlay or to static JniGLMap
 * calls. init builds the renderer first and wires its data-change and load callbacks outward. It
 * then creates both child views and relays the overlay's touch events to the user action listener.
 * Floor loading, state restore, precision changes and shutdown are queued with sendRenderMessage
 * instead of running inline. Rotate, scale, translate, location, floor-load and restore changes
 * report a matching TYPE_MAP_CHANGE to the registered OnMapChange.
 */
package com.taobao.aliglmap.mapview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.taobao.aliglmap.util.MapLibLog;

import java.util.ArrayList;
import java.util.List;

public class ALiMapView extends FrameLayout implements IMap {

    public static final String TAG = ALiMapView.class.getSimpleName();
    private ALiGLMapView glMapView;

    /**
     * Receives touches and holds markers, paths and view transforms; most IMap calls are forwarded
     * here.
     */
    ALiMapOverlay1 mapOverlay;
    /**
     * The one renderer shared by both child views; it is created first in init because both child
     * constructors take it.
     */
    private JniGLMap mRender;

    public ALiMapView(Context context) {
        super(context);
        init(context);
    }

    public ALiMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ALiMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        mRender = new JniGLMap(context);
        // Each renderer callback looks up the overlay's current IMapDataChange at call time, so a
        // listener set on the overlay later still takes effect, and a null listener drops the
        // event. mapOverlay is only assigned further down, so these callbacks must not fire before
        // init finishes.
        mRender.setMapDataChangeListener(new IMapDataChange() {
            @Override
            public void poiDataChanged(List<PoiMapCell> markerList) {
                IMapDataChange change = mapOverlay.getMapDataChangeListener();
                if (change != null) {
                    change.poiDataChanged(markerList);
                }
            }

            @Override
            public void onLayerDrawEnd() {
                IMapDataChange change = mapOverlay.getMapDataChangeListener();
                if (change != null) {
                    change.onLayerDrawEnd();
                }
            }

            @Override
            public void onLayerPreDraw() {
                IMapDataChange change = mapOverlay.getMapDataChangeListener();
                if (change != null) {
                    change.onLayerPreDraw();
                }
            }
        });

        // Forwards the renderer's load notice to mOnMapDatadLoadListener, read when the notice
        // arrives; if it is null the notice is dropped.
        mRender.setOnLoadDataListener(new JniGLMap.LoadDataListener() {
            @Override
            public void onLoadData() {
                if (mOnMapDatadLoadListener != null) {
                    mOnMapDatadLoadListener.onMapDataLoad();
                }
            }
        });

        glMapView = new ALiGLMapView(context, mRender);
        mapOverlay = new ALiMapOverlay1(context, mRender);

        // Overlay touch events are relayed to mUserActionListener, read at event time, so
        // setOnUserActionListener works whether it is called before or after construction; with no
        // listener the events are dropped.
        mapOverlay.setOnUserActionListener(new UserActionListener() {
            @Override
            public void onSingleTapUp(PointD poi, int floor, List<PoiMapCell> extPois) {
                if (mUserActionListener != null) {
                    mUserActionListener.onSingleTapUp(poi, floor, extPois);
                }
            }

            @Override
            public void onLongPressed(PointD poi, int floor, List<PoiMapCell> extPois) {
                if (mUserActionListener != null) {
                    mUserActionListener.onLongPressed(poi, floor, extPois);
                }
            }

            @Override
            public void onClick(PoiMapCell cell) {
                if (mUserActionListener != null) {
                    mUserActionListener.onClick(cell);
                }
            }

            @Override
            public void onMove(float offsetX, float offsetY) {
                if (mUserActionListener != null) {
                    mUserActionListener.onMove(offsetX, offsetY);
                }
            }
        });
        // Add order sets the stacking: the GL view goes in first and is drawn underneath, while
        // the overlay is drawn on top and is offered touches first.
        addView(glMapView);
        addView(mapOverlay);
    }

    /**
     * 加载相应的楼层
     *
     * @param fl_num
     */
    @Override
    public int loadMapFloor(final String fl_num, final OnLoadFloorListener listener) {
        // Markers are cleared at once on the caller's thread, before the load is queued, so old
        // markers disappear even if the load later fails.
        mapOverlay.clearMarkers();
        // The load, the listener callback and the TYPE_LOAD_FLOOR notice all run inside this
        // queued Runnable, on whatever thread sendRenderMessage runs it. UI work in those
        // callbacks can be posted with runUIThread.
        mRender.sendRenderMessage(new Runnable() {
            @Override
            public void run() {
                int result = JniGLMap.loadMapDataWithKey(fl_num);
                if (listener != null) {
                    // Only -1 counts as failure, so any other result, 0 or another negative,
                    // reports success. The change notice below is sent in both cases.
                    if (result != -1) {
                        listener.onLoadFloorSuceess();
                    } else {
                        listener.onLoadFloorFail();
                    }
                }
                if (mMapChange != null) {
                    mMapChange.onChange(TYPE_MAP_CHANGE.TYPE_LOAD_FLOOR);
                }
            }
        });

        // Returns 0 before the load has run; the real outcome arrives only through the listener.
        return 0;
    }

    @Override
    public boolean setViewPortToLocation(double poi_x, double poi_y, double floor) {
        return mapOverlay.setViewPortToLocation(poi_x, poi_y, floor);
    }

    @Override
    public void setPathData(List<PointD> pointDh1List, int floor) {
        mapOverlay.setPathData(pointDh1List, floor);
    }

    @Override
    public float getZoom() {
        return mapOverlay.getZoom();
    }

    @Override
    public void updateRotate(float angle) {
        // Each transform update applies to the overlay synchronously, then tells mMapChange which
        // kind of change happened.
        mapOverlay.updateRotate(angle);
        if (mMapChange != null) {
            mMapChange.onChange(TYPE_MAP_CHANGE.TYPE_ROTATE);
        }
    }

    @Override
    public void updateScale(float scale) {
        mapOverlay.updateScale(scale);
        if (mMapChange != null) {
            mMapChange.onChange(TYPE_MAP_CHANGE.TYPE_SCALE);
        }
    }

    @Override
    public void updateTranslate(float offsetX, float offsetY) {
        mapOverlay.updateTranslate(offsetX, offsetY);
        if (mMapChange != null) {
            mMapChange.onChange(TYPE_MAP_CHANGE.TYPE_TRANSLATE);
        }
    }

    @Override
    public void updateLoc(double x, double y, int floor) {
        mapOverlay.updateLoc(x, y, floor);
        if (mMapChange != null) {
            mMapChange.onChange(TYPE_MAP_CHANGE.TYPE_UPDATE_LOC);
        }
    }

    @Override
    public float getMaxZoom() {
        return mapOverlay.getMaxZoom();
    }

    @Override
    public int zoomIn() {
        // Always returns 0, and this class sends no TYPE_ZOOMIN or TYPE_ZOOMOUT itself.
        mapOverlay.zoomIn();
        return 0;
    }

    @Override
    public int zoomOut() {
        mapOverlay.zoomOut();
        return 0;
    }

    UserActionListener mUserActionListener;


    @Override
    public void setOnUserActionListener(UserActionListener listener) {
        mUserActionListener = listener;
    }


    public void runUIThread(Runnable runnable) {
        // Posts to the main looper even when already on the main thread, so the runnable always
        // runs later, never inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    @Override
    public void setFollowingMode(FollowingMode mode) {
        mapOverlay.setFollowingMode(mode);
    }

    @Override
    public void destory() {
        // Shutdown is queued, not immediate: the engine closes only when the render side runs this
        // Runnable.
        mRender.sendRenderMessage(new Runnable() {
            @Override
            public void run() {
                MapLibLog.Logv(TAG, "destory");
                JniGLMap.closeEngine();
            }
        });

    }

    @Override
    public MapState saveState() {
        // Unlike restoreState, saving calls the engine directly on the caller's thread.
        return JniGLMap.saveMapState();
    }

    @Override
    public void restoreState(final MapState state) {
        // The restore is queued, and TYPE_RESTORE_STATE is sent from the render side only after
        // the engine has applied the state.
        mRender.sendRenderMessage(new Runnable() {
            @Override
            public void run() {
                JniGLMap.restoreMapState(state);
                if (mMapChange != null) {
                    mMapChange.onChange(TYPE_MAP_CHANGE.TYPE_RESTORE_STATE);
                }
            }
        });
    }

    @Override
    public void addMarker(PoiMapCell cell) {
        // Asks the engine for a height at the marker's x, y and floor and stores it on the cell
        // before the overlay gets it. This call runs synchronously on the caller's thread, not
        // through the render queue.
        float fixHeight = (float) JniGLMap.getFixHeight(cell.getX(), cell.getY(), cell.getFloorNo());
        cell.setFixHeight(fixHeight);
        mapOverlay.addMarker(cell);
    }

    @Override
    public void removeMarker(PoiMapCell cell) {
        mapOverlay.removeMarker(cell);
    }

    @Override
    public int loadJsonMapData(String jsonStr) {
        // Always returns 0; the engine's outcome is not passed back.
        JniGLMap.loadMapJsonData(jsonStr);
        return 0;
    }

    @Override
    public int loadBinMapData(byte[] bytes) {
        JniGLMap.loadMapBinData(bytes);
        return 0;
    }

    @Override
    public int loadShapeMapFloor(final String fl_num) {
        // Clears markers first like loadMapFloor, but gives no success or failure callback and no
        // TYPE_LOAD_FLOOR notice.
        mapOverlay.clearMarkers();
        mRender.sendRenderMessage(new Runnable() {
            @Override
            public void run() {
                JniGLMap.loadMapDataShapeFilePath(fl_num);
            }
        });
        return 0;
    }

    @Override
    public PoiMapCell graphPoint2POI(double x, double y) {
        return JniGLMap.graphPoint2POI(x, y).getPoiMapCell();
    }

    @Override
    public void setPrecisionRange(final float precisionRange, final int floor) {
        // Queued like the other engine changes, so the new range takes effect only when the render
        // side runs it.
        mRender.sendRenderMessage(new Runnable() {
            @Override
            public void run() {
                JniGLMap.setPrecisionRange(precisionRange, floor);
            }
        });
    }

    @Override
    public void clearMarkers() {
        mapOverlay.clearMarkers();
    }

    @Override
    public void setPathData(List<PointD> pointDh1List, int startFloor, int endFloor, int direction) {
        mapOverlay.setPathData(pointDh1List, startFloor, endFloor, direction);
    }

    @Override
    public void setSegments(Segment[] segments, int type) {
        mapOverlay.setSegments(segments, type);
    }

    @Override
    public void setPathsListData(List<RawPath> pathList, int type) {
        mapOverlay.setPathsListData(pathList, type);
    }

    @Override
    public ArrayList<FloorInfo> getFloorInfo() {
        return mapOverlay.getFloorInfo();
    }

    @Override
    public void setOnCompassAngleChangeListener(CompassAngleChangeListener mListener) {
        mapOverlay.setOnCompassAngleChangeListener(mListener);
    }

    @Override
    public float convertPixelsToMeters(int pixels) {
        return JniGLMap.convertPixelsToMeters(pixels);
    }

    @Override
    public void setOnScaleListener(OnScaleListener listener) {
        mapOverlay.setOnScaleListener(listener);
    }

    @Override
    public String getMapDataVersion() {
        return JniGLMap.getMapDataVersion();
    }

    /**
     * Both fields are read by callbacks when they fire, and a null value means the event is
     * dropped.
     */
    MapDataLoadListener mOnMapDatadLoadListener;
    OnMapChange mMapChange;

    @Override
    public void setMapChangeListener(OnMapChange mapChangeListener) {
        // The listener is kept here for the notices this class sends and is also handed to the
        // overlay.
        mMapChange = mapChangeListener;
        mapOverlay.setMapChangeListener(mapChangeListener);
    }
}
