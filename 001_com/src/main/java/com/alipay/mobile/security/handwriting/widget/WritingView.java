/*
 * Captures touch strokes as timestamped points, draws each run of four points as a Bezier curve
 * into an off-screen bitmap that onDraw copies to the screen, and keeps all points for later use.
 * onTouchEvent turns each MotionEvent into points through addPoint, which widens the signature
 * bounding box, stores the point in the per-stroke buffer and the full record, and calls
 * drawPoints to render a complete segment. Lifting the finger schedules WriteCompleteRunnable
 * after the configured write interval, and a new touch-down cancels it, so listeners hear only
 * after a pause. onMeasure and onSizeChanged must run before touches, since addPoint reads the
 * crop points and m_Canvas.
 */
package com.alipay.mobile.security.handwriting.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alipay.mobile.security.handwriting.config.SignatureConfig;
import com.alipay.mobile.security.handwriting.mode.Bezier;
import com.alipay.mobile.security.handwriting.mode.SignaturePoint;
import com.alipay.mobile.security.handwriting.utils.DisplayUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

public class WritingView extends View {

  // 各个点的坐标参数
  private ArrayList<SignaturePoint> m_Points = new ArrayList<SignaturePoint>();
  // 点阵图
  private Bitmap m_Bitmap;
  // 画布
  private Canvas m_Canvas;
  // 画笔
  private Paint m_PenPaint;
  // 边框画笔
  private final Paint m_BorderPaint;
  /**
   * True after clear(); set false once a curve or a bitmap is drawn into the canvas.
   */
  private boolean m_Empty;
  /**
   * Index in m_Points where the next undrawn curve starts; it advances by 3 and returns to 0 when
   * a stroke ends.
   */
  private int m_PointIndex = 0;
  private float m_CurrentX;
  private float m_CurrentY;
  private final float m_StrokeWidth;
  private final float m_DesiredDash;
  // 画布左上角边界点
  private SignaturePoint m_CropTopLeft;
  // 画布右下角边界点
  private SignaturePoint m_CropBotRight;
  // 画笔颜色
  private int color = Color.BLACK;
  private List<PropertyChangeListener> listener = new ArrayList<PropertyChangeListener>();
  /**
   * Width at the end of the previous curve, used as the start width of the next so widths change
   * smoothly; it is not reset between strokes or by clear().
   */
  private float m_LastWidth = 0;

  // 原始数据（手写坐标点）
  private ArrayList<SignaturePoint> m_RecordPoints = new ArrayList<SignaturePoint>();
  /**
   * Stroke number stamped into each point; incremented on finger-up or cancel and reset to 0 by
   * clear().
   */
  private int mSegIndex = 0;

  /**
   * Overwritten in the constructor with the pixel sizes of 2 and 5 dip; strokeWidth() clamps to
   * this range.
   */
  private int m_strokenMinWidth = 2;
  private int m_strokenMaxWidth = 10;

  /**
   * One shared instance, so removeCallbacks in onTouchEvent and clear() can cancel the exact task
   * that postDelayed queued.
   */
  private Runnable mScheduleRunnable = new WriteCompleteRunnable(this);

  public WritingView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public WritingView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    setFocusable(true);

    // 设置画笔
    m_PenPaint = new Paint();
    m_PenPaint.setAntiAlias(true);
    m_PenPaint.setColor(0x000100);
    m_PenPaint.setStrokeWidth(5);
    m_PenPaint.setStrokeJoin(Paint.Join.ROUND);
    m_PenPaint.setStrokeCap(Paint.Cap.ROUND);

    // The following variables could be adjusted to your needs
    m_CurrentX = 0;
    m_strokenMinWidth = DisplayUtil.dip2px(getContext(), 2);
    m_strokenMaxWidth = DisplayUtil.dip2px(getContext(), 5);
    // The border width is fixed here from the minimum; setStrokenWidth later does not change it.
    m_StrokeWidth = m_strokenMinWidth;
    m_DesiredDash = 10;

    // Sets the width of the signature border
    m_BorderPaint = new Paint();
    m_BorderPaint.setColor(Color.DKGRAY);
    m_BorderPaint.setStyle(Paint.Style.STROKE);
    m_BorderPaint.setStrokeWidth(m_StrokeWidth);

  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    m_Canvas = new Canvas(bmp);

    // Calculate how many dots should be drawn for each side, then calculate the
    // most appropriate pattern
    float perimeter = 2f * (m_Canvas.getWidth() + m_Canvas.getHeight() - 2 * m_StrokeWidth);
    // Example: a 400x200 view with a 4px stroke gives a perimeter of 2*(600-8)=1184; 1184/40=29.6
    // rounds to 30, so dash=10*1184/1200≈9.87, and the dash-gap pairs fit the perimeter a whole
    // number of times (60).
    float dash = m_DesiredDash * perimeter / (Math.round(perimeter / (m_DesiredDash * 4)) * (m_DesiredDash * 4));
    m_BorderPaint.setPathEffect(new DashPathEffect(new float[] { dash, dash }, dash / 2));

    // Because m_Canvas already wraps the new bitmap, clear() recycles and nulls the old m_Bitmap,
    // erases the new canvas, drops the recorded points and resets the stroke counter.
    clear();

    // Scales it the content of the last bitmap to the new size
    if (m_Bitmap != null) {
      Rect rect = new Rect(0, 0, m_Canvas.getWidth(), m_Canvas.getHeight());
      m_Canvas.drawBitmap(m_Bitmap, null, rect, null);
      m_Empty = false;

      m_Bitmap.recycle();
    }
    m_Bitmap = bmp;

  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);

    // The box starts inverted, with top-left at the far corner and bottom-right at the origin, so
    // the first point addPoint sees sets both corners; each measure pass resets it.
    m_CropTopLeft = new SignaturePoint(width, height);
    m_CropBotRight = new SignaturePoint(0f, 0f);
    setMeasuredDimension(width, height);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (m_Bitmap != null) {
      canvas.drawBitmap(m_Bitmap, 0, 0, null);
    }
  }

  /**
   * This is where most of the calculation is done
   * 
   * @param newPoint
   *          The point generated by {@link #onTouchEvent(MotionEvent)}
   */
  public void addPoint(SignaturePoint newPoint) {
    // Only coordinates inside the canvas widen the box; for example, on a 300-wide canvas, x=-5
    // and x=310 are ignored, while x=120 lowers a top-left x of 150.
    if (newPoint.getX() < m_CropTopLeft.getX() && newPoint.getX() >=0) {
        m_CropTopLeft.setX(newPoint.getX());
    }
    if (newPoint.getY() < m_CropTopLeft.getY() && newPoint.getY() >=0) {
        m_CropTopLeft.setY(newPoint.getY());
    }
    if (newPoint.getX() > m_CropBotRight.getX() && newPoint.getX() <= m_Canvas.getWidth()) {
        m_CropBotRight.setX(newPoint.getX());
    }
    if (newPoint.getY() > m_CropBotRight.getY() && newPoint.getY() <= m_Canvas.getHeight()) {
        m_CropBotRight.setY(newPoint.getY());
    }
    /* 加入原始数据st */
    m_Points.add(newPoint);
    // m_Points holds only the current stroke and is cleared on finger-up, while m_RecordPoints
    // keeps every stroke until clear().
    m_RecordPoints.add(newPoint);
    drawPoints();
  }

  public void drawPoints() {
    
    // Needs four points from m_PointIndex: start, two controls and end. With 7 points and index 3,
    // points 3 to 6 form the curve.
    if(m_Points.size() >= 4 && m_PointIndex+4 <= m_Points.size()){

      SignaturePoint startPoint = m_Points.get(m_PointIndex);
      SignaturePoint firstControl = m_Points.get(m_PointIndex + 1);
      SignaturePoint secondControl = m_Points.get(m_PointIndex + 2);
      SignaturePoint endPoint = m_Points.get(m_PointIndex + 3);

      Bezier curve = new Bezier(startPoint,firstControl, secondControl, endPoint);

      curve.setStroken(m_strokenMaxWidth, m_strokenMaxWidth);
      curve.setColor(getColor());

      // The width is 8 divided by velocityFrom, clamped by strokeWidth(); with bounds 4 and 10, a
      // quotient of 2 gives 4 and 6 stays 6.
      float strokeWidth = strokeWidth(8 / endPoint.velocityFrom(startPoint));
      // The previous curve's end width and this one's width are passed as fromWidth and toWidth.
      addBezier(curve, m_LastWidth, strokeWidth);
      invalidate();
      m_LastWidth = strokeWidth;
      // Stepping by 3 makes each curve's end point the next curve's start point, so segments join.
      m_PointIndex += 3;
      m_Empty = false;

    }
    
  }

  // 添加贝塞尔图形
  public void addBezier(Bezier curve, float fromWidth, float toWidth) {
    
    // clear() leaves m_Bitmap null, so the first curve after it makes a view-sized bitmap and a
    // new canvas over it.
    if ( m_Bitmap == null ) {
        m_Bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888 );
        m_Canvas = new Canvas(m_Bitmap);
    }
    curve.draw(m_Canvas,m_PenPaint, fromWidth, toWidth);
  }

  public float strokeWidth(float velocity) {
    // Clamps to the range from m_strokenMinWidth to m_strokenMaxWidth; a value inside the range is
    // returned as is.
    if (velocity > m_strokenMaxWidth) {
      return m_strokenMaxWidth;
    }
    else if (velocity < m_strokenMinWidth) {
      return m_strokenMinWidth;
    }
    return velocity;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // A disabled view still consumes every event but records and draws nothing.
    if (!isEnabled()) {
      return true;
    }

    final int action = event.getAction() & MotionEvent.ACTION_MASK;
    switch (action) {
    case MotionEvent.ACTION_DOWN:
      // Cancelling on down and re-posting on up means completion fires only when no new stroke
      // starts within the write interval.
      removeCallbacks(mScheduleRunnable);
      break;
      
    case MotionEvent.ACTION_UP:
      postDelayed(mScheduleRunnable, SignatureConfig.getInstance().getWriteInterval());
      break;
    }
    switch (action) {
    case MotionEvent.ACTION_DOWN:
        
      m_CurrentX = event.getX();
      m_CurrentY = event.getY();
      // Coordinates are truncated to int; each point carries its event time and the current stroke
      // number.
      addPoint(new SignaturePoint((int) m_CurrentX, (int) m_CurrentY, event.getEventTime(), mSegIndex));
      //设置父类ListView View ScrollView 不抢夺事件
      getParent().requestDisallowInterceptTouchEvent(true);
      break;
    case MotionEvent.ACTION_MOVE:
    case MotionEvent.ACTION_UP:

      // Add all historical points
      final int historySize = event.getHistorySize();
      // A MOVE can batch several samples; adding the historical ones first keeps the points in
      // time order.
      for ( int i = 0; i < historySize; i++) {
          addPoint(new SignaturePoint((int)event.getHistoricalX(i), (int)event.getHistoricalY(i),
                  event.getHistoricalEventTime(i),mSegIndex));
      }

      // Add the current point to the path
      addPoint(new SignaturePoint((int)event.getX(), (int)event.getY(), event.getEventTime(),mSegIndex));

    }

    // Up and cancel end the stroke: the buffer empties so the next stroke's curves do not join
    // this one, and the stroke number moves on.
    if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL)) {
        m_CurrentX = 1;
        m_Points.clear();
        mSegIndex++;
        m_PointIndex = 0;
        //不抢夺事件
        getParent().requestDisallowInterceptTouchEvent(false);
    }
   
    // Draw if al least 4 points were added
    if (m_Points.size() >= 4 && m_PointIndex + 4 <= m_Points.size()) {
        while (m_PointIndex + 1 <= m_Points.size()) {
            drawPoints();
        }
    }
    
    return true;
  }

  /**
   * Clears the view
   */
  public void clear() {
    // Cancels a pending completion so listeners are not sent points that are being wiped.
    removeCallbacks(mScheduleRunnable);
    
    // Before the first size change or curve there is no canvas, so the call only cancels the
    // timer.
    if (m_Canvas != null) {
      if (m_Bitmap != null) {
        m_Bitmap.recycle();
        m_Bitmap = null;
      }
      // m_Points, m_PointIndex and the crop box are left unchanged here.
      mSegIndex = 0;
      m_Canvas.drawColor(0, PorterDuff.Mode.CLEAR);

      // 清空原始数据
      m_RecordPoints.clear();

      m_Empty = true;
      invalidate();
    }
  }

  public Bitmap getBitmap() {
    return m_Bitmap;
  }
  

  /**
   * 绘制位图
   * 
   * @param bitmap
   *          the bitmap to draw, scaled to fit the view
   */
  public void drawBitmap(Bitmap bitmap){
      
      // 对位图进行清空操作
      this.clear();

      // clear() leaves m_Bitmap null, so draw into a fresh view-sized bitmap and canvas.
      if (bitmap != null && m_Bitmap == null && m_Canvas != null) {
          m_Bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
          m_Canvas = new Canvas(m_Bitmap);
      }

      // If a bitmap was passed, display it in the view
      if (bitmap != null && m_Canvas != null && m_Canvas.getWidth() != 0 && m_Canvas.getHeight() != 0) {

          // 设置矩阵，使位图在m_Canvas画面中按照居中方式拉伸
          Matrix scaleMatrix = new Matrix();
          // CENTER keeps the aspect ratio: a 100x50 bitmap on a 400x400 canvas scales by 4 to
          // 400x200 and sits at y 100 to 300.
          scaleMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                  new RectF(0, 0, m_Canvas.getWidth(), m_Canvas.getHeight()), Matrix.ScaleToFit.CENTER);
          
          m_Canvas.drawBitmap(bitmap, scaleMatrix, null);

          m_Empty = false;
      }
      
      invalidate();
      
  }


  public void drawBitmapCopyWhenReady(Bitmap bitmap) {
      
      // Null input is ignored and leaves the view untouched.
      if (null == bitmap) {
          return;
      }
      // draw a copy later; the copy is recycled once drawn
      Bitmap bitmapCopy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
      // post runs the drawing on the view's thread after events already queued; because a copy is
      // posted, the caller may reuse or recycle its bitmap right away.
      this.post(new DrawBitmapRunnable(this, bitmapCopy));
  }
  
  
  public void addChangeListener( PropertyChangeListener listen ) {
      this.listener.add(listen);
  }

  final void notifyListeners( Object source, String prop, List<SignaturePoint> points ) {
      for ( PropertyChangeListener listener : listener ) {
          // Each registered listener, duplicates included, is called in registration order with
          // this view as source, 0 as the old value and the points as the new value.
          listener.propertyChange(new PropertyChangeEvent(this, prop, 0, points));
      }
  }

  /**
   * 返回签名区域左上角点
   * @return
   */
  public SignaturePoint getCropTopLeft() {
      // Returns the live point that addPoint keeps updating, not a copy.
      return m_CropTopLeft;
  }

  /**
   * 返回签名区域右下角点
   * @return
   */
  public SignaturePoint getCropBotRight() {
      return m_CropBotRight;
  }

  public boolean isEmpty() {
    return m_Empty;
  }

  public int getColor() {
    return color;
  }

  public void setColor(int color) {
    this.color = color;
  }

  public void setStrokenWidth(int strokenWidth) {
      m_strokenMinWidth = DisplayUtil.dip2px(getContext(), strokenWidth);
      // The maximum is 1.5 times the minimum in dip with integer division; for example, 3 gives 4
      // and 5 gives 7.
      m_strokenMaxWidth = DisplayUtil.dip2px(getContext(), strokenWidth*3/2);
  }
  
  public int getStrokenWidth(){
      // Reports the minimum width converted back to dip.
      return DisplayUtil.px2dip(getContext(), m_strokenMinWidth);
  }

  public List<SignaturePoint> getPoints() {
      long t = 0;
      // Expects at least one recorded point, since get(0) on an empty list throws.
      if ( m_RecordPoints.get(0) != null ) {
          t = m_RecordPoints.get(0).getT();
      }
      // make times relative to the first point
      for ( SignaturePoint point : m_RecordPoints ) {
          // Times become offsets from the first point, changed in place; a repeat call subtracts
          // that point's now-zero time, so values stay the same.
          point.setT(point.getT() - t);
      }
      return m_RecordPoints;
  }
}
