/*
 * Shows the given data as a horizontal, page-snapping RecyclerView that loops by reporting a
 * near-endless item count and taking positions modulo the data size. setData installs the adapter
 * and moves to the middle of the range. startAutoScroll schedules scrollTask, which turns one page
 * and then schedules itself again. Touches stop the turning, and page changes are reported when
 * scrolling settles. Auto-scroll is never started by setData, so the caller has to call
 * startAutoScroll.
 */
package com.soldetec.business.common.view.widget.cycleViewPager;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A carousel of pages that loops and turns by itself every few seconds; each page is the given
 * layout, filled by the binder.
 */
public class InitRecycleViewpager extends RecyclerView {
    /**
     * The delay in milliseconds between turns. A new value applies from the next time the task is
     * scheduled.
     */
    private long autoScrollTime = 3000;
    private boolean needReAutoScroll;
    private boolean needJudgeOutSideWindow;
    private boolean autoScrollEnabled;
    private int count;
    private OnPageChangeListener pageChangeListener;
    private final LinearLayoutManager layoutManager;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // When needJudgeOutSideWindow is set, a page turns only while some part of the view is
            // visible on screen.
            if (!needJudgeOutSideWindow || getGlobalVisibleRect(new Rect())) {
                // Scrolls to the position after the first visible one. With the snap helper
                // attached, this is exactly one page.
                smoothScrollToPosition(layoutManager.findFirstVisibleItemPosition() + 1);
            }
            // The task schedules itself again even when it skipped a turn, so it keeps checking
            // until it is removed with removeCallbacks.
            postDelayed(this, autoScrollTime);
        }
    };

    public InitRecycleViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        // Snapping makes each fling or scroll settle on a single whole page.
        new PagerSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && pageChangeListener != null && count > 0) {
                    // Reports the data index: with count 4, position 1073741820 reports 0 and
                    // 1073741821 reports 1.
                    pageChangeListener.onPageSelected(layoutManager.findFirstVisibleItemPosition() % count);
                }
            }
        });
    }

    public void setAutoscroollTime(long time) {
        autoScrollTime = time;
    }

    public void setNeedReAutoScroll(boolean need) {
        needReAutoScroll = need;
    }

    public void setNeedJudgeOutSideWindow(boolean need) {
        needJudgeOutSideWindow = need;
    }

    /**
     * A single page neither loops nor turns.
     */
    public void setData(final int layoutId, final List<?> data, final ItemViewBinder binder) {
        // data must not be null. An empty list gives count 0, an adapter with no items, and no
        // auto-scroll.
        count = data.size();
        autoScrollEnabled = count > 1;
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                // The binder gets the data index, not the adapter position, so it can index the
                // list directly.
                binder.bindView(holder.itemView, position % count);
            }

            @Override
            public int getItemCount() {
                // With more than one item, Integer.MAX_VALUE positions give a loop that is
                // practically endless in both directions.
                return count > 1 ? Integer.MAX_VALUE : count;
            }
        });
        if (count > 1) {
            // Starts at a multiple of count near the middle, so the first page shown is item 0 and
            // the user can scroll back too. With count 4 this is 1073741823 / 4 * 4 = 1073741820.
            layoutManager.scrollToPosition(Integer.MAX_VALUE / 2 / count * count);
        }
    }

    public void setPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public boolean isAutoScrollEnabled() {
        return autoScrollEnabled;
    }

    public void startAutoScroll() {
        // Removes any pending task first, so repeated calls never stack several turns per
        // interval.
        removeCallbacks(scrollTask);
        if (autoScrollEnabled) {
            postDelayed(scrollTask, autoScrollTime);
        }
    }

    public void stopAutoScroll() {
        removeCallbacks(scrollTask);
    }

    public void release() {
        stopAutoScroll();
        // Dropping the adapter releases its views and binder after the turning is stopped.
        setAdapter(null);
    }

    /**
     * A touch holds the turning; it starts again after the touch if needReAutoScroll.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finger down stops the turning, so a page does not move under the finger.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            stopAutoScroll();
        } else if (needReAutoScroll && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface ItemViewBinder {
        void bindView(View view, int position);
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }
}
