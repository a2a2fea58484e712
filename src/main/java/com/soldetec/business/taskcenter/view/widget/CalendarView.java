/*
 * Draws one month as a grid seven cells wide: a title row and a weekday row on top, then rows week
 * rows, each cellHeight tall. Each day's colour and coin text come from SignManager's entry for
 * that date, looked up again on every draw, so a redraw shows changed sign data. A tap is mapped
 * back from its coordinates to a day with the same grid arithmetic and passed, with that day's
 * entry, to the listener.
 */
package com.soldetec.business.taskcenter.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.soldetec.business.taskcenter.bean.DateInfo;
import com.soldetec.business.taskcenter.bean.SignCalendarBean;
import com.soldetec.business.taskcenter.manager.SignManager;
import com.soldetec.business.taskcenter.sign.CalendarUtils;
import com.soldetec.business.utils.ColorUtils;
import com.soldetec.business.utils.DensityUtils;
import com.soldetec.kuailejibu.R;

/**
 * One month of the sign calendar: the month's title, the weekdays from Monday, then each day with
 * the coins SignManager holds for it, coloured by its state.
 */
public class CalendarView extends View {
    /**
     * Starts on Monday to match getFirstWeekdayOffset minus 2.
     */
    private static final String[] WEEKDAYS = {"一", "二", "三", "四", "五", "六", "日"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One row height serves the title, the weekdays and the weeks, in drawing and in tap mapping
     * alike.
     */
    private final int cellHeight = DensityUtils.dp2px(48);
    private int year;
    private int month;
    private int rows;
    private CalendarDayListener listener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * rows is the number of week rows, the same on every page.
     */
    public void setCalendar(int year, int month, int rows) {
        this.year = year;
        this.month = month;
        this.rows = rows;
        // Layout is requested because rows changes the measured height.
        requestLayout();
        invalidate();
    }

    public void setOnItemDayClick(CalendarDayListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Two extra rows hold the title and the weekdays; for example, 6 week rows at 48dp give 8
        // × 48 = 384dp.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), cellHeight * (rows + 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        paint.setTextSize(DensityUtils.dp2px(16));
        paint.setColor(ColorUtils.getColor(R.color.task_center_head_txt));
        canvas.drawText(year + "年" + (month + 1) + "月", getWidth() / 2f, cellHeight * 0.6f, paint);
        paint.setTextSize(DensityUtils.dp2px(13));
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEKDAYS[i], cellWidth * (i + 0.5f), cellHeight * 1.6f, paint);
        }
        // For a month starting on Wednesday, DAY_OF_WEEK is 4, so blank = 2 and day 1 falls in
        // column 2 under 三; a Sunday start gives 8 − 2 = 6, the last column.
        int blank = CalendarUtils.getFirstWeekdayOffset(year, month) - 2;
        int days = CalendarUtils.getDaysInMonth(year, month);
        for (int day = 1; day <= days; day++) {
            int cell = blank + day - 1;
            float x = cellWidth * (cell % 7 + 0.5f);
            // Week rows start at row 2, below the title and weekdays; with blank 2, day 6 is cell
            // 7, which is column 0 of week row 1.
            float y = cellHeight * (cell / 7 + 2);
            SignCalendarBean bean = SignManager.getInstance().getSignCalendar(new DateInfo(year, month, day));
            // Days without an entry use the same grey as past days.
            paint.setColor(ColorUtils.getColor(bean == null ? R.color.task_center_sign_txt2 : colorOf(bean.getType())));
            canvas.drawText(String.valueOf(day), x, y + cellHeight * 0.4f, paint);
            if (bean != null && bean.getGoal() > 0) {
                // A day with a box shows the box label before its coins, and any other day shows a
                // plus.
                canvas.drawText((bean.isBox() ? "宝箱" : "+") + bean.getGoal(), x, y + cellHeight * 0.8f, paint);
            }
        }
    }

    /**
     * 1 gift taken and 2 a past day in grey, 4 and 8 days ahead, 16 today to sign.
     */
    private static int colorOf(int type) {
        if (type == 16) {
            return R.color.task_center_task_reward;
        }
        return type == 4 || type == 8 ? R.color.task_center_head_txt : R.color.task_center_sign_txt2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            // Taps on the title or the weekdays give a negative row and are dropped below. For
            // example, with blank 2, a tap in week row 0, column 2 gives 0 + 2 − 2 + 1 = 1.
            int row = (int) (event.getY() / cellHeight) - 2;
            int day = row * 7 + (int) (event.getX() / (getWidth() / 7f)) - (CalendarUtils.getFirstWeekdayOffset(year, month) - 2) + 1;
            // Blank cells before day 1 or after the last day map outside 1..days and are ignored.
            if (row >= 0 && day >= 1 && day <= CalendarUtils.getDaysInMonth(year, month)) {
                DateInfo date = new DateInfo(year, month, day);
                listener.onDayClick(date, SignManager.getInstance().getSignCalendar(date));
            }
        }
        // Returning true for every event keeps the ACTION_DOWN, so the matching ACTION_UP is
        // delivered here.
        return true;
    }

    public interface CalendarDayListener {
        void onDayClick(DateInfo date, SignCalendarBean bean);
    }
}
