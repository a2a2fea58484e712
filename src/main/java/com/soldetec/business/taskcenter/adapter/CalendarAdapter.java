/*
 * Pages consecutive months in a RecyclerView, each bound to a CalendarView, counting from a base
 * year and month that starts one month before the current time. The page count, 2 or 3, follows
 * SignManager's isTodayRewarded. setYearMonth walks the same number of months to find the largest
 * week row count. Every bound page receives that count, so all months draw the same number of
 * rows, and each page shares the one day listener passed in at construction.
 */
package com.soldetec.business.taskcenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.soldetec.business.prefaceio.PrefaceAdapter;
import com.soldetec.business.taskcenter.manager.SignManager;
import com.soldetec.business.taskcenter.sign.CalendarUtils;
import com.soldetec.business.taskcenter.view.widget.CalendarView;
import com.soldetec.kuailejibu.R;

import java.util.Calendar;

public class CalendarAdapter extends PrefaceAdapter<CalendarAdapter.CalendarViewHolder> {

    private LayoutInflater inflater;

    /**
     * Rows drawn by every month page; starts at 0 and is raised only by setYearMonth.
     */
    private int weekRowCount;
    /**
     * Base year at index 0 and month at index 1; page n shows the month n steps later.
     */
    private int[] yearMonth;

    private final CalendarView.CalendarDayListener dayClickListener;


    /**
     * create the ViewHolder for one month
     */
    @Override
    public CalendarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * bind the ViewHolder with the month at the given position
     */
    @Override
    public void onBindViewHolder(CalendarViewHolder holder, int position) {
        bindCalendar(holder, position);
    }


    public CalendarAdapter(Context ctx, CalendarView.CalendarDayListener dayClickListener) {
        super();
        inflater = LayoutInflater.from(ctx);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Step back one month so the first page shows the previous month.
        calendar.add(Calendar.MONTH, -1);

        yearMonth = CalendarUtils.getYearMonthOf(calendar.getTimeInMillis());
        this.dayClickListener = dayClickListener;
    }

    public CalendarViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_calendar, parent, false);
        return new CalendarViewHolder(view);
    }

    public void bindCalendar(CalendarViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // The month index carries into the year every 12 steps; e.g. month 11 at position 1 gives
        // the base year plus 1 and month 0.
        int year = yearMonth[0] + (yearMonth[1] + position) / 12;
        int month = (yearMonth[1] + position) % 12;
        holder.calendarView.setCalendar(year, month, weekRowCount);
        holder.calendarView.setOnItemDayClick(dayClickListener);
    }

    public void setYearMonth(int[] yearMonth) {
        // A null or too short array is ignored, keeping the previous base and row count.
        if (yearMonth == null || yearMonth.length < 2) {
            return;
        }

        // The array is stored by reference, not copied, and getYearMonth returns this same array.
        this.yearMonth = yearMonth;

        // keep the largest week row count of the shown months
        int size = SignManager.getInstance().isTodayRewarded() ? 3 : 2;
        // Walks as many months as getItemCount reports, so the row count covers every page.
        for (int i = 0; i < size; i++) {
            int year = yearMonth[0] + (yearMonth[1] + i) / 12;
            int month = (yearMonth[1] + i) % 12;

            int dayCount = CalendarUtils.getDaysInMonth(year, month);
            int blankCount = CalendarUtils.getFirstWeekdayOffset(year, month) - 2;
            // Example: 31 days with an offset of 3 gives blankCount 1, so (32 + 6) / 7 = 5 rows.
            // weekRowCount only ever grows.
            int rowCount = (dayCount + blankCount + 6) / 7;
            if (rowCount > weekRowCount) {
                weekRowCount = rowCount;
            }
        }
    }

    public int[] getYearMonth() {
        return yearMonth;
    }

    @Override
    public int getItemCount() {
        if (SignManager.getInstance().isTodayRewarded()) {
            return 3;
        } else {
            return 2;
        }
    }


    static class CalendarViewHolder extends RecyclerView.ViewHolder {

        CalendarView calendarView;

        RelativeLayout container;

        CalendarViewHolder(View v) {
            super(v);
            calendarView = (CalendarView) v.findViewById(R.id.check_in_CalendarView);
            container = (RelativeLayout) v.findViewById(R.id.check_in_RelativeLayout);
        }
    }


}
