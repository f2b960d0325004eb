/*
 * Drives an Android camera preview on a dedicated background HandlerThread. start creates the
 * thread and posts OPEN, whose handler reopens the camera, sizes the preview, queues two callback
 * buffers and starts preview on the given surface. Each preview frame goes to a native method, and
 * its buffer is then handed back to the camera for reuse. stop posts RELEASE, which releases the
 * camera and quits the looper, then waits up to three seconds and releases again on the caller's
 * thread. The handler, stop and finalize all take mLock around camera open, release and rotation
 * work, so these steps do not overlap.
 */
package com.rallavex.mfw.sdk.android;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.view.SurfaceHolder;

import com.rallavex.mfw.sdk.Log;

import java.util.List;

class mfwCameraAndroid implements Camera.PreviewCallback,
		Camera.ErrorCallback {

	/**
	 * Message codes posted to CameraHandler by start, stop and setLocalDisplayAngle.
	 */
	private static final int OPEN = 0;
	private static final int RELEASE = 1;
	private static final int ROTATION = 2; 
	/**
	 * Number of preview callback buffers queued in setupCamera. onPreviewFrame re-queues each
	 * returned buffer while a camera is open, so these buffers circulate between the camera and
	 * the callback.
	 */
	private static final int BUFFER_SIZE = 2;

	private Looper mServiceLooper = null;
	private CameraHandler mHandler = null;

	private HandlerThread mThread = null;
	/**
	 * Held around camera open, release and rotation work in the handler, in stop and in finalize.
	 */
	private Object mLock;
	private Camera mCamera;
	private int nCamIndex;
	private int mCoreHandle;
	private SurfaceHolder mholder;
	private int mLocalRotationAngle;
	/**
	 * -1 means no display angle has been given yet; startImpl then skips setting the orientation.
	 */
	private int mLocalDisplayAngle;
	/**
	 * Requested preview size, 320x240 until start or startImpl overwrites it. setupCamera requests
	 * it and getBestResolution matches against it.
	 */
	private int videoWidth;
	private int videoHeight;
	private int mCameraType;	// Preview Camera type.

	public mfwCameraAndroid(int coreHandle) {
		mLock = new Object();
		mCamera = null;
		mLocalRotationAngle = 0;
		mLocalDisplayAngle = -1;
		videoWidth = 320;
		videoHeight = 240;
	}

	private boolean isSupportMultiCamera()
	{
		return Camera.getNumberOfCameras() > 1;
	}

	/**
	 * Runs on the LocalPreviewThread looper, so OPEN, RELEASE and ROTATION are processed one at a
	 * time in the order they were posted.
	 */
	class CameraHandler extends Handler {
		public CameraHandler(Looper looper) {
			super(looper);
		}

		public synchronized void handleMessage(Message msg) {
			Log.d("MFWSdk", String.format("[mfwCameraAndroid] handleMessage %d",msg.what));
	    	
			switch (msg.what) {
			case OPEN:
				synchronized (mLock) {
					Log.d("MFWSdk", String.format("[mfwCameraAndroid] startImpl index %d, width %d, height %d", nCamIndex, videoWidth, videoHeight));
					// Any open camera is closed first, so a repeated OPEN reopens the camera with
					// the current fields instead of taking the already-open branch in startImpl.
					stopImpl();
					startImpl(mholder, nCamIndex, videoWidth, videoHeight);
					Log.d("MFWSdk", String.format("[mfwCameraAndroid] startImpl done"));
				}
				break;

			case RELEASE:
				synchronized (mLock) {
					Log.d("MFWSdk", "[mfwCameraAndroid] stopImpl");
					stopImpl();
					// Quitting the looper ends the HandlerThread, which lets the join in stop
					// return. Messages posted after this are not processed.
					mServiceLooper.quit();
				}
				break;

			case ROTATION:
				synchronized (mLock) {
					Log.d("MFWSdk", "[mfwCameraAndroid] setCameraDisplayOrientation");
					setCameraDisplayOrientation();
				}
				break;
			}
		}
	}

	/**
	 * Acts only when no thread exists, so a second start before stop returns false and leaves the
	 * running preview alone. The camera opens asynchronously: true only means the thread was
	 * created and OPEN was queued, not that the camera opened.
	 */
	public boolean start(SurfaceHolder holder,int nIndex, int nPreferredWidth, int nPreferredHeight) {
		boolean bflag = false;
		
		if(mThread == null)
		{
		    mThread = new HandlerThread("LocalPreviewThread", Process.THREAD_PRIORITY_BACKGROUND);
		    mThread.start();
		    mServiceLooper = mThread.getLooper();
		    mHandler = new CameraHandler(mServiceLooper);
		    videoWidth = nPreferredWidth;
		    videoHeight = nPreferredHeight;
		    mholder = holder;
		    nCamIndex = nIndex;
		    Log.e("MFWSdk", "[mfwCameraAndroid] start tid = " + Process.myTid());	
			try{
				Message msg = new Message();
				msg.what = OPEN;
				if(mHandler != null)
					mHandler.sendMessage(msg);
			}catch(Exception ex)
	    	{
				ex.printStackTrace();
	    	}
			Log.d("MFWSdk", "[mfwCameraAndroid] leave start");
			bflag = true;
		}
		
		return bflag;
	}
	
	@SuppressWarnings("deprecation")
	public boolean startImpl(SurfaceHolder holder,int nIndex, int nPreferredWidth, int nPreferredHeight) {
		boolean bflag = false;
		
		if (mCamera != null) {
		    Log.e("MFWSdk", "[mfwCameraAndroid] startCam reopened");	
		} else {
			Log.e("MFWSdk", "[mfwCameraAndroid] startImpl tid = " + Process.myTid());	
			if (!isSupportMultiCamera()) {
				nIndex = 0;
			}

			videoWidth = nPreferredWidth;
			videoHeight = nPreferredHeight;
			
			Log.d("MFWSdk", "[mfwCameraAndroid] enter  startCam nIndex=" + nIndex);			
			try {
				mCamera = Camera.open(nIndex);
			}
			catch (Exception ex) {
				Log.e("MFWSdk", "[mfwCameraAndroid] Camera open Exception ");	
				ex.printStackTrace();
			}
			if (mCamera != null)
			{
				try{
					setupCamera();
					
					// Orientation is applied only after setLocalDisplayAngle has replaced the
					// initial -1.
					if(mLocalDisplayAngle != -1) {
						setCameraDisplayOrientation();
					}
					mCamera.setPreviewDisplay(holder);
					mCamera.startPreview();
				}catch (Exception e){
					mCamera.release();
					mCamera = null;
					e.printStackTrace();
					return bflag;
				}

				Log.d("MFWSdk", "[mfwCameraAndroid] leave  startCam nIndex=" + nIndex);
				bflag = true;
			}
		}
		
		return bflag;
	}

	@SuppressWarnings("deprecation")
	private void setupCamera() {
		try {
			Camera.Parameters paras = mCamera.getParameters();
			dumpSupportedPreviewSizes(paras);

			int nMinEc =  paras.getMinExposureCompensation();
			int nMaxEc =  paras.getMaxExposureCompensation();
			Log.d("MFWSdk", "[mfwCameraAndroid] ExposureCompensation: " + nMinEc + "<-->" + nMaxEc);

			Log.d("MFWSdk", "[mfwCameraAndroid]  setPreviewSize,  videoWidth = " + videoWidth + ", videoHeight=" + videoHeight);
			paras.setPreviewSize(videoWidth, videoHeight);

			Log.d("MFWSdk", "[VideoRecorder] Zoom: 0<-->" + nMaxEc);
			mCamera.setParameters(paras);
		} catch (Exception e) {
			Log.e("MFWSdk", "[mfwCameraAndroid] setupCamera setParameters  Exception ");
		}
		
		try {
			Camera.Parameters paras = mCamera.getParameters();

			/* Start: Verify that the preview size has taken effect; otherwise
			  fall back to the best supported resolution. */
			Camera.Size bestSize = paras.getPreviewSize();
			if (bestSize.width != videoWidth || bestSize.height != videoHeight){
				bestSize = getBestResolution(paras);
				Log.d("MFWSdk", "[mfwCameraAndroid]  getBestResolution,  videoWidth = " + bestSize.width + ", videoHeight=" + bestSize.height);
				paras.setPreviewSize(bestSize.width, bestSize.height);
				mCamera.setParameters(paras);
			}
			
			onPreviewSize(bestSize.width, bestSize.height);

			/* End: Verify that the preview size has taken effect. */
			
			int fmt = paras.getPreviewFormat();
			// A zero format is treated as NV21 before the buffer size is computed.
			if (fmt == 0)
			{
				fmt = ImageFormat.NV21;
			}			
			
			// For example, 640x480 in NV21 at 12 bits per pixel gives 640*480*12/8 = 460800 bytes
			// per buffer.
			int bufSize = bestSize.width * bestSize.height * ImageFormat.getBitsPerPixel(fmt) / 8;
			Log.d("MFWSdk", 
					String.format("frame format is %d, width is %d, height is %d, buf size is %d",
					fmt, bestSize.width, bestSize.height, bufSize));

			for(int n=0; n<BUFFER_SIZE; n++){
				mCamera.addCallbackBuffer(new byte[bufSize]);
			}
		} catch (Exception e) {
			Log.e("MFWSdk", "[mfwCameraAndroid]  setParameters  Exception ");
		}
		
		mCamera.setErrorCallback(this);
		mCamera.setPreviewCallbackWithBuffer(this);
	}

	@SuppressWarnings("deprecation")
	Camera.Size getBestResolution(Camera.Parameters paras)
	{
		Camera.Size match1 = null;
		Camera.Size match2 = null;
		Camera.Size match3 = null;
		Camera.Size match4 = null;

		List<Camera.Size> sizeList = paras.getSupportedPreviewSizes();
		Object []  arrayValues = sizeList.toArray();  	  
		
		Log.d("MFWSdk", "[mfwCameraAndroid]  getBestResolution");	

		//Highest priority: first size with a matching aspect ratio.
		for (int i = 0; i < arrayValues.length; i++) {
			Camera.Size size = (Camera.Size) arrayValues[i];
			if (size.width == videoWidth * 2 || size.width == videoWidth * 4) {
				Log.d("MFWSdk", "[getBestResolution] Support size is " + size.width + "*" + size.height + " .");
				match1 = size;
				break;
			}
		}
		
		//2nd highest priority: last size with a matching aspect ratio.
		for (int i = arrayValues.length-1; i >= 0; i--) {
			Camera.Size size = (Camera.Size) arrayValues[i];
			if (size.width == videoWidth * 2 || size.width == videoWidth * 4) {
				Log.d("MFWSdk", "[getBestResolution] Support size is " + size.width + "*" + size.height + " .");
				match2 = size;
				break;
			}
		}

		// Both scans test the same condition over the whole list, so either both matched or
		// neither did.
		if (match1 == null || match2 == null) {
			//Lower priority: find match size.
			for (int i = 0; i < arrayValues.length; i++) {
				Camera.Size size = (Camera.Size) arrayValues[i];
				if (size.width == videoWidth || size.height > videoHeight) {
					Log.d("MFWSdk", "[getBestResolution] Support size is " + size.width + "*" + size.height + " .");
					match3 = size;
					break;
				}
			}

			//Lowest priority: find max size.
			for (int i=arrayValues.length-1; i>=0; i--) {
				Camera.Size size = (Camera.Size) arrayValues[i];
				if (size.width == videoWidth || size.height > videoHeight) {
					Log.d("MFWSdk", "[getBestResolution] Support size is " + size.width + "*" + size.height + " .");
					match4 = size;
					break;
				}
			}

			if (match3 != null && match4 != null) {
				Log.d("MFWSdk", "[mfwCameraAndroid]  getBestResolution near size");
				// get the lower height match
				return (match3.height > match4.height)? match4 : match3;
			}
			// We think camera always has resolution, use default
			return paras.getPreviewSize();
		}

		Log.d("MFWSdk", "[mfwCameraAndroid]  getBestResolution aspect ratio");
		// get the less width match
		return (match1.width > match2.width)? match2 : match1;
	}

	/**
	 * Also reached from onError. Thread state is torn down only when a handler exists, so a later
	 * start builds a new thread. Exceptions, including one from the join, are logged and
	 * swallowed.
	 */
	public void stop() {
		Log.d("MFWSdk", "[mfwCameraAndroid] enter stop");
		try 
		{
			Message msg = new Message();
			msg.what = RELEASE;
			if(mHandler != null)
			{
				mHandler.sendMessage(msg);
				// The join waits at most 3000 ms and is skipped when called on the thread itself.
				// stopImpl then runs again on the caller's thread in case RELEASE had not run yet;
				// it does nothing if the camera is already null.
				if (Thread.currentThread() != mThread)
					mThread.join(3000);
				
				// The lock keeps camera operations from running while the camera is released
				synchronized (mLock) {
					Log.d("MFWSdk", "[mfwCameraAndroid] stop stopImpl");
					stopImpl();
				}
				// Clearing these lets the next start create a fresh thread and handler. Until
				// then, setLocalDisplayAngle only stores the angle.
				mThread=null;
				mHandler = null;
			}
		}
    	catch(Exception ex)
    	{
			ex.printStackTrace();
    	}
		Log.d("MFWSdk", "[mfwCameraAndroid] leave stop");
	}
	
	/**
	 * Does nothing when no camera is open. Callbacks are cleared before stopPreview and release,
	 * and mCamera is nulled only after release returns; exceptions are logged.
	 */
	public void stopImpl() {

		try {
			if (mCamera != null) {
				Log.d("MFWSdk", "[mfwCameraAndroid] enter  stopCam");

				mCamera.setErrorCallback(null);
				mCamera.setPreviewCallbackWithBuffer(null);
				
				mCamera.stopPreview();
				mCamera.release();
				
				mCamera = null;
				
				Log.d("MFWSdk", "[mfwCameraAndroid] leave stopCam");
			}
		}
		catch(Exception ex)
    	{
			ex.printStackTrace();
    	}
	}
	

	
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		onPreviewFrameNative(data, camera);
		if (mCamera != null){
			mCamera.addCallbackBuffer(data);
		}
	}

	@Override
	public void onError(int error, Camera camera) {
		stop();
	}

	private void dumpSupportedPreviewSizes(Camera.Parameters paras)
	{
  		Log.d("MFWSdk", "[mfwCameraAndroid] Start dump.");	
		List<Camera.Size> list = paras.getSupportedPreviewSizes();
		for(int n=0; n<list.size() && list.iterator().hasNext(); n++)
		{
			if(list.get(n) != null)
				Log.d("MFWSdk", "[mfwCameraAndroid] Support size is " + list.get(n).width + "*" + list.get(n).height + " .");	
		}
  		Log.d("MFWSdk", "[mfwCameraAndroid] Stop dump.");	

	}

	/**
	 * Normalizes mLocalDisplayAngle to 0, 90, 180 or 270, with any other value, including the
	 * initial -1, becoming 0. It then combines that angle with the sensor orientation: front
	 * cameras use (360 - (orientation + rotation) % 360) % 360, and back cameras use (orientation
	 * - rotation + 360) % 360. For example, a back camera at 90 with rotation 270 gives 180, and a
	 * front camera at 270 with rotation 90 gives 0. If camera info cannot be read, a back camera
	 * with orientation 0 is assumed. The angle is applied only on API 14 and later.
	 */
	protected void setCameraDisplayOrientation() {
		int rotation;
		int phyOpDisplayAngle;

		Log.d("MFWSdk", "[mfwCameraAndroid] setCameraDisplayOrientation, " + mLocalDisplayAngle);

		rotation = mLocalDisplayAngle % 360;
		if (rotation != 0)
		{
			if (rotation != 90
					&& rotation != 270
					&& rotation != 180)
			{
				rotation = 0;
			}
		}

		phyOpDisplayAngle = 0; 
		if (mCamera != null) {
			Camera.CameraInfo cameraInfo = null;
			boolean bFrontCamera = false;
			int orientation = 0;
			try {
				cameraInfo = new Camera.CameraInfo();
				Camera.getCameraInfo(nCamIndex, cameraInfo);
				bFrontCamera = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
				orientation = cameraInfo.orientation;
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bFrontCamera) {
				//android.hardware.Camera.FACING_FRONT
				phyOpDisplayAngle = (360-(orientation + rotation)%360)%360;
			} else {
				//android.hardware.Camera.FACING_BACK
				phyOpDisplayAngle = (orientation -  rotation+360) % 360;
			}
			
			try {
			    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && mCamera != null) {
				   	mCamera.setDisplayOrientation(phyOpDisplayAngle);
					Log.d("MFWSdk", "[mfwCameraAndroid] camera display degreee set to " + phyOpDisplayAngle);
			    }
			} catch (Exception e) {
			    e.printStackTrace();
			}
		}
	}

	public void setLocalRotationAngle(int rotationAngle) {
		
		Log.d("MFWSdk", "[mfwCameraAndroid] setLocalRotationAngle, " + rotationAngle);
		// Only stores the value; no message is posted and the camera is not touched.
		mLocalRotationAngle = rotationAngle;
	}
	
	public void setLocalDisplayAngle(int displayAngle) {
		
		Log.d("MFWSdk", "[mfwCameraAndroid] setLocalDisplayAngle, " + displayAngle);
		// An unchanged angle is ignored. A new one is stored and ROTATION posted; without a
		// handler (before start or after stop) it is only stored, and startImpl applies it on the
		// next open.
		if (mLocalDisplayAngle != displayAngle) {
			mLocalDisplayAngle = displayAngle;
			
			try 
			{
				Message msg = new Message();
				msg.what = ROTATION;
				if(mHandler != null)
					mHandler.sendMessage(msg);
			}
	    	catch(Exception ex)
	    	{
				ex.printStackTrace();
	    	}
		}
	}
	
	/**
	 * Releases any camera still open if the object is collected without stop.
	 */
	protected void finalize() throws Throwable {
			// The lock keeps camera operations from running while the camera is released
			synchronized (mLock) {
				Log.d("MFWSdk", "[mfwCameraAndroid] finalize stopImpl");
				stopImpl();
			}
		super.finalize();
	}
	
	/**
	 * onPreviewSize receives the final preview size from setupCamera before the buffers are
	 * queued; onPreviewFrameNative receives each frame.
	 */
	public native void onPreviewSize(int width, int height);
	public native void onPreviewFrameNative(byte[] data, Camera camera);
}
