package com.alibaba.work.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.work.android.ResourceIds;

/**
 * Ring with a centred multi-line label. While spinning it draws a moving arc of arcLength;
 * otherwise progress is the filled sweep.
 */
public class ProgressWheel extends View {
	// Sizes (with defaults)
	private int viewHeight = 0;
	private int viewWidth = 0;
	private int circleRadius = 100;
	private int innerRadius = 80;
	private int arcLength = 60;
	private int barWidth = 20;
	private int rimWidth = 20;
	private int textSize = 20;
	private float contourSize = 0;

	// Padding (with defaults)
	private int circleTop = 5;
	private int circleBottomInset = 5;
	private int circleLeft = 5;
	private int circleRight = 5;

	// Colors (with defaults)
	private int barColor = 0xAA000000;
	private int circleColor = 0xAA000000;
	private int fillColor = 0x00000000;
	private int rimColor = 0xAADDDDDD;
	private int textColor = 0xFF000000;

	// Paints
	private Paint barPaint = new Paint();
	private Paint fillPaint = new Paint();
	private Paint rimPaint = new Paint();
	private Paint textPaint = new Paint();
	private Paint circlePaint = new Paint();

	// Rectangles
	private RectF circleBounds = new RectF();
	private RectF barBounds = new RectF();
	private RectF outerBounds = new RectF();
	private RectF innerBounds = new RectF();

	// Animation
	int spinSpeed = 2;
	int delayMillis = 0;
	Handler spinHandler = new ProgressWheelHandler(this);
	int progress = 0;
	boolean spinning = false;

	// Other
	private String text = "";
	private String[] textLines = {};

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Load the styled attributes and set their properties
		TypedArray attributes = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.ProgressWheel);
		// Attribute indices in readStyleAttributes are positions in
		// ResourceIds.Styleable.ProgressWheel and must match its order. Dimensions come back in
		// pixels and are truncated to int.
		readStyleAttributes(attributes);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Get the width, height, and padding
		int measuredWidth = getMeasuredWidth();
		int measuredHeight = getMeasuredHeight();

		// Set the height and the width of the view
		int w = measuredWidth - getPaddingLeft() - getPaddingRight();
		int h = measuredHeight - getPaddingTop() - getPaddingBottom();
		// Forces a square from the smaller content side, so content 300x200 becomes 200x200 plus
		// padding. The padding here comes from the overridden getters below.
		int neww = w <= h ? w : h;

		// MUST CALL THIS
		setMeasuredDimension(getPaddingLeft() + neww + getPaddingRight(), getPaddingTop() + neww + getPaddingBottom());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Set the new view size
		viewWidth = w;
		viewHeight = h;

		// Calculate the circle size (for accurate bounds of the pie chart)
		calculateBounds();

		// Initialize the paints and rectangles
		initPaints();

		invalidate();
	}

	// Set the properties of the paints we're using to
	// draw the progress wheel
	private void initPaints() {
		barPaint.setColor(barColor);
		barPaint.setAntiAlias(true);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(barWidth);

		rimPaint.setColor(rimColor);
		rimPaint.setAntiAlias(true);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(rimWidth);

		fillPaint.setColor(fillColor);
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);

		textPaint.setColor(textColor);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);

		circlePaint.setColor(circleColor);
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(contourSize);
	}

	// Set the bounds of the component
	private void calculateBounds() {
		// Spare space on the longer side is split evenly. A 300x200 view with insets of 5 gives r
		// = 100, so left and right become 55 while top and bottom stay 5.
		int availableWidth = Math.min(viewWidth, viewHeight);

		// Extra space beyond the square area, split evenly on both sides
		int r = viewWidth - availableWidth;
		int b = viewHeight - availableWidth;

		// Boundaries of the actual circle inside the wheel
		circleTop = super.getPaddingTop() + (b / 2);
		circleBottomInset = super.getPaddingBottom() + (b / 2);
		circleLeft = super.getPaddingLeft() + (r / 2);
		circleRight = super.getPaddingRight() + (r / 2);

		int circleWidth = getWidth();
		int circleHeight = getHeight();
		circleBounds = new RectF(circleLeft, circleTop, circleWidth - circleRight, circleHeight - circleBottomInset);
		// The bar path sits barWidth inside the circle bounds, and strokes are centred on it.
		barBounds = new RectF(circleLeft + barWidth, circleTop + barWidth, circleWidth - circleRight - barWidth, circleHeight - circleBottomInset - barWidth);

		// Contour rects sit half the rim width plus half the contour width inside and outside the
		// bar path, so the contour lines hug the rim's edges.
		innerBounds = new RectF(barBounds.left + rimWidth / 2.0f + contourSize / 2.0f, barBounds.top + rimWidth / 2.0f + contourSize / 2.0f, barBounds.right - rimWidth / 2.0f - contourSize / 2.0f,
				barBounds.bottom - rimWidth / 2.0f - contourSize / 2.0f);

		outerBounds = new RectF(barBounds.left - rimWidth / 2.0f - contourSize / 2.0f, barBounds.top - rimWidth / 2.0f - contourSize / 2.0f, barBounds.right + rimWidth / 2.0f + contourSize / 2.0f,
				barBounds.bottom + rimWidth / 2.0f + contourSize / 2.0f);

		circleRadius = (circleWidth - circleRight - barWidth) / 2;
		innerRadius = circleRadius - barWidth + 1;
	}

	// Read the styled attributes
	private void readStyleAttributes(TypedArray attributes) {
		// Sizes (with defaults)
		barWidth = (int) attributes.getDimension(8, barWidth);
		rimWidth = (int) attributes.getDimension(5, rimWidth);
		spinSpeed = (int) attributes.getDimension(6, spinSpeed);
		delayMillis = attributes.getInteger(10, delayMillis);
		// A negative delay is clamped to 0.
		if (delayMillis < 0) {
			delayMillis = 0;
		}

		// Color (with defaults)
		barColor = attributes.getColor(3, barColor);
		arcLength = (int) attributes.getDimension(9, arcLength);
		textSize = (int) attributes.getDimension(2, textSize);
		textColor = attributes.getColor(1, textColor);

		// Components of the center text
		if (attributes.hasValue(0)) {
			setText(attributes.getString(0));
		}
		rimColor = attributes.getColor(4, rimColor);
		fillColor = attributes.getColor(7, fillColor);
		circleColor = attributes.getColor(11, circleColor);
		contourSize = attributes.getDimension(12, contourSize);

		// Recycled last; the array must not be read after this.
		attributes.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each ring below uses start 360 and sweep 360, which draws a full circle.
		super.onDraw(canvas);

		// Draw the inner circle
		canvas.drawArc(barBounds, 360, 360, false, fillPaint);

		// Draw the rim
		canvas.drawArc(barBounds, 360, 360, false, rimPaint);

		// Draw the contour
		canvas.drawArc(outerBounds, 360, 360, false, circlePaint);
		canvas.drawArc(innerBounds, 360, 360, false, circlePaint);

		// Angles are degrees, and -90 is twelve o'clock. While spinning, progress rotates the arc.
		// Otherwise progress is the sweep, so 180 fills half the ring.
		if (spinning) {
			// Draw the broken bar
			canvas.drawArc(barBounds, progress - 90, arcLength, false, barPaint);
		} else {
			// Draw the complete bar
			canvas.drawArc(barBounds, -90, progress, false, barPaint);
		}

		// Draw the text (attempts to center it horizontally and vertically
		float textHeight = textPaint.descent() - textPaint.ascent();
		// Baseline shift that centres the ascent-to-descent box on the view's middle; lines are
		// stacked one text height apart around it.
		float verticalTextOffset = (textHeight / 2) - textPaint.descent();
		float lineY = getHeight() / 2 + verticalTextOffset - (textLines.length - 1) * textHeight / 2;

		for (String line : textLines) {
			float horizontalTextOffset = textPaint.measureText(line) / 2;
			canvas.drawText(line, getWidth() / 2 - horizontalTextOffset, lineY, textPaint);
			lineY += textHeight;
		}

	}

	public void setText(String text) {
		this.text = text;
		this.textLines = this.text.split("\n");
	}

	// Padding getters return the computed circle insets
	@Override
	public int getPaddingTop() {
		// The padding getters return the computed insets rather than the XML padding, so onMeasure
		// uses them. Before the first size change they hold the defaults of 5.
		return circleTop;
	}

	@Override
	public int getPaddingBottom() {
		return circleBottomInset;
	}

	@Override
	public int getPaddingLeft() {
		return circleLeft;
	}

	@Override
	public int getPaddingRight() {
		return circleRight;
	}
}
