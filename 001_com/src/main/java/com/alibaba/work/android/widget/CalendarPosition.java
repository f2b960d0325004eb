/*
 * Holder of a year, month and day plus an index, tied to a CalendarView; the four-argument
 * constructor sets index to -1.
 */
package com.alibaba.work.android.widget;

class CalendarPosition {
    final CalendarView owner;
    public int year;
    public int month;
    public int day;
    public int index;

    public CalendarPosition(CalendarView owner, int year, int month, int day,
                            int index) {
        this.owner = owner;
        this.year = year;
        this.month = month;
        this.day = day;
        this.index = index;
    }

    public CalendarPosition(CalendarView owner, int year, int month, int day) {
        this(owner, year, month, day, -1);
    }
}
