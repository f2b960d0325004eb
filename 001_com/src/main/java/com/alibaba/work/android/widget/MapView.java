/*
 * Shows one floor's map as a FrameLayout that holds a MapDrawView and ZoomControls pinned
 * bottom-centre. Only the five-argument constructor builds the TileGrid, which calls back through
 * MapUpdateCallback and is stopped on detach. On each draw, MapDrawView paints the grid's
 * 256-pixel tiles into an offscreen bitmap at the grid's offset. It then draws the person's
 * position as a green rectangle and paints that bitmap through a scale matrix. Position
 * coordinates are divided by 2^(9 - zoom) to match the tile zoom.
 */
package com.alibaba.work.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import com.alibaba.aliwork.framework.domains.person.FloorDetail;
import com.alibaba.aliwork.framework.domains.person.WorkPosition;
import com.alibaba.work.android.R;
import com.alibaba.work.android.widget.tile.TileGrid;
import com.alibaba.work.android.widget.tile.TileKey;
import com.alibaba.work.android.widget.tile.TileUtils;

public class MapView extends FrameLayout {

	private Context context;
	private WorkPosition position;
	private FloorDetail floorDetail;
	private int mapWidth;
	private int mapHeight;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, int mapWidth, int mapHeight, WorkPosition position, FloorDetail floorDetail) {
		super(context);
		// The context and position must be set before initTileLayer runs, because it reads both.
		this.context = context;
		this.mapWidth = mapWidth;
		this.mapHeight = mapHeight;
		this.position = position;
		this.floorDetail = floorDetail;
		initTileLayer(mapWidth, mapHeight, floorDetail);

		// The controls are added after drawView, so the FrameLayout draws them on top of the map.
		zoomControls = new ZoomControls(getContext());

		addView(zoomControls, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		zoomControls.setIsZoomInEnabled(true);
		zoomControls.setIsZoomOutEnabled(true);

		zoomControls.setOnZoomInClickListener(new MapZoomInListener(this));
		zoomControls.setOnZoomOutClickListener(new MapZoomOutListener(this));
	}

	private void initTileLayer(int width, int height, FloorDetail floorDetail) {
		drawView = new MapDrawView(context);
		addView(drawView, new FrameLayout.LayoutParams(width, height));
		// Calling this again does not replace an existing grid, although it still adds another
		// MapDrawView.
		if (tileLayer == null) {
			TileKey tileKey = new TileKey(floorDetail.getFloorId(), 0, 0, 6, floorDetail.getVersion());

			tileLayer = new TileGrid(getContext(), width, height, tileKey, floorDetail, new MapUpdateCallback(this));

			// Centring on the position uses the same 2^(9 - zoom) division as onDraw. Example:
			// zoom 6 divides px 4000 by 8, giving 500.
			tileLayer.setOffset(new Point(0, 0));
			// 从当前位置加载地图

			tileLayer.centerOn(tileKey.getLevel(), this.position.getPx() / (int) Math.pow(2, 9 - tileKey.getZoom()), this.position.getPy() / (int) Math.pow(2, 9 - tileKey.getZoom()), tileKey.getZoom());
		}
	}

	/**
	 * The map leaves the window when its screen is destroyed, so its tile downloads end then.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		tileLayer.stopLoading();
	}

	TileGrid tileLayer;
	MapDrawView drawView;
	ZoomControls zoomControls;

	class MapDrawView extends View {

		private Bitmap tileBitmap;
		private Bitmap positionBitmap;

		private int lastX = 0;
		private long lastTime = 0;
		private boolean dragging = false;

		private Matrix drawMatrix = new Matrix();
		private Matrix touchMatrix = new Matrix();

		private PointF panStart = new PointF();
		private PointF panOffset = new PointF();

		private float minScale = 1f;
		private float scale = 1f;

		boolean pastRightEdge = true;
		boolean pastLeftEdge = true;
		boolean pastBottomEdge = true;
		boolean pastTopEdge = true;

		/**
		 * These are field initialisers, so they exist before the constructor body passes them to
		 * the detectors.
		 */
		ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener = new MapScaleListener(this);
		GestureDetector.SimpleOnGestureListener gestureListener = new MapGestureListener(this);

		private Canvas tileCanvas = new Canvas();
		private Paint paint = new Paint();
		private Bitmap pointerBitmap1;
		private Bitmap pointerBitmap2;

		private ScaleGestureDetector scaleDetector;
		private GestureDetector gestureDetector;

		public MapDrawView(Context context) {
			super(context);
			pointerBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.pos_x1);
			pointerBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.pos_x2);

			// The zoom pivot starts at the centre of the map.
			panOffset.x = mapWidth / 2;
			panOffset.y = mapHeight / 2;
			scaleDetector = new ScaleGestureDetector(context, scaleListener);
			gestureDetector = new GestureDetector(context, gestureListener);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			boolean retVal = scaleDetector.onTouchEvent(event);
			// The gesture detector is called first, so the || cannot skip it when the scale
			// detector already returned true.
			retVal = gestureDetector.onTouchEvent(event) || retVal;

			return retVal || super.onTouchEvent(event);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// The bitmap is created once at the map's size and reused, so a cell whose tile is
			// null keeps the pixels from the last draw.
			if (tileBitmap == null) {
				tileBitmap = Bitmap.createBitmap(mapWidth, mapHeight, Bitmap.Config.RGB_565);
				tileCanvas.setBitmap(tileBitmap);
			}

			// The loop covers the grid plus a ring two tiles wide on each side, and the ring is
			// filled with the blank tile. Example: 3 columns gives i from 0 to 6; cells 0, 1, 5
			// and 6 are blank, and cells 2 to 4 map to grid columns 0 to 2 at (i - 2) * 256 +
			// offset.x.
			for (int i = 0; i < tileLayer.getColumns() + 4; i++) {
				for (int j = 0; j < tileLayer.getRows() + 4; j++) {
					if (i <= 1 || i >= tileLayer.getColumns() + 2 || j <= 1 || j >= tileLayer.getRows() + 2) {
						tileCanvas.drawBitmap(TileUtils.blankTile, (i - 2) * 256 + tileLayer.getOffset().x, (j - 2) * 256 + tileLayer.getOffset().y, paint);
					} else {
						Bitmap tile = tileLayer.getTile(i - 2, j - 2);
						if (tile != null) {
							tileCanvas.drawBitmap(tile, (i - 2) * 256 + tileLayer.getOffset().x, (j - 2) * 256 + tileLayer.getOffset().y, paint);
						}
					}
				}
			}

			int ox = position.getPx();
			int oy = position.getPy();
			int width = position.getWidth();
			int height = position.getHeight();
			int zoom = tileLayer.getTileKey().getZoom();
			ox = ox / (int) Math.pow(2, 9 - zoom);
			oy = oy / (int) Math.pow(2, 9 - zoom);
			width = width / (int) Math.pow(2, 9 - zoom);
			height = height / (int) Math.pow(2, 9 - zoom);
			// This splits the scaled point into a tile index and a pixel inside that tile.
			// Example: 500 gives column 1 and pixel 244; if the key's column is 0, then ix is 1
			// and x is offset.x + 244 + 256.
			int tcolumn = ox / 256;
			int trow = oy / 256;
			int ix = tcolumn - tileLayer.getTileKey().getColumn();
			int iy = trow - tileLayer.getTileKey().getRow();
			ox = tileLayer.getOffset().x + (ox - tcolumn * 256);
			oy = tileLayer.getOffset().y + (oy - trow * 256);
			if (tileLayer.getTileKey().getZoom() == 5) {
				positionBitmap = pointerBitmap1;
			} else {
				positionBitmap = pointerBitmap2;
			}
			Paint paint = new Paint();
			paint.setColor(Color.parseColor("#00FF00"));
			tileCanvas.drawRect(ox + ix * 256, oy + iy * 256, ox + ix * 256 + width, oy + iy * 256 + height, paint);

			// The scale pivots on panOffset.
			drawMatrix.postScale(scale, scale, panOffset.x, panOffset.y);
			canvas.drawBitmap(tileBitmap, drawMatrix, this.paint);
		}
	}
}
