package com.alibaba.work.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.work.android.AppScreens;
import com.alibaba.work.android.R;
import com.alibaba.work.android.model.TextHolder;
import com.alibaba.work.android.widget.CalendarLayout;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MeetingMrosActivityTest {

    static final String BUILDING = "西溪园区1号楼";
    static final String ROOM = "1-102 大海";

    @Test
    public void aBookedTimeShowsAsTakenIsRefusedTwiceAndCanBeDeletedFromMyBookings() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        WorkMainFragmentActivity main = (WorkMainFragmentActivity) AppScreens.awaitNext(10000);
        MeetingPickDateActivity pick = Robolectric.buildActivity(MeetingPickDateActivity.class, AppScreens.openApp(main, "会议室预订")).setup().get();
        pickBuilding(pick);
        pick.findViewById(R.id.date_today_btn).performClick();
        MeetingMrosActivity rooms = (MeetingMrosActivity) AppScreens.awaitNext(1000);
        ListView roomList = (ListView) rooms.findViewById(R.id.mros_list);

        // Two people open the same room; the first books a free half hour, the second is refused.
        Intent booking = tapRoom(roomList);
        MeetingBookTimeActivity first = Robolectric.buildActivity(MeetingBookTimeActivity.class, booking).setup().get();
        MeetingBookTimeActivity second = Robolectric.buildActivity(MeetingBookTimeActivity.class, booking).setup().get();
        ListView slots = (ListView) first.findViewById(R.id.book_time_list);
        int slot = 0;
        while (booker(row(slots, slot)).length() > 0) {
            slot++;
        }
        String time = MeetingBookTimeActivity.slotTime(slot) + "-" + MeetingBookTimeActivity.slotTime(slot + 1);
        row(slots, slot).performClick();
        row((ListView) second.findViewById(R.id.book_time_list), slot).performClick();
        first.findViewById(R.id.book_time_submit).performClick();
        for (int i = 0; i < 250 && !first.isFinishing(); i++) {
            AppScreens.pump(20);
        }
        assertTrue(first.isFinishing());
        second.findViewById(R.id.book_time_submit).performClick();
        for (int i = 0; i < 250 && !"该时段已被预订".equals(ShadowToast.getTextOfLatestToast()); i++) {
            AppScreens.pump(20);
        }
        assertEquals("该时段已被预订", ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());

        // Back on the list, my bookings come to the front with the new one.
        Shadows.shadowOf(rooms).receiveResult(booking, Activity.RESULT_OK, null);
        ListView mine = (ListView) rooms.findViewById(R.id.mybook_list);
        for (int i = 0; i < 250 && myBooking(mine, time) == null; i++) {
            AppScreens.pump(20);
        }
        assertEquals(2, ((ViewFlipper) rooms.findViewById(R.id.viewFlipper)).getDisplayedChild());
        assertNotNull(myBooking(mine, time));

        // The room's list, loaded again, shows that half hour as taken by zhangsan.
        View taken = slotAfterReload(rooms, slot);
        assertEquals("WORK\\zhangsan", booker(taken));
        assertFalse(taken.findViewById(R.id.book_time_item_check).isEnabled());

        // Deleting it from my bookings asks first, and the server's list no longer has it.
        rooms.findViewById(R.id.btn_mybook).performClick();
        View row = myBooking(mine, time);
        mine.performItemClick(row, mine.getPositionForView(row), 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除该会议室预订吗？", Shadows.shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 250 && myBooking(mine, time) != null; i++) {
            AppScreens.pump(20);
        }
        assertEquals("", booker(slotAfterReload(rooms, slot)));
    }

    @Test
    public void theCalendarsLastRowShowsTheNextMonthsDaysInAMonthThatReachesItsSixthRow() throws Exception {
        AppScreens.signIn("zhangsan", "zhangsan123", "330106199001010011");
        WorkMainFragmentActivity main = (WorkMainFragmentActivity) AppScreens.awaitNext(10000);
        MeetingPickDateActivity pick = Robolectric.buildActivity(MeetingPickDateActivity.class, AppScreens.openApp(main, "会议室预订")).setup().get();
        CalendarLayout layout = (CalendarLayout) pick.findViewById(R.id.date_calendar);
        AppScreens.idle(100);
        // A tap on the last cell, a day of the next month, goes on a month, until the month's own
        // days reach the sixth row (its first day's column plus its length passes 35).
        Calendar first = Calendar.getInstance();
        for (int i = 0; i < 13; i++) {
            first.set(layout.getFrontView().getYear(), layout.getFrontView().getMonth() - 1, 1);
            if (first.get(Calendar.DAY_OF_WEEK) - 1 + first.getActualMaximum(Calendar.DAY_OF_MONTH) > 35) {
                break;
            }
            tapCell(layout, 6, 6);
            AppScreens.idle(1000);
        }
        assertTrue(first.get(Calendar.DAY_OF_WEEK) - 1 + first.getActualMaximum(Calendar.DAY_OF_MONTH) > 35);
        // The seventh row's first day is six weeks after the grid's first cell.
        first.add(Calendar.DAY_OF_MONTH, 42 - (first.get(Calendar.DAY_OF_WEEK) - 1));
        tapCell(layout, 6, 0);
        assertEquals(first.get(Calendar.DAY_OF_MONTH), layout.getFrontView().getTouchedCell().getNumber());
    }

    /** A finger put down on and lifted from the cell in that row and column of the calendar. */
    private static void tapCell(CalendarLayout layout, int row, int column) {
        float x = layout.getWidth() / 7 * column + layout.getWidth() / 14;
        float y = layout.getHeight() / 7 * row + layout.getHeight() / 14;
        long t = android.os.SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Opens the building list from the title once it has loaded and picks BUILDING. */
    private static void pickBuilding(MeetingPickDateActivity pick) throws Exception {
        for (int i = 0; i < 250 && !(ShadowDialog.getLatestDialog() instanceof MeetingPickDateActivity.BuildingPickerDialog); i++) {
            pick.findViewById(R.id.calendar_date_spinner).performClick();
            AppScreens.pump(20);
        }
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.post_office_list);
        for (int i = 0; i < list.getCount(); i++) {
            if (BUILDING.equals(((TextHolder) list.getItemAtPosition(i)).getText())) {
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
            }
        }
        assertEquals(BUILDING, ((TextView) pick.findViewById(R.id.calendar_date_title_name)).getText().toString());
    }

    /** Taps ROOM in the room list once it has loaded; the booking screen it starts. */
    private static Intent tapRoom(ListView roomList) throws Exception {
        for (int i = 0; i < 250; i++) {
            AppScreens.idle(100);
            for (int j = 0; j < roomList.getChildCount(); j++) {
                View row = roomList.getChildAt(j);
                if (((TextView) row.findViewById(R.id.tv_mros_item)).getText().toString().startsWith(ROOM)) {
                    roomList.performItemClick(row, roomList.getFirstVisiblePosition() + j, 0);
                    return AppScreens.awaitStarted(1000);
                }
            }
            AppScreens.pump(20);
        }
        throw new AssertionError(ROOM + " is not listed");
    }

    /** Goes to the rooms tab, taps it again to load the rooms anew, opens ROOM and returns this half hour's row. */
    private static View slotAfterReload(MeetingMrosActivity rooms, int slot) throws Exception {
        rooms.findViewById(R.id.btn_mros).performClick();
        Object before = rooms.roomData;
        rooms.findViewById(R.id.btn_mros).performClick();
        for (int i = 0; i < 250 && rooms.roomData == before; i++) {
            AppScreens.pump(20);
        }
        Intent booking = tapRoom((ListView) rooms.findViewById(R.id.mros_list));
        MeetingBookTimeActivity screen = Robolectric.buildActivity(MeetingBookTimeActivity.class, booking).setup().get();
        return row((ListView) screen.findViewById(R.id.book_time_list), slot);
    }

    /** The row of my bookings for ROOM at this time, or null. */
    private static View myBooking(ListView mine, String time) {
        AppScreens.idle(100);
        for (int j = 0; j < mine.getChildCount(); j++) {
            View row = mine.getChildAt(j);
            if (ROOM.equals(((TextView) row.findViewById(R.id.tv_meeting_title)).getText().toString())
                    && ((TextView) row.findViewById(R.id.tv_meeting_position)).getText().toString().endsWith(time)) {
                return row;
            }
        }
        return null;
    }

    /** The row of a half hour, scrolled into view. */
    private static View row(ListView slots, int slot) {
        slots.setSelection(slot);
        AppScreens.idle(100);
        return slots.getChildAt(slot - slots.getFirstVisiblePosition());
    }

    private static String booker(View row) {
        return ((TextView) row.findViewById(R.id.book_time_item_booker)).getText().toString();
    }
}
