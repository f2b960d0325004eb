/*
 * Draws one cubic Bezier segment of a signature stroke as a row of dots, one dot per step. The
 * step count is the summed length of the control polyline, and the stroke width grows from
 * startWidth toward endWidth, capped at mMaxStroken.
 */
package com.alipay.mobile.security.handwriting.mode;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Bezier {

	private SignaturePoint startPoint;

	private SignaturePoint controlPointOne;
	private SignaturePoint controlPointTwo;
	
	private SignaturePoint endPoint;
	
	private int drawSteps;
	
	private int mColor;
	
	private final int MAX_STROKE_WIDTH = 10;
	private int mMaxStroken = 10;
	
	private int mMinStroken = 2;
	
	public Bezier() {
		
	}
	
	public Bezier(SignaturePoint startPoint, SignaturePoint controlPointOne, SignaturePoint controlPointTwo, 
			SignaturePoint endPoint) {
		this.startPoint = startPoint;
		this.controlPointOne = controlPointOne;
		this.controlPointTwo = controlPointTwo;
		this.endPoint = endPoint;
		
		float distance = startPoint.distanceTo(controlPointOne) + controlPointOne.distanceTo(controlPointTwo) +
				controlPointTwo.distanceTo(endPoint);
		// Truncated sum: start (0,0), controls (3,4) and (6,8), end (9,12) give 5+5+5 = 15 steps;
		// coincident points give 0 steps and nothing is drawn.
		drawSteps = (int) distance;
	}
	
	public void setStroken(int maxStroken , int minStroken){
		this.mMaxStroken = maxStroken;
		this.mMinStroken = minStroken;
	}
	
	public void draw(Canvas canvas, Paint paint, float startWidth, float endWidth) {
		float widthDelta = endWidth - startWidth;
		float stroke = 0.0F;

		// t takes the values i/drawSteps for i below drawSteps, so it never reaches 1 and the last
		// dot falls just before endPoint.
		for (int i = 0; i < drawSteps; i++) {
			// Calculate the Bezier (x, y) coordinate for this step.
			float t = ((float) i) / drawSteps;
			float tt = t*t;
			float ttt = tt * t;
			float u = 1 - t;
			float uu = u*u;
			float uuu = uu * u;

			float x = uuu * startPoint.getX();
			x += 3 * uu * t * controlPointOne.getX();
			x += 3 * u * tt * controlPointTwo.getX();
			x += ttt * endPoint.getX();

			float y = uuu * startPoint.getY();
			y += 3 * uu * t * controlPointOne.getY();
			y += 3 * u * tt * controlPointTwo.getY();
			y += ttt * endPoint.getY();

			paint.setColor(getColor());

			// Width follows t cubed, so it stays near startWidth for most of the segment: with
			// startWidth 4 and endWidth 8, t = 0.5 gives 4 + 0.125 * 4 = 4.5.
			stroke = startWidth + ttt * widthDelta;

			// Widths are capped from above at mMaxStroken, which is 10 unless setStroken changes
			// it.
			if (stroke > mMaxStroken) {
				stroke = mMaxStroken;
			}
			paint.setStrokeWidth(stroke);
			canvas.drawPoint(x, y, paint);
		}
		
	}

	
	public int getDrawSteps() {
		return drawSteps;
	}

	public void setDrawSteps(int drawSteps) {
		this.drawSteps = drawSteps;
	}

	public SignaturePoint getStartPoint() {
		return startPoint;
	}

	public void setStartPoint(SignaturePoint startPoint) {
		this.startPoint = startPoint;
	}

	public SignaturePoint getControlPointOne() {
		return controlPointOne;
	}

	public void setControlPointOne(SignaturePoint controlPointOne) {
		this.controlPointOne = controlPointOne;
	}

	public SignaturePoint getControlPointTwo() {
		return controlPointTwo;
	}

	public void setControlPointTwo(SignaturePoint controlPointTwo) {
		this.controlPointTwo = controlPointTwo;
	}

	public SignaturePoint getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(SignaturePoint endPoint) {
		this.endPoint = endPoint;
	}

	public int getColor() {
		return mColor;
	}

	public void setColor(int color) {
		this.mColor = color;
	}

}
