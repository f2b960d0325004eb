/*
 * Keeps a window of tile bitmaps somewhat larger than the view, whose top-left cell is the map
 * tile named by tileKey, plus a pixel offset for the position within a tile. Construction sizes
 * the window, creates the TileCache and requests the visible tiles; the cache answers through
 * onTileLoaded, which stores the bitmap in its window cell and notifies the TileChangeListener.
 * Drags and scrolls only move the offset, while normalizeOffset and centerOn fold whole tiles into
 * tileKey, which reloads the window. The offset Point has to be supplied through setOffset before
 * dragging, scrolling or normalizing.
 */
package com.alibaba.work.android.widget.tile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import com.alibaba.aliwork.framework.domains.person.FloorDetail;

import java.lang.reflect.Array;

public class TileGrid {
	/**
	 * Indexed [column][row] within the window, not by map coordinates.
	 */
	private Bitmap[][] tiles;
	private int columns;
	private int rows;
	private int tileCount;
	private TileKey tileKey;
	private int viewWidth;
	private int viewHeight;
	private TileCache cache;
	private TileChangeListener listener;
	private Point offset;
	private Point previousTouch;
	private Point touch;
	private Context context;
	private FloorDetail floorDetail;
	private int mapWidth;
	private int mapHeight;
	
	public TileGrid(Context context, int viewWidth, int viewHeight, TileKey tileKey, FloorDetail floorDetail, TileChangeListener listener){
		this.context = context;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		this.tileKey = tileKey;
		this.floorDetail = floorDetail;
		// Map size at this zoom is the original image size divided by 2^(9 - zoom): at zoom 7 an
		// image 4096 wide gives 1024.
		this.mapWidth = (int)(this.floorDetail.getoImgWidth() / (int)Math.pow(2, 9 - tileKey.getZoom()));
		this.mapHeight = (int)(this.floorDetail.getoImgHeight() / (int)Math.pow(2, 9 - tileKey.getZoom()));
		previousTouch = new Point();
		touch = new Point();
		
		initTiles(viewWidth, viewHeight);
		cache = new TileCache(this, context);
		this.listener = listener;
		loadVisibleTiles();

	}
	
	private void initTiles(int width, int height){
		this.columns = countTiles(width);
		this.rows = countTiles(height);
		int[] dimension = {this.columns, this.rows};
		// A columns by rows array, so tiles[column][row] holds window cells.
		tiles = (Bitmap[][])Array.newInstance(Bitmap.class, dimension);
		tileCount = columns * rows;
	}
	
	// number of 256px tiles covering the length, plus one spare
	private int countTiles(int i){
		// For 600 px the loop counts 1, 2, 3 until 3*256 reaches 600, then adds one, giving 4;
		// zero or negative lengths give 2.
		int count = 0;
		do{
			count++;
		}
		while(count * 256 < i);
		return ++count;
	}
	
	/**
	 * Blanks every cell, then asks the cache only for cells whose map tile lies inside the map;
	 * the rest stay blank. Memory and disk hits re-enter onTileLoaded on this thread, which holds
	 * the same grid lock.
	 */
	public synchronized void loadVisibleTiles(){
		for(int i = 0; i < columns; i++){
			for(int j = 0; j < rows; j++){
				int x = i + tileKey.getColumn();
				int y = j + tileKey.getRow();
				setTile(TileUtils.blankTile, i, j);
				TileKey newKey = new TileKey(tileKey.getLevel(), x, y, tileKey.getZoom(), tileKey.getLabel());
				if(isTileVisible(newKey)){
					cache.loadTile(newKey);
				}
			}
		}
	}
	
	private boolean isTileVisible(TileKey key){
		// Rounds up, so a 1000 px map has 4 tile columns, 0 to 3.
		int columnCount = this.mapWidth / 256;
		if(this.mapWidth % 256 != 0){
			columnCount++;
		}
		int rowCount = this.mapHeight / 256;
		if(this.mapHeight % 256 != 0){
			rowCount++;
		}
		if(key.getColumn() < 0 || key.getColumn() >= columnCount){
			return false;
		}
		if(key.getRow() < 0 || key.getRow() >= rowCount){
			return false;
		}
		return true;
	}
	
	public void stopLoading(){
		cache.stopLoading();
	}
	
	public void setTile(Bitmap bitmap, int column, int row){
		// column and row are window cells; values outside getColumns() and getRows() throw
		// ArrayIndexOutOfBoundsException.
		tiles[column][row] = bitmap;
	}
	
	public Bitmap getTile(int column, int row){
		return tiles[column][row];
	}
	
	public synchronized void onTileLoaded(TileKey tileKey, Bitmap bitmap){
		// Converts the tile's map position into a window cell. Tiles from another level or zoom,
		// tiles that have left the window, and null bitmaps, are dropped.
		if(tileKey.getLevel() != this.tileKey.getLevel() || tileKey.getZoom() != this.tileKey.getZoom()){
			return;
		}
		// A window starting at column 10 puts a tile from column 12 into cell 2.
		int column = tileKey.getColumn() - this.tileKey.getColumn();
		int row = tileKey.getRow() - this.tileKey.getRow();
		if(column < 0 || column >= columns){
			return;
		}
		if(row < 0 || row >= rows){
			return;
		}
		if(bitmap == null){
			return;
		}
		setTile(bitmap, column, row);
		listener.onTilesChanged();
	}
	
	/**
	 * touch holds the previous point, seeded by startDrag; a move from (100,50) to (110,45) shifts
	 * the offset by (10,-5).
	 */
	public void onDrag(int x, int y){
		previousTouch.set(touch.x, touch.y);
		touch.set(x, y);
		
		int dx = offset.x + (x - previousTouch.x);
		int dy = offset.y + (y - previousTouch.y);
		
		offset.set(dx, dy);
		listener.onTilesChanged();
	}
	
	public void scrollBy(Point point){
		int dx = offset.x + point.x;
		int dy = offset.y + point.y;
		offset.set(dx, dy);
		listener.onTilesChanged();
	}
	
	/**
	 * Moves whole tiles from offset into tileKey so each axis ends between -255 and 0. For x 256
	 * the first pass gives dx 2 and -256, the second dx -1 and 0, so the column moves back by 1.
	 */
	public void normalizeOffset(){
		int columnOffset = 0;
		int rowOffset = 0;
		for(int i = 0; i < 2; i++){
			int dx = offset.x > 0 ? offset.x / 256 + 1 : offset.x / 256;
			int dy = offset.y > 0 ? offset.y / 256 + 1 : offset.y / 256;
			offset.x -= 256 * dx;
			offset.y -= 256 * dy;
			
			columnOffset += dx;
			rowOffset += dy;
		}
		// Only an actual move changes the key and reloads tiles.
		if(columnOffset != 0 || rowOffset != 0){
			updateKey(tileKey.getLevel(), tileKey.getColumn() - columnOffset, tileKey.getRow() - rowOffset, tileKey.getZoom());
		}
	}
	
	/**
	 * x and y are map pixels at the given zoom; the view's top-left map point becomes tile and
	 * offset, so x 1000 on a 480 wide view gives 760, column 2 and offset.x -248.
	 */
	public void centerOn(int level, int x, int y, int zoom){
		x = x - viewWidth / 2;
		y = y - viewHeight / 2;
		int column = x / 256;
        int row = y / 256;
        
        offset.x = column * 256 - x;
		offset.y = row * 256 - y;
		updateKey(level, column, row, zoom);
	}
	
	/**
	 * Mutates the shared tileKey in place, recomputes the map size for the zoom and reloads every
	 * window cell.
	 */
	public void updateKey(int level, int column, int row, int zoom){
		tileKey.setLevel(level);
		tileKey.setColumn(column);
        tileKey.setRow(row);
        tileKey.setZoom(zoom);
        this.mapWidth = (int)(this.floorDetail.getoImgWidth() / (int)Math.pow(2, 9 - zoom));
        this.mapHeight = (int)(this.floorDetail.getoImgHeight() / (int)Math.pow(2, 9 - zoom));
        loadVisibleTiles();
	}
	
	public int getViewWidth(){
		return viewWidth;
	}
	
	public int getViewHeight(){
		return viewHeight;
	}
	
	public int getColumns(){
		return columns;
	}
	
	public int getRows(){
		return rows;
	}
	
	public Point getOffset(){
		return offset;
	}
	
	/**
	 * Kept by reference, so changes made here show through the caller's Point and through
	 * getOffset.
	 */
	public void setOffset(Point point){
		offset = point;
	}
	
	public void setTouch(Point point){
		touch = point;
	}
	
	public TileKey getTileKey(){
		return tileKey;
	}

	public int getMapWidth() {
		return mapWidth;
	}

	public int getMapHeight() {
		return mapHeight;
	}

	/**
	 * Tile under the view centre, at the current level and zoom. Its column * 256 - getOrigin().x
	 * is the map x of the view's left edge.
	 */
	public TileKey getCenterTile(){
		// Map pixel of the view centre: window origin at column * 256, minus the offset, plus half
		// the view.
		int x = tileKey.getColumn() * 256 - offset.x + viewWidth / 2;
		int y = tileKey.getRow() * 256 - offset.y + viewHeight / 2;
		return new TileKey(tileKey.getLevel(), x / 256, y / 256, tileKey.getZoom(), tileKey.getLabel());
	}
	
	/**
	 * View pixel of the centre tile's top-left corner.
	 */
	public Point getOrigin(){
		TileKey center = getCenterTile();
		return new Point((center.getColumn() - tileKey.getColumn()) * 256 + offset.x,
				(center.getRow() - tileKey.getRow()) * 256 + offset.y);
	}
	
	/**
	 * Scrollable size is the map size at the current zoom.
	 */
	public int getScrollWidth(){
		return mapWidth;
	}
	
	public int getScrollHeight(){
		return mapHeight;
	}
	
	/**
	 * Seeds the touch point at the start of a drag.
	 */
	public void startDrag(Point point){
		setTouch(point);
	}
	
	/**
	 * Centres the map on the tapped view pixel.
	 */
	public void tapAt(int x, int y){
		// Converts the tap from view to map pixels the same way getCenterTile converts the view
		// centre.
		int mapX = tileKey.getColumn() * 256 - offset.x + x;
		int mapY = tileKey.getRow() * 256 - offset.y + y;
		centerOn(tileKey.getLevel(), mapX, mapY, tileKey.getZoom());
	}
	
	/**
	 * Folds whole tiles of the offset into tileKey (reloading tiles if it moved) and redraws.
	 */
	public void refresh(){
		normalizeOffset();
		listener.onTilesChanged();
	}
	
}
