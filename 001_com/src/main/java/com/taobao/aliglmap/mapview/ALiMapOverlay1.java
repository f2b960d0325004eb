/*
 * Draws 2D POI labels and marker bitmaps on a transparent SurfaceView stacked over the native map
 * surface, and passes zoom, pan, location, path and compass data to the static JniGLMap methods.
 * POI lists arrive through dataChangeListener and markers through addMarker, removeMarker and
 * clearMarkers. Each native render callback reaches onLayerDrawEnd, which calls drawFrame() to
 * repaint the canvas. mSurface and mMarkMapCells are shared by drawing, touch and surface
 * callbacks, so they are guarded by synchronized(this). A touch that goes down on a clickable
 * marker is held until ACTION_UP and reported as a click. All other touches go to
 * MapTouchHandlers.
 */
package com.taobao.aliglmap.mapview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.taobao.aliglmap.util.MapLibLog;
import com.taobao.aliglmap.util.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/*
 * ALiMapOverlay1 class，this class is a SurfaceView.
 * 这个类是JniGLMap的上面一个图层，用于绘制2d的标签和标记。
 * 实现了触屏接口，方便获取事件。实现MapView的IMap接口.
 */
@SuppressLint("NewApi")
class ALiMapOverlay1 extends SurfaceView implements SurfaceHolder.Callback,  IMap ,IMap.UserActionListener
{
	public static final int 								MAX_LEN = 6;

	public static final int 								TEXT_SIZE = 20;

	private static final String TAG = "MapOverlay";

	/** JniGLMap renderer, MapOverlay can send a message to its render thread. */
	private JniGLMap 										mRenderer;

	private Context 										mContext;

	/** the tag's half width and height in pixels. */
	private int 											mTagWidth;

	/**
	 * A new orientation reading is passed on only when it differs from the last reported value by
	 * more than this.
	 */
	private static final int 								MAX_MAGENTIC = 1;

	/**
	 * Marker hit by the last ACTION_DOWN; it is checked again on ACTION_UP before a click is
	 * reported.
	 */
	private PoiMapCell 										mCurrentClick;

	/**
	 * True while a gesture that began on a clickable marker is in progress; it keeps the events
	 * away from mapTouchHandlers until ACTION_UP.
	 */
	private boolean 										clickIntercept;

	IMap.UserActionListener 								mUserActionListener;

	IMap.CompassAngleChangeListener 						mCompassChangeListener;

	private IMap.OnScaleListener 							mScaleListener;

	private MapTouchHandlers 								mapTouchHandlers;

	IMap.OnMapChange 										mapChange;

	/**
	 * Replaced as a whole by poiDataChanged and read by drawFrame without the lock; it is null
	 * until the first delivery.
	 */
	List<PoiMapCell> 										mpoiMapCells;
	
	/**
	 * Every read and write, in add, remove, clear, drawing and touch, happens under
	 * synchronized(this). Being a set, it draws and hit-tests in no fixed order.
	 */
	private HashSet<PoiMapCell> 							mMarkMapCells;
	
	/**
	 * Set by surfaceCreated and surfaceChanged, and cleared by surfaceDestroyed; drawFrame locks
	 * the canvas only while this is non-null and valid.
	 */
	private volatile Surface								mSurface;

	/**
	 * constructor.
	 * @param context
	 * @param renderer
	 *            the jnimap renderer, MapOverlay can send a message to jnimap
	 *            thread.
	 */
	public ALiMapOverlay1(Context context, JniGLMap renderer) 
	{
		super(context);
		
		mMarkMapCells = new HashSet<PoiMapCell>();
		mRenderer = renderer;
		mContext = context;
		// init fetches the sensor service from mContext, so mContext must be assigned first.
		init();
	}

	/**
	 * 触发一次刷新过程 driver the freeGL to draw next frame.
	 */
	final void drawFrame() {
		//当渲染的回调很快过来的时候，按照一帧25帧算，每隔40ms才属于有效绘制
		long curTime = System.currentTimeMillis();
		// Throttles repaints to one per 40 ms: callbacks at 0, 30 and 45 ms draw at 0 and 45.
		// mLastTime advances even when the surface is invalid, so that call uses up the slot.
		if (curTime - mLastTime > 40) {
			mLastTime = curTime;
			// Shares the lock with surfaceDestroyed, so the surface cannot be cleared while a
			// frame is being drawn.
			synchronized (this) {
				if (mSurface != null && mSurface.isValid()) {
					try {
						Canvas canvas = getHolder().lockCanvas();
						// lockCanvas can return null; nothing is drawn or posted then.
						if (null != canvas) {
							drawFrame(canvas);
							getHolder().unlockCanvasAndPost(canvas);
						}
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * module init.
	 */
	private void init() 
	{
		/* 是否使用指南针 */
		if (MapConfig.useCompass) {
			/* 获取SensorManager */
			mSensorMgr = (SensorManager) mContext
					.getSystemService(Context.SENSOR_SERVICE);
			/* 走不走指南针要看能否获取到Sensor */
			if (null != mSensorMgr) {
				mOrientionSensor = mSensorMgr
						.getDefaultSensor(Sensor.TYPE_ORIENTATION);
				/* 注册 */
				mSensorMgr.registerListener(myListener, mOrientionSensor,
						SensorManager.SENSOR_DELAY_GAME);
			} else {
				MapLibLog.Loge(TAG, "the SensorManager is not available");
			}
		}
		/* 文字在x轴上占用的像素值。 */
		mTagWidth = Utils.dip2px(65.0f, getContext());

		/* SurfaceHolder#callback 的各种回调函数处理地图的生命周期 */
		getHolder().addCallback(this);
		/* 显示在地图的SurfaceView之上 */
		setZOrderMediaOverlay(true);
		/* 地图的触屏处理类 */
		mapTouchHandlers = new MapTouchHandlers(getContext(), this, this);
	}

	/**
	 * 加载楼层地图，此图层不支持，总是返回-1。
	 * 
	 * @param jsonText
	 *            json数据
	 * @param loadFloorListener
	 *            解析完成之后的回调
	 */
	@Override
	public int loadMapFloor(String jsonText,IMap.OnLoadFloorListener loadFloorListener) {
		return -1;
	}

	/**
	 * 设置中心点到某一个位置。
	 * 
	 * @param x
	 * @param y
	 * @param z
	 * @return
	 */
	@Override
	public boolean setViewPortToLocation(final double x, final double y, final double z) {
  		// With no renderer nothing happens, but true is still returned.
  		if(mRenderer!=null){
			// Runs on the render thread; mapChange is notified from that thread after the native
			// viewport has been set.
			mRenderer.sendRenderMessage(new Runnable() {
   				public void run() {
					JniGLMap.setViewPortToLocationX(x,y,z);
					if(mapChange!=null)
					{
						mapChange.onChange(TYPE_MAP_CHANGE.TYPE_SET_VIEWPOIT);
					}
				}
			});
		}
		return true;
	}

 	/**
	 * 设置 最短路径中间站点形成的直线下的所有poi点
 	 *
 	 * @param points
	 *            poi点
 	 */
	@Override
    public void setPathData(List<PointD> points,int floorNo){
   	    // The four-argument overload also passes 0 for both middle values.
   	    this.setPathData(points,0,0,floorNo);
	}
	
 

	/**
	 * 旋转 角度
	 * 
	 * @param rotate
	 *            .
	 */
	@Override
	public void updateRotate(float rotate) 
	{
		/* do nothing here. */
	}

	/**
	 * 缩放 倍数
	 * 
	 * @param scale
	 *            .
	 */
	@Override
	public void updateScale(float scale) 
	{
		// zoomIn and zoomOut pass fixed values 2 and 0.5 to this same native call.
		JniGLMap.setScale(scale);
		dispatchScale();
	}

	/**
	 * dispatch the scal change listener.
	 */
	private void dispatchScale() 
	{
		// The listener gets the scale read back from native code after the change.
		if (null != mScaleListener)
			mScaleListener.onScale(getZoom());
	}

	/**
	 * 获取当前的缩放级别
	 * 
	 * @return .
	 */

	@Override
	public float getZoom()
	{
		return JniGLMap.getScale();
 	}

	/**
	 * 移动
	 * 
	 * @param xOffset
	 * @param yOffset
	 */

	@Override
	public void updateTranslate(float xOffset, float yOffset)
	{
		// The y offset is negated for native code, but the listener gets the offsets as given.
		JniGLMap.setTranslation(xOffset, -yOffset);
 		if (null != mUserActionListener)
			mUserActionListener.onMove(xOffset, yOffset);
	}


	/**
	 * 更新位置
	 * 
	 * @param x
	 * @param y
	 * @param floor
	 */

	@Override
	public void updateLoc(double x, double y, int floor)
	{
		JniGLMap.updateLoc(x, y,floor);
	}

	/**
	 * 获取maxScale
	 * 
	 * @return .
	 */
	@Override
	public float getMaxZoom() 
	{
		// drawFrame stops drawing POIs when the zoom is below this value divided by 3.5, about
		// 0.571.
		return 2f;
	}

	/**
	 * current scale * 2.
	 */
	@Override
	public int zoomIn() 
	{
		// Without a renderer nothing changes but 1 is still returned; zoomOut has no such check.
		if (null != mRenderer) 
		{
			JniGLMap.setScale(2f);
			dispatchScale();

			if(mapChange!=null)
			{
				mapChange.onChange(TYPE_MAP_CHANGE.TYPE_ZOOMIN);
			}
		}
 		return 1;
	}

	/**
	 * current scale * 0.5.
	 */
	@Override
	public int zoomOut() 
	{
		JniGLMap.setScale(0.5f);
		dispatchScale();
  		if(mapChange!=null)
		{
			mapChange.onChange(TYPE_MAP_CHANGE.TYPE_ZOOMOUT);
		}
		return 1;
	}

	/** get the object for IMapDataChange. */
	public IMapDataChange getMapDataChangeListener() 
	{
		return dataChangeListener;
	}

	/**
	 * give a image PoiMapCell. 给 一个POI点添加一个Image
	 * 
	 * @param poiMapCell
	 *            PoiMapCell to add a image.
	 */
	public void addImagePoi(PoiMapCell poiMapCell, int resId) 
	{
		// A positive resId makes drawFrame draw this bitmap; zero or less draws the name as text.
		poiMapCell.setResId(resId);
	}

	/**
	 * be the PoiMapCell to TextPoiMapCell
	 * 
	 * @param poiMapCell
	 *            PoiMapCell
	 */
	public void addTextPoi(PoiMapCell poiMapCell) 
	{
		// -1 makes drawFrame draw the name as text. addMarker rejects such cells.
		poiMapCell.setResId(-1);
	}

 	/**
	 * 检查点是否落在已占用的区域内，不重叠时把该点的区域加入列表。
	 * @param rectFs
	 *            the occupied areas.
	 * @param xy
	 *            the point on screen.
	 * @return true if the point overlaps an occupied area.
	 */
 	private boolean checkOverlap(ArrayList<RectF> rectFs,PointF xy) 
	{
	    // True means the point lies inside an area already taken.
	    boolean isAddSuccess = false;
   	    for(RectF rectF : rectFs)
	    {
	    	if(rectF.contains(xy.x, xy.y))
	    	{
	    		isAddSuccess = true;
	    		return isAddSuccess;
	    	}
	    }
   	    
   	    // A square of side 2*mTagWidth is reserved only for points that do not overlap. With
   	    // mTagWidth 130, (300,400) reserves 170..430 by 270..530, so a later point at (350,450) is
   	    // skipped.
   	    rectFs.add(new RectF(xy.x-mTagWidth,xy.y-mTagWidth,xy.x+mTagWidth,xy.y+mTagWidth));
   	    
 		return isAddSuccess;
	}

	/**
	 * 画帧
	 * @param canvas
	 */
	public void drawFrame(Canvas canvas) 
	{
		if(canvas == null)
			return;
		ArrayList<RectF> rectFs = new ArrayList<RectF>();
        // The whole canvas is cleared to transparent, so the map below shows through and no
        // earlier labels remain.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,  
		Paint.ANTI_ALIAS_FLAG |   
		Paint.FILTER_BITMAP_FLAG));
		Paint p = new Paint();
		// One paint serves both the POI text and the bitmaps.
		p.setStrokeWidth(100);
		p.setColor(Color.BLUE);
		p.setTextSize(20);

		int width = canvas.getWidth();
		int height = canvas.getHeight();
		if(null != mpoiMapCells && !mpoiMapCells.isEmpty())
		{
			for (PoiMapCell cell : mpoiMapCells) 
			{

				if (null == cell)
				{
					continue;
				}
				String name = cell.getName();
 				PointF xy = JniGLMap.getCoordOnScreen(cell.getX(), cell.getY(),
						cell.getFloorNo(), cell.getFixHeight());

				float zoom = getZoom();
				// The overlap check runs before the zoom and bounds checks, so a POI that is off
				// screen still reserves space.
				if(null == xy || checkOverlap(rectFs, xy))
				{
 					continue;
				}
				// The zoom is the same for every cell, so break ends all POI drawing for this
				// frame once the zoom is below about 0.571.
				if(zoom < getMaxZoom() / 3.5f)
				{
					break;
				}

				// Drops points past the right or bottom edge, or more than mTagWidth past the left
				// or top edge. A label that is partly visible is still drawn.
				if (xy.x >= width || xy.y >= height || xy.x + mTagWidth < 0
						|| xy.y + mTagWidth < 0) 
				{
					continue;
				}
				
				if (cell.getResId() <= 0)
				{
					drawText(canvas,xy,name, p);
					continue;
				}
				

				int resId = cell.getResId();
				// The bitmap is decoded on every frame and drawn with its top-left corner at the
				// point; markers use gravity instead.
				Bitmap b = BitmapFactory.decodeResource(getResources(), resId);
				if (null != b) 
				{
					canvas.drawBitmap(b, xy.x, xy.y, p);
				}
			}

		}

		// The isEmpty check runs outside the lock; the loop runs inside it.
		if(!mMarkMapCells.isEmpty())
		{
			synchronized (this) 
			{
				for (PoiMapCell cell : mMarkMapCells) 
				{
					if (null == cell) 
					{
						continue;
					}
					String name = cell.getName();
					PointF xy = JniGLMap.getCoordOnScreen(cell.getX(),cell.getY(), cell.getFloorNo(),cell.getFixHeight());
					// Markers use the same on-screen test as POIs, but skip the overlap and zoom
					// checks.
					if(null == xy || xy.x + mTagWidth < 0
							|| xy.y + mTagWidth < 0 || xy.x >= width || xy.y >= height)
					{
						continue;
					}
						
					// addMarker admits only cells with a positive resId, but addTextPoi can change
					// a cell's resId later.
					if (cell.getResId() <= 0) 
					{
						drawText(canvas,xy,name, p);
						continue;
					}

					int resId = cell.getResId();
					Bitmap b = BitmapFactory.decodeResource(getResources(),resId);
					if (null != b) {
						int widthOffset = 0;
						int heightOffset = 0;
						int bWidth = b.getWidth();
						int bHeight = b.getHeight();
						float finalX = 0;
						float finalY = 0;
						// Codes 0 to 8 pick an anchor; any other value leaves both offsets 0, like
						// TOP_LEFT. For a 40x60 bitmap with gravity 7 at (100,200), the offsets
						// are 20 and 60, so it is drawn at (80,140).
						int gravity = cell.getGravity();
						/* 根据marker的gravity计算图片相对坐标点的偏移 */
						switch (gravity)
						{
						case 8: { /* CENTER */
							widthOffset = bWidth / 2;
							heightOffset = bHeight / 2;
						}
							break;
						case 7: { /* BOTTOM_CENTER */
							widthOffset = bWidth / 2;
							heightOffset = bHeight;
						}
							break;
						case 2: { /* BOTTOM_LEFT */
							widthOffset = 0;
							heightOffset = bHeight;
						}
							break;
						case 3: { /* BOTTOM_RIGHT */
							widthOffset = bWidth;
							heightOffset = bHeight;
						}
							break;
						case 4: { /* CENTER_LEFT */
							widthOffset = 0;
							heightOffset = bHeight / 2;
						}
							break;
						case 6: { /* CENTER_RIGHT */
							widthOffset = bWidth;
							heightOffset = bHeight / 2;
						}
							break;
						case 5: { /* TOP_CENTER */
							widthOffset = bWidth / 2;
							heightOffset = 0;
						}
							break;
						case 0: { /* TOP_LEFT */
							widthOffset = 0;
							heightOffset = 0;
						}
							break;
						case 1: { /* TOP_RIGHT */
							widthOffset = bWidth;
							heightOffset = 0;
						}
							break;
						}

						finalX = xy.x - widthOffset;
						finalY = xy.y - heightOffset;

						// The stored rect is used for hit-testing in onTouchEvent and for text
						// layout. It changes only when the marker is drawn.
						cell.rect.left = finalX;
						cell.rect.top = finalY;
						cell.rect.right = cell.rect.left + bWidth;
						cell.rect.bottom = cell.rect.top + bHeight;

						canvas.drawBitmap(b, finalX, finalY, p);

						// TextMapCell markers also get their name drawn inside the bitmap area.
						if (cell instanceof TextMapCell) {
							drawText((TextMapCell) cell, canvas);
						}
					}
				}
			}
		}
	}

	/**
	 * Centers the name inside a sub-rectangle of the marker rect given as fractions. Rect 80..120
	 * by 140..200 with fractions (0,0,1,0.5) gives layout 80..120 by 140..170. A 20x10 text gets
	 * padding 10,10 and is drawn at x=90, baseline y=160.
	 */
	private void drawText(TextMapCell cell, Canvas c) {
		String name = cell.getName();
		if(TextUtils.isEmpty(name)){
			return;
		}
		android.graphics.Paint p = new Paint();
		p.setColor(cell.getTextColor());
		p.setTextSize(cell.getTextSize());

		Rect textRect = new Rect();
		p.getTextBounds(name, 0, name.length(), textRect);
		
		RectF textLayoutBounds = cell.getTextRect();
		
		Rect layoutRect = new Rect();
		layoutRect.left = (int)(cell.rect.left + cell.rect.width() * textLayoutBounds.left);
		layoutRect.top = (int)(cell.rect.top + cell.rect.height() * textLayoutBounds.top);
		
		layoutRect.right = (int)(cell.rect.left + cell.rect.width() * textLayoutBounds.right);
		layoutRect.bottom = (int)(cell.rect.top + cell.rect.height() * textLayoutBounds.bottom);

		int tW = textRect.width();
		int tH = textRect.height();

		int paddingX = (layoutRect.width() - tW) / 2;
		int paddingY = (layoutRect.height() - tH) / 2;

		// drawText takes a baseline y, so tH is added to move the text down inside the layout box.
		c.drawText(name, paddingX + layoutRect.left, tH + layoutRect.top
				+ paddingY, p);
	}
	
	/**
	 * Names under 8 characters take one line; longer ones split into lines of 6 characters, 20 px
	 * apart. A length of 14 gives 0..6, 6..12 and 12..14. When the length is a multiple of 6, the
	 * last pass draws an empty substring. text must not be null.
	 */
	private void drawText(Canvas c,PointF xy, String text, Paint p)
	{
		int len = text.length();
		if(len < 8)
		{
		  c.drawText(text, xy.x, xy.y, p);
		}
		else
		{
			int eachLen = 6;
		    int count = len / eachLen;
		    //不能整除采取多画一行操作
		    int leftNum = len % eachLen ;
		    for (int i = 0; i <= count; i++)
			{
				int beginIndex = i*eachLen;
				int endIndex = (i + 1)*eachLen ;
				
				if(i == count)
				{
					endIndex =  beginIndex + leftNum;
				}
 				c.drawText(text.substring(beginIndex,endIndex), xy.x, xy.y+i*20, p);
			}
		}
 	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean isConsume = false;
		float x = event.getX();
		float y = event.getY();
		synchronized (this) 
		{
			if (MotionEvent.ACTION_DOWN == event.getAction()) 
			{
				clickIntercept = false;
				// The first clickable marker, in set order, whose rect holds the point takes the
				// gesture.
				for (PoiMapCell cell : mMarkMapCells) 
				{
					if (cell.rect.contains(x, y) && cell.isClickable()) 
					{
						mCurrentClick = cell;
						clickIntercept = true;
						break;
					}
				}
			}

			// While a gesture is held, every event up to ACTION_UP is consumed here and never
			// reaches the map handlers.
			if (clickIntercept) 
			{
				if(MotionEvent.ACTION_UP == event.getAction())
				{
					// A click is reported only if the finger lifts inside the same marker rect;
					// dragging off it cancels the click.
					if (mCurrentClick != null && mCurrentClick.rect.contains(x, y)) 
					{
						if (null != mUserActionListener) 
						{
							mUserActionListener.onClick(mCurrentClick);
						}
					}
					clickIntercept = false;
				}
				isConsume = true;
			}
			else
			{
				isConsume = mapTouchHandlers.onTouchEvent(event);
			}
 		}
		return isConsume;
	}

	@Override
	public void setOnUserActionListener(IMap.UserActionListener userActionListener) 
	{
		this.mUserActionListener = userActionListener;
	}

	private SensorManager 									mSensorMgr = null;

	private Sensor 											mOrientionSensor = null;

	/**
	 * Time of the last accepted repaint, used by the 40 ms throttle in drawFrame.
	 */
	private long 											mLastTime = 0l;

	@Override
	public void onSingleTapUp(PointD location, int floorNo,List<PoiMapCell> lc) 
	{
		// The event is passed on only when it has a location.
		if(location != null)
		{
			if(mUserActionListener != null)
				mUserActionListener.onSingleTapUp(location, floorNo,lc);
		}
	}


	/**
	 * Given out by getMapDataChangeListener; the native side uses it to deliver POI lists and
	 * render callbacks.
	 */
	private IMapDataChange dataChangeListener = new IMapDataChange() 
	{
		@Override
		public void poiDataChanged(List<PoiMapCell> list) 
		{
			// Stores the caller's list reference; drawFrame reads it later, possibly on another
			// thread.
			mpoiMapCells = list;
		}

		@Override
		public void onLayerPreDraw() 
		{

		}

		@Override
		public void onLayerDrawEnd() 
		{
			//在每次JNIGlmap渲染回调过来的时候，刷新一次。
			drawFrame();
 		}
	};

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int arg2,
			int arg3) {
		synchronized (this) {
			mSurface = holder.getSurface();
			holder.setFormat(PixelFormat.RGBA_8888);
			MapLibLog.Logv("surface", "surface changed");
		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		synchronized (this) {
			// Registers the sensor again on each surface creation, matching the unregister in
			// surfaceDestroyed.
			if (MapConfig.useCompass && null != mSensorMgr)
				mSensorMgr.registerListener(myListener, mOrientionSensor,
						SensorManager.SENSOR_DELAY_GAME);
			mSurface = holder.getSurface();
			holder.setFormat(PixelFormat.RGBA_8888);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		synchronized (this) {
			// Cleared under the lock, so drawFrame will not lock a canvas after the surface is
			// gone.
			mSurface = null;
			if (MapConfig.useCompass && null != mSensorMgr)
				mSensorMgr.unregisterListener(myListener);
		}

	}

	@Override
	public void setFollowingMode(FollowingMode mode) {
		JniGLMap.setFollowingMode(mode.getValue());
	}

	@Override
	public void destory() {
		// Unregisters whether or not useCompass is set.
		if (null != mSensorMgr)
			mSensorMgr.unregisterListener(myListener);
	}

	@Override
	public MapState saveState() {

		return null;
	}

	@Override
	public void restoreState(MapState state) {

	}

	@Override
	public void addMarker(PoiMapCell markerCell) {
		// Null cells and cells with resId of zero or less are ignored without notice.
		if(null != markerCell && markerCell.getResId() > 0)
		{
			synchronized (this) {
				mMarkMapCells.add(markerCell);
			}
		}
	}

	@Override
	public void removeMarker(PoiMapCell markerCell) {
		if(null != markerCell)
		{
			synchronized (this) {
				mMarkMapCells.remove(markerCell);
			} 
		}
	}

	@Override
	public int loadJsonMapData(String json) {
		return 0;
	}

	@Override
	public int loadBinMapData(byte[] binMapData) {
		// Returns 0 whatever the native load does.
		JniGLMap.loadMapBinData(binMapData);
		return 0;
	}

	@Override
	public int loadShapeMapFloor(String path) {

		return 0;
	}



	/**
	 * Starting pre_magnetic at 1000 makes the first orientation reading differ by more than 1, so
	 * it is always reported.
	 */
	private static final float MAX_PRE = 1000.0f;

	float[] accelerometerValues = new float[3];
	float[] magneticFieldValues = new float[3];
	float[] values = new float[3];
	float[] R = new float[9];

	float pre_magnetic = MAX_PRE;

	/* 这个类是感应器监听器 */
	final SensorEventListener myListener = new SensorEventListener() {
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			// Compares against the last reported value, not the last reading. With 90 reported,
			// 90.8 is ignored and 91.5 is reported and becomes the new reference.
			float tmp = event.values[0];
			float abs = Math.abs(tmp - pre_magnetic);
			if (abs > MAX_MAGENTIC) {
				pre_magnetic = tmp;
				if (null != mCompassChangeListener)
					mCompassChangeListener.onAngleChange(pre_magnetic);

				JniGLMap.onNativeSetMagnetic(pre_magnetic);
			}
		}
	};

	@Override
	public void setOnCompassAngleChangeListener(
			CompassAngleChangeListener listener) {
		this.mCompassChangeListener = listener;
	}

	@Override
	public String getMapDataVersion() {
		return "0";
	}

	@Override
	public void setMapChangeListener(OnMapChange listener) {
		this.mapChange = listener;
	}

	@Override
	public float convertPixelsToMeters(int a) {
		return 0;
	}

	@Override
	public PoiMapCell graphPoint2POI(double x, double y) {
		return null;
	}




	@Override
	public void setPrecisionRange(float r, int floor) {

	}

	@Override
	public void clearMarkers() {
		synchronized (this) {
			mMarkMapCells.clear();
		}
	}

	@Override
	public void onLongPressed(PointD pointd, int floor,List<PoiMapCell> lc) {
		
	    if(pointd != null)
	    {
	       if(this.mUserActionListener != null)
	       this.mUserActionListener.onLongPressed(pointd, floor,lc);
	    }
		
	}

	/**
	 * arg0 and arg1 are ignored; 0 is passed to native code for both.
	 */
	@Override
	public void setPathData(final List<PointD> points, final int arg0, final int arg1,final int floorNo) {
	   	if(mRenderer!=null){
			mRenderer.sendRenderMessage(new Runnable() {
   				public void run() {
					// Captures the caller's list, which the render thread reads later.
					JniGLMap.setPathListData(points,0,0,floorNo);
				}
			});
		}
  	}

	@Override
	public void setSegments(final Segment[] segments, final int floor) {
	   	if(mRenderer!=null){
			mRenderer.sendRenderMessage(new Runnable() {
   				public void run() {
					JniGLMap.setSegments(segments,floor);
				}
			});
		}
	}

	/**
	 * Does nothing here; updateTranslate notifies mUserActionListener directly.
	 */
	@Override
	public void onMove(float arg0, float arg1) {
		
	}

	@Override
	public void onClick(PoiMapCell cell) {
		
	}

	@Override
	public void setPathsListData(final List<RawPath> rawPaths,
			final int floorNo) {
	   	if(mRenderer!=null){
			mRenderer.sendRenderMessage(new Runnable() {
   				public void run() {
					JniGLMap.setPathsListData(rawPaths, floorNo);
				}
			});
		}
		
	}

	@Override
	public ArrayList<FloorInfo> getFloorInfo() {
		// Called straight into native code on the caller's thread, unlike the path setters, which
		// are posted to the render thread.
		return JniGLMap.getFloorInfo();
	}

	@Override
	public void setOnScaleListener(IMap.OnScaleListener mapScaleListener) {
		this.mScaleListener = mapScaleListener;
	}



}
