/*
 * Draws gray placeholder bitmaps, either a grid or a plain square, both filled with the shared
 * public fillColor.
 */
package com.alibaba.work.android.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public abstract class PlaceholderBitmaps {
	public static int fillColor = Color.argb(255,128,128,128);
	private static int lineColor = Color.argb(255,154,154,154);
	
	public static Bitmap createGridBitmap(int rowCellWidth, int maxHeight, int maxWidth){
		Bitmap bitmap = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setColor(fillColor);
		canvas.drawRect(0, 0,maxWidth,maxHeight,  paint); 
		paint.setColor(lineColor);
		// The line count uses integer division: width 100 with cell 30 gives 3 lines at x 0, 30
		// and 60, and none at 90. A cell width of zero throws ArithmeticException.
		for(int i=0;i<maxWidth/rowCellWidth;i++){
			canvas.drawLine(i*rowCellWidth, 0, i*rowCellWidth,  maxHeight, paint);
		}
		
		for(int i=0;i<maxHeight/rowCellWidth;i++){
			canvas.drawLine(0, i*rowCellWidth, maxWidth, i*rowCellWidth, paint);
		}
		
		return bitmap;
	}
	
	
	public static Bitmap createSquareBitmap(int width){
		// RGB_565 keeps no alpha, so the square is fully opaque.
		Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setColor(fillColor);
		canvas.drawRect(0, 0,width,width,  paint); 
		return bitmap;
	}
}
