/*
 * Sends each touch event to scale, rotate, move and tap detectors and turns their callbacks into
 * IMap updates and listener reports. The scaling and rotatIng flags are set between each gesture's
 * begin and end, and they block panning during a pinch or twist. A single tap is matched to a POI
 * through JniGLMap.graphPoint2POI and reported after the double-tap timeout through a Handler.
 * This lets a double tap cancel that report and zoom by 2 instead.
 */
package com.taobao.aliglmap.mapview;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import com.taobao.multitouch.MoveGestureDetector;
import com.taobao.multitouch.RotateGestureDetector;

import java.util.ArrayList;

public class MapTouchHandlers {
	private ScaleGestureDetector mScaleDetector;
	private RotateGestureDetector mRotateDetector;
	private MoveGestureDetector mMoveDetector;
	private GestureDetector mDoubleGestureDetector ;
	
	private boolean rotatIng = false;
	private boolean scaling = false;
	
	private IMap.UserActionListener mUserActionListener;
	
	private IMap iMapView;
	
	SingleTapUpRunnable mSingleTapUpRunnable;
	private Handler mHandler;

	public MapTouchHandlers(Context context, IMap awareMapView,IMap.UserActionListener userActionListener) {
		mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
		mRotateDetector = new RotateGestureDetector(context, new RotateListener());
		mMoveDetector = new MoveGestureDetector(context, new MoveListener());
		mDoubleGestureDetector = new GestureDetector(context, new DoubleGestureListener());
		mUserActionListener = userActionListener;
		iMapView = awareMapView;
		mSingleTapUpRunnable = new SingleTapUpRunnable();
		// new Handler() binds to the constructing thread's Looper, so this class must be built on
		// a thread that has one, and delayed tap reports run there.
		mHandler = new Handler();
	}
	
	/**
	 * Scale and rotate see each event before the move detector, so their begin callbacks set the
	 * flags before onMove checks them. Always returning true keeps the gesture stream coming.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		mRotateDetector.onTouchEvent(event);
		mMoveDetector.onTouchEvent(event);
		mDoubleGestureDetector.onTouchEvent(event);
		return true;
	}
	
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) { 
			scaling = true;
			return super.onScaleBegin(detector);
		}
		
		@Override
		public void onScaleEnd(ScaleGestureDetector detector) { 
			scaling = false;
			super.onScaleEnd(detector);
		}
		
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
				// The factor is relative to the previous scale event, so 1.05 means 5% larger
				// since then.
				iMapView.updateScale(detector.getScaleFactor());
			return true;
		}
	}
	
	private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
		@Override
		public boolean onRotateBegin(RotateGestureDetector detector) { 
			rotatIng = true;
			return super.onRotateBegin(detector);
		}
		
		@Override
		public void onRotateEnd(RotateGestureDetector detector) { 
			rotatIng = false;
			super.onRotateEnd(detector);
		}
		
		@Override
		public boolean onRotate(RotateGestureDetector detector) {
				Log.i("TAG", "---->onRotate  detector.getRotationDegreesDelta()" + detector.getRotationDegreesDelta());
				iMapView.updateRotate(detector.getRotationDegreesDelta());
			return true;
		}
	}
	
	private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
		@Override
		public boolean onMove(MoveGestureDetector detector) {
			// Pans by the focus delta only when no pinch or rotation is active.
			if(!rotatIng && !scaling){
				PointF d = detector.getFocusDelta();
				iMapView.updateTranslate(d.x, d.y);
			}
			return true;
		}
	}
	
	private class DoubleGestureListener extends GestureDetector.SimpleOnGestureListener{
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// A double tap zooms through the same path as a pinch, with a factor of 2.
			iMapView.updateScale(2);
			// A null token removes every pending post of this runnable, but only if its
			// double-tap timeout delay has not yet elapsed.
			mHandler.removeCallbacks(mSingleTapUpRunnable, null);
			return true;
		}
		
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// Null when the library or engine is not ready or native code finds nothing; the tap
			// is then left unconsumed.
			ScreenPointInfo locData =  JniGLMap.graphPoint2POI(e.getX(), e.getY());
			if(locData == null){
				return false;
			}
			// One shared runnable holds the point, so a second tap before it runs replaces the
			// first tap's info.
			mSingleTapUpRunnable.setCurrentScreenPointInfo(locData);
			// The double-tap timeout delay gives a following double tap a chance to cancel this callback.
			mHandler.postDelayed(mSingleTapUpRunnable,ViewConfiguration.getDoubleTapTimeout());
			return true;
		}
		
		@Override
		public void onLongPress(MotionEvent e) {
			// A long press is reported at once, with no delay, as a one-element POI list.
			ScreenPointInfo screenPointInfo =  JniGLMap.graphPoint2POI(e.getX(), e.getY());
			if(screenPointInfo==null){
				super.onLongPress(e);
				return;
			}
			PoiMapCell poiMapCell = screenPointInfo.getPoiMapCell();
			PointD point = screenPointInfo.getCurrentMapPoint();
			ArrayList<PoiMapCell> list =new ArrayList<PoiMapCell>();
			list.add(poiMapCell);
			if(mUserActionListener!=null){
				mUserActionListener.onLongPressed(point, screenPointInfo.getFloorNum(), list);
			}
			super.onLongPress(e);
		}
		
	}
	
	
	/**
	 * run relies on setCurrentScreenPointInfo having been called, which onSingleTapUp always does
	 * before posting.
	 */
	private class SingleTapUpRunnable implements Runnable{

		private ScreenPointInfo mPointInfo;
		
		public void setCurrentScreenPointInfo(ScreenPointInfo pointInfo){
			this.mPointInfo = pointInfo;
		}
		
		@Override
		public void run() {
			PoiMapCell poiMapCell = mPointInfo.getPoiMapCell();
			PointD point = mPointInfo.getCurrentMapPoint();
			ArrayList<PoiMapCell> list =new ArrayList<PoiMapCell>();
			list.add(poiMapCell);
			if(mUserActionListener!=null){
				mUserActionListener.onSingleTapUp(point, mPointInfo.getFloorNum(), list);
			}
		}
		
	}
	
}
