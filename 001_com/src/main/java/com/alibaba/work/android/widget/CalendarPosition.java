package com.alibaba.work.android.widget;

/**
 * A year, month and day with an index that is -1 unless one is given.
 */
class CalendarPosition {
    final CalendarView owner;
    public int year;
    public int month;
    public int day;
    public int index;

    public CalendarPosition(CalendarView calendarview, int i, int j, int k,
                            int l) {
        owner = calendarview;
        year = i;
        month = j;
        day = k;
        index = l;
    }

    public CalendarPosition(CalendarView calendarview, int i, int j, int k) {
        this(calendarview, i, j, k, -1);
    }
}
