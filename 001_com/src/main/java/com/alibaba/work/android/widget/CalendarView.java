/*
 * Draws one month as a 7 by 7 grid of day cells, with days from the neighbouring months in grey,
 * and marks today and the touched cell with scaled bitmaps. MonthDisplayHelper holds the shown
 * month; buildCells turns it into NumberMarker cells with pixel bounds, using the cellWidth,
 * cellHeight and textSize that onMeasure sets just before calling it. showNextMonth and
 * showPreviousMonth advance the helper, rebuild the cells and notify the month listener. Touches
 * arrive from outside through updateTouch and notifyTouchUp, which share the moved flag to tell a
 * tap from a drag.
 */
package com.alibaba.work.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.work.android.R;

import java.util.Calendar;

public class CalendarView extends View {
    /**
     * Static, so every instance uses the size set by whichever instance was measured last.
     */
    private static float textSize;
    MonthDisplayHelper monthHelper;
    private int cellWidth;
    private int cellHeight;
    private Paint backgroundPaint;
    private Paint darkLinePaint;
    private Paint lightLinePaint;
    private Calendar calendar = null;
    /**
     * Indexed [row][column]: six rows come from MonthDisplayHelper and a seventh is derived from
     * the sixth.
     */
    private NumberMarker[][] cells = new NumberMarker[7][7];
    private NumberMarker todayCell = null;
    private NumberMarker touchedCell = null;
    /**
     * Holds a cell whose day number is mapped to a cell of this view on the next draw, then
     * cleared.
     */
    private NumberMarker pendingTouchedCell = null;

    private OnMonthChangeListener monthChangeListener;
    private OnTouchUpListener touchUpListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        calendar = Calendar.getInstance();

        // Starts on the current month, with weeks beginning on the locale's first day of the week.
        monthHelper = new MonthDisplayHelper(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.getFirstDayOfWeek());

        backgroundPaint = new Paint();
        darkLinePaint = new Paint();
        lightLinePaint = new Paint();

        backgroundPaint.setColor(Color.rgb(225, 226, 230));
        darkLinePaint.setColor(Color.rgb(185, 188, 193));
        lightLinePaint.setColor(Color.rgb(236, 236, 238));
    }

    private void buildCells() {
        CalendarPosition[][] positions = new CalendarPosition[7][7];

        // positions.length - 1 is 6, the number of rows MonthDisplayHelper provides.
        for (int i = 0; i < positions.length - 1; i++) {
            int rw[] = monthHelper.getDigitsForRow(i);

            for (int j = 0; j < rw.length; j++) {
                if (monthHelper.isWithinCurrentMonth(i, j)) {
                    // The helper's months are 0-based, so adding 1 gives 1 to 12; the trailing 0
                    // marks a cell of the shown month, which later steps test with index == 0.
                    positions[i][j] = new CalendarPosition(this, monthHelper.getYear(), monthHelper.getMonth() + 1, rw[j], 0);
                } else {
                    // Out-of-month cells in the first row belong to the previous month: January
                    // (0) maps to December of the year before, and otherwise the 0-based number
                    // already equals the previous month's 1-based one, so March (2) gives February
                    // (2).
                    if (i == 0) {
                        if (monthHelper.getMonth() == 0) {
                            positions[i][j] = new CalendarPosition(this, monthHelper.getYear() - 1, 12, rw[j]);
                        } else {
                            positions[i][j] = new CalendarPosition(this, monthHelper.getYear(), monthHelper.getMonth(), rw[j]);
                        }
                    } else {
                        // Any other out-of-month cell is in the next month: getMonth() + 2 is its
                        // 1-based number, and for December (11) that is 13, which wraps to January
                        // of the next year.
                        if (monthHelper.getMonth() + 2 > 12) {
                            positions[i][j] = new CalendarPosition(this, monthHelper.getYear() + 1, 1, rw[j], 1);
                        } else {
                            positions[i][j] = new CalendarPosition(this, monthHelper.getYear(), monthHelper.getMonth() + 2, rw[j], 1);
                        }
                    }
                }
            }
        }

        // The seventh row continues the sixth one into the next month.
        for (int i = 0; i < 7; i++) {
            // Same column one week later: a row-5 day 28 in a 30-day month becomes 35 - 30 = 5,
            // while a row-5 day already in the next month, such as 3, becomes 10.
            int nextDay = positions[5][i].day + 7;
            if (positions[5][i].index == 0) {
                nextDay -= monthHelper.getNumberOfDaysInMonth();
            }
            if (monthHelper.getMonth() + 2 > 12) {
                // Day numbers are row 5's plus 7, so 4 becomes 11, wrapping past the shown month's
                // last day, and all are marked as the next month.
                positions[6][i] = new CalendarPosition(this, monthHelper.getYear() + 1, 1, nextDay, 1);
            } else {
                positions[6][i] = new CalendarPosition(this, monthHelper.getYear(), monthHelper.getMonth() + 2, nextDay, 1);
            }
        }

        Calendar today = Calendar.getInstance();
        todayCell = null;

        // tdyDay stays 0 unless the shown month is the current one, and every day number here is
        // at least 1, so todayCell then stays null.
        int tdyDay = 0;
        if (monthHelper.getYear() == today.get(Calendar.YEAR) && monthHelper.getMonth() == today.get(Calendar.MONTH)) {
            tdyDay = today.get(Calendar.DAY_OF_MONTH);
        }

        // One cell-sized rectangle steps across each row and then down; each cell gets its own
        // copy, so later offsets do not move earlier cells.
        Rect cellBounds = new Rect(getPaddingLeft(), getPaddingTop(), cellWidth + getPaddingLeft(), cellHeight + getPaddingTop());

        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].length; j++) {
                if (positions[i][j].index == 0) {
                    cells[i][j] = new NumberMarker(positions[i][j].year, positions[i][j].month, positions[i][j].day, new Rect(cellBounds), textSize);
                } else {
                    cells[i][j] = new OtherMonthDay(positions[i][j].year, positions[i][j].month, positions[i][j].day, new Rect(cellBounds), textSize);
                }

                cellBounds.offset(cellWidth, 0);

                // Day numbers repeat across months, so only a cell of the shown month can become
                // today.
                if (positions[i][j].day == tdyDay) {
                    if (positions[i][j].index == 0) {
                        todayCell = cells[i][j];
                    }
                }
            }

            // After each row, move down one cell and return to the first column.
            cellBounds.offset(0, cellHeight);
            cellBounds.left = getPaddingLeft();
            cellBounds.right = getPaddingLeft() + cellWidth;
        }
    }

    public int getYear() {
        return monthHelper.getYear();
    }

    public int getMonth() {
        // Returns 1 to 12, unlike the helper's 0-based month.
        return monthHelper.getMonth() + 1;
    }

    public int getColumnOf(NumberMarker cell) {
        // Column from the left edge: with padding 10 and cellWidth 50, a left edge of 110 gives
        // column 2.
        return (cell.getBounds().left - getPaddingLeft()) / cellWidth;
    }

    /**
     * Cells are rebuilt from the current cell sizes, so bounds are only meaningful after the view
     * has been measured.
     */
    public void showNextMonth() {
        monthHelper.nextMonth();
        buildCells();
        invalidate();

        if (monthChangeListener != null) {
            monthChangeListener.onMonthChanged();
        }
    }

    public void showPreviousMonth() {
        monthHelper.previousMonth();
        buildCells();
        invalidate();

        if (monthChangeListener != null) {
            monthChangeListener.onMonthChanged();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A 100 px square is the fallback when the parent sets no exact size.
        int mDesiredWidth = 100;
        int mDesiredHeight = 100;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int weightWidth;
        int weightHeight;

        if (widthMode == MeasureSpec.EXACTLY) {
            weightWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            if (mDesiredWidth > widthSize) {
                weightWidth = widthSize;
            } else {
                weightWidth = mDesiredWidth;
            }
        } else {
            weightWidth = mDesiredWidth;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            weightHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            if (mDesiredHeight > heightSize) {
                weightHeight = heightSize;
            } else {
                weightHeight = mDesiredHeight;
            }
        } else {
            weightHeight = mDesiredHeight;
        }

        // Each non-exact side copies the other side's result, so EXACTLY 700 wide with AT_MOST
        // 1000 high becomes 700 by 700; with neither side exact, both end up 100.
        weightWidth = widthMode == MeasureSpec.EXACTLY ? widthSize : weightHeight;
        weightHeight = heightMode == MeasureSpec.EXACTLY ? heightSize : weightWidth;

        // Then each side is clamped to its AT_MOST limit, so 700 against a 500 limit becomes 500.
        weightWidth = widthMode == MeasureSpec.AT_MOST && weightWidth > widthSize ? widthSize : weightWidth;
        weightHeight = heightMode == MeasureSpec.AT_MOST && weightHeight > heightSize ? heightSize : weightHeight;

        // Integer division: 705 wide with no padding gives 100 px cells, and the 5 leftover pixels
        // stay empty on the right.
        cellWidth = (weightWidth - getPaddingLeft() - getPaddingRight()) / 7;
        cellHeight = (weightHeight - getPaddingTop() - getPaddingBottom()) / 7;

        setMeasuredDimension(weightWidth, weightHeight);

        // Text is 40% of the cell height, e.g. 40 for 100 px cells.
        textSize = cellHeight * 0.4f;

        // Rebuilding on every measure keeps cell bounds and text size in step with the new size.
        buildCells();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + cellWidth * 7, getPaddingTop() + cellHeight * 7, backgroundPaint);

        for (NumberMarker[] cellContainer : cells) {
            for (NumberMarker cell : cellContainer) {
                cell.draw(canvas);
            }
        }

        // Today's cell is drawn again in white over the bitmap; its color is not restored, so it
        // stays white on later draws.
        if (todayCell != null) {
            todayCell.setColor(Color.WHITE);
            Rect boundsInDip = todayCell.getBounds();

            Bitmap srcBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.today_bg);
            float scaleX = (float) cellWidth / srcBitmap.getWidth();
            float scaleY = (float) cellHeight / srcBitmap.getHeight();
            // Scales the bitmap to exactly one cell, then moves it to the cell's top-left corner.
            Matrix mat = new Matrix();
            mat.postScale(scaleX, scaleY);
            mat.postTranslate(boundsInDip.left, boundsInDip.top);
            canvas.drawBitmap(srcBitmap, mat, null);
            todayCell.draw(canvas);
        }

        // A pending cell from a month slide is looked up by day number through the helper's row
        // and column, so it selects the cell with that date in this view's month.
        if (pendingTouchedCell != null) {
            int day = pendingTouchedCell.getNumber();
            int i = monthHelper.getRowOf(day);
            int j = monthHelper.getColumnOf(day);
            touchedCell = cells[i][j];
            pendingTouchedCell = null;
        }

        if (touchedCell != null) {
            // The old color is restored after drawing, so the white text lasts only while the cell
            // stays touched.
            int oldColor = touchedCell.getColor();
            touchedCell.setColor(Color.WHITE);
            Rect boundsInDip = touchedCell.getBounds();

            Bitmap srcBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.touched_bg);
            float scaleX = (float) cellWidth / srcBitmap.getWidth();
            float scaleY = (float) cellHeight / srcBitmap.getHeight();
            Matrix mat = new Matrix();
            mat.postScale(scaleX, scaleY);
            mat.postTranslate(boundsInDip.left, boundsInDip.top);
            canvas.drawBitmap(srcBitmap, mat, null);
            touchedCell.draw(canvas);

            touchedCell.setColor(oldColor);
        }

        // Six inner grid lines per direction, each drawn as a light and a dark line one pixel
        // apart; the horizontal pairs use the opposite order.
        for (int i = 1; i <= 6; i++) {
            float xPos = cellWidth * i + getPaddingLeft();
            canvas.drawLine(xPos - 0.5f, getPaddingTop(), xPos - 0.5f, cellHeight * 7 + getPaddingTop(), lightLinePaint);
            canvas.drawLine(xPos + 0.5f, getPaddingTop(), xPos + 0.5f, cellHeight * 7 + getPaddingTop(), darkLinePaint);
        }
        for (int i = 1; i <= 6; i++) {
            float xPos = cellHeight * i + getPaddingTop();
            canvas.drawLine(getPaddingLeft(), xPos - 0.5f, cellWidth * 7 + getPaddingLeft(), xPos - 0.5f, darkLinePaint);
            canvas.drawLine(getPaddingLeft(), xPos + 0.5f, cellWidth * 7 + getPaddingLeft(), xPos + 0.5f, lightLinePaint);
        }
    }

    public NumberMarker getTouchedCell() {
        return touchedCell;
    }

    public void setTouchedCell(NumberMarker cell) {
        touchedCell = cell;
    }

    public void setPendingCell(NumberMarker cell) {
        this.pendingTouchedCell = cell;
    }

    public void setMonthChangeListener(OnMonthChangeListener monthChangeListener) {
        this.monthChangeListener = monthChangeListener;
    }

    public void setTouchUpListener(OnTouchUpListener touchUpListener) {
        this.touchUpListener = touchUpListener;
    }

    /**
     * A tap is reported only when moved is false, meaning the finger never left the cell it
     * pressed.
     */
    public void notifyTouchUp() {
        if (touchUpListener != null) {
            if (!moved) {
                touchUpListener.onTouchUp();
            }
        }
    }

    private class OtherMonthDay extends NumberMarker {
        public OtherMonthDay(int year, int month, int day, Rect bounds, float textSize) {
            super(year, month, day, bounds, textSize);
            // Days outside the shown month get grey text.
            paint.setColor(Color.GRAY);
        }
    }

    /**
     * Row and column of the cell where the current press began; -1 before any press.
     */
    private int touchedRow = -1;
    private int touchedColumn = -1;
    private boolean moved = false;

    public void updateTouch(int action, int x, int y) {
        x -= getPaddingLeft();
        y -= getPaddingTop();
        // Touches left of or above the grid clear the highlight and count as movement, so the
        // release reports no tap.
        if (x < 0 || y < 0) {
            touchedCell = null;
            moved = true;
            return;
        }

        // Plain division maps pixels to cells: y 250 with 100 px cells is row 2, and positions
        // past the grid give 7 or more, which clears the highlight below.
        int mappedRow = y / cellHeight;
        int mappedColumn = x / cellWidth;

        // Only a press records the start cell and resets moved; later moves are compared against
        // it.
        if (action == MotionEvent.ACTION_DOWN) {
            moved = false;
            touchedRow = mappedRow;
            touchedColumn = mappedColumn;
        }

        if (mappedColumn >= 0 && mappedColumn < 7) {
            if (mappedRow >= 0 && mappedRow < 7) {
                touchedCell = cells[mappedRow][mappedColumn];
            } else {
                touchedCell = null;
            }
        } else {
            touchedCell = null;
        }
        // Once set, moved stays true until the next press, even if the finger returns to the
        // starting cell.
        if (touchedRow != mappedRow || touchedColumn != mappedColumn) {
            moved = true;
        }
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public interface OnMonthChangeListener {
        void onMonthChanged();
    }

    public interface OnTouchUpListener {
        void onTouchUp();
    }

}
