/*
 * Shows the sign calendar: a RecyclerView of month pages, the consecutive sign count and the
 * reward total. onCreate starts two independent requests on SignManager, and they may answer in
 * either order. The sign info answer fills the day count and sets the adapter's first month, while
 * the total answer fills only its own text. A tap on a day toasts its reward. The remind button
 * leads through a dialog, the calendar permission and adding the reminder, and each failure has
 * its own toast.
 */
package com.soldetec.business.taskcenter.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soldetec.business.app.base.BaseActivity;
import com.soldetec.business.common.toast.ToastUtils;
import com.soldetec.business.taskcenter.adapter.CalendarAdapter;
import com.soldetec.business.taskcenter.bean.DateInfo;
import com.soldetec.business.taskcenter.bean.SignCalendarBean;
import com.soldetec.business.taskcenter.manager.SignManager;
import com.soldetec.business.taskcenter.sign.CalendarUtils;
import com.soldetec.business.taskcenter.view.widget.CalendarView;
import com.soldetec.common.calendar.CalendarReminders;
import com.soldetec.common.calendar.DialogCallbackHolder;
import com.soldetec.common.view.widget.dialog.SignInReminderDialog;
import com.soldetec.kuailejibu.R;
import com.soldetec.lib.common.util.ActivityLauncher;

import java.util.Calendar;

/**
 * 签到日历：连续签到天数、累计奖励、每月每天的签到奖励和签到提醒
 */
public class KljbSignCalendarActivity extends BaseActivity implements View.OnClickListener, SignManager.SignInfoCallback, CalendarView.CalendarDayListener {
    /**
     * Filled from onSuccess with the consecutive days.
     */
    private TextView daysText;
    /**
     * Filled only by the reward-total answer.
     */
    private TextView totalText;
    /**
     * Pages come from the year and month that onSuccess sets; until that answer arrives, this
     * activity has set none.
     */
    private CalendarAdapter adapter;

    public static void start(Context context) {
        ActivityLauncher.start(context, KljbSignCalendarActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_calendar);
        daysText = findViewById(R.id.tv_sign_days);
        totalText = findViewById(R.id.tv_reward_total);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_remind).setOnClickListener(this);
        RecyclerView calendarList = findViewById(R.id.rv_calendar);
        calendarList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CalendarAdapter(this, this);
        calendarList.setAdapter(adapter);

        // This activity is the SignInfoCallback, so onSuccess or onFailed answers this request.
        SignManager.getInstance().requestSignInfo(this);
        SignManager.getInstance().requestRewardTotal(new SignManager.RewardTotalCallback() {
            @Override
            public void onRewardTotal(int rewardTotal) {
                totalText.setText(getString(R.string.sign_reward_total, rewardTotal));
            }
        });
    }

    /**
     * The pages start last month when it holds rewards, otherwise this month.
     */
    @Override
    public void onSuccess(int days, String today) {
        daysText.setText(getString(R.string.sign_calendar_days, days));
        // Calendar.add rolls the year too: subtracting one from month 0 gives month 11 of the
        // previous year.
        Calendar month = Calendar.getInstance();
        // When SignManager reports today as rewarded, the first page moves back one month.
        if (SignManager.getInstance().isTodayRewarded()) {
            month.add(Calendar.MONTH, -1);
        }
        adapter.setYearMonth(CalendarUtils.getYearMonthOf(month.getTimeInMillis()));
        // A full refresh is needed because a new start month shifts every page.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailed() {
        ToastUtils.show(R.string.load_network_error_no_refresh);
    }

    @Override
    public void onDayClick(DateInfo date, SignCalendarBean bean) {
        // A null entry or a day without coins shows nothing.
        if (bean != null && bean.getGoal() > 0) {
            ToastUtils.show(getString(R.string.sign_calendar_day, date.getFormatTime(), bean.getGoal()));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back and remind views get this listener, so any other id is the remind button.
        if (v.getId() == R.id.iv_back) {
            finish();
        } else {
            showReminderDialog();
        }
    }

    /**
     * Confirming asks for the calendar and adds the daily reminder to it.
     */
    private void showReminderDialog() {
        SignInReminderDialog dialog = new SignInReminderDialog(this, R.style.WeslyDialog);
        dialog.setListener(new SignInReminderDialog.ReminderListener() {
            @Override
            public void onConfirm() {
                // Permission comes first: addReminder runs only from its success, and a denial
                // ends in its own toast.
                CalendarReminders.requestPermission(KljbSignCalendarActivity.this, new DialogCallbackHolder.PermissionCallback() {
                    @Override
                    public void success() {
                        CalendarReminders.addReminder(new CalendarReminders.ReminderCallback() {
                            @Override
                            public void success() {
                                ToastUtils.show(R.string.sign_remind_on);
                            }

                            @Override
                            public void error() {
                                ToastUtils.show(R.string.sign_remind_failed);
                            }
                        });
                    }

                    @Override
                    public void error() {
                        ToastUtils.show(R.string.sign_remind_denied);
                    }
                });
            }

            // Closing the dialog does nothing.
            @Override
            public void onClose() {
            }
        });
        dialog.show();
    }
}
